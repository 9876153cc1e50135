/*
 * Lets the user pick gout complications from a grid, or mark "no complication", then saves the
 * whole profile gathered by the earlier setup steps and moves on. onCreate runs initViews before
 * initData, because initData restores a saved selection into the grid and button that initViews
 * looked up. Grid taps, the no-complication button and restoreSelection all edit the shared
 * selectedItems map and the noComplicationChecked flag. Submit turns that map into JSON and stores
 * it on userInfo, then calls saveUserInfo (local save, upload, task update) and finally
 * openNextActivity. The nested adapter fills the grid with CheckableLayout cells, which implement
 * Checkable so the grid's checked state sets their background and text weight.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.DialogUtils2;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.bean.SerializableMap;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.task.bean.ModelTask;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import app.api2.ApiUrls;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.router.ModuleRouter;
import app.task2.TaskManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 描述：痛风设置 中 设置并发症
 *
 */
public class SetUserComplicationUaActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Key kept in selectedItems for "no complication", with an empty value. restoreSelection turns
     * it into the last index of its name array, so the button is lit instead of a grid cell.
     */
    public static final String NO_COMPLICATION_CODE = "10000";
    private GridView complicationGrid;
    /**
     * Labels of the grid cells, loaded from the gout complication array. Grid clicks and the
     * clearing loop use its length, while restoreSelection bounds keys by a different array.
     */
    private String[] complicationNames;
    private ComplicationAdapter adapter;
    private LinearLayout submitLayout;
    private Button noComplicationButton;
    /**
     * Mirrors whether the no-complication button shows as chosen. Each path that restyles the
     * button also sets this flag, and the button click tests it to decide between select and
     * deselect.
     */
    private boolean noComplicationChecked = false;
    private ImageView arrowImage;
    private Context context;
    private TextView hintText;

    /**
     * 保存当前选中的并发症 NO_COMPLICATION_CODE 代表无并发症
     * */
    private Map<String, String> selectedItems = new HashMap<>();
    public static final String STRING = ",";

    private UserInfo userInfo;

    /**
     * Intent extras from the earlier steps. saveUserInfo, openNextActivity and uploadUserInfo read
     * from it with no null check, so the activity must be started with extras.
     */
    private Bundle extras;
    /**
     * Read from the "from_task" extra and false unless that extra is set. When true,
     * openNextActivity passes the collected profile map on and sets "fromTask".
     */
    private boolean fromTask;

    private UserDbManager userInfoManager;
    private AppContext appContext;

    /**
     * Looks up the views, sets the header backgrounds, icon text and arrow images, and wires the
     * click listeners. The grid gets a new adapter over the gout complication names, one cell per
     * name.
     */
    private void initViews() {
        findViewById(R.id.set_user_control_state_activity_5).setBackgroundResource(R.drawable.shape_common_header_bg);
        findViewById(R.id.line3).setBackgroundResource(R.drawable.shape_common_header_bg);
        findViewById(R.id.set_user_control_state_activity_6).setBackgroundResource(R.drawable.shape_common_header_bg);
        findViewById(R.id.set_user_control_state_activity_7).setBackgroundResource(R.drawable.shape_common_header_bg);
        findViewById(R.id.set_user_control_state_activity_8).setBackgroundResource(R.drawable.shape_common_header_bg);
        findViewById(R.id.set_user_control_state_activity_9).setBackgroundResource(R.drawable.shape_common_header_bg);
        findViewById(R.id.set_user_control_state_activity_10).setBackgroundResource(R.drawable.shape_common_header_bg);
        findViewById(R.id.set_user_complication_ua_activity_2).setBackgroundResource(R.drawable.shape_common_header_bg);
        findViewById(R.id.set_user_complication_ua_activity).setBackgroundResource(R.drawable.shape_common_header_bg);

        complicationGrid = findViewById(com.mirelor.R.id.complication_grid);
        submitLayout = findViewById(com.mirelor.R.id.bottom_submit);
        noComplicationButton = findViewById(com.mirelor.R.id.no_complication_button);
        hintText = findViewById(com.mirelor.R.id.hintText);
        IconTextView iconTextView = findViewById(com.mirelor.R.id.icon_text1);
        IconTextView iconTextView1 = findViewById(com.mirelor.R.id.icon_text2);
        IconTextView iconTextView2 = findViewById(com.mirelor.R.id.icon_text3);
        IconTextView iconTextView3 = findViewById(com.mirelor.R.id.icon_text1_1);
        IconTextView iconTextView4 = findViewById(com.mirelor.R.id.icon_text2_1);
        IconTextView iconTextView5 = findViewById(com.mirelor.R.id.icon_text3_1);
        IconTextView iconTextView6 = findViewById(com.mirelor.R.id.icon_text4_1);
        IconTextView iconTextView7 = findViewById(com.mirelor.R.id.icon_text5_1);

        iconTextView.setText(R.string.icon_text);
        iconTextView1.setText(R.string.icon_text);
        iconTextView2.setText(R.string.icon_text);

        iconTextView3.setText(R.string.icon_text);
        iconTextView4.setText(R.string.icon_text);
        iconTextView5.setText(R.string.icon_text);
        iconTextView6.setText(R.string.icon_text);
        iconTextView7.setText(R.string.icon_text);

        arrowImage = findViewById(com.mirelor.R.id.down_arrow);
        ImageView imageView1_1 = findViewById(com.mirelor.R.id.iv_1_1);
        ImageView imageView2_1 = findViewById(com.mirelor.R.id.iv_2_1);
        ImageView imageView3_1 = findViewById(com.mirelor.R.id.iv_3_1);
        ImageView imageView4_1 = findViewById(com.mirelor.R.id.iv_4_1);
        ImageView imageView5_1 = findViewById(com.mirelor.R.id.iv_5_1);
        ImageView imageView6_1 = findViewById(com.mirelor.R.id.iv_6_1);
        ImageView imageView7_1 = findViewById(com.mirelor.R.id.iv_7_1);
        ImageView imageView8_1 = findViewById(com.mirelor.R.id.iv_8_1);

        arrowImage.setImageResource(R.drawable.ic_user_arrow_down);
        imageView1_1.setImageResource(R.drawable.ic_user_arrow_down);
        imageView2_1.setImageResource(R.drawable.ic_user_arrow_down);
        imageView3_1.setImageResource(R.drawable.ic_user_arrow_down);
        imageView4_1.setImageResource(R.drawable.ic_user_arrow_down);
        imageView5_1.setImageResource(R.drawable.ic_user_arrow_down);
        imageView6_1.setImageResource(R.drawable.ic_user_arrow_down);
        imageView7_1.setImageResource(R.drawable.ic_user_arrow_down);
        imageView8_1.setImageResource(R.drawable.ic_user_arrow_down);
        submitLayout.setOnClickListener(this);
        noComplicationButton.setOnClickListener(this);
        complicationNames = getResources().getStringArray(R.array.dm_complications_gout);
        adapter = new ComplicationAdapter(complicationNames);
        complicationGrid.setAdapter(adapter);
        complicationGrid.setOnItemClickListener(this);
    }

    /**
     * Packs the gestational data into a JSON string with all three values stored as strings. For
     * example, type 1 and weight 60.5 give "gdm_type":"1" and "gdm_weight":"60.5". A JSONException
     * is printed and null is returned instead.
     */
    private String buildGdmInfo(int gdm_type, long gdm_date, float gdm_weight){
        JSONObject json = new JSONObject();
        try {
            json.put("gdm_type", String.valueOf(gdm_type));
            json.put("gdm_weight", String.valueOf(gdm_weight));
            json.put("gdm_date", String.valueOf(gdm_date));

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the profile map from a mix of extras and userInfo. The gout fields and
     * blood_actuality come from userInfo, which saveUserInfo has just filled. finishSetActivity
     * runs before the router opens the next screen.
     */
    private void openNextActivity() {

        HashMap<String, String> map = new HashMap<>();
        map.put("name", userInfo.getRealName());
        map.put("gender", String.valueOf(extras.getInt("gender")));
        map.put("birth", String.valueOf(extras.getLong("birth")));
        map.put("height", String.valueOf(extras.getInt("height")));
        map.put("weight", String.valueOf(extras.getInt("weight")));
        map.put("diabetes", String.valueOf(extras.getInt("dmtype")));
        map.put("diagnosis", String.valueOf(extras.getLong("diagnosis")));
        map.put("method", String.valueOf(extras.getInt("treat")));
        map.put("complication", extras.getString("complication"));
        map.put("is_patient", String.valueOf(extras.getInt("Identity")));
        map.put("insulin_scheme", String.valueOf(extras.getInt("insulin_scheme")));
        map.put("blood_actuality", String.valueOf(userInfo.getBlood_actuality()));
        map.put("customized_create_time", String.valueOf(userInfo.getSchemeCreateTime()));
        map.put("gout_stage", String.valueOf(userInfo.getUaPhase()));
        map.put("gout_diagnosis", String.valueOf(userInfo.getUaDiagnosis()));
        map.put("gout_method", String.valueOf(userInfo.getUaTreat()));
        map.put("gout_oral_info", String.valueOf(userInfo.getUaDrugs()));
        map.put("gout_complication", userInfo.getUaComplication());

        int gdm_type = extras.getInt("gdm_type");
        long gdm_date = extras.getLong("gdm_date");
        float gdm_weight = extras.getFloat("gdm_weight");

        // Only dm type 3 gets gdm_info. The same test gates the gestational fields in saveUserInfo
        // and uploadUserInfo.
        if(extras.getInt("dmtype") == 3){
            map.put("gdm_info", buildGdmInfo(gdm_type, gdm_date, gdm_weight));
        }

        CommonUtils.finishSetActivity();
        Bundle bundle = new Bundle();
        // The map is attached only when fromTask is set; otherwise the next screen gets an empty
        // bundle.
        if(fromTask){
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(map);
            bundle.putSerializable("map", serializableMap);

            bundle.putBoolean("fromTask", true);
        }
        ModuleRouter.getInstance(context).showActivity(2265, bundle);
    }

    /**
     * 把前面步骤传来的资料写入用户信息，保存到本地并上传
     */
    private void saveUserInfo() {

        // Every value comes from extras, so a missing key reads as the Bundle default: 0 for
        // numbers and null for the complication string.
        final int gender= extras.getInt("gender");
        final long birth=extras.getLong("birth");
        final int height=extras.getInt("height");
        final int weight=extras.getInt("weight");
        final int dmtype=extras.getInt("dmtype");
        final long diagnosis= extras.getLong("diagnosis");
        final int treat=extras.getInt("treat");
        final String comp=extras.getString("complication");
        final int Identity=extras.getInt("Identity");
        final int insulin_scheme = extras.getInt("insulin_scheme");

        // The gestational fields are written only for dm type 3; for other types userInfo keeps
        // whatever values it already had.
        if(dmtype == 3){
            int gdm_type = extras.getInt("gdm_type");
            long gdm_date = extras.getLong("gdm_date");
            float gdm_weight = extras.getFloat("gdm_weight");
            userInfo.setGdmDate(gdm_date);
            userInfo.setGdmType(gdm_type);
            userInfo.setGdmWeight(gdm_weight);
        }

        final int gout_oral_type= extras.getInt("gout_oral_info");
        final int gout_treat=extras.getInt("gout_method");
        final int gout_stage=extras.getInt("gout_stage");
        final long gout_diagnosis= extras.getLong("gout_diagnosis");

        userInfo.setBirth(birth);
        userInfo.setHeight(height);
        userInfo.setWeight(weight);
        userInfo.setDmType(dmtype);
        userInfo.setDiagnosis(diagnosis);
        userInfo.setTreat(treat);
        userInfo.setComplication(comp);
        userInfo.setIs_patient(Identity > 0);
        userInfo.setGender(gender);
        userInfo.setSn(appContext.getActiveUser().getSn());

        // The scheme creation time is stamped in seconds only while customized_scheme is 0. It is
        // then set to 1, so a later pass through setup keeps the first stamp.
        if(userInfo.getCustomized_scheme() == 0){
            userInfo.setSchemeCreateTime(System.currentTimeMillis()/1000);
        }
        userInfo.setCustomized_scheme(1);
        userInfo.setInsulin_scheme(insulin_scheme);
        userInfo.setBlood_actuality(extras.getInt("blood_actuality"));

        userInfo.setUaPhase(gout_stage);
        userInfo.setUaDiagnosis(gout_diagnosis);
        userInfo.setUaDrugs(gout_oral_type);
        userInfo.setUaTreat(gout_treat);

        // Saves locally before uploading; the upload's success handler saves a second time with
        // the code returned by the server.
        userInfoManager.addUserInfo(userInfo);

        uploadUserInfo(userInfo);

        // Looks up the type 1 task for the active user. If its count is below 1, it is set to
        // count 1, finished, finish state 2 and finish count 1, and broadcast 82 goes out only
        // when the update changes a row. A task already at count 1 or more just gets the
        // broadcast. When no task is found, nothing is sent.
        ModelTask modelTask = TaskManager.getInstance(this).queryModelTaskByType(appContext.getActiveUser().getSn(), 1,true);
        if(modelTask != null){
            if(modelTask.getCount() < 1){
                modelTask.setFinishCount(modelTask.getFinishCount());
                modelTask.setCount(1);
                modelTask.setFinish(true);
                modelTask.markModify();
                modelTask.setFinishState(2);
                modelTask.setFinishCount(1);
                if(TaskManager.getInstance(this).updateModelTask(modelTask) > 0){
                    UIBroadcastReceiver.sendBroadcast(context, 82, null);
                }

            }else{
                UIBroadcastReceiver.sendBroadcast(context, 82, null);
            }
        }


    }

    /**
     * Rebuilds the selection from stored JSON whose keys are 1-based grid positions. Each key and
     * value is first copied unchanged into selectedItems, so the stored no-complication key
     * survives as it was. Empty input returns at once, and a JSONException is only logged.
     */
    private void restoreSelection(String complication) {
        if (StringUtils.isEmpty(complication))
            return;
        try {
            JSONObject json = new JSONObject(complication);
            Iterator ite = json.keys();
            String[] complicationNames = getResources().getStringArray(R.array.user_ua_complication);
            while (ite.hasNext()) {
                String key = ite.next().toString();
                String value = json.optString(key);
                selectedItems.put(key, value);
                // This is a suffix test on NO_COMPLICATION_CODE. "10000" itself matches, as do
                // shorter endings such as "0"; any match is replaced by the length of
                // user_ua_complication.
                if (NO_COMPLICATION_CODE.endsWith(key)) {
                    key = String.valueOf(complicationNames.length);
                }
                int gridIndex = Integer.parseInt(key);
                // Keys from 1 to length-1 check grid cell key-1, and a key equal to length lights
                // the button. For example, with 5 names, "3" checks cell 2, while "5" and "10000"
                // both light the button. Keys outside 1..length change no view but stay in
                // selectedItems.
                if (gridIndex > 0 && gridIndex < complicationNames.length + 1) {
                    if (!key.equals(String.valueOf(complicationNames.length))) {
                        complicationGrid.setItemChecked(Integer.parseInt(key) - 1, true);
                        noComplicationChecked = false;
                    } else {
                        noComplicationButton.setTextColor(this.getResources().getColor(R.color.HC3));
                        noComplicationButton.setBackgroundResource(R.drawable.shape_user_complication_bg);
                        noComplicationChecked = true;
                    }

                }

            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

    }

    /**
     * Sends the profile to the server. Values are taken from userInfo, except the gestational
     * data, which is read from extras. A null userInfo sends nothing. Both error callbacks are
     * empty, so a failed request leaves only the local copy, without the server code.
     */
    private void uploadUserInfo(final UserInfo userInfo) {
        if(userInfo == null){
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("name", userInfo.getRealName());
        map.put("gender", String.valueOf(userInfo.getGender()));
        map.put("birth", String.valueOf(userInfo.getBirth()));
        map.put("height", String.valueOf(userInfo.getHeight()));
        map.put("weight", String.valueOf(userInfo.getWeight()));
        map.put("sports", String.valueOf(userInfo.getSport()));
        map.put("diabetes", String.valueOf(userInfo.getDmType()));
        map.put("diagnosis", String.valueOf(userInfo.getDiagnosis()));
        map.put("complication", userInfo.getComplication());
        map.put("method", String.valueOf(userInfo.getTreat()));
        map.put("hospital", userInfo.getHospital());
        map.put("is_patient", String.valueOf(userInfo.is_patient()?1:0));
        map.put("insulin_scheme", String.valueOf(userInfo.getInsulin_scheme()));
        map.put("blood_actuality", String.valueOf(userInfo.getBlood_actuality()));
        map.put("customized_scheme", String.valueOf(userInfo.getCustomized_scheme()));
        map.put("gout_stage", String.valueOf(userInfo.getUaPhase()));
        map.put("gout_diagnosis", String.valueOf(userInfo.getUaDiagnosis()));
        map.put("gout_method", String.valueOf(userInfo.getUaTreat()));
        map.put("gout_oral_info", String.valueOf(userInfo.getUaDrugs()));
        map.put("gout_complication", userInfo.getUaComplication());

        int gdm_type = extras.getInt("gdm_type");
        long gdm_date = extras.getLong("gdm_date");
        float gdm_weight = extras.getFloat("gdm_weight");

        // The gating reads userInfo's dm type, which saveUserInfo set from the same "dmtype" extra
        // that openNextActivity tests.
        if(userInfo.getDmType() == 3){
            map.put("gdm_info", buildGdmInfo(gdm_type, gdm_date, gdm_weight));
        }

        RequestClientProvider.getClient(appContext).requestJsonDataNew(ApiUrls.updataUserInfo ,map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                RequestHelper.requestComplete(jsonObject, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int status, String message) {

                    }

                    @Override
                    public void success(String result) {
                        // Parses the result text, stores its "code" on userInfo, saves the record
                        // again through the shared UserDbManager, then sends broadcast 82. A parse
                        // failure is only logged.
                        try {
                            JSONObject response = new JSONObject(result);
                            String code = response.optString("code");
                            userInfo.setCode(code);
                            UserDbManager.getInstance(appContext).addUserInfo(userInfo);
                            UIBroadcastReceiver.sendBroadcast(context, 82, null);
                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the active user's record by sn. If none exists, a blank UserInfo is used, so the later
     * setters and the save still have a target. In that case no selection is restored.
     */
    private void initData() {
        userInfoManager = UserDbManager.getInstance(context);

        appContext = (AppContext) context.getApplicationContext();
        userInfo = userInfoManager.getUserInfoBySn(appContext.getActiveUser().getSn());

        extras = getIntent().getExtras();
        // Restoring touches the grid and the button, so it relies on initViews having run first.
        // Restoring uses the gout complication field, not the general one.
        if (userInfo != null) {
            restoreSelection(userInfo.getUaComplication());
        } else {
            userInfo = new UserInfo();
        }

        // These are the same intent extras already held in extras, read again only for the task
        // flag.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            fromTask = bundle.getBoolean("from_task");
        }

    }

    @Override
    public void onBackClick() {
        // Both back paths log the same analytics event before the normal back handling.
        MobclickAgent.onEvent(context, "c33033");
        super.onBackClick();
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(context, "c33033");
        super.onBackPressed();
    }

    /**
     * Handles the submit bar and the no-complication toggle; grid cells go through onItemClick
     * instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_submit:
                // An empty map serialises to "{}", and that case stops here with a hint dialog.
                // The no-complication entry counts as a choice, because its key keeps the map
                // non-empty.
                String complication = CommonUtils.mapToJSONStr(selectedItems);
                if(TextUtils.isEmpty(complication) || "{}".equals(complication)){

                    DialogUtils2.showDialogTips(context, getString(R.string.str_user_ua_no_complication_hint));
                    return;
                }

                // The gout complications go under their own field; "complication" in the extras
                // stays the diabetes one of the earlier step. openNextActivity reads the gout
                // fields that saveUserInfo writes into userInfo, so it must run last.
                userInfo.setUaComplication(complication);
                MobclickAgent.onEvent(context, "c33034");
                saveUserInfo();
                openNextActivity();
                break;
            case R.id.no_complication_button:
                // 无并发症
                if (!noComplicationChecked) {
                    // 原来没有被选中

                    Typeface      bold       = Typeface.create(noComplicationButton.getText().toString(), Typeface.BOLD);
                    // Selecting "no complication" makes the button bold on the chosen background
                    // before every grid cell is unchecked.
                    noComplicationButton.setTypeface(bold);
                    noComplicationButton.setBackgroundResource(R.drawable.shape_common_bg);
                    noComplicationChecked = true;
                    // 清空已经选中
                    for (int i = 0; i < complicationNames.length; i++) {
                        // Unchecks every grid cell. selectedItems is then reset to hold only the
                        // no-complication key, so this choice wipes any earlier picks.
                        complicationGrid.setItemChecked(i, false);
                    }
                    selectedItems.clear();
                    selectedItems.put(String.valueOf(NO_COMPLICATION_CODE), "");

                } else {
                    // 原来选中
                    noComplicationChecked = false;
                    noComplicationButton.setTextColor(this.getResources().getColor(R.color.HC1_1));
                    noComplicationButton.setBackgroundResource(R.drawable.shape_user_complication_bg_normal);
                    // Deselecting removes only that key, which normally leaves the map empty, so
                    // submit will then show the hint until something is picked.
                    selectedItems.remove(String.valueOf(NO_COMPLICATION_CODE));

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout first, then views, then data: restoreSelection inside initData needs the grid,
        // its adapter and the button to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_complication_setting);

        this.context = this;
        // The title's format argument marks this as the last setup step.
        this.setTitle(getString(R.string.user_info_hint, "9/9"));
        initViews();
        initData();
        showClose(true);
    }

    @Override
    public void onFinishClick() {
        super.onFinishClick();

        // After the base close handling, the setup screen stack is finished as well.
        CommonUtils.finishSetActivity();
    }

    /**
     * A tap on any grid cell first cancels "no complication", both in the button's look and in the
     * map. The key is the 1-based position. A first tap on cell 0 stores "1" mapped to today's
     * date. A second tap on the same cell removes it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        noComplicationButton.setTextColor(this.getResources().getColor(R.color.HC1_1));
        noComplicationButton.setBackgroundResource(R.drawable.shape_user_complication_bg_normal);
        noComplicationChecked = false;
        String index = String.valueOf(position + 1);
        if (selectedItems.containsKey(NO_COMPLICATION_CODE)) {
            selectedItems.remove(NO_COMPLICATION_CODE);
        }
        if (selectedItems.containsKey(index)) {
            selectedItems.remove(index);
        } else {
            // Copies the current time into a Date, which "%tF" formats as year-month-day with
            // Locale.US digits.
            Calendar c = Calendar.getInstance();
            long d = c.getTimeInMillis();
            Date day = new Date();
            day.setTime(d);
            selectedItems.put(index, String.format(Locale.US, "%tF", day));
        }
    }


    /**
     * Serves one text cell per complication name, with each cell's position used as its id.
     */
    public class ComplicationAdapter extends BaseAdapter{

        String[] items;

        public ComplicationAdapter(String[] items) {
            super();
            // Keeps a copy of the array, so later changes to the caller's array cannot alter the
            // grid.
            this.items = items.clone();
        }

        @Override
        public final int getCount() {
            return items.length;
        }

        @Override
        public final Object getItem(int position) {
            return items[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when it is a CheckableLayout; otherwise it makes a new
            // full-width, wrap-content cell. Only the text is set here, and the checked styling
            // comes from setChecked.
            CheckableLayout view = null;
            if (convertView == null) {
                view = new CheckableLayout(context);
                view.setLayoutParams(new GridView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            } else if (convertView instanceof CheckableLayout) {
                view = (CheckableLayout) convertView;
            }

            if (view != null) {
                view.setText(items[position]);
            }

            return view;
        }
    }

    /**
     * Centered text cell that implements Checkable, so a list's checked state can switch its
     * background and text weight.
     */
    public static class CheckableLayout extends AppCompatTextView implements Checkable {

        public CheckableLayout(Context context) {
            super(context);
            // Vertical padding and text size come from dimensions. A non-Chinese locale replaces
            // the text size with the English one.
            setPadding(0, getResources().getDimensionPixelOffset(com.mirelor.R.dimen.HP2), 0, getResources().getDimensionPixelOffset(com.mirelor.R.dimen.HP2));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.mirelor.R.dimen.HS33));
            if (CommonUtils.isNotChinese(context)) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.mirelor.R.dimen.HS33_EN));
            }
            setTextColor(getResources().getColor(R.color.HC1_1));
            setGravity(Gravity.CENTER);

        }

        /**
         * Starts false, and only setChecked changes it.
         */
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        /**
         * Checked cells get the selected background and bold text; unchecked cells return to the
         * normal background and regular weight.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;

            setBackgroundResource(checked ?
                    R.drawable.shape_common_bg :
                    R.drawable.shape_user_complication_bg_normal);

            if(checked){
                Typeface      bold       = Typeface.create(getText().toString(), Typeface.BOLD);

                setTypeface(bold);
            }else{
                Typeface      bold       = Typeface.create(getText().toString(), Typeface.NORMAL);

                setTypeface(bold);
            }
        }

        /**
         * Flips the current state through setChecked, so the styling stays in step with the flag.
         */
        public void toggle() {
            setChecked(!checked);
        }
    }
}
