package com.alvalio.android.user;

/**
 * Account Verification Result Listener
 */
public interface ILoginListener {
	/**
	 * Event on Successful Verification.
	 */
	public void onLoginSuccess(String message);

	/**
	 * Event on error when Verify.
	 */
	public void onLoginFail(String message);

}
