/*
 * Builds a scrolling tab inside MainActivity. The tab holds entry rows for study sections,
 * reminders, family binding and devices, a banner list that merges nutrition-zone entries with
 * guide catalog entries, and an embedded StudyFragment. Each onResume reconfigures the host's
 * title bar and loads the guide catalog from the file cache. It then sends three asynchronous
 * requests whose callbacks write shared fields and rebuild the banner or the device rows.
 * needsRefresh gates the two article requests, while the device request overwrites the device URLs
 * and deviceSn that onClick later reads. Scrolling down to the study area opens the full study
 * screen for result, and its return makes the next resume scroll back to the top.
 */
package com.mirelor.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ObservableScrollView;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.reminder.main.DrugPlanActivity;
import com.mirelor.reminder.main.ReDetails;
import com.mirelor.study.adapter.BannerAdapter;
import com.mirelor.study.fragments.StudyFragment;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import api.sync.DataSyncApi;
import app.api2.ApiUrls;
import app.agreement.ThirdPartyLoginHelper;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import app.study.StudyRouter;
import app.data.query.DataQueryHelper;
import com.mirelor.common.ui.SpaceItemDecoration;
import app.http.HttpConstants;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章栏目
 */
public class ToolsFragment extends DNUFragmentBase implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    private static final String TAG = ToolsFragment.class.getName();
    /**
     * 应用全局上下文
     */
    private AppContext appContext;

    private View rootView;
    private CommonBarView commonBarView;
    private IconTextView scanIcon;

    private LinearLayout articleLayout;
    private LinearLayout guideLayout;
    private LinearLayout nutritionLayout;
    private LinearLayout toolLayout;

    private RelativeLayout reDetailsLayout;
    private RelativeLayout drugPlanLayout;
    private RelativeLayout familyLayout;
    private RelativeLayout deviceLayout;
    private LinearLayout deviceListContainer;
    private RelativeLayout sugarDeviceLayout;
    private RelativeLayout thermometerLayout;
    private RelativeLayout glucoseMeterLayout;
    private RelativeLayout drugDeviceLayout;

    private ImageView sugarDeviceIcon;
    private ImageView thermometerIcon;
    private ImageView glucoseMeterIcon;
    private ImageView drugDeviceIcon;

    private TextView sugarDeviceTitle;
    private TextView sugarDeviceSubtitle;
    private TextView thermometerTitle;
    private TextView thermometerSubtitle;
    private TextView glucoseMeterTitle;
    private TextView glucoseMeterSubtitle;
    private TextView drugDeviceTitle;
    private TextView drugDeviceSubtitle;

    private TextView openTextView;

    private StudyFragment studyFragment;
    private FrameLayout studyContainer;
    private RecyclerView guideRecyclerView;
    /**
     * Raw text last read from the cache file. The guide catalog callback compares the fetched text
     * against it to decide whether anything changed.
     */
    private String cachedGuideCatalog;
    /**
     * 宿主的Activity
     */
    private Activity hostActivity;

    /**
     * Shared by fetchNutritionZones and refreshBanner; it stays null until the first successful
     * response.
     */
    private JSONArray nutritionZones;
    /**
     * Filled either from the cache in loadCachedGuideCatalog or from the network in
     * fetchGuideCatalog, whichever comes last, and merged into the banner after the nutrition
     * zones.
     */
    private JSONArray guideCatalog;

    private ObservableScrollView scrollView;
    private CacheManager cacheManager;
    /**
     * These defaults carry the dev_type values 0, 3 and 6, the same values the switch in
     * fetchBoundDevices handles. They are replaced only when the server sends a usable open_url.
     */
    private String sugarDeviceUrl = HttpConstants.ACT_BASE_URL + "xing/select_to_scan?dev_type=" + 0;
    private String thermometerUrl = HttpConstants.ACT_BASE_URL + "xing/select_to_scan?dev_type=" + 3;
    private String glucoseMeterUrl = HttpConstants.ACT_BASE_URL + "xing/select_to_scan?dev_type=" + 6;
    /**
     * An empty value makes the drug device row open the route without a bundle. fetchBoundDevices
     * sets it from the type 5 entry.
     */
    private String deviceSn = "";
    /**
     * While true, both article requests are allowed to run. It is cleared only after a non-empty
     * catalog is fetched, and reset by loadCachedGuideCatalog when the cache is empty or holds an
     * empty array.
     */
    private boolean needsRefresh = true;
    private DataQueryHelper dataHelper = null;

    /**
     * Created in onCreate; its pending callbacks are dropped in onPause.
     */
    private Handler handler = null;
    /**
     * Set when the full study screen returns; consumed once in onResume.
     */
    private boolean scrollToTopPending = false;

    /**
     * Uses the same route and "url" key as openUrl, but passes the Activity captured in onCreate.
     */
    private void openFamilyBinding() {
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.BIND_FAMILY);
        ModuleRouter.getInstance(hostActivity).showActivity(12004, bundle);
    }

    /**
     * Wires every clickable row to onClick, caches the device row views that fetchBoundDevices
     * updates, and embeds StudyFragment. Runs only once per fragment instance because onCreateView
     * reuses rootView.
     */
    private void bindViews(View view) {
        articleLayout = view.findViewById(R.id.article_layout);
        articleLayout.setOnClickListener(this);
        guideLayout = view.findViewById(R.id.guide_layout);
        guideLayout.setOnClickListener(this);
        nutritionLayout = view.findViewById(R.id.nutrition_layout);
        nutritionLayout.setOnClickListener(this);
        toolLayout = view.findViewById(R.id.tool_layout);
        toolLayout.setOnClickListener(this);

        reDetailsLayout = view.findViewById(R.id.re_details);
        reDetailsLayout.setOnClickListener(this);
        drugPlanLayout = view.findViewById(R.id.drug_plan);
        drugPlanLayout.setOnClickListener(this);
        familyLayout = view.findViewById(R.id.family);
        familyLayout.setOnClickListener(this);
        deviceLayout = view.findViewById(R.id.device);
        deviceLayout.setOnClickListener(this);
        deviceListContainer = view.findViewById(R.id.device_list_container);

        sugarDeviceLayout = view.findViewById(R.id.sugar_device);
        sugarDeviceLayout.setOnClickListener(this);
        sugarDeviceIcon = view.findViewById(R.id.sugar_device_icon);
        sugarDeviceTitle = view.findViewById(R.id.sugar_device_title);
        sugarDeviceSubtitle = view.findViewById(R.id.sugar_device_subtitle);

        thermometerLayout = view.findViewById(R.id.thermometer);
        thermometerLayout.setOnClickListener(this);
        thermometerIcon = view.findViewById(R.id.thermometer_icon);
        thermometerTitle = view.findViewById(R.id.thermometer_title);
        thermometerSubtitle = view.findViewById(R.id.thermometer_subtitle);

        glucoseMeterLayout = view.findViewById(R.id.glucose_meter);
        glucoseMeterLayout.setOnClickListener(this);
        glucoseMeterIcon = view.findViewById(R.id.glucose_meter_icon);
        glucoseMeterTitle = view.findViewById(R.id.glucose_meter_title);
        glucoseMeterSubtitle = view.findViewById(R.id.glucose_meter_subtitle);

        drugDeviceLayout = view.findViewById(R.id.drug_device);
        drugDeviceLayout.setOnClickListener(this);
        drugDeviceIcon = view.findViewById(R.id.drug_device_icon);
        drugDeviceTitle = view.findViewById(R.id.drug_device_title);
        drugDeviceSubtitle = view.findViewById(R.id.drug_device_subtitle);

        openTextView = view.findViewById(R.id.guide_open);
        openTextView.setOnClickListener(this);
        scanIcon = view.findViewById(R.id.study_bar_view_right_bar_view);
        scanIcon.setOnClickListener(this);

        this.guideRecyclerView = view.findViewById(R.id.guide_recycler_view);
        this.guideRecyclerView.addItemDecoration(new SpaceItemDecoration(15));

        studyContainer = view.findViewById(R.id.study_container);
        studyFragment = new StudyFragment();
        // requireNonNull throws if the fragment is not attached. The transaction uses the
        // Activity's fragment manager, not a child manager. commitAllowingStateLoss does not throw
        // when the Activity has already saved its state.
        FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.study_container, studyFragment);
        transaction.commitAllowingStateLoss();
        studyFragment.setTitleBGColor(getResources().getColor(R.color.white));

        this.scrollView = view.findViewById(R.id.scroll_view);
        this.scrollView.setScrollViewListener(this);
    }

    /**
     * Returns quietly when offline or when needsRefresh is already false. A failed or non-matching
     * response leaves nutritionZones and the banner unchanged.
     */
    private void fetchNutritionZones() {
        if (!CommonUtils.isNetworkConnected(hostActivity)) {
            return;
        }
        if (!needsRefresh) return;
        String url = ApiUrls.ARTICLE_GET_NUTRITION_ZONE_CONFIG;
        RequestClientProvider.getClient(getActivity()).requestJsonDataNew(url, null, false,
                new ResultCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        // The response can arrive after the host is gone; this guard keeps the
                        // callback away from views in that case.
                        if (ActivityUtils.isActivityAlive(getActivity())) {
                            if (response == null) return;
                            int status = response.optInt("s");
                            // Only status -200 is handled; any other value is ignored. The same
                            // check appears in all three callbacks.
                            if (status == -200) {
                                try {
                                    nutritionZones = response.getJSONArray("d");
                                    // An empty array is stored, but the banner is not rebuilt
                                    // until the catalog triggers a refresh.
                                    if (nutritionZones.length() > 0) {
                                        refreshBanner();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });


    }

    /**
     * Same gates as fetchNutritionZones. On success it writes the file cache and rebuilds the
     * banner.
     */
    private void fetchGuideCatalog() {
        if (!CommonUtils.isNetworkConnected(hostActivity)) {
            return;
        }
        if (!needsRefresh) return;
        String url = ApiUrls.ARTICLE_GUIDE_CATALOG;
        RequestClientProvider.getClient(getActivity()).requestJsonDataNew(url, null, false,
                new ResultCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        if (ActivityUtils.isActivityAlive(getActivity())) {
                            if (response == null) return;
                            int status = response.optInt("s");
                            if (status == -200) {
                                try {
                                    guideCatalog = response.getJSONArray("d");
                                    String cache = guideCatalog.toString();
                                    // An unchanged catalog skips the cache write, the needsRefresh
                                    // update and the rebuild, because loadCachedGuideCatalog
                                    // already drew the banner from the same text. needsRefresh
                                    // therefore stays as it was, and the next resume fetches
                                    // again.
                                    if (cache.equals(cachedGuideCatalog)) {
                                        return;
                                    }
                                    // 写入文件缓存
                                    cacheManager.writeCacheString(cache, CacheType.StudyGuideCatagory);

                                    // An empty catalog is still cached and drawn, but keeps
                                    // needsRefresh true so later resumes retry.
                                    if (guideCatalog.length() > 0) {
                                        needsRefresh = false;
                                    }

                                    refreshBanner();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }

                });

    }

    /**
     * Must run before fetchGuideCatalog so that cachedGuideCatalog is set for the comparison. An
     * empty cache or an empty array sets needsRefresh. A parse error is only logged and leaves
     * needsRefresh untouched.
     */
    private void loadCachedGuideCatalog() {
        cachedGuideCatalog = cacheManager.readCacheString(CacheType.StudyGuideCatagory);
        if (StringUtils.isEmpty(cachedGuideCatalog)) {
            needsRefresh = true;
            return;
        }
        try {
            guideCatalog = new JSONArray(cachedGuideCatalog);

            if (guideCatalog.length() > 0) {
                refreshBanner();
            } else {
                needsRefresh = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole banner with a new adapter. Nutrition zones come first, reshaped into the
     * fields the adapter reads and tagged with type 1; catalog items follow unchanged. For
     * example, 2 zones and 3 catalog items give indices 0 to 1 for zones and 2 to 4 for catalog
     * items.
     */
    private void refreshBanner() {
        try {
            JSONArray combined = new JSONArray();
            if (nutritionZones != null) {
                for (int i = 0; i < nutritionZones.length(); ++i) {
                    JSONObject newObj = new JSONObject();
                    JSONObject oldObj = nutritionZones.getJSONObject(i);
                    newObj.put("list_thumb_v4", oldObj.optString("image_url"));
                    newObj.put("to_action", oldObj.optString("to_action"));
                    newObj.put("type", 1);
                    combined.put(newObj);
                }
            }
            if (guideCatalog != null) {
                for (int i = 0; i < guideCatalog.length(); ++i) {
                    combined.put(guideCatalog.get(i));
                }
            }
            BannerAdapter adapter = new BannerAdapter(combined, hostActivity);
            guideRecyclerView.setAdapter(adapter);
            adapter.setViewPagerItemClickListener(new BannerAdapter.OnBannerClickListener() {
                @Override
                public void onViewPagerItemClicked(BannerAdapter adapter, int position) {
                    try {
                        JSONArray data = adapter.getData();
                        if (data.length() > 0) {
                            // Adapter positions can exceed the data size, so the modulo maps them
                            // back to an item. With 5 items, position 2503 becomes index 3.
                            onGuideItemClicked((JSONObject) data.get(position % data.length()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The start position is a multiple of the item count, so it maps to item 0 under the
            // click handler's modulo. For example, 5 items start at position 2500, which is index
            // 0.
            guideRecyclerView.scrollToPosition(combined.length() * 500);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ModuleRouter.getInstance(getActivity()).showActivity(12004, bundle);
    }

    /**
     * The type 1 tag added in refreshBanner marks nutrition-zone entries, which jump through their
     * to_action. Every other item is treated as a catalog entry: its id is passed as a string,
     * catalog_name becomes the title, and an analytics event records that name.
     */
    private void onGuideItemClicked(JSONObject item) {
        if (item.has("type") && item.optInt("type") == 1) {
            JumpActivityUtils.jumpActivity(item.optString("to_action"), hostActivity);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("catalog_id", String.valueOf(item.optInt("id")));
            bundle.putString("title_thumb", item.optString("title_thumb"));
            bundle.putString("title", item.optString("catalog_name"));
            bundle.putString("foot_title", item.optString("foot_title"));
            StudyRouter.getInstance(hostActivity).showActivity(23012, bundle);

            HashMap<String, String> map = new HashMap<>();
            map.put("title", item.optString("catalog_name"));
            MobclickAgent.onEvent(hostActivity, "c380009", map);
        }
    }

    /**
     * Unlike the article requests, this one is not gated by needsRefresh, so it runs on every
     * resume while online.
     */
    private void fetchBoundDevices() {
        if (!CommonUtils.isNetworkConnected(hostActivity)) {
            return;
        }

        String url = ApiUrls.DEVICE_BOUND_LIST;
        RequestClientProvider.getClient(getActivity()).requestJsonDataNew(url, null, true,
                new ResultCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        if (ActivityUtils.isActivityAlive(getActivity())) {
                            if (response == null) return;
                            int status = response.optInt("s");
                            if (status == -200) {
                                try {
                                    JSONArray devices = response.getJSONArray("d");
                                    // An empty list hides the whole device area and leaves the
                                    // rows and URLs as they were.
                                    if (devices.length() > 0) {
                                        deviceListContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        deviceListContainer.setVisibility(View.GONE);
                                        return;
                                    }
                                    String bound = getResources().getString(R.string.tools_device_bound);
                                    String unbound = getResources().getString(R.string.tools_device_unbound);
                                    for (int i = 0; i < devices.length(); ++i) {
                                        JSONObject dev = (JSONObject) devices.get(i);
                                        int deviceType = (int) dev.opt("device_type");
                                        int hidden = (int) dev.opt("is_hidden");
                                        boolean isBind = dev.optBoolean("is_bind");
                                        String openUrl = dev.optString("open_url");
                                        String deviceSn = dev.optString("device_sn");
                                        // open_url is used only when it carries the "URL:" prefix.
                                        // For example, "URL:abc" becomes "abc". Any other value
                                        // becomes empty, which keeps the current URL.
                                        if (openUrl.startsWith("URL:")) {
                                            openUrl = openUrl.replace("URL:", "");
                                        } else {
                                            openUrl = "";
                                        }
                                        // is_hidden greater than 0 hides the row; 0 or below shows
                                        // it.
                                        int visibility = (hidden > 0) ? View.GONE : View.VISIBLE;
                                        // Bound state chooses the icon, the title colour and the
                                        // subtitle text together.
                                        int icon = isBind ? R.drawable.blue_heart : R.drawable.action_add;
                                        int titleStatusColor = isBind ? R.color.half_half_black : R.color.half_white;
                                        String subtitle = isBind ? bound : unbound;
                                        // Only device types 0, 3, 5 and 6 update a row; other
                                        // types are skipped.
                                        switch (deviceType) {
                                            case 0:
                                                sugarDeviceLayout.setVisibility(visibility);
                                                sugarDeviceIcon.setBackgroundResource(icon);
                                                sugarDeviceTitle.setTextColor(getResources().getColor(titleStatusColor));
                                                sugarDeviceSubtitle.setText(subtitle);
                                                sugarDeviceUrl = StringUtils.isEmpty(openUrl) ? sugarDeviceUrl : openUrl;
                                                break;
                                            case 3:
                                                thermometerLayout.setVisibility(visibility);
                                                thermometerIcon.setBackgroundResource(icon);
                                                thermometerTitle.setTextColor(getResources().getColor(titleStatusColor));
                                                thermometerSubtitle.setText(subtitle);
                                                thermometerUrl = StringUtils.isEmpty(openUrl) ? thermometerUrl : openUrl;
                                                break;
                                            case 5:
                                                drugDeviceLayout.setVisibility(visibility);
                                                drugDeviceIcon.setBackgroundResource(icon);
                                                drugDeviceTitle.setTextColor(getResources().getColor(titleStatusColor));
                                                drugDeviceSubtitle.setText(subtitle);
                                                // The qualified name is needed because the local
                                                // deviceSn shadows the field. An empty serial is
                                                // stored too, which sends the next click to the
                                                // route without a bundle.
                                                ToolsFragment.this.deviceSn = deviceSn;
                                                break;
                                            case 6:
                                                glucoseMeterLayout.setVisibility(visibility);
                                                glucoseMeterIcon.setBackgroundResource(icon);
                                                glucoseMeterTitle.setTextColor(getResources().getColor(titleStatusColor));
                                                glucoseMeterSubtitle.setText(subtitle);
                                                glucoseMeterUrl = StringUtils.isEmpty(openUrl) ? glucoseMeterUrl : openUrl;
                                                break;

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * 更新标题栏<br/>
     * 设置标题栏为不显示
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateTitleBar() {
        // Assumes the host is MainActivity and returns when detached. It hides the host's common
        // bar container, then sets up the common bar view so that only the search field remains
        // active.
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        activity.getCommonBarContainer().setVisibility(View.GONE);


        commonBarView = activity.getCommonBarView();

        commonBarView.hiddenRightIcon(true);
        commonBarView.hiddenLeftIcon(true);
        commonBarView.setAngleViewVisibility(false);
        commonBarView.hiddenBack(true);
        commonBarView.setStudySearchLayoutVisiable(true);
        // Without focus, a touch on the field does not start editing; the touch listener below
        // handles navigation instead.
        commonBarView.getStudySearchEt().setFocusable(false);
        commonBarView.getStudySearchEt().setOnTouchListener(new View.OnTouchListener() {
            // The counter belongs to this listener, and the listener is replaced on every resume.
            // Only the second touch event opens search, for example the up event of the first tap.
            // Later touches do nothing until the next resume. Returning false leaves normal event
            // handling in place.
            int touchFlag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchFlag++;
                if (touchFlag == 2) {
                    StudyRouter.getInstance(hostActivity).showActivity(23001);
                }
                return false;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 255 is the 0xff request code sent from onScrollChanged; the result code is not checked.
        // The flag is acted on in onResume.
        if (requestCode == 255) {
            scrollToTopPending = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Read once per click. A null or temporary user is sent to the login helper with a target
        // tag and this class name, and a toast asks them to log in.
        User activeUser = appContext.getActiveUser();
        switch (v.getId()) {
            case R.id.article_layout:
                StudyRouter.getInstance(hostActivity).showActivity(23003);
                break;
            case R.id.guide_layout:
                StudyRouter.getInstance(hostActivity).showActivity(23004);
                break;
            case R.id.nutrition_layout:
                StudyRouter.getInstance(hostActivity).showActivity(23005);
                break;
            case R.id.tool_layout:
                StudyRouter.getInstance(hostActivity).showActivity(23009);
                break;
            case R.id.re_details:
                startActivity(new Intent(hostActivity, ReDetails.class));
                break;
            case R.id.drug_plan:
                startActivity(new Intent(hostActivity, DrugPlanActivity.class));
                break;
            case R.id.family:
                if (!CommonUtils.isNetworkConnected(hostActivity)) {
                    ToastUtils2.showToast(hostActivity, R.string.str_network_unavailable, 0);
                } else {
                    if (activeUser == null || activeUser.isTemp()) {
                        ThirdPartyLoginHelper.getInstance().onCreate(hostActivity,
                                CommonUtils.generateBundle("TO_FAMILY", ToolsFragment.class.getName()));
                        ToastUtil.ToastMessage(hostActivity, R.string.request_login_for_open);
                    } else {
                        openFamilyBinding();
                    }
                }
                break;
            // This row checks login but not network state, unlike the family and individual device
            // rows.
            case R.id.device:
                if (activeUser == null || activeUser.isTemp()) {
                    ThirdPartyLoginHelper.getInstance().onCreate(hostActivity,
                            CommonUtils.generateBundle("TO_DEVICE", ToolsFragment.class.getName()));
                    ToastUtil.ToastMessage(hostActivity, R.string.request_login_for_open);
                } else {
                    ModuleRouter.getInstance(hostActivity).showActivity(1001);
                }
                break;
            case R.id.sugar_device:
                if (!CommonUtils.isNetworkConnected(hostActivity)) {
                    ToastUtils2.showToast(hostActivity, R.string.str_network_unavailable, 0);
                } else {
                    if (activeUser == null || activeUser.isTemp()) {
                        ThirdPartyLoginHelper.getInstance().onCreate(hostActivity,
                                CommonUtils.generateBundle("TO_DEVICE", ToolsFragment.class.getName()));
                        ToastUtil.ToastMessage(hostActivity, R.string.request_login_for_open);
                    } else {
                        openUrl(sugarDeviceUrl);
                    }
                }
                break;
            case R.id.thermometer:
                if (!CommonUtils.isNetworkConnected(hostActivity)) {
                    ToastUtils2.showToast(hostActivity, R.string.str_network_unavailable, 0);
                } else {
                    if (activeUser == null || activeUser.isTemp()) {
                        ThirdPartyLoginHelper.getInstance().onCreate(hostActivity,
                                CommonUtils.generateBundle("TO_DEVICE", ToolsFragment.class.getName()));
                        ToastUtil.ToastMessage(hostActivity, R.string.request_login_for_open);
                    } else {
                        openUrl(thermometerUrl);
                    }
                }
                break;
            case R.id.glucose_meter:
                // This row only shows a toast and opens nothing.
                ToastUtils2.showToast(hostActivity, R.string.tools_device_coming, 0);
                break;
            case R.id.drug_device:
                if (!CommonUtils.isNetworkConnected(hostActivity)) {
                    ToastUtils2.showToast(hostActivity, R.string.str_network_unavailable, 0);
                } else {
                    if (activeUser == null || activeUser.isTemp()) {
                        ThirdPartyLoginHelper.getInstance().onCreate(hostActivity,
                                CommonUtils.generateBundle("TO_DEVICE", ToolsFragment.class.getName()));
                        ToastUtil.ToastMessage(hostActivity, R.string.request_login_for_open);
                    } else {
                        // The serial saved from the type 5 device decides the route. With none,
                        // the route opens without a bundle; otherwise the serial is passed under
                        // "mac_address".
                        if (StringUtils.isEmpty(deviceSn)) {
                            ModuleRouter.getInstance(hostActivity).showActivity(1011);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("mac_address", deviceSn);
                            ModuleRouter.getInstance(hostActivity).showActivity(1012, bundle);
                        }
                    }
                }
                break;
            case R.id.guide_open:
            case R.id.study_bar_view_right_bar_view:
                StudyRouter.getInstance(hostActivity).showActivity(23020);
                break;
            default:
                break;
        }
    }

    /**
     * hostActivity is captured here and used by most methods, so later code assumes the fragment
     * was attached at creation. The handler created here is the one onResume posts to.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this.getActivity();
        appContext = (AppContext) hostActivity.getApplicationContext();
        cacheManager = CacheManager.getInstance(hostActivity);
        setNeedBroadcast(true);
        DataSyncApi.getBooksInfo(hostActivity);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On reuse it is detached from its old
        // parent first, because a view that still has a parent cannot be added to another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.common_study_view, container, false);
            bindViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    /**
     * The cache is loaded before the fetches so the catalog comparison has a baseline. The three
     * requests then complete in any order, each updating its own fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTitleBar();
        //先从文件中读取文章分类列表（缓存如果存在）
        loadCachedGuideCatalog();
        //异步读取文章分类列表
        fetchGuideCatalog();
        //异步读取营养区域
        fetchNutritionZones();
        //异步读取已绑定设备
        fetchBoundDevices();

        // Returning from the full study screen scrolls back to the top, so the downward scroll
        // that opened it is not in place any more.
        if (scrollToTopPending) {
            scrollView.smoothScrollTo(0, 0);
            scrollToTopPending = false;
        }
        // 需要展示学习指南时，将学习区域滚动到可见位置
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppSettings.getInstance(hostActivity).getShowStudyGuide()) {
                    if (scrollView.getHeight() < studyContainer.getY()) {
                        scrollView.scrollTo(0, (int) (studyContainer.getY() - scrollView.getHeight() + getContext().getResources().getDisplayMetrics().density * 40));
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 200);

                }
            }
        }, 200);

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Fires only on downward scrolls that reach within 20 px of the study container's top.
        // Repeat triggers are filtered by isDoubleClick with 1000. The current StudyFragment page
        // is passed only when it is above 0, and request code 0xff comes back through
        // onActivityResult.
        if (y > oldY && y >= studyContainer.getY() - 20) {
            if (CommonUtils.isDoubleClick(1000)) return;
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_scroll_in", true);
            if (studyFragment.getCurrentSelectedPager() > 0) {
                bundle.putInt("select_index_key", studyFragment.getCurrentSelectedPager());
            }
            StudyRouter.getInstance(hostActivity).showActivityForResult(ToolsFragment.this, 23020, 0xff, bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Drops the delayed scroll from onResume so it cannot run while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }
}
