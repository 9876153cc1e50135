/*
 * Shows one doctor's weekly schedule, either the ordinary consultation table or the outpatient
 * table, using the docId, docName and class passed in the launching Bundle. onCreate reads those
 * extras, fills the parallel weekKeys/weekNames lists, wires the views and requests the table from
 * the server. onStart separately re-applies a copy cached per doctor and class, so a previously
 * fetched table can show before or without the network. Both paths hand the schedule JSON string
 * to loadTimeTable, which replaces the adapter's rows; the server path writes that string to the
 * cache first.
 */
package com.mirelor.lorremex.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.lorremex.LorreMexApi;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.bean.ConsultationTimeItem;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorremex.adapter.ConsultationTimeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于显示某个处于开启“坐诊”功能的医生的时间表
 * 跳转进本类时，必须初始化Bundle中的docId，docName，class
 */
public class ConsultationTimeActivity extends BaseActivity {

    private static final String TAG = ConsultationTimeActivity.class.getSimpleName();

    /** 普通坐诊 */
    public static final String FREE_CLASS = "1";
    /** 门诊 */
    public static final String OUTPATIENT_CLASS = "2";

    private String docId;
    private String docName;
    /**
     * Holds the "class" extra; only FREE_CLASS and OUTPATIENT_CLASS get their own title and status
     * text.
     */
    private String classType;

    private ListView timeListView;
    private ConsultationTimeAdapter timeAdapter;
    private LoadingDialog loadingDialog;
    private CacheManager cacheStore ;

    private TextView titleView;
    private TextView statusView;
    private TextView retryView;
    /**
     * Parallel lists: the JSON key at index i is shown under the day name at the same index, both
     * filled Monday to Sunday in onCreate.
     */
    private List<String> weekKeys = new ArrayList<>();
    private List<String> weekNames = new ArrayList<>();
    /**
     * onCreate appends docId and classType, so docId "42" with class "2" gives
     * "ConsultationTimeActivity_FILE422", one cache entry per doctor and schedule type.
     */
    private String cacheKey = ConsultationTimeActivity.class.getSimpleName()+"_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_time);
        cacheStore = CacheManager.getInstance(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            docId = bundle.getString("docId");
            docName = bundle.getString("docName");
            classType = bundle.getString("class");
            cacheKey += docId+classType;
        }else{
            // Without extras there is no doctor to show, so the activity closes and the return
            // skips all view and request setup.
            this.finish();
            return;
        }

        // Only the outpatient class changes the title; every other value falls back to the
        // schedule title.
        if(classType.equals(OUTPATIENT_CLASS)){
            this.setTitle(R.string.outpatient);
        }else{
            this.setTitle(R.string.consultation_time_table);
        }

        // The order must match weekNames on the next line, because loadTimeTable pairs the two
        // lists by index.
        weekKeys.add("mon");weekKeys.add("tue");weekKeys.add("wed");weekKeys.add("thu");weekKeys.add("fri");weekKeys.add("sat");weekKeys.add("sun");
        weekNames.add(getResources().getString(R.string.address_book_date_monday));weekNames.add(getResources().getString(R.string.address_book_date_tuesday));weekNames.add(getResources().getString(R.string.address_book_date_wednesday));weekNames.add(getResources().getString(R.string.address_book_date_thursday));weekNames.add(getResources().getString(R.string.address_book_date_friday));weekNames.add(getResources().getString(R.string.address_book_date_saturday));weekNames.add(getResources().getString(R.string.address_book_date_sunday));

