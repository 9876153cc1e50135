/*
 * Shows a rolling banner pager inside a module view and refreshes it from the server on every
 * resume. requestBannerData clears the cached banner JSON, fetches the list, and caches and parses
 * it only when it is a non-empty JSON array. parseBannerItems keeps items with a nonzero id whose
 * show window contains the current time, filling two parallel lists. getImageSize then downloads
 * the first image on a worker thread and signals messageHandler, which rebuilds the pager on the
 * handler's thread. A tap on a page stores a click ActionBean, sends a sync event and navigates,
 * as the banner dialog does.
 */
package com.mirelor.banner.main.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.mirelor.common.ui.PageTransformer;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.banner.ActionBean;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.treasure.view.RollViewPager_BANNER;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import dao.ActionBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log.LogUtils;

import app.navigation.ActivityRegistry;

import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppSettings;

import app.analytics.SyncClient;

import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.ToastUtil;

/**
 * Desc: Banner主界面
 */

public class BannerFacadeView extends ModFacadeView {

    private static final String TAG = "BannerFacadeView";
    private boolean loaded = true;
    private Context context;
    /**
     * This constructor binds the handler to the looper of the thread that creates the view. Any
     * message, whatever its what, triggers a full pager rebuild.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshBannerView();
        }
    };
    /**
     * imageUrls and bannerItems are parallel lists: parseBannerItems appends to both together, so
     * a pager position indexes the same banner in each.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private List<BannerItem> bannerItems = new ArrayList<>();
    /**
     * 存储banner数据
     */
    private AppSettings bannerCache;
    /**
     * bannerView高
     */
    private int imageHeight;
	/**
     * bannerView宽
     */
    private int imageWidth;
    /**
     * 初始化方法
     * @param context
     */
    public BannerFacadeView(Context context) {
        // bannerCache reads getContext() after super(context), while later code mixes the context
        // field and getContext().
        super(context);
        this.context = context;
        bannerCache = AppSettings.getInstance(getContext());
        hideTitle(true);
    }

