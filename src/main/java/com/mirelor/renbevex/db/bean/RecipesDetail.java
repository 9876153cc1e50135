/*
 * Builds a post record from server JSON and carries it between Android components as a Parcel.
 * fromJSONObject copies only the keys that are present, reshaping the date, calorie text and
 * content on the way. A field whose key is absent keeps its Java default (0, false or null). The
 * Parcel constructor and writeToParcel must read and write the fields in the same order, base
 * class first.
 */
package com.mirelor.renbevex.db.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelBase;
import app.util.DateUtils;
import app.util.CommonUtils;
import app.util.StringUtils;

import java.text.ParseException;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 贴子model
 */
public class RecipesDetail extends ModelBase {

	// 帖子编号
	private int recipesId;
	// 标题
	private String subject;
	// 帖子类型
	private String type;
	// 发贴日期
	private long date;
	// field_01 热量字段
	private String field01;
	/**
	 * Copied as-is from field_02 and field_03, with none of the template formatting applied to
	 * field01.
	 */
	private String field02;
	private String field03;
	// 贴子正文
	private String content;
	// 贴子配图路径
	private String pic;
	// 配图比例
	private double picRatio;
	// 阅读次数
	private int read;
	// 点赞数
	private int good;
	// 收藏次数
	private int save;
	// 是否已经收藏
	private boolean isSave;

	/**
	 * 构造
	 */
	public RecipesDetail() {

	}

	/**
	 * Reads in writeToParcel's order: the base fields, then the post fields up to isSave (an int,
	 * where 1 means true), then field01 to field03, with picRatio last.
	 */
	RecipesDetail(Parcel source) {
		super(source);

		this.recipesId = source.readInt();
		this.subject = source.readString();
		this.type = source.readString();
		this.date = source.readLong();
		this.content = source.readString();
		this.pic = source.readString();
		this.read = source.readInt();
		this.good = source.readInt();
		this.save = source.readInt();
		this.isSave = source.readInt() == 1;

		this.field01 = source.readString();
		this.field02 = source.readString();
		this.field03 = source.readString();
		this.picRatio = source.readDouble();
	}

	/**
	 * Returns null for a null object. context is used only to load the calorie template when
	 * field_01 is present.
	 */
	public static RecipesDetail fromJSONObject(JSONObject obj, Context context) {

		if (null == obj) {
			return null;
		}

		RecipesDetail recipes = new RecipesDetail();
		if (obj.has("aid")) {
			recipes.set_recipesId(obj.optInt("aid"));
		}
		// Checked after aid, so when both keys are present, id overwrites the aid value.
		if (obj.has("id")) {
			recipes.set_recipesId(obj.optInt("id"));
		}
		if (obj.has("subject")) {
			recipes.set_subject(obj.optString("subject"));
		}
		if (obj.has("type")) {
			recipes.set_type(obj.optString("type"));
		}
		if (obj.has("date")) {
			String dateTime = obj.optString("date");
			// A date that fails to parse only prints the stack trace, and date stays 0.
			try {
				recipes.set_date(DateUtils.getDateFromyyyyMMddHHmmss(dateTime)
						.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if (obj.has("read")) {
			recipes.set_read(obj.optInt("read"));
		}
		if (obj.has("good")) {
			recipes.set_good(obj.optInt("good"));
		}
		if (obj.has("save")) {
			recipes.set_save(obj.optInt("save"));
		}
		if (obj.has("issave")) {
			// Only the value 1 counts as saved. Any other number, including a missing one read as
			// 0, gives false.
			recipes.set_isSave(obj.optInt("issave") == 1 ? true : false);
		}
		if (obj.has("field_01")) {
			// The raw field_01 text is placed into the localized calorie template. Locale.US keeps
			// number formatting independent of the device locale.
			String calorie = context.getResources().getString(
					R.string.facade_today_recipes_calorie);
			recipes.set_field_01(String.format(Locale.US, calorie,
					obj.optString("field_01")));
		}
		if (obj.has("field_02")) {
			recipes.set_field_02(obj.optString("field_02"));
		}
		if (obj.has("field_03")) {
			recipes.set_field_03(obj.optString("field_03"));
		}
		if (obj.has("content")) {
			String formatStr = obj.optString("content");
			// Content is stored only when it is non-empty both before and after formatWebContent.
			// Otherwise content stays null.
			if (!StringUtils.isEmpty(formatStr)) {
				formatStr = CommonUtils.formatWebContent(formatStr);
				if (!StringUtils.isEmpty(formatStr)) {
					recipes.set_content(formatStr);
				}
			}
		}
		if (obj.has("pic")) {
			recipes.set_pic(obj.optString("pic"));
		}
		if (obj.has("pic_")) {
			// pic_ is read as a double picture ratio. If the value is not numeric, optDouble
			// yields NaN.
			recipes.set_picRatio(obj.optDouble("pic_"));
		}

		return recipes;
	}

	public String get_content() {
		return content;
	}

	public long get_date() {
		return date;
	}

	public String get_field_01() {
		return field01;
	}

	public String get_field_02() {
		return field02;
	}

	public String get_field_03() {
		return field03;
	}

	public int get_good() {
		return good;
	}

	public String get_pic() {
		return pic;
	}

	public double get_picRatio() {
		return picRatio;
	}

	public int get_read() {
		return read;
	}

	public int get_recipesId() {
		return recipesId;
	}

	public int get_save() {
		return save;
	}

	public String get_subject() {
		return subject;
	}

	public String get_type() {
		return type;
	}

	public boolean is_isSave() {
		return isSave;
	}

	public void set_content(String content) {
		this.content = content;
	}

	public void set_date(long date) {
		this.date = date;
	}

	public void set_field_01(String field_01) {
		this.field01 = field_01;
	}

	public void set_field_02(String field_02) {
		this.field02 = field_02;
	}

	public void set_field_03(String field_03) {
		this.field03 = field_03;
	}

	public void set_good(int good) {
		this.good = good;
	}

	public void set_isSave(boolean isSave) {
		this.isSave = isSave;
	}

	public void set_pic(String pic) {
		this.pic = pic;
	}

	public void set_picRatio(double picRatio) {
		this.picRatio = picRatio;
	}

	public void set_read(int read) {
		this.read = read;
	}

	public void set_recipesId(int recipesId) {
		this.recipesId = recipesId;
	}

	public void set_save(int save) {
		this.save = save;
	}

	public void set_subject(String subject) {
		this.subject = subject;
	}

	public void set_type(String type) {
		this.type = type;
	}

	/**
	 * 序列化对象
	 * 
	 */
	public static final Parcelable.Creator<RecipesDetail> CREATOR = new RecipesDetailCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Field order here must stay in step with the Parcel constructor. Adding a field means
		// appending it to both sides in the same position.
		super.writeToParcel(dest, flags);

		dest.writeInt(this.recipesId);
		dest.writeString(this.subject);
		dest.writeString(this.type);
		dest.writeLong(this.date);
		dest.writeString(this.content);
		dest.writeString(this.pic);
		dest.writeInt(this.read);
		dest.writeInt(this.good);
		dest.writeInt(this.save);
		dest.writeInt(this.isSave ? 1 : 0);

		dest.writeString(this.field01);
		dest.writeString(this.field02);
		dest.writeString(this.field03);
		dest.writeDouble(this.picRatio);

	}
}
