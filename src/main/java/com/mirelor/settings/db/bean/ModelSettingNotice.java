/*
 * Holds one notification contact setting (name, mobile number, notify flag and notice type) and
 * moves it between a SQLite table, JSON for the server and a Parcel. The base class supplies the
 * shared columns, the did and uid identifiers and the deleted flag. The type is stored as its
 * numeric id and mapped back through NoticeType, so any unknown id becomes NONE. equals and
 * hashCode are paired so that entries of one type share a hash while equality is decided by did or
 * mobile.
 */
package com.mirelor.settings.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;

import com.mirelor.common.database.model.ModelDataBase;

import app.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知设置
 */
public class ModelSettingNotice extends ModelDataBase {

	public static final String TABLE = "notice_table";
	private String name;
	private String mobile;
	private boolean isNotice;
	private NoticeType type = NoticeType.NONE;

	/**
	 * The base class's shared column fragment is placed before these four columns; notice holds
	 * the boolean as an integer and type holds the NoticeType id.
	 */
	public static String getCreateSql() {
		StringBuilder sb = new StringBuilder();
		sb.append(" CREATE TABLE IF NOT EXISTS ");
		sb.append(TABLE);
		sb.append("(");
		sb.append(ModelDataBase.getCommSql());
		sb.append("name VARCHAR ");
		sb.append(",");
		sb.append("mobile VARCHAR ");
		sb.append(",");
		sb.append("type SMALLINT ");
		sb.append(",");
		sb.append("notice SMALLINT");
		sb.append(")");
		return sb.toString();
	}

	/**
	 * 从游标填充对象
	 * @param modelSettingNotice
	 * @param cursor
	 */
	public static void getValuesFromCursor(ModelSettingNotice modelSettingNotice, Cursor cursor) {
		int index;
		// Each column is read only if the cursor has it, so a projection without that column
		// leaves the field as it was. Unlike the instance method below, this fills the base fields
		// last.
		if ((index = cursor.getColumnIndex("name")) > -1) {
			modelSettingNotice.setName(cursor.getString(index));
		}
		if ((index = cursor.getColumnIndex("mobile")) > -1) {
			modelSettingNotice.setMobile(cursor.getString(index));
		}
		if ((index = cursor.getColumnIndex("notice")) > -1) {
			// Any stored value above zero counts as true, so 1 and 2 both enable the notice.
			modelSettingNotice.setNotice(cursor.getInt(index) > 0);
		}
		if ((index = cursor.getColumnIndex("type")) > -1) {
			modelSettingNotice.setType(NoticeType.getNoticeTypeById(cursor.getInt(index)));
		}
		ModelDataBase.getValuesFromCursor(modelSettingNotice, cursor);
	}

	@Override
	public boolean equals(Object o) {
		// If the base equality fails, the other object must have a non-null uid and the same type.
		// CONTACTS compares did when both have one, otherwise mobile when both have one. FRIEND
		// compares only did. For example, two CONTACTS entries with null did and mobile "123" are
		// equal. NONE entries only match through the base check.
		if ( super.equals(o)){
			return true ;
		} else if (o instanceof ModelSettingNotice) {
			ModelSettingNotice sNotice = (ModelSettingNotice) o;
			if (sNotice.getUid() == null || sNotice.getType() != this.getType()) {
				return false;
			}
			if (sNotice.getType() == NoticeType.CONTACTS) {
				if (sNotice.getDid() != null && this.getDid() != null) {
					return sNotice.getDid().equals(this.getDid());
				} else if (sNotice.getMobile() != null && this.getMobile() != null) {
					return sNotice.getMobile().equals(this.getMobile());
				}
			} else if (sNotice.getType() == NoticeType.FRIEND) {
				if (sNotice.getDid() != null && this.getDid() != null) {
					return sNotice.getDid().equals(this.getDid());
				}
			}
		}
		return false;
	}

	/**
	 * 获取手机号
	 * @return String
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * 获取姓名
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取通知方式
	 * @return NoticeType
	 */
	public NoticeType getType() {
		return type;
	}

	@Override
	public ContentValues getValues() {
		ContentValues values = super.getValues();
		values.put("name", name);
		values.put("mobile", mobile);
		// The boolean goes in as-is; SQLite keeps it as 1 or 0, which the cursor readers turn back
		// into a boolean with a greater-than-zero test.
		values.put("notice", isNotice);
		values.put("type", type.getTypeId());
		return values;
	}

