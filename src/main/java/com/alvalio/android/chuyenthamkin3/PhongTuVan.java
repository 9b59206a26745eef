/*
 * Shows a list of consultation questions fetched from a server, lets a logged-in user post a new
 * question, and offers login or SMS-based registration when no account is stored. onCreate reads
 * any saved account. It then either shows the cached Var.tuvanList at once, when that list holds
 * at least three entries, or calls initCategory, which downloads the list in an AsyncTask and
 * hands it to onDownloadFinish to bind to the ListView. A post goes through showInputTextDialog,
 * sendMessage and getHTML: success shows a toast and reloads the list, and failure offers to
 * resend. doLogin checks the credentials off the UI thread, stores the account through
 * CommonPassword on success and reports to the ILoginListener methods, where a failure reopens the
 * login dialog.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalio.android.adapter.ListTuvanAdapter;
import com.alvalio.android.download.IDowloadListener;
import com.alvalio.android.object.Var;
import com.alvalio.android.user.AccountInfo;
import com.alvalio.android.user.CommonPassword;
import com.alvalio.android.user.ILoginListener;
import com.alvalio.android.user.LoginResult;
import com.alvalio.android.utils.Utils;
import com.alvalio.android.utils.XMLParser;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PhongTuVan extends SuperActivity implements IDowloadListener, ILoginListener {

	ListTuvanAdapter arrayAdapter;
	ListView list;
	IDowloadListener listener;
	/**
	 * Stays null until an account is loaded from storage in onCreate or a doLogin succeeds. While
	 * it is null, the post button asks for a login and sendMessage uses a fixed literal name.
	 */
	AccountInfo account = null;
	/**
	 * Set to this activity so the login task reports through the interface.
	 */
	ILoginListener loginListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phongtuvan);
		listener = this;
		loginListener = this;
		account = CommonPassword.getAccount(this);
		// Three or more cached entries count as already loaded, so coming back to this screen does
		// not fetch again. onActivityResult and onDownloadFinish use the same threshold.
		if (Var.tuvanList.size() >= 3)
			onDownloadFinish();
		else
			initCategory();
		findViewById(R.id.bt_traloithacmac).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(PhongTuVan.this, TraLoiThacMac.class));
			}
		});

		findViewById(R.id.bt_nhapcauhoi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (account == null)
					createLoginOrRegisterDialog();
				else
					showInputTextDialog();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from the network picker: load the list if it is still missing.
		if (Var.tuvanList.size() < 3)
			initCategory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back is consumed here: this screen closes, Menu opens, and returning true stops the
		// default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(this, Menu.class));
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);

		return ret;
	}

	public void showInputTextDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Nhập câu hỏi của bạn:");

		LayoutInflater inflater = getLayoutInflater();
		final View dialoglayout = inflater.inflate(R.layout.guicauhoi,
				(ViewGroup) findViewById(R.id.dialog_layout_root));
		alert.setView(dialoglayout);

		alert.setPositiveButton("Gửi", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The question is trimmed before it goes to sendMessage; an empty string is passed
				// on as well.
				sendMessage(((EditText) dialoglayout.findViewById(R.id.cauhoi)).getText().toString().trim());
			}
		});
		alert.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		dialog = alert.create();
		dialog.setCancelable(true);
		dialog.show();

	}

	@Override
	public void onDownloadFinish() {
		try {
			// Builds a new adapter over whatever Var.tuvanList now holds and scrolls to
			// Var.funStoryID, the position stored by the last row tap.
			arrayAdapter = new ListTuvanAdapter(this, R.layout.listview_tuvan, Var.tuvanList);
			list = (ListView) findViewById(R.id.list_tuvan);
			list.setAdapter(arrayAdapter);
			list.setSelection(Var.funStoryID);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Var.funStoryID = position;
					// The row position and the question text reach TraLoiTuVan only through static
					// Var fields, not Intent extras.
					Var.tuvanName = Var.tuvanList.get(position).getQuestion();
					startActivity(new Intent(PhongTuVan.this, TraLoiTuVan.class));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initCategory's task swallows download exceptions, so this size check is how a failed
		// load reaches the retry dialog, even though the task ended normally.
		if (Var.tuvanList.size() < 3)			
			onDownloadError();
	}

	@Override
	public void onDownloadError() {
		// Building the dialog inside runOnUiThread lets callers on any thread use this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				createRetryMessage();
			}
		});
	}

	/**
	 * Yes reruns initCategory; No closes this screen and opens Exit.
	 */
	public void createRetryMessage() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Không kết nối được đến server. Bạn có muốn thử lại?");
		alert.setPositiveButton("Có", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				initCategory();
			}
		});
		alert.setNegativeButton("Không", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				finish();
				startActivity(new Intent(PhongTuVan.this, Exit.class));
			}
		});
		alert.setCancelable(true);
		alert.show();

	}

	
	/**
	 * The entity is read in full and logged whatever the status. A 200 reply with no body comes
	 * back as an empty string, not null.
	 */
	public String getHTML(String urlToRead) {

		try {
			HttpClient client = new DefaultHttpClient();
			URI uri = new URI(urlToRead);
			HttpGet get = new HttpGet(uri);
			get.setHeader("Content-Type", "application/x-zip");
			HttpResponse responseGet = client.execute(get);
			HttpEntity resEntityGet = responseGet.getEntity();
			String html = "";
			if (resEntityGet != null) {
				html = EntityUtils.toString(resEntityGet);
				Log.i("GET ", html);
			}
			// Only a reply the server accepted is returned; a failure gives null.
			if (responseGet.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				return html;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public void sendMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					new AsyncTask<Void, Void, Integer>() {
						@Override
						protected void onPreExecute() {
							showDialog(0);
							System.out.println("111111111111111");
						}

						@Override
						protected Integer doInBackground(Void... params) {
							int result = 0;
							System.out.println("222222222222222222222");
							try {
								// Used as the user name when no account is stored.
								String acc = "8888888888";
								if (account != null)
									acc = account.getUsername();
								// URLEncoder turns spaces into '+', and the replace turns those
								// into %20. A literal plus is already %2B, so it is not affected:
								// "a b+c" becomes "a%20b%2Bc".
								String url = "http://app-server.example:8080/fmabatchu-services/thamkin/insertQuestion?username="
										+ URLEncoder.encode(acc, "UTF-8") + "&id=1&question="
										+ URLEncoder.encode(message, "UTF-8").replace("+", "%20");
								// Only a null from getHTML marks failure; in every other case
								// result stays 0.
								if (getHTML(url) == null)
									result = -1;
								System.out.println(message.replaceAll(" ", "%20"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							return result;
						}

						@Override
						protected void onPostExecute(Integer result) {
							// 0 shows the success toast and reloads the list; any other value
							// offers to resend the same text.
							if (result == 0)
								sendComplete();
							else
								createResendMessage(message);
							try {
								dismissDialog(0);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}.execute();
				} catch (Exception e) {
					try {
						dismissDialog(0);
					} catch (Exception ex2) {
						ex2.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Yes calls sendMessage again with the same text; No closes the dialog and the text is
	 * dropped.
	 */
	public void createResendMessage(final String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Không kết nối được đến server. Bạn có muốn thử lại?");
		alert.setPositiveButton("Có", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				sendMessage(message);
			}
		});
		alert.setNegativeButton("Không", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		alert.setCancelable(true);
		alert.show();
	}

	public void sendComplete() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PhongTuVan.this, "Gửi câu hỏi thành công", Toast.LENGTH_SHORT).show();
				// When offline, the reload is skipped and the network dialog that initCategory
				// would show does not appear.
				if (isOnline()) {
					initCategory();
				}
			}
		});
	}

	public void initCategory() {
		// The online check and the start of the task both run on the UI thread, so this method can
		// be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (!isOnline()) {
					showNetworkDialog();
				} else {
					try {
						new AsyncTask<Void, Void, String>() {
							@Override
							protected void onPreExecute() {
								showDialog(0);
								
							}

							@Override
							protected String doInBackground(Void... arg0) {
								try {
									// If the fetch throws, the old list stays; onDownloadFinish
									// then uses its size to decide whether to offer a retry.
									Var.tuvanList = XMLParser.getTuVanList("http://app-server.example:8080/fmabatchu-services/thamkin/listQuestion?size=320x240&pageIndex=0&pageSize=10&type=2");
								} catch (Exception e) {

									e.printStackTrace();
								}
								return "";
							}

							@Override
							protected void onPostExecute(String result) {
								// Called whether or not the download succeeded.
								listener.onDownloadFinish();
								try {
									dismissDialog(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.execute();
					} catch (Exception e) {
						// Reached only if creating or starting the task throws.
						listener.onDownloadError();
						try {
							dismissDialog(0);
						} catch (Exception ex2) {
							ex2.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Login opens the credential dialog. Register opens the SMS composer with a prepared body and
	 * recipient, and the user does the sending. The dialog cannot be cancelled, so one of the two
	 * buttons has to be chosen.
	 */
	public void createLoginOrRegisterDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Bạn cần đăng nhập để sử dụng chức năng này");

		alert.setPositiveButton("Đăng nhập", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				createLoginDialog();
			}
		});

		alert.setNegativeButton("Đăng ký", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", "FMASV REG 9999 " + getSessionID() + " 0");
				sendIntent.putExtra("address", "8100");
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
			}
		});

		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Joins Var.store's order value and the current time in milliseconds as decimal text; for
	 * example, order 3 at 1000 ms gives "31000".
	 */
	public static String getSessionID() {
		return String.valueOf(Var.store.getOrder()) + System.currentTimeMillis();
	}

	public void createLoginDialog() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Bạn cần đăng nhập để sử dụng chức năng này");

		LayoutInflater inflater = getLayoutInflater();
		final View dialoglayout = inflater.inflate(R.layout.login, (ViewGroup) findViewById(R.id.dialog_layout_root));
		alert.setView(dialoglayout);

		alert.setPositiveButton("Đăng nhập", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				doLogin(((EditText) dialoglayout.findViewById(R.id.username)).getText().toString().trim(),
						((EditText) dialoglayout.findViewById(R.id.password)).getText().toString().trim());
			}
		});
		alert.setNegativeButton("Thôi", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		// The dialog is created before the forgot-password link is wired, so the link's handler
		// can dismiss it after opening the SMS composer.
		final Dialog dialog = alert.create();
		((TextView) dialoglayout.findViewById(R.id.fogotpass)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", "FMASV QMK 9999 " + getSessionID());
				sendIntent.putExtra("address", "8100");
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
				dialog.dismiss();

			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * When offline, only the network dialog appears. Otherwise the task sends the user name
	 * together with Utils.MD5Generate of the password, and the returned code decides the outcome.
	 */
	public void doLogin(final String username, final String pass) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isOnline()) {
					showNetworkDialog();
				} else {
					try {
						new AsyncTask<Void, Void, LoginResult>() {
							@Override
							protected void onPreExecute() {
								showDialog(0);
															}

							@Override
							protected LoginResult doInBackground(Void... arg0) {
								// Returned unchanged if building the URL or the request throws.
								LoginResult result = new LoginResult("", -1, 0);
								try {
									String loginURL = "http://account-server.example/services/userfma/signin?username="
											+ URLEncoder.encode(username, "UTF-8") + "&password=" + Utils.MD5Generate(pass);
									result = XMLParser.getLoginResult(loginURL);
								} catch (Exception e) {
									e.printStackTrace();

								}
								return result;
							}

							@Override
							protected void onPostExecute(LoginResult result) {
								try {
									// The progress dialog is closed before any toast or follow-up
									// dialog appears.
									dismissDialog(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Only code 0 counts as success. The account is then kept in this
								// activity and written through CommonPassword. A storage error is
								// only logged, so the in-memory account still works while this
								// activity lives.
								if (result.getReturnCode() == 0) {
									loginListener.onLoginSuccess(result.getMessage());
									account = new AccountInfo(username, pass);
									try {
										CommonPassword.createAccount(PhongTuVan.this, account);
									} catch (SecurityException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}

								} else
									loginListener.onLoginFail(result.getMessage());
							}
						}.execute();
					} catch (Exception e) {
						try {
							dismissDialog(0);
						} catch (Exception e2) {
							e2.printStackTrace();
						}

					}

				}
			}
		});
	}

	@Override
	public void onLoginSuccess(String message) {
		Toast.makeText(PhongTuVan.this, message, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onLoginFail(String message) {
		// Reopens the login dialog after the message so the user can try again.
		Toast.makeText(PhongTuVan.this, message, Toast.LENGTH_SHORT).show();
		createLoginDialog();
	}
}
