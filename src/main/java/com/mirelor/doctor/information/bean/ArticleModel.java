/*
 * Holds one article model's fields, all as strings, filled from JSON by fromJSON or fromJSONArray
 * and passed between components as a Parcelable. Most JSON keys match the camelCase field names,
 * but carousel_thumb and brief_introduction use underscores, as do their getters and setters. The
 * Parcel constructor and writeToParcel handle the ten fields in one shared order, which must stay
 * in step when a field is added or moved.
 */
package com.mirelor.doctor.information.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleModel implements Parcelable {
	public ArticleModel() {
	}

	/**
	 * Reads the ten strings in the order writeToParcel writes them, starting id, sortNum, subject,
	 * thumb, url and ending carouselThumb, briefIntroduction. Reading in any other order would
	 * shift the values into the wrong fields.
	 */
	public ArticleModel(Parcel source) {
		this.id = source.readString();
		this.sortNum = source.readString();
		this.subject = source.readString();
		this.thumb = source.readString();
		this.url = source.readString();
		this.addTime = source.readString();
		this.updateTime = source.readString();
		this.versionNum = source.readString();
		this.carouselThumb = source.readString();
		this.briefIntroduction = source.readString();
	}
	private String id;
	private String sortNum;
	private String subject;
	private String thumb;
	private String url;
	private String addTime;
	private String updateTime;
	private String versionNum;
	private String carouselThumb;
	private String briefIntroduction;

	public String getAddTime() {
		return addTime;
	}

	/**
	 * Returns briefIntroduction, which fromJSON fills from the key brief_introduction.
	 */
	public String getBrief_introduction() {
		return briefIntroduction;
	}

	/**
	 * Returns carouselThumb, which fromJSON fills from the key carousel_thumb.
	 */
	public String getCarousel_thumb() {
		return carouselThumb;
	}

	public String getId() {
		return id;
	}

	public String getSortNum() {
		return sortNum;
	}

	public String getSubject() {
		return subject;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUrl() {
		return url;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setBrief_introduction(String brief_introduction) {
		this.briefIntroduction = brief_introduction;
	}

	public void setCarousel_thumb(String carousel_thumb) {
		this.carouselThumb = carousel_thumb;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.sortNum);
		dest.writeString(this.subject);
		dest.writeString(this.thumb);
		dest.writeString(this.url);
		dest.writeString(this.addTime);
		dest.writeString(this.updateTime);
		dest.writeString(this.versionNum);
		dest.writeString(this.carouselThumb);
		dest.writeString(this.briefIntroduction);
	}
	/**
	 * Android needs this static CREATOR field to rebuild models from a parcel.
	 */
	public static final Parcelable.Creator<ArticleModel> CREATOR = new ArticleModelCreator();

	public static Creator<ArticleModel> getCREATOR() {
		return CREATOR;
	}

	/**
	 * Copies ten keys into a new model. A missing key gives optString's empty default instead of
	 * an exception, so the result always has every field set. Time, version and sort values stay
	 * as text.
	 */
	public static ArticleModel fromJSON(JSONObject json) {
		ArticleModel am = new ArticleModel();
		String id = json.optString("id");
		String subject = json.optString("subject");
		String sortNum = json.optString("sortNum");
		String thumb = json.optString("thumb");
		String url = json.optString("url");
		String addTime = json.optString("addTime");
		String updateTime = json.optString("updateTime");
		String versionNum = json.optString("versionNum");
		String carousel_thumb = json.optString("carousel_thumb");
		String brief_introduction = json.optString("brief_introduction");

		am.setId(id);
		am.setSubject(subject);
		am.setSortNum(sortNum);
		am.setThumb(thumb);
		am.setUrl(url);
		am.setAddTime(addTime);
		am.setUpdateTime(updateTime);
		am.setVersionNum(versionNum);
		am.setCarousel_thumb(carousel_thumb);
		am.setBrief_introduction(brief_introduction);
		return am;

	}

	/**
	 * Parses JSON array text into models in array order. A parse error is printed, and whatever
	 * was parsed before it is returned. Example: an array holding one object and then the number 5
	 * yields a one-element list, because getJSONObject fails at index 1. Text that is not an array
	 * at all yields an empty list.
	 */
	public static List<ArticleModel> fromJSONArray(String jsonStr) {
		List<ArticleModel> res = new ArrayList<ArticleModel>();
		try {
			JSONArray jsonarray = new JSONArray(jsonStr);
			if (jsonarray != null && jsonarray.length() > 0) {
				for (int i = 0; i < jsonarray.length(); i++) {
					ArticleModel a = fromJSON(jsonarray.getJSONObject(i));
					res.add(a);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
}
