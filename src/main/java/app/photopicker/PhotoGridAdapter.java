package app.photopicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import app.log.LogUtils;
import app.prefs.AppSettings;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.RoundCornerImageView;

import java.io.File;
import java.util.Iterator;

/**
 * PhotoGridAdapter
 *
 * 图片(照片)选择器适配器
 *
 */
public class PhotoGridAdapter extends BaseAdapter {

    /**
     * 回调接口
     *
     */
    public interface OnDeleteListener {

        /**
         * 删除
         * @param data 数据
         */
        public void delete(String data);
    }

    /**
     * Recomputed on every getCount() call: the slot cap, 6 normally or 3 in grid mode.
     */
    private int count;
    private LayoutInflater inflater;
    private boolean shape;
    /**
     * Starts true, so a fresh adapter shows the add slot and the delete buttons.
     */
    private boolean editState = true;
    private Context context;
    private OnDeleteListener listener;
    private boolean gridMode;
    private boolean compactLayout;
    private boolean hideLastPic;
    private boolean showPlaceholderIcon;

    /**
     * When true, edit mode does not reserve the extra add-photo slot.
     */
    public void setHideLastPic(boolean ble){
        hideLastPic = ble;
    }

    /**
     * PhotoGridAdapter
     *
     * @param context 上下文对象
     */
    public PhotoGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * PhotoGridAdapter
     *
     * @param context 上下文对象
     * @param compactLayout 布局样式
     */
    public PhotoGridAdapter(Context context, boolean compactLayout) {
        this.compactLayout = compactLayout;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * PhotoGridAdapter
     *
     * @param context 上下文对象
     * @param shape 未使用
     * @param gridMode 是否网格模式
     */
    public PhotoGridAdapter(Context context, boolean shape, boolean gridMode) {
        this.gridMode = gridMode;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * PhotoGridAdapter
     *
     * @param context 上下文对象
     * @param compactLayout 布局样式
     * @param gridMode 是否网格模式
     */
    public PhotoGridAdapter(Context context, boolean compactLayout, boolean gridMode, boolean showPlaceholderIcon) {
        this.compactLayout = compactLayout;
        this.gridMode = gridMode;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.showPlaceholderIcon = showPlaceholderIcon;
    }

    @Override
    public int getCount() {
        // Example: 4 bitmaps in edit mode give min(5, 6) = 5 slots, the last being the
        // placeholder. 7 bitmaps give 6, so the placeholder drops out once the cap is reached.
        count = 6;
        if(gridMode) count = 3;

        if (editState) {
            // In edit state one extra slot holds the add-photo placeholder unless it is hidden
            return Math
                    .min(hideLastPic ? PhotoBitmapUtils.getBmp().size() : PhotoBitmapUtils.getBmp().size() + 1, count);
        }
        // Outside edit mode only real photos are counted, still capped.
        return Math.min(PhotoBitmapUtils.getBmp().size(), count);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The layout is chosen only at inflate time and compactLayout wins over gridMode. A
            // recycled view keeps the layout it was first inflated with.
            if(compactLayout)
                convertView = inflater.inflate(R.layout.item_published_gridview_compact, parent, false);
            else if(gridMode)
                convertView = inflater.inflate(R.layout.item_published_gridview2, parent, false);
            else
                convertView = inflater.inflate(R.layout.item_published_gridview, parent, false);
            holder = new ViewHolder();
            holder.photoView = (RoundCornerImageView) convertView.findViewById(R.id.image);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.isselected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Compact and grid layouts toggle the delete button with the edit state, the default layout
        // always shows it; the placeholder slot hides it again below.
        if(compactLayout || gridMode) {
            if (editState) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        if (showPlaceholderIcon){
            holder.deleteButton.setImageResource(R.drawable.icon_grid_delete);
        }
        // A new listener is set on every bind, so the captured position matches the row a recycled
        // view now shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Paths and bitmaps are removed at the same index, and each removal is
                    // bounds-checked on its own. loading() keeps only paths that decode, so the
                    // two lists stay aligned.
                    if (!PhotoBitmapUtils.getDrr().isEmpty()) {
                        if(position < PhotoBitmapUtils.getDrr().size()) {
                            String data = PhotoBitmapUtils.getDrr().remove(position);
                            listener.delete(data);
                            // 只删除应用本地目录下的文件
                            if( data.startsWith(AppSettings.DIR_IN_SDCARD_DTAT) ) {
                                File file = new File(data);
                                if (file.isFile() && file.exists()) {
                                    CommonUtils.printFileDirState(file.delete());
                                }
                            }
                        }
                        if( position < PhotoBitmapUtils.getBmp().size())
                            PhotoBitmapUtils.getBmp().remove(position);
                        // Refresh so the count and positions reflect the shorter lists.
                        notifyDataSetChanged();
                    }
                }
            }
        });


