/*
 * Runs an SMS-based purchase flow and applies its result to the shared CStore. checkPurchase is
 * the entry point. With no pending session ID it shows the buy dialog, which stores a fresh ID and
 * opens the SMS app with a message carrying it. With a pending ID it asks the payment server, on a
 * background task, whether the payment went through. A return code of 0 credits the order and
 * clears the pending state, while any other answer offers to resend. SESSIONID, SMS_PROVIDER and
 * progressDialog are static and shared across these steps.
 */
package com.alvalio.android.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alvalio.android.object.Var;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class CPurchase {
	/**
	 * Session ID of the pending purchase. checkPurchase copies it from the store, and getSessionID
	 * replaces it when a dialog's accept button is pressed.
	 */
	public static String SESSIONID;
	public static final String APP_ID = "991";
	public static String SMS_CONTENT = "FMASV MASS "+APP_ID;
	/**
	 * SMS number to send to. showBuyDialog sets it per order and showConfirmDialog reuses it. It
	 * is not persisted, so a new process starts from this value.
	 */
	public static String SMS_PROVIDER = "8600";
	/**
	 * Kept static so that dismissProgress can close the dialog showProgress opened. Each
	 * showProgress call replaces the reference.
	 */
	public static ProgressDialog progressDialog;

	protected static void showProgress(String msg, Context ctx) {
		try {
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setMessage(msg);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	public static void showMessage(String msg,  Context ctx) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();

	}

	public static void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * True only when an active network exists and is connected. A null active network counts as
	 * offline.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static void showNetworkDialog(final Context context) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("Thanh toán");
		alert.setMessage("Bạn cần kết nối mạng để thực hiện giao dịch này. Bạn có muốn kết nối mạng?");
		alert.setPositiveButton("Có", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// Opens the system Wi-Fi picker so the user can connect before retrying.
				context.startActivity(new Intent(
						"android.net.wifi.PICK_WIFI_NETWORK"));

			}
		});
		alert.setNegativeButton("Không",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();

					}
				});
		alert.show();
	}

	/**
	 * Joins the stored order with the current time in milliseconds. For example, order 6 at millis
	 * 123456 gives 6123456.
	 */
	public static String getSessionID() {
		String curTime = new StringBuilder(
				String.valueOf(String.valueOf(Var.store.getOrder())))
				.append(System.currentTimeMillis()).toString();
		return curTime;
	}

	public static void checkPurchase(final Context ctx) {
		try {
			// Nothing happens once the full purchase is recorded.
			if (Var.store.isPurchase() == false) {

				SESSIONID = Var.store.getSID();
				// An empty stored ID means no SMS is pending, so the user is offered a purchase
				// instead of a server check.
				if (!SESSIONID.trim().equals("")) {
					// When offline with a pending ID, only the network dialog appears, and
					// checkPurchase must be called again after connecting.
					if (!isOnline(ctx)) {
						showNetworkDialog(ctx);
					} else {
						try {
							new AsyncTask<Void, Void, String>() {

								@Override
								protected void onPreExecute() {
									showProgress("Đang kiểm tra ", ctx);
								}

								@Override
								protected String doInBackground(Void... arg0) {
									// Runs off the UI thread and stores the reply in the shared
									// static field v before returning it.
									v = checkServer(SESSIONID);
									return v;
								}

								@Override
								protected void onPostExecute(String result) {
									if (result != null) {

										try {
											// Keeps the text before the first |. A reply without |
											// makes substring throw, and the catch below swallows
											// that, so no message or dialog appears.
											String r = result.substring(0, result
													.indexOf("|"));
											if (r.equalsIgnoreCase("0")) {
												showMessage("Cảm ơn bạn đã sử dụng dịch vụ của chúng tôi!", ctx);
												// Credits the order the buy dialog was opened for: 5
												// adds 500 to the visit limit, 6 adds 1500, and 7
												// marks the app purchased. For example, maxVisit 100
												// with order 5 becomes 600. Any other order gets
												// only the thank-you toast.
												switch (Var.store.getOrder()) {
												case 5:
													Var.store
															.setMaxVisit(Var.store
																	.getMaxVisit()
																	+ 500);

													Var.tracker
															.trackEvent(
																	"ChuyenThamKin2", // Category
																	"MuaGame", // Action
																	"8500", // Label
																	5000); // Value
													Var.tracker.dispatch();
													break;
												case 6:
													Var.store
															.setMaxVisit(Var.store
																	.getMaxVisit()
																	+ 1500);
													Var.tracker
															.trackEvent(
																	"ChuyenThamKin2", // Category
																	"MuaGame", // Action
																	"8600", // Label
																	10000); // Value
													Var.tracker.dispatch();
													break;
												case 7:
													Var.store.setPurchase(true);
													Var.tracker
															.trackEvent(
																	"ChuyenThamKin2", // Category
																	"MuaGame", // Action
																	"8700", // Label
																	15000); // Value
													Var.tracker.dispatch();
													break;
												default:
													break;
												}
												// Clearing the ID and order ends the pending
												// purchase, so the next checkPurchase shows the buy
												// dialog instead of crediting again.
												Var.store.setSID("");
												Var.store.setOrder(0);

											} else {
												// A nonzero code leads to the resend offer, and so
												// does a null reply: no answer, an error, or no
												// returncode element.
												showConfirmDialog(ctx);
											}
										} catch (Exception e) {
										}
									} else {
										// Dialogs must be shown on the UI thread
										showConfirmDialog(ctx);
									}

									// Runs after both branches, including after a swallowed
									// substring exception, so the progress dialog is closed in
									// those cases too.
									dismissProgress();
								}

							}.execute();
						} catch (Exception e) {

						}

					}

				} else {
					showBuyDialog(ctx);

				}
			}
		} catch (Exception e) {
		}
	}

	// KIEM TRA THANH TOAN
	private static String v = null;

	/**
	 * Returns the text of the returncode child of the reply's root element, matched
	 * case-insensitively. It returns null for a null or empty session ID, a failed request, or a
	 * reply without that element. When several children match, the last one wins.
	 */
	public static String checkServer(String sessionID) {
		String url = "http://api.fptstore.vn/masspayment/payment/chkpayment?appid="
				+ APP_ID + "&sess=" + sessionID;
		Log.d("TAG", "" + url);
		Log.d("TAG", "getNewAccount SID " + sessionID);
		String mess = null;
		if ((sessionID == null) || (sessionID.length() == 0)) {
			mess = null;
		} else {

			try {

				URL myURL = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) myURL
						.openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				// This stream only feeds the log line. The document itself comes from parse, which
				// reads the URL on its own.
				InputStream is = conn.getInputStream();
				Log.i("TAG", "inputstream url " + is.available());
				Document document = parse(myURL);
				Element root = document.getRootElement();
				for (Iterator i1 = root.elementIterator(); i1.hasNext();) {
					Element lv1 = (Element) i1.next();

					Log.d("TAG", "TAGGGG" + lv1.getQualifiedName());
					if (lv1.getQualifiedName().equalsIgnoreCase("returncode")) {
						String v = lv1.getText();
						Log.d("TAG", "VKL:" + v);
						mess = v;
					}

				}

			} catch (Exception e) {
				// Any network or XML error is logged and mess stays null, which the caller treats
				// like a non-success reply.
				Log.d("TAG", "Exception" + e);

			}
		}
		return mess;

	}

	/**
	 * Fetches and parses the XML at url with dom4j's SAXReader.
	 */
	public static Document parse(URL url) throws DocumentException,
			ConnectException {
		SAXReader reader = new SAXReader();
		// Do not resolve external entities or DTDs from the response
		try {
			// Turns off external entity resolution and external DTD loading. A parser that rejects
			// a feature throws SAXException, which is ignored so that parsing still proceeds.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
		}
		Document document = reader.read(url);
		return document;
	}

	public static void showBuyDialog(final Context ctx) {

		AlertDialog.Builder buyDialog = new AlertDialog.Builder(ctx);
		// The message depends on the stored order. For any order other than 5, 6 or 7 the dialog
		// has no message.
		switch (Var.store.getOrder()) {
		case 5:
			buyDialog
					.setMessage("Bạn có muốn mua thêm 500 lượt xem với 5000 VNĐ?");
			break;
		case 6:
			buyDialog
					.setMessage("Bạn có muốn mua thêm 1500 lượt xem với 10000 VNĐ?");
			break;
		case 7:
			buyDialog
					.setMessage("Bạn có muốn xem thỏa thích ứng dụng này với 15000 VNĐ?");
			break;
		default:
			break;
		}

		buyDialog.setPositiveButton("Đồng ý",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Getting a session ID and set into store
						SESSIONID = getSessionID();
						// The ID is saved before the SMS app opens, so a later checkPurchase finds
						// it pending even if the user never sends the message.
						Var.store.setSID(SESSIONID);
						try {
							// Picks the SMS number for the order. For any other order,
							// SMS_PROVIDER keeps its last value.
							switch (Var.store.getOrder()) {
							case 5:
								SMS_PROVIDER = "8500";
								break;
							case 6:
								SMS_PROVIDER = "8600";
								break;
							case 7:
								SMS_PROVIDER = "8700";
								break;
							default:
								break;
							}
							Intent sendIntent = new Intent(Intent.ACTION_VIEW);
							// The body is SMS_CONTENT, a space and the new session ID, the same ID
							// that checkServer later passes as sess.
							sendIntent
									.putExtra(
											"sms_body",
											new StringBuilder(
													String.valueOf(SMS_CONTENT))
													.append(" ")
													.append(SESSIONID)
													.toString());
							sendIntent.putExtra("address", (SMS_PROVIDER));
							sendIntent.setType("vnd.android-dir/mms-sms");
							ctx.startActivity(sendIntent);
						} catch (Exception e) {
							// Any exception while building or starting the intent ends here with a
							// toast.
							showMessage(
									"Thiết bị của bạn không thể gửi tin nhắn kích hoạt. Vui lòng kiểm tra và thử lại!",
									ctx);
						}
					}
				});

		buyDialog.setNegativeButton("Không",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		// The dialog is not cancelable, so it closes only through one of its two buttons.
		buyDialog.setCancelable(false);
		buyDialog.show();
	}

	public static void showConfirmDialog(final Context ctx) {

		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(ctx);
		confirmDialog.setTitle("Mua ứng dụng");
		confirmDialog
				.setMessage("Chưa có thông tin thanh toán. Bạn vui lòng đợi tin nhắn phản hồi rồi thử lại.\nBạn có muốn gửi tin nhắn lại?");

		confirmDialog.setPositiveButton("Đồng ý",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Getting a session ID and set into store
						SESSIONID = getSessionID();
						// Resending creates a new session ID that replaces the pending one, so
						// later checks query only the new ID.
						Var.store.setSID(SESSIONID);
						try {

							Intent sendIntent = new Intent(Intent.ACTION_VIEW);
							sendIntent
									.putExtra(
											"sms_body",
											new StringBuilder(
													String.valueOf(SMS_CONTENT))
													.append(" ")
													.append(SESSIONID)
													.toString());
							// Uses SMS_PROVIDER as showBuyDialog last set it, or its initial value
							// if the buy dialog has not run in this process.
							sendIntent.putExtra("address", (SMS_PROVIDER));
							sendIntent.setType("vnd.android-dir/mms-sms");
							ctx.startActivity(sendIntent);
						} catch (Exception e) {
							showMessage(
									"Thiết bị của bạn không thể gửi tin nhắn kích hoạt. Vui lòng kiểm tra và thử lại!",
									ctx);
						}
					}
				});

		confirmDialog.setNegativeButton("Không",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		confirmDialog.setCancelable(false);
		confirmDialog.show();

	}

}
