/*
 * Lists consultation questions from Var.tuvanList. With three or more items already loaded the
 * list is shown at once. Otherwise initCategory downloads it, or the network dialog is shown when
 * offline. The download runs in an AsyncTask that replaces Var.tuvanList, and onPostExecute then
 * calls onDownloadFinish through listener. That method binds the adapter and offers a retry when
 * fewer than three items arrived. Tapping a row stores its position and question in Var and opens
 * TraLoiTuVan.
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
import android.widget.ImageButton;
import android.widget.ListView;

import com.alvalio.android.adapter.ListTuvanAdapter;
import com.alvalio.android.download.IDowloadListener;
import com.alvalio.android.object.Var;
import com.alvalio.android.utils.XMLParser;

public class TraLoiThacMac extends SuperActivity implements IDowloadListener {
	ListTuvanAdapter arrayAdapter;
	/**
	 * Points at this activity, so the anonymous task can call back to it.
	 */
	IDowloadListener listener;
	ListView list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traloithacmac);
		listener = this;
		// Three items is the threshold for treating the list as loaded. The same check at the end
		// of onDownloadFinish decides whether to offer a retry.
		if(Var.tuvanList.size() >=3)
		{
			onDownloadFinish();
		}
		else
		{
			if(isOnline())
			{
				initCategory();
			}
			else
			{
				showNetworkDialog();
			}
		}
		ImageButton phongthacmac = (ImageButton) findViewById(R.id.bt_phongthacmac);
		phongthacmac.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(TraLoiThacMac.this, PhongTuVan.class));
			}
		});
	}
	
	/**
	 * requestCode and resultCode are ignored, so any child activity returning here reruns the
	 * online check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from the network picker: load as onCreate does.
		if(isOnline())
			initCategory();
		else
			showNetworkDialog();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to Menu instead of the previous screen. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finish();
			startActivity(new Intent(this, Menu.class));
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDownloadFinish() {
		try
		{
			
			arrayAdapter = new ListTuvanAdapter(this, R.layout.listview_tuvan, Var.tuvanList);
			
	        list = (ListView) findViewById(R.id.list_tuvan);
	        list.setAdapter(arrayAdapter);
	        // funStoryID keeps the row set by the click handler below, so the list reopens
	        // scrolled to the last tapped question.
	        list.setSelection(Var.funStoryID);
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        		Var.funStoryID = position;
	        		Var.tuvanName = Var.tuvanList.get(position).getQuestion();
	        		startActivity(new Intent(TraLoiThacMac.this, TraLoiTuVan.class));
	        	}
	        	
	        });
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// This runs even after an exception above. Any list under three items, including an empty
		// one, raises the retry dialog.
		if(Var.tuvanList.size() < 3)
		{
			onDownloadError();
		}
	}

	@Override
	public void onDownloadError() {
		// Posted to the UI thread so the dialog can be built whichever thread calls this.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				createRetryMessage();
			}

		});
	}
	
public void createRetryMessage()
{
	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    alert.setMessage("Không kết nối được đến server. Bạn có muốn thử lại?");
   
    alert.setPositiveButton("Có", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {

    	  // Retry reruns the whole download, spinner included.
    	  initCategory();
    	  
      }
    });
    alert.setNegativeButton("Không", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {

    	  finish();
  		  startActivity(new Intent(TraLoiThacMac.this, Exit.class));
      }
    });
    alert.setCancelable(true);
    alert.show();
}
	
	public void initCategory() {
		// An AsyncTask has to be created and executed on the UI thread, so this wrapper lets
		// initCategory be called from anywhere.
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
						protected String doInBackground(Void... params) {
							try {
								// If this throws, Var.tuvanList keeps its old value and the task
								// still returns. onPostExecute then runs, and the size check in
								// onDownloadFinish offers the retry.
								Var.tuvanList = XMLParser.getTuVanList("http://services.example:8080/services/thamkin/listQuestion?size=320x240&pageIndex=0&pageSize=10&type=2");
								
							} catch (Exception e) {
								e.printStackTrace();
								
							}
							return "";
						}

						@Override
						protected void onPostExecute(String result) {

							// onDownloadFinish runs before the spinner is closed. dismissDialog
							// throws if dialog 0 was never shown, hence the catch.
							listener.onDownloadFinish();
							try {
								dismissDialog(0);
								
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}.execute();
				} catch (Exception e) {
					// Reached only if creating or starting the task fails. Failed downloads inside
					// doInBackground go through the size check instead.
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
