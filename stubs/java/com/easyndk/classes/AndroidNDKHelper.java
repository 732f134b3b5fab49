// Stand-in for the EasyNDK helper, the bridge between the game's C++ side and Java.
// With no native side here, what it would hand to the game's side goes to the Android log.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {

	private static Object receiver = null;

	public static void SetNDKReciever(Object reciever) {
		receiver = reciever;
	}

	/** The game's side calls the receiver's public method of this name with these parameters. */
	public static void RecieveCppMessage(String methodName, JSONObject prms) throws Exception {
		receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, prms);
	}

	/** Hands the method name and its parameters to the game's side. */
	public static void SendMessageWithParameters(String methodName, JSONObject prms) {
		Log.i("AndroidNDKHelper", methodName + " " + prms);
	}
}
