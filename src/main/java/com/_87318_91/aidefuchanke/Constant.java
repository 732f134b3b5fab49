/*
 * Holds the 91 platform app id, app key and product id that the SDK setup and the purchase code
 * read.
 */
package com._87318_91.aidefuchanke;

public class Constant {
	
	//91平台的AppId、AppKey以及条目ID
	public static final int	SDK_91_APPID				= 0;	
	public static final String SDK_91_APPKEY			= "YOUR_91_APP_KEY";
	public static final String PRODUCT_ID				= "YOUR_91_PRODUCT_ID";
}
