/*
 * Shows the answer to one consultation question, the entry of Var.tuvanList at index
 * Var.funStoryID. onCreate first applies a visit limit and either sends the user to Menu or counts
 * the visit, shows the question and calls initContent. initContent runs an AsyncTask that stores
 * the downloaded answer in the shared field content and reports back through listener, which is
 * this activity. A null task result leads to onDownloadError and a retry dialog, while any other
 * result leads to onDownloadFinish. Progress dialog 0 is shown before each download and dismissed
 * after it.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alvalio.android.download.IDowloadListener;
import com.alvalio.android.object.Var;
import com.alvalio.android.utils.XMLParser;

public class TraLoiTuVan extends SuperActivity implements IDowloadListener {
	IDowloadListener listener;
	TextView title, ct;
	/**
	 * Holds the last downloaded answer; onDownloadFinish treats an exactly empty value as an
	 * unanswered question.
	 */
	String content = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traloituvan);
		listener = this;

		// Example: visited 5, max 5, no purchase gives 5 >= 5, so the screen closes without
		// counting a visit.
		if (Var.store.getVisited() >= Var.store.getMaxVisit()
				&& !Var.store.isPurchase()) {
			finish();
			startActivity(new Intent(TraLoiTuVan.this, Menu.class));
		} else {

			Var.store.setVisited(Var.store.visited + 1);

			title = (TextView) findViewById(R.id.story_name);
			ct = (TextView) findViewById(R.id.story_content);
			title.setText(Var.tuvanList.get(Var.funStoryID).getQuestion());
			initContent();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from the network picker: start the download again.
		initContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void initContent() {

		// Posted to the UI thread so that showDialog and the AsyncTask start on the main thread,
		// whether the caller is onCreate, onActivityResult or a dialog button.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When offline no download starts; onActivityResult calls initContent again once
				// the user returns.
				if (!isOnline())
					showNetworkDialog();
				else {
					try {
						new AsyncTask<Void, Void, String>() {
							@Override
							protected void onPreExecute() {
								showDialog(0);

							}

							@Override
							protected String doInBackground(Void... params) {
								try {
									content = XMLParser
											.getStoryContent("http://content.example:8080/fmabatchu-services/thamkin/"
													+ "getContentQuestion"
													+ "?size=320x240" + "&type=2"
													+ "&idQuestion="
													+ Var.tuvanList
															.get(Var.funStoryID)
															.getId());
								} catch (Exception e) {
									e.printStackTrace();
									// A failed download offers a retry; only a reply with an
									// empty content counts as unanswered.
									return null;
								}
								// An empty string only signals success, because the answer itself
								// is stored in content.
								return "";
							}

							@Override
							protected void onPostExecute(String result) {
								// null means the request threw and "" means it completed, so the
								// two outcomes take different paths.
								if (result == null)
									listener.onDownloadError();
								else
									listener.onDownloadFinish();
								// dismissDialog throws if dialog 0 was never shown, so the call is
								// guarded.
								try {
									dismissDialog(0);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						}.execute();
					} catch (Exception e) {
						// Reached when creating or starting the task throws; it is reported like a
						// failed download.
						listener.onDownloadError();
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
	public void onDownloadFinish() {
		if (content.equals("")) {
			// chua duoc tra loi

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage("Câu hỏi này chưa được trả lời");
			alert.setPositiveButton("Đóng", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			});

			// Not cancelable, so the only way out is the button, which closes this screen.
			alert.setCancelable(false);
			alert.show();
		} else {
			ct.setText(content);
			title.setText(Var.tuvanList.get(Var.funStoryID).getQuestion());
		}

	}

	@Override
	public void onDownloadError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				createRetryMessage();
			}
		});

	}

	public void createRetryMessage() {
		// Offers a retry: the positive button calls initContent again and the negative one
		// finishes and opens Exit. Cancelling leaves the screen without content.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage("Không kết nối được đến server. Bạn có muốn thử lại?");
		alert.setPositiveButton("Có", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				initContent();
			}
		});

		alert.setNegativeButton("Không",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
						startActivity(new Intent(TraLoiTuVan.this, Exit.class));

					}
				});

		alert.setCancelable(true);
		alert.show();
	}

	public class OnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private int currentPage;

		@Override
		public void onPageSelected(int position) {
			// Records the selected page, makes it the current story, counts the visit and applies
			// the same limit as onCreate. A blank story starts a new download.
			currentPage = position;
			Var.funStoryID = position;

			Var.store.setVisited(Var.store.visited + 1);

			if (Var.store.getVisited() >= Var.store.getMaxVisit()
					&& !Var.store.isPurchase()) {
				finish();
				startActivity(new Intent(TraLoiTuVan.this, Menu.class));
			} else {
				if ((Var.storyList.get(position).getContent().trim()
						.equals(""))) {
					initContent();
				}
			}

		}

		public int getCurrentPage() {
			return currentPage;
		}
	}

}
