// Stand-in for the 91 platform SDK, a sign-in and billing service that is not rebuilt here.
// Init completes with 0 and begins a session with nobody signed in; sign-in ends as an
// account login with code 0; billing answers unpaid (pay -18003, pay check false) unless a
// test's own call to setPaid says otherwise; the pause and exit pages complete at once.
// What it is asked to set up goes to the Android log.
package com.nd.commplatform;

import android.content.Context;
import android.util.Log;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdLoginStatus;

public class NdCommplatform {

	private static final NdCommplatform instance = new NdCommplatform();
	private NdLoginStatus loginStatus = NdLoginStatus.NotLogined;
	private boolean paid = false;

	public static NdCommplatform getInstance() {
		return instance;
	}

	public void ndSetScreenOrientation(int orientation) {
		Log.d("NdCommplatform", "orientation " + orientation);
	}

	public void ndInit(Context ctx, NdAppInfo appInfo, OnInitCompleteListener listener) {
		loginStatus = NdLoginStatus.NotLogined;
		paid = false;
		Log.d("NdCommplatform", "init " + appInfo);
		listener.onComplete(0);
	}

	public boolean isLogined() {
		return loginStatus != NdLoginStatus.NotLogined;
	}

	public NdLoginStatus ndGetLoginStatus() {
		return loginStatus;
	}

	public void ndLogin(Context ctx, NdMiscCallbackListener.OnLoginProcessListener listener) {
		loginStatus = NdLoginStatus.AccountLogin;
		listener.finishLoginProcess(0);
	}

	/** Billing answers paid from now on; only a test calls this. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public int ndUniPay(NdBuyInfo buyInfo, Context ctx,
			NdMiscCallbackListener.OnPayProcessListener listener) {
		listener.finishPayProcess(paid ? 0 : -18003);
		return 0;
	}

	public void ndCheckPaySuccess(String serial, Context ctx, NdCallbackListener<Boolean> listener) {
		listener.callback(0, paid);
	}

	public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
		// the platform's pages are not shown here, so it never goes to the background
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		listener.onComplete();
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		listener.onComplete();
	}
}
