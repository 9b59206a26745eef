/*
 * Runs a ten-question quiz. onCreate parses the question bank from khamphabanthan.xml into
 * Var.kpList, initQList draws one question from each block of ten into Var.qList, and the first
 * question is drawn on screen. Radio clicks store the picked answer on the current question. The
 * continue button opens a non-cancelable verdict dialog built by createResultAlert; its button
 * moves Var.curQuestion on and redraws, or after the last question opens KetQua. The score lives
 * in the static Var.trueItem, which onCreate resets along with Var.curQuestion before the
 * questions are drawn.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalio.android.object.Var;
import com.alvalio.android.utils.XMLParser;

import java.util.ArrayList;
import java.util.Random;

public class KhamPhaBanThan extends Activity implements View.OnClickListener {
	/**
	 * Exit-confirmation dialog, kept so the menu key can dismiss it; it stays null until the back
	 * key first shows it.
	 */
	AlertDialog dlg;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.khamphabanthan);	
		findViewById(R.id.bt_tieptuc).setOnClickListener(this);
		findViewById(R.id.a).setOnClickListener(this);
		findViewById(R.id.b).setOnClickListener(this);
		findViewById(R.id.c).setOnClickListener(this);
		findViewById(R.id.d).setOnClickListener(this);
		
		// Resets the static quiz state before the draw, since Var outlives this activity and would
		// otherwise carry the score and position of an earlier run.
		Var.trueItem = 0;
	    Var.curQuestion = 0;
	    
	    try {
			// Any failure from here on, in parsing or in indexing the lists, is caught below and
			// only printed, and the question and answer views are then not filled by this code.
			Var.kpList = XMLParser.getQList("khamphabanthan.xml", KhamPhaBanThan.this);		
			//Random
			initQList();
			
			((RadioGroup) findViewById(R.id.answergroup)).clearCheck();
			((TextView) findViewById(R.id.khampha_cauhoi)).setText(Var.qList.get(Var.curQuestion).getQuestion());
			((RadioButton) findViewById(R.id.a)).setText(Var.qList.get(Var.curQuestion).getDa1());
			((RadioButton) findViewById(R.id.b)).setText(Var.qList.get(Var.curQuestion).getDa2());
			((RadioButton) findViewById(R.id.c)).setText(Var.qList.get(Var.curQuestion).getDa3());
			((RadioButton) findViewById(R.id.d)).setText(Var.qList.get(Var.curQuestion).getDa4());
			// An empty answer string hides its radio button, so a question with fewer than four
			// answers shows only the options it has; the same four checks run again after each
			// advance.
			if(Var.qList.get(Var.curQuestion).getDa1().equals(""))
				findViewById(R.id.a).setVisibility(View.GONE);
			else
				findViewById(R.id.a).setVisibility(View.VISIBLE);
			if(Var.qList.get(Var.curQuestion).getDa2().equals(""))
				findViewById(R.id.b).setVisibility(View.GONE);
			else
				findViewById(R.id.b).setVisibility(View.VISIBLE);
			if(Var.qList.get(Var.curQuestion).getDa3().equals(""))
				findViewById(R.id.c).setVisibility(View.GONE);
			else
				findViewById(R.id.c).setVisibility(View.VISIBLE);
			if(Var.qList.get(Var.curQuestion).getDa4().equals(""))
				findViewById(R.id.d).setVisibility(View.GONE);
			else
				findViewById(R.id.d).setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
			e.printStackTrace();
		}			  
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		// Back and menu return true, so the system default for back (finishing the activity) does
		// not run; back asks first before leaving for Menu.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			showMenuDialog();	
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			if (dlg != null)
				dlg.dismiss();
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a:
			// Answers are numbered 1 to 4 in button order and are compared with getDa() when the
			// verdict is shown.
			Var.qList.get(Var.curQuestion).setChoose(1);
			break;
		case R.id.b:
			Var.qList.get(Var.curQuestion).setChoose(2);
			break;
		case R.id.c:
			Var.qList.get(Var.curQuestion).setChoose(3);
			break;
		case R.id.d:
			Var.qList.get(Var.curQuestion).setChoose(4);
			break;
		case R.id.bt_tieptuc:
			// A choice of 0 means no answer was recorded for this question, so the user is told to
			// pick one and no verdict dialog opens.
			if(Var.qList.get(Var.curQuestion).getChoose() == 0){
				Toast.makeText(KhamPhaBanThan.this, "Bạn cần phải lựa chọn câu trả lời", Toast.LENGTH_SHORT).show();
			}else{
				// Every question, the last one included, gets its answer dialog; the dialog after the
				// last one opens KetQua.
				createResultAlert();
			}
			break;
		}
	}
	
	private AlertDialog.Builder alert;
	public void createResultAlert(){
		alert = new AlertDialog.Builder(KhamPhaBanThan.this);
		// The answer counts as correct when the stored choice equals getDa(); for example, picking
		// c stores 3, and a getDa() of 3 gives the Đúng title and one more point in Var.trueItem.
		if(Var.qList.get(Var.curQuestion).getChoose() == Var.qList.get(Var.curQuestion).getDa()){
			alert.setTitle("Đúng");
			Var.trueItem++;
		}else {
			alert.setTitle("Sai");
		}
		// The explanation text is shown whether the answer was right or wrong.
		alert.setMessage(Var.qList.get(Var.curQuestion).getLygiai());  		
		//Add listener
		alert.setPositiveButton("Tiếp tục",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// After the last question's dialog the quiz ends and KetQua shows the score.
				if(Var.curQuestion >= Var.qList.size() - 1) {
					finish();
					startActivity(new Intent(KhamPhaBanThan.this, KetQua.class));
					return;
				}
				Var.curQuestion++;
				((RadioGroup) findViewById(R.id.answergroup)).clearCheck();
				((TextView) findViewById(R.id.khampha_cauhoi)).setText(Var.qList.get(Var.curQuestion).getQuestion());
				((TextView) findViewById(R.id.title_cauhoi)).setText("Câu hỏi " + (Var.curQuestion+1));
				((RadioButton) findViewById(R.id.a)).setText(Var.qList.get(Var.curQuestion).getDa1());
				((RadioButton) findViewById(R.id.b)).setText(Var.qList.get(Var.curQuestion).getDa2());
				((RadioButton) findViewById(R.id.c)).setText(Var.qList.get(Var.curQuestion).getDa3());
				((RadioButton) findViewById(R.id.d)).setText(Var.qList.get(Var.curQuestion).getDa4());
				
				if(Var.qList.get(Var.curQuestion).getDa1().equals(""))
					findViewById(R.id.a).setVisibility(View.GONE);
				else
					findViewById(R.id.a).setVisibility(View.VISIBLE);
				if(Var.qList.get(Var.curQuestion).getDa2().equals(""))
					findViewById(R.id.b).setVisibility(View.GONE);
				else
					findViewById(R.id.b).setVisibility(View.VISIBLE);
				if(Var.qList.get(Var.curQuestion).getDa3().equals(""))
					findViewById(R.id.c).setVisibility(View.GONE);
				else
					findViewById(R.id.c).setVisibility(View.VISIBLE);
				if(Var.qList.get(Var.curQuestion).getDa4().equals(""))
					findViewById(R.id.d).setVisibility(View.GONE);
				else
					findViewById(R.id.d).setVisibility(View.VISIBLE);
			}
		}); 				
		// Not cancelable, so the only way out of the verdict is the button that moves the quiz on.
		alert.setCancelable(false);
		//show dialog
		alert.show(); 
	}
	
	/**
	 * Picks ten questions, one from each consecutive block of ten in Var.kpList; for example, i=3
	 * with ran=7 takes index 37. kpList therefore needs at least 100 entries, or get throws, which
	 * onCreate catches. The draw uses the shared generator Var.r.
	 */
	public void initQList(){
    	Var.qList = new ArrayList<>();
    	int ran;
    	for (int i = 0; i < 10; i++) {
    		ran = getRandom(Var.r, 0, 9);
    		Var.qList.add(Var.kpList.get(i*10 + ran));
		}
    }
	
	public static int getRandom(Random r, int start, int end) {
		// For start 0 and end 9 the range is 10. nextDouble() lies in [0,1), so a draw of 0.73
		// gives 7.3, cast down to 7, and the result stays within 0..9 inclusive.
		int range = Math.abs(end - start + 1);
		// compute a fraction of the range, 0 <= frac < range
		long fraction = (long) (range * r.nextDouble());
		return (int) (fraction + start);
	 }
	
	public void showMenuDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(KhamPhaBanThan.this);
		builder.setMessage("Bạn có chắc là muốn thoát ra menu?");
		builder.setPositiveButton("Có", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int whichButton) {
				  // The quiz is finished before Menu starts, so it does not remain on the back
				  // stack; the Không button only closes the dialog.
				  finish();
				  startActivity(new Intent(KhamPhaBanThan.this, Menu.class));		
			   }
		});		
		builder.setNegativeButton("Không", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int whichButton) {
				   
			   }
		});			
		dlg = builder.create();
		dlg.show();
	}
}
