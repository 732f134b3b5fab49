// Stand-in for the 91 platform SDK's sign-in, pay and background listeners.
package com.nd.commplatform;

public interface NdMiscCallbackListener {

	interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	interface OnPayProcessListener {
		void finishPayProcess(int cpCallbackCode);
	}

	interface OnPlatformBackground {
		void onPlatformBackground();
	}
}
