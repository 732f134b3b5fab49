/*
 * Tests women_hospital, launched through Robolectric before each test, by its outward effects: the
 * view intent it starts for a URL, the toast and exit status on the back key, the toast after a
 * return from the background, and the toolbar log on teardown. The controller and the activity are
 * shared by each test's steps, and later lifecycle steps are driven through the controller.
 */
package com._87318_91.aidefuchanke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.KeyEvent;

import java.security.Permission;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The web page, the back key, the return from the background and the clean-up, on a launched women_hospital. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Kept so a test can drive further lifecycle steps on the same activity.
	 */
	private ActivityController<women_hospital> launched;
	private women_hospital game;

	@Before
	public void launch() {
		launched = Robolectric.buildActivity(women_hospital.class).setup();
		game = launched.get();
	}

	@Test
	public void openURL() {
		women_hospital.openURL("http://example.com/page");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/page", view.getDataString());
	}

	@Test
	public void backKeyLeavesTheGame() {
		// Lets every permission through but turns System.exit into a SecurityException carrying
		// the status, so the exit can be seen without ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// A key other than back must neither toast nor exit; an exit here would throw and fail
			// the test.
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertNull(ShadowToast.getLatestToast());
			SecurityException exit = assertThrows(SecurityException.class,
					() -> game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			// The message built in checkExit, so "exit 0" means System.exit(0).
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Removed in finally so later tests run with no security manager, even if an assertion
			// fails.
			System.setSecurityManager(null);
		}
		// The toast was shown before the exit call threw, so it can be checked after the manager
		// is gone.
		assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pausePageOnlyBackFromTheBackground() {
		// With no process list set, a full background-and-back cycle must show no toast.
		launched.pause().stop().restart().start().resume();
		assertNull(ShadowToast.getLatestToast());
		ActivityManager.RunningAppProcessInfo app =
				new ActivityManager.RunningAppProcessInfo(game.getPackageName(), 1, null);
		app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(List.of(app));
		// The same cycle, now with the app's process listed as IMPORTANCE_CACHED; only the process
		// list differs, so the toast depends on it.
		launched.pause().stop().restart().start().resume();
		assertEquals("退出暂停", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void finishCleansUpThe91Platform() {
		game.finish();
		launched.pause().stop().destroy();
		// Index 1 is the second NdToolBar log entry; the earlier one is expected to be "shown", so
		// the toolbar must be recycled after it was shown.
		assertEquals("recycled", ShadowLog.getLogsForTag("NdToolBar").get(1).msg);
	}
}
