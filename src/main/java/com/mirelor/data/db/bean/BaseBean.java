/*
 * Holds a path, a url and an integer deleted flag, and turns the url and flag into a JSONObject;
 * the path is set only through the three-argument constructor or setPath and is never part of that
 * JSON.
 */
package com.mirelor.data.db.bean;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

/**
 * 保存路径、url和删除标记，可转为JSON
 *
 */
public class BaseBean {
	
	private String path;
	private String url;
	private int deleted;
	
	public BaseBean(){
		
	}
	
	public BaseBean(String path,String url,int deleted){
		this.path=path;
		this.url=url;
		this.deleted=deleted;
	}
	
	public BaseBean(String url,int deleted){
		this.url=url;
		this.deleted=deleted;
	}

	public int getDeleted() {
		return deleted;
	}
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Returns null instead of the object if a put throws JSONException, after logging the
	 * throwable, so callers must check for null.
	 */
	public JSONObject getJsonStr(){
		JSONObject object=new JSONObject();
		try {
			object.put("deleted", deleted);
			object.put("url", url);
			return  object;
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
			return null;
		}
	}
	
}
