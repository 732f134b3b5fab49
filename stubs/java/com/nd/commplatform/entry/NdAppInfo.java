// Stand-in for the 91 platform SDK's application info; it reads as its settings in the log.
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {

	private int appId;
	private String appKey;
	private int versionCheckStatus;

	public void setCtx(Context ctx) {
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setNdVersionCheckStatus(int status) {
		versionCheckStatus = status;
	}

	@Override
	public String toString() {
		return "appId " + appId + ", appKey " + appKey + ", version check " + versionCheckStatus;
	}
}
