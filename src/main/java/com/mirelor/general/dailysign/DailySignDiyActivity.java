/*
 * Builds an editable daily-sign card. It fetches the theme data from the server, caches the raw
 * JSON in AppSettings, then reads it back to pick a background and an illustration, either from
 * the user's saved draft or at random. Every change is applied twice, to the visible card and to
 * the placeHolder copy, because sharing draws placeHolder into a bitmap. The two popup pickers
 * write bgIndex and headIndex, and the text dialog writes content; closing can store these three
 * as a per-user draft that the next visit restores. Sharing first posts the text to the server
 * and, only on success, opens the result screen with the saved image.
 */
package com.mirelor.general.dailysign;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ToastUtil;
import app.util.DateUtils;
import app.util.CommonUtils;
import app.util.FileUploader;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.general.bean.DailyDiyBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.guide.GridSpacingItemDecoration;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.prefs.AppSettings;

import app.ui.adapter2.DiyColorAdapter;
import app.ui.adapter2.ImagePickerAdapter;

import app.json.GsonParser;

/**
 * 日签页面diy
 */

public class DailySignDiyActivity extends BaseBaseActivity {

    private static final String TAG = "DailySignDiyActivity";

    /**
     * Visible background; tapping it opens the background picker, the same as bg_picker.
     */
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.rl_bg)
    FrameLayout rlBg;

    @BindView(R.id.tv_edit_state)
    TextView tvEditState;

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;


    @BindView(R.id.month)
    TextView month;
    @BindView(R.id.week)
    TextView week;

    /**
     * The place_holder_* views mirror the visible card one for one; placeHolder is the layout that
     * shareDiy renders to PNG.
     */
    @BindView(R.id.place_holder_bg)
    ImageView placeHolderBg;
    @BindView(R.id.place_holder_iv_head)
    ImageView placeHolderIvHead;
    @BindView(R.id.place_holder_month)
    TextView placeHolderMonth;
    @BindView(R.id.place_holder_week)
    TextView placeHolderWeek;
    @BindView(R.id.place_holder_et_content)
    EditText placeHolderEtContent;
    @BindView(R.id.place_holder)
    FrameLayout placeHolder;


    /**
     * Tapping the illustration opens the icon picker, the same as icon_picker.
     */
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.et_content)
    EditText etContent;


    /**
     * Stays null until loadDiyData succeeds, and both pickers read it.
     */
    private List<DailyDiyBean.Theme.ThemeItem> backgroundList;
    private DailyDiyBean diyBean = new DailyDiyBean();
    /**
     * Last confirmed text, which shareDiy requires to be non-empty. It is set only when a draft is
     * restored or the text dialog is confirmed.
     */
    String content = "";

    private Context context;
    private LoadingDialog loadingDialog;
    private AppContext appContext;

    /**
     * Indexes into backgroundList and into the icon list. Both are saved in the draft JSON as
     * currentBgIndex and currentHeadIndex and read back from it.
     */
    private int bgIndex = 0;
    private int headIndex = 0;


    /**
     * The theme is refetched on every open, and the card stays blank until the callback, because
     * loadDiyData runs only from onSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appContext= (AppContext) getApplicationContext();
        setContentView(R.layout.activity_diy_dailysign);
        ButterKnife.bind(this);
        loadingDialog=LoadingDialog.getInstance();
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.show(this,"获取数据中");
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.DIY_DAILY_FILE,null,false, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String message) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject object) {
                loadingDialog.dismiss();
                // The card is filled only when field s equals -200; any other value, or onError,
                // closes the loading dialog and leaves the card unfilled.
                if (object.optInt("s") == -200) {
                    // The cache is written before loadDiyData runs, because that method reads the
                    // JSON back from AppSettings rather than taking object.
                    AppSettings.getInstance(context).setDiyDailyFile(object.toString());
                    loadDiyData();
                }
                Log.e("jdoe", "onSuccess: " + object.toString());
            }
        });

    }





    /**
     * An empty cache, or a body that parses without d, shows a toast and finishes the activity.
     */
    private void loadDiyData(){
        String data=AppSettings.getInstance(this).getDiyDailyFile();
        if(TextUtils.isEmpty(data)){
            ToastUtil.ToastMessage(this,"未获取日签数据，请重启app");
            finish();
            return;
        }
        DailyDiyBean diyBeanBean=new GsonParser().fromJson(data, DailyDiyBean.class);
        diyBean=diyBeanBean;
        if(diyBean==null||diyBean.getD()==null){
            ToastUtil.ToastMessage(this,"未获取日签数据");
            finish();
            return;
        }
        backgroundList = diyBean.getD().getBackground_list();

        //自定义默认时间
        String date = DateUtils.formatDate(System.currentTimeMillis(), "dd");
        String monthYear = DateUtils.formatDate(System.currentTimeMillis(), "MM/yyyy");
        String week = DateUtils.getWeekString(System.currentTimeMillis());
        // The view named month shows the two-digit day, and week shows MM/yyyy on one line with
        // the weekday on the next; on the ninth day of a month, month reads 09.
        this.month.setText(date);
        this.week.setText(monthYear+"\n"+week);
        placeHolderMonth.setText(date);
        placeHolderWeek.setText(monthYear+"\n"+week);

        //设置默认背景，内容
        String oldcontent=AppSettings.getInstance(appContext).getDiyDailyContent(appContext.getActiveUser().getSn());
        // A non-empty draft is the JSON that exitWithConfirm stored under the active user's sn. An
        // empty string, which the discard button stores, takes the random branch.
        if(!TextUtils.isEmpty(oldcontent)){
            JSONObject jsonObject= null;
            try {
                jsonObject = new JSONObject(oldcontent);
                String content=jsonObject.getString("content");
                this.content=content;
                etContent.setText(content);
                placeHolderEtContent.setText(content);
                // getString and getInt throw JSONException when a key is missing. The catch then
                // skips every later step, so the text can be restored while the images and colours
                // stay unset.
                bgIndex=jsonObject.getInt("currentBgIndex");
                headIndex=jsonObject.getInt("currentHeadIndex");

                RequestClientProvider.getClient(context).loadImage(ivHead, diyBean.getD().getIcon_list().get(headIndex),0,0);
                RequestClientProvider.getClient(context).loadImage(placeHolderIvHead, diyBean.getD().getIcon_list().get(headIndex),0,0);

                // The day and month texts take the date_color of the chosen background, parsed as
                // a colour string by Color.parseColor.
                this.month.setTextColor(Color.parseColor(backgroundList.get(bgIndex).getDate_color()));
                this.week.setTextColor(Color.parseColor(backgroundList.get(bgIndex).getDate_color()));
                RequestClientProvider.getClient(context).loadImage(bg, backgroundList.get(bgIndex).getImg_url(),0,0);
                placeHolderMonth.setTextColor(Color.parseColor(backgroundList.get(bgIndex).getDate_color()));
                placeHolderWeek.setTextColor(Color.parseColor(backgroundList.get(bgIndex).getDate_color()));
                RequestClientProvider.getClient(context).loadImage(placeHolderBg, backgroundList.get(bgIndex).getImg_url(),0,0);

            } catch (JSONException e) {
                e.printStackTrace();
            }




        }else{
            // Random.nextInt(n) returns 0 to n-1, so with 4 icons headIndex is 0 to 3. Both lists
            // must be non-empty, since nextInt throws IllegalArgumentException for a bound of 0.
            int sum = diyBean.getD().getIcon_list().size();
            int size = backgroundList.size();
            Random random = new Random();
            headIndex = random.nextInt(sum);
            bgIndex = random.nextInt(size);
            RequestClientProvider.getClient(context).loadImage(ivHead, diyBean.getD().getIcon_list().get(headIndex),0,0);
            RequestClientProvider.getClient(context).loadImage(bg, backgroundList.get(bgIndex).getImg_url(),0,0);
            RequestClientProvider.getClient(context).loadImage(placeHolderIvHead, diyBean.getD().getIcon_list().get(headIndex),0,0);
            RequestClientProvider.getClient(context).loadImage(placeHolderBg, backgroundList.get(bgIndex).getImg_url(),0,0);

        }




    }




    /**
     * Each picker has two triggers: the bottom button and the card element itself.
     */
    @OnClick({R.id.iv_head, R.id.rl_bg, R.id.btn_close, R.id.tv_share, R.id.bg_picker, R.id.icon_picker, R.id.tv_edit_content,R.id.bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                exitWithConfirm();
                break;

            case R.id.tv_share://分享日签
                MobclickAgent.onEvent(context,"c37530");
                shareDiy();
                break;
            case R.id.bg_picker://切换背景
            case R.id.bg://切换背景
                // tvEditState shows a prompt while a popup is open, and setPopupDismissListener
                // puts the title back.
                tvEditState.setText("请选择背景色");
                showBackgroundPicker();
                break;
            case R.id.icon_picker://切换插图
            case R.id.iv_head://切换插图
                tvEditState.setText("请选择插图");
                showIconPicker();
                break;
            case R.id.tv_edit_content://编辑文字
                showContentEditDialog();
                break;
        }
    }

    /**
     * An empty card closes without asking and leaves any stored draft as it was.
     */
    private void exitWithConfirm(){
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            finish();
        } else {
            CommonUtils.showTwoButtonDialog(this, "将此次编辑保留？", "不保留", "保留", new CommonUtils.LeftButtonListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    // Discard stores an empty string for this user, so the next visit picks a
                    // random theme.
                    AppSettings.getInstance(appContext).setDiyDailyContent(appContext.getActiveUser().getSn(),"");
                    finish();
                }
            }, new CommonUtils.RightButtonListener() {
                @Override
                public void onRightButtonClick(View v) {
                    // Keep saves the three keys that loadDiyData reads back. The activity finishes
                    // even if building the JSON throws.
                    JSONObject object=new JSONObject();
                    try {
                        object.put("content",etContent.getText().toString());
                        object.put("currentBgIndex",bgIndex);
                        object.put("currentHeadIndex",headIndex);
                        AppSettings.getInstance(appContext).setDiyDailyContent(appContext.getActiveUser().getSn(),object.toString());
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }


                }
            });
        }
    }

    /**
     * Checks the content field, not etContent, so text counts only once it has been confirmed
     * through the dialog or restored from a draft.
     */
    private void shareDiy(){
        if(TextUtils.isEmpty(content)){
            ToastUtil.ToastMessage(this,"请先输入内容");
            return;
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("content",content);
        // The date is sent in whole seconds by integer division, so 12345 ms becomes 12.
        params.put("date",String.valueOf(System.currentTimeMillis()/1000l));
        // The image is made only in onSuccess, whatever the body holds; onError only logs.
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.DIY_ADVICE_INFO,params,true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: "+message );
            }

            @Override
            public void onSuccess(JSONObject object) {
                Log.e(TAG, "onSuccess: "+object.toString() );

                // The snapshot is taken at placeHolder's laid-out size in ARGB_8888, so it shows
                // the mirrored views with their current text, colours and images.
                Bitmap bitmap = Bitmap.createBitmap(placeHolder.getWidth(), placeHolder.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                placeHolder.draw(canvas);

                // The string that FileUploader returns goes to the next screen under the key
                // bitmap.
                String url= FileUploader.saveBitmapPNG(context, bitmap);

                Intent intent = new Intent(DailySignDiyActivity.this, DailySignDiySuccessActivity.class);

                Bundle bundle = new Bundle();

                bundle.putString("bitmap", url);

                intent.putExtras(bundle);

                context.startActivity(intent);

            }
        });


    }
    
    
    
    
    

    /**
     * 设置窗口消失的监听事件
     *
     * @param popupWindow
     */
    private void setPopupDismissListener(PopupWindow popupWindow) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the title that both pickers replaced with a prompt.
                tvEditState.setText("自定义日签");
            }
        });
    }


    /**
     * 显示选择背景
     */
    private void showBackgroundPicker() {
        // A new popup, RecyclerView and adapter are built on every call; nothing is kept between
        // openings.
        View view = LayoutInflater.from(this).inflate(R.layout.view_daily_background,null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.daily_sign_bg_height));
        // Being focusable and outside-touchable with a background drawable lets a tap outside the
        // popup, or back, dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        setPopupDismissListener(popupWindow);

        int[] mLocation = new int[2];
        rlBottom.getLocationInWindow(mLocation);
        // yo is the popup's top edge measured from the screen top: screen height minus
        // overFlowangleHeight minus the popup height, which leaves its bottom overFlowangleHeight
        // above the screen bottom. For example, 1920 - 150 - 400 = 1370.
        int yo = (int) (CommonUtils.getScreenHeight(this)-getResources().getDimension(R.dimen.overFlowangleHeight)- getResources().getDimension(R.dimen.daily_sign_bg_height));

        popupWindow.showAtLocation(rlBottom, Gravity.TOP, 0, yo);

        RecyclerView recyclerView= (RecyclerView) view.findViewById(R.id.rv_color_picker);

        LinearLayoutManager managers = new LinearLayoutManager(this);
        managers.setOrientation(LinearLayoutManager.HORIZONTAL);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_16_size);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacingInPixels));
        recyclerView.setLayoutManager(managers);
        // The cast requires getBackground_list to return an ArrayList; otherwise it throws
        // ClassCastException.
        final DiyColorAdapter adapter=new DiyColorAdapter(this, (ArrayList<DailyDiyBean.Theme.ThemeItem>) backgroundList);

        adapter.setOnItemClickLitener(new DiyColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap updates the shared index and both cards together, so the saved draft and
                // the shared image match what is shown.
                bgIndex=position;
                adapter.setindex(position);
                DailySignDiyActivity.this.month.setTextColor(Color.parseColor(backgroundList.get(position).getDate_color()));
                DailySignDiyActivity.this.week.setTextColor(Color.parseColor(backgroundList.get(position).getDate_color()));
                RequestClientProvider.getClient(context).loadImage(bg, backgroundList.get(position).getImg_url(),0,0);

                placeHolderMonth.setTextColor(Color.parseColor(backgroundList.get(position).getDate_color()));
                placeHolderWeek.setTextColor(Color.parseColor(backgroundList.get(position).getDate_color()));
                RequestClientProvider.getClient(context).loadImage(placeHolderBg, backgroundList.get(position).getImg_url(),0,0);

            }
        });
        // The current bgIndex is marked and scrolled into view, so the picker opens on the active
        // choice.
        adapter.setindex(bgIndex);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(bgIndex);
        adapter.setindex(bgIndex);

    }

    /**
     * 显示选择图标
     */
    private void showIconPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_daily_background_2,null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.daily_sign_icon_height));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        setPopupDismissListener(popupWindow);

        int[] mLocation = new int[2];
        rlBottom.getLocationInWindow(mLocation);
        // Same placement as the background picker, using the icon popup's height.
        int yo = (int) (CommonUtils.getScreenHeight(this)-getResources().getDimension(R.dimen.overFlowangleHeight)- getResources().getDimension(R.dimen.daily_sign_icon_height));

        popupWindow.showAtLocation(rlBottom, Gravity.TOP, 0, yo);

        RecyclerView recyclerView= (RecyclerView) view.findViewById(R.id.rv_color_picker);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_16_size);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacingInPixels));
        // Two rows that scroll sideways. The icon list is cast to ArrayList under the same rule as
        // the background list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        final ImagePickerAdapter adapter=new ImagePickerAdapter(this, (ArrayList<String>) diyBean.getD().getIcon_list());

        adapter.setOnItemClickLitener(new ImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Changes only the illustration on both cards; bgIndex and the colours are left as
                // they are.
                headIndex=position;
                adapter.setindex(position);
                RequestClientProvider.getClient(context).loadImage(ivHead, diyBean.getD().getIcon_list().get(position),0,0);
                RequestClientProvider.getClient(context).loadImage(placeHolderIvHead, diyBean.getD().getIcon_list().get(position),0,0);
            }
        });
        adapter.setindex(headIndex);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(headIndex);
        adapter.setindex(headIndex);

    }






    /**
     * 编辑内容字段的弹框
     */
    private void showContentEditDialog() {
        // Full-width dialog anchored to the bottom, sized to its content by the setLayout call
        // below.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(this).inflate(R.layout.diy_text_input, null);
        final EditText text = (EditText) view.findViewById(R.id.text);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty entry keeps the dialog open and shows a toast. Otherwise the text goes
                // to both cards and to content, which shareDiy checks.
                String content=text.getText().toString();
                if(TextUtils.isEmpty(content)){
                    ToastUtil.ToastMessage(DailySignDiyActivity.this,"请先输入内容");
                }else {
                    DailySignDiyActivity.this.etContent.setText(content);
                    placeHolderEtContent.setText(content);
                    DailySignDiyActivity.this.content=content;
                    dialog.dismiss();
                }
            }
        });
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();
        // The keyboard and the prefill happen after showing, through DialogShowListener, which
        // reads etContent at that moment.
        dialog.setOnShowListener(new DialogShowListener(this, text));
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

}
