/*
 * Represents one entry in a question list (id, SN, read count, top flag, subject, picture, pdate,
 * comment count, brief and user name) and makes it Parcelable. writeToParcel writes the ten fields
 * in a fixed order, using writeLong, writeInt or writeString to match each field's type. CREATOR
 * rebuilds an entry through the private Parcel constructor, which reads the fields back in that
 * same order. That constructor is the only one declared, so code outside the class obtains new
 * instances through CREATOR.
 */
package com.mirelor.lorremex.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.app.model.BaseModel;

public class QuestionListItem extends BaseModel implements Parcelable{
	private long id;
	private String sn;
	private int readNum;
	private int isTop;
	private String subject;
	private String pic;
	private long pdate;
	private int comments;
	private String brief;
	private String userName;
	
	
	/**
	 * createFromParcel passes the Parcel to the private constructor; newArray returns an array of
	 * the given size with null slots.
	 */
	public static final Parcelable.Creator<QuestionListItem> CREATOR = new Parcelable.Creator<QuestionListItem>() {
        @Override
        public QuestionListItem createFromParcel(Parcel source) {
            return new QuestionListItem(source);
        }

        @Override
        public QuestionListItem[] newArray(int size) {
            return new QuestionListItem[size];
        }
    };

	public String getBrief() {
		return brief;
	}
	public int getComments() {
		return comments;
	}

	public long getId() {
		return id;
	}

	public int getIsTop() {
		return isTop;
	}

	public long getPdate() {
		return pdate;
	}

	public String getPic() {
		return pic;
	}
	public int getReadNum() {
		return readNum;
	}

	public String getSn() {
		return sn;
	}
	public String getSubject() {
		return subject;
	}

	public String getUserName() {
		return userName;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setPdate(long pdate) {
		this.pdate = pdate;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
    public String toString() {
        return "QuestionListItem--"+"id:"+id+",sn:"+sn+",readNum:"+readNum+",isTop:"+isTop+",subject:"+subject
                +",pic:"+pic+",pdate:"+pdate+",comments:"+comments+",brief:"+brief+",userName:"+userName;
    }
	    
    /**
     * Reads a long, a string, two ints, two strings, a long, an int and two strings, mirroring
     * writeToParcel; reading pdate with readInt instead of readLong, for example, would throw
     * every later read out of step.
     */
    private QuestionListItem(Parcel in){
    	this.id = in.readLong();	
    	this.sn = in.readString();
    	this.readNum = in.readInt();
    	this.isTop = in.readInt();
    	this.subject = in.readString();
    	this.pic = in.readString();
    	this.pdate = in.readLong();
    	this.comments = in.readInt();
    	this.brief = in.readString();
    	this.userName = in.readString();
    }
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is ignored; unset string fields are written as null and come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeLong(id);
    	dest.writeString(sn);
    	dest.writeInt(readNum);
    	dest.writeInt(isTop);
    	dest.writeString(subject);
    	dest.writeString(pic);
    	dest.writeLong(pdate);
    	dest.writeInt(comments);
    	dest.writeString(brief);
    	dest.writeString(userName);
	}

}
