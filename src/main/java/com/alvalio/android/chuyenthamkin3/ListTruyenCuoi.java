/*
 * Shows the story list held in the static Var.storyList, downloading it first when fewer than
 * three stories are held. onCreate, onActivityResult and the retry dialog all call initCategory.
 * Its AsyncTask shows progress dialog 0, fetches the list into Var.storyList in the background,
 * then calls onDownloadFinish through the listener field. onDownloadFinish binds the list, and if
 * it still holds fewer than three stories it reports an error through onDownloadError, which posts
 * the retry dialog on the UI thread.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvalio.android.adapter.ListFunStoryAdapter;
import com.alvalio.android.download.IDowloadListener;
import com.alvalio.android.object.Var;
import com.alvalio.android.utils.XMLParser;

public class ListTruyenCuoi extends SuperActivity implements IDowloadListener{
	ListView list;
	/**
	 * Holds this activity so the anonymous task classes in initCategory can reach the
	 * IDowloadListener callbacks.
	 */
	IDowloadListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listtruyencuoi);				
		listener = this;
		// Three or more stories already in the shared list count as loaded, so the list is shown
		// without a download; otherwise isOnline() decides between fetching and showNetworkDialog.
		if(Var.storyList.size() >= 3)
			onDownloadFinish();
		else if (isOnline()) {
			initCategory();
		}else{
			showNetworkDialog();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from the network picker: load as onCreate does.
		if (isOnline())
			initCategory();
		else
			showNetworkDialog();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back always returns to Menu, finishing this screen first, and the key is consumed.
			finish();
			startActivity(new Intent(ListTruyenCuoi.this, Menu.class));
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	ListFunStoryAdapter arrayAdapter;
	@Override
	public void onDownloadFinish() {
		try {
			arrayAdapter = new ListFunStoryAdapter(this, R.layout.listview_truyencuoi, Var.storyList);						
			list = (ListView) findViewById(R.id.list_truyencuoi);		
			list.setAdapter(arrayAdapter);	
			// Scrolls back to the story last opened, since the click handler below stores its
			// index in Var.funStoryID before TruyenCuoi starts.
			list.setSelection(Var.funStoryID);
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int index, long arg3) {
					Var.funStoryID = index;
					startActivity(new Intent(ListTruyenCuoi.this, TruyenCuoi.class));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The size check also detects failure: a download that threw leaves the list unchanged,
		// and a list still under three stories leads to the retry prompt.
		if(Var.storyList.size() < 3)
			onDownloadError();
	}

	//a listener if server can't be connected
	@Override
	public void onDownloadError() {
		// Posted to the UI thread so the dialog is built there even when this callback runs on
		// another thread.
		runOnUiThread(new Runnable(){
			public void run(){
				createRetryMessage();
			}
		});
	}
	
	public void createRetryMessage(){
		AlertDialog.Builder alert = new AlertDialog.Builder(ListTruyenCuoi.this);
		alert.setMessage("Không kết nối được đến server. Bạn có muốn thử lại?");
		alert.setPositiveButton("Có",new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int whichButton) {
				   //Retry to connecting
				   	initCategory();
			   }
		});
		alert.setNegativeButton("Không",new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int whichButton) {
				  finish();
				  startActivity(new Intent(ListTruyenCuoi.this, Exit.class));
			   }
		});
		alert.setCancelable(true);
		alert.show();
	}
	
	//Get information from server;
	public void initCategory(){	
		// The AsyncTask is created and executed inside a UI-thread Runnable, as the platform
		// expects AsyncTask to be started from the main thread.
		runOnUiThread(new Runnable(){
			public void run(){
				try {
					new AsyncTask<Void, Void, String>(){
						@Override
						protected void onPreExecute() {
							//show dialog to tell user to waiting
							showDialog(0);
						}
						
						@Override
						protected String doInBackground(Void... params) {
							try {
								// Exceptions are only printed, so onPostExecute still runs and
								// onDownloadFinish decides from the list size whether to offer a
								// retry.
								Var.storyList = XMLParser.getFunStoryList("http://stories.example:8080/fmabatchu-services/thamkin/getAll?type=2&platform=TruyenCuoiGioiTinh&size=320x240&pageIndex=0&pageSize=10000&gender=0");
							} catch (Exception e) {
								e.printStackTrace();
							}
							return "";
						}
						@Override
						protected void onPostExecute(String arg) {
							listener.onDownloadFinish();
							try {
								// dismissDialog throws if dialog 0 was not shown through
								// showDialog, so the error is caught and printed.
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
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
	}
}
