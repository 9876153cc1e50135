package com.mirelor.renbevex.main.utilClass;

/**
 * 排行榜页的一个选项卡：标签、标题和显示的 Fragment
 */
public class TabInfo {
    private String tag;
    private int title_id;
    private Class<?> fragment;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTitle_id() {
        return title_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public Class<?> getFragment() {
        return fragment;
    }

    public void setFragment(Class<?> fragment) {
        this.fragment = fragment;
    }
}