    /**
     * Records a page tap in the same order as the dialog's click handler: store the row, send sync
     * event 2004, then try the link or open ad_action in SHOP. Requires an active user, because
     * its sn is read without a null check.
     */
    private void clickItem(BannerItem bannerItem) {
        MobclickAgent.onEvent(getContext(), "c410023");
        //实例化一个任务或广播点击行为 比如我现在3点点击了红包
        ActionBean content = new ActionBean();
        //放入广播ID  红包的ID
        content.setPushId(bannerItem.get_id());
        //设备ID写死的2
        content.setDeviceId(2);
        //是否点击
        content.setEvt(1);
        //点击任务的时间
        content.setTime(System.currentTimeMillis()/1000);
        AppContext appcontext = (AppContext) getContext().getApplicationContext();
        User u = appcontext.getActiveUser();
        content.setUid(u.getSn());

        ActionBeanDao.getInstance(getContext()).insertActionBean(content);
        //请求服务器上传数据 告诉服务器我3点点击了的红包
        SyncClient.sendSyncEvent(getContext(), 2004, u.getSn(), true, false);
        if(JumpActivityUtils.jumpActivity(bannerItem.get_linked(),context))
            return;

        if (!CommonUtils.isNetworkConnected(getContext())) {
            ToastUtil.ToastMessage(getContext(), getResources().getString(R.string.credit_get_job_no_network));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", bannerItem.getAd_action());
        ActivityRegistry.getInstance(getContext()).showActivity(ActivityRegistry.SHOP, bundle);
    }

    /**
     * 创建Banner视图
     *
     * @return
     */
    private View createBannerView() {
        // 实例化Banner View
        RollViewPager_BANNER bannerView = new RollViewPager_BANNER(context, null, new RollViewPager_BANNER.PagerClickListener(){

            // An empty list ignores the tap, and a position past the last item falls back to 0.
            // For example, with 3 items position 3 becomes 0, logs c33046, and clicks the first
            // banner. Only positions 0 and 1 log their own extra event.
            @Override
            public void pagerClick(int position) {
                if(bannerItems.isEmpty()){
                    return;
                }
                if(position > bannerItems.size() - 1){
                    position = 0;
                }
                if(position == 0){
                    MobclickAgent.onEvent(context, "c33046");
                }else if(position == 1){
                    MobclickAgent.onEvent(context, "c33047");
                }
                clickItem(bannerItems.get(position));
            }
        });
        // 设置Banner View 数据
        bannerView.setimageUrlList(imageUrls, null);
        bannerView.setPageTransformer(true, new PageTransformer());
        bannerView.startRoll();
        bannerView.setPointBg(R.drawable.bannerpoint_n, R.drawable.bannerpoint_s);
        return bannerView;
    }

    private void refreshBannerView() {
        // Width fills the parent and height is fixed by the banner_img_h dimension. getDimension
        // returns pixels as a float, and the int cast truncates it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        int h = (int) getResources().getDimension(R.dimen.banner_img_h);
        lp.height = h;
        // Clearing first makes each refresh replace the previous pager rather than stack a second
        // one.
        clearViews();
        insertView(createBannerView(), lp);

        UIBroadcastReceiver.sendBroadcast(context, 74, null);
    }

    /**
     * 请求banner数据
     */
    private void requestBannerData() {
        // With no network nothing is requested and the cached banner data is left untouched.
        if (!CommonUtils.isNetworkConnected(getContext()))
            return;
        //获取请求的参数
        HashMap<String, String> map = CommonUtils.getNeedListParam(true, context, false);
        //获取的URL
        String url = BannerUrls.getNeedList;
        //先清空缓存的banner数据
        bannerCache.setBannerData("");
        RequestClientProvider.getClient(context).requestJsonData(url, map, new ResultCallback<JSONObject>() {
            /**
             * 失败时调用
             * @param errMsg
             */
            @Override
            public void onError(String errMsg) {
                Log.e(TAG, "errMsg = "+errMsg);
            }

            /**
             * 成功时的数据
             * @param jsonObject
             */
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RequestHelper.requestComplete(jsonObject, new RequestHelper.RequestCallback() {//解析数据
                    /**
                     * 错误时回调
                     * @param errCode
                     * @param str
                     */
                    @Override
                    public void error(int errCode, String str) {
                        Log.e(TAG, "errCode = "+errCode+" , str = "+str);

                    }

                    /**
                     * 成功回调
                     * @param response
                     */
                    @Override
                    public void success(String response) {
                        try {
                            String data = new JSONObject(response).optString("data");
                            //存在 且以“[" 开头 "]"结尾的是json数组
                            if(!TextUtils.isEmpty(data) && data.startsWith("[") && data.endsWith("]")){
                                JSONArray array = new JSONArray(data);
                                if(array != null && array.length() > 0){
                                    bannerCache.setBannerData(data);
                                    parseBannerItems(array);
                                }else{
                                    UIBroadcastReceiver.sendBroadcast(context, 78, null);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * 解析Banner数据
     *
     * @param
     */
    private void parseBannerItems(JSONArray array) {
        // A null array clears the module's views. parseBannerItems is only called from this file
        // with a non-null array.
        if (array == null) {
            clearViews();
            return;
        }

        // Both lists are emptied before parsing. If every item is then filtered out, loadView is
        // skipped and the old pager stays visible, but its taps are ignored because bannerItems is
        // empty.
        imageUrls.clear();
        bannerItems.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null, id-0 or out-of-window item is skipped; later items are still parsed.
            if(jsonObject == null){
                continue;
            }
            BannerItem item = BannerItem.fromJSON(jsonObject);
            if(item == null){
                continue;
            }
            //无效ID
            if(item.get_id() == 0){
                continue;
            }
            // 展示时间范围，未匹配为空
            long now = System.currentTimeMillis();
            if(now < item.get_start() || now > item.get_end()){
                continue;
            }
            imageUrls.add(item.get_imageURL());
            bannerItems.add(item);
        }
        if (!imageUrls.isEmpty()) {// 加载Banner数据
            loadView();
        }
    }


    /**
     * 加载BannerView
     */
    public void loadView() {
        // Only the first image is measured. imageUrls must be non-empty, which parseBannerItems
        // checks before calling; any other caller must check too, since get(0) throws on an empty
        // list.
        getImageSize(imageUrls.get(0));
    }

    /**
     * 获取Banner图片尺寸
     */
    public void getImageSize(final String imageUrl) {
        // The download runs off the main thread. A null bitmap or a non-positive width ends the
        // thread silently, so no refresh message is sent and the old pager stays.
        new Thread(new Runnable() {

            @Override
            public void run() {
                //获取bannerbitmap
                Bitmap bitmap = CommonUtils.getBitmapByUrl(context, imageUrl);
                if (bitmap == null)
                    return;
                //获取bannerview的宽
                int bannerW = CommonUtils.getScreenWidth((Activity) context) - ((int)CommonUtils.dip2px(context, 15))*2;
                if (bannerW <= 0)
                    return;
                // 缩放比例
                float scale = (float) bannerW / (bitmap.getWidth() * 1.0f);
                //获取高
                imageHeight = (int) (scale * bitmap.getHeight());

                imageWidth = bannerW;

                // The fields are written on the worker thread, and the empty message moves the
                // rebuild to messageHandler's thread.
                messageHandler.sendEmptyMessage(0);
            }
        }).start();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new fetch, which also clears the cache before the response
        // arrives.
        requestBannerData();
    }


}
