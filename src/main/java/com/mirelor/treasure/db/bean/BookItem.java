package com.mirelor.treasure.db.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常识分类（书）：名称、简介和封面图片
 */
public class BookItem {

    private String id;
    private String name;
    private String desc;
    /** 封面图片地址 */
    private String book;

    public static ArrayList<BookItem> fromJSONArray(JSONArray array) {
        ArrayList<BookItem> list = new ArrayList<BookItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            BookItem item = new BookItem();
            item.id = json.optString("id");
            item.name = json.optString("name");
            item.desc = json.optString("desc");
            item.book = json.optString("book");
            list.add(item);
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getBook() {
        return book;
    }
}
