/*
 * BookShelf records one book on a user's shelf, with the current page and a read time, and it is
 * filled from JSON, SQLite rows and Parcels. fromJSON fills only the book fields; userId, version,
 * currentPage and readTime are left at their defaults for later setters. The "bookshelf_table"
 * columns defined in getCreateSql are the keys used by getValues and getValuesFromCursor.
 * writeToParcel and the Parcel constructor handle fields in the same order, superclass first.
 * equals and hashCode depend only on the inherited did.
 */
package com.mirelor.book.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;

import com.mirelor.common.database.model.ModelDataBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

public class BookShelf extends ModelDataBase {

    public static final String TABLE = "bookshelf_table";

    private int bookId;
    /**
     * The only string field that getValues skips when it is null.
     */
    private String userId;
    private String bookName;
    private String downloadUrl;
    private String image;
    private String author;
    private int version;
    /**
     * Reading position, saved in the book_current_page column.
     */
    private int currentPage;
    /**
     * A long with no unit set here, saved in the book_read_time column and read back with getLong.
     */
    private long readTime;

    public BookShelf() {
    }

    /**
     * 从JSON中解析Book数据
     */
    public static BookShelf fromJSON(JSONObject jsonObject) {
        BookShelf bookShelf = new BookShelf();
        // Deserialize json into object fields
        bookShelf.setBookId(jsonObject.optInt("book_id"));
        bookShelf.setBookName(jsonObject.optString("name"));
        bookShelf.setDownloadUrl(jsonObject.optString("download_url"));
        bookShelf.setImage(jsonObject.optString("image"));
        bookShelf.setAuthor(jsonObject.optString("author"));
        return bookShelf;
    }

    /**
     * 从JSON中解析Book列表
     */
    public static ArrayList<BookShelf> fromJSONArray(String bookArray) {
        JSONArray array;
        ArrayList<BookShelf> shelfs = new ArrayList<>();
        try {
            array = new JSONArray(bookArray);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    shelfs.add(fromJSON(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return shelfs;
    }

    public static String getCreateSql() {
        // Uses the JSON-style names "name", "download_url", "image" and "author" as column names.
        // Every one must match the keys in getValues and getValuesFromCursor.
        return " CREATE TABLE IF NOT EXISTS " + TABLE + "(" + ModelDataBase.getCommSql() + "book_id INTEGER,"
                + "user_id TEXT," + "name TEXT," + "download_url TEXT," + "image TEXT,"
                + "author TEXT," + "book_current_page INTEGER," + "book_shelf_version INTEGER,"
                + "book_read_time LONG)";
    }

    /**
     * The caller must have the cursor positioned on a row. Any column the row lacks leaves its
     * field at the default.
     */
    public static BookShelf getFromCusor(Cursor cursor) {
        BookShelf bookShelf = BookShelf.newInstance();
        bookShelf.getValuesFromCursor(cursor);
        return bookShelf;
    }

    public static BookShelf newInstance() {
        return new BookShelf();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Superclass equality is accepted first. Otherwise the other object must be a BookShelf
        // with the same non-null did, so two entries with null did and the same book id are still
        // unequal.
        if (super.equals(o)) return true;
        if (!(o instanceof BookShelf))
            return false;
        BookShelf other = (BookShelf) o;
        if (getDid() != null && getDid().equals(other.getDid()))
            return true;
        return false;
    }

    /**
     * 从JSON中解析Book列表
     */
    public static ArrayList<BookShelf> fromJSONArray(JSONArray array) {
        ArrayList<BookShelf> shelfs = new ArrayList<>();
        try {
            if (array != null) {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        shelfs.add(fromJSON(array.getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return shelfs;
    }

    public String getAuthor() {
        return author;
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getImage() {
        return image;
    }

    public long getReadTime() {
        return readTime;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public ContentValues getValues() {
        // Only userId is skipped when null. name, download_url, image and author are always put,
        // so a null in any of them is written to its column as NULL.
        ContentValues values = super.getValues();
        values.put("book_id", bookId);
        if (userId != null)
            values.put("user_id", userId);
        values.put("book_shelf_version", version);
        values.put("book_current_page", currentPage);
        values.put("name", bookName);
        values.put("download_url", downloadUrl);
        values.put("image", image);
        values.put("author", author);
        values.put("book_read_time", readTime);
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // A column missing from the cursor returns index -1, and its field is left unchanged. This
        // lets queries that select only some columns still fill an object.
        int index = cursor.getColumnIndex("book_id");
        if (index > -1)
            setBookId(cursor.getInt(index));

        index = cursor.getColumnIndex("did");
        if (index > -1)
            setDid(cursor.getString(index));

        index = cursor.getColumnIndex("user_id");
        if (index > -1)
            setUserId(cursor.getString(index));

        index = cursor.getColumnIndex("book_shelf_version");
        if (index > -1)
            setVersion(cursor.getInt(index));

        index = cursor.getColumnIndex("book_current_page");
        if (index > -1)
            setCurrentPage(cursor.getInt(index));

        index = cursor.getColumnIndex("name");
        if (index > -1)
            setBookName(cursor.getString(index));

        index = cursor.getColumnIndex("download_url");
        if (index > -1)
            setDownloadUrl(cursor.getString(index));

        index = cursor.getColumnIndex("image");
        if (index > -1)
            setImage(cursor.getString(index));

        index = cursor.getColumnIndex("author");
        if (index > -1)
            setAuthor(cursor.getString(index));
        index = cursor.getColumnIndex("book_read_time");
        if (index > -1)
            setReadTime(cursor.getLong(index));
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Hashes only did, which matches equals.
        return CommonUtils.getHashCode(null, new String[]{getDid()});
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "BookShelf{" +
                "bookId=" + bookId +
                ", bookName='" + bookName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", image='" + image + '\'' +
                ", author='" + author + '\'' +
                ", userId='" + userId + '\'' +
                ", version=" + version +
                ", currentPage=" + currentPage +
                ", readTime=" + readTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order used here is bookId, userId, version, currentPage, the four strings, then
        // readTime. It differs from the column order but must stay identical to the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.bookId);
        dest.writeString(this.userId);
        dest.writeInt(this.version);
        dest.writeInt(this.currentPage);
        dest.writeString(this.bookName);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.image);
        dest.writeString(this.author);
        dest.writeLong(this.readTime);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Adding a field means adding it at the same
     * position in both methods.
     */
    protected BookShelf(Parcel in) {
        super(in);
        this.bookId = in.readInt();
        this.userId = in.readString();
        this.version = in.readInt();
        this.currentPage = in.readInt();
        this.bookName = in.readString();
        this.downloadUrl = in.readString();
        this.image = in.readString();
        this.author = in.readString();
        this.readTime=in.readLong();
    }

    /**
     * Android uses this creator to rebuild BookShelf objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<BookShelf> CREATOR = new Parcelable.Creator<BookShelf>() {
        @Override
        public BookShelf createFromParcel(Parcel source) {
            return new BookShelf(source);
        }

        @Override
        public BookShelf[] newArray(int size) {
            return new BookShelf[size];
        }
    };
}
