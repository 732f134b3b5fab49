/*
 * Runs the 91 login and then the in-app purchase, and returns the outcome to the activity that
 * started it. onCreate reads the "action" extra, and _91Login either shows the platform login or
 * goes straight to pay. Once the login callback fires, tipsLoginCode toasts a message and calls
 * pay. pay stores a fresh serial number in the "gameBuyInfo" preferences and calls ndUniPay. Its
 * callback clears the stored serial and returns {"result":0|1} through setResult, then finishes
 * the activity.
 */
package com._87318_91.aidefuchanke;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdLoginStatus;

import java.util.UUID;

/**
 * <p>Description: 91登陆与支付界面</p>
 */
public class _91Activity extends Activity {

	/**
	 * 32-character order serial, written by makeSerial and read by pay both for the NdBuyInfo and
	 * for the stored copy.
	 */
	private String					serialNumber;
	/**
	 * Set in onCreate; the SDK callbacks use it as the context for toasts and to call setResult
	 * and finish.
	 */
	private static Activity			m_p91Activity = null;
	private NdMiscCallbackListener.OnLoginProcessListener m_onLoginProcessListener 	= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_p91Activity = this;
		// women_hospital.accountLogin sends "Login"; any other value starts nothing, and the
		// activity stays open.
		String action = getIntent().getStringExtra("action");
		Log.d("91onCreate","登录之前"+action);
		if (action.equals("Login")) {
			Log.d("91onCreate","进入登录！");
			_91Login();
		}
	}
	
    @Override
    protected void onDestroy() {
 	    super.onDestroy();
    }
    
    /**
     * 登陆入口
     */
    public void _91Login() {
    	 // A session that is already logged in skips the login page and goes straight to pay.
    	 if (NdCommplatform.getInstance().isLogined() == false) {
    		 Log.d("accountLogin","登录代码！");
    		 NdCommplatform.getInstance().ndLogin(m_p91Activity,
                         new NdMiscCallbackListener.OnLoginProcessListener() {
        					
        					// 登陆结果返回
        					public void finishLoginProcess(int code) {
        						// Login results arrive here asynchronously; every path then goes
        						// on to pay.
        						tipsLoginCode(code);
        					}
        	});
         } else
        	 pay();
     }
    
    /**
     * 登陆结果提示
     * @param code  结果码
     */
    private void tipsLoginCode(int code) {
        String tips = "";
        // Code 0 with a login status that is neither account nor guest leaves tips empty, so an
        // empty toast is shown.
        if (code == 0) {
            if (NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.AccountLogin) {
                tips = "账号登录成功";
            }  else if (NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.GuestLogin) {
                tips = "游客登录成功";
            }
        } else if (code == -12) {
            tips = "取消账号登录";
        } else if (code == -31) {
            tips = "游客转正成功";
        } else {
            tips = "登录失败，错误代码：" + code ;
        }
        Toast.makeText(m_p91Activity, tips, Toast.LENGTH_SHORT).show();
        Log.d("tipsLoginCode",tips);
        // Runs after every login code, including -12 for a cancelled login, so the purchase page
        // opens whatever the login outcome.
        pay();
    }
    
    /**
     * 生成流水号
     */
    
    private void makeSerial() {
    	// make serial number
    	UUID guid = UUID.randomUUID();
    	String uuid = guid.toString();
    	// UUID.toString gives 36 characters with four dashes, for example
    	// "123e4567-e89b-12d3-a456-426614174000"; removing the dashes leaves the 32 characters
    	// that setSerial takes.
    	serialNumber = uuid.replace("-", "".trim()).toString();
    }
    
    /**
     * 发起支付，结果通过setResult返回
     */
    private void pay() {
    	makeSerial();
    	NdBuyInfo buyInfo = new NdBuyInfo();
     										//传入Serial(流水号32位长度)
     	buyInfo.setSerial(serialNumber);
     										//传入ProductId
     	buyInfo.setProductId(Constant.PRODUCT_ID);
     										//传入ProductName(商品名称)
     	buyInfo.setProductName("全部关卡开放");
     										//传入ProductPrice(商品价格)
     	buyInfo.setProductPrice(15);
     										//传入Count(商品数量)
     	buyInfo.setCount(1);
     										//传入PayDescription(支付描述)
     	buyInfo.setPayDescription("购买全部关卡！");
    	
    	// The serial is saved before ndUniPay so that women_hospital.checkOrder can later ask the
    	// platform about this order.
    	SharedPreferences sp = getSharedPreferences("gameBuyInfo", MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putString("serialNumber", serialNumber);
    	// commit writes synchronously, so the serial is on disk before the payment page opens.
    	editor.commit();
                        									
    	int error = NdCommplatform.getInstance().ndUniPay(buyInfo, this,
              	 new NdMiscCallbackListener.OnPayProcessListener() {
										@Override
										public void finishPayProcess(int cpCallbackCode) {
											// Only callback code 0 sets result to 1; -18003,
											// -18004 and every other code leave it at 0 and differ
											// only in the toast.
											int result = 0;
									 		if (cpCallbackCode == 0) {
										 		Toast.makeText(m_p91Activity,
												"购买成功，请打通免费关卡，将为您进入付费关卡。", 
												Toast.LENGTH_SHORT).show();
										 		result = 1;
									 		} else if (cpCallbackCode == -18003) {
										 		Toast.makeText(m_p91Activity,
												"购买失败，请重新进入游戏。", 
												Toast.LENGTH_SHORT).show();
									 		} else if (cpCallbackCode == -18004) {
										 		Toast.makeText(m_p91Activity,
												"取消", 
												Toast.LENGTH_SHORT).show();
									 		} else { 
										 		Toast.makeText(m_p91Activity,
												"购买失败，请重新进入游戏。" 
												+ cpCallbackCode, 
												Toast.LENGTH_SHORT).show();
									 		}
									 		SharedPreferences sp = getSharedPreferences("gameBuyInfo", MODE_PRIVATE);
									 		SharedPreferences.Editor editor = sp.edit();
									 		// The stored serial is cleared on every outcome, so a
									 		// later checkOrder finds nothing pending and replies 0
									 		// without querying.
									 		editor.remove("serialNumber");
									 		editor.commit();
									 		// Builds the reply text by hand; a successful purchase
									 		// gives {"result":1}, which
									 		// women_hospital.onActivityResult parses and forwards
									 		// to native code.
									 		String sret = "{\"result\":" + Integer.toString(result) + "}";
									 		Intent i = new Intent();
									 		i.putExtra("result", sret);
									 		// RESULT_OK is used for every payment outcome; the
									 		// JSON value is the only sign of success.
									 		m_p91Activity.setResult(RESULT_OK, i);
									 		m_p91Activity.finish();
									 		NdCommplatform.getInstance().setOnPlatformBackground(
									 				new NdMiscCallbackListener.OnPlatformBackground() {
									 			@Override
									 			public void onPlatformBackground() {
									 				Log.d("返回数据时", "退出平台");
									 			}
									 		});
									 		Log.d("购买: ", Integer.toString(result));
										}
    		
    								} );
		// A non-zero return from ndUniPay means the call was refused at once, and the payment
		// callback above is not the path reporting it.
		if (error != 0) {
			Toast.makeText(m_p91Activity,
					"游戏信息格式不正确", 
					Toast.LENGTH_SHORT).show();
		}     
    }
}
