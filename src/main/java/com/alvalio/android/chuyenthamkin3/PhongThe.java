/*
 * Shows a two-page swipe view of question lists, one page per gender value, and fetches a page's
 * list from a server in the background. onCreate wires the pager, its adapter and the page
 * listener, then calls initQuestionList, which downloads into Var.qListPT at the index held in the
 * static curPage. onPostExecute then calls onDownloadFinish, which sets the adapter again so the
 * pages are rebuilt from the new list. Selecting a page updates curPage, swaps which of the two
 * gender buttons is visible, and starts another download when that page's list has fewer than two
 * entries. A failed download shows a dialog that offers a retry or leaves for the Exit screen.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvalio.android.adapter.ListQuestionAdapter;
import com.alvalio.android.download.IDowloadListener;
import com.alvalio.android.object.Var;
import com.alvalio.android.utils.XMLParser;

public class PhongThe extends SuperActivity implements IDowloadListener {

	public ProgressDialog mProgressDialog;
	public ViewPager viewPager;
	public QuestionPagerAdapter pagerAdapter;
	public OnPageChangeListener onPageChange;
	/**
	 * Static, so the index outlives this activity instance. It is read when the next download
	 * starts and serves both as the slot in Var.qListPT and as the gender query value.
	 */
	public static int curPage = 0;
	/**
	 * Set to this activity so the anonymous AsyncTask and the retry callbacks reach the listener
	 * methods through the interface.
	 */
	IDowloadListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phongthe);
		listener = this;

		pagerAdapter = new QuestionPagerAdapter();
		viewPager = (ViewPager) findViewById(R.id.awesomepager);
		viewPager.setAdapter(pagerAdapter);
		onPageChange = new OnPageChangeListener();
		viewPager.setOnPageChangeListener(onPageChange);
		// Starts with the same button state that onPageSelected sets for Var.GENDER_FEMALE; each
		// page shows only the button that jumps to the other page.
		findViewById(R.id.bt_nu).setVisibility(View.GONE);
		findViewById(R.id.bt_nam).setVisibility(View.VISIBLE);

		findViewById(R.id.bt_nam).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(Var.GENDER_MALE);

			}
		});

		findViewById(R.id.bt_nu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(Var.GENDER_FEMALE);

			}
		});

		// The pager may build its pages before this download ends, so instantiateItem passes on
		// whatever Var.qListPT holds at that moment.
		initQuestionList();
	}

	@Override
	public void onDownloadFinish() {

		// Setting the adapter again makes the pager drop its pages and rebuild them through
		// instantiateItem, which is how the new list reaches the screen; the position is restored
		// after that.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(curPage);
		// onPageSelected writes both curPage and the listener's page, so the two normally agree;
		// this second call decides the final position.
		viewPager.setCurrentItem(onPageChange.getCurrentPage());

	}

	@Override
	public void onDownloadError() {
		// doInBackground calls this off the main thread, so the dialog is built on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				createRetryMessage();
			}
		});

	}

	/**
	 * Yes reruns the download for the current page; No closes this screen and opens Exit.
	 */
	public void createRetryMessage() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Không kết nối được đến server. Bạn có muốn thử lại?");
		alert.setPositiveButton("Có", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				initQuestionList();
			}
		});
		alert.setNegativeButton("Không", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
				startActivity(new Intent(PhongThe.this, Exit.class));				
			}
		});
		alert.setCancelable(true);
		alert.show();

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from the network picker: start the download again.
		initQuestionList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and opens Menu, and the key still goes on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(this, Menu.class));
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * When offline, only the network dialog appears and nothing is fetched; onActivityResult calls
	 * back here afterwards.
	 */
	public void initQuestionList() {
		if (!isOnline()) {
			showNetworkDialog();
		} else {
			// An AsyncTask has to be started from the main thread, and this method is also reached
			// from dialog callbacks, so the task is started inside runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						new AsyncTask<Void, Void, String>() {
							@Override
							protected void onPreExecute() {

								showDialog(0);
														}

							@Override
							protected String doInBackground(Void... arg0) {
								try {
									// The index is read once when the task runs, so the result
									// lands in the slot for the page that was current then. With
									// two pages it is 0 or 1.
									int page = curPage;
									Var.qListPT[page] = XMLParser.getCategoryList("http://app-server.example:8080/fmabatchu-services/thamkin/getAll?type=2&platform=ThamKinPhongThe&size=320x240&pageIndex=0&pageSize=10000&gender="
											+ page);
								} catch (Exception e) {
									e.printStackTrace();
									listener.onDownloadError();
								}
								return "";
							}

							@Override
							protected void onPostExecute(String result) {

								listener.onDownloadFinish();
								try {
									// dismissDialog throws if dialog 0 is not showing, so that
									// exception is ignored.
									dismissDialog(0);
								} catch (Exception e) {
								}
							}
						}.execute();
					} catch (Exception e) {
						listener.onDownloadError();
						try {
							dismissDialog(0);
						} catch (Exception e2) {
						}
					}
				}
			});
		}
	}

	/**
	 * Always two pages. The page position is also the index into Var.qListPT and the room value
	 * stored when an item is clicked.
	 */
	public class QuestionPagerAdapter extends PagerAdapter {

		public int getCount() {
			return 2;
		}

		public Object instantiateItem(View collection, final int pageViewPos) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.pager_question, null);
			ListQuestionAdapter arrayAdapter = new ListQuestionAdapter(PhongThe.this, R.layout.list,
					Var.qListPT[pageViewPos], pageViewPos);
			ListView list = (ListView) view.findViewById(R.id.listview);
			list.setAdapter(arrayAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row position and the page go to BiQuyet only through static Var fields;
					// the Intent carries no extras.
					Var.funStoryID = position;
					Var.room = pageViewPos;
					startActivity(new Intent(PhongThe.this, BiQuyet.class));
				}
			});
			((ViewPager) collection).addView(view, 0);
			return view;
		}

		/**
		 * Removes the view built by instantiateItem. isViewFromObject matches because that view is
		 * itself the key object that instantiateItem returns.
		 */
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void finishUpdate(View container) {
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No state is saved, so restored pages are rebuilt from Var.qListPT.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}
	}

	/**
	 * Keeps the selected position for onDownloadFinish and copies it into the static curPage, so
	 * the next download targets the page on screen.
	 */
	public class OnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private int currentPage;

		// This method will be invoked when a new page becomes selected.
		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			curPage = currentPage;
			if (currentPage == Var.GENDER_FEMALE) {
				findViewById(R.id.bt_nu).setVisibility(View.GONE);
				findViewById(R.id.bt_nam).setVisibility(View.VISIBLE);

			} else {
				findViewById(R.id.bt_nu).setVisibility(View.VISIBLE);
				findViewById(R.id.bt_nam).setVisibility(View.GONE);
			}
			// A list with fewer than two entries counts as not yet loaded, so switching to that
			// page starts a download for it.
			if (Var.qListPT[curPage].size() < 2)
				initQuestionList();

		}

		public int getCurrentPage() {
			return currentPage;
		}
	}

}
