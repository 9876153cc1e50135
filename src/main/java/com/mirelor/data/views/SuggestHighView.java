package com.mirelor.data.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.mirelor.data.db.bean.TitleInfoBean;

import java.util.ArrayList;

import app.glucose.SuggestHelper;

/**
 * 餐后血糖偏高时的建议，内容来自 {@link SuggestHelper#getAfterMealHighSuggest(Context)}
 */
public class SuggestHighView extends LinearLayout {

    public SuggestHighView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        ArrayList<TitleInfoBean> list = SuggestHelper.getAfterMealHighSuggest(context);
        if (list == null) {
            return;
        }
        for (TitleInfoBean bean : list) {
            SuggestItemView item = new SuggestItemView(context);
            item.setTag(bean.getTag());
            item.setTitle(bean.getTitle());
            item.setContent(bean.getContent());
            item.setInfo(bean.getInfo());
            addView(item);
        }
    }
}
