// Stand-in for the 91 platform SDK's init listener.
package com.nd.commplatform;

public abstract class OnInitCompleteListener {

	protected abstract void onComplete(int ndFlag);

	public void destroy() {
		// init completes at once, so nothing is left to call it
	}
}
