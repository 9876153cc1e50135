/*
 * Plain holder of three strings (title, content and info) and an int tag, filled either through
 * the four-argument constructor or through the setters.
 */
package com.mirelor.data.db.bean;

public class TitleInfoBean {
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	private String title;
	private String content;
	private String info;
	private int tag;
	
	public TitleInfoBean(String title,String content,String info,int tag){
		this.title=title;
		this.content=content;
		this.info=info;
		this.tag=tag;
	}

	/**
	 * Leaves the three strings null and tag 0 until the setters are called.
	 */
	public TitleInfoBean() {}
	
}
