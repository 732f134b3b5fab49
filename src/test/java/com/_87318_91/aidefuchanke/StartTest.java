/*
 * Opens the app the way the home screen does: it takes the launch intent from the package manager,
 * builds the named activity with it, and checks that a Cocos2dxGLSurfaceView is its content and
 * that NdCommplatform was initialised with Constant's app id and key.
 */
package com._87318_91.aidefuchanke;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start: Android's launcher part, which opens the app's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheGame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is loaded by name, so the test follows whatever activity the manifest marks as
		// the launcher.
		Activity game = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		ViewGroup content = game.findViewById(android.R.id.content);
		// android.R.id.content holds what setContentView was given, which Cocos2dxActivity takes
		// from onCreateView.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// ndInit logs "init " followed by NdAppInfo.toString, for example "init appId 1, appKey k,
		// version check 1".
		assertTrue(ShadowLog.getLogsForTag("NdCommplatform").toString().contains("init appId "
				+ Constant.SDK_91_APPID + ", appKey " + Constant.SDK_91_APPKEY + ", version check 1"));
	}
}
