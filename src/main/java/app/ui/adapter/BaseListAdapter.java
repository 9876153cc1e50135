/*
 * Base for list adapters that hold a list of items and one row layout, leaving row binding to
 * subclasses through convert. getView inflates a new row through a fresh ViewHolder on every call,
 * and convert fills it. addDatas and setData change the list and notify attached views. The list
 * given to the constructor is held, not copied, so outside edits appear after the next refresh.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter的基类
 *
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;
    protected int layoutId;

    /**
     * 初始化adapter
     * @param context 上下文
     * @param datas   适配器的数据列表
     * @param layoutId item的layoutId
     */
    protected BaseListAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId=layoutId;
    }

    /**
     * 增加数据
     * @param datas 增加数据
     */
    public void addDatas(List<T> datas){
        // Null or empty input returns without a refresh; a missing list is created before adding.
        if(datas==null||datas.size()==0)
            return;
        if(this.datas==null)
            this.datas=new ArrayList<>();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public List<T> getDatas(){
        return  datas;
    }

    @Override
    public T getItem(int position) {
        // Null when the list is null or empty; otherwise an out-of-range position throws from the
        // list.
        return (datas == null || datas.isEmpty()) ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder(context, parent, position,layoutId);
        convert(holder, getItem(position),position);
        return holder.getConvertView();
    }

    protected abstract void convert(ViewHolder holder, T item,int position);

    /**
     * Replaces the content in place, so the held list object stays the same; a null argument
     * throws from addAll after the list has already been cleared.
     */
    public void setData(List<T> datas){
        if(this.datas==null)
            this.datas=new ArrayList<>();
        else
            this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
}
