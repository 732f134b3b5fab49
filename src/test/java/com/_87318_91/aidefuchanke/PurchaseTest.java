/*
 * Drives women_hospital's sign-in, purchase and order check the way the game's C++ side would.
 * AndroidNDKHelper.RecieveCppMessage calls the public method of that name by reflection, and each
 * answer is read back from the log, where SendMessageWithParameters writes the callback name, a
 * space and the JSON. Sign-in starts _91Activity for a result; the test builds that activity from
 * the same intent and hands its result back to the game. Billing follows the NdCommplatform
 * singleton's paid flag, which ndUniPay turns into 0 or -18003. A preferences listener records the
 * order serial, which is written and then removed before the purchase ends.
 */
package com._87318_91.aidefuchanke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.easyndk.classes.AndroidNDKHelper;
import com.nd.commplatform.NdCommplatform;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game signs in and buys, and checks an order, through the NDK helper. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	private women_hospital game;
	private SharedPreferences buyInfo;
	private String saved = "";
	/**
	 * Held in a field because SharedPreferences keeps its listeners only weakly. The contains
	 * check skips the removal event, so saved keeps the written serial.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener saving = (sp, key) -> {
		if (key.equals("serialNumber") && sp.contains(key)) saved = sp.getString(key, "");
	};

	@Before
	public void launch() {
		game = Robolectric.buildActivity(women_hospital.class).setup().get();
		buyInfo = game.getSharedPreferences("gameBuyInfo", Context.MODE_PRIVATE);
		buyInfo.registerOnSharedPreferenceChangeListener(saving);
	}

	/** The game's side calls a method of women_hospital; returns what it hears last, under "cb". */
	private String gameCalls(String method) throws Exception {
		// "cb" names the callback, so an answer is logged as, for example, cb {"result":0}.
		AndroidNDKHelper.RecieveCppMessage(method, new JSONObject("{\"to_be_called\":\"cb\"}"));
		return heard();
	}

	private String heard() {
		List<ShadowLog.LogItem> heard = ShadowLog.getLogsForTag("AndroidNDKHelper");
		// The last entry is the newest answer; a test that buys twice logs more than one.
		return heard.isEmpty() ? null : heard.get(heard.size() - 1).msg;
	}

	/** accountLogin, with Android running _91Activity for its result. */
	private String purchase() throws Exception {
		saved = "";
		gameCalls("accountLogin");
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("Login", started.intent.getStringExtra("action"));
		// Setup of _91Activity runs the sign-in and the order. By the time it returns, a
		// 32-character serial has been written and removed again, and the activity is finishing.
		_91Activity shop = Robolectric.buildActivity(_91Activity.class, started.intent).setup().get();
		assertEquals(32, saved.length());
		assertFalse(buyInfo.contains("serialNumber"));
		assertTrue(shop.isFinishing());
		// Delivering the shop's result code and intent to the game makes it send its answer to the
		// log.
		shadowOf(game).receiveResult(started.intent, shadowOf(shop).getResultCode(),
				shadowOf(shop).getResultIntent());
		return heard();
	}

	@Test
	public void signInAndBuy() throws Exception {
		// While the flag is unpaid, ndUniPay answers -18003, which ends as result 0 and the
		// failure toast.
		assertEquals("cb {\"result\":0}", purchase());
		assertTrue(ShadowToast.showedToast("账号登录成功"));
		assertEquals("购买失败，请重新进入游戏。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidAndSignedInAlready() throws Exception {
		purchase();
		NdCommplatform.getInstance().setPaid(true);
		// Once paid, a second purchase answers 1; tipsLoginCode stays at one log entry over both
		// purchases.
		assertEquals("cb {\"result\":1}", purchase());
		assertEquals("购买成功，请打通免费关卡，将为您进入付费关卡。", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowLog.getLogsForTag("tipsLoginCode").size());
	}

	@Test
	public void checkOrder() throws Exception {
		// commit writes at once, so checkOrder finds the serial "s1".
		buyInfo.edit().putString("serialNumber", "s1").commit();
		NdCommplatform.getInstance().setPaid(true);
		assertEquals("cb {\"result\":1}", gameCalls("checkOrder"));
		assertFalse(buyInfo.contains("serialNumber"));
	}

	@Test
	public void checkOrderUnpaidOrNoneSaved() throws Exception {
		assertEquals("cb {\"result\":0}", gameCalls("checkOrder"));
		buyInfo.edit().putString("serialNumber", "s1").commit();
		// Without this clear, a second call that logged nothing would still pass on the first
		// call's answer.
		ShadowLog.clear();
		assertEquals("cb {\"result\":0}", gameCalls("checkOrder"));
		// The saved serial is removed even when the check answers unpaid.
		assertFalse(buyInfo.contains("serialNumber"));
	}
}
