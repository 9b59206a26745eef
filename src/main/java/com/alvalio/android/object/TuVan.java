package com.alvalio.android.object;

/**
 * One question of the consultation room: its text (content), who asked it (question) and its
 * server id.
 */
public class TuVan {
	private String content;
	private String question;
	private int id;

	/**
	 * The argument order is content then question, the reverse of QuestionPT's constructor.
	 */
	public TuVan(String content, String question, int id) {
		this.content = content;
		this.question = question;
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public String getQuestion() {
		return question;
	}

	public int getId() {
		return id;
	}
}
