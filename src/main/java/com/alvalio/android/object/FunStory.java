package com.alvalio.android.object;

/**
 * One story: its server id, name, content (empty until fetched) and image url.
 */
public class FunStory {
	private int id;
	private String name;
	private String content;
	private String img;

	public FunStory(int id, String name, String content, String img) {
		this.id = id;
		this.name = name;
		this.content = content;
		this.img = img;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	/**
	 * This is the only setter: content is filled in after construction once it is fetched, while
	 * id, name and img stay fixed.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}
}
