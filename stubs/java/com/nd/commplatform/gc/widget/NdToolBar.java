// Stand-in for the 91 platform SDK's floating toolbar: not drawn here; it logs what is done to it.
package com.nd.commplatform.gc.widget;

import android.content.Context;
import android.util.Log;

public class NdToolBar {

	public static NdToolBar create(Context ctx, int place) {
		return new NdToolBar();
	}

	public void show() {
		Log.d("NdToolBar", "shown");
	}

	public void recycle() {
		Log.d("NdToolBar", "recycled");
	}
}
