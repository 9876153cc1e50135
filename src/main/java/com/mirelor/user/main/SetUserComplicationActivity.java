/*
 * Lets a new user choose complications from a grid, or mark that there are none, and hands the
 * choice to the next setup step as a JSON string. The selected map holds the working state: its
 * keys are 1-based option numbers as strings, each mapped to the date it was picked, and the key
 * 10000 with an empty value stands for no complications. onCreate sets context and title,
 * initViews builds the grid and buttons, and initData restores earlier choices through
 * loadComplications, which fills the map and marks grid items. Grid clicks and the clear button
 * edit the map and button styles, and confirm serializes the map, refusing an empty result.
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
import android.widget.TextView;

import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.log.LogUtils;
import app.router.ModuleRouter;
import app.database.UserDbManager;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户完善信息【第六步】-设置并发症页面
 *
 */
public class SetUserComplicationActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static final String STRING = ",";
    /**
     * Map key meaning no complications, always stored with an empty value.
     */
    public static final String NO_COMPLICATION_CODE = "10000";
    private UserDbManager userManager;
    private Context context;
    private Button okButton;
    private Button clearButton;
    private ComplicationAdapter adapter;
    private GridView gridView;
    private UserInfo userInfo;
    private String[] options;
    private Map<String, String> selected = new HashMap<>();
    private Bundle extras;
    private TextView titleText;
    /**
     * True while the clear button shows the no-complication state.
     */
    private boolean noneSelected = false;
    private ImageView image;
    private AppContext appContext;
    private boolean fromTask;

    private void initViews() {
        findViewById(R.id.line1).setBackgroundResource(R.drawable.sel_set_user_bg);
        findViewById(R.id.line3).setBackgroundResource(R.drawable.sel_set_user_bg);

        findViewById(R.id.line5).setBackgroundResource(R.drawable.sel_set_user_bg);
        findViewById(R.id.line6).setBackgroundResource(R.drawable.sel_set_user_bg);
        findViewById(R.id.line7).setBackgroundResource(R.drawable.sel_set_user_bg);
        gridView = (GridView) findViewById(R.id.gridview);
        okButton = (Button) findViewById(R.id.confirmButton);
        clearButton = (Button) findViewById(R.id.clearButton);
        titleText = (TextView) findViewById(R.id.tvTitle);

        IconTextView arrow1 = (IconTextView) findViewById(R.id.arrowIconEar);
        arrow1.setText(R.string.fontello_right_arrow);
        IconTextView arrow2 = (IconTextView) findViewById(R.id.arrowIconEye);
        arrow2.setText(R.string.fontello_right_arrow);

        IconTextView arrow4 = (IconTextView) findViewById(R.id.tvIconAge);
        arrow4.setText(R.string.fontello_right_arrow);
        IconTextView arrow5 = (IconTextView) findViewById(R.id.arrowIconKidney);
        arrow5.setText(R.string.fontello_right_arrow);
        IconTextView arrow6 = (IconTextView) findViewById(R.id.arrowIconBlood);
        arrow6.setText(R.string.fontello_right_arrow);

        image = (ImageView) findViewById(R.id.ivTitle);
        image.setImageResource(R.drawable.ic_circle_gray);

        ImageView strokeAge = (ImageView) findViewById(R.id.ivLine);
        strokeAge.setImageResource(R.drawable.ic_circle_gray);

        ImageView strokeSex = (ImageView) findViewById(R.id.ivIconAnchor);
        strokeSex.setImageResource(R.drawable.ic_circle_gray);

        ImageView strokeHeight = (ImageView) findViewById(R.id.ivAge);
        strokeHeight.setImageResource(R.drawable.ic_circle_gray);

        ImageView strokeWeight = (ImageView) findViewById(R.id.ivIconEye);
        strokeWeight.setImageResource(R.drawable.ic_circle_gray);

        ImageView strokeBirth = (ImageView) findViewById(R.id.ivIconFoot);
        strokeBirth.setImageResource(R.drawable.ic_circle_gray);

        okButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Grid labels; grid position p matches map key p + 1.
        options = this.getResources().getStringArray(R.array.complication_array);
        adapter = new ComplicationAdapter(options);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Restores a saved JSON object: every key and value goes into selected, then the matching grid
     * item or the clear button is marked.
     */
    private void loadComplications(String jsonString) {
        if (StringUtils.isEmpty(jsonString))
            return;

        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<?> iterator = json.keys();
            String[] stringArray = this.getResources().getStringArray(R.array.complication_all);
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = json.optString(key);

                selected.put(key, value);

                // Keys for which "10000".endsWith(key) holds, including "10000" itself, become
                // complication_all's length, so the range check sends them to the clear-button
                // branch. E.g. with 8 entries, key "3" checks grid item 2, while "10000" becomes 8
                // and highlights the clear button.
                if (NO_COMPLICATION_CODE.endsWith(key)) {
                    key = String.valueOf(stringArray.length);

                }
                int intKey = Integer.parseInt(key);
                // Keys outside 1..length stay in selected but mark nothing on screen.
                if (intKey > 0 && intKey < stringArray.length + 1) {
                    if (!key.equals(String.valueOf(stringArray.length))) {
                        // Grid positions start at zero, hence key minus one.
                        gridView.setItemChecked(Integer.parseInt(key) - 1, true);
                        noneSelected = false;
                    } else {
                        clearButton.setTextColor(this.getResources().getColor(R.color.color_f15353));
                        clearButton.setBackgroundResource(R.drawable.weight_btn_left_sel);
                        noneSelected = true;
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
    }

    private void initData() {
        // Uses context, so onCreate must assign it first; an active user must exist.
        userManager = UserDbManager.getInstance(context);
        appContext = (AppContext) context.getApplicationContext();
        userInfo = userManager.getUserInfoBySn(appContext.getActiveUser().getSn());
        extras = getIntent().getExtras();
        // A fresh Bundle is used when the intent brings none, so confirm can always put into it.
        if (extras == null)
            extras = new Bundle();

        // Restoring choices touches the grid and the clear button, so initViews has to run first.
        if (userInfo != null)
            loadComplications(userInfo.getComplication());
        else
            userInfo = new UserInfo();

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            fromTask = extras.getBoolean("from_task");
    }

    @Override
    public void onBackClick() {
        MobclickAgent.onEvent(context, "c33033");
        super.onBackClick();
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(context, "c33033");
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmButton:

                // The map is serialized into userInfo before the empty check, so userInfo keeps
                // the empty result even when confirm is refused.
                userInfo.setComplication(CommonUtils.mapToJSONStr(selected));

                // An empty map gives an empty or {} string; then only a tip dialog appears and the
                // flow does not move on.
                if (TextUtils.isEmpty(userInfo.getComplication()) || "{}".equals(userInfo.getComplication())) {

                    // 未做任何选择弹框提醒
                    DialogUtils2.showDialogTips(context, getString(R.string.set_hc_complication_tips2));

                    return;
                }

                MobclickAgent.onEvent(context, "c33034");
                extras.putString("complication", userInfo.getComplication());
                if (fromTask) {
                    extras.putBoolean("from_task", true);
                }
                // Passes the JSON string on as complication, with from_task forwarded, to the
                // screen registered as 2258.
                ModuleRouter.getInstance(context).showActivity(2258, extras);
                break;
            case R.id.clearButton:
                // Switching the none state on unchecks every grid item and leaves the map holding
                // only 10000 with an empty value.
                if (!noneSelected) {
                    Typeface typeface = Typeface.create(clearButton.getText().toString(), Typeface.BOLD);
                    clearButton.setTypeface(typeface);
                    clearButton.setBackgroundResource(R.drawable.weight_btn_sel);
                    noneSelected = true;
                    int count = options.length;
                    for (int i = 0; i < count; i++) {
                        gridView.setItemChecked(i, false);
                    }
                    selected.clear();
                    selected.put(String.valueOf(10000), "");
                } else {
                    noneSelected = false;
                    clearButton.setTypeface(Typeface.create(clearButton.getText().toString(), Typeface.NORMAL));
                    clearButton.setTextColor(this.getResources().getColor(R.color.gray_666666));
                    clearButton.setBackgroundResource(R.drawable.weight_btn_left_gray);
                    selected.remove(String.valueOf("10000"));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_complication);
        // Set before initViews and initData, which both rely on it.
        context = this;
        setTitle(getString(R.string.set_user_title, "6/9"));
        initViews();
        initData();
        showClose(true);
    }


    @Override
    public void onFinishClick() {
        super.onFinishClick();
        CommonUtils.finishSetActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Any grid pick ends the none state: the clear button returns to its normal style and
        // 10000 leaves the map.
        clearButton.setTypeface(Typeface.create(clearButton.getText().toString(), Typeface.NORMAL));
        clearButton.setTextColor(this.getResources().getColor(R.color.gray_666666));
        clearButton.setBackgroundResource(R.drawable.weight_btn_left_gray);
        noneSelected = false;

        // Map keys are 1-based, e.g. grid position 0 is key "1".
        String item = String.valueOf(position + 1);

        if (selected.containsKey(NO_COMPLICATION_CODE)) {
            selected.remove(NO_COMPLICATION_CODE);
        }
        // A second click on the same item removes its key; a first click adds it, dated today.
        if (selected.containsKey(item)) {
            selected.remove(item);
        } else {
            long current = Calendar.getInstance().getTimeInMillis();
            Date date = new Date();
            date.setTime(current);
            // %tF formats the date as year-month-day with dashes; Locale.US keeps the digits
            // ASCII.
            selected.put(item, String.format(Locale.US, "%tF", date));
        }
    }

    public class ComplicationAdapter extends BaseAdapter {
        String[] items;

        public ComplicationAdapter(String[] items) {
            // Copies the labels so later changes to the caller's array don't reach the grid.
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
            // Each cell is a CheckableLayout, so checked state set through the GridView, as with
            // setItemChecked, can reach its setChecked.
            CheckableLayout v;
            if (convertView == null) {
                v = new CheckableLayout(context);
                v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            } else {
                v = convertView instanceof CheckableLayout ? ((CheckableLayout) convertView) : null;
            }
            if (v != null) {
                v.setText(items[position]);
            }
            return v;
        }
    }

    /**
     * A text cell implementing Checkable: checked swaps in the selected background and bold text,
     * unchecked the gray background and normal text.
     */
    public static class CheckableLayout extends AppCompatTextView implements Checkable {
        private boolean checked;

        public CheckableLayout(Context context) {
            super(context);
            // 13dp padding above and below; text is 16sp, or 14sp when CommonUtils reports a
            // non-Chinese setting.
            setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dimen_13dp), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_13dp));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_16sp));
            if (CommonUtils.isNotChinese(context)) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt_14sp));

            }
            setTextColor(getResources().getColor(R.color.gray_666666));
            setGravity(Gravity.CENTER);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            setBackgroundResource(this.checked ? R.drawable.weight_btn_sel : R.drawable.weight_btn_left_gray);
            if (this.checked) {
                setTypeface(Typeface.create(getText().toString(), Typeface.BOLD));


            } else {
                setTypeface(Typeface.create(getText().toString(), Typeface.NORMAL));
            }
        }

        @Override
        public void toggle() {
            // Flips through setChecked so the background and typeface follow.
            setChecked(!checked);
        }
    }
}
