/*
 * Pages through Var.storyList in a ViewPager, starting at Var.funStoryID, and downloads a story's
 * text only when it is blank. The text is cached on the story object through setContent, so the
 * adapter and every blank check read the same data. The page listener tracks the current page,
 * updates Var.funStoryID, counts visits and applies the visit limit. After a download,
 * onDownloadFinish either re-sets the adapter so the pages are rebuilt with the new text, or shows
 * the retry dialog through onDownloadError if the story is still blank. onPageChange must exist
 * before initContent runs, because the download reads its current page.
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
import com.loopj.android.image.SmartImageView;

public class TruyenCuoi extends SuperActivity implements IDowloadListener {
	public ViewPager mViewPager;
	public FunStoryAdapter pagerAdapter;
	public OnPageChangeListener onPageChange;
	String content = "";
	IDowloadListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.truyencuoi);
		listener = this;

		// Same limit as the page listener, but here the opening page is not counted as a visit.
		if (Var.store.getVisited() >= Var.store.getMaxVisit()
				&& !Var.store.isPurchase()) {
			finish();
			startActivity(new Intent(TruyenCuoi.this, Menu.class));
		} else {

			mViewPager = (ViewPager) super.findViewById(R.id.awesomepager);
			pagerAdapter = new FunStoryAdapter();

			mViewPager.setAdapter(pagerAdapter);
			// The item is set before the listener is attached, so selecting the opening page does
			// not fire onPageSelected.
			mViewPager.setCurrentItem(Var.funStoryID);
			onPageChange = new OnPageChangeListener();
			mViewPager.setOnPageChangeListener(onPageChange);
			// Must come after onPageChange is created, because doInBackground calls
			// onPageChange.getCurrentPage().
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
		// A story that already has non-blank text skips the network completely.
		if (Var.storyList.get(Var.funStoryID).getContent().trim().equals(""))
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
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
										// The text is stored on the story at the listener's
										// current page, which then serves as the cache for the
										// adapter.
										Var.storyList
												.get(onPageChange
														.getCurrentPage())
												.setContent(
														XMLParser
																.getStoryContent("http://content.example:8080/fmabatchu-services/thamkin/"
																		+ "getAll"
																		+ "?idThamkin="
																		+ Var.storyList
																				.get(onPageChange
																						.getCurrentPage())
																				.getId()));

									} catch (Exception e) {
										// The exception is swallowed and the story stays blank;
										// onDownloadFinish then turns this into the retry dialog.
										e.printStackTrace();
									}
									// The result is ignored, so onPostExecute always reports a
									// finished download.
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

		// Success is judged by content rather than by the task result: text that is still blank
		// after trimming counts as a failed download.
		if (Var.storyList.get(onPageChange.getCurrentPage()).getContent()
				.trim().equals("")) {
			onDownloadError();
		} else {

			// Setting the adapter again rebuilds the pages so that instantiateItem picks up the
			// new text. The current item is then restored to Var.funStoryID.
			mViewPager.setAdapter(pagerAdapter);
			mViewPager.setCurrentItem(Var.funStoryID);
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
						startActivity(new Intent(TruyenCuoi.this, Exit.class));

					}
				});

		alert.setCancelable(true);
		alert.show();
	}

	public class OnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		// starts at the page opened in onCreate, which is selected before this listener is attached
		private int currentPage = Var.funStoryID;

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			Var.funStoryID = position;

			// Example: max 10 and visited 9 gives 10 after the increment, and 10 >= 10 without a
			// purchase leaves for Menu.
			Var.store.setVisited(Var.store.visited + 1);

			if (Var.store.getVisited() >= Var.store.getMaxVisit()
					&& !Var.store.isPurchase()) {
				finish();
				startActivity(new Intent(TruyenCuoi.this, Menu.class));
			} else {
				// Only a story without text triggers a download, so pages already loaded open
				// without network access.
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

	public class FunStoryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Var.storyList.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {

			// Each page is inflated fresh, and the text view is filled only when the story has
			// non-blank text.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.pager_truyencuoi, null);
			TextView name = (TextView) view.findViewById(R.id.story_name);
			TextView content = (TextView) view.findViewById(R.id.story_content);
			SmartImageView img = (SmartImageView) view
					.findViewById(R.id.story_img);

			name.setText(Var.storyList.get(position).getName());
			img.setImageUrl(Var.storyList.get(position).getImg());
			if (!(Var.storyList.get(position).getContent().trim().equals("")))
				content.setText(Var.storyList.get(position).getContent());
			((ViewPager) collection).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so pages are rebuilt from Var.storyList after a restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

}
