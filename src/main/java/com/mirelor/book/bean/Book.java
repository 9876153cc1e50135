/*
 * Book is a catalog entry that is filled from server JSON, saved to and loaded from the
 * "books_table" SQLite table, and passed between Android components as a Parcelable. fromJSON and
 * both fromJSONArray overloads build instances from the server fields. getCreateSql, getValues and
 * getValuesFromCursor must all use the same column names so that a saved row reads back into the
 * same fields. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * superclass data first. Identity for equals and hashCode rests only on the inherited did value.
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

public class Book extends ModelDataBase {

    public static final String TABLE = "books_table";

    /**
     * Server id of the book, stored in its own book_id column next to the inherited common
     * columns.
     */
    private int bookId;
    private String bookName;
    /**
     * Plain int whose meaning this class does not define; it is only stored, read back and
     * parcelled.
     */
    private int state;
    private String className;
    private String author;
    private String thumbnailUrl;
    private String downloadUrl;
    private int version;
    /**
     * Saved to the database as 1 or 0 and read back as true for any value above zero.
     */
    private boolean failure;

    public Book() {
    }

    /**
     * 从JSON中解析Book数据
     */
    public static Book fromJSON(JSONObject jsonObject) {
        Book book = new Book();
        // Deserialize json into object fields
        book.setBookId(jsonObject.optInt("book_id"));
        book.setBookName(jsonObject.optString("name"));
        book.setDownloadUrl(jsonObject.optString("download_url"));
        book.setThumbnailUrl(jsonObject.optString("image"));
        book.setAuthor(jsonObject.optString("author"));
        book.setClassName(jsonObject.optString("book_category"));
        return book;
    }

    /**
     * 从JSON中解析Book列表
     */
    public static ArrayList<Book> fromJSONArray(String bookArray) {
        JSONArray array;
        ArrayList<Book> books = new ArrayList<Book>();
        try {
            array = new JSONArray(bookArray);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    books.add(fromJSON(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return books;
    }

    public static String getCreateSql() {
        // The column names here must match the keys in getValues and getValuesFromCursor. The
        // common columns from ModelDataBase come first, and they include the did column that
        // getValuesFromCursor reads.
        return " CREATE TABLE IF NOT EXISTS " + TABLE + "(" + ModelDataBase.getCommSql() + "book_id INTEGER,"
                + "book_name TEXT," + "book_author TEXT," + "thumbnail_url TEXT," + "class_name TEXT,"
                + "book_url TEXT," + "book_version INTEGER," + "book_state INTEGER," + "book_failure INTEGER)";
    }

    /**
     * Builds a book from the cursor's current row, so the caller must have moved the cursor onto a
     * row first.
     */
    public static Book getFromCusor(Cursor cursor) {
        Book book = Book.newInstance();
        book.getValuesFromCursor(cursor);
        return book;
    }

    public static Book newInstance() {
        return new Book();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Anything the superclass already counts as equal is accepted first. Otherwise two books
        // are equal only when this book's did is non-null and matches the other's. Two books with
        // null did, and the same book id, are not equal by this check.
        if (super.equals(o)) return true;
        if (!(o instanceof Book))
            return false;
        Book other = (Book) o;
        if (getDid() != null && getDid().equals(other.getDid()))
            return true;
        return false;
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

    public String getClassName() {
        return className;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getState() {
        return state;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public ContentValues getValues() {
        // Null string fields are left out of the map instead of being written as NULL, so an
        // update leaves those columns as they were. Numbers and the flag are always written, with
        // failure stored as 1 or 0.
        ContentValues values = super.getValues();
        values.put("book_id", bookId);
        if (bookName != null)
            values.put("book_name", bookName);
        if (author != null)
            values.put("book_author", author);
        if (thumbnailUrl != null)
            values.put("thumbnail_url", thumbnailUrl);
        if (className != null)
            values.put("class_name", className);
        if (downloadUrl != null)
            values.put("book_url", downloadUrl);
        values.put("book_version", version);
        values.put("book_failure", failure ? 1 : 0);
        values.put("book_state", state);
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // getColumnIndex returns -1 for a column the query did not select. Each field is set only
        // when its column is present, so a partial projection leaves the other fields unchanged.
        int index = cursor.getColumnIndex("book_id");
        if (index > -1)
            setBookId(cursor.getInt(index));

        index = cursor.getColumnIndex("did");
        if (index > -1)
            setDid(cursor.getString(index));

        index = cursor.getColumnIndex("book_name");
        if (index > -1)
            setBookName(cursor.getString(index));

        index = cursor.getColumnIndex("book_author");
        if (index > -1)
            setAuthor(cursor.getString(index));

        index = cursor.getColumnIndex("thumbnail_url");
        if (index > -1)
            setThumbnailUrl(cursor.getString(index));

        index = cursor.getColumnIndex("class_name");
        if (index > -1)
            setClassName(cursor.getString(index));

        index = cursor.getColumnIndex("book_url");
        if (index > -1)
            setDownloadUrl(cursor.getString(index));

        index = cursor.getColumnIndex("book_version");
        if (index > -1)
            setVersion(cursor.getInt(index));

        index = cursor.getColumnIndex("book_failure");
        if (index > -1)
            setFailure(cursor.getInt(index) > 0);

        index = cursor.getColumnIndex("book_state");
        if (index > -1)
            setState(cursor.getInt(index));
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Hashes only did, which matches equals. Books with the same did fall in the same bucket
        // whatever their other fields are.
        return CommonUtils.getHashCode(null, new String[]{getDid()});
    }

    public boolean isFailure() {
        return failure;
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

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "Book{" +
                "bookId=" + bookId +
                ", bookName='" + bookName + '\'' +
                ", className='" + className + '\'' +
                ", state=" + state +
                ", author='" + author + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", version=" + version +
                ", failure=" + failure +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, and the Parcel constructor reads them first
        // through super(in). After that, every write here must line up one-for-one with a read
        // there.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.bookId);
        dest.writeString(this.bookName);
        dest.writeString(this.author);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.className);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.version);
        dest.writeInt(this.state);
        dest.writeInt(this.failure ? 1 : 0);
    }

    protected Book(Parcel in) {
        super(in);
        this.bookId = in.readInt();
        this.bookName = in.readString();
        this.author = in.readString();
        this.thumbnailUrl = in.readString();
        this.className = in.readString();
        this.downloadUrl = in.readString();
        this.version = in.readInt();
        // same order as writeToParcel: state before failure
        this.state = in.readInt();
        // The flag is written as 1 or 0, and any positive int reads back as true.
        this.failure = in.readInt() > 0;
    }

    /**
     * Android uses this creator to rebuild Book objects and arrays from a Parcel. It calls the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        public Book createFromParcel(Parcel source) {
            return new Book(source);
        }

        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    /**
     * 从JSON中解析Book列表
     */
    public static ArrayList<Book> fromJSONArray(JSONArray array) {
        ArrayList<Book> books = new ArrayList<Book>();
        try {
            if (array != null) {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        books.add(fromJSON(array.getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return books;
    }
}
