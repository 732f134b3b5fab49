// Stand-in for the 91 platform SDK's answer listener.
package com.nd.commplatform;

public interface NdCallbackListener<T> {

	void callback(int code, T t);
}
