/*
 * Holds one article's fields, all as strings, filled from JSON by fromJSON or fromJSONArray. It
 * travels between components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order, or values land in the wrong fields.
 */
package com.mirelor.doctor.information.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Article implements Parcelable {
	public Article() {
	}

	/**
	 * Reads the eight strings in exactly the order writeToParcel writes them: id, pic,
	 * publishTime, readNum, saveNum, subject, url, carouselPic.
	 */
	public Article(Parcel source) {
		this.id = source.readString();
		this.pic = source.readString();
		this.publishTime = source.readString();
		this.readNum = source.readString();
		this.saveNum = source.readString();
		this.subject = source.readString();
		this.url = source.readString();
		this.carouselPic = source.readString();
	}
	private String id;
	private String pic;
	private String publishTime;
	private String readNum;
	private String saveNum;
	private String subject;

	private String url;
	private String carouselPic;

	/**
	 * Returns carouselPic, which fromJSON fills from the JSON key carousel_pic.
	 */
	public String getCarousel_pic() {
		return carouselPic;
	}

	public String getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getReadNum() {
		return readNum;
	}

	public String getSaveNum() {
		return saveNum;
	}

	public String getSubject() {
		return subject;
	}

	public String getUrl() {
		return url;
	}

	public void setCarousel_pic(String carousel_pic) {
		this.carouselPic = carousel_pic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	public void setSaveNum(String saveNum) {
		this.saveNum = saveNum;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.pic);
		dest.writeString(this.publishTime);
		dest.writeString(this.readNum);
		dest.writeString(this.saveNum);
		dest.writeString(this.subject);
		dest.writeString(this.url);
		dest.writeString(this.carouselPic);
	}
	/**
	 * Android needs this static CREATOR field to rebuild articles from a parcel.
	 */
	public static final Parcelable.Creator<Article> CREATOR = new ArticleCreator();

	public static Creator<Article> getCREATOR() {
		return CREATOR;
	}

	/**
	 * A missing key gives optString's empty default rather than an exception. Counts such as
	 * readNum and saveNum are kept as text, not parsed as numbers.
	 */
	public static Article fromJSON(JSONObject json) {
		Article article = new Article();
		String id = json.optString("id");
		String subject = json.optString("subject");
		String pic = json.optString("pic");
		String publishTime = json.optString("publishTime");
		String url = json.optString("url");
		String readNum = json.optString("readNum");
		String saveNum = json.optString("saveNum");
		String carousel_pic = json.optString("carousel_pic");
		
		article.setId(id);
		article.setSubject(subject);
		article.setPic(pic);
		article.setPublishTime(publishTime);
		article.setUrl(url);
		article.setReadNum(readNum);
		article.setSaveNum(saveNum);
		article.setCarousel_pic(carousel_pic);
		return article;

	}

	/**
	 * Parses JSON array text into articles, kept in array order. If the text is not a valid array,
	 * or an element is not an object, the error is printed and the articles parsed up to that
	 * point are returned. Bad input therefore gives a short or empty list, never null.
	 */
	public static List<Article> fromJSONArray(String jsonStr) {
		List<Article> res = new ArrayList<Article>();
		try {
			JSONArray jsonarray = new JSONArray(jsonStr);
			if (jsonarray != null && jsonarray.length() > 0) {
				for (int i = 0; i < jsonarray.length(); i++) {
					Article a = fromJSON(jsonarray.getJSONObject(i));
					res.add(a);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
}
