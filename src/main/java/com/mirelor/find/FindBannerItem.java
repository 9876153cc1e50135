/*
 * Carries one banner entry (id, type, order, start and end times, title, picture and click action)
 * and lets it pass between Android components as a Parcelable. A Parcel is read by position, so
 * writeToParcel and the private Parcel constructor must handle the eight fields in the same order.
 * CREATOR rebuilds items through that constructor.
 */
package com.mirelor.find;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.app.model.BaseModel;

public class FindBannerItem  extends BaseModel implements Parcelable { 
	
	/**
	 * Required by the Parcelable contract; newArray only allocates an array of nulls for the
	 * framework to fill.
	 */
	public static final Creator<FindBannerItem> CREATOR = new Creator<FindBannerItem>() {
		@Override
		public FindBannerItem createFromParcel(Parcel source) {
			return new FindBannerItem(source);
		}

		@Override
		public FindBannerItem[] newArray(int size) {
			return new FindBannerItem[size];
		}
	};
	
	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}
	
	public String getAction() {
		return action;
	}

	public long getEnd_time() {
		return end_time;
	}

	public int getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public String getShow_pic() {
		return show_pic;
	}

	public long getStart_time() {
		return start_time;
	}


	public String getTitle() {
		return title;
	}


	public int getType() {
		return type;
	}


	public void setAction(String action) {
		this.action = action;
	}


	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}


	public void setId(int id) {
		this.id = id;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setShow_pic(String show_pic) {
		this.show_pic = show_pic;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}
	private int id;						//ID
	private int type;					//类型
	private int order;					//排序编号
	private long start_time;			//开放时间
	private long end_time;				//结束时间
	private String title ;				//标题
	private String show_pic;			//图片
	private String action;						    //点击事件
	@Override
	public String toString() {
		return "FindBannerItem{id=" + id + ", type=" + type + ", order=" + order + ", start_time=" + start_time
				+ ", end_time=" + end_time + ", title='" + title + "', show_pic='" + show_pic + "', action='" + action
				+ "'}";
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ints first, then longs, then strings; the constructor below must keep this exact order,
		// or values land in the wrong fields.
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeInt(order);
		dest.writeLong(start_time);
		dest.writeLong(end_time);
		dest.writeString(title);
		dest.writeString(show_pic);
		dest.writeString(action); 
	}
	
	private FindBannerItem(Parcel source)
	{
		this.id = source.readInt();
		this.type = source.readInt();
		this.order = source.readInt();
		this.start_time = source.readLong();
		this.end_time = source.readLong();
		this.title = source.readString();
		this.show_pic = source.readString();
		this.action = source.readString();
	}
	
}
