/*
 * Hosts the Cocos2d-x game and bridges its native code to the 91 platform SDK. The native library
 * is loaded when the class loads, and onCreate registers this activity with AndroidNDKHelper and
 * starts the SDK with its toolbar. Native requests reach accountLogin and checkOrder as JSON whose
 * "to_be_called" names the native function that receives the reply. Login starts _91Activity for a
 * result that onActivityResult forwards. checkOrder verifies the serial that _91Activity stored in
 * "gameBuyInfo". onStop and onResume track real backgrounding to show the SDK pause page, and the
 * back key runs the SDK exit flow before the process ends.
 */
package com._87318_91.aidefuchanke;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 前台产品类
 */
public class women_hospital extends Cocos2dxActivity { 
	
	private long mExitTime;     
	Context ctx;
    /**
     * Shared by accountLogin and checkOrder; each request overwrites it, and each reply goes to
     * whatever name it holds when the reply is sent.
     */
    private String 				CPPFunctionToBeCalled 		= null;
	/**
	 * Static so that the static openURL can start an activity; it is set in onCreate.
	 */
	private static Activity 	m_pActivity = null; 			//父容器
	/**
	 * Request code for _91Activity, matched again in onActivityResult.
	 */
	private final int			_91SDK_ACTIVITY 				= 1;
    private OnInitCompleteListener m_onInitCompleteListener = null;
    private NdToolBar m_NDToolBar = null;
    /**
     * Becomes false only in onStop when the whole process has left the foreground; onResume reads
     * it and sets it back to true.
     */
    private boolean	isAppForeground = true;
    
	static {
	        // Runs once when the class loads, before any instance exists, so the native game code
	        // is available to the Cocos2d-x base class.
	        System.loadLibrary("cocos2dcpp");//加载游戏功能动态库
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_pActivity = this;
		// Makes this activity the receiver of messages sent from native code through
		// AndroidNDKHelper.
		AndroidNDKHelper.SetNDKReciever( this );
		initSDK91();
	}

	/**
	 * 初始化91SDK
	 */
	private void initSDK91() {
		// Sets an orientation code before init; the completion listener below replaces it with
		// code 0 once init reports flag 0.
		NdCommplatform.getInstance().ndSetScreenOrientation(4);
		/**
		 * 初始化完成回调，状态为0时重新设置屏幕方向
		 */
		m_onInitCompleteListener = new OnInitCompleteListener() {

			@Override
			protected void onComplete(int ndFlag) {
				switch (ndFlag) {
				case 0: {
					NdCommplatform
					.getInstance()
					.ndSetScreenOrientation(0);
					break;
				}
				default:
					break;
				}

			}
		};

		/**
		 * 初始化应用信息
		 */
		NdAppInfo appinfo = new NdAppInfo();
		appinfo.setCtx(this);
		appinfo.setAppId(Constant.SDK_91_APPID);
		appinfo.setAppKey(Constant.SDK_91_APPKEY);

		appinfo.setNdVersionCheckStatus(1);

		// Init is asynchronous; its result arrives in m_onInitCompleteListener.onComplete.
		NdCommplatform.getInstance().ndInit(this, appinfo,
				m_onInitCompleteListener);

		/** 初始化ToolBar */
		if (m_NDToolBar == null) {
			// The toolbar is created only while the field is null, so it is built once per
			// instance and then just shown.
			m_NDToolBar = NdToolBar.create(this, 4);
		}
		m_NDToolBar.show();
	}

	private void cleanSDK91() {
		// Both checks cover an instance whose init never ran; cleanSDK91 is called from onDestroy.
		if (m_onInitCompleteListener != null)
			m_onInitCompleteListener.destroy();

		if (m_NDToolBar != null)
			m_NDToolBar.recycle();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// women_hospital should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onDestroy() {
		 super.onDestroy();                
		 cleanSDK91();                                            
	}
	
	/**
     * 跳转网页接口
     * @param url 要跳转到的网页路径*/
    public static void openURL(final String url) {
    	// ACTION_VIEW lets whichever installed app handles the URI open it.
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	m_pActivity.startActivity(intent);
    }   
    
    /**
     * 帐号登陆
     * @param prms 参数 */
    public void accountLogin(JSONObject prms)   
    {   
        try {   
            // If the key is missing, the exception is only logged and the previous callback name,
            // or null, is kept.
            CPPFunctionToBeCalled = prms.getString("to_be_called");
            Log.d("accountLogin",CPPFunctionToBeCalled);
   
        } catch (JSONException e) {   
            e.printStackTrace();   
        }   
   
        Intent i = new Intent(this, _91Activity.class);

        i.putExtra("action","Login");
        Log.d("accountLogin","goto 91SDK");
        // The result comes back in onActivityResult under request code 1.
        startActivityForResult(i, _91SDK_ACTIVITY);
    } 
    
