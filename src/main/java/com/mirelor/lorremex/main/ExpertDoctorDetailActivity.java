/*
 * Shows one expert doctor's profile, picked by the "docId" and "docName" extras. onCreate reads
 * the extras, builds a cache file name for this doctor, binds the views and sends a signed network
 * request. onStart then fills the views from that doctor's cache, so a saved profile can appear
 * before the server replies. When the reply arrives, the raw result is written back to the same
 * cache and parsed into a DoctorDetail, which showDetail renders. Both paths share the
 * doctorDetail field and the cacheFileName value.
 */
package com.mirelor.lorremex.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.util.CacheManager;
import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.bean.DoctorDetail;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

import app.lorremex.LorreMexApi;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.log.LogUtils;
import app.json.GsonParser;

/*****************
 * 标题：专家详情<br>
 * 功能描述：显示专家详情<br>
 ******************/
public class ExpertDoctorDetailActivity extends BaseActivity {

    private static final String TAG = ExpertDoctorDetailActivity.class.getSimpleName();
    /**
     * Base name of the cache file. onCreate appends the doctor id, so each doctor gets a separate
     * cache; for example, docId "12" gives TAG + "_FILE12".
     */
    private String cacheFileName = TAG+"_FILE";
    //专家的id
    private String docId;
    //专家名
    private String docName;
    
    private TextView skillView;//擅长疾病标签
    private TextView bakView;//备注
    private CircleHeadImageView headImageView;//头像
    private TextView nameView;//名字
    private TextView titleView;//专业方向标签，也就是主任医师之类的那个
    private TextView hospitalView;//医院
    private TextView signView;//签名
    private TextView achievementView;//学术成果
    
    /**
     * Renders the same note string as HTML, next to the plain-text bakView.
     */
    private WebView bakWebView;
    
    private CacheManager cacheFile;
    private DoctorDetail doctorDetail;
    
    private LoadingDialog loadingDialog;
    
    /**
     * 显示专家详情
     * @param detail
     */
    private void showDetail(DoctorDetail detail){
        // A null detail or null data returns without touching any view, so the content already
        // shown, cached or from the intent, stays on screen.
        if(detail!=null){
            DoctorDetail.Data data = detail.getData();
            if(data!=null){
                //设置头像
                RequestClientProvider.getClient(this).loadImage(headImageView, LorreMexApi.getUserHeadUrl(data.getDocSn()));
                nameView.setText(data.getDocName());
                titleView.setText(data.getDocTitle());
                hospitalView.setText(data.getDocHos());
                signView.setText(data.getDocSign());
                // Text that is blank after trimming, such as "  ", shows the placeholder string
                // instead. The note and achievement blocks below follow the same rule.
                if(data.getDocSkill()!=null&&!TextUtils.isEmpty(data.getDocSkill().trim())){
                    skillView.setText(data.getDocSkill());
                }else{
                    skillView.setText(R.string.string_nothing);
                }
                if(data.getDocBak()!=null&&!TextUtils.isEmpty(data.getDocBak().trim())){
                    bakView.setText(data.getDocBak());
                    // The web view is loaded only when the note is not blank; otherwise it keeps
                    // whatever it showed before.
                    bakWebView.loadDataWithBaseURL(null, data.getDocBak(), "text/html", "utf-8", null);
                }else{
                    bakView.setText(R.string.string_nothing);
                }
                if(data.getDocAchimt()!=null&&!TextUtils.isEmpty(data.getDocAchimt().trim())){
                    achievementView.setText(data.getDocAchimt());
                }else{
                    achievementView.setText(R.string.string_nothing);
                }
            }
        }
    }
    
    
    private void initView(){
        skillView = (TextView) findViewById(R.id.tv_skill);
        bakView = (TextView) findViewById(R.id.tv_bak);
        achievementView = (TextView) findViewById(R.id.tv_achiment);
        headImageView = (CircleHeadImageView)findViewById(R.id.civ_head);
        nameView = (TextView)findViewById(R.id.tv_name);
        titleView = (TextView)findViewById(R.id.tv_title);
        hospitalView = (TextView)findViewById(R.id.tv_hospital);
        signView = (TextView)findViewById(R.id.tv_sign);
        
        bakWebView = (WebView) findViewById(R.id.wv_bak);
        // Color 0 is fully transparent, so the layout behind shows through the web view.
        bakWebView.setBackgroundColor(0); // 设置背景色 
        WebSettings settings = bakWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("UTF-8");
        // JavaScript is off, so the note renders as static HTML at a default font size of 16.
        settings.setJavaScriptEnabled(false);
        settings.setDefaultFontSize(16);
    }
    
