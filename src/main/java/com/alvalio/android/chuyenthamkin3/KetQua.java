/*
 * Shows the quiz result from Var.trueItem, the number of right answers: a message picked by score,
 * a percentage, and a row of images image1 to image5 sized to the score. The menu button and the
 * Back key both close this screen and open Menu. The share button sends the message as plain text
 * through a chooser.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alvalio.android.object.Var;

public class KetQua extends Activity {
	String message = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ketqua);

		TextView tv = (TextView) findViewById(R.id.result);
		TextView percent = (TextView) findViewById(R.id.percent);

		// Each score from 0 to 10 has its own message. Any other value falls to default and leaves
		// message empty, so both the label and the shared text would carry no message.
		switch (Var.trueItem) {
		case 0:
			message = "Trời ơi! Bạn còn không thông minh bằng học sinh tiểu học!";
			break;
		case 1:
			message = "Kiến thức quá kém!";
			break;
		case 2:
			message = "Kiến thức quá tầm thường! Chỉ trả lời được có vậy thôi sao?";
			break;
		case 3:
			message = "Chắc là chưa có người yêu?!";
			break;
		case 4:
			message = "Cần thực hành thêm để có kiến thức!";
			break;
		case 5:
			message = "Toàn là lý thuyết thôi, thiếu thực hành!";
			break;
		case 6:
			message = "Kiến thức tàm tạm!";
			break;
		case 7:
			message = "Chứng nhận “Quan hệ rộng”";
			break;
		case 8:
			message = "Toàn nghĩ chuyện bậy bạ :”>";
			break;
		case 9:
			message = "Hầy zà, pro quá à!";
			break;
		case 10:
			message = "Bạn đúng là giáo sư!";
			break;
		default:
			break;
		}

		// Ten questions, so each right answer is worth 10%.
		percent.setText(Var.trueItem * 10 + "%");
		// For example, trueItem 7 shows "70%" together with the case 7 message.
		tv.setText(message);

		findViewById(R.id.bt_menu)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// finish runs before Menu starts, so this screen does not stay on the back
						// stack.
						finish();
						startActivity(new Intent(KetQua.this, Menu.class));
					}
				});

		findViewById(R.id.bt_fb)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent sharingIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						// message is already set by the switch above, so the shared text carries
						// the same message shown on screen.
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_TEXT,
										"http://store.example/applicationDetails.html?id=2873"
												+ " Kết quả trắc nghiệm kiến thức phòng the của bạn: "
												+ message);
						startActivity(Intent.createChooser(sharingIntent,
								"Share using"));
					}
				});

		// The number of visible images grows with the score: 0–2 shows one, 3–4 two, 5–6 three,
		// 7–8 four, and default, which covers 9, 10 and anything else, shows all five. Every case
		// sets all five images, so none depends on the layout's defaults.
		switch (Var.trueItem) {
		case 0:
		case 1:
		case 2:
			findViewById(R.id.image1).setVisibility(View.VISIBLE);
			findViewById(R.id.image2).setVisibility(View.GONE);
			findViewById(R.id.image3).setVisibility(View.GONE);
			findViewById(R.id.image4).setVisibility(View.GONE);
			findViewById(R.id.image5).setVisibility(View.GONE);
			break;
		case 3:
		case 4:
			findViewById(R.id.image1).setVisibility(View.VISIBLE);
			findViewById(R.id.image2).setVisibility(View.VISIBLE);
			findViewById(R.id.image3).setVisibility(View.GONE);
			findViewById(R.id.image4).setVisibility(View.GONE);
			findViewById(R.id.image5).setVisibility(View.GONE);
			break;
		case 5:
		case 6:
			findViewById(R.id.image1).setVisibility(View.VISIBLE);
			findViewById(R.id.image2).setVisibility(View.VISIBLE);
			findViewById(R.id.image3).setVisibility(View.VISIBLE);
			findViewById(R.id.image4).setVisibility(View.GONE);
			findViewById(R.id.image5).setVisibility(View.GONE);
			break;
		case 7:
		case 8:
			findViewById(R.id.image1).setVisibility(View.VISIBLE);
			findViewById(R.id.image2).setVisibility(View.VISIBLE);
			findViewById(R.id.image3).setVisibility(View.VISIBLE);
			findViewById(R.id.image4).setVisibility(View.VISIBLE);
			findViewById(R.id.image5).setVisibility(View.GONE);
			break;
		default:
			findViewById(R.id.image1).setVisibility(View.VISIBLE);
			findViewById(R.id.image2).setVisibility(View.VISIBLE);
			findViewById(R.id.image3).setVisibility(View.VISIBLE);
			findViewById(R.id.image4).setVisibility(View.VISIBLE);
			findViewById(R.id.image5).setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Menu and returns true, so the key is consumed and super is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(KetQua.this, Menu.class));
			return true;
		}
		return super.onKeyDown(keyCode, event); // Sự kiện không được tiến hành
												// xử ly
	}
}
