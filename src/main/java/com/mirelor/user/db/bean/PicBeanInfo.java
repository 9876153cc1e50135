/*
 * Maps report photos between server JSON, a local image cache and the pic_info SQLite table.
 * fromJSONArray hands each array element to fromJson, which copies did, time, url and book_id,
 * tags the record as PHYSICALREPORT and calls getImageURI to download the url into
 * AppSettings.SAVE_CUT_PHO_PATH before the object is returned. getValues and getValuesFromCursor
 * carry the same fields to and from the columns built by getCreateSql, while book_id comes from
 * the separate addBookID ALTER statement. Parsing therefore blocks on network and disk I/O for
 * each picture not yet cached.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.log.LogUtils;
import app.prefs.AppSettings;
import app.util.CommonUtils;

import com.mirelor.common.database.model.ModelBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicBeanInfo extends ModelBase{
	
	//表名
	public static final String TABLE = "pic_info";
	//报告单类型，用来区分图片类型
	public static final String PHYSICALREPORT = "physicalreport";
	
	/** 相片did，服务器返回的键值*/
	private String did;
	/** 本地相片 */
	private String localPath;
	/** 网络路径*/
	private String networkPath;
	/** 相片时间*/
	private String date;
	/** 用户SN*/
	private String sn;
	/** 图片类型--通过常量区分，如 {@link #PHYSICALREPORT}*/
	private String flag;

	//报告单对应的bookId
	private int bookId;
	/**
	 * Migration that adds book_id, which getCreateSql does not include; a table made by
	 * getCreateSql needs it before book_id can be stored or read.
	 */
	public static String addBookID(){
		return "ALTER TABLE "+ PicBeanInfo.TABLE 
				+" ADD book_id INTEGER;";
	}
	
	/**
	 * @return 值包装，用于插入数据库
	 */
	@Override
	public ContentValues getValues(){
		// Null fields are left out, so an insert leaves those columns at their defaults and an
		// update keeps their current values.
		ContentValues cv = super.getValues();
		if(this.did != null){
			cv.put("did", this.did);
		}
		if(this.sn != null){
			cv.put("SN", this.sn);
		}
		if(this.localPath!=null){
			cv.put("localPath", this.localPath);
		}
		if(this.networkPath!=null){
			cv.put("networkPath", this.networkPath);
		}
		if(this.date!=null){
			cv.put("date", this.date);
		}
		if(this.flag!=null){
			cv.put("flag", this.flag);
		}
		// A bookId of 0 counts as unset and is not written, so book_id 0 cannot be stored through
		// this method.
		if(this.bookId!=0){
			cv.put("book_id", this.bookId);
		}
		return cv;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
        // getColumnIndex returns -1 for a column not in the cursor, so a missing column leaves its
        // field unchanged; this also lets rows from a table without book_id load.
        int index = cursor.getColumnIndex("did");
        if(index > -1){
            this.setDid(cursor.getString(index));
        }
        index = cursor.getColumnIndex("localPath");
        if(index > -1){
            this.setLocalPath(cursor.getString(index));
        }
        index = cursor.getColumnIndex("networkPath");
        if(index > -1){
            this.setNetworkPath(cursor.getString(index));
        }
        index = cursor.getColumnIndex("flag");
        if(index > -1){
            this.setFlag(cursor.getString(index));
        }
        index = cursor.getColumnIndex("date");
        if(index > -1){
            this.setDate(cursor.getString(index));
        }
        index = cursor.getColumnIndex("SN");
        if(index > -1){
			this.setSn(cursor.getString(index));
        }
        index = cursor.getColumnIndex("book_id");
        if(index > -1){
			this.setBookId(cursor.getInt(index));
        }
        
	}
	
	
	/**
	 * @param cursor 游标
	 * @return 图片信息实例
	 */
	public static PicBeanInfo fromCursor(Cursor cursor){
		PicBeanInfo ret = new PicBeanInfo();
		ret.getValuesFromCursor(cursor);
		return ret;
	}
	
	/**
	 * 获取创建表sql命令
	 * @return 表创建命令
	 */
	public static String getCreateSql(){
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ");
		sql.append(TABLE);
		sql.append(" (");
		// Shared ModelBase columns come first, then this table's own columns.
		sql.append(getCommSql());
		sql.append("did TEXT,");
		sql.append("localPath TEXT,");
		sql.append("networkPath TEXT,");
		sql.append("date TEXT,");
		sql.append("SN TEXT,");
		sql.append("flag TEXT ");
		sql.append(" )");
		return sql.toString();
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}
	public String getLocalPath(){
		return localPath;
	}
	public void setLocalPath(String localPath){
		this.localPath = localPath;
	}
	public String getNetworkPath(){
		return networkPath;
	}
	public void setNetworkPath(String networkPath){
		this.networkPath = networkPath;
	}
	public String getDate(){
		return date;
	}
	public void setDate(String date){
		this.date = date;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getBookId() {
		return bookId;
	}
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
	
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	/**
	 * 解析网络数据为对象集合
	 * @param alarmString JSON数组字符串
	 * @param sn 用户sn
	 * @return 对象集合
	 */
	public static ArrayList<PicBeanInfo> fromJSONArray(String alarmString, String sn) {
		// Returns an empty list for an empty array or unparseable text; if an element fails
		// partway, the elements parsed before it are kept.
		ArrayList<PicBeanInfo> picArray = new ArrayList<PicBeanInfo>();
		try {
			JSONArray jarry = new JSONArray(alarmString);
			if(jarry.length() > 0){//判断是否为空
				for (int i = 0; i < jarry.length(); i++) {
					JSONObject json = jarry.getJSONObject(i);
					// Each fromJson call may download an image, so the loop's time grows with the
					// number of uncached pictures.
					picArray.add(fromJson(json,sn));
				}
			}
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}
		return picArray;
	}
	
	/**
	 * 从JSON解析图片信息，并下载图片到本地
	 * @param json 图片JSON对象
	 * @param sn 用户sn
	 * @return 图片信息，json为null时返回null
	 */
	public static PicBeanInfo fromJson(JSONObject json, String sn){
		if(json==null)
			return null;
		PicBeanInfo pic = new PicBeanInfo();

		// Keys are read only when present, so absent keys leave fields null and getValues later
		// skips them.
		if(json.has("did")){
			pic.setDid(json.optString("did"));
		}
		if(json.has("time")){
			pic.setDate(json.optString("time"));
		}
		if(json.has("url")){
			pic.setNetworkPath(json.optString("url"));
			// localPath becomes null when the download fails, while networkPath still keeps the
			// url.
			pic.setLocalPath(PicBeanInfo.getImageURI(json.optString("url"), AppSettings.SAVE_CUT_PHO_PATH));
		}
		//设置图片类型
		pic.setFlag(PicBeanInfo.PHYSICALREPORT);
		//保存用户sn
		pic.setSn(sn);
		//保存book_id
		if(json.has("book_id")){
			// optInt gives 0 when book_id is not numeric, which getValues then treats as unset.
			pic.setBookId(json.optInt("book_id"));
		}
		return pic;
	}
	
	
	
	@Override
	public String toString(){
		return "did:" + did + "localPath:" + localPath + "networkPath:"
				+ networkPath + "date:" + date + "flag:" + flag + "sn:" + sn 
				+ "bookId:" + bookId;
	} 
	
	
	/**
	 * 下载并保存图片
	 * @param path 图片网络地址
	 * @param savePath 保存目录
	 * @return 本地路径，失败返回null
	 */
	public static String getImageURI(String path, String savePath) {
		// A null or empty path returns null without touching the disk.
		if(TextUtils.isEmpty(path))
			return null;
		String name = path.substring(path.lastIndexOf("/"));//文件名称
        File file = new File(savePath);
        if(!file.exists()){
        	// The mkdirs result only goes to CommonUtils.printFileDirState; if the directory still
        	// does not exist, opening the FileOutputStream fails and the catch returns null.
        	CommonUtils.printFileDirState(file.mkdirs());
        }
        File saveFile = new File(file,name);
        // An already saved file is reused with no network request, so a changed image under the
        // same name is not fetched again.
        if(saveFile.exists()){
        	return savePath + File.separator+name;
        }
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream out = null;
		try {
			URL url = new URL(path);  
			connection = (HttpURLConnection) url.openConnection();  
			// Only connecting is limited to 5000 ms; no read timeout is set here.
			connection.setConnectTimeout(5000);  
			connection.setRequestMethod("GET");  
			connection.setDoInput(true);  
			// Any status other than 200 returns null and creates no file.
			if(connection.getResponseCode() == 200){  
			    is = connection.getInputStream();   
			    out = new FileOutputStream(saveFile);  
			    byte[] buf = new byte[1024];  
			    int len = -1;  
			    while ((len = is.read(buf)) != -1) {  
			        out.write(buf, 0, len);  
			    } 
			    out.flush();
			    // The finally block still closes both streams after this return.
			    return savePath + File.separator+name;
			}else{  
			    return null;
			} 
		} catch (Exception e) {
			LogUtils.printThrowable(e);
			// out is non-null only once the file has been created, so a partial download is
			// deleted, while a failure before that leaves nothing to remove.
			if(out!=null){
				saveFile.delete();
			}
			return null;
		}finally{
			// Each stream closes in its own try, so a failure closing out still lets is be closed.
			try {
				if(out!=null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			try {
				if(is!=null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	

}