    private void loadDetail(){
        // With no network the method shows a toast and returns. Any profile that onStart drew from
        // the cache stays visible.
        if(!CommonUtils.isNetworkConnected(this)){
            ToastUtil.ToastMessage(this, getResources().getString(R.string.network_failed_toast));
            return;
        }
        User user = ((AppContext) getApplicationContext()).getActiveUser();
        // A logged-in user (for the token) and a doctor id are both required. Without them nothing
        // is sent and no loading dialog appears.
        if(user==null||TextUtils.isEmpty(docId))
            return;
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        // Time in seconds. It is sent as ctime and is also part of the signature.
        String timestamp = String.valueOf(System.currentTimeMillis()/1000);
        String token = user.getAccessToken();
        params.put("ctime", timestamp);
        params.put("token", token);
        
        JSONObject obj = new JSONObject();
        try {
            obj.put("docid", docId);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        params.put("cdata", obj.toString());
        
        // Signature: MD5 over the timestamp, the cdata JSON text and the token, joined in that
        // order, then MD5 again after a fixed suffix is appended. cdata must be exactly the
        // obj.toString() text that was signed here.
        String csign = StringUtils.MD5(StringUtils.MD5(timestamp+obj.toString()+token)+"SIGN_SECRET_PLACEHOLDER");
        params.put("csign", csign);
        RequestClientProvider.getClient(this).requestJsonData(LorreMexApi.QUESTION_DOCTORDETAIL, params,
                new ResultCallback<JSONObject>() {
                    
                    @Override
                    public void onError(String msg) {
                        // The dialog is closed on both the error path and the success path.
                        hideLoading();
                        ToastUtil.ToastMessage(ExpertDoctorDetailActivity.this, msg);
                    }
                    
                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.d(TAG, "suc:"+result);
                        hideLoading();
                        RequestHelper.requestComplete(result, new RequestHelper.RequestCallback() {
                            
                            @Override
                            public void success(String result) {
                                // The raw reply is cached before it is parsed, so the next onStart
                                // can redraw from it.
                                cacheFile.writeCacheString(result, cacheFileName);
                                GsonParser gson = new GsonParser();
                                doctorDetail =gson.fromJson(result, DoctorDetail.class);
                                Log.d(TAG, "result:"+doctorDetail.toString());
                                showDetail(doctorDetail);
                            }
                            
                            @Override
                            public void error(int code, String msg) {
                                // Server-side errors only show a toast; the views keep their
                                // current content.
                                ToastUtil.ToastMessage(ExpertDoctorDetailActivity.this,msg);
                            }
                        });
                    }           
                });
        
    }
    
    private void showLoading() {
        // The dialog is created once and reused by later calls.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(this,"");
    }
    
    private void hideLoading(){
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_doctor_detail);
        setTitle(R.string.string_doctor_details);
        
        cacheFile = CacheManager.getInstance(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            docId = bundle.getString("docId");
            docName = bundle.getString("docName");
            // The id is appended before onStart runs, so onStart's cache read and the request's
            // cache write use the same file.
            cacheFileName+=docId;
        } else {
            finish();
        }
        initView();
        loadDetail();
        // Shows the name from the extras right away. The request is asynchronous, so showDetail
        // later replaces this with the server's or the cache's name.
        nameView.setText(docName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and again each time the activity comes back to the
        // foreground, so the cached detail is redrawn each time. Only a non-null parse result is
        // shown.
        String cache = cacheFile.readCacheString(cacheFileName);
        GsonParser gson = new GsonParser();
        doctorDetail =gson.fromJson(cache, DoctorDetail.class);
        if(doctorDetail!=null){
            showDetail(doctorDetail);
        }
    }

}
