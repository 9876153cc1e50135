package com.mirelor.renbevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.renbevex.db.bean.RecipesDetail;
import com.mirelor.renbevex.main.Views.RecipesImage;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

/**
 * 食谱列表（更多、收藏、搜索）：图片、标题、热量、阅读和收藏次数
 */
public class RecipesAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RecipesDetail> data = new ArrayList<RecipesDetail>();

    public RecipesAdapter(Context context) {
        this.context = context;
    }

    /**
     * 追加一页数据
     */
    public void setData(List<RecipesDetail> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<RecipesDetail> getData() {
        return data;
    }

    public void clearData() {
        data = new ArrayList<RecipesDetail>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recipes_list_item, null);
        }
        RecipesImage image = (RecipesImage) convertView.findViewById(R.id.recipes_item_image);
        TextView subject = (TextView) convertView.findViewById(R.id.recipes_item_subject);
        TextView calorie = (TextView) convertView.findViewById(R.id.recipes_item_calorie);
        TextView read = (TextView) convertView.findViewById(R.id.recipes_item_read);
        TextView save = (TextView) convertView.findViewById(R.id.recipes_item_save);

        RecipesDetail detail = data.get(position);
        subject.setText(detail.get_subject());
        calorie.setText(detail.get_field_01());
        read.setText(String.valueOf(detail.get_read()));
        save.setText(String.valueOf(detail.get_save()));
        image.setHeightRatio(detail.get_picRatio());
        if (!StringUtils.isEmpty(detail.get_pic())) {
            RequestClient.getClient(context).loadImage(image, detail.get_pic(),
                    R.drawable.treasure_default, R.drawable.treasure_default);
        } else {
            image.setImageResource(R.drawable.treasure_default);
        }
        return convertView;
    }
}
