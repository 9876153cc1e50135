/*
 * Shows a picker dialog at the bottom of the screen with one scrolling wheel per WheelColumn,
 * between two empty fixed-width placeholder wheels. Constructors only store settings; onCreate
 * inflates the layout and calls buildWheels, which calls configureWheel for each WheelView. On
 * confirm, each real wheel's current item is mapped back to its column's data and the list goes to
 * the ResultListener. setNoCyclic and the title only take effect if set before the dialog is first
 * created.
 */
package com.mirelor.common.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单滚轮选择框
 */
public class WheelPickerDialog extends Dialog implements View.OnClickListener {

    /**
     * 滚轮渲染容器
     */
    private LinearLayout wheelContainer;

    /**
     * 默认显示的项目数
     */
    private int visibleItems;

    /**
     * 是否循环显示
     */
    private boolean cyclic;

    /**
     * 上下文参数
     */
    private Context context;

    /**
     * 取消、确定按钮
     */
    private TextView cancelButton,confirmButton;

    /**
     * 结果接口
     */
    private ResultListener resultListener;

    /**
     * 占位滚轮项
     */
    private List<String> placeholderItems;

    /**
     * 滚轮视图适配器
     */
    private WheelAdapter adapter;

    /**
     * 滚轮类集合
     */
    private List<WheelColumn> columns;

    /**
     * 保存所有滚轮视图
     */
    private List<WheelView> wheels;

    /**
     * 选中结果集合
     */
    private List<String> selectedResults;

    /**
     * 滚轮布局参数
     */
    private LinearLayout.LayoutParams wheelParams;

    /**
     * 对话框标题
     */
    private String title;

    /**
     * 对话框标题
     */
    private TextView titleView;

    /**
     * 指定不可循环滚轮索引
     */
    private int noCyclicIndex = -1;


    /**
     * 默认滚轮对话框
     *
     * @param context           上下文
     * @param program           滚轮列配置
     * @param resultListener    结果处理代理
     */
    public WheelPickerDialog(Context context, List<WheelColumn> program, ResultListener resultListener){
        // Defaults are 7 visible items and cyclic scrolling for every wheel.
        this(context,program,7,true,resultListener);
    }

    /**
     * 滚轮对话框
     *
     * @param context           上下文
     * @param program           滚轮列配置
     * @param visibleItems      可显示的项目数
     * @param cyclic            是否循环显示
     * @param resultListener    结果处理代理
     */
    public WheelPickerDialog(Context context, List<WheelColumn> program, int visibleItems, boolean cyclic, ResultListener resultListener){
        super(context, R.style.wheel_picker_dialog_super);
        this.context = context;
        this.columns = program;
        this.visibleItems = visibleItems;
        this.cyclic = cyclic;
        this.resultListener = resultListener;
    }

    /**
     * 单列滚轮
     *
     * @param context   上下文
     * @param program   列配置
     * @param cyclic    是否全部循环滚动
     * @param resultListener    结果接口
     */
    public WheelPickerDialog(Context context, WheelColumn program,boolean cyclic, ResultListener resultListener){
        // Wraps one column in a new list, so buildWheels and onClick handle it like the
        // multi-column case.
        super(context, R.style.wheel_picker_dialog_super);
        columns = new ArrayList<>();
        columns.add(program);
        this.context = context;
        this.visibleItems = 7;
        this.cyclic = cyclic;
        this.resultListener = resultListener;
    }

