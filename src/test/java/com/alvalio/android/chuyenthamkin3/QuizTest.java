/*
 * Tests the quiz. openQuiz reaches KhamPhaBanThan from Menu. answer picks an option by its 1-based
 * number, continues, presses the judging dialog and returns its title. Questions come from
 * Var.qList, and the score and medals KetQua shows follow Var.trueItem.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvalio.android.object.Question;
import com.alvalio.android.object.Var;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	/**
	 * Indexes 0 to 3 stand for answers 1 to 4, the same numbering as Question.getDa, so an answer
	 * n is clicked as ANSWERS[n - 1].
	 */
	static final int[] ANSWERS = { R.id.a, R.id.b, R.id.c, R.id.d };

	static KhamPhaBanThan openQuiz() {
		Menu menu = App.menu();
		menu.findViewById(R.id.bt_khampha).performClick();
		return (KhamPhaBanThan) App.next(menu);
	}

	/** Picks an answer, continues, and returns the title of the dialog that judges it. */
	static String answer(KhamPhaBanThan quiz, int choice) {
		quiz.findViewById(ANSWERS[choice - 1]).performClick();
		quiz.findViewById(R.id.bt_tieptuc).performClick();
		AlertDialog judged = App.dialog();
		String title = String.valueOf(shadowOf(judged).getTitle());
		App.press(judged, DialogInterface.BUTTON_POSITIVE);
		return title;
	}

	@Test
	public void tenRightAnswersEndOnAFullScore() {
		KhamPhaBanThan quiz = openQuiz();
		// Continuing with no answer chosen only shows a toast and stays on the first question.
		quiz.findViewById(R.id.bt_tieptuc).performClick();
		assertEquals("Bạn cần phải lựa chọn câu trả lời", ShadowToast.getTextOfLatestToast());

		for (int i = 0; i < 10; i++) {
			Question q = Var.qList.get(i);
			assertEquals(q.getQuestion(), ((TextView) quiz.findViewById(R.id.khampha_cauhoi)).getText().toString());
			// Option d is hidden whenever the fourth answer is empty.
			assertEquals(q.getDa4().isEmpty() ? View.GONE : View.VISIBLE, quiz.findViewById(R.id.d).getVisibility());
			assertEquals("Đúng", answer(quiz, q.getDa()));
		}
		// After the tenth judged answer the quiz starts KetQua on its own.
		KetQua score = (KetQua) App.next(quiz);
		assertEquals("100%", ((TextView) score.findViewById(R.id.percent)).getText().toString());
		assertEquals("Bạn đúng là giáo sư!", ((TextView) score.findViewById(R.id.result)).getText().toString());
		assertEquals(View.VISIBLE, score.findViewById(R.id.image5).getVisibility());
	}

	@Test
	public void wrongAnswerIsSaiAndScoreShowsMedalsByBand() {
		KhamPhaBanThan quiz = openQuiz();
		// getDa() % 2 + 1 always differs from the right answer: 1 gives 2, 2 gives 1, 3 gives 2
		// and 4 gives 1.
		assertEquals("Sai", answer(quiz, Var.qList.get(0).getDa() % 2 + 1));
		assertEquals(0, Var.trueItem);
		assertEquals("Câu hỏi 2", ((TextView) quiz.findViewById(R.id.title_cauhoi)).getText().toString());

		int[] scores = { 2, 3, 6, 8 };
		int[] medals = { 1, 2, 3, 4 };
		int[] images = { R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5 };
		for (int s = 0; s < scores.length; s++) {
			// Setting Var.trueItem directly gives a score without answering; for example 6 shows
			// 60% and three medals, and the bands are 2→1, 3→2, 6→3, 8→4 (with 10→5 in the
			// full-score test).
			Var.trueItem = scores[s];
			KetQua score = (KetQua) App.open(new Intent(quiz, KetQua.class));
			assertEquals(scores[s] + "0%", ((TextView) score.findViewById(R.id.percent)).getText().toString());
			for (int i = 0; i < images.length; i++)
				assertEquals(i < medals[s] ? View.VISIBLE : View.GONE, score.findViewById(images[i]).getVisibility());
		}
	}
}
