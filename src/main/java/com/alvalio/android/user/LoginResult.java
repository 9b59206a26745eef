/*
 * Holds the sign-in reply's message, returnCode and userid, all set once in the constructor; only
 * message and returnCode can be read back.
 */
package com.alvalio.android.user;

/**
 * The sign-in server's answer: returnCode 0 means accepted.
 */
public class LoginResult {
	private String message;
	private int returnCode;
	private int userid;

	public LoginResult(String message, int returnCode, int userid) {
		this.message = message;
		this.returnCode = returnCode;
		this.userid = userid;
	}

	public String getMessage() {
		return message;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
