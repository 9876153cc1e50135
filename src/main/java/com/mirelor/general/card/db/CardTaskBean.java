package com.mirelor.general.card.db;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A task offered on a card ("look and do"): its title, icon, colour and the page its url opens;
 * article tasks carry the article's summary.
 */
public class CardTaskBean {
    private String id;
    private String title;
    private String url;
    private String icon;
    private String color;
    private ArticleInfo articleInfo;

    public static class ArticleInfo {
        private String pic;
        private String subject;
        private String source;
        private int read;

        public String getPic() {
            return pic;
        }

        public String getSubject() {
            return subject;
        }

        public String getSource() {
            return source;
        }

        public int getRead() {
            return read;
        }
    }

    /** The tasks of a card's task_list; items that are no objects are skipped. */
    public static ArrayList<CardTaskBean> getFromJsonArray(JSONArray array) {
        ArrayList<CardTaskBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.optJSONObject(i);
            if (jo == null) {
                continue;
            }
            CardTaskBean bean = new CardTaskBean();
            bean.id = jo.optString("id");
            bean.title = jo.optString("title");
            bean.url = jo.optString("url");
            bean.icon = jo.optString("icon");
            bean.color = jo.optString("color");
            JSONObject article = jo.optJSONObject("article");
            if (article != null) {
                ArticleInfo info = new ArticleInfo();
                info.pic = article.optString("pic");
                info.subject = article.optString("subject");
                info.source = article.optString("source");
                info.read = article.optInt("read");
                bean.articleInfo = info;
            }
            list.add(bean);
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }
}
