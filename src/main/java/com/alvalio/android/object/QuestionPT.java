package com.alvalio.android.object;

/**
 * One tip of the tips room: its title, its content (empty until fetched) and its server id.
 */
public class QuestionPT {
	private String question;
	private String content;
	private int id;

	public QuestionPT(String question, String content, int id) {
		this.question = question;
		this.content = content;
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public String getContent() {
		return content;
	}

	/**
	 * The only mutable field: content is set once the tip is fetched, while the title and id stay
	 * fixed.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public int getId() {
		return id;
	}
}
