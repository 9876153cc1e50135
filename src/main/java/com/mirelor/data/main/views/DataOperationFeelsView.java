/*
 * Shows up to twelve feel options as a six-column grid of icon-and-label faces and keeps the
 * choices in an int bit mask, with bit i for face i. Nothing appears until setFeel is called.
 * setFeel stores the mask and edit mode, re-adds the faces (all of them when editable, only the
 * selected ones when read-only) and sets the view height to one or two 66dp rows. In edit mode
 * onClick toggles a face, keeps face 0 exclusive of the rest, rebuilds the mask and reports it to
 * the listener. onMeasure and onLayout then place the children into equal cells by the order they
 * were added.
 */
package com.mirelor.data.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.data.db.bean.FeelOption;

public class DataOperationFeelsView extends ViewGroup implements View.OnClickListener{

    /**
     * The grid is 6 columns by at most 2 rows, which matches the 12 slots of faceViews and
     * iconIds.
     */
    private static final int HORIZONTAL_COUNT = 6;          //水平数量
    private static final int VERTICAL_COUNT = 2;            //垂直数量
    private static final int FACE_VIEW_DP_HEIGHT = 66;      //按钮高度(dp)

    private LayoutInflater inflater;
    /**
     * Slot i holds the face for bit i of feelMask. The array length drives every loop, so iconIds
     * and the feel_labels resource array need at least this many entries.
     */
    private View[] faceViews = new View[12];
    private String[] labels;
    private int[] iconIds = {R.string.icon_face, R.string.icon_tranquil, R.string.icon_find_blood, R.string.icon_hyperglycemia,
            R.string.icon_magic, R.string.icon_sick, R.string.icon_shit, R.string.icon_food, R.string.icon_anxious,
            R.string.icon_deselect, R.string.icon_exercise, R.string.icon_throw_up};

    /**
     * Both cell sizes are set in onMeasure. rowCount starts at 1 so the height division there
     * never divides by zero before updateHeight runs, and updateHeight keeps it at 1 or more.
     */
    private int cellWidth, cellHeight;
    private int rowCount = 1;

    private FaceStateListener listener;

    // 当前的功能状态
    private int feelMask;
    // 是否可编辑,对应页面的编辑模式，默认为true
    private boolean editable = true;

