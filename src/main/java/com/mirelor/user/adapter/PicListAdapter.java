package com.mirelor.user.adapter;

import android.content.Context;
import android.net.Uri;

import com.mirelor.R;
import com.mirelor.user.db.bean.PicBeanInfo;

import java.io.File;
import java.util.List;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

/**
 * 体检报告图片列表: 每行显示本地图片和上传时间(秒)
 */
public class PicListAdapter extends BaseListAdapter<PicBeanInfo> {

    public PicListAdapter(Context context, List<PicBeanInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, PicBeanInfo item, int position) {
        if (item.getLocalPath() != null) {
            holder.setImageURI(R.id.physical_report_item_image, Uri.fromFile(new File(item.getLocalPath())));
        }
        holder.setText(R.id.physical_report_item_date, item.getDate());
    }
}
