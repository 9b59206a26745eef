/*
 * Holds a username and password, set once in the constructor and only read through the getters.
 */
package com.alvalio.android.user;

/**
 * The signed-in account, as CommonPassword keeps it.
 */
public class AccountInfo {
	private String username;
	private String password;

	public AccountInfo(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
