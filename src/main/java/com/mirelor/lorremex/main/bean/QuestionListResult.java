/*
 * Holds one page of question-list results: the items, a long more value, a long last value, two
 * long values for the user's comments and questions, and a list of banner items.
 */
package com.mirelor.lorremex.main.bean;

import com.mirelor.find.FindBannerItem;

import java.util.ArrayList;

import com.mirelor.app.model.BaseModel;

public class QuestionListResult extends BaseModel {
	private long more;
	private ArrayList<QuestionListItem> list;
	private long myCommentLT;
	private long myQuestionLT;
	private long last;
    private ArrayList<FindBannerItem> bannerList;

	 /**
	  * Only list and more are set here; the other longs start at 0, and bannerList starts at null
	  * until its setter runs.
	  */
	 public QuestionListResult(ArrayList<QuestionListItem> list, long more){
		 this.list = list;
		 this.more = more;
	 }
	public ArrayList<FindBannerItem> getBannerList() {
		return bannerList;
	}

	public long getLast() {
		return last;
	}

	public ArrayList<QuestionListItem> getList() {
		return list;
	}

	public long getMyCommentLT() {
		return myCommentLT;
	}

	public long getMyQuestionLT() {
		return myQuestionLT;
	}

	public void setBannerList(ArrayList<FindBannerItem> bannerList) {
		this.bannerList = bannerList;
	}

	public void setLast(long last) {
		this.last = last;
	}

	public void setList(ArrayList<QuestionListItem> list) {
		this.list = list;
	}

	public void setMyCommentLT(long myCommentLT) {
		this.myCommentLT = myCommentLT;
	}

	public void setMyQuestionLT(long myQuestionLT) {
		this.myQuestionLT = myQuestionLT;
	}

	/**
	 * Prints only more and list; the banner list and the other long fields are not included.
	 */
	@Override
	public String toString() {
		return "QuestionListResult--" + "more:" + more + ",list:" + list;
	}
}