    /**
     * This only inflates the faces. No child is added until setFeel runs, so the view stays empty
     * before then.
     */
    public DataOperationFeelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFaces();
    }

    /**
     * 对表情视图进行布局
     *
     */
    private void layoutFaces(){
        // Called only from setFeel after removeAllViews, so each face is added at most once. In
        // edit mode all faces are added and clickable. Otherwise only selected faces are added, in
        // index order, and onLayout places them by add order: with bits 2 and 5 set they land in
        // columns 0 and 1.
        for(int i=0;i<faceViews.length;i++){
            if(editable){
                faceViews[i].setOnClickListener(this);
                addView(faceViews[i],new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int)CommonUtils.dip2px(getContext(),FACE_VIEW_DP_HEIGHT)));
            }else{
                faceViews[i].setOnClickListener(null);
                // 判断当前的item是否被选中，如果选中则添加
                if((feelMask >> i & 0x0001) == 1){
                    addView(faceViews[i],new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int)CommonUtils.dip2px(getContext(),FACE_VIEW_DP_HEIGHT)));
                }
            }
            // Selection and color are refreshed for every face, including faces that were not
            // added, so each view's state matches the mask.
            faceViews[i].setSelected((feelMask >> i & 0x0001) == 1);
            updateFaceColor(faceViews[i]);
        }
    }

    /**
     * 初始化表情视图
     */
    private void initFaces(){
        inflater = LayoutInflater.from(getContext());
        labels = getContext().getResources().getStringArray(R.array.feel_labels);
        ViewHolder tempHolder;
        for(int i=0;i<faceViews.length;i++){
            tempHolder = new ViewHolder();
            // The face is inflated with no parent, so its layout params come from addView in
            // layoutFaces.
            faceViews[i] = inflater.inflate(R.layout.data_operation_face_layout,null);
            // 设置图标
            tempHolder.iconView = (IconTextView) faceViews[i].findViewById(R.id.face_img);
            tempHolder.iconView.setText(iconIds[i]);
            // 设置文字
            tempHolder.textView = (TextView) faceViews[i].findViewById(R.id.face_label);
            tempHolder.textView.setText(labels[i]);
            // 设置ViewHolder角标
            tempHolder.index = i;
            // The option is looked up by the single bit 1 << i, which ties face i to bit i of the
            // mask; for example face 3 maps to 0x0008.
            tempHolder.option = FeelOption.getFeelOptionById(1 << i);
            // 设置Tag
            faceViews[i].setTag(tempHolder);
        }
    }

    /**
     * 更新视图高度
     */
    private void updateHeight(){
        // The row count comes from the added child count. 0 to 6 children give 1 row and 7 to 12
        // give 2; for example 7 children give 7/6 = 1 with remainder 1, so 2 rows of 66dp.
        int count = getChildCount();
        rowCount = count / HORIZONTAL_COUNT;

        if(rowCount < 1){
            rowCount = 1;
        }else if(count % HORIZONTAL_COUNT > 0){
            rowCount = 2;
        }
        // If the view has no layout params yet, new full-width params are made; otherwise only the
        // height is changed. setLayoutParams then requests a new layout.
        ViewGroup.LayoutParams params = getLayoutParams();
        if(params == null){
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)CommonUtils.dip2px(getContext(),rowCount * FACE_VIEW_DP_HEIGHT));        }else{
            params.height = (int)CommonUtils.dip2px(getContext(),rowCount * FACE_VIEW_DP_HEIGHT);
        }
        setLayoutParams(params);
    }

    /**
     * 更新表情颜色
     * @param view
     */
    private void updateFaceColor(View view){
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if(view.isSelected()){
            viewHolder.iconView.setTextColor(getResources().getColor(R.color.main_bg));
            viewHolder.textView.setTextColor(getResources().getColor(R.color.main_bg));
        }else{
            viewHolder.iconView.setTextColor(getResources().getColor(R.color.gray_dark));
            viewHolder.textView.setTextColor(getResources().getColor(R.color.gray_dark));
        }
    }

    /**
     * 获取当前状态
     *
     * @return  功能掩码
     */
    public int getFeel(){
        return feelMask;
    }

    @Override
    public void onClick(View v) {
        // The clicked face is toggled before the mask is rebuilt, so the branches below read its
        // new state.
        v.setSelected(!v.isSelected());
        updateFaceColor(v);
        ViewHolder temp = (ViewHolder) v.getTag();
        // 获取当前的功能状态
        if(temp.index == 0){
            if(v.isSelected()){
                for(int i=1;i<faceViews.length;i++){
                    faceViews[i].setSelected(false);
                    updateFaceColor(faceViews[i]);
                }
                // 设置为无状态
                feelMask = temp.option.getId();
            }else{
                feelMask = 0x0000;
            }
        }else{
            // Selecting any other face deselects face 0 and clears its bit before adding this
            // face's bit. Deselecting only clears this face's bit.
            if(v.isSelected()){
                // 将无状态按钮置为灰色
                faceViews[0].setSelected(false);
                updateFaceColor(faceViews[0]);
                // 将0号按钮去除
                feelMask = feelMask & ~FeelOption.FEEL_OPTION_NO_FELL.getId();
                // 添加当前选中的数据
                feelMask = feelMask | temp.option.getId();
            } else{
                // 取消按钮选中状态
                feelMask = feelMask & ~temp.option.getId();
            }
        }
        if(null != listener){
            // The listener gets the clicked face's new state together with the full mask.
            listener.onFaceStateChanged(v.isSelected(), feelMask);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children 0 to 5 go on the top row and children 6 and up on the second row, one cellWidth
        // per column. The column comes from the child's add order, not its face index.
        int count = getChildCount();
        View childView;
        for(int i=0;i<count;i++){
            childView = getChildAt(i);
            if(i<HORIZONTAL_COUNT){
                // 第一页
                if(rowCount < VERTICAL_COUNT){
                    childView.layout(i * cellWidth, 0, (i + 1) * cellWidth, cellHeight);
                }else{
                    childView.layout(i * cellWidth, 0, (i + 1) * cellWidth, cellHeight);
                }
            }else{
                // 第二页
                childView.layout((i - HORIZONTAL_COUNT) * cellWidth, cellHeight, (i - HORIZONTAL_COUNT + 1) * cellWidth, 2 * cellHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cells divide the given width by 6 and the height by rowCount; for example a width of
        // 360px gives 60px cells. Children are measured unconstrained, but onLayout sets their
        // bounds to the cell.
        cellWidth = MeasureSpec.getSize(widthMeasureSpec) / HORIZONTAL_COUNT;
        cellHeight = MeasureSpec.getSize(heightMeasureSpec) / rowCount;
        for(int i=0;i<getChildCount();i++){
            getChildAt(i).measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置初始化表情
     * @param feelMask    初始化所选表情掩码
     */
    public void setFeel(int feelMask, boolean editable){
        // Children are dropped and re-added so the set shown in read-only mode follows the new
        // mask. The height is then matched to the new row count.
        this.feelMask = feelMask;
        this.editable = editable;
        removeAllViews();
        layoutFaces();
        updateHeight();
    }

    public void setOnFaceStateChangedListener(FaceStateListener listener){
        this.listener = listener;
    }

    static class ViewHolder{
        IconTextView iconView;
        TextView textView;
        int index; //对应选项角标
        FeelOption option;
    }

    public interface FaceStateListener{
        void onFaceStateChanged(boolean state, int feelMask);
    }
}