    /**
     * 单列滚轮（带标题）
     *
     * @param context   上下文
     * @param title     标题内容
     * @param program   列配置
     * @param cyclic    是否全部循环滚动
     * @param resultListener    结果接口
     */
    public WheelPickerDialog(Context context,String title, WheelColumn program,boolean cyclic, ResultListener resultListener){
        // The title is only stored here; buildWheels writes it to the title view.
        this(context,program,cyclic,resultListener);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups below and buildWheels need this layout to be set first.
        setContentView(R.layout.dialog_pick_picker);
        Window myWindow = this.getWindow();
        WindowManager.LayoutParams params = myWindow.getAttributes();
        // Full width and content height; the window gravity set next decides where the dialog
        // sits.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        myWindow.setGravity(81);
        myWindow.setAttributes(params);

        // 初始化主体视图
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        wheelContainer = (LinearLayout) findViewById(R.id.lv_wheel_container);
        titleView = (TextView) findViewById(R.id.picker_title);

        // 渲染所有滚轮布局
        buildWheels();

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 渲染占位及所有滚轮
     */
    private void buildWheels(){
        // 填充占位
        placeholderItems = new ArrayList<>();
        // The placeholders hold 20 empty strings, so a cyclic placeholder wheel still has rows to
        // draw.
        for(int i =0;i<20;i++)
            placeholderItems.add("");
        // The placeholders use index 0, weight 1 and no label, so configureWheel skips the label
        // step for them.
        WheelColumn placeholder = new WheelColumn(placeholderItems,0);

        // 创建左侧占位符
        WheelView currColumn = new WheelView(context);
        // The left placeholder has a fixed px15 width instead of a weight.
        wheelParams = new LinearLayout.LayoutParams((int)getContext().getResources().getDimension(R.dimen.px15),LinearLayout.LayoutParams.MATCH_PARENT);
        currColumn.setLayoutParams(wheelParams);
        configureWheel(currColumn,placeholder);
        wheelContainer.addView(currColumn);

        // 创建所有滚轮
        wheels = new ArrayList<>();
        for(int i=0;i<columns.size();i++){
            WheelColumn column = columns.get(i);
            currColumn = new WheelView(context);
            // Width 0 with a weight splits the leftover width between columns; weights 1 and 2
            // take one third and two thirds.
            wheelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            wheelParams.weight = column.getWeight();
            currColumn.setLayoutParams(wheelParams);
            configureWheel(currColumn,column);
            // Overrides the shared cyclic flag that configureWheel just applied, for the one index
            // given to setNoCyclic; -1 matches no column.
            if(noCyclicIndex == i){
                currColumn.setCyclic(false);
            }
            // Only real columns go into wheels, so position i in wheels matches position i in
            // columns, which onClick relies on.
            wheels.add(currColumn);
            wheelContainer.addView(currColumn);
        }

        // 创建右侧占位符
        currColumn = new WheelView(context);
        wheelParams = new LinearLayout.LayoutParams((int)getContext().getResources().getDimension(R.dimen.px15),LinearLayout.LayoutParams.MATCH_PARENT);
        currColumn.setLayoutParams(wheelParams);
        configureWheel(currColumn,placeholder);
        wheelContainer.addView(currColumn);

        // A null or empty title leaves the layout's own title text.
        if(!StringUtils.isEmpty(title) && titleView != null){
            titleView.setText(title);
        }
    }

    /**
     * 设置不循环滚轮
     *
     * @param noCyclicIndex   指定索引
     */
    public void setNoCyclic(int noCyclicIndex) {
        // Read only in buildWheels, so a call after the dialog is created changes nothing.
        this.noCyclicIndex = noCyclicIndex;
    }

    /**
     * 配置滚轮属性
     *
     * @param wheel 滚轮视图
     * @param column 列配置
     */
    private void configureWheel(WheelView wheel, WheelColumn column){
        // The adapter field is replaced on every call, so after buildWheels it refers to the right
        // placeholder's adapter.
        adapter = new ArrayWheelAdapter<>(column.getDatas());
        wheel.setWheelItemHeight(R.dimen.px65);
        wheel.setItemsTextSize(R.dimen.px33);
        wheel.setValueTextSize(R.dimen.px53);
        wheel.setCenterDrawable(R.drawable.hline_normal);
        // Colors come from resources, while the sizes above are given as dimension ids for
        // WheelView to resolve.
        wheel.setValueTextColor(context.getResources().getColor(R.color.dark_gray1));
        wheel.setItemsTextColor(context.getResources().getColor(R.color.gray3));
        wheel.setGradient();


        if(!TextUtils.isEmpty(column.getLabel())){
            wheel.setLabel(column.getLabel());
            wheel.setLabelTextColor(context.getResources().getColor(R.color.dark_gray1));
            wheel.setLabelTextSize(R.dimen.px46);
        }
        wheel.setAdapter(adapter);
        wheel.setVisibleItems(visibleItems);
        wheel.setCyclic(cyclic);
        // The index is used as stored; WheelColumn's content constructor maps unmatched content to
        // 0.
        wheel.setCurrentItem(column.getCurrentIndex());
        // Every wheel shares one listener whose callbacks do nothing.
        wheel.addScrollingListener(scrollListener);
        // Weight is applied again only to real columns when there are several; a lone column keeps
        // the weight set in buildWheels and placeholders keep their fixed width.
        if(columns.size() > 1 && columns.contains(column)){
            wheelParams = (LinearLayout.LayoutParams)wheel.getLayoutParams();
            wheelParams.weight = column.getWeight();
            wheel.setLayoutParams(wheelParams);
        }
    }

    /**
     * 对话框操作处理
     *
     * @param v View
     */
    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.tv_cancel:
                // Cancel closes the dialog without calling the listener.
                dismiss();
                break;
            case R.id.tv_confirm:
                if(resultListener != null){
                    selectedResults = new ArrayList<>();
                    for(int i=0;i<wheels.size();i++){
                        // getCurrentItem is an index into that column's data list; for example,
                        // with data ["A","B","C"] and wheel position 2, "C" is added.
                        selectedResults.add(columns.get(i).getDatas().get(wheels.get(i).getCurrentItem()));
                    }
                    resultListener.getResult(selectedResults);
                }
                // The dialog closes even when no listener was given.
                dismiss();
                break;
        }
    }


    /**
     * 滚动监听器
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {}
        @Override
        public void onScrollingFinished(WheelView wheel) {}
    };

    /**
     * 简单结果监听
     */
    public interface ResultListener{
        /**
         * Gets the selected text of each real column, in the same order as the column list.
         */
        void getResult(List<String> results);
    }
}
