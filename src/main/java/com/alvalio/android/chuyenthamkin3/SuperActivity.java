/*
 * Base activity with helpers shared by the app's screens. It tracks one progress dialog in
 * progressDialog, which showProgress, dismissProgress and onCreateDialog id 0 all create or clear.
 * It also checks connectivity and builds the exit, network and purchase dialogs. The purchase
 * dialog is kept in the protected dialog field, which the buttons wired by initPurchaseButton
 * dismiss. The network dialog's positive button opens the Wi-Fi picker with request code 0, and
 * subclasses act on the return in onActivityResult.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvalio.android.object.Var;
import com.alvalio.android.utils.CPurchase;

import java.util.ArrayList;

public class SuperActivity extends Activity {
	/**
	 * Assigned only by showPurchaseDialog and null until then. The purchase button handlers
	 * dismiss whatever it holds.
	 */
	protected Dialog dialog ;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	protected void onResume() {
		super.onResume();
		
	}
	
	public void onPause() {
		super.onPause();

	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	// show progress bar
	public void showProgress(String message) {
		// A null message does nothing. Otherwise any open progress dialog is closed first, so only
		// one is tracked. Exceptions from building or showing it are swallowed.
		try {
			if (message != null) {
				dismissProgress();
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(message);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		} catch (Exception e) {
		}
	}
	// hide progress
	public void dismissProgress() {
		try {
			// Clearing the field makes a repeated call a no-op.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Id 0 builds the spinner into the shared progressDialog field, so dismissProgress can also
	 * close it. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			dialog = progressDialog;
			break;
		}
		return dialog;
	}
	
	
	
	/**
	 * Linear scan where an empty list gives false. Each element is unboxed for the comparison, so
	 * a null element would throw.
	 */
	public boolean isBelongIntArray(ArrayList<Integer> array, int one){
		for(int x : array){
			if(one == x)
				return true;
		}
		return false;
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // No active network gives null. A network that exists but is not connected also counts as
	    // offline.
	    return netInfo != null && netInfo.isConnected();
	}
	
	public void createExitMessage()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    alert.setMessage("Bạn có thực sự muốn thoát ứng dụng?");
	   
	    // Yes finishes this activity and then kills the whole process, ending every activity of
	    // the app at once. No has an empty handler, so the button only closes the dialog.
	    alert.setPositiveButton("Có", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int whichButton) {

	    	  finish();
	    	  System.gc(); 
	    	  android.os.Process.killProcess(android.os.Process.myPid());
	    	  
	      }
	    });
	    alert.setNegativeButton("Không", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int whichButton) {

	    	  
	      }
	    });
	    alert.setCancelable(true);
	    alert.show();
	}
	
	public void showPurchaseDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    // The counts are read from Var.store when the dialog is built, so it reads as visited over
	    // maximum, for example 10/10.
	    alert.setMessage("Bạn đã xem " + Var.store.getVisited() +"/" + Var.store.getMaxVisit() + " lượt xem." +
	    		" Bạn có muốn mua thêm lượt xem để sử dụng ứng dụng miễn phí?");
	   
	    LayoutInflater inflater = getLayoutInflater();
		final View dialoglayout = inflater.inflate(R.layout.purchase,
		                               (ViewGroup) findViewById(R.id.dialog_layout_root));
		alert.setView(dialoglayout);
		
		
		
		// This is the only dialog button, and it leaves for Exit. Because the dialog is not
		// cancelable, this button or a purchase button is the only way out.
		alert.setPositiveButton("Để khi khác", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		    	  finish();
		    	  startActivity(new Intent(getBaseContext(), Exit.class));
		      }
		});
		
		
		dialog = alert.create();
		dialog.setCancelable(false);
		dialog.show();
		
		// The buttons are wired after the dialog field is assigned, because their handlers dismiss
		// that field.
		initPurchaseButton(dialoglayout, this);
		
	}
	
	/**
	 * Each of the three buttons dismisses the purchase dialog, stores its own order code (5, 6 or
	 * 7) in Var.store, then passes ctx to CPurchase.checkPurchase.
	 */
	public void initPurchaseButton(View dialoglayout, final Context ctx){
		Button sms5000 = (Button) dialoglayout.findViewById(R.id.sms5000);
		sms5000.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Var.store.setOrder(5);
				CPurchase.checkPurchase(ctx);
			}
		});
		Button sms10000 = (Button) dialoglayout.findViewById(R.id.sms10000);
		sms10000.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Var.store.setOrder(6);
				CPurchase.checkPurchase(ctx);
			}
		});
		Button sms15000 = (Button) dialoglayout.findViewById(R.id.sms15000);
		sms15000.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Var.store.setOrder(7);
				CPurchase.checkPurchase(ctx);
			}
		});
	}
	
	public void showNetworkDialog()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    alert.setTitle("Không có kết nối mạng");
	    alert.setMessage("Phần mềm cần có kết nối mạng để cập nhật thông tin. Bạn có muốn kết nối mạng?");
	   
	    alert.setPositiveButton("Có", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int whichButton) {
	    	  dialog.dismiss();
	    	  // Opens the system Wi-Fi picker; this activity stays alive underneath, and its
	    	  // onActivityResult starts the download again when the user comes back.
	    	  startActivityForResult(new Intent(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK), 0);
	      }
	    });
	    // Declining closes this activity and kills the process. The dialog cannot be cancelled, so
	    // one of the two choices must be taken.
	    alert.setNegativeButton("Không", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int whichButton) {
	    	dialog.dismiss();
	    	finish();
	    	System.gc(); 
	  	  	android.os.Process.killProcess(android.os.Process.myPid());
	      }
	    });
	    alert.setCancelable(false);
	    alert.show();
	}
	
	/**
	 * One dialog at a time: showProgress and onCreateDialog both overwrite this reference.
	 */
	private ProgressDialog progressDialog;
}
