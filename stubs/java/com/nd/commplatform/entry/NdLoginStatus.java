// Stand-in for the 91 platform SDK's sign-in states.
package com.nd.commplatform.entry;

public enum NdLoginStatus {
	NotLogined, AccountLogin, GuestLogin
}
