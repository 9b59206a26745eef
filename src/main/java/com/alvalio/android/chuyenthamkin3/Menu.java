/*
 * Main menu. Each section button finishes this activity and starts its section, the about button
 * shows an inflated dialog, and the share button sends a fixed text through the system chooser.
 * Leaving by the back key or the exit button goes to Exit only once Var.store reports a purchase;
 * until then showPurchaseDialog appears instead. The purchase dialog also appears on creation once
 * the visit count in Var.store reaches its maximum, and onResume calls CPurchase.checkPurchase
 * when the store holds an order and an SID.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvalio.android.object.Var;
import com.alvalio.android.utils.CPurchase;

public class Menu extends SuperActivity implements View.OnClickListener {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		
		findViewById(R.id.bt_biquyet).setOnClickListener(this);
		findViewById(R.id.bt_tuvan).setOnClickListener(this);
		findViewById(R.id.bt_truyencuoi).setOnClickListener(this);
		findViewById(R.id.bt_khampha).setOnClickListener(this);
		findViewById(R.id.bt_about).setOnClickListener(this);
		findViewById(R.id.bt_thoat).setOnClickListener(this);
		findViewById(R.id.bt_facebook).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// ACTION_SEND with type text/plain lets the chooser offer any app that accepts
				// shared text.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        		sharingIntent.setType("text/plain");
        		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
        				"http://appstore.example/applicationDetails.html?id=2873" +
        				" Ứng dụng chuyện thầm kín 2");
        		startActivity(Intent.createChooser(sharingIntent, "Share using"));
			}
		});
		// The check uses >=, so the dialog keeps appearing on every creation once the limit is
		// reached, not only at the exact count.
		if(Var.store.getVisited() >= Var.store.getMaxVisit())
			showPurchaseDialog();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back is consumed in both branches; without a purchase it never closes the menu and
			// only shows the purchase dialog.
			if(!Var.store.isPurchase())
				showPurchaseDialog();
			else {
				finish();
				startActivity(new Intent(this, Exit.class));
			}
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_biquyet:
			// finish() before startActivity keeps the menu off the back stack; ListTruyenCuoi and
			// KhamPhaBanThan come back by starting a new Menu.
			finish();
			startActivity(new Intent(Menu.this , PhongThe.class));
			break;
		case R.id.bt_tuvan:
			finish();
			startActivity(new Intent(Menu.this , PhongTuVan.class));
			break;
		case R.id.bt_truyencuoi:
			finish();
			startActivity(new Intent(Menu.this , ListTruyenCuoi.class));
			break;
		case R.id.bt_khampha:
			finish();
			startActivity(new Intent(Menu.this , KhamPhaBanThan.class));
			break;			
		case R.id.bt_about:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);						
	    	LayoutInflater inflater = getLayoutInflater();
	    	// The about layout is inflated and set as the dialog body; its one button only cancels
	    	// the dialog.
	    	View dialoglayout = inflater.inflate(R.layout.about,(ViewGroup) findViewById(R.id.dialog_layout_root));
	    	alert.setView(dialoglayout);
	    	alert.setNegativeButton("Thoát",new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int whichButton) {
					  dialog.cancel();	
				   }
			});
	    	alert.show();
			break;
		case R.id.bt_thoat:
			if(!Var.store.isPurchase())
				showPurchaseDialog();
			else {
				finish();
				startActivity(new Intent(this, Exit.class));
			}
				
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the menu, so an order other than 0 together with a non-empty SID
		// triggers CPurchase.checkPurchase each time.
		if (Var.store.getOrder() != 0 && !Var.store.getSID().equals(""))
			CPurchase.checkPurchase(this);
	}
}