    /**
     * 查询是否支付成功
     * @param prms 参数 */
    public void checkOrder(JSONObject prms) {
    	try {   
    		CPPFunctionToBeCalled = prms.getString("to_be_called");
   
    	} catch (JSONException e) {   
    		e.printStackTrace();   
    	}  

    	SharedPreferences sp = getSharedPreferences("gameBuyInfo", MODE_PRIVATE);
    	// An empty string means no purchase is pending, because _91Activity removes the key after
    	// every payment callback.
    	String sn = sp.getString("serialNumber", "");

    	if (!sn.equals("")) {
    		NdCallbackListener<Boolean> callbackCheckPay = new NdCallbackListener<Boolean>() {

    			@Override
    			public void callback(int code, Boolean checkSuccess) {
    				// Result is 1 only when the query code is 0 and the platform reports the order
    				// as paid.
    				int result = 0;
    				switch(code) {
    					case 0:
    						if (checkSuccess) {
    							result = 1;
    						}
    						break;
    					default:
    						break;
					}
					SharedPreferences sp = getSharedPreferences("gameBuyInfo", MODE_PRIVATE);
			    	SharedPreferences.Editor editor = sp.edit();
			    	
			    	// The serial is cleared whatever the check returns, so each stored order is
			    	// queried at most once.
			    	editor.remove("serialNumber");
			    	editor.commit();
					String sret = "{\"result\":"+Integer.toString(result)+"}";
					JSONObject jo = null;
					try {
						jo = new JSONObject(sret);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Replies to native code with {"result":0} or {"result":1}.
					AndroidNDKHelper.SendMessageWithParameters(CPPFunctionToBeCalled, jo);
    				}
    	    	};
    	    	NdCommplatform.getInstance().ndCheckPaySuccess(sn, m_pActivity, callbackCheckPay);
    		}
    		else
    		{
    			// No pending serial: the reply is 0 at once, without asking the platform.
    			String sret = "{\"result\":"+0+"}";
    			JSONObject jo = null;
    			try {
    					jo = new JSONObject(sret);
    					} catch (JSONException e) {
    							e.printStackTrace();
    					}
    				Log.d("checkOrder",CPPFunctionToBeCalled);
    				AndroidNDKHelper.SendMessageWithParameters(CPPFunctionToBeCalled, jo);
    		}
    	}
    
 	@Override
 	protected void onActivityResult(int requestCode, int resultCode,
 			Intent data) {
 		super.onActivityResult(requestCode, resultCode, data);
 		switch (requestCode) {
 			case _91SDK_ACTIVITY:
 	 			// Only RESULT_OK with data is forwarded; any other outcome, for example leaving
 	 			// _91Activity before a payment result, sends nothing to native code.
 	 			if (resultCode == RESULT_OK && null != data) {
 	 			 	String resultjson = data.getStringExtra("result");
 	 			 	JSONObject jo = null;
 	 			 	try {
 	 			 			jo = new JSONObject(resultjson);
 	 			 		} catch (JSONException e) {
 	 			 			e.printStackTrace();
 	 			 	}
 	 			 	AndroidNDKHelper.SendMessageWithParameters(CPPFunctionToBeCalled, jo);
 	 			}
 	 			break;
 			}
 	}
 	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Opening _91Activity stops this activity while the process stays in the foreground, so
		// the flag stays true; only leaving the app clears it.
		if (!isAppOnForeground())
			isAppForeground = false;
	}
	
	public boolean isAppOnForeground() {

		boolean isForeground = false;

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (appProcesses == null)
			return isForeground;
		// The app is foreground only when a process with this package name has
		// IMPORTANCE_FOREGROUND.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isForeground = true;
				break;
			}
		}
		return isForeground;
	}

 	@Override
    protected void onResume() {
        super.onResume();
        // After a real return from the background, the SDK pause page is shown and the flag is
        // reset, so later resumes within the app skip it.
        if (!isAppForeground) {
				NdCommplatform.getInstance().ndPause(
						new NdPageCallbackListener.OnPauseCompleteListener(women_hospital.this) {
							@Override
							public void onComplete() {
								Toast.makeText(women_hospital.this, "退出暂停", Toast.LENGTH_LONG)
										.show();
							}
						});
				isAppForeground = true;
		}
    }
 	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		boolean ret = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			/**退出游戏*/
			NdCommplatform.getInstance().ndExit(
					new NdPageCallbackListener.OnExitCompleteListener(women_hospital.this) {

						@Override
						public void onComplete() {
							Toast.makeText(women_hospital.this, "退出游戏", Toast.LENGTH_LONG)
									.show();
							// Ends the whole process once the SDK exit flow completes.
							System.exit(0);
						}
					});
			// Returning true consumes the back key, so the default Activity back handling does not
			// run alongside ndExit.
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;

	}
}
