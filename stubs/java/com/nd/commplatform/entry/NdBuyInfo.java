// Stand-in for the 91 platform SDK's order; the stand-in's billing does not read it.
package com.nd.commplatform.entry;

public class NdBuyInfo {

	public void setSerial(String serial) {
	}

	public void setProductId(String productId) {
	}

	public void setProductName(String productName) {
	}

	public void setProductPrice(double productPrice) {
	}

	public void setCount(int count) {
	}

	public void setPayDescription(String payDescription) {
	}
}
