/*
 * Holds one article's fields as strings plus a map of its tags, and builds instances from a JSON
 * object. fromJSON reads each field by key with optString and passes it to the matching setter. It
 * turns the tag array into a map from tag id to tag name. The date string is not read from JSON
 * and stays null until setDateStr is called.
 */
package article;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mirelor.app.model.BaseModel;

/**
 * 文章实体类
 *
 */
public class Article extends BaseModel {
	private String id;

	private String cid;

	private String cat_name;

	private String subject;

	private String subtitle;

	private String pic;

	private String read;

	private String good;

	private String author;

	private String name;

	private String user_pic;

	private String is_good;

	private String comment_count;

	private String f2;

	private String dateStr;

	/**
	 * Keys are tag ids and values are tag names; after parsing it is never null.
	 */
	private HashMap<String, String> tagMap;// 文章标签

	public Article() {
	}

	/**
	 * Read-only on the input; each value goes through a setter, so a subclass overriding a setter
	 * would see it.
	 */
	public static Article fromJSON(JSONObject json) {
		Article i = new Article();
		// optString gives an empty string for a missing key instead of null, so the string fields
		// of a parsed article are not null.
		String id = json.optString("id");
		String cid = json.optString("cid");
		String cat_name = json.optString("cat_name");
		String subject = json.optString("subject");
		String subtitle = json.optString("subtitle");
		String f2 = json.optString("f2");
		String pic = json.optString("pic");
		String read = json.optString("read");
		String good = json.optString("good");
		String author = json.optString("author");
		String name = json.optString("name");
		String user_pic = json.optString("user_pic");
		String is_good = json.optString("is_good");
		String comment_count = json.optString("comment_count");
		// 文章标签
		JSONArray tagArray = json.optJSONArray("tag");
		// A fresh map is always created, so an article without tags still gets an empty, non-null
		// map.
		HashMap<String, String> tagMap = new HashMap<String, String>();
		tagMap.clear();
		// An absent tag key makes optJSONArray return null, and an empty array is skipped; both
		// leave the map empty.
		if (tagArray != null && tagArray.length() > 0) {
			JSONObject tagItem = null;
			for (int j = 0; j < tagArray.length(); j++) {
				tagItem = tagArray.optJSONObject(j);
				String tagid = tagItem.optString("id");
				String tagName = tagItem.optString("tagname");
				// If two tags share an id, the later name replaces the earlier one and only one
				// entry remains.
				tagMap.put(tagid, tagName);
			}
		}
		// dateStr is not set here, so it stays null for parsed articles.
		i.setId(id);
		i.setCid(cid);
		i.setCat_name(cat_name);
		i.setSubject(subject);
		i.setSubtitle(subtitle);
		i.setF2(f2);
		i.setPic(pic);
		i.setRead(read);
		i.setGood(good);
		i.setAuthor(author);
		i.setName(name);
		i.setUser_pic(user_pic);
		i.setIs_good(is_good);
		i.setComment_count(comment_count);
		i.setTagMap(tagMap);
		return i;
	}

	public String getAuthor() {
		return author;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getCid() {
		return cid;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getDateStr() {
		return dateStr;
	}

	public String getF2() {
		return f2;
	}

	public String getGood() {
		return good;
	}

	public String getId() {
		return id;
	}

	public String getIs_good() {
		return is_good;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getRead() {
		return read;
	}

	public String getSubject() {
		return subject;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Returns the stored map itself, so changes made by a caller show up in this article.
	 */
	public Map<String, String> getTagMap() {
		return tagMap;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public void setF2(String f2) {
		this.f2 = f2;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_good(String is_good) {
		this.is_good = is_good;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Stores the given map as is, so later changes to that map are seen through getTagMap.
	 */
	public void setTagMap(HashMap<String, String> tagMap) {
		this.tagMap = tagMap;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

}