        // The slot right after the last bitmap is the add-photo placeholder.
        if (position == PhotoBitmapUtils.getBmp().size()) {
            holder.deleteButton.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.reslist_backgroud_color));
            if (gridMode)
                holder.photoView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_picker));
            else
                holder.photoView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.gxy_photo_plus));
            holder.photoView.setScaleType(ScaleType.FIT_XY);

            if (position == 6) {
                holder.photoView.setVisibility(View.GONE);
            }

        } else {

            // Real photos are JPEG re-encoded down to about 100 KB on every bind, then cropped to
            // fill the cell.
            holder.photoView.setImageBitmap(PhotoBitmapUtils.compressImage(PhotoBitmapUtils.getBmp().get(position)));
            holder.photoView.setScaleType(ScaleType.CENTER_CROP);
            // A recycled placeholder cell drops its background.
            convertView.setBackground(null);
        }

        return convertView;
    }

    /**
     * 得到当前是否编辑状态
     * @return 是否可以编辑
     */
    public boolean isEditState() {
        return editState;
    }

    /**
     * 是否形状
     * @return 是否形状
     */
    public boolean isShape() {
        return shape;
    }

    /**
     * 加载数据
     */
    public void loading() {
        try{
            // Rebuilds the bitmaps from the paths. A path whose decode returns null is
            // dropped, so the two lists stay aligned.
            PhotoBitmapUtils.getBmp().clear();
            for (Iterator<String> it = PhotoBitmapUtils.getDrr().iterator(); it.hasNext(); ) {
                String item = it.next();
                Bitmap bm = PhotoBitmapUtils.revitionImageSize(item);
                if (bm != null) {
                    PhotoBitmapUtils.getBmp().add(bm);
                    // The name is the text between the last '/' and the last '.', so
                    // "/a/b/img01.jpg" gives "img01". A name with no '.' after its last '/' is
                    // kept whole.
                    String name = item.substring(item.lastIndexOf("/") + 1);
                    String newStr = name.lastIndexOf(".") >= 0 ? name.substring(0, name.lastIndexOf(".")) : name;
                    FileUtils.saveBitmap(bm, "" + newStr, context);
                } else {
                    it.remove();
                }
            }
            // Records the number of paths, not the number of decoded bitmaps.
            PhotoBitmapUtils.setMax(PhotoBitmapUtils.getDrr().size());
            notifyDataSetChanged();
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }
    }

    /**
     * 设置编辑状态
     * @param editState 是否可以编辑
     */
    public void setEditState(boolean editState) {
        // Redraw so the slot count and delete buttons follow the new state.
        this.editState = editState;
        notifyDataSetChanged();
    }

    /**
     * 设置删除事件回调接口
     * @param listener 删除事件回调接口
     */
    public void setListner(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * setShape
     *
     * @param shape
     */
    public void setShape(boolean shape) {
        this.shape = shape;
    }

    /**
     * unregisterDataSetObserver
     *
     * @param observer
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored rather than passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * 更新
     */
    public void update() {
        // Rebuilds the bitmaps from the current paths.
        loading();
    }

    /**
     * ViewHolder
     *
     */
    public static class ViewHolder {
        public RoundCornerImageView photoView;
        public ImageView deleteButton;

    }
}
