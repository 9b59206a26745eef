/*
 * Shows a swipeable pager of the items in the current room's list Var.qListPT[Var.room], each page
 * showing an item's question as its title and its content as its body. Each page change counts as
 * a visit in Var.store, and once the visit limit is reached without a purchase the screen closes
 * and opens Menu. When the item on screen has blank content, initContent fetches it on a
 * background task and stores it in that shared item. onDownloadFinish then rebuilds the pager so
 * the text appears, or offers a retry-or-exit dialog if the content is still blank.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.AlertDialog;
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
import android.widget.TextView;

import com.alvalio.android.download.IDowloadListener;
import com.alvalio.android.object.Var;
import com.alvalio.android.utils.XMLParser;

public class BiQuyet extends SuperActivity implements IDowloadListener {
	public ViewPager mViewPager;
	public FunStoryAdapter pagerAdapter;
	String content = "";
	public OnPageChangeListener onPageChange;
	IDowloadListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biquyet);
		listener = this;
		// The screen opens only while visits are below the limit or the app is purchased. For
		// example, visited 3 with max 5 proceeds, while visited 5 with max 5 and no purchase goes
		// to Menu.
		if (Var.store.getVisited() < Var.store.getMaxVisit()
				|| Var.store.isPurchase()) { // Kiếm tra số lần vào app.
			/**
			 * Hiện trang hiện tại.
			 * */
			mViewPager = (ViewPager) super.findViewById(R.id.awesomepager);
			pagerAdapter = new FunStoryAdapter();
			mViewPager.setAdapter(pagerAdapter);
			// Var.funStoryID holds the page to reopen on, and onPageSelected keeps it in sync.
			mViewPager.setCurrentItem(Var.funStoryID);
			onPageChange = new OnPageChangeListener();
			mViewPager.setOnPageChangeListener(onPageChange);
			initContent();
		} else {
			finish();
			startActivity(new Intent(this, Menu.class));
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

	// ================== Class quản cứ sự kiện trượt trên ViewPager
	// =================
	public class OnPageChangeListener extends
			ViewPager.SimpleOnPageChangeListener {
		/**
		 * Starts at Var.funStoryID so that the first download targets the page chosen by
		 * setCurrentItem before any swipe happens.
		 */
		private int currentPage = Var.funStoryID;

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			Var.funStoryID = position;
			// The visit is counted before the limit check, so the swipe that reaches the limit is
			// the one that closes the screen. For example, with max 5, visited 4 becomes 5, and 5
			// >= 5 opens Menu.
			Var.store.setVisited(Var.store.visited + 1);

			if (Var.store.getVisited() >= Var.store.getMaxVisit()
					&& !Var.store.isPurchase())// Kiểm tra nếu hết lượt xem
			{
				finish();
				startActivity(new Intent(BiQuyet.this, Menu.class));
			} else {
				System.out.println(" ++ ");
				// Only blank items are fetched, and content already downloaded stays in the shared
				// list for later visits.
				if (Var.qListPT[Var.room].get(position).getContent().trim()
						.equals("")) {
					initContent();
				}
			}
		}

		public int getCurrentPage() {
			return currentPage;
		}
	}

	// ============== Class dùng để chứa màn hình =================
	public class FunStoryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Var.qListPT[Var.room].size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.pager_biquyet, null);
			TextView name = (TextView) view.findViewById(R.id.biquyet_name);
			TextView content = (TextView) view
					.findViewById(R.id.biquyet_content);
			name.setText(Var.qListPT[Var.room].get(position).getQuestion());
			// If the content is blank, the layout's own text in the content view is left
			// unchanged.
			if (!Var.qListPT[Var.room].get(position).getContent().trim()
					.equals("")) {
				content.setText(Var.qListPT[Var.room].get(position)
						.getContent());
			}

			((ViewPager) collection).addView(view, 0);
			// The inflated view itself is the page key, which isViewFromObject matches by
			// identity.
			return view;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
	}

	public void initContent() {
		// Nothing happens when the current item already has content. The task is created and
		// started inside runOnUiThread, which is the thread AsyncTask must be started from.
		if (Var.qListPT[Var.room].get(Var.funStoryID).getContent().trim()
				.equals("")) {
			runOnUiThread(new Runnable() {
				public void run() {
					// When offline, no task starts, and onActivityResult calls initContent again
					// when a result comes back.
					if (isOnline() == false) {
						showNetworkDialog();
						return;
					}
					try {
						new AsyncTask<Void, Void, String>() {
							@Override
							protected void onPreExecute() {
								showDialog(0);
							}

							@Override
							protected String doInBackground(Void... arg0) {
								try {
									// The fetched text is written into the shared item instead of
									// being returned, and the "" result is ignored. A failed fetch
									// is only printed, so it shows up as still-blank content,
									// which onDownloadFinish then turns into a retry prompt.
									Var.qListPT[Var.room].get(
											onPageChange.getCurrentPage())
											.setContent(
													XMLParser
															.getStoryContent("http://api.store.example:8080/quiz-services/thamkin/getAll?idThamkin="
																	+ Var.qListPT[Var.room]
																			.get(onPageChange
																					.getCurrentPage())
																			.getId()));
								} catch (Exception e) {
									e.printStackTrace();
								}
								return "";
							}

							@Override
							protected void onPostExecute(String result) {
								listener.onDownloadFinish();
								try {
									dismissDialog(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.execute();
					} catch (Exception e) {
						// This catch covers only failures in creating or starting the task.
						// Failures in the background fetch reach the user through
						// onDownloadFinish.
						listener.onDownloadError();
						try {
							dismissDialog(0);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
			});
		}
	}

	@Override
	public void onDownloadFinish() {
		// Success is judged only by whether the item's content is now non-blank.
		if (Var.qListPT[Var.room].get(onPageChange.getCurrentPage())
				.getContent().trim().equals(""))
			onDownloadError();
		else {
			// Setting the adapter again rebuilds the pages so instantiateItem reads the new
			// content, and setCurrentItem then returns the pager to the current item.
			mViewPager.setAdapter(pagerAdapter);
			mViewPager.setCurrentItem(Var.funStoryID);

		}
	}

	@Override
	public void onDownloadError() {
		// The dialog is built on the UI thread whichever thread reports the error.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				createRetryMessage();
			}
		});
	}

	/**
	 * Choosing yes calls initContent again. Choosing no opens Exit, which ends the process after
	 * its delay.
	 */
	public void createRetryMessage() {
		AlertDialog.Builder alert = new AlertDialog.Builder(BiQuyet.this);
		alert.setMessage("Không kết nối được đến server. Bạn có muốn thử lại?");
		alert.setPositiveButton("Có",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						initContent();
					}
				});
		alert.setNegativeButton("Không",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
						startActivity(new Intent(BiQuyet.this, Exit.class));
					}
				});
		alert.setCancelable(true);
		alert.show();
	}
}
