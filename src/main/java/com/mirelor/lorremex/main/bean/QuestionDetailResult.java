/*
 * Holds the detail of one consultation question: subject, asker name and SN, content text, picture
 * address, a long pdate, several int counters and flags, and the doctor replies as UserCommentItem
 * objects. It has only getters, setters and a toString that prints every field.
 */
package com.mirelor.lorremex.main.bean;

import java.util.ArrayList;

import com.mirelor.app.model.BaseModel;

public class QuestionDetailResult extends BaseModel {
	private String subject; //主题
	private int commentNum;
	private int docRNum;
	private int isInvisible;
	private String user;        //咨询人姓名
	private String sn;			//咨询人sn

	private String content;		//具体咨询内容
	private String pic;		//图片地址
	private long pdate;
	/**
	 * Replies use UserCommentItem, so comparing or looking them up goes through its equals, which
	 * compares ids.
	 */
	private ArrayList<UserCommentItem> docReply;

	public int getCommentNum() {
		return commentNum;
	}

	public String getContent() {
		return content;
	}

	public int getDocRNum() {
		return docRNum;
	}

	/**
	 * Returns the stored list itself, so adding or removing replies through it changes this
	 * result.
	 */
	public ArrayList<UserCommentItem> getDocReply() {
		return docReply;
	}

	public int getIsInvisible() {
		return isInvisible;
	}

	public long getPdate() {
		return pdate;
	}

	public String getPic() {
		return pic;
	}

	public String getSn() {
		return sn;
	}

	public String getSubject() {
		return subject;
	}

	public String getUser() {
		return user;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDocRNum(int docRNum) {
		this.docRNum = docRNum;
	}

	public void setDocReply(ArrayList<UserCommentItem> docReply) {
		this.docReply = docReply;
	}

	public void setIsInvisible(int isInvisible) {
		this.isInvisible = isInvisible;
	}

	public void setPdate(long pdate) {
		this.pdate = pdate;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setUser(String user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// Unset fields, docReply included, just print as null.
		return "QuestionDetailResult--" + "subject:" + subject
				+ ",commentNum:" + commentNum + ",docRNum:" + docRNum
				+ ",isInvisible:" + isInvisible + ",user:" + user + ",sn:" + sn
				+ ",content:" + content + ",pic:" + pic + ",pdate:" + pdate
				+ ",docReply:" + docReply;
	}
}
