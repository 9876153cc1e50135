/*
 * Holds one article record that is read from server JSON and passed between Android screens as a
 * Parcelable. fromJSONArray parses a JSON array string and calls fromJSON for each element.
 * fromJSON reads every key with the org.json opt methods, so a missing key becomes an empty string
 * or zero and does not throw. Identity is the id: equals compares ids, and hashCode is built from
 * the id alone. writeToParcel and the private Parcel constructor must handle the fields in the
 * same order.
 */
package com.mirelor.treasure.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;
import app.util.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

/**
 * 藏宝库文章实体类
 */
public class TreasureBean implements Parcelable{
	private String id; // 文章ID
	private String subject; // 文章标题
	private String content;
	private String type;
	private String pic;
	private long date = 0;
	private int readCount = 0;
	private int goodCount = 0;
	private int saveCount = 0;
	private boolean readFlag = false;
	private boolean saveFlag = false;

	public static TreasureBean fromJSON(JSONObject json) {
		TreasureBean treasure = new TreasureBean();
		String id = json.optString("id");
		String subject = json.optString("subject");
		String type = json.optString("type");
		String pic = json.optString("pic");
		String content = json.optString("content");
		String date = json.optString("date");
		// Current time is the fallback timestamp; it survives only when the date string fails to
		// parse, so such an article shows as dated now.
		long time = Calendar.getInstance().getTimeInMillis();

		try {
			// On ParseException the fallback above is kept and the error is only logged.
			time = DateUtils.getDateFromyyyyMMddHHmmss(date).getTime();
		} catch (ParseException e) {
			LogUtils.printThrowable(e);
		}
		int readCount = json.optInt("read");
		int goodCount = json.optInt("good");
		int saveCount = json.optInt("save");
		// The server sends these flags as ints; only exactly 1 counts as true, so 0, 2 or a
		// missing key (optInt gives 0) all give false.
		boolean readFlag = json.optInt("isread") == 1;
		boolean saveFlag = json.optInt("issave") == 1;

		treasure.setId(id);
		treasure.setSubject(subject);
		treasure.setType(type);
		treasure.setPic(pic);
		treasure.setContent(content);
		treasure.setDate(time);
		treasure.setRead(readCount);
		treasure.setGood(goodCount);
		treasure.setSave(saveCount);
		treasure.setIsRead(readFlag);
		treasure.setIsSave(saveFlag);
		return treasure;
	}

	/**
	 * The list is created before parsing and returned after it, so the result is never null: an
	 * unparseable string gives an empty list, and a bad element stops the loop but keeps the beans
	 * already added.
	 */
	public static ArrayList<TreasureBean> fromJSONArray(String source) {
		ArrayList<TreasureBean> list = new ArrayList<TreasureBean>();
		try {
			JSONArray array = new JSONArray(source);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					TreasureBean treasure = fromJSON(json);
					list.add(treasure);
				}
			}
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}
		return list;
	}

	/**
	 * 判断是否相等，判断标准，两个对象的id数值相等，则认为两个对象是一致的
	 */
	@Override
	public boolean equals(Object o) {
		// Object.equals is identity, so this returns early for the same instance.
		if (super.equals(o)) {
			return true;
		}
		// instanceof is false for null, so a null argument returns false here.
		if (!(o instanceof TreasureBean)) {
			return false;
		}
		TreasureBean b = (TreasureBean) o;
		// Only the ids are compared; two beans with different counters or flags are still equal.
		return (this.id.equals(b.id));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getContent() {
		return content;
	}

	public long getDate() {
		return date;
	}

	public int getGood() {
		return goodCount;
	}

	public String getId() {
		return id;
	}

	/** 文章ID，同 getId */
	public String getAid() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public int getRead() {
		return readCount;
	}

	public int getSave() {
		return saveCount;
	}

	public String getSubject() {
		return subject;
	}

	public String getType() {
		return type;
	}

	@Override
	public int hashCode() {
		// Only the id varies in this call, which keeps the hash consistent with the id-based
		// equals.
		return CommonUtils.getHashCode(null, id);
	}

	public boolean isRead() {
		return readFlag;
	}

	public boolean isSave() {
		return saveFlag;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setGood(int goodCount) {
		this.goodCount = goodCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsRead(boolean readFlag) {
		this.readFlag = readFlag;
	}

	public void setIsSave(boolean saveFlag) {
		this.saveFlag = saveFlag;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setRead(int readCount) {
		this.readCount = readCount;
	}

	public void setSave(int saveCount) {
		this.saveCount = saveCount;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel format. The Parcel constructor reads in exactly this
		// order, so adding or reordering a field means changing both places.
		dest.writeString(this.id);
		dest.writeString(this.subject);
		dest.writeString(this.content);
		dest.writeString(this.type);
		dest.writeString(this.pic);
		dest.writeLong(this.date);
		dest.writeInt(this.readCount);
		dest.writeInt(this.goodCount);
		dest.writeInt(this.saveCount);
		// Booleans travel as 1 or 0 ints; the reader turns any value above 0 back into true.
		dest.writeInt(this.readFlag ? 1 : 0);
		dest.writeInt(this.saveFlag ? 1 : 0);
	}

	/**
	 * Parcelable requires this CREATOR to rebuild beans, for example when a Bundle's
	 * getParcelable("bean") is called.
	 */
	public static final Creator<TreasureBean> CREATOR =  new Creator<TreasureBean>() {
		@Override
		public TreasureBean createFromParcel(Parcel source) {
			return new TreasureBean(source);
		}

		@Override
		public TreasureBean[] newArray(int size) {
			return new TreasureBean[size];
		}
	};

	/**
	 * fromJSON uses this constructor; the strings start null, the counters start at 0 and the
	 * flags start false.
	 */
	public TreasureBean(){}

	private TreasureBean(Parcel source) {
		this.id = source.readString();
		this.subject = source.readString();
		this.content = source.readString();
		this.type = source.readString();
		this.pic = source.readString();
		this.date = source.readLong();
		this.readCount = source.readInt();
		this.goodCount = source.readInt();
		this.saveCount = source.readInt();
		// The "> 0" check matches the 1/0 encoding written in writeToParcel.
		this.readFlag = source.readInt() > 0;
		this.saveFlag = source.readInt() > 0;
	}
}
