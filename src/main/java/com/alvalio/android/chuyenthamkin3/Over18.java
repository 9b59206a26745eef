/*
 * Age gate: confirming 18 or older opens SanSang on the first run, as flagged by
 * Var.store.isFirst, and Menu after that, while declining shows a message whose only button leads
 * to Exit.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvalio.android.object.Var;

public class Over18 extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.over18);
		
		findViewById(R.id.bt_tren18).setOnClickListener(this);
		findViewById(R.id.bt_duoi18).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_tren18:
			// The flag is cleared before leaving, so later confirmations go straight to Menu.
			if(Var.store.isFirst()){
				Var.store.setFirst(false);
				finish();
				startActivity(new Intent(Over18.this, SanSang.class));
			}
			else {
				finish();
				startActivity(new Intent(Over18.this, Menu.class));
			}
			break;
		case R.id.bt_duoi18:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage("Xin lỗi, nội dung của ứng dụng liên quan đến vấn đề người lớn. Hẹn gặp lại bạn vào sinh nhật thứ 18 ^^");
	    	alert.setNegativeButton("Thoát",new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int whichButton) {	
					   finish();
				  	   startActivity(new Intent(Over18.this, Exit.class));
				   }
			});
	    	// Not cancelable, so the under-18 path cannot go back to the gate; the only button
	    	// leads to Exit.
	    	alert.setCancelable(false);
	    	alert.show();
			break;
		}
	}
}