	/**
	 * 通过json获取值
	 *
	 * @param json json
	 */
	public void getValuesFromJson(JSONObject json) {
		String str;
		if (json.has("cid")) {
			str = json.optString("cid");
			// Nothing at all is read unless a non-empty cid is present. A cid holding a dash, or
			// holding a C, is kept whole as did.
			if (str.length() > 0) {
				if (str.contains("-")) {
					this.setDid(str);
				} else if (!str.contains("-") && str.contains("C")) {
					this.setDid(str);
				} else {
					String[] cid = str.split("-");
					if (cid.length > 1) {
						this.setDid(cid[1]);
					}
				}
				if (json.has("name")) {
					this.setName(json.optString("name"));
				}
				if (json.has("state")) {
					this.setNotice(json.optInt("state") > 0);
				}
				if (json.has("class")) {
					// class is read before value on purpose, because the FRIEND check below
					// depends on the type set here.
					this.setType(NoticeType.getNoticeTypeById(json.optInt("class")));
				}
				if (json.has("value")) {
					str = json.optString("value");
					this.setMobile(str);
					// For FRIEND entries the value also replaces the did taken from cid. This
					// matches jsonFormat, which sends did as value when mobile is null.
					if (type == NoticeType.FRIEND) {
						this.setDid(str);
					}
				}
				if (json.has("deleted")) {
					this.setDeleted(json.optInt("deleted") > 0);
				}
			}
		}
	}

	/**
	 * 计算Hash值
	 * @return int
	 */
	@Override
	public int hashCode() {
		// The hash covers type only, since equals may match by did or by mobile.
		return getType() == null ? 0 : getType().hashCode();
	}

	/**
	 * 是否发送通知
	 * @return boolean
	 */
	public boolean isNotice() {
		return isNotice;
	}

	/**
	 * 返回json格式的数据
	 * @return JSONObject
	 */
	@Override
	public JSONObject jsonFormat() {
		JSONObject json = new JSONObject();
		try {
			// A did that is null or already contains a dash or a C is sent unchanged. Otherwise
			// cid is built as uid-did; for example uid 7 and did 42 give "7-42".
			if (this.getDid() == null || this.getDid().contains("-") || this.getDid().contains("C")) {
				json.put("cid", this.getDid());
			} else {
				json.put("cid", getUid() + "-" + this.getDid());
			}
			json.put("name", name);
			json.put("value", mobile == null ? this.getDid() : mobile);
			json.put("state", isNotice ? 1 : 0);
			json.put("deleted", this.isDeleted() ? 1 : 0);
			json.put("class", type.getTypeId());
		} catch (JSONException e) {
			// A JSONException is only logged, and the object filled so far is still returned.
			LogUtils.printThrowable(e);
		}
		return json;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotice(boolean isNotice) {
		this.isNotice = isNotice;
	}

	public void setType(NoticeType type) {
		this.type = type;
	}

	/**
	 * 写入对象
	 */
	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		// The order must match the Parcel constructor exactly: base fields, then name, mobile,
		// notice as 1 or 0, and type id.
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeString(mobile);
		dest.writeInt(this.isNotice ? 1 : 0);
		dest.writeInt(this.type.getTypeId());
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		// Here the base fields are filled first, then this class's columns; any missing column
		// leaves its field unchanged.
		super.getValuesFromCursor(cursor);
		int index;
        if ((index = cursor.getColumnIndex("name")) > -1) {
            this.setName(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("mobile")) > -1) {
        	this.setMobile(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("notice")) > -1) {
        	this.setNotice(cursor.getInt(index) > 0);
		}
        if ((index = cursor.getColumnIndex("type")) > -1) {
        	this.setType(NoticeType.getNoticeTypeById(cursor.getInt(index)));
		}
	}

	public static final Parcelable.Creator<ModelSettingNotice> CREATOR = new Parcelable.Creator<ModelSettingNotice>() {
		@Override
		public ModelSettingNotice createFromParcel(android.os.Parcel in) {
			return new ModelSettingNotice(in);
		};

		@Override
		public ModelSettingNotice[] newArray(int size) {
			return new ModelSettingNotice[size];
		}
	};

	public ModelSettingNotice() {
	}

	/**
	 * Reads in the order writeToParcel wrote. notice is true only for exactly 1, and any type id
	 * other than 1 or 2 restores NONE.
	 */
	private ModelSettingNotice(android.os.Parcel in) {
		super(in);
		name = in.readString();
		mobile = in.readString();
		isNotice = in.readInt() == 1;
		type = NoticeType.getNoticeTypeById(in.readInt());
	}

}
