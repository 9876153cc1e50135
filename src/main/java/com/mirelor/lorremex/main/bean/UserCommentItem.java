/*
 * Holds one comment or reply: its id, the author's SN and name, content, a long pdate, a picture,
 * the SN and name of the user being replied to, and two int fields, to_act and toact. equals
 * treats two items with the same non-null id as equal, whatever their other fields hold.
 */
package com.mirelor.lorremex.main.bean;

import app.util.CommonUtils;

import com.mirelor.app.model.BaseModel;

public class UserCommentItem extends BaseModel {
	private String id;
	private String user_sn;
	private String content;
	private String user;
	private long pdate;
	private String pic;
	
	private String to_sn;
	private String to_user;	
	private int to_act;
	private int toact;


	/**
	 * First defers to BaseModel.equals, then rejects objects that are not UserCommentItem and
	 * items whose id is null. If this item's id is null while the other's is not, String.equals
	 * returns false. For example, two items with id "a" are equal even when their content differs.
	 */
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			return true;
		}
		if (!(obj instanceof UserCommentItem)) {
			return false;
		}
		UserCommentItem comment = (UserCommentItem) obj;
		if(comment.getId() == null){
			return false;			
		}
		return comment.getId().equals(this.getId());
	}
	
	/**获取 回复评论用户 者的 SN*/
	public String getTo_sn() {
		return to_sn;
	}

	/**获取 回复评论用户 者的 昵称*/
	public String getTo_user() {
		return to_user;
	}

	public String getContent() {
		return content;
	}
	public String getId() {
		return id;
	}
	public long getPdate() {
		return pdate;
	}

	public String getPic() {
		return pic;
	}
	
	public int getTo_act() {
		return to_act;
	}
	public int getToact() {
		return toact;
	}

	
	public String getUser() {
		return user;
	}
	public String getUser_sn() {
		return user_sn;
	}
	
	@Override
	public int hashCode() {
		// Only the id is passed to the hash helper, matching equals, which also compares only ids.
		return CommonUtils.getHashCode(null, new String[]{getId()});
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	/**设置 回复评论用户 者的 SN*/
	public void setTo_sn(String to_sn) {
		this.to_sn = to_sn;
	}
	
	/**设置 回复评论用户 者的 昵称*/
	public void setTo_user(String to_user) {
		this.to_user = to_user;
	}

	public void setPdate(long pdate) {
		this.pdate = pdate;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public void setTo_act(int to_act) {
		this.to_act = to_act;
	}
	public void setToact(int toact) {
		this.toact = toact;
	}

	public void setUser(String user) {
		this.user = user;
	}
	public void setUser_sn(String user_sn) {
		this.user_sn = user_sn;
	}
	
	/**
	 * Leaves out id, pic and the reply-target fields.
	 */
	@Override
	public String toString() {
		return "UserCommentItem--" + "user_sn:" + user_sn + ",content:"
				+ content + ",user:" + user + ",pdate:" + pdate;
	}

}
