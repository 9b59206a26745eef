/*
 * Second step of the age gate: onCreate sets both buttons' listener to this activity, and onClick
 * finishes the screen, then starts Menu for bt_sansang or Exit for bt_dekhikhac.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shown once after the first age confirmation: ready continues into Menu, another time exits.
 */
public class SanSang extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sansang);

		findViewById(R.id.bt_sansang).setOnClickListener(this);
		findViewById(R.id.bt_dekhikhac).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sansang:
			// finish() only marks this screen to close, so the next activity still starts and Back
			// does not return here.
			finish();
			startActivity(new Intent(SanSang.this, Menu.class));
			break;
		case R.id.bt_dekhikhac:
			finish();
			startActivity(new Intent(SanSang.this, Exit.class));
			break;
		}
	}
}
