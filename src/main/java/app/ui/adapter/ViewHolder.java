package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 统一Adapter中的ViewHolder
 *
 */
public class ViewHolder {
    private View convertView;
    private SparseArray<View> views;

    /**
     * 构造方法
     * 
     * @param context convertView所在的上下文
     * @param parent convertView的根节点
     * @param position convertView使用的位置
     * @param layoutId convertView的布局
     */
    public ViewHolder(Context context, ViewGroup parent, int position,
                      int layoutId) {
        views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * 获取当前的ViewHolder
     * 
     * @param context  上下文
     * @param convertView convertView
     * @param parent  convertView的根节点
     * @param position convertView使用的位置
     * @param layoutId layoutId
     * @return viewHolder
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int position, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, position, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    /**
     * 获取ConvertView
     * 
     * @return convertView
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * 根据viewId指定控件
     * 
     * @param layoutId viewId
     * @param <T> convertView中的某个View
     * @return  View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int layoutId) {
        View view = views.get(layoutId);
        if (view == null) {
            view = convertView.findViewById(layoutId);
            views.put(layoutId, view);
        }
        return (T) view;
    }

    /**
     * 设置图片源
     * 
     * @param layoutId viewId
     * @param bm    bitmap
     * @return ViewHolder
     */
    public ViewHolder setImageBitmap(int layoutId, Bitmap bm) {
        ImageView view = getView(layoutId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 设置图片源
     * 
     * @param layoutId viewId
     * @param uri uri
     * @return ViewHolder
     */
    public ViewHolder setImageURI(int layoutId, Uri uri) {
        return this;
    }

    /**
     * 设置图片源
     * 
     * @param layoutId viewId
     * @param resId  mipmap id
     * @return ViewHolder
     */
    public ViewHolder setImageResource(int layoutId, int resId) {
        ImageView view = getView(layoutId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置文字
     * 
     * @param layoutId viewId
     * @param text 要显示的文字
     * @return ViewHolder
     */
    public ViewHolder setText(int layoutId, String text) {
        TextView view = getView(layoutId);
        view.setText(text);
        return this;
    }
}
