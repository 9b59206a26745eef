/*
 * Keeps one username and password pair in a two-line text file under the app's files directory,
 * with the username on the first line and the password on the second. createAccount writes the
 * file, getAccount reads it back and deleteAccount removes it. All three build the same path and
 * act only when external storage reports mounted. encode and decode return their input unchanged,
 * so the file holds the values as given.
 */
package com.alvalio.android.user;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CommonPassword {
	private static final String FILE_NAME = "info.and";
	private static final String DIR = "/Android/data/FMA";

	public static AccountInfo getAccount(Context ctx) {
		/*
		 * get Username and Password info from file
		 */
		AccountInfo info = null;
		// When storage is not mounted, or the file is missing or unreadable, the method returns
		// null because the exceptions are swallowed.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String fileName = ctx.getFilesDir()
					.toString()
					+ DIR
					+ "/"
					+ FILE_NAME;
			File inFile = null;
			BufferedReader reader = null;
			try {
				inFile = new File(fileName); // Making file object of the path
				reader = new BufferedReader(new FileReader(inFile));
				// readLine returns null past the end of the file, so a one-line file yields an
				// AccountInfo with a null password.
				String username = reader.readLine();
				String pwd = reader.readLine();
				username = decode(username);
				pwd = decode(pwd);

				info = new AccountInfo(username, pwd);

			} catch (FileNotFoundException e) {

			} catch (IOException e) {

			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {

					}
				}
			}
		}
		return info;
	}

	private static String decode(String value) {
		return value;
	}

	public static void createAccount(Context ctx, AccountInfo account)
			throws SecurityException, IOException {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String dir = ctx.getFilesDir().toString()
					+ DIR;
			File newdir = new File(dir);

			// The directory chain is created first because FileWriter cannot create missing parent
			// directories.
			if (!newdir.exists()) {
				newdir.mkdirs();
			}

			String fileName = dir + "/" + FILE_NAME;
			File inFile = new File(fileName); // Making file object of the path
			BufferedWriter writer = null;

			try {
				writer = new BufferedWriter(new FileWriter(inFile));
				String user = encode(account.getUsername()+"\n");
				// Concatenating with the empty string turns the password into text, so a null
				// password is written as the word null.
				String pwd = encode(""+account.getPassword()+"\n");
				writer.write(user);
				writer.write(pwd);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (Exception e) {

					}
				}

			}

		} else {
			// Unlike getAccount, this method reports unmounted storage to the caller instead of
			// ignoring it.
			throw new SecurityException();
		}



	}

	protected static String encode(String value) {
		return value;
	}

	public static boolean deleteAccount(Context ctx) {
		boolean result = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String fileName = ctx.getFilesDir()
					.toString()
					+ DIR
					+ "/"
					+ FILE_NAME;
			File inFile = new File(fileName);
			if (inFile.exists()) {
				// Returns false both when the file is absent and when delete fails.
				result = inFile.delete();
			}
		}
		return result;
	}

}
