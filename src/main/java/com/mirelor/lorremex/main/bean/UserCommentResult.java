/*
 * Holds a page of user comments with a count, two comment lists (list and data) and an int more
 * value read through hasMore.
 */
package com.mirelor.lorremex.main.bean;

import java.util.ArrayList;

import com.mirelor.app.model.BaseModel;

public class UserCommentResult extends BaseModel {
	private int num; //用户回复的评论数量
	private ArrayList<UserCommentItem> list;
	private ArrayList<UserCommentItem> data;
	private int more;
	public ArrayList<UserCommentItem> getData() {
		return data;
	}
	public ArrayList<UserCommentItem> getList() {
		return list;
	}
	public int getNum() {
		return num;
	}

	/**
	 * Any nonzero value, such as 1 or -1, counts as more; 0, which is also the int default, means
	 * none.
	 */
	public boolean hasMore() {
		return more != 0;
	}

	public void setData(ArrayList<UserCommentItem> data) {
		this.data = data;
	}
	public void setList(ArrayList<UserCommentItem> list) {
		this.list = list;
	}

	public void setNum(int num) {
		this.num = num;
	}
	@Override
	public String toString() {
		return "UserCommentResult--" + "num:" + num + ",list:" + list
				+ ",data:" + data;
	}
}
