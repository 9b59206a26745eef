/*
 * Tests the consultation room end to end. openRoom goes from Menu to PhongTuVan and waits for at
 * least three questions. open taps a question by its text and waits for the TraLoiTuVan screen to
 * load. signIn fills the login dialog and waits for the reply's toast. Positions are looked up in
 * Var.tuvanList, so that list must be in the same order as the rows shown. The tests cover
 * answered and unanswered questions, signing in before asking, a send that fails and is retried,
 * and the answers room.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalio.android.object.Var;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {
	static PhongTuVan openRoom() {
		Menu menu = App.menu();
		menu.findViewById(R.id.bt_tuvan).performClick();
		PhongTuVan room = (PhongTuVan) App.next(menu);
		App.waitFor(() -> ((ListView) room.findViewById(R.id.list_tuvan)).getCount() >= 3);
		return room;
	}

	/**
	 * A linear search by content; the index found is used as the ListView position. A text not in
	 * the list fails the test instead of returning -1.
	 */
	static int position(String question) {
		for (int i = 0; i < Var.tuvanList.size(); i++)
			if (Var.tuvanList.get(i).getContent().equals(question))
				return i;
		throw new AssertionError("not listed: " + question);
	}

	/** Taps a question of a list and returns the answer screen it opens, once loaded. */
	static TraLoiTuVan open(SuperActivity screen, int listId, String question) {
		((ListView) screen.findViewById(listId)).performItemClick(null, position(question), 0);
		TraLoiTuVan answer = (TraLoiTuVan) App.next(screen);
		// The wait ends when a dialog that is not a ProgressDialog is showing, as for an
		// unanswered question, or when the answer text is filled in; a ProgressDialog alone means
		// the answer is still loading.
		App.waitFor(() -> App.dialog().isShowing() && !(App.dialog() instanceof ProgressDialog) || answer.ct.getText().length() > 0);
		return answer;
	}

	@Test
	public void roomListsQuestionsAndOpensAnswers() {
		PhongTuVan room = openRoom();
		assertTrue(App.rows((ListView) room.findViewById(R.id.list_tuvan)).contains("Bao lâu nên đi khám sức khỏe sinh sản một lần?"));

		TraLoiTuVan answered = open(room, R.id.list_tuvan, "Tuổi dậy thì của nữ bắt đầu khi nào?");
		assertEquals("Thường trong khoảng 8 đến 13 tuổi, mỗi người mỗi khác.", answered.ct.getText().toString());
		assertEquals("lan", ((TextView) answered.findViewById(R.id.story_name)).getText().toString());

		TraLoiTuVan unanswered = open(room, R.id.list_tuvan, "Kinh nguyệt không đều có sao không?");
		assertEquals("Câu hỏi này chưa được trả lời", App.message(App.dialog()));
		App.press(App.dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(unanswered.isFinishing());
	}

	static AlertDialog signIn(String username, String password) {
		AlertDialog login = App.dialog();
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		// The toast count taken before the press lets the wait notice the new toast that the reply
		// shows, whether the sign-in is accepted or refused.
		int toasts = ShadowToast.shownToastCount();
		App.press(login, DialogInterface.BUTTON_POSITIVE);
		App.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return login;
	}

	@Test
	public void askingNeedsSignInAndTheSentQuestionIsListed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PhongTuVan first = openRoom();
		first.findViewById(R.id.bt_nhapcauhoi).performClick();
		assertEquals("Bạn cần đăng nhập để sử dụng chức năng này", App.message(App.dialog()));
		App.press(App.dialog(), DialogInterface.BUTTON_POSITIVE);

		// A wrong password gives a refusal toast and a fresh login dialog in place of the one
		// pressed.
		AlertDialog login = signIn("demo", "sai mat khau");
		assertEquals("Sai tên đăng nhập hoặc mật khẩu", ShadowToast.getTextOfLatestToast());
		assertNotSame(login, App.dialog());
		assertTrue(App.dialog().isShowing());

		signIn("hùng", "matkhau456");
		assertEquals("Chào mừng hùng!", ShadowToast.getTextOfLatestToast());
		// After a successful sign-in nothing exists at this external-storage path, even though
		// storage was set to mounted at the start.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/FMA/info.and").exists());

		// The account is kept, so the room opened again asks for the question at once.
		PhongTuVan room = (PhongTuVan) App.open(new Intent(first, PhongTuVan.class));
		room.findViewById(R.id.bt_nhapcauhoi).performClick();
		AlertDialog ask = App.dialog();
		String question = "Câu hỏi thử lúc " + System.nanoTime();
		((EditText) ask.findViewById(R.id.cauhoi)).setText(question);
		// A send that fails says so and offers to send the same question again.
		App.stub("stub/down?on=1");
		try {
			// The send happens while the server is down; the latest toast is still the welcome, so
			// no success toast was shown for it.
			App.press(ask, DialogInterface.BUTTON_POSITIVE);
			App.waitFor(() -> App.message(App.dialog()).equals("Không kết nối được đến server. Bạn có muốn thử lại?"));
			assertEquals("Chào mừng hùng!", ShadowToast.getTextOfLatestToast());
		} finally {
			App.stub("stub/down?on=0");
		}
		// Retrying with the server back sends the same text, which then appears in the list with a
		// success toast and the signed-in username as the one who asked.
		App.press(App.dialog(), DialogInterface.BUTTON_POSITIVE);
		App.waitFor(() -> App.rows((ListView) room.findViewById(R.id.list_tuvan)).contains(question));
		assertEquals("Gửi câu hỏi thành công", ShadowToast.getTextOfLatestToast());
		assertEquals("hùng", Var.tuvanList.get(position(question)).getQuestion());
	}

	@Test
	public void answersRoomListsOpensAnswersAndLeadsToTheRoom() {
		PhongTuVan room = openRoom();
		// bt_traloithacmac opens the answers screen from the room; its bt_phongthacmac button
		// later finishes that screen and reopens PhongTuVan.
		room.findViewById(R.id.bt_traloithacmac).performClick();
		TraLoiThacMac answers = (TraLoiThacMac) App.next(room);
		assertTrue(App.rows((ListView) answers.findViewById(R.id.list_tuvan)).contains("Tuổi dậy thì của nữ bắt đầu khi nào?"));

		TraLoiTuVan answer = open(answers, R.id.list_tuvan, "Bao lâu nên đi khám sức khỏe sinh sản một lần?");
		assertEquals("Nên khám định kỳ mỗi năm một lần.", answer.ct.getText().toString());

		answers.findViewById(R.id.bt_phongthacmac).performClick();
		assertTrue(answers.isFinishing());
		assertTrue(App.next(answers) instanceof PhongTuVan);
	}
}