        // initView must run first: requestTimeTable uses retryView, and its results go into
        // timeAdapter.
        initView();
        requestTimeTable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to the foreground, so the cached table is re-applied every time; a
        // missing or empty cache leaves the list unchanged.
        String strCache = cacheStore.readCacheString(cacheKey);
        if(!TextUtils.isEmpty(strCache)) {
            try {
                loadTimeTable(strCache);
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }
        }
    }

    /**
     * Walks the days in weekKeys order, so rows always run Monday first whatever the key order in
     * the JSON; days that are absent or have no entries are skipped. Example:
     * {"tue":["08:00-12:00"],"mon":[]} yields a single Tuesday row.
     */
    private void loadTimeTable( String jsonTimeTable ) throws JSONException {
        List<ConsultationTimeItem> datas = new ArrayList<>();
        JSONObject timeTable = new JSONObject(jsonTimeTable);
        for( int i=0; i<weekKeys.size(); ++i ){
            String weekKey = weekKeys.get(i);
            if(!timeTable.has(weekKey)) continue;
            // The value is read as a string and parsed again, which accepts both a nested array
            // and a string holding an array.
            String weekList = timeTable.optString(weekKey);
            JSONArray array = new JSONArray(weekList);
            List<String> daytime = new ArrayList<>();
            for( int j=0; j<array.length(); ++j ) {
                // Each element must be a JSON string; the cast does no conversion.
                daytime.add((String)array.get(j));
            }
            if(!daytime.isEmpty()) {
                datas.add(new ConsultationTimeItem(weekNames.get(i), daytime));
            }
        }
        // Clearing first makes a later load, such as the server result after the cached one,
        // replace the rows instead of appending.
        timeAdapter.clearData();
        timeAdapter.addDatas(datas);
    }

    private void initView(){
        timeListView = (ListView) findViewById(R.id.time_listView);
        titleView = (TextView) findViewById(R.id.dept_text);
        statusView = (TextView) findViewById(R.id.status);
        retryView = (TextView) findViewById(R.id.reTextView);
        // The retry view re-runs the whole request; it only becomes visible after a failure or an
        // empty result.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view ) {
                requestTimeTable();
            }
        });
        if(classType.equals(FREE_CLASS)){
            statusView.setText(R.string.common_work_on);
        }else if (classType.equals(OUTPATIENT_CLASS)){
            statusView.setText(R.string.outpatient_work_on);
        }

        /** Adapter的初始化*/
        timeAdapter = new ConsultationTimeAdapter(this);
        timeListView.setAdapter(timeAdapter);
    }

    /**
     * 去请求服务器的时间表
     */
    private void requestTimeTable(){
        // Offline: a toast only, so any cached table stays on screen and the retry view is not
        // shown.
        if(!CommonUtils.isNetworkConnected(this)){
            ToastUtil.ToastMessage(this,getResources().getString(R.string.app_get_network_failed));
            return;
        }

        User user = ((AppContext) getApplicationContext()).getActiveUser();
        // Without an active user or a docId the request is dropped silently, before any loading
        // dialog appears.
        if (user == null || TextUtils.isEmpty(docId)) return;

        showLoading();
        retryView.setVisibility(View.GONE);

        HashMap<String,String> params = new HashMap<>();
        params.put("class",classType);
        params.put("docid",docId);

        RequestClientProvider.getClient(
                this)
                .requestJsonDataNew(LorreMexApi.QUESTION_GETFREETIME, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {
                // Transport failure: close the dialog and offer retry.
                dismissLoading();
                retryView.setVisibility(View.VISIBLE);
                ToastUtil.ToastMessage(ConsultationTimeActivity.this, msg);
            }

            @Override
            public void onSuccess(JSONObject s) {
                Log.d(TAG, "suc:" + s);
                dismissLoading();
                // RequestHelper splits the server reply into an error code with a message, or a
                // success payload string.
                RequestHelper.requestComplete(s, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int errorCode, String Msg) {
                        retryView.setVisibility(View.VISIBLE);
                        ToastUtil.ToastMessage(ConsultationTimeActivity.this, Msg);
                    }

                    @Override
                    public void success( String dataString) {
                        String timeTable = null;
                        try {
                            JSONObject data = new JSONObject(dataString);
                            // The schedule lives in the payload's "data" field; a parse failure
                            // leaves timeTable null.
                            timeTable = data.optString("data");
                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }
                        // Null, empty, "[]" and "{}" all count as no schedule: retry is offered
                        // and the cache is not overwritten, so an older cached table survives.
                        if( TextUtils.isEmpty(timeTable) || "[]".equals(timeTable) || "{}".equals(timeTable) ){
                            retryView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The cache is written before parsing, so the next onStart reads back
                        // exactly this string.
                        cacheStore.writeCacheString(timeTable,cacheKey);
                        try {
                            loadTimeTable(timeTable);
                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * 关闭progress loading
     */
    private void dismissLoading() {
        // Dismisses only a dialog that exists and is showing, so it is harmless after an early
        // return or a second call.
        synchronized (this) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 显示progress loading
     */
    private void showLoading() {
        synchronized (this) {
            // The dialog is created on first use and reused for each later request.
            if (this.loadingDialog == null) {
                loadingDialog = new LoadingDialog();
            }
            loadingDialog.show(this,"");
        }
    }
}
