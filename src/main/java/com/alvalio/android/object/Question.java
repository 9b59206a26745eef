package com.alvalio.android.object;

/**
 * One quiz question: four answers (an empty one is hidden), the right answer da (1 to 4), the
 * explanation lygiai and the answer the user chose (0 while nothing is chosen).
 */
public class Question {
	public boolean isUsed = false;
	private String question, da1, da2, da3, da4, lygiai;
	/**
	 * Counted from 1, so a da of 1 names da1, which is why QuizTest clicks ANSWERS[da - 1].
	 */
	private int da;
	private int choose = 0;

	public Question(String question, String da1, String da2, String da3, String da4, int da, String lygiai) {
		this.question = question;
		this.da1 = da1;
		this.da2 = da2;
		this.da3 = da3;
		this.da4 = da4;
		this.da = da;
		this.lygiai = lygiai;
	}

	public String getQuestion() {
		return question;
	}

	public String getDa1() {
		return da1;
	}

	public String getDa2() {
		return da2;
	}

	public String getDa3() {
		return da3;
	}

	public String getDa4() {
		return da4;
	}

	public int getDa() {
		return da;
	}

	public String getLygiai() {
		return lygiai;
	}

	public int getChoose() {
		return choose;
	}

	/**
	 * Any int is stored, but only 1 to 4 name an answer, and 0 means nothing is chosen.
	 */
	public void setChoose(int choose) {
		this.choose = choose;
	}
}
