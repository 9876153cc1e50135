/*
 * Lets the user add, view, edit or delete one glucose or UA measurement record (ModelData),
 * together with its drugs, foods, sports, blood pressure, weight, feeling, remarks, extra info
 * fields and pictures. onCreate reads the extras, and initData loads the monitor plans and
 * settings. It then either unpacks a passed record into edit mode (loadFromBundle) or builds a new
 * one in add mode (initFromNewBundle). refreshAllViews then binds every section, and
 * updateViewState decides what is editable from action and the friend flag. Selection screens hand
 * drug, food and sport choices back through onActivityResult, which rebuilds the category lists
 * and the record's own lists together. Saving validates the input, serializes the pictures, may
 * merge with an existing record at the same time point, writes to the local store, broadcasts
 * refresh events and finishes; deleting follows the same path through deleteData.
 */
package com.mirelor.data.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters2.RecordListAdapter;

import app.agreement.ThirdPartyLoginHelper;

import app.api2.ApiUrls;

import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.addpicture.AddPictureGridView;
import com.mirelor.lorremex.main.addpicture.PhotoActivity;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.BaseDialog;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.KeyboardAvoidingScrollView;
import com.mirelor.common.ui.views.LengthLimitWatcher;
import com.mirelor.common.ui.views.SuggestViewWithLike;
import com.mirelor.common.ui.views.TimePointPopup;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.ui.views.WheelAdapter;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.BaseBean;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.RangeLevel;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.main.views.DataOperationFeelsView;
import com.mirelor.data.test.TestActivity;
import com.mirelor.data.test.UserAddDataResultActivity;
import com.mirelor.data.views.AddDataTypeView;
import com.mirelor.data.views.DataValueView;
import com.mirelor.data.views.StorageChoiceDialog2;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.sync.PlugReceiver;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.user.db.bean.User;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import app.database.UserDbManager;

import friend.db.FriendDao;

import app.http.HttpConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.json.GsonParser;

import data.listener.TimePointSource;

import app.log.LogUtils;

import app.navigation.ActivityNavigator;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.photopicker.FileUtils;
import app.photopicker.PhotoBitmapUtils;
import app.photopicker.PhotoGridAdapter;

import app.prefs.AppSettings;

import app.data.query.DataQueryHelper;
import app.data.query.StorageDao;

import com.google.gson.reflect.TypeToken;

import app.monitor.ReminderDao;

import app.router.ModuleRouter;

import app.shop.ShopUrls;

import app.study.SourceTypes;
import app.study.StudyRouter;

import app.analytics.SyncClient;

import app.util.AdviceHelper;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.ImageSourceDialog;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;

/**
 * [数据操作页面]
 *
 * <p>
 *  1、可进行血糖值的录入、修改、删除的操作
 *  2、录入或修改的时候，可对时间点、饮食、运动、用药、血压、体重、备注等进行编辑，修改的时候还原用户之前录入的信息
 *  3、查看已有数据的时候，调用建议接口，根据接口返回结果显示建议
 *  4、可进行数据的保存、删除
 * </p>
 */
public class DataOperationActivity extends BaseActivity implements View.OnClickListener,
        RecordListAdapter.OnDeleteListener, DataOperationFeelsView.FaceStateListener,
        RecordListAdapter.OnDataOperationItemClickListener, View.OnLayoutChangeListener, TimePointSource {

    /**
     * Passed as the "FROM" extra when the picture grid opens PhotoActivity, next to the picture
     * index and a flag saying whether the picture may be edited there.
     */
    public static final String FROM = "DataOperationActivity";
    private static final String TAG = "DataOperationActivity";

    /**
     * validateInput compares the trimmed value text with this and LO_VALUE exactly and
     * case-sensitively. A match returns "valid" at once and skips every later check, including the
     * extra-info checks, unless isValueReset was set by the popup save.
     */
    private static final String HI_VALUE = "HIGH";

    private static final String LO_VALUE = "LOW";

    public final String separator = " ";

    // 日期显示文字区域，用于手动修改日期
    private RelativeLayout dateRow;
    /**
     * Shows the line built by updateDateText: a date or the "today" label, a morning or afternoon
     * label, and a 12-hour "hh:mm" time.
     */
    private TextView dateText;

    // 测量值框，亦可手动修改数值
    private DataValueView valueView;
    /**
     * Shown and clickable only for a new record. A click opens the measurement screen through
     * ActivityNavigator, passing "manual_test", "from_task" and the current time point id.
     */
    private DataValueView manualTestView;

    // 快速录入弹窗
    private BaseDialog popupDialog;
    /**
     * Value field inside the quick-entry dialog built by initPopup. setupValueView gives it the
     * same input listener as the main field, so typing there writes into data. The popup save
     * copies its value into valueView before validation.
     */
    private DataValueView uaValueView;
    private LinearLayout popupContentRow;
    private RelativeLayout popupButtonRow;
    private TextView popupOkButton;
    private ImageView arrowImage;
    private TextView arrowHint;
    private RelativeLayout popupRoot;
    /**
     * Set true only when initPopup first builds the dialog. While it is true, value input updates
     * the popup's arrow and hint, and onWindowFocusChanged no longer shows the date-change tip.
     */
    private boolean isPopupShown;

    // 时间点
    private RelativeLayout timePointRow;
    private TextView timePointText;
    /**
     * Filled from the time_point_names string array in initData. List positions match the time
     * grid columns, so indexOf on a TimePoint's display string gives its grid position, and a grid
     * position maps back through getTimePointByResName.
     */
    private List<String> timePointNames = new ArrayList<>();
    private String userSn;
    /**
     * Grid position of the selected time point. -1 means none, which is also what indexOf yields
     * when a point's display name is not in timePointNames.
     */
    private int selectedTimePointIndex = -1;
    /**
     * Current time point choice. updateTimePoint copies it into data, valueView and the point
     * text, and getTimePoint hands it to TimePointSource callers.
     */
    private TimePoint timePoint = TimePoint.Time_Random;
    private HorizontalScrollView timeScroll;
    private GridView timeGrid;
    private TimePointAdapter timeAdapter;
    private TimePointPopup timePointPopup;
    /**
     * Pending scroll Runnable posted to timeScroll. Each new scroll request removes the old one
     * before posting, so only the latest request runs; the Runnable clears this field once it has
     * scrolled.
     */
    private Runnable scrollTask;
    /**
     * Display width in pixels, set in setupTimePointGrid and used to center a time point cell
     * inside timeScroll.
     */
    private int screenWidth;
    /**
     * Set in onCreate to one third of the display height.
     */
    private int screenHeight;

    // 用药类型
    private AddDataTypeView insulinTypeView;
    private AddDataTypeView uaTypeView;
    private AddDataTypeView hypoglycemicTypeView;

    // 饮食、运动类型
    private AddDataTypeView foodTypeView;
    private AddDataTypeView sportTypeView;

    /**
     * Bottom area that is visible while editing and gone when read-only. The read-only share icon
     * hands it to ShareHelper as its view.
     */
    private View shareAnchor;

    // 初始测量值状态标识
    private boolean isValueEmpty;

    // 数据来源
    private TextView feelTimeText;
    private LinearLayout sourceRow;
    private IconTextView sourceIcon;
    private TextView sourceText;
    private TextView sourceBadge;

    // 样本类型
    private LinearLayout sampleRow;
    private IconTextView sampleTypeIcon;
    private TextView sampleTypeText;

    // 备注信息
    private LinearLayout remarksRow;
    private DataOperationFeelsView feelsView;
    private EditText remarksEdit;

    private boolean isOtherInfoShown;

    /**
     * Running counts shown in positiveCountText and negativeCountText. adjustCounts changes them
     * only for new records and never lets either fall below 0.
     */
    private int positiveCount = 0;/* 优币 */
    private int negativeCount = 0;/* 劣比 */
    /**
     * hasCountedValue goes true when the value field first yields a positive value, adding 1 and 5
     * to the counts. It goes false again, taking 1 and 5 back off, when the value returns to 0.
     */
    private boolean hasCountedValue = false;/* 血糖货币标记 */
    private boolean hasCountedDrug = false;/* 用药货币标记 */
    private boolean hasCountedFood = false;/* 饮食货币标记 */
    private boolean hasCountedSport = false;/* 运动货币标记 */
    /**
     * Shared by the blood pressure and weight pickers, so only the first of the two to be
     * confirmed adds 1 and 5 to the counts.
     */
    private boolean hasCountedWeight = false;/* 血压、体重标记 */

    // 血压，体重
    private ImageWithText bloodPressureItem;
    private ImageWithText weightItem;
    /**
     * Last weight or blood pressure dialog shown. onClick dismisses it before handling any click,
     * and afterwards gives it a dismiss listener that hides the soft keyboard.
     */
    private AlertDialog pickerDialog;

    // 优惠券区域
    private RelativeLayout couponsRow;
    private IconTextView couponIcon;
    private TextView positiveCountText;
    private TextView negativeCountText;

    // 各种组件
    private AppContext appContext;
    private ReminderDao reminderDao;
    /**
     * Local data helper used for settings and weight reads, inserts, updates, deletes and the
     * merge lookups in mergeWithExisting.
     */
    private DataQueryHelper storageRepository;
    /**
     * Monitor plans of userSn, loaded in initData before the record is built. They turn a time
     * into a time point and supply a plan's hour and minute for a requested point.
     */
    private ArrayList<ModelMonitorPlan> monitorPlans;
    private ModelDataSettings settings;
    // 存放保存下来的sport, food, drug 名称和数值
    private ArrayList<StorageBean> storageBeans = new ArrayList<>();
    /**
     * Bean being edited in StorageChoiceDialog2. onDataOperationItemClick rebuilds it on every
     * click, from storage when a matching bean exists, otherwise from the clicked item.
     */
    private StorageBean currentBean;

    private AddPictureGridView pictureGrid;
    private PhotoGridAdapter pictureAdapter;
    /**
     * Raw pics JSON of the record, as read by setupPictures.
     */
    private String picsJson;

    // 预测值
    private LinearLayout guessRow;
    private LinearLayout guessSecondRow;
    private DataValueView guessValueView;
    private TextView accuracyText;

    // 建议
    private LinearLayout suggestRow;
    private SuggestViewWithLike suggestView;

    private IconTextView shareIcon;
    private IconTextView extraIcon;
    private KeyboardAvoidingScrollView scrollView;

    // 日期时间选择
    private List<WheelColumn> timePickerItems;
    private WheelPickerDialog timePickerDialog;
    /**
     * Reused buffer for the date line. updateDateText empties it before each rebuild, so repeated
     * calls never append to old text.
     */
    private StringBuilder dateBuilder;

    // 胰岛素和降糖药列表
    private ListView insulinListView;
    private ListView hypoglycemicListView;
    private RecordListAdapter insulinAdapter;
    private RecordListAdapter hypoglycemicAdapter;
    private ImageSourceDialog photoDialog;

    private RecordListAdapter uaAdapter;
    private RecordListAdapter foodAdapter;
    private RecordListAdapter sportAdapter;
    private ListView uaListView;
    private ListView foodListView;
    private ListView sportListView;

    // 用药数据
    private ArrayList<ModelDataBase> drugList = new ArrayList<>();
    private ArrayList<ModelDataBase> insulinList = new ArrayList<>();
    private ArrayList<ModelDataBase> hypoglycemicList = new ArrayList<>();
    private ArrayList<ModelDataBase> uaList = new ArrayList<>();

    /**
     * Foods shown in the food list, with catalogue foods first and custom foods after them. After
     * each change this list is copied back into data's food list.
     */
    private ArrayList<ModelDataBase> foodList = new ArrayList<>();
    /**
     * After loadFromBundle this field holds the list returned by data.getSportList(). Sport
     * selection results clear and refill it and then set it on data with setSportList.
     */
    private ArrayList<ModelDataBase> sportList = new ArrayList<>();
    // 存放用户选择图片的集合
    private ArrayList<BaseBean> pictureList = new ArrayList<>();
    /**
     * Snapshot of PhotoBitmapUtils' shared path list. onResume puts it back when the shared list
     * has been emptied while this screen was hidden.
     */
    private ArrayList<String> cachedPictures = new ArrayList<>();

    // 更多信息
    private LinearLayout moreInfoContainer;
    private RelativeLayout otherInfoRow;
    private RelativeLayout moreInfoRow;
    private IconTextView moreInfoIcon;
    private TextView moreInfoText;
    private LinearLayout moreInfoContent;
    private EditText otherInfo1Edit;
    private EditText otherInfo2Edit;
    private EditText otherInfo3Edit;
    private EditText otherInfo4Edit;

    /**
     * True when the screen creates a new record. It gates coin counting, the delayed auto-focus,
     * the result screen after saving and the add-mode branches of mergeWithExisting.
     */
    private boolean isAddMode = false;
    // 好友数据
    private boolean isFriendData = false;
    private View weightDivider;
    private final int maxCount = 200;// 指定个数
    /**
     * Foods with FromType.User, kept at the end of foodList. Selection results keep at most 6 of
     * them, and their count is passed to the selection screen.
     */
    private ArrayList<ModelFood> customFoods = new ArrayList<>();

    private TextView deleteButton;
    private TextView saveButton;

    /**
     * NONE leaves the screen read-only, ADD creates a record and MODIFY edits one. onClick and
     * onDataOperationItemClick ignore every click while it is NONE.
     */
    private DataAction action = DataAction.DATA_ACTION_NONE;
    private ModelData data;
    /**
     * Read from the "operation_from" extra. Its negation is the second argument passed to
     * insertData, updateData and deleteData.
     */
    private boolean isFromOperation;
    /**
     * Read from "is_monitor_data". Food beans built in loadFromBundle get did -1 while it is set,
     * and onResume shows one toast and then clears it.
     */
    private boolean isMonitorData;
    /**
     * Set by the popup save just before validation, so validateInput skips the LOW/HIGH shortcut
     * for that one save; validateInput clears it again.
     */
    private boolean isValueReset;

    // 连续点击次数
    private int titleTapCount;
    /**
     * From the "fromTest" extra. It keeps the "more info" section open and, on delete, closes the
     * test screens behind this one.
     */
    private boolean fromTest = false;
    private boolean isUaData;                                // 是否是ua数据
    private boolean isUaMode;                               // 是否是ua
    private boolean isTaskFinish;                                // 任务结束点击
    private boolean fromTask;

    /**
     * Value of data captured in saveData before the merge. The result screen opens only when both
     * this and the saved value are non-zero.
     */
    private float originalValue;

    // 数据点修改
    private ArrayList<String> modifiedPoints = new ArrayList<>();
    // 是不是药物点被修改
    private boolean drugModified = false;
    // 是不是饮食点被修改
    private boolean foodModified = false;
    // 是不是运动点被修改
    private boolean sportModified = false;
    // 是否与已有记录合并
    private boolean isMergedRecord = false;

    /**
     * Message codes handled by messageHandler. initData posts msgSetTitle, so the title is set
     * from the main queue after setup finishes.
     */
    private final int msgToastFail = 2;
    private final int msgToastEmpty = 3;
    private final int msgToastWithCount = 4;
    private final int msgSetTitle = 5;
    private final int msgRefresh = 6;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * which is the main thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case msgToastFail:
                    ToastUtils2.showToast(getBaseContext(), R.string.ask_doctor_upload_picture_fail_hint, 1);
                    break;
                case msgToastEmpty:
                    ToastUtils2.showToast(getBaseContext(), R.string.data_operation_activity_toast_5, 1);
                    break;
                case msgToastWithCount:
                    String msg2 = String.format(getResources().getString(R.string.data_img_upload_failed), msg.arg1);
                    ToastUtils2.showToast(getBaseContext(), msg2, 1);
                    break;
                case msgSetTitle:
                    // Picks the add title or the edit title from isAddMode at the time the message
                    // is handled.
                    setTitle(isAddMode ? R.string.data_operation_activity_title : R.string.data_operation_activity_title_2);
                    break;
                case msgRefresh:
                    // Rebuilds every section. For friend data it then hides the blood pressure
                    // action icon and shows the remarks row only when remarks exist.
                    refreshAllViews();
                    if (isFriendData) {
                        bloodPressureItem.hideRightIcon();
                        if (StringUtils.isNull(data.getRemarks())) {
                            remarksRow.setVisibility(View.GONE);
                        } else {
                            remarksRow.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /* 输入值验证，返回true表示未通过 */
    private boolean validateInput() {
        // Returns true to block the save, after showing a toast. The checks run in this order:
        // LOW/HIGH shortcut, value range by data type, analytics, emptiness, then the three
        // extra-info fields.
        String str_float = this.valueView.getValueView().getText().toString().trim();
        // 用于排除血糖值输入的 LOW HIGH 的值
        if (!isValueReset) {
            if (LO_VALUE.equals(str_float) || HI_VALUE.equals(str_float)) {
                return false;
            }
        } else {
            // A popup save set isValueReset, so the LOW/HIGH shortcut was bypassed for this one
            // save; clearing the flag here restores it for the next one.
            isValueReset = false;
        }
        float b = this.valueView.getValue();

        // UA records (type 1): a non-zero value must lie between 2 and 1188 inclusive. 1200 or 1.5
        // is rejected, while 0 passes on to the emptiness checks below.
        if (data.getDataType() == 1) {
            if (Float.compare(b, 0f) != 0) {
                if (Float.compare(b, 1188f) > 0 || Float.compare(b, 2f) < 0) {
                    ToastUtil.ToastMessage(this, DataCommon.getUAValueErrorMessage(this));
                    return true;
                }
            }
        } else {
            // Glucose records: only a positive value below 1.1 is rejected, e.g. 0.9. A value of 0
            // passes on to the emptiness checks, and there is no upper bound in this method.
            if (Float.compare(b, 0f) > 0 && (Float.compare(b, 1.1f) < 0)) {
                ToastUtil.ToastMessage(this, DataCommon.getValueErrorMessage(this));
                return true;
            }
        }

        // A visible delete button means an existing record is being edited. That case logs one
        // analytics event, while a new record logs several.
        if (this.deleteButton != null && this.deleteButton.getVisibility() == View.VISIBLE) {
            MobclickAgent.onEvent(getBaseContext(), "c229");
        } else {
            // New record: the analytics events carry the time point name, with separate events for
            // UA and glucose records. The behaviour is also stored through UserDbManager.
            HashMap<String, String> map = new HashMap<>();
            map.put("point", data.getTimePoint().getResString(appContext));
            if (data != null && data.getDataType() == 1) {
                MobclickAgent.onEvent(getBaseContext(), "c410067", map);
            } else {
                MobclickAgent.onEvent(getBaseContext(), "c410065", map);
            }
            MobclickAgent.onEvent(getBaseContext(), "c53", map);
            UserDbManager.getInstance(getBaseContext()).insertUserBehaviorNew("c53");
        }
        // Fails when there is no value, drug, food, sport or weight, no remarks text, no feeling
        // and no diastolic value, i.e. nothing at all was entered.
        if (!this.hasMeasuredOrDataValue()) {
            ToastUtil.ToastMessage(this, R.string.content_is_empty);
            return true;
        }

        // Stricter than the previous check: remarks, a feeling or blood pressure alone pass the
        // check above but fail here, because this one needs a value, a drug, food or sport entry,
        // or a weight.
        if (!this.hasMeasuredValue()) {
            ToastUtil.ToastMessage(this, R.string.data_operation_activity_toast);
            return true;
        }

        if ("1.1".equals(str_float)) {
            // 不做任何处理
        }

        // The third extra-info field, when filled, must pass StringUtils.isMobileNumber; an empty
        // field is accepted.
        if (!StringUtils.isEmpty(otherInfo3Edit.getText().toString()) && !StringUtils.isMobileNumber(otherInfo3Edit.getText().toString())) {
            ToastUtil.ToastMessage(this, getResources().getString(R.string.data_operation_activity_toast_2), 0);
            return true;
        }

        // The first extra-info field is limited to 20 characters; 21 or more shows the length
        // toast.
        if (otherInfo1Edit.getText().toString().length() > 20) {
            ToastUtil.ToastMessage(this, getResources().getString(R.string.data_operation_activity_toast_7), 0);
            return true;
        }

        // The fourth extra-info field, when filled, must be at most 3 characters and an integer
        // from 1 to 150. "0", "151" and "1000" are rejected, "75" passes.
        if (!StringUtils.isEmpty(otherInfo4Edit.getText().toString()) && (otherInfo4Edit.getText().toString().length() > 3 || Integer.parseInt(otherInfo4Edit.getText().toString()) <= 0 || Integer.parseInt(otherInfo4Edit.getText().toString()) > 150)) {
            ToastUtil.ToastMessage(this, getResources().getString(R.string.data_operation_activity_toast_4), 0);
            return true;
        }
        return false;
    }

    /**
     * 体重按钮显示Dialog选择器
     */
    private void showWeightPicker() {
        // 先获取上次记录的体重值
        float weight = storageRepository.getLastestDataWeight(appContext.getActiveUser().getSn());
        // Opens at 50.0 kg when no weight was stored. Otherwise the last weight is split into
        // whole and first decimal: 63.47 gives 63 and (int)(634.7 - 630) = 4, so the wheels open
        // at 63.4.
        int firstValue = 50;
        int sencondValue = 0;
        if (weight != 0) {

            float value = Math.round(weight * 100) / (float) 100;
            firstValue = (int) weight;
            sencondValue = (int) (value * 10 - firstValue * 10);
        }

        // Whole-kilogram wheel: index i shows i + 10, so its 191 items run from 10 to 200.
        WheelAdapter weightValue = new WheelAdapter() {
            @Override
            public String getItem(int index) {
                return String.valueOf(index + 10);

            }

            @Override
            public int getItemsCount() {
                return 191;
            }

            @Override
            public int getMaximumLength() {
                return 3;
            }
        };

        // Decimal wheel: ten items ".0kg" to ".9kg", where the index is the tenth digit of the
        // weight.
        WheelAdapter weightDot = new WheelAdapter() {
            @Override
            public String getItem(int index) {
                return "." + String.valueOf(index) + "kg";
            }

            @Override
            public int getItemsCount() {
                return 10;
            }

            @Override
            public int getMaximumLength() {
                return 3;
            }
        };
        // The weight layout reuses the diastolic and systolic wheel ids. The whole-number wheel
        // sits in the diastolic slot and the decimal wheel in the systolic slot.
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_sugar_health_info_view_build, null);
        final WheelView valueWheel = (WheelView) view.findViewById(R.id.data_operation_pressure_diastolic_list);

        final WheelView dotWheel = (WheelView) view.findViewById(R.id.data_operation_pressure_systolic_list);
        dotWheel.setItemsTextSize(R.dimen.sugar_health_info_fragment_set_items_text_size);
        valueWheel.setItemsTextSize(R.dimen.sugar_health_info_fragment_set_items_text_size);
        dotWheel.setWheelItemHeight(R.dimen.sugar_health_info_fragment_set_wheel_item_height);
        valueWheel.setWheelItemHeight(R.dimen.sugar_health_info_fragment_set_wheel_item_height);
        valueWheel.setAdapter(weightValue);
        dotWheel.setAdapter(weightDot);
        // The record's own weight wins over the last stored one. 72.5 puts the whole wheel at item
        // 62 and the decimal wheel at (int)725.0 - 720 = 5.
        if (data.getWeight() > 0) {
            float weightData = Math.round(data.getWeight() * 100) / (float) 100;
            valueWheel.setCurrentItem((int) data.getWeight() - 10);
            dotWheel.setCurrentItem((int) (weightData * 10) - (int) data.getWeight() * 10);
        } else {
            valueWheel.setCurrentItem(firstValue - 10);
            dotWheel.setCurrentItem(sencondValue);

        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setNegativeButton(com.mirelor.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rebuilds the weight from the wheel positions as text. Items 62 and 5 give "72" +
                // "." + "5", which parses to 72.5.
                float f = Float.valueOf(String.valueOf(valueWheel.getCurrentItem() + 10) + "." + dotWheel.getCurrentItem());
                if (f > 0) {
                    // The formatted text is parsed back before being stored. The record is marked
                    // modified, and the row shows the weight with its unit and the clear icon.
                    String string = CommonUtils.formatFloat(f);
                    data.setWeight(Float.valueOf(string));
                    data.markModify();
                    weightItem.setRightText(data.getWeight() + getResources().getString(R.string.weight_unit));
                    weightItem.setRightIcon(R.string.data_operation_activity_weight_item);
                    weightItem.setLeftText(getString(R.string.weight));
                    weightItem.setRightIconColor(getResources().getColor(R.color.image_with_text_right_icon));
                    if (!hasCountedWeight) {
                        adjustCounts(1, 5);
                        hasCountedWeight = true;
                    }
                }
            }
        });
        dialog.setView(view);
        pickerDialog = dialog.show();
    }

    /**
     * 显示血压选择Dialog
     */
    private void showBloodPressurePicker() {
        // One adapter serves both wheels: index i shows i + 30, so 271 items cover 30 to 300.
        WheelAdapter adapter = new WheelAdapter() {
            @Override
            public String getItem(int index) {
                return String.valueOf(index + 30);
            }

            @Override
            public int getItemsCount() {
                return 271;
            }

            @Override
            public int getMaximumLength() {
                return 3;
            }
        };

        View view = LayoutInflater.from(this).inflate(R.layout.activity_data_operation_3, null);

        // 初始化“舒张压”控件
        final WheelView diastolic = (WheelView) view.findViewById(R.id.data_operation_pressure_diastolic_list);
        // 初始化“收缩压”控件
        final WheelView systolic = (WheelView) view.findViewById(R.id.data_operation_pressure_systolic_list);
        systolic.setItemsTextSize(R.dimen.sugar_health_info_fragment_set_items_text_size);
        diastolic.setItemsTextSize(R.dimen.sugar_health_info_fragment_set_items_text_size);
        systolic.setWheelItemHeight(R.dimen.sugar_health_info_fragment_set_wheel_item_height);
        diastolic.setWheelItemHeight(R.dimen.sugar_health_info_fragment_set_wheel_item_height);
        diastolic.setAdapter(adapter);
        systolic.setAdapter(adapter);
        // An existing reading places each wheel at value - 30. Without one the wheels open at
        // items 50 and 90, which show 80 diastolic and 120 systolic.
        if (data.getDiastolic() > 0 || data.getSystolic() > 0) {
            diastolic.setCurrentItem(data.getDiastolic() - 30);
            systolic.setCurrentItem(data.getSystolic() - 30);
        } else {
            diastolic.setCurrentItem(50);
            systolic.setCurrentItem(90);
        }

        //显示Dialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setNegativeButton(com.mirelor.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Turns the wheel positions back into values by adding the 30 offset, e.g. item 90
                // becomes 120.
                int diastolicValue = 30 + diastolic.getCurrentItem();
                int systolicValue = 30 + systolic.getCurrentItem();

                //值无变化的情况不需要提交
                if (diastolicValue != data.getDiastolic() ||
                        systolicValue != data.getSystolic()) {

                    //收缩压需大于舒张压
                    if (diastolicValue > 0 || systolicValue > 0) {
                        // A diastolic value equal to or above the systolic one shows a toast and
                        // stores nothing. The standard dialog button has already closed the
                        // dialog, so the user must open it again.
                        if (diastolicValue >= systolicValue) {
                            ToastUtil.ToastMessage(DataOperationActivity.this, R.string.data_operation_diastolic_more_then_systolic);
                            return;
                        }
                    }

                    // The stored values drive the row's right text as "systolic/diastolic" plus
                    // the pressure unit, e.g. "120/80", and the right icon switches to the clear
                    // icon.
                    data.setDiastolic(diastolicValue);
                    data.setSystolic(systolicValue);
                    data.markModify();

                    bloodPressureItem.setRightText(data.getSystolic() + "/" + data.getDiastolic() + " "
                            + getString(R.string.unit_pressure));
                    bloodPressureItem.setRightIcon(R.string.data_operation_activity_weight_item);
                    bloodPressureItem.setRightIconColor(getResources().getColor(R.color.image_with_text_right_icon));
                    bloodPressureItem.setLeftText(getString(R.string.data_operation_activity_blood_pressure_item));

                    if (!hasCountedWeight) {
                        adjustCounts(1, 5);
                        hasCountedWeight = true;
                    }
                }
            }
        });

        dialog.setView(view);
        pickerDialog = dialog.show();
    }

    /**
     * 根据数据时间找到日期列表中对应的下标
     */
    private int findDayIndex(List<String> timeText, long dataTime) {
        // Formats the record date as month and day, then scans the list from its end for the first
        // entry that is a prefix of that text. The latest matching entry wins, and with no match
        // the last entry is chosen.
        String timeDay = DateUtils.formatDate(dataTime, "MM月dd日");
        for (int i = timeText.size() - 1; i >= 0; i--) {
            if (timeDay.startsWith(timeText.get(i))) {
                return i;
            }
        }
        return timeText.size() - 1;
    }

    /**
     * Fetches advice for mdata from the server. For another user's record, a known friend who is
     * not family hides the suggestion row and nothing is sent. A user not found in FriendDao is
     * still sent the request.
     */
    private void requestSuggest(final ModelData mdata) {

        if (!userSn.equals(appContext.getActiveUser().getSn())) {
            ModelFriend friend = FriendDao.getInstance(appContext).queryFriend(appContext.getActiveUser().getSn(), userSn);
            if (friend != null) {
                if (!friend.isFamily()) {
                    suggestRow.setVisibility(View.GONE);
                    return;
                }
            }
        }

        // 拼装表单数据
        HashMap<String, String> params = new HashMap<>();
        // "f_sn" is sent only when the record belongs to someone other than the active user.
        // "did", the time point id and the value are always sent.
        if (!userSn.equals(appContext.getActiveUser().getSn())) {
            params.put("f_sn", userSn);
        }
        params.put("did", mdata.getDid());
        params.put("point", String.valueOf(mdata.getTimePoint().getPointId()));
        params.put("value", String.valueOf(mdata.getValue()));

        // 请求发送
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.GET_SUGGEST, params,
                true, new ResultCallback<JSONObject>() {
                    // Network or server errors fall back to advice computed locally from the
                    // settings range.
                    @Override
                    public void onError(String errorCode) {
                        // 显示建议
                        showAdvice();
                    }

                    @Override
                    public void onSuccess(JSONObject content) {
                        try {
                            int status = content.getInt("s");
                            // Only status -200 shows the server's "d.result" text. Any other
                            // status leaves the suggestion view as it was, and a malformed reply
                            // falls back to local advice.
                            if (status == -200) {
                                JSONObject data = content.getJSONObject("d");
                                String result = data.getString("result");
                                showSuggest(result);
                                Log.e(TAG, "onSuccess: " + result);
                            }
                        } catch (JSONException e) {
                            showAdvice();
                            e.printStackTrace();
                        }
                    }
                });
    }

    //请求建议
    private void requestSuggestIfNeeded() {
        // Used after the upload broadcast. It needs settings and data loaded and a network
        // connection, otherwise it does nothing.
        if (settings != null && data != null && CommonUtils.isNetworkConnected(this)) {
            requestSuggest(data);
        }
    }


    /**
     * Sets visibility and editability of every section. The first branch covers adding and editing
     * one's own data, the second the read-only view (action NONE or friend data), and the
     * guess-value block at the end applies to both. It runs at the end of refreshAllViews and
     * again when the edit icon switches action to MODIFY.
     */
    private void updateViewState() {
        // 根据操作状态设置各界面的显示与可操作性
        String sampleText = "质控液\n(测量样本)";

        if (action != DataAction.DATA_ACTION_NONE && !isFriendData) { // ACTION_ADD || ACTION_MODIFY
            // New record: the source, feel-time and sample rows are hidden, the manual measurement
            // entry is shown, and the title bar gets no right icon.
            if (action == DataAction.DATA_ACTION_ADD) {
                feelTimeText.setVisibility(View.GONE);
                sourceRow.setVisibility(View.GONE);
                sampleRow.setVisibility(View.GONE);
                sourceBadge.setVisibility(View.GONE);
                dateRow.setClickable(true);
                manualTestView.setClickable(true);
                manualTestView.setVisibility(View.VISIBLE);
                clearRightIcon();
            } else {
                // Editing an existing record shows the share icon instead, and the manual
                // measurement entry stops responding to clicks.
                setShareRightIcon();
                manualTestView.setClickable(false);
                feelTimeText.setVisibility(View.VISIBLE);
                sourceBadge.setVisibility(View.VISIBLE);
                // Device readings show their source row. Source codes 2, 1, 3, 4 and 6 each pick
                // their own feel-time and source texts, code 4 leaves the feel-time text as it
                // was, and any other code gets the default texts.
                if (data.getDataFrom() == DataFrom.DATA_FROM_DEVICE) {
                    feelTimeText.setVisibility(View.VISIBLE);
                    sourceRow.setVisibility(View.VISIBLE);
                    sourceBadge.setVisibility(View.VISIBLE);
                    manualTestView.setVisibility(View.GONE);
                    sourceIcon.setText(getString(R.string.data_operation_activity_source_icon_2));
                    if (data.getSource() == 2) {
                        feelTimeText.setText(R.string.data_operation_activity_feel_time_text_2);
                        sourceText.setText(R.string.data_operation_activity_source_text_2);
                    } else if (data.getSource() == 1) {
                        feelTimeText.setText(R.string.data_operation_activity_feel_time_text_3);
                        sourceText.setText(R.string.data_operation_activity_source_text_3);
                    } else if (data.getSource() == 3) {
                        feelTimeText.setText(R.string.test_by_he_1);
                        sourceText.setText(R.string.test_by_he_2);
                        sourceIcon.setText(getString(R.string.data_operation_activity_source_icon_3));
                    } else if (data.getSource() == 4) {
                        sourceText.setText("由SPUG测量");
                        sourceIcon.setText(getString(R.string.data_operation_activity_source_icon_4));
                    } else if (data.getSource() == 6) {
                        feelTimeText.setText(R.string.data_operation_activity_feel_time_text_4);
                        sourceText.setText("由优安进测量");
                        sourceIcon.setText(getString(R.string.data_operation_activity_source_icon));
                    } else {
                        feelTimeText.setText(R.string.data_operation_activity_feel_time_text);
                        sourceText.setText(R.string.data_operation_activity_source_text);
                    }
                } else {
                    // Records that did not come from a device hide the source and sample rows and
                    // keep the date row clickable, so their time can still change.
                    manualTestView.setVisibility(View.GONE);
                    feelTimeText.setVisibility(View.GONE);
                    sourceRow.setVisibility(View.GONE);
                    sampleRow.setVisibility(View.GONE);
                    sourceBadge.setVisibility(View.GONE);
                    dateRow.setClickable(true);
                }
                // Sample type 0 hides the sample row. Type 1 keeps the default name and caption,
                // and any other value swaps both for the standard-strip name and caption.
                if (data.getSampleType() == 0) {
                    sampleRow.setVisibility(View.GONE);
                } else {
                    sampleRow.setVisibility(View.VISIBLE);
                    String sampleName = getString(R.string.data_operation_activity_sample_name);
                    if (data.getSampleType() != 1) {
                        sampleName = getString(R.string.data_operation_activity_sample_name_2);
                        sampleText = "标准条\n(测量样本)";
                    }
                    sampleTypeIcon.setText(sampleName);
                    sampleTypeText.setText(sampleText);
                }
            }

            // The value is editable for a new record, when editing a user-entered record, or when
            // editing a record whose origin is NONE and whose value is still 0. A device reading
            // under edit stays fixed.
            valueView.setEditable(action == DataAction.DATA_ACTION_ADD
                    || (action == DataAction.DATA_ACTION_MODIFY && (data.getDataFrom() == DataFrom.DATA_FROM_USER
                    || (data.getDataFrom() == DataFrom.DATA_FROM_NONE && data
                    .getValue() == 0))));

            // Shows all four list sections. UA records then swap the insulin and hypoglycemic
            // headers for the UA header.
            updateTimePointSelection();

            bloodPressureItem.setVisibility(View.VISIBLE);
            // An existing reading shows the clear icon and an empty one the add icon. The click
            // handlers in setupBloodPressure and setupWeight tell the two states apart by this
            // icon's text.
            if (data.getDiastolic() > 0 || data.getSystolic() > 0) {
                bloodPressureItem.setRightIcon(R.string.data_operation_activity_weight_item);
            } else {
                bloodPressureItem.setRightIcon(R.string.data_operation_activity_blood_pressure_item_3);
            }
            weightDivider.setVisibility(View.VISIBLE);
            weightItem.setVisibility(View.VISIBLE);
            if (data.getWeight() > 0) {
                weightItem.setRightIcon(R.string.data_operation_activity_weight_item);
            } else {
                weightItem.setRightIcon(R.string.data_operation_activity_blood_pressure_item_3);
            }

            // 感受可编辑
            feelsView.setFeel(data.getFeelOption(), true);

            shareAnchor.setVisibility(View.VISIBLE);

            saveButton.setVisibility(View.VISIBLE);

            if (action == DataAction.DATA_ACTION_ADD) {
                // 设置为可编辑状态
                valueView.setEnabled(true);

                // 添加时不显示删除按钮
                deleteButton.setVisibility(View.GONE);

                // 只有保存按钮可见，重新设置其布局
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
                // With the delete button gone, the save button gets a fixed size, no layout weight
                // and centered gravity, so it stands alone in its row.
                params.width = (int) getResources().getDimension(R.dimen.data_operation_activity_width);
                params.height = (int) getResources().getDimension(R.dimen.data_operation_activity_height);
                params.weight = 0f;
                params.gravity = Gravity.CENTER;
                saveButton.setLayoutParams(params);
            } else {
                valueView.setEnabled(false);
                // 删除操作展示
                deleteButton.setVisibility(View.VISIBLE);
            }

            remarksRow.setVisibility(View.VISIBLE);

            // pictureAdapter is still null on the first pass from initData, because setupPictures
            // runs later in onCreate.
            if (pictureAdapter != null) {
                pictureAdapter.setEditState(true);
            }

        } else {
            // 只读状态，关闭各项操作
            timePointRow.setClickable(false);
            // Read-only view: every entry control is made unclickable, and the remarks row is
            // hidden a few steps below.
            feelTimeText.setClickable(false);
            moreInfoRow.setClickable(false);
            moreInfoIcon.setClickable(false);
            moreInfoText.setLinksClickable(false);
            moreInfoContent.setClickable(false);
            timePointText.setClickable(false);

            insulinTypeView.setClickable(false);
            hypoglycemicTypeView.setClickable(false);
            uaTypeView.setClickable(false);
            foodTypeView.setClickable(false);
            sportTypeView.setClickable(false);

            // 饮食列表点击无效
            foodListView.setClickable(false);

            // 血压、体重只读
            bloodPressureItem.setClickable(false);
            weightItem.setClickable(false);

            remarksRow.setVisibility(View.GONE);

            // 录入值不可编辑
            valueView.setEditable(false);

            manualTestView.setVisibility(View.GONE);

            // Same source text mapping as in edit mode, except that code 4 gets the default texts
            // here and code 6 uses its own source text resource.
            if (data.getDataFrom() == DataFrom.DATA_FROM_DEVICE) {
                feelTimeText.setVisibility(View.VISIBLE);
                sourceRow.setVisibility(View.VISIBLE);
                sourceBadge.setVisibility(View.VISIBLE);
                manualTestView.setVisibility(View.GONE);
                if (data.getSource() == 2) {
                    feelTimeText.setText(R.string.data_operation_activity_feel_time_text_2);
                    sourceText.setText(R.string.data_operation_activity_source_text_2);
                } else if (data.getSource() == 1) {
                    feelTimeText.setText(R.string.data_operation_activity_feel_time_text_3);
                    sourceText.setText(R.string.data_operation_activity_source_text_3);
                } else if (data.getSource() == 3) {
                    feelTimeText.setText(R.string.test_by_he_1);
                    sourceText.setText(R.string.test_by_he_2);
                    sourceIcon.setText(getString(R.string.data_operation_activity_source_icon_3));
                } else if (data.getSource() == 6) {
                    feelTimeText.setText(R.string.data_operation_activity_feel_time_text_4);
                    sourceText.setText(R.string.data_operation_activity_source_text_4);
                } else {
                    feelTimeText.setText(R.string.data_operation_activity_feel_time_text);
                    sourceText.setText(R.string.data_operation_activity_source_text);
                }
                // Set after the source chain, so this icon replaces the one chosen for source code
                // 3 just above.
                sourceIcon.setText(getString(R.string.data_operation_activity_source_icon_2));
                if (data.getSampleType() == 0) {
                    sampleRow.setVisibility(View.GONE);
                } else {
                    sampleRow.setVisibility(View.VISIBLE);
                    String sampleName = getString(R.string.data_operation_activity_sample_name);
                    if (data.getSampleType() != 1) {
                        sampleName = getString(R.string.data_operation_activity_sample_name_2);
                        sampleText = "标准条\n(测量样本)";
                    }
                    sampleTypeIcon.setText(sampleName);
                    sampleTypeText.setText(sampleText);
                }
            } else {
                // INVISIBLE keeps these rows' space in the layout, unlike the GONE used in edit
                // mode.
                feelTimeText.setVisibility(View.INVISIBLE);
                sourceRow.setVisibility(View.INVISIBLE);
                sampleRow.setVisibility(View.INVISIBLE);
                sourceBadge.setVisibility(View.INVISIBLE);
                dateRow.setClickable(true);
            }

            valueView.setEditable(false);

            // Empty categories are hidden first, then updateTimePointSelection runs, so the
            // visibility it sets is what remains on screen.
            updateTypeListVisibility();
            updateTimePointSelection();

            // Read-only blood pressure and weight rows appear only when a reading exists;
            // otherwise they and the weight divider are gone.
            if (data.getDiastolic() > 0 || data.getSystolic() > 0) {
                bloodPressureItem.setVisibility(View.VISIBLE);
                bloodPressureItem.setRightIcon(R.string.data_operation_activity_blood_pressure_item_3);
            } else {
                bloodPressureItem.setVisibility(View.GONE);
            }
            // 体重没有数据的时候不显示
            if (data.getWeight() > 0) {
                weightItem.setVisibility(View.VISIBLE);
                weightDivider.setVisibility(View.VISIBLE);
                weightItem.setRightIcon(R.string.data_operation_activity_blood_pressure_item_3);
            } else {
                weightItem.setVisibility(View.GONE);
                weightDivider.setVisibility(View.GONE);
            }

            // 感受只读
            feelsView.setFeel(data.getFeelOption(), false);

            shareAnchor.setVisibility(View.GONE);

            deleteButton.setVisibility(View.GONE);

            saveButton.setVisibility(View.GONE);

            // Friend data gets no right icon. Own data gets the edit icon, which switches action
            // to MODIFY and reruns this method.
            if (isFriendData) {
                // 好友数据不显示右侧按钮
                clearRightIcon();
            } else {
                setEditRightIcon();
                if (pictureAdapter != null) {
                    // saveButton was just set to GONE above, so the picture grid leaves edit state
                    // here.
                    pictureAdapter.setEditState(saveButton != null && saveButton.getVisibility() == View.VISIBLE);
                }
            }
        }


        // A predicted value replaces the source and sample rows with the guess row. Without one,
        // the source row follows the feel-time text's visibility.
        if (data.getGuessValue() > 0) { // 有预测值
            sourceRow.setVisibility(View.GONE);
            sampleRow.setVisibility(View.GONE);
            guessRow.setVisibility(View.VISIBLE);
        } else if (feelTimeText.getVisibility() == View.VISIBLE) {
            sourceRow.setVisibility(View.VISIBLE);
            guessRow.setVisibility(View.GONE);
        }

    }

    //是否有血糖和备注数据
    private boolean hasMeasuredOrDataValue() {
        // Remarks are read from the edit text rather than from data, so text typed but not yet
        // saved counts.
        return hasMeasuredValue() || !StringUtils.isEmpty(remarksEdit.getText().toString())
                || data.getFeelOption() > 0 || data.getDiastolic() > 0;
    }

    // 是否有其他数据
    private boolean hasAnyData() {
        // refreshAllViews uses this to start the "more info" section collapsed when an existing
        // record has nothing besides its value.
        return data.getDrugList().size() > 0 || data.getFoodList().size() > 0
                || data.getSportList().size() > 0 || data.getSystolic() > 0
                || !StringUtils.isEmpty(data.getRemarks()) || data.getFeelOption() > 0
                || data.getWeight() > 0;
    }

    private void initFromNewBundle(Bundle bundle) {

        // New record: data type 1 for UA and 0 for glucose, the active user's id when one exists,
        // and the user as its origin.
        isAddMode = true;
        action = DataAction.DATA_ACTION_ADD;
        data = new ModelData();
        if (isUaData) {
            data.setDataType(1);
            MobclickAgent.onEvent(getBaseContext(), "c410066");
        } else {
            data.setDataType(0);
            MobclickAgent.onEvent(getBaseContext(), "c410064");
        }
        if (appContext.getActiveUser() != null) {
            data.setUid(appContext.getActiveUser().getSn());
        }
        data.setDataFrom(DataFrom.DATA_FROM_USER);
        // The bundle may be null here. With "time_point" the point is fixed. "data_time" together
        // with "use_get_time" true sets that exact time; otherwise the day of "data_time" is
        // combined with the matching plan's hour and minute.
        if (bundle != null && bundle.containsKey("time_point")) {
            int timePointId = bundle.getInt("time_point");
            timePoint = TimePoint.getTimePointById(timePointId);
            data.setTimePoint(timePoint);
            if (bundle.containsKey("data_time")) {
                long appointTime = bundle.getLong("data_time");
                if (bundle.containsKey("use_get_time") && bundle.getBoolean("use_get_time", false)) {
                    data.setDataTime(appointTime);
                } else {
                    // 找到计划的时间点
                    ModelMonitorPlan plan = null;
                    // monitorPlans was loaded in initData before this call. With no plan for the
                    // point, the record keeps the time it was created with.
                    for (ModelMonitorPlan mmp : monitorPlans) {
                        if (mmp.getTimePoint() == timePoint) {
                            plan = mmp;
                            break;
                        }
                    }

                    if (null != plan) {
                        data.setDataTime(DateUtils.getAppointDateByTime(appointTime,
                                plan.getHour(), plan.getMinute(), 0).getTime());
                    }
                }
            }
        } else {
            // Without a requested point, the record's point is derived from the monitor plans and
            // its current time.
            data.setTimePointFromUserSet(monitorPlans);
        }

        // Meal type follows the record time as it now stands, after any time set above.
        data.setFoodType(DataCommon.getFoodTypeByDataTime(data.getDataTime()));
    }

    /**
     * Needs timeAdapter, which initView creates through setupTimePointGrid, so refreshAllViews
     * calls initView before this.
     */
    private void initTimePointView() {
        // 填充测量图标、日期、时间点
        int resId;
        if (isUaData) {
            resId = R.drawable.spug_icon;
        } else {
            resId = R.drawable.glucometer_icon;
        }
        manualTestView.setIcon(resId);
        updateDateText();
        // Time_None leaves the grid without a selection. A point whose name is not in the list
        // gives index -1 and selects nothing either.
        if (data.getTimePoint() != TimePoint.Time_None) {
            timePointText.setText(data.getTimePoint().getResString(this));
            selectedTimePointIndex = timePointNames.indexOf(data.getTimePoint().getResString(this));
            timeAdapter.setSelectId(selectedTimePointIndex);
            // Jumps instead of animating, since this runs while the screen is being built.
            scrollToTimePoint(selectedTimePointIndex, false);
        }

    }

    /**
     * Builds the five category adapters with the current action and friend flag, each given its
     * own list field and this activity as delete and item-click listener. Called from
     * refreshAllViews, so the adapters are rebuilt whenever the screen is.
     */
    private void setupTypeAdapters() {
        // 胰岛素
        insulinAdapter = new RecordListAdapter(this, insulinList,
                action, isFriendData);
        insulinAdapter.setOnDeleteListener(this);
        insulinAdapter.setOnDataOperationItemClickListener(this);
        insulinListView = insulinTypeView.getTypeList();
        insulinListView.setAdapter(insulinAdapter);
        // The lists sit inside a scroll view, so each one is sized to show all its rows at once.
        updateListHeight(insulinListView, insulinAdapter);
        // 降糖药
        hypoglycemicAdapter = new RecordListAdapter(this, hypoglycemicList,
                action, isFriendData);
        hypoglycemicAdapter.setOnDeleteListener(this);
        hypoglycemicAdapter.setOnDataOperationItemClickListener(this);

        hypoglycemicListView = hypoglycemicTypeView.getTypeList();
        hypoglycemicListView.setAdapter(hypoglycemicAdapter);
        updateListHeight(hypoglycemicListView, hypoglycemicAdapter);

        // UA
        uaAdapter = new RecordListAdapter(this, uaList,
                action, isFriendData);
        uaAdapter.setOnDeleteListener(this);
        uaAdapter.setOnDataOperationItemClickListener(this);

        uaListView = uaTypeView.getTypeList();
        uaListView.setAdapter(uaAdapter);
        updateListHeight(uaListView, uaAdapter);

        // 饮食
        foodAdapter = new RecordListAdapter(this, foodList,
                action, isFriendData);
        foodAdapter.setOnDeleteListener(this);
        foodAdapter.setOnDataOperationItemClickListener(this);

        foodListView = foodTypeView.getTypeList();
        foodListView.setAdapter(foodAdapter);
        updateListHeight(foodListView, foodAdapter);

        // 运动
        sportAdapter = new RecordListAdapter(this, sportList,
                action, isFriendData);
        sportAdapter.setOnDeleteListener(this);
        sportAdapter.setOnDataOperationItemClickListener(this);

        sportListView = sportTypeView.getTypeList();
        sportListView.setAdapter(sportAdapter);
        updateListHeight(sportListView, sportAdapter);
    }

    /**
     * Friend data hides the add icons on all five category headers.
     */
    private void setupTypeViews() {
        foodTypeView.isShowRightIcon(!isFriendData);
        hypoglycemicTypeView.isShowRightIcon(!isFriendData);
        uaTypeView.isShowRightIcon(!isFriendData);
        sportTypeView.isShowRightIcon(!isFriendData);
        insulinTypeView.isShowRightIcon(!isFriendData);

        // Each header gets a title, a subtitle and a hex color. The UA header reuses the
        // hypoglycemic subtitle and color.
        foodTypeView.setType(getResources().getString(R.string.custom_storage_activity_title_res), getResources().getString(R.string.data_operation_activity_set_type_3), "#A0D485");
        sportTypeView.setType(getResources().getString(R.string.task_view_new_put_string), getResources().getString(R.string.data_operation_activity_set_type_5), "#E9573F");

        insulinTypeView.setType(getResources().getString(R.string.data_operation_activity_set_type_2),
                getResources().getString(R.string.data_operation_activity_set_type_4),
                "#3BAFDA");

        hypoglycemicTypeView.setType(getResources().getString(R.string.data_operation_activity_set_type),
                getResources().getString(R.string.data_operation_activity_set_type_6),
                "#37BC9D");
        uaTypeView.setType(getResources().getString(R.string.add_drug_ua),
                getResources().getString(R.string.data_operation_activity_set_type_6),
                "#37BC9D");
    }

    /**
     * Prepares either the main value field or the popup's field. For a new record the field
     * requests focus after 300 ms, once the view has been laid out.
     */
    private void setupValueView(final DataValueView valueView) {
        if (isAddMode) {
            valueView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (valueView != null) {
                        DataValueView tempValueView = valueView;
                        if (tempValueView.getValueView() != null) {
                            valueView.getValueView().requestFocus();
                        }
                    }
                }
            }, 300);
        }

        // 初始化数值控件
        valueView.setUserSettings(settings);
        // Ring widths are given in dp and converted with dip2px, e.g. 8 dp becomes 16 px at
        // density 2.
        valueView.setProgressViewWidth((int) CommonUtils.dip2px(getApplicationContext(), 8));
        valueView.setProgressViewTrackWidth((int) CommonUtils.dip2px(getApplicationContext(), 16));
        valueView.setProgressUseType("TYPE_DATA_ADD");
        valueView.setTimePoint(data.getTimePoint());
        valueView.setUnit(DataCommon.getDataUnit(this));

        // Source code 3 shows the record's accurate value; every other record shows its stored
        // value.
        if (data.getSource() == 3) {
            valueView.setValueFromHe(data.getAccurateValue());
        } else {
            valueView.setValue(data.getValue());
        }

        valueView.setOnEditTextInputListener(new DataValueView.OnEditTextInputListener() {

            @Override
            public void onEditTextInput(float result, ModelDataSettings settings) {
                // Converts the entered figure to the stored unit. Glucose stores it only when it
                // changed and is at least 1.1, UA only when it changed and lies within 2 to 1188,
                // and 0 clears the stored value. Other figures, such as glucose 0.5, are left
                // unstored, and validateInput rejects them at save.
                float artValue = 0;
                if (data.getDataType() == 0) {
                    artValue = DataCommon.convertToMMOLValue(getBaseContext(), result);
                    if (artValue != data.getValue() && artValue >= 1.1f) {
                        data.setValue(artValue);
                        data.markModify();
                    } else if (artValue == 0) {
                        data.setValue(0f);
                    }
                } else {
                    artValue = DataCommon.convertUAToMMOLValue(getBaseContext(), result);
                    if (artValue != data.getValue() && artValue >= 2f
                                && artValue <= 1188f) {
                        data.setValue(artValue);
                        data.markModify();
                    } else if (artValue == 0f) {
                        data.setValue(0f);
                    }
                }

                // 测量到数据，并且未计数，则进行优币加1逻辑
                if (!hasCountedValue && artValue > 0) {
                    adjustCounts(1, 5);
                    hasCountedValue = true;
                }
                // Dropping back to 0 after a counted value takes the 1 and 5 off again, so typing
                // and clearing a value leaves the counts unchanged.
                if (hasCountedValue && artValue <= 0) {
                    adjustCounts(-1, -5);
                    hasCountedValue = false;
                }
                // 血糖值输入后判断箭头和提示的显示
                if (isPopupShown) {
                    // In the popup the arrow shows while the field is empty or 0, and the hint
                    // once a positive value has been typed.
                    String valueTextStr = uaValueView.getValueView().getText().toString().trim();
                    float value = 0;
                    if (StringUtils.isEmpty(valueTextStr)) {
                        value = 0;
                    } else {
                        value = Float.parseFloat(valueTextStr);
                    }
                    arrowImage.setVisibility(value > 0 ? View.INVISIBLE : View.VISIBLE);
                    arrowHint.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
                }

            }

        });
        valueView.showValueBackground(getResources().getDimensionPixelOffset(R.dimen.data_operation_activity_show_value_background));

        // 请求建议
        if (!isAddMode) {
            // Existing records fetch advice: from the server when online, from local rules
            // otherwise.
            if (!CommonUtils.isNetworkConnected(this)) {
                showAdvice();
            } else {
                requestSuggest(data);
            }
        }

        float guessValue = data.getGuessValue();
        if (guessValue > 0) {
            guessValueView.setUserSettings(settings);
            guessValueView.setProgressViewWidth((int) CommonUtils.dip2px(getApplicationContext(), 8));
            guessValueView.setProgressViewTrackWidth((int) CommonUtils.dip2px(getApplicationContext(), 16));
            guessValueView.setProgressUseType("TYPE_DATA_ADD");
            guessValueView.setTimePoint(data.getTimePoint());
            if (data.getDataType() == 1) {
                guessValueView.setSpug(true);
                guessValueView.setUAUnit(DataCommon.getDataUAUnit(this));
                guessValueView.getValueView().setText(DataCommon.formatUaDataValue(appContext, guessValue));
            } else {
                guessValueView.setUnit(DataCommon.getDataUnit(this));
                guessValueView.setValue(guessValue);
            }
            guessValueView.showValueBackground(getResources().getDimensionPixelOffset(R.dimen.data_operation_activity_show_value_background));

            guessSecondRow.setVisibility(View.VISIBLE);

            // 计算准确率
            float valueSub = data.getValue(); // 当前数据值
            // Accuracy is 1 minus the relative error, rounded to 3 decimals. Guess 6.0 against
            // value 5.0 gives |1.0| / 5.0 = 0.2, so "80.0%". Guess 12 against 5 gives 1 - 1.4 =
            // -0.4, which is shown as 0%.
            float accurateSub = Math.abs(guessValue - valueSub) / valueSub;
            accurateSub = Math.round(accurateSub * 1000) / (float) 1000;
            accurateSub = 1 - accurateSub;
            String strVucurateSub = String.format("%.1f", (Math.abs(accurateSub) * 100)) + "%";
            // A value displayed as LOW reports 0%. A stored value of 0 makes the division produce
            // a huge number after rounding, so the result is negative and is also shown as 0%.
            if ("LOW".equalsIgnoreCase(DataCommon.formatDataValueZero(appContext, valueSub))) {
                strVucurateSub = "0%";
            }
            if (accurateSub < 0) {
                strVucurateSub = "0%";
            }
            accuracyText.setText("【准确率" + strVucurateSub + "】");

        } else {
            guessSecondRow.setVisibility(View.GONE);
        }

        // UA records override the display set above with the UA unit, black text and UA
        // formatting, then refresh the progress ring and time point.
        if (data.getDataType() == 1) {
            valueView.setSpug(true);
            valueView.setUAUnit(DataCommon.getDataUAUnit(this));
            valueView.setEditTextColor(Color.BLACK);
            valueView.getValueView().setText(DataCommon.formatUaDataValue(appContext, data.getValue()));
            valueView.updateProgress(data.getValue(), true);
            valueView.setTimePoint(data.getTimePoint());
        }
    }

    //加载intent数据
    private void loadFromBundle(Bundle bundle) {
        // Requires the "data" parcelable. The original time point id goes first into
        // modifiedPoints, before any edit can change it, so saveData can tell whether the point
        // moved.
        data = bundle.getParcelable("data");
        isFriendData = bundle.getBoolean("is_friend_data", false);
        isMonitorData = bundle.getBoolean("is_monitor_data", false);
        fromTest = bundle.getBoolean("fromTest");
        modifiedPoints.add(String.valueOf(data.getTimePoint().getPointId()));
        try {
            // Edits go to the object returned by clone(); if cloning fails, the unpacked record
            // itself is kept.
            data = (ModelData) data.clone();
        } catch (CloneNotSupportedException e) {
            LogUtils.printThrowable(e);
        }
        // 分到胰岛素、降糖药和UA中
        for (ModelDataBase base : data.getDrugList()) {
            // Every drug gets a selection bean. Insulin and GLP-1 share the insulin list,
            // hypoglycemics and UA drugs get their own lists, and other drug types appear in none.
            ModelDrug d = (ModelDrug) base;
            StorageBean bean = new StorageBean();
            bean.getBean(this, d);
            storageBeans.add(bean);
            if (d.getDrugType() == DrugType.Insulin || d.getDrugType() == DrugType.Glp_1) {
                insulinList.add(d);
            } else if (d.getDrugType() == DrugType.Hypoglycemic) {
                hypoglycemicList.add(d);
            } else if (d.getDrugType() == DrugType.UA) {
                uaList.add(d);
            }
        }
        // Walking entries get no selection bean, so the sport selection screen never sees them.
        sportList = data.getSportList();
        if (sportList != null && sportList.size() > 0) {
            for (ModelDataBase base : sportList) {
                if (base instanceof ModelSport) {
                    ModelSport sport = (ModelSport) base;
                    if (!sport.getIsFromWalk()) {
                        StorageBean bean = new StorageBean();
                        bean.getBean(this, sport);
                        storageBeans.add(bean);
                    }
                }
            }
        }

        // 饮食，自定义食物放在最后
        for (ModelDataBase base : data.getFoodList()) {
            // Every food gets a bean marked selected. Custom foods are held back and appended
            // after the catalogue foods.
            if (base instanceof ModelFood) {
                ModelFood d = (ModelFood) base;
                StorageBean bean = new StorageBean();
                bean.getBean(this, d);
                bean.setIsSelected(true);
                if (isMonitorData) {
                    bean.setDid(-1);
                }
                storageBeans.add(bean);
                if (FromType.User == d.getFromType()) {
                    customFoods.add(d);
                } else {
                    foodList.add(d);
                }
            }
        }

        foodList.addAll(customFoods);

        // A passed record always opens in edit mode; a zero value is remembered in isValueEmpty so
        // the suggestion row stays hidden.
        action = DataAction.DATA_ACTION_MODIFY;
        if (data.getValue() == 0) {
            isValueEmpty = true;
        }
    }

    //初始化备注信息等
    private void setupRemarks() {
        // 感受
        if (data.getFeelOption() <= 0 && isFriendData) {
            // Friend data with no feeling hides the feelings row. Otherwise it is shown, and
            // editable unless action is NONE.
            feelsView.setVisibility(View.GONE);
        } else {
            feelsView.setVisibility(View.VISIBLE);
            feelsView.setFeel(data.getFeelOption(), action != DataAction.DATA_ACTION_NONE);
        }
        feelsView.setOnFaceStateChangedListener(this);

        // Friend data gets a remarks field that cannot take focus or input, hidden entirely when
        // the remarks are empty or the literal text "null".
        remarksEdit.setFocusable(!isFriendData);
        remarksEdit.setEnabled(!isFriendData);
        remarksEdit.setFocusableInTouchMode(!isFriendData);

        if (isFriendData &&
                (TextUtils.isEmpty(data.getRemarks()) || "null".equals(data.getRemarks()))) {
            remarksEdit.setVisibility(View.GONE);
        } else {
            remarksEdit.setVisibility(View.VISIBLE);
            remarksEdit.setText(data.getRemarks());
        }
        remarksEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(DataOperationActivity.this, "c51");
                }

            }
        });
        // The watcher is given a limit of 255 and the limit text view next to the remarks field.
        remarksEdit.addTextChangedListener(new LengthLimitWatcher(remarksEdit, (TextView) findViewById(R.id.data_operation_remarks_limit),
                255, getApplicationContext(), true));

        // The extra-info row shows only when the saved preference is on and the record is not a
        // friend's.
        isOtherInfoShown = AppSettings.getInstance(this).getBooleanValue("is_show_other_info");
        if (isOtherInfoShown && !isFriendData) {
            otherInfoRow.setVisibility(View.VISIBLE);
            // saveData joins the four fields with "><", and split drops trailing empty parts.
            // "Ann><><><" therefore gives one part, and only the first field is filled. Parts
            // equal to the no-edit placeholder stay empty.
            if (data.getOtherInfo() != null && data.getOtherInfo().contains("><")) {
                String[] otherInfos = data.getOtherInfo().split("><");
                if (otherInfos.length > 0) {
                    if (!StringUtils.isEmpty(otherInfos[0]) && !otherInfos[0].equals(getString(R.string.user_info_no_edit))) {
                        otherInfo1Edit.setText(otherInfos[0]);
                    }
                }
                if (otherInfos.length > 1) {
                    if (!StringUtils.isEmpty(otherInfos[1]) && !otherInfos[1].equals(getString(R.string.user_info_no_edit))) {
                        otherInfo2Edit.setText(otherInfos[1]);
                    }
                }
                if (otherInfos.length > 2) {
                    if (!StringUtils.isEmpty(otherInfos[2]) && !otherInfos[2].equals(getString(R.string.user_info_no_edit))) {
                        otherInfo3Edit.setText(otherInfos[2]);
                    }
                }
                if (otherInfos.length > 3) {
                    if (!StringUtils.isEmpty(otherInfos[3]) && !otherInfos[3].equals(getString(R.string.user_info_no_edit))) {
                        otherInfo4Edit.setText(otherInfos[3]);
                    }
                }
            }
        } else {
            otherInfoRow.setVisibility(View.GONE);
        }
    }

    //初始化图片
    private void setupPictures() {
        // 解析图片json，本地已存在的图片直接加入，否则异步下载
        picsJson = data.getPics();
        // The picture path list behind PhotoBitmapUtils is reached statically. Clearing it first
        // keeps pictures of a previously opened record off this grid.
        PhotoBitmapUtils.getDrr().clear();
        if (!TextUtils.isEmpty(picsJson)) {
            try {
                JSONArray jsonArray = new JSONArray(picsJson);
                if (jsonArray.length() == 0) {
                    pictureGrid.setVisibility(View.GONE);
                }
                // Each entry needs "deleted" and "url", and only entries with deleted 0 are shown.
                // A parse or cast failure is caught and logged, keeping the paths added so far.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.getJSONObject(i);
                    int deleted = (Integer) o.get("deleted");
                    // 0 没有被删除
                    if (deleted == 0) {
                        String url = (String) o.get("url");
                        String bmpPath;
                        // 网络图片对应本地缓存目录中的文件
                        if (url.startsWith(HttpConstants.HTTP) || url.startsWith("http://")) {
                            // Remote pictures map to a cache file named by the URL's last segment:
                            // ".../img/p1.jpg" becomes DIR_IN_SDCARD_DTAT + "/p1.jpg". Local paths
                            // are used as they are.
                            bmpPath = AppSettings.DIR_IN_SDCARD_DTAT + "/" + url.substring(url.lastIndexOf("/") + 1);
                        } else {
                            bmpPath = url;
                        }
                        File file = new File(bmpPath);
                        if (file.exists()) {
                            PhotoBitmapUtils.getDrr().add(bmpPath);
                        } else {
                            // Missing files are fetched by ImageDownloadTask, whose downLoadImage
                            // adds the path to the shared list once the file is written.
                            new ImageDownloadTask().execute(url);
                        }
                    }
                }
                // This snapshot holds only files already on disk; each finished download takes a
                // new one.
                refreshPicturePaths();
            } catch (Exception e) {
                LogUtils.printThrowable(e);
            }
        }
        pictureGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        pictureAdapter = new PhotoGridAdapter(this, true);
        pictureAdapter.setEditState(isAddMode);
        pictureAdapter.update();
        pictureGrid.setOnTouchInvalidPositionListener(new AddPictureGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                // Each callback with value 1 counts as a tap. The fifth hides the extra-info row
                // when it is shown or for friend data, otherwise shows and fills it, then flips
                // and saves the preference and resets the count.
                if (motionEvent == 1) {
                    titleTapCount++;
                    if (titleTapCount == 5) {
                        if (isFriendData || isOtherInfoShown) {
                            otherInfoRow.setVisibility(View.GONE);
                        } else {
                            otherInfoRow.setVisibility(View.VISIBLE);
                            if (data.getOtherInfo() != null && data.getOtherInfo().contains("><")) {
                                String[] otherInfos = data.getOtherInfo().split("><");
                                if (otherInfos.length > 0) {
                                    if (!StringUtils.isEmpty(otherInfos[0]) && !otherInfos[0].equals(getString(R.string.user_info_no_edit))) {
                                        otherInfo1Edit.setText(otherInfos[0]);
                                    }
                                }
                                if (otherInfos.length > 1) {
                                    if (!StringUtils.isEmpty(otherInfos[1]) && !otherInfos[1].equals(getString(R.string.user_info_no_edit))) {
                                        otherInfo2Edit.setText(otherInfos[1]);
                                    }
                                }
                                if (otherInfos.length > 2) {
                                    if (!StringUtils.isEmpty(otherInfos[2]) && !otherInfos[2].equals(getString(R.string.user_info_no_edit))) {
                                        otherInfo3Edit.setText(otherInfos[2]);
                                    }
                                }
                                if (otherInfos.length > 3) {
                                    if (!StringUtils.isEmpty(otherInfos[3]) && !otherInfos[3].equals(getString(R.string.user_info_no_edit))) {
                                        otherInfo4Edit.setText(otherInfos[3]);
                                    }
                                }
                            }
                        }
                        AppSettings.getInstance(DataOperationActivity.this).saveBooleanValue("is_show_other_info", !isOtherInfoShown);
                        isOtherInfoShown = !isOtherInfoShown;
                        titleTapCount = 0;
                    }
                }
                return true;
            }
        });
        pictureAdapter.setListner(new PhotoGridAdapter.OnDeleteListener() {
            @Override
            public void delete(String bmpPath) {
                // Marks matching beans deleted instead of removing them, so the record is marked
                // modified and the bean keeps its deleted flag.
                if (pictureList != null && pictureList.size() > 0) {
                    for (BaseBean baseBean : pictureList) {
                        if (baseBean.getPath().equals(bmpPath)) {
                            baseBean.setDeleted(1);
                            data.markModify();
                        }
                    }
                }
            }
        });
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                MobclickAgent.onEvent(appContext, "c52");
                // The cell after the last bitmap is the add cell and opens the image source
                // dialog. Other cells open PhotoActivity at that index, editable only while the
                // save button is visible.
                if (position == PhotoBitmapUtils.getBmp().size()) {
                    photoDialog.showDialog(3);
                } else {
                    Intent intent = new Intent(DataOperationActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("EDITOR_STATE", (saveButton != null && saveButton.getVisibility() == View.VISIBLE));
                    intent.putExtra("FROM", FROM);
                    startActivity(intent);
                }
            }
        });
        // setupPictures runs after initData has set the save button's visibility, so the edit
        // state matches the current mode.
        pictureAdapter.setEditState(saveButton != null && saveButton.getVisibility() == View.VISIBLE);
    }

    //初始化血压
    private void setupBloodPressure() {
        bloodPressureItem.setLeftIconBg("#967ADC");
        bloodPressureItem.setRightIconColor(getResources().getColor(R.color.friend_setting_adapter_apply_badge_style_2));
        bloodPressureItem.setRightIcon(R.string.data_operation_activity_blood_pressure_item_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's text gives the state: the add icon opens the picker, and the clear
                // icon wipes both readings and marks the record modified.
                if (v instanceof IconTextView) {
                    String iconText = ((IconTextView) v).getText().toString();
                    if (iconText.equals(getResources().getString(R.string.data_operation_activity_blood_pressure_item_3))) {
                        showBloodPressurePicker();
                    } else {
                        bloodPressureItem.clearRightText();
                        bloodPressureItem.setRightIcon(R.string.data_operation_activity_blood_pressure_item_3);
                        bloodPressureItem.setRightIconColor(getResources().getColor(R.color.friend_setting_adapter_apply_badge_style_2));
                        bloodPressureItem.setLeftText(getString(R.string.data_operation_activity_blood_pressure_item_2));
                        data.setDiastolic(0);
                        data.setSystolic(0);
                        data.markModify();
                    }
                }
            }
        });
        bloodPressureItem.setRightIcon(0, R.dimen.image_with_text_set_left_icon_bg, 0);
        // The initial row state follows the record. A reading shows "systolic/diastolic unit" with
        // the clear icon; no reading shows the add label, empty text and the add icon.
        if (data.getDiastolic() > 0 || data.getSystolic() > 0) {
            bloodPressureItem.setRightIconColor(getResources().getColor(R.color.image_with_text_right_icon));
            bloodPressureItem.setLeftText(getResources().getString(R.string.data_operation_activity_blood_pressure_item));
            bloodPressureItem.setRightText(data.getSystolic() + "/" + data.getDiastolic()
                    + " " + getString(R.string.unit_pressure));
            bloodPressureItem.setRightIcon(R.string.data_operation_activity_weight_item);
        } else {
            bloodPressureItem.setLeftText(getResources().getString(R.string.data_operation_activity_blood_pressure_item_2));
            bloodPressureItem.setRightText("");
            bloodPressureItem.setRightIcon(R.string.data_operation_activity_blood_pressure_item_3);
            bloodPressureItem.setRightIconColor(getResources().getColor(R.color.friend_setting_adapter_apply_badge_style_2));
        }
    }

    //初始化体重选择
    private void setupWeight() {
        weightItem.setLeftIconBg("#EC87C0");
        weightItem.setRightIconColor(getResources().getColor(R.color.friend_setting_adapter_apply_badge_style_2));
        weightItem.setRightIcon(R.string.data_operation_activity_blood_pressure_item_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof IconTextView) {
                    // 未设置时显示添加图标，已有值时显示清除图标
                    String iconText = ((IconTextView) v).getText().toString();
                    if (iconText.equals(getResources().getString(R.string.data_operation_activity_blood_pressure_item_3))) {
                        showWeightPicker();
                    } else {
                        weightItem.clearRightText();
                        weightItem.setRightIcon(R.string.data_operation_activity_blood_pressure_item_3);
                        weightItem.setLeftText(getString(R.string.add_weight));
                        weightItem.setRightIconColor(getResources().getColor(R.color.friend_setting_adapter_apply_badge_style_2));
                        data.setWeight(0f);
                        data.markModify();
                    }
                }
            }
        });
        weightItem.setRightIcon(0, R.dimen.image_with_text_set_left_icon_bg, 0);

        // A stored weight shows formatted with the unit, the weight label and the clear icon. No
        // weight shows the add-weight label and the add icon.
        if (data.getWeight() > 0) {
            weightItem.setLeftText(getResources().getString(R.string.weight));
            weightItem.setRightText(CommonUtils.formatFloat(data.getWeight()) +
                    getString(R.string.weight_unit));
            weightItem.setRightIcon(R.string.data_operation_activity_weight_item);
            weightItem.setRightIconColor(getResources().getColor(R.color.image_with_text_right_icon));
        } else {
            weightItem.setLeftText(getResources().getString(R.string.add_weight));
            weightItem.setRightText("");
            weightItem.setRightIcon(R.string.data_operation_activity_blood_pressure_item_3);
            weightItem.setRightIconColor(getResources().getColor(R.color.friend_setting_adapter_apply_badge_style_2));
        }
    }

    //是否有测量值或其他数据
    private boolean hasMeasuredValue() {
        // True for a positive value or any drug, food or sport entry or a weight. Remarks, feeling
        // and blood pressure alone do not count.
        return Float.compare(data.getValue(), 0f) > 0
                || data.getDrugList().size() > 0 || data.getFoodList().size() > 0
                || data.getSportList().size() > 0 || data.getWeight() > 0;
    }

    /**
     * Used by the read-only view. It hides empty categories, then for UA records shows the UA
     * header instead of the insulin and hypoglycemic headers and sets isUaMode.
     */
    private void updateTypeListVisibility() {
        // 胰岛素
        if (insulinAdapter.getCount() > 0) {
            insulinListView.setVisibility(View.VISIBLE);
            insulinTypeView.setVisibility(View.VISIBLE);
        } else {
            insulinListView.setVisibility(View.GONE);
            insulinTypeView.setVisibility(View.GONE);
        }
        // 降糖药
        if (hypoglycemicAdapter.getCount() > 0) {
            hypoglycemicListView.setVisibility(View.VISIBLE);
            hypoglycemicTypeView.setVisibility(View.VISIBLE);

        } else {
            hypoglycemicListView.setVisibility(View.GONE);
            hypoglycemicTypeView.setVisibility(View.GONE);

        }

        // 饮食
        if (foodAdapter.getCount() > 0) {
            foodListView.setVisibility(View.VISIBLE);
            foodTypeView.setVisibility(View.VISIBLE);

        } else {
            foodListView.setVisibility(View.GONE);
            foodTypeView.setVisibility(View.GONE);

        }
        // 运动
        if (sportAdapter.getCount() > 0) {
            sportListView.setVisibility(View.VISIBLE);
            sportTypeView.setVisibility(View.VISIBLE);
        } else {
            sportListView.setVisibility(View.GONE);
            sportTypeView.setVisibility(View.GONE);
        }

        if (data != null && data.getDataType() == 1) {
            uaTypeView.setVisibility(View.VISIBLE);
            insulinTypeView.setVisibility(View.GONE);
            hypoglycemicTypeView.setVisibility(View.GONE);
            isUaMode = true;
        } else {
            uaTypeView.setVisibility(View.GONE);

            insulinTypeView.setVisibility(View.VISIBLE);
            hypoglycemicTypeView.setVisibility(View.VISIBLE);
        }
    }

    private void setOtherInfoVisible(boolean isClick) {
        // true collapses the "more info" content and false expands it; the toggle passes whether
        // it is currently visible. Expanding for friend data without pictures also hides the grid.
        if (isClick) {
            MobclickAgent.onEvent(appContext, "c31");
            moreInfoContent.setVisibility(View.GONE);
            moreInfoIcon.setText(getString(R.string.user_select_health_state_dm_type_item_2));
        } else {
            MobclickAgent.onEvent(appContext, "c30");
            if (isFriendData && StringUtils.isEmpty(data.getPics())) {
                pictureGrid.setVisibility(View.GONE);
            }
            moreInfoContent.setVisibility(View.VISIBLE);
        }
    }

    //合并数据
    private ModelData mergeWithExisting(ModelData sourceData) {
        // Returns the record to save, possibly merged with one already stored. Merging is a
        // per-user setting, and when it is off the record is returned as it is. isMergedRecord
        // reports whether a merge happened.
        boolean isMergeData = AppSettings.getInstance(appContext).getIsMergeData(appContext.getActiveUser().getSn());
        if (!isMergeData) {
            return sourceData;
        }
        // 根据时间点查找可合并的记录
        if (sourceData.getValue() != 0) {
            // A record with a value looks for a value-less record with the same point, time, did
            // and type. A new record is merged into it; an edited record takes it in instead.
            ModelData modelDataTest = storageRepository
                    .getDataOnlyRecordByPointAndType(userSn, sourceData.getTimePoint(), sourceData.getDataTime(), sourceData.getDid(), sourceData.getDataType());
            if (modelDataTest == null) {
                isMergedRecord = false;
                return sourceData;
            } else {
                isMergedRecord = true;
                if (isAddMode) {
                    ModelData sourceDataCopy = storageRepository.mergeDataToRecord(sourceData, modelDataTest);
                    sourceDataCopy.markModify();
                    return sourceDataCopy;
                } else {
                    ModelData targetCopy = storageRepository.mergeRecordToData(modelDataTest, sourceData, true);
                    targetCopy.markModify();
                    return targetCopy;
                }
            }
        } else {
            // A record without a value first looks for the latest record at that point, and
            // without one falls back to the value-less lookup used above.
            ModelData data = storageRepository.getLatestDataByTimePointForcardAndType(userSn, sourceData.getTimePoint(), sourceData.getDataTime(),
                    sourceData.getDid(), sourceData.getDataType());
            if (isAddMode) {
                if (data != null) {
                    isMergedRecord = true;
                    ModelData modelDatas = storageRepository.mergeNewRecordToData(sourceData, data, false);
                    modelDatas.markModify();
                    return modelDatas;
                } else {
                    ModelData modelDataTest = storageRepository
                            .getDataOnlyRecordByPointAndType(userSn, sourceData.getTimePoint(), sourceData.getDataTime(), sourceData.getDid(), sourceData.getDataType());
                    if (modelDataTest == null) {
                        return sourceData;
                    } else {
                        // 合并当前记录到原有的数据中
                        isMergedRecord = true;
                        ModelData modelDatas = storageRepository.mergeRecordToData(modelDataTest, sourceData, true);
                        modelDatas.markModify();
                        return modelDatas;
                    }
                }
            } else {
                if (data != null) {
                    isMergedRecord = true;
                    ModelData modelDatas = storageRepository.mergeRecordToData(sourceData, data, true);
                    modelDatas.markModify();
                    return modelDatas;
                } else {
                    ModelData modelDataTest = storageRepository
                            .getDataOnlyRecordByPointAndType(userSn, sourceData.getTimePoint(), sourceData.getDataTime(), sourceData.getDid(), sourceData.getDataType());
                    if (modelDataTest != null) {
                        // 合并当前记录到原有的数据中
                        isMergedRecord = true;
                        ModelData modelDatas = storageRepository.mergeRecordToData(modelDataTest, sourceData, true);
                        modelDatas.markModify();
                        return modelDatas;
                    }
                }
            }
        }
        // Reached only when an edited record without a value finds nothing to merge with.
        return sourceData;

    }

    /**
     * 更新列表高度，并刷新饮食、运动的热量合计
     */
    private void updateListHeight(ListView listView, RecordListAdapter adapter) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Height is rows × (row dimension + 2 px): 3 rows at 48 px give 150 px, and 0 rows
        // collapse the list.
        params.height = adapter.getCount() * (getResources().getDimensionPixelSize(R.dimen.data_operation_activity) + 2);
        listView.setLayoutParams(params);
        adapter.notifyDataSetChanged();
        // Food headers show "+" total calories and sport headers "-" total calories; a total of 0
        // shows nothing.
        if (adapter.equals(foodAdapter)) {
            int calories = 0;
            for (ModelDataBase c : foodList) {
                if (c instanceof ModelFood) {
                    ModelFood baseBean = (ModelFood) c;
                    calories += baseBean.getCaloric();
                }
            }
            if (calories > 0) {
                foodTypeView.setRightText("+" + calories);
            } else {
                foodTypeView.setRightText("");
            }
        } else if (adapter.equals(sportAdapter)) {
            int calories = 0;
            for (ModelDataBase s : sportList) {
                if (s instanceof ModelSport) {
                    ModelSport baseBean = (ModelSport) s;
                    calories += baseBean.getCaloric();
                }
            }
            if (calories > 0) {
                sportTypeView.setRightText("-" + calories);
            } else {
                sportTypeView.setRightText("");
            }
        }

    }

    // 保存数据，写入到本地数据库，并发送同步事件
    private boolean saveData() {
        // 备注有变化
        String remarks = remarksEdit.getText().toString();
        // Remarks mark the record modified only when they differ. The four extra-info fields are
        // always rewritten, joined by "><", e.g. "Ann><><><" when only the first is filled.
        if (null != remarks && !remarks.equals(data.getRemarks())) {
            data.markModify();
            data.setRemarks(remarks);
        }
        // 其他信息
        data.setOtherInfo(otherInfo1Edit.getText().toString() + "><" + otherInfo2Edit.getText().toString()
        + "><" + otherInfo3Edit.getText().toString() + "><" + otherInfo4Edit.getText().toString());

        // 照片更新
        if (pictureList.size() > 0) {
            // Each bean's JSON string becomes one array element, and the record changes only if
            // the array text differs. With no pictures, pics is cleared and the record marked
            // modified on every such save.
            JSONArray jsonArray = new JSONArray();
            for (BaseBean baseBean : pictureList) {
                jsonArray.put(baseBean.getJsonStr());
            }
            String newPics = jsonArray.toString();
            if (null != (newPics) && !"".equals(newPics) && !newPics.equals(data.getPics())) {
                data.markModify();
                data.setPics(newPics);
            }
        } else {
            data.setPics("");
            data.markModify();
        }

        // Every food and sport entry is marked modified, so any list entry forces the record to be
        // written.
        for (ModelDataBase df : data.getFoodList()) {
            ModelFood food = (ModelFood) df;
            food.markModify();
            data.markModify();
        }
        for (ModelDataBase sport : data.getSportList()) {
            ModelSport modelSport = (ModelSport) sport;
            modelSport.markModify();
            data.markModify();
            sportModified = true;
        }

        if (appContext.getActiveUser() != null) {
            data.setUid(appContext.getActiveUser().getSn());
        }
        // Meal type is finally taken from the time point, replacing the time-based value set when
        // the date changed.
        data.setFoodType(FoodType.getFoodTypeByTypeId(data.getTimePoint().getFoodPoint()));
        originalValue = data.getValue();
        boolean isCancel = false;
        boolean success = true;
        // Must come after every field update, because the merge result replaces data.
        data = mergeWithExisting(data);
        // An unmodified record skips the store but still counts as a success, so the screen closes
        // with a success toast.
        if (data.isModified()) {
            int result;
            // New records that were not merged are inserted. Everything else is updated, and a
            // successful update also sends broadcast 112.
            if (action == DataAction.DATA_ACTION_ADD && !isMergedRecord) {
                result = storageRepository.insertData(data, !isFromOperation) > 0 ? 1 : 0;
            } else {
                result = storageRepository.updateData(data, !isFromOperation, true) > 0 ? 1 : 0;
                if (result == 1) {
                    UIBroadcastReceiver.sendBroadcast(appContext, 112, null);
                }
            }
            Log.e("IUBIUBUI", "" + data.getFoodType().getName());
            if (result != 1) {
                success = false;
            }
        }
        // 返回时间点更新数据
        if (success) {
            // The point is added when it differs from the first entry, so an edit moved from point
            // 3 to 5 sends ["3", "5"]. Saving at the original point adds nothing.
            if (modifiedPoints.size() > 0 && !modifiedPoints.get(0).equals(String.valueOf(data.getTimePoint().getPointId()))) {
                modifiedPoints.add(String.valueOf(data.getTimePoint().getPointId()));
            } else if (modifiedPoints.size() == 0) {
                modifiedPoints.add(String.valueOf(data.getTimePoint().getPointId()));
            }

            Log.d(TAG, "saveData: " + data.getTimePoint().getPointId());
            Log.d(TAG, "saveData: " + modifiedPoints.size());
            ToastUtil.ToastMessage(this, R.string.save_succeed);
            Intent intent = new Intent();
            if (action == DataAction.DATA_ACTION_ADD) {
                intent.putExtra("data_action", DataAction.DATA_ACTION_ADD.getActionId());
            } else {
                intent.putExtra("data_action", DataAction.DATA_ACTION_MODIFY.getActionId());
            }

            intent.putExtra("data", data);

            // The caller receives RESULT_CANCELED with the action id and the saved record as
            // extras.
            setResult(RESULT_CANCELED, intent);

            // 发送同步事件
            SyncClient.sendSyncEvent(this,
                    5012,
                    appContext.getActiveUser().getSn(), true, false);
            // 更新数据最小时间
            DataInfo dataInfo = storageRepository.queryModelDataInfo(appContext.getActiveUser().getSn());
            // The minimum data time is kept in seconds and the record time in milliseconds, hence
            // * 1000 and / 1000. A stored 0 means no minimum yet, so any record sets it.
            if (!isFriendData && (dataInfo.getMinDataTime() == 0 || data.getDataTime() <= dataInfo.getMinDataTime() * 1000)) {
                dataInfo.setUid(appContext.getActiveUser().getSn());
                dataInfo.setMinDataTime(data.getDataTime() / 1000);
                storageRepository.updateDataInfoMInTime(dataInfo);
            }
            // The saved record's time joins the intervals held locally, as a synced range does.
            if (data.getDataType() == 1) {
                // Start and end are the same second: a record at 1,700,000,000,000 ms passes
                // 1,700,000,000 twice.
                CommonUtils.updateSpugInterval(this, data.getUid(), data.getDataTime() / 1000, data.getDataTime() / 1000);
            } else {
                CommonUtils.updateInterval(this, data.getUid(), data.getDataTime() / 1000, data.getDataTime() / 1000);
            }

            // 通知刷新相关页面
            Bundle inten2 = new Bundle();
            // The bundle tells list screens which time points and categories changed, with UA and
            // task flags alongside.
            if (data.getDataType() == 1) {
                inten2.putBoolean("is_ua", true);
            }
            inten2.putBoolean("from_task", fromTask);
            inten2.putStringArrayList("modify_data_point", modifiedPoints);
            if (drugModified) {
                inten2.putBoolean("is_drug_modify", true);
            }
            if (sportModified) {
                inten2.putBoolean("is_sport_modify", true);
            }
            if (foodModified) {
                inten2.putBoolean("is_food_modify", true);
            }
            UIBroadcastReceiver.sendBroadcast(this, 81, inten2);
            UIBroadcastReceiver.sendBroadcast(appContext, 130, null);
            finishTestActivities();
            //如果是手动添加的数据，显示添加结果页
            if (isAddMode && data.getValue() != 0 && originalValue != 0) {
                // A new record with a value both before and after merging opens the result screen
                // with the saved record.
                Bundle bundle = new Bundle();
                bundle.putParcelable("uesr_add_data", data);
                ActivityNavigator.getInstance(this).showActivity(5015, bundle);
            }
            finish();
        } else {
            ToastUtil.ToastMessage(this, R.string.save_failed);
        }
        return isCancel;
    }

    /**
     * Order matters. initView finds the views and builds the time grid adapter that
     * initTimePointView uses, and updateViewState runs last because it reads the adapters and rows
     * set up before it.
     */
    private void refreshAllViews() {
        initView();
        bindClickListeners();
        setupValueView(valueView);
        initTimePointView();
        // New and test records start with the section open; others open it only when something
        // besides the value exists.
        if (isAddMode || fromTest) {
            setOtherInfoVisible(false);
        } else {
            boolean isClick = !hasAnyData();
            setOtherInfoVisible(isClick);
        }
        setupTypeViews();
        setupTypeAdapters();
        setupBloodPressure();
        setupRemarks();
        setupWeight();
        // The counts row starts hidden on every rebuild.
        couponsRow.setVisibility(View.GONE);

        positiveCountText.setText("" + positiveCount);
        negativeCountText.setText("" + negativeCount);
        updateViewState();
    }

    private void setupTimePointGrid() {
        // One grid row holds every time point: width is count × 84 dp, with 80 dp columns and 5 px
        // spacing. 8 points at density 2 give a 1344 px grid with 160 px columns.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int count = timePointNames.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (count * 84 * density), LinearLayout.LayoutParams.MATCH_PARENT);
        timeGrid.setLayoutParams(lp);
        timeGrid.setColumnWidth((int) (80 * density));
        timeGrid.setHorizontalSpacing(5);
        timeGrid.setStretchMode(GridView.NO_STRETCH);
        timeGrid.setNumColumns(count);
        // Built with the current selectedTimePointIndex, so a rebuild keeps the selection.
        timeAdapter = new TimePointAdapter(getApplicationContext(), timePointNames, selectedTimePointIndex);
        timeGrid.setAdapter(timeAdapter);
    }

    private void handleImageUri(Uri uri) {
        if (uri != null) {
            // Adds the picked or captured picture to the shared path list that the grid shows.
            PhotoBitmapUtils.addImageUriToDrr(this, uri);
        }
    }

    private void showAdvice() {
        // Local advice uses the settings range for the record's point and its value; another
        // user's record gets the family variant with that user's id.
        float[] range = settings.getSettingRangByTimePoint(data.getTimePoint());
        float value = data.getValue();

        String result = "";

        // 显示自己的数据
        if (userSn.equals(appContext.getActiveUser().getSn())) {
            result = AdviceHelper.getBloodAdvice(appContext, data, range, value);
        } else {
            result = AdviceHelper.getFamilyBloodAdvice(appContext, data, range, value, userSn);
        }

        showSuggest(result);
    }

    /**
     * Called on every rebuild. It looks up every view again and recreates the time grid, its
     * adapter and its click listener.
     */
    private void initView() {

        pictureGrid = (AddPictureGridView) findViewById(R.id.picture_grid);
        scrollView = (KeyboardAvoidingScrollView) findViewById(R.id.data_operation_scroll);

        remarksRow = ((LinearLayout) findViewById(R.id.data_operation_remarks_l_father));
        // 初始化值面板
        valueView = (DataValueView) findViewById(R.id.data_oper_value);
        feelTimeText = (TextView) findViewById(R.id.data_operation_test);

        sourceRow = (LinearLayout) findViewById(R.id.data_operation_test_no_guess_bg);
        sourceIcon = (IconTextView) findViewById(R.id.data_operation_test_no_guess_icon);
        sourceText = (TextView) findViewById(R.id.data_operation_test_no_guess_tv);
        sampleRow = (LinearLayout) findViewById(R.id.data_operation_test_sample_type_bg);
        sampleTypeIcon = (IconTextView) findViewById(R.id.data_operation_test_sample_type_icon);
        sampleTypeText = (TextView) findViewById(R.id.data_operation_test_sample_type_tv);

        // 预测值
        guessRow = (LinearLayout) findViewById(R.id.guess_row);

        sourceBadge = (TextView) findViewById(R.id.data_operation_test_tip);

        // 日期
        dateRow = (RelativeLayout) findViewById(R.id.date_row);
        dateText = (TextView) findViewById(R.id.date_text_2);

        // 测量框
        manualTestView = (DataValueView) findViewById(R.id.data_oper_test);

        timePointRow = (RelativeLayout) findViewById(R.id.data_operation_time_point);

        timePointText = (TextView) findViewById(R.id.time_point_text);

        extraIcon = ((IconTextView) findViewById(R.id.extra_icon));

        foodTypeView = (AddDataTypeView) findViewById(R.id.food_type_view);
        hypoglycemicTypeView = (AddDataTypeView) findViewById(R.id.hypoglycemic_type_view);
        sportTypeView = (AddDataTypeView) findViewById(R.id.sport_type_view);

        insulinTypeView = (AddDataTypeView) findViewById(R.id.insulin_type_view);
        uaTypeView = (AddDataTypeView) findViewById(R.id.ua_type_view);

        moreInfoRow = (RelativeLayout) findViewById(R.id.more_info_row);
        moreInfoIcon = (IconTextView) findViewById(R.id.more_info_icon);
        moreInfoText = (TextView) findViewById(R.id.more_info_text);
        moreInfoContainer = (LinearLayout) findViewById(R.id.more_info_container);
        moreInfoContent = (LinearLayout) findViewById(R.id.more_info_content);

        bloodPressureItem = (ImageWithText) findViewById(R.id.data_operation_pressure_title_1);
        weightItem = (ImageWithText) findViewById(R.id.data_operation_add_weight);
        feelsView = (DataOperationFeelsView) findViewById(R.id.data_operation_feels_view);
        remarksEdit = (EditText) findViewById(R.id.data_operation_remarks);

        // 其他信息
        otherInfo1Edit = (EditText) findViewById(R.id.other_info1_edit);
        otherInfo2Edit = (EditText) findViewById(R.id.other_info2_edit);
        otherInfo3Edit = (EditText) findViewById(R.id.other_info3_edit);
        otherInfo4Edit = (EditText) findViewById(R.id.other_info4_edit);

        otherInfoRow = (RelativeLayout) findViewById(R.id.other_info_row);

        // 优惠券
        couponsRow = (RelativeLayout) findViewById(R.id.data_add_score_tip);
        couponIcon = (IconTextView) findViewById(R.id.coupon_icon);
        positiveCountText = (TextView) findViewById(R.id.positive_count_text);
        negativeCountText = (TextView) findViewById(R.id.negative_count_text);

        saveButton = (TextView) findViewById(R.id.data_operation_save);
        deleteButton = (TextView) findViewById(R.id.data_operation_delete);


        shareAnchor = findViewById(R.id.data_operation_bottom);
        weightDivider = findViewById(R.id.divider_2);
        timeScroll = (HorizontalScrollView) findViewById(R.id.time_scroll);
        timeGrid = (GridView) findViewById(R.id.time_grid);
        setupTimePointGrid();

        timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Friend data and finished tasks cannot change the time point.
                if (isFriendData || isTaskFinish) {
                    return;
                }
                scrollToView(view);
                selectedTimePointIndex = position;
                timeAdapter.setSelectId(selectedTimePointIndex);
                if (isFriendData) {
                    return;
                }
                MobclickAgent.onEvent(DataOperationActivity.this, "c34025");
                // The grid position maps back to a TimePoint through its display name, and
                // updateTimePoint then updates data, the value view and the point text.
                TimePoint timePointByResId = TimePoint.getTimePointByResName(timePointNames.get(position), appContext);
                timePoint = timePointByResId;
                updateTimePoint();
                // CommonUtils.isTostMessage decides from the user, the names, the record time and
                // the position whether to show the point tip.
                if (CommonUtils.isTostMessage(DataOperationActivity.this, userSn, timePointNames, data.getDataTime(), position)) {
                    ToastUtil.ToastMessage(DataOperationActivity.this, getString(R.string.select_pont_tip), Toast.LENGTH_SHORT);
                }
            }
        });
        // 建议
        suggestView = (SuggestViewWithLike) findViewById(R.id.suggest_view);
        suggestRow = (LinearLayout) findViewById(R.id.suggest_row);
        // The suggestion row shows only for an existing record with a value; UA records hide it
        // again below.
        if (!isAddMode && !isValueEmpty) {
            suggestView.setBackgroundResource(R.drawable.common_white_bg);
            suggestRow.setVisibility(View.VISIBLE);
        }
        // 预测值
        guessSecondRow = (LinearLayout) findViewById(R.id.guess_second_row);
        guessValueView = (DataValueView) findViewById(R.id.data_guess_value);
        // 准确率提示
        accuracyText = (TextView) findViewById(R.id.data_guess_accury);

        shareIcon = (IconTextView) findViewById(R.id.edit_date_tip);

        if (data != null && data.getDataType() == 1) {
            // UA数据隐藏建议
            suggestRow.setVisibility(View.GONE);

        }
    }

    private void initPopup() {
        // Built once and shown again on later calls. The layout listener on its root tracks the
        // keyboard, and its save button is routed into onClick.
        if (popupDialog == null) {
            isPopupShown = true;
            popupDialog = new BaseDialog(this, R.style.user_add_data_result_activity_suggest_feedback_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.activity_data_operation_2, null);
            popupRoot = (RelativeLayout) view.findViewById(R.id.popup_root);
            uaValueView = (DataValueView) view.findViewById(R.id.data_oper_add);
            arrowImage = (ImageView) view.findViewById(R.id.arrow_image);
            arrowHint = (TextView) view.findViewById(R.id.arrow_hint);
            popupContentRow = (LinearLayout) view.findViewById(R.id.popup_content_row);
            popupOkButton = (TextView) view.findViewById(R.id.data_operation_save_guide);
            popupButtonRow = (RelativeLayout) view.findViewById(R.id.popup_button_row);
            popupOkButton.setOnClickListener(this);
            uaValueView.setEditable(true);
            popupRoot.addOnLayoutChangeListener(this);
            // The popup field gets the same input listener as the main field, so typing there
            // updates data directly.
            setupValueView(uaValueView);
            popupDialog.setContentView(view);
        }
        popupDialog.show();
    }

    private void showPopupTip(View parent) {
        View view = View.inflate(this, R.layout.activity_data_operation_4, null);
        // Measuring with 0, 0 (unspecified) gives the tip's natural size before it is shown.
        view.measure(0, 0);
        int popupHeight = view.getMeasuredHeight();
        int popupWidth = view.getMeasuredWidth();
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Centered above the parent: a parent at x 40 with width 600 and a 200 px tip gives x = 40
        // + 300 - 100 = 240. y is the parent's top minus the tip height.
        int x = location[0] + parent.getMeasuredWidth() / 2 - popupWidth / 2;
        int y = location[1] - popupHeight;

        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        final Animation animation = AnimationUtils.loadAnimation(appContext, com.mirelor.R.anim.data_date_tip_move);
        // Repeats 1000 times with restart, so the tip keeps moving while it is shown.
        animation.setRepeatCount(1000);
        animation.setRepeatMode(Animation.RESTART);
        view.findViewById(android.support.design.R.id.content).startAnimation(animation);
    }

    private void setShareRightIcon() {
        // Hands the scroll view to ShareHelper when a network is connected; otherwise a toast asks
        // the user to check the network.
        setRightIcon(R.string.card_details_activity_title_bar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkConnected(getBaseContext())) {
                    new ShareHelper(DataOperationActivity.this, scrollView).setShareContent(scrollView, null, null, getString(R.string.task_view_new_share));
                } else {
                    ToastUtil.ToastMessage(getBaseContext(), getString(R.string.no_network_check_toast));
                }

            }
        }, true);
    }

    private void bindClickListeners() {
        // Every control routes to onClick, which dispatches by view id.
        manualTestView.setOnClickListener(this);
        dateRow.setOnClickListener(this);
        timePointRow.setOnClickListener(this);
        timePointText.setOnClickListener(this);
        foodTypeView.setOnClickListener(this);
        hypoglycemicTypeView.setOnClickListener(this);
        sportTypeView.setOnClickListener(this);
        insulinTypeView.setOnClickListener(this);
        uaTypeView.setOnClickListener(this);
        moreInfoRow.setOnClickListener(this);
        moreInfoText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        couponsRow.setOnClickListener(this);
        couponIcon.setOnClickListener(this);
        bloodPressureItem.setOnClickListener(this);
        weightItem.setOnClickListener(this);
    }

    private void setEditRightIcon() {
        // The edit icon switches action to MODIFY, reruns updateViewState and refreshes the food,
        // sport, insulin and hypoglycemic adapters.
        setRightIcon(R.string.data_operation_activity_editing, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(appContext, "editdata");
                action = DataAction.DATA_ACTION_MODIFY;
                updateViewState();
                foodAdapter.notifyDataSetChanged();
                sportAdapter.notifyDataSetChanged();

                insulinAdapter.notifyDataSetChanged();
                hypoglycemicAdapter.notifyDataSetChanged();
            }
        }, true);

        // Read-only share icon; it hands shareAnchor to ShareHelper along with the scroll view.
        setRightIcon(R.string.card_details_activity_title_bar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkConnected(getBaseContext())) {
                    new ShareHelper(DataOperationActivity.this, shareAnchor).setShareContent(scrollView, null, null, getString(R.string.task_view_new_share));

                } else {
                    ToastUtil.ToastMessage(getBaseContext(), getString(R.string.no_network_check_toast));
                }

            }
        }, false);
    }

    private void updateDateText() {
        // Today's date becomes the "today" label, followed by the afternoon label for hour 12 or
        // later, otherwise the morning label, then a 12-hour "hh:mm" time. Today at 15:05 gives
        // the today label, the afternoon label and "03:05".
        dateBuilder.delete(0, dateBuilder.length());
        String timeString = DateUtils.formatDate(data.getDataTime(), "yyyy年MM月dd日");
        // Non-Chinese locales compare dates as "yyyy-MM-dd", Chinese ones in the year-month-day
        // form.
        if (CommonUtils.isNotChinese(this)) {
            timeString = DateUtils.formatDate(data.getDataTime(),
                    "yyyy-MM-dd");
            // 是否是今天
            if (timeString.equals(DateUtils.formatDate(System
                    .currentTimeMillis(), "yyyy-MM-dd"))) {
                timeString = getString(R.string.drug_time_dialog_str_date);
            }
        } else {
            timeString = DateUtils.formatDate(data.getDataTime(),
                    "yyyy年MM月dd日");
            // 是否是今天
            if (timeString.equals(DateUtils.formatDate(System
                    .currentTimeMillis(), "yyyy年MM月dd日"))) {
                timeString = getString(R.string.drug_time_dialog_str_date);
            }
        }
        dateBuilder.append(timeString);

        if (data.getHour() >= 12) {
            dateBuilder.append(" ").append(getString(R.string.drug_time_dialog_append));
        } else {
            dateBuilder.append(" ").append(getString(R.string.am));
        }

        dateBuilder.append(" ").append(DateUtils.formatDate(data.getDataTime(), "hh:mm"));
        dateText.setText(dateBuilder.toString());
    }

    private void showSuggest(String result) {
        // Another user's suggestion shows unless a known friend is not family; then the row hides.
        if (userSn.equals(appContext.getActiveUser().getSn())) {
            suggestView.setSuggest(result);
        } else {
            // 看看是不是家人
            ModelFriend friend = FriendDao.getInstance(appContext).queryFriend(appContext.getActiveUser().getSn(), userSn);
            if (friend == null || friend.isFamily()) {
                suggestView.setSuggest(result);
            } else {
                suggestRow.setVisibility(View.GONE);
            }
        }
    }

    // 显示用药、饮食、运动列表
    private void updateTimePointSelection() {
        // Shows every category list. Then, by data type, either the UA header or the insulin and
        // hypoglycemic headers are shown, and UA records set isUaMode.
        insulinListView.setVisibility(View.VISIBLE);
        insulinTypeView.setVisibility(View.VISIBLE);
        hypoglycemicListView.setVisibility(View.VISIBLE);
        hypoglycemicTypeView.setVisibility(View.VISIBLE);
        foodListView.setVisibility(View.VISIBLE);
        foodTypeView.setVisibility(View.VISIBLE);
        sportListView.setVisibility(View.VISIBLE);
        sportTypeView.setVisibility(View.VISIBLE);
        if (data != null && data.getDataType() == 1) {
            uaTypeView.setVisibility(View.VISIBLE);
            insulinTypeView.setVisibility(View.GONE);
            hypoglycemicTypeView.setVisibility(View.GONE);
            isUaMode = true;
        } else {
            uaTypeView.setVisibility(View.GONE);
            insulinTypeView.setVisibility(View.VISIBLE);
            hypoglycemicTypeView.setVisibility(View.VISIBLE);
        }
    }

    // 显示时间点选择
    private void showTimePointPicker() {
        // Without an active user no picker is built.
        User activeUser = appContext.getActiveUser();
        if (activeUser == null) {
            return;
        }
        // A new popup is built on each call, given the current choice and the record's point and
        // time. Its selection runs updateTimePoint.
        timePointPopup = new TimePointPopup(this, timePoint, data.getTimePoint(), activeUser.getSn(), true, data.getDataTime());
        timePointPopup.setSelectedListener(new TimePointPopup.TimePointSelectListener() {
            @Override
            public void onSelected(TimePoint point) {
                timePoint = point;
                updateTimePoint();
            }
        });
    }

    /*** 初始化数据 */
    private void initData() {
        // Names first, then stores, plans and settings, because initFromNewBundle and the views
        // rely on all of them.
        String[] strs = getResources().getStringArray(R.array.time_point_names);
        for (int i = 0; i < strs.length; i++) {
            timePointNames.add(strs[i]);
        }
        reminderDao = ReminderDao.getInstance(this);
        storageRepository = DataQueryHelper.getInstance(this);
        // 初始化日期建造器
        dateBuilder = new StringBuilder();

        // 获取当前的监测计划数据列表
        this.monitorPlans = this.reminderDao.queryMonitorPlan(userSn);
        settings = storageRepository.querySettings(userSn);

        photoDialog = new ImageSourceDialog(this);
        Bundle bundle = getIntent().getExtras();
        // A "data" extra opens an existing record; anything else creates a new one.
        if (bundle != null && bundle.containsKey("data")) {
            loadFromBundle(bundle);
        } else {
            initFromNewBundle(bundle);
        }

        // 如果记录的测量时间晚于当前时间，则设置为当前时间
        if (data.getDataTime() > System.currentTimeMillis()) {
            // A future record time is pulled back to now, e.g. a plan time later today becomes the
            // current time.
            data.setDataTime(System.currentTimeMillis());
        }

        // Posted rather than set directly, so it is handled from the main queue after initData
        // returns.
        messageHandler.sendEmptyMessage(msgSetTitle);

        if (bundle != null && bundle.containsKey("operation_from")) {
            isFromOperation = bundle.getBoolean("operation_from", false);
        }
        refreshAllViews();
        // Friend data hides both action icons and shows the remarks row only when remarks exist.
        if (isFriendData) {
            bloodPressureItem.hideRightIcon();
            weightItem.hideRightIcon();
            if (StringUtils.isNull(data.getRemarks())) {
                remarksRow.setVisibility(View.GONE);
            } else {
                remarksRow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the tracked current activity is already a DataOperationActivity, finish() is called.
        // finish() only schedules closing, so the rest of onCreate still runs.
        if (AppManager.getAppManager().currentActivity() instanceof DataOperationActivity) {
            finish();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_operation);
        appContext = (AppContext) getApplicationContext();
        setNeedBroadcast(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromTask = extras.getBoolean("from_task");
            isTaskFinish = extras.getBoolean("FROM_TASK_FINISH");
            // "add_spug" sets both the UA-data and the UA-mode flags.
            isUaMode = isUaData = extras.getBoolean("add_spug");
        }
        // "currentSn" selects whose data is shown; without it the active user's own data is shown.
        if (extras != null && extras.containsKey("currentSn")) {
            userSn = extras.getString("currentSn");
        } else {
            userSn = appContext.getActiveUser().getSn();
        }
        // initData builds data before setupPictures reads its pics.
        initData();
        setupPictures();
        // Any "from" extra opens the quick-entry popup.
        if (extras != null && extras.containsKey("from")) {
            initPopup();
        }
        screenHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
        // Registered for task flows and cleared in onDestroy.
        if (fromTask) {
            PlugReceiver.setTaskStateCallBack(this);
        }
        MobclickAgent.onEvent(this, "c377006");
    }

    @Override
    public void onClick(View v) {
        // An inactive screen or read-only mode ignores every click.
        if (!isActive() || action == DataAction.DATA_ACTION_NONE) {
            // 非活动状态或只读状态，忽略操作
            return;
        }

        // Closes any open weight or blood pressure picker before handling the click.
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }

        switch (v.getId()) {
            case R.id.date_row: // 日期
                if (isFriendData || isTaskFinish) {
                    return;
                }
                // A visible feel-time text marks a device reading whose time cannot change, so a
                // toast explains this instead of opening the picker.
                if (feelTimeText.getVisibility() == View.VISIBLE) {
                    if (data != null && data.getDataType() == 1) {
                        ToastUtil.ToastMessage(this, "机测数据不允许修改测量时间");
                    } else {
                        ToastUtil.ToastMessage(this, feelTimeText.getText().toString().replace("\n", "") + getString(R.string.data_operation_activity_toast_6));
                    }
                } else {
                    MobclickAgent.onEvent(getBaseContext(), "c28");
                    timePickerItems = new ArrayList<>();
                    // The day index comes from findDayIndex, the hour index is the hour itself and
                    // the minute index is minute / 5. 10:37 opens at hour item 10 and minute item
                    // 7.
                    List<String> dateList = CommonUtils.getYearDays(this);// 构造日期列表
                    int dayId = findDayIndex(dateList, data.getDataTime());
                    WheelColumn dayColumn = new WheelColumn(dateList, dayId, 3);
                    timePickerItems.add(dayColumn);

                    List<String> hourNum = CommonUtils.getHourNum();// 构造小时列表
                    WheelColumn hourColumn = new WheelColumn(hourNum, data.getHour(), 2, getString(R.string.drug_time_dialog_wheel_column));
                    timePickerItems.add(hourColumn);

                    List<String> minNum = CommonUtils.getMinuteNum();// 构造分钟列表，步长为5分钟
                    WheelColumn minColumn = new WheelColumn(minNum, data.getMinute() / 5, 2, getString(R.string.drug_time_dialog_wheel_column_2));
                    timePickerItems.add(minColumn);

                    timePickerDialog = new WheelPickerDialog(DataOperationActivity.this, timePickerItems,
                            new WheelPickerDialog.ResultListener() {
                                @Override
                                public void getResult(List<String> items) {
                                    // 第一列数据
                                    String dStr = items.get(0);
                                    // A real date goes through onDateSet with the future check,
                                    // then onTimeSet. The "today" entry sets today's date, and a
                                    // future time is clamped to now with a toast.
                                    if (!getString(R.string.drug_time_dialog_str_date).equals(dStr)) {
                                        List<Integer> yearDays = CommonUtils.getYearMonthDay(dStr, DataOperationActivity.this);
                                        if (yearDays.size() == 3) {
                                            onDateSet(yearDays.get(0), yearDays.get(1), yearDays.get(2), true);
                                        }
                                        onTimeSet(
                                                CommonUtils.parseStringtoInt(items.get(1)),
                                                CommonUtils.parseStringtoInt(items.get(2)));
                                    } else {
                                        Calendar calendar = Calendar.getInstance();
                                        onDateSet(
                                                calendar.get(Calendar.YEAR),
                                                calendar.get(Calendar.MONTH) + 1,
                                                calendar.get(Calendar.DAY_OF_MONTH), false);
                                        if (CommonUtils.parseStringtoInt(items.get(1)) > calendar.get(Calendar.HOUR_OF_DAY)
                                                || (CommonUtils.parseStringtoInt(items.get(1))
                                                    == calendar.get(Calendar.HOUR_OF_DAY)
                                                    && CommonUtils.parseStringtoInt(items.get(2)) > calendar.get(Calendar.MINUTE))) {
                                            onTimeSet(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                                            ToastUtil.ToastMessage(DataOperationActivity.this, R.string.drug_time_dialog_toast);

                                        } else {
                                            onTimeSet(
                                                    CommonUtils.parseStringtoInt(items.get(1)),
                                                    CommonUtils.parseStringtoInt(items.get(2)));

                                        }
                                    }
                                    // After any change, the date text, the meal type and the value
                                    // view's time point are refreshed.
                                    updateDateText();
                                    data.setFoodType(DataCommon.getFoodTypeByDataTime(data.getDataTime()));
                                    valueView.setTimePoint(timePoint);
                                }
                            });

                    timePickerDialog.setNoCyclic(0);
                    timePickerDialog.show();
                }
                break;
            case R.id.time_point_text:
            case R.id.data_operation_time_point: // 测量时间点
                MobclickAgent.onEvent(appContext, "c29");
                // The click is disabled while the popup is built, then enabled again.
                v.setClickable(false);
                showTimePointPicker();
                v.setClickable(true);
                break;
            case R.id.insulin_type_view:
                // 胰岛素
                MobclickAgent.onEvent(appContext, "c48");
                // The "from" key passed here comes back in onActivityResult's 23006 case and picks
                // the list to rebuild.
                startTabHostActivity("from_add_insulin", getString(R.string.add_drug_insulin));
                break;
            case R.id.hypoglycemic_type_view:
                // 降糖药
                MobclickAgent.onEvent(appContext, "c43");
                startTabHostActivity("from_add_drug", getString(R.string.add_drug_insulin));
                break;
            case R.id.food_type_view: {
                // 饮食
                Bundle foodBundle = new Bundle();
                foodBundle.putBoolean("from_data_operation", true);
                // Food goes to its own screen with request 23016, tagged with UA or glucose mode.
                foodBundle.putString("from", isUaMode ? "ua" : "glucose");
                StudyRouter.getInstance(this).showActivityForResult(DataOperationActivity.this, 23016, 23016, foodBundle);
                MobclickAgent.onEvent(appContext, "c32");
                break;
            }
            case R.id.sport_type_view:
                // 运动
                MobclickAgent.onEvent(appContext, "c40");
                startTabHostActivity("from_add_sport", getString(R.string.task_view_new_put_string));
                break;
            case R.id.ua_type_view:
                // UA
                startTabHostActivity("from_add_ua", getString(R.string.add_drug_ua));
                break;
            case R.id.more_info_text:
                setOtherInfoVisible(moreInfoContent.getVisibility() == View.VISIBLE);
                break;
            case R.id.coupon_icon: // 优惠券
            case R.id.data_add_score_tip:
                // A non-temporary user opens the coupons page; a temporary user gets the login
                // prompt.
                if (couponsRow.getVisibility() == View.VISIBLE) {
                    if (appContext.getActiveUser() != null && !appContext.getActiveUser().isTemp()) {
                        // 打开优惠券中心界面
                        Bundle bundle = new Bundle();
                        bundle.putString("url", ShopUrls.COUPONS);
                        ModuleRouter.getInstance(this).showActivity(12004, bundle);
                    } else {
                        showDeleteDialog();
                    }
                }
                break;
            case R.id.data_operation_pressure_title_1:
                // 血压
                MobclickAgent.onEvent(appContext, "c49");
                v.setClickable(false);
                showBloodPressurePicker();
                v.setClickable(true);
                break;
            case R.id.data_operation_add_weight:
                // 体重
                v.setClickable(false);
                showWeightPicker();
                MobclickAgent.onEvent(appContext, "c34310");
                v.setClickable(true);
                break;

            // Falls through into the save case after setting isValueReset.
            case R.id.data_operation_save_guide: // popup保存按钮
                isValueReset = true;
            case R.id.data_operation_save: {
                // Every drug needs a positive count, otherwise nothing is saved.
                for (ModelDataBase b : data.getDrugList()) {
                    if (((ModelDrug) b).getCount() <= 0) {
                        ToastUtil.ToastMessage(this, "用药数据不正确");
                        return;
                    }
                }
                // 保存数据
                if (v.getId() == R.id.data_operation_save_guide) { // popup保存
                    // Popup save: data's value is cleared, and the main field takes the popup's
                    // value before validateInput reads it.
                    MobclickAgent.onEvent(appContext, "c3138");
                    data.setValue(0);
                    valueView.setValue(uaValueView.getValue());
                }
                // 验证输入的值
                if (validateInput()) {
                    return;
                }
                // 将已选图片路径加入pictureList
                for (int i = 0; i < PhotoBitmapUtils.getDrr().size(); i++) {
                    // Each selected picture path becomes a BaseBean with deleted flag 0 for
                    // saveData to serialize.
                    BaseBean baseBean = new BaseBean(PhotoBitmapUtils.getDrr().get(i), 0);
                    pictureList.add(baseBean);
                }
                saveData();

                break;
            }
            case R.id.data_operation_delete:

                MobclickAgent.onEvent(this, "c230");

                // After confirmation: flags for the affected categories, the delete, broadcasts
                // 113 and 130, removal of the record from the recent-data cache, and a DELETE
                // result for the caller.
                CommonUtils.showTwoButtonDialog(this, getResources().getString(R.string.data_operation_delete), new CommonUtils.RightButtonListener() {

                                            @Override
                                            public void onRightButtonClick(View view) {
                                                final Bundle bundle = new Bundle();
                                                if (data.getDrugList().size() > 0) {
                                                    bundle.putBoolean("is_drug_modify", true);
                                                }
                                                if (data.getSportList().size() > 0) {
                                                    bundle.putBoolean("is_sport_modify", true);
                                                }
                                                if (data.getFoodList().size() > 0) {
                                                    bundle.putBoolean("is_food_modify", true);
                                                }
                                                if (data.getDataType() == 1) {
                                                    bundle.putBoolean("is_ua", true);
                                                }
                                                data.markModify();
                                                boolean ret = (storageRepository.deleteData(data, !isFromOperation) > 0);
                                                if (ret) {
                                                    modifiedPoints.add(String.valueOf(data.getTimePoint().getPointId()));
                                                    bundle.putStringArrayList("modify_data_point", modifiedPoints);
                                                    UIBroadcastReceiver.sendBroadcast(appContext, 113, bundle);
                                                    UIBroadcastReceiver.sendBroadcast(appContext, 130, null);
                                                    GsonParser parser = new GsonParser();
                                                    // Recent records are kept as JSON per user. The
                                                    // deleted record is removed by equals and the list
                                                    // is written back.
                                                    ArrayList<ModelData> lists = (ArrayList<ModelData>) parser.fromJson(AppSettings.getInstance(
                                                            getApplicationContext()).getRecentlyData(appContext.getActiveUser().getSn()),
                                                            new TypeToken<ArrayList<ModelData>>() {
                                                            }.getType());
                                                    if (lists != null && lists.size() > 0) {
                                                        lists.remove(data);
                                                    }
                                                    AppSettings.getInstance(appContext).setRecentlyData(appContext.getActiveUser().getSn(),
                                                            parser.toJson(lists));

                                                    Toast.makeText(DataOperationActivity.this, R.string.drug_plan_activity_toast_2, Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent();

                                                    intent.putExtra("data_action", DataAction.DATA_ACTION_DELETE.getActionId());
                                                    intent.putExtra("data", data);
                                                    setResult(RESULT_CANCELED, intent);
                                                    // The test screens behind this one close only when
                                                    // it was opened from a test.
                                                    if (fromTest) {
                                                        finishTestActivities();
                                                    }
                                                    finish();
                                                    // 发送同步事件
                                                    SyncClient.sendSyncEvent(DataOperationActivity.this,
                                                            5012,
                                                            appContext.getActiveUser().getSn(), true, false);
                                                } else {
                                                    Toast.makeText(DataOperationActivity.this, R.string.drug_plan_activity_toast, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                break;
            case R.id.data_oper_test: {
                MobclickAgent.onEvent(getBaseContext(), "c27");
                Bundle b = new Bundle();
                b.putBoolean("manual_test", true);
                b.putBoolean("from_task", fromTask);
                b.putInt("point_id", timePoint.getPointId());
                ActivityNavigator.getInstance(this).showActivity(5002, b);
                // Task mode closes this screen after starting the measurement screen.
                if (fromTask) {
                    finish();
                }
                break;
            }
            default:
                break;
        }

        // Any picker shown by this click hides the keyboard when it is dismissed.
        if (pickerDialog != null) {
            pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideSoftInput();
                }
            });
        }
    }

    /**
     * Changes the coin counts for new records only; edits return at once.
     */
    private void adjustCounts(int positiveChange, int negativeChange) {
        // 仅添加数据时计算优币
        if (!isAddMode) {
            return;
        }

        // Starts from the shown text rather than the fields, then clamps at 0. With 1 and 5 shown,
        // adjustCounts(-1, -5) gives 0 and 0 and hides the row.
        String positiveStr = positiveCountText.getText().toString().trim();
        String negativeStr = negativeCountText.getText().toString().trim();

        positiveCount = Integer.parseInt(positiveStr) + positiveChange;
        negativeCount = Integer.parseInt(negativeStr) + negativeChange;

        if (positiveCount < 0) {
            positiveCount = 0;
        }
        if (negativeCount < 0) {
            negativeCount = 0;
        }

        positiveCountText.setText("" + positiveCount);
        negativeCountText.setText("" + negativeCount);

        // 都为0，则不显示
        if (positiveCount == 0 && negativeCount == 0) {
            couponsRow.setVisibility(View.GONE);
        }
    }

    /**
     * 用修改后的值更新storageBeans中did相同的记录
     *
     * @param bean
     */
    private void updateStorageBean(StorageBean bean) {
        // Copies unit, value, calories and sport time into the first bean with the same did; later
        // duplicates are left alone.
        for (StorageBean b : storageBeans) {
            if (b.getDid() == bean.getDid()) {
                b.setUnit(bean.getUnit());
                b.setValue(bean.getValue());
                b.setCalories(bean.getCalories());
                b.setSportTime(bean.getSportTime());
                break;
            }
        }
    }

    // 时间点选中事件
    private void updateTimePoint() {

        // Updates the point text, the value view, the record's point and meal type, and marks the
        // record modified.
        timePointText.setText(DataCommon.getTypeString(this, timePoint));
        valueView.setTimePoint(timePoint);
        data.setTimePoint(timePoint);
        data.setFoodType(DataCommon.getFoodTypeByTimePointHaveExtra(timePoint));
        data.markModify();
    }

    public void onTimeSet(int hourOfDay, int minute) {
        // The new time is tried on the record's date, and a future result is refused with a toast,
        // e.g. picking 10:00 today when it is 09:00.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(data.getDataTime());
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // 如检测时间大于当前时间为非法时间
        if (calendar.getTime().getTime() > System.currentTimeMillis()) {
            ToastUtil.ToastMessage(this, R.string.drug_time_dialog_toast);
            return;
        }
        // Recomputed from the unchanged record time to see whether the hour or minute actually
        // changed.
        calendar.setTimeInMillis(data.getDataTime());
        if (hourOfDay != calendar.get(Calendar.HOUR_OF_DAY)
                || minute != calendar.get(Calendar.MINUTE)) {
            // A real change also marks drugs, foods and sports modified and re-derives the point
            // from the plans, keeping the grid in step.
            data.setDataTime(DateUtils.getAppointDateByTime(data.getDataTime(),
                    hourOfDay, minute, 0).getTime());
            data.markModify();

            // 修改时间时，饮食、用药、运动同时标记为修改
            foodModified = true;
            drugModified = true;
            sportModified = true;
            // 设置时间点
            data.setTimePointFromUserSet(monitorPlans);
            timePoint = data.getTimePoint();

            if (data.getTimePoint() != TimePoint.Time_None) {
                timePointText.setText(data.getTimePoint().getResId());
                selectedTimePointIndex = timePointNames.indexOf(data.getTimePoint().getResString(this));
                timeAdapter.setSelectId(selectedTimePointIndex);
                scrollToTimePoint(selectedTimePointIndex, true);
            }
        }

    }

    /**
     * 滑动到指定View位置，居中
     *
     * @param view 要滑动到的View
     */
    private void scrollToView(final View view) {
        if (null != this.scrollTask) {
            // 移除未执行的Runnable
            this.timeScroll.removeCallbacks(this.scrollTask);
        }
        this.scrollTask = new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }

                // Centers the cell: left 800 and width 160 on a 1080 px screen give 800 - 460 =
                // 340.
                final int scrollX = view.getLeft() - (screenWidth - view.getWidth()) / 2;

                timeScroll.smoothScrollTo(scrollX, 0);
                scrollTask = null;
            }
        };

        this.timeScroll.post(this.scrollTask);
    }

    /**
     * 根据时间点的位置定位到中间
     */
    private void scrollToTimePoint(final int position, final boolean smooth) {
        if (null != this.scrollTask) {
            // 移除未执行的Runnable
            this.timeScroll.removeCallbacks(this.scrollTask);
        }
        this.scrollTask = new Runnable() {
            @Override
            public void run() {
                if (null == timeGrid) {
                    return;
                }

                // No child yet at that position means the grid has not been laid out, so the
                // scroll is skipped.
                if (null == timeGrid.getChildAt(position)) {
                    // 还没有添加有效的子元素
                    return;
                }
                final int scrollX = timeGrid.getChildAt(position).getLeft() - (screenWidth - timeGrid.getChildAt(position).getWidth()) / 2;

                // smooth animates for user changes; the initial placement jumps straight there.
                if (smooth) {
                    timeScroll.smoothScrollTo(scrollX, 0);
                } else {
                    timeScroll.scrollTo(scrollX, 0);
                }
                scrollTask = null;
            }
        };

        this.timeScroll.post(this.scrollTask);
    }

    @Override
    public TimePoint getTimePoint() {
        Log.i(TAG, "getTimePoint: " + timePoint);
        return timePoint;
    }

    @Override
    public boolean isPerformTask() {
        return fromTask;
    }

    @Override
    public void onActionReceive(int action, Bundle args) {
        super.onActionReceive(action, args);
        // New records ignore these broadcasts.
        if (isAddMode) {
            // 新增不需要处理
            return;
        }
        // Broadcast 58 cancels the pending suggestion request and asks again only when the
        // uploaded ids include this record's did. Broadcast 82 asks again directly.
        if (action == 58) {
            RequestClientProvider.getClient(getBaseContext()).cancelRequest(ApiUrls.GET_SUGGEST);
            if (null == args) {
                return;
            }
            ArrayList<String> uploadData = args.getStringArrayList("uploadData");

            if (uploadData == null || uploadData.size() == 0) {
                return;
            }

            for (int i = 0; i < uploadData.size(); i++) {
                String did = uploadData.get(i);
                if (did != null && did.equals(data.getDid())) {
                    requestSuggestIfNeeded();
                    return;
                }
            }
        } else if (action == 82) {
            requestSuggest(data);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Checked before the null-intent return, so a capture that comes back with no intent still
        // adds its picture.
        if (requestCode == 222 && photoDialog.getCaptureUri() != null && resultCode == RESULT_OK) {
            handleImageUri(photoDialog.getCaptureUri());
        }

        if (intent == null) {
            return;
        }

        switch (requestCode) {
            // 相册
            case 111: {
                // A gallery pick adds the returned URI.
                if (this.data != null) {
                    handleImageUri(intent.getData());
                }
                break;
            }
            case 5012: { // 自定义食物
                // An edited custom food comes back as one bean plus its list position. The food at
                // that position takes the bean's fields, and the bean with the same did replaces
                // the old one.
                ArrayList<StorageBean> addBeans = intent.getParcelableArrayListExtra("storageBean");
                int position = intent.getIntExtra("position", -1);
                if (null == addBeans || addBeans.size() <= 0) {
                    return;
                }

                StorageBean newBean = addBeans.get(0);
                if (null == newBean || position < 0) {
                    return;
                }

                // 修改内容
                ModelDataBase baseBean = foodList.get(position);
                if (baseBean instanceof ModelFood) {
                    foodModified = true;
                    ModelFood food = (ModelFood) baseBean;
                    food.setName(newBean.getName());
                    food.setPic(newBean.getImageurl());
                    food.setRemark(newBean.getAbstractInfo());
                    food.setUnit(newBean.getUnit());
                    food.setGlycemicIndex(newBean.getGlycemicIndex());
                    if (!StringUtils.isNull(newBean.getValue())) {
                        food.setValue(CommonUtils.parseStringtoFloat(newBean.getValue()));
                    }
                    if (!StringUtils.isNull(newBean.getCalories())) {
                        food.setCaloric(CommonUtils.parseStringtoInt(newBean.getCalories()));
                    }
                }

                // 更新List的高度
                updateListHeight(foodListView, foodAdapter);

                // 替换StorageBean集合中的对应项
                for (StorageBean b : storageBeans) {
                    if (b.getDid() == newBean.getDid()) {
                        storageBeans.remove(b);
                        storageBeans.add(newBean);
                        break;
                    }
                }
                break;
            }
            // 饮食 运动 用药
            case 23006: {
                // The selection screen's beans replace storageBeans, and "from" picks the category
                // to rebuild.
                storageBeans = intent.getParcelableArrayListExtra("storageBean");
                String intentFrom = intent.getStringExtra("from");
                if ((SourceTypes.isFoodType(intentFrom))) {
                    foodModified = true;
                    ArrayList<ModelFood> foodBeans = intent.getParcelableArrayListExtra("add_datas");
                    // Foods are rebuilt: custom foods, at most 6 and without duplicates, go after
                    // catalogue foods, and data's food list is refilled from foodList.
                    customFoods.clear();
                    foodList.clear();
                    this.data.getFoodList().clear();
                    for (ModelFood d : foodBeans) {
                        if (FromType.User == d.getFromType() && !customFoods.contains(d) && customFoods.size() < 6) {
                            customFoods.add(d);
                        } else {
                            foodList.add(d);
                        }
                    }
                    foodList.addAll(customFoods);
                    // 更新List的高度
                    updateListHeight(foodListView, foodAdapter);
                    this.data.getFoodList().addAll(foodList);
                    this.data.markModify();
                } else if ("from_add_sport".equals(intentFrom)) {
                    sportModified = true;
                    ArrayList<ModelSport> sportBeans = intent.getParcelableArrayListExtra("add_datas");
                    // When the record has steps, the walking entry is kept and added back after
                    // the returned sports.
                    ModelSport walkSport = null;
                    if (this.data.getSteps() > 0) {
                        for (ModelDataBase d : sportList) {
                            ModelSport sport = (ModelSport) d;
                            if (sport.getIsFromWalk()) {
                                walkSport = sport;
                                break;
                            }
                        }
                    }
                    sportList.clear();
                    sportList.addAll(sportBeans);

                    // 保留步行数据
                    if (walkSport != null) {
                        sportList.add(walkSport);
                    }
                    this.data.setSportList(sportList);
                    this.data.markModify();
                    updateListHeight(sportListView, sportAdapter);
                } else if ("from_add_insulin".equals(intentFrom) ||
                        "from_add_drug".equals(intentFrom)) {
                    drugModified = true;
                    // Insulin and GLP-1 go to the insulin list and hypoglycemics to theirs, and
                    // data's drug list becomes the returned list.
                    ArrayList<ModelDrug> drugBeans = intent.getParcelableArrayListExtra("add_datas");
                    drugList.clear();
                    insulinList.clear();
                    hypoglycemicList.clear();
                    if (drugBeans != null) {
                        drugList.addAll(drugBeans);
                    }
                    this.data.setDrugList(drugList);
                    if (drugBeans != null && drugBeans.size() > 0) {
                        for (ModelDrug type : drugBeans) {
                            if (type.getDrugType().equals(DrugType.Insulin) || type.getDrugType().equals(DrugType.Glp_1)) {
                                insulinList.add(type);
                            } else if (type.getDrugType().equals(DrugType.Hypoglycemic)) {
                                hypoglycemicList.add(type);
                            }
                        }
                    }
                    updateListHeight(insulinListView, insulinAdapter);
                    updateListHeight(hypoglycemicListView, hypoglycemicAdapter);
                    this.data.markModify();
                } else if ("from_add_ua".equals(intentFrom)) {
                    drugModified = true;
                    // UA results go wholly into the UA list, and data's drug list becomes the
                    // returned list.
                    ArrayList<ModelDrug> drugBeans = intent.getParcelableArrayListExtra("add_datas");
                    drugList.clear();
                    uaList.clear();
                    if (drugBeans != null) {
                        drugList.addAll(drugBeans);
                    }
                    this.data.setDrugList(drugList);
                    if (drugBeans != null && drugBeans.size() > 0) {
                        for (ModelDrug type : drugBeans) {
                            uaList.add(type);
                        }
                    }
                    updateListHeight(uaListView, uaAdapter);
                    this.data.markModify();
                }
                break;
            }
            // 饮食记录
            case 23016: {
                // Added foods are merged by name with the listed ones: matches only take the new
                // amount, calories and unit, and the rest are appended.
                ArrayList<ModelFood> addFoods = intent.getParcelableArrayListExtra("add_datas");
                if (addFoods == null || addFoods.isEmpty()) {
                    return;
                }
                ArrayList<StorageBean> addBeans = intent.getParcelableArrayListExtra("storageBean");
                // 已存在的同名项只更新数值
                for (int i = 0; i < storageBeans.size(); i++) {
                    StorageBean bean = storageBeans.get(i);
                    for (int j = 0; j < addBeans.size(); j++) {
                        StorageBean newBean = addBeans.get(j);
                        if (!TextUtils.isEmpty(bean.getName()) && bean.getName().equals(newBean.getName())) {
                            bean.setValue(newBean.getValue());
                            bean.setCalories(newBean.getCalories());
                            addBeans.remove(newBean);
                        }
                    }
                }
                for (int i = 0; i < foodList.size(); i++) {
                    ModelFood food = (ModelFood) foodList.get(i);
                    for (int j = 0; j < addFoods.size(); j++) {
                        ModelFood newFood = addFoods.get(j);
                        if (!TextUtils.isEmpty(food.getName()) && food.getName().equals(newFood.getName())) {
                            food.setValue(newFood.getValue());
                            food.setCaloric(newFood.getCaloric());
                            food.setUnit(newFood.getUnit());
                            addFoods.remove(newFood);
                        }
                    }
                }
                storageBeans.addAll(addBeans);
                foodList.addAll(addFoods);
                for (ModelFood food : addFoods) {
                    if (FromType.User == food.getFromType() && !customFoods.contains(food) && customFoods.size() < 6) {
                        customFoods.add(food);
                    }
                }
                updateListHeight(foodListView, foodAdapter);
                this.data.getFoodList().clear();
                this.data.getFoodList().addAll(foodList);
                this.data.markModify();
                foodModified = true;
                break;
            }
            default:
                break;
        }
    }

    /**
     * 打开选择饮食、运动、用药的页面
     */
    public void startTabHostActivity(String from, String title) {
        // Passes the current beans and the custom food count, so the selection screen starts from
        // what is already on this record.
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("title", title);
        bundle.putParcelableArrayList("storageBean", storageBeans);
        bundle.putInt("custom_food_count", customFoods.size());
        StudyRouter.getInstance(this).showActivityForResult(this, 23006,
                23006, bundle);
    }

    @Override
    public void onBackClick() {
        // Edit mode empties the drug, food and sport lists before leaving.
        if (action == DataAction.DATA_ACTION_MODIFY) {
            drugList.clear();
            foodList.clear();
            sportList.clear();
        }

        super.onBackClick();
    }

    // 点击列表项，弹出修改数值的对话框
    @Override
    public void onDataOperationItemClick(String from, int position, final ModelDataBase item) {
        // Read-only mode ignores item clicks.
        if (action == DataAction.DATA_ACTION_NONE) {
            return;
        }
        if (item instanceof ModelDrug) {
            ModelDrug drug = (ModelDrug) item;
            // Drugs use the stored bean for their name and origin, with the drug count as the
            // value.
            currentBean = StorageDao.getInstance(this).queryStorageBeanByDrugName(drug.getName(), drug.getFromType());
            currentBean.setValue(String.valueOf(drug.getCount()));
        }
        if (item instanceof ModelFood) {
            ModelFood food = (ModelFood) item;
            // Foods with only a picture are found by image URL, catalogue foods by name with type
            // 1, and custom foods start without a bean.
            if (StringUtils.isNull(food.getName()) && !StringUtils.isNull(food.getPic())) {
                currentBean = StorageDao.getInstance(this).queryStorageBeanByImageurl(food.getPic());
            } else if (!"User".equals(food.getFromType().name())) {
                currentBean = StorageDao.getInstance(this).queryStorageBeanBySName(food.getName(), 1);
            } else {
                currentBean = null;
            }
            // Without a stored bean, one is built from the food with did -1. A remark that parses
            // as a non-empty RangeLevel list sets did 1001 and the standards.
            if (currentBean == null) {
                currentBean = new StorageBean();
                currentBean.setImageurl(food.getPic());
                currentBean.setName(food.getName());
                currentBean.setGlycemicIndex(food.getGlycemicIndex());
                currentBean.setDid(-1);
                if (food.getRemark() != null) {
                    try {
                        ArrayList<RangeLevel> list = (ArrayList<RangeLevel>) new GsonParser()
                                .fromJson(food.getRemark(),
                                new TypeToken<ArrayList<RangeLevel>>() {
                                }.getType());
                        if (list != null && list.size() > 0) {
                            currentBean.setDid(1001);
                            currentBean.setStandards(food.getRemark());
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtils.printThrowable(e);
                    }
                }
            }
            currentBean.setValue(String.valueOf(food.getValue()));
            currentBean.setUnit(food.getUnit());
            currentBean.setCalories(String.valueOf(food.getCaloric()));
            currentBean.setAbstractInfo(food.getRemark());
            // 数值不完整的自定义食物，进入编辑页面
            if (food.getFromType() == FromType.User && (food.getValue() == 0 || food.getCaloric() == 0)) {
                // A custom food missing its amount or calories opens the custom food editor
                // (request 5012) instead of the dialog. Friend data gets nothing.
                if (isFriendData) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("from", "from_add_custom_food");
                bundle.putParcelable("storageBean", currentBean);
                bundle.putInt("position", position);
                bundle.putBoolean("is_monitor_data", isMonitorData);
                bundle.putBoolean("is_edit_food", true);
                bundle.putString(FoodSearchFragment.FROM_DATA_TYPE, isUaMode ? "ua" : "glucose");
                ActivityNavigator.getInstance(this).showActivityForResult(this, 5012, 5012, bundle);
                return;
            }
        }
        if (item instanceof ModelSport) {
            ModelSport sport = (ModelSport) item;
            // Walking entries cannot be edited.
            if (sport.getIsFromWalk()) {
                return;
            }
            // Sports use the stored bean of type 2 or a new one, with duration, calories and the
            // time unit.
            currentBean = StorageDao.getInstance(this).queryStorageBeanBySName(sport.getName(), 2);
            if (currentBean == null) {
                currentBean = new StorageBean();
                currentBean.setName(sport.getName());
                currentBean.setDid(-1);
            }
            currentBean.setSportTime(String.valueOf(sport.getDuration()));
            currentBean.setCalories(String.valueOf(sport.getCaloric()));
            currentBean.setUnit(getString(R.string.custom_storage_activity_unit_res_id_3));
        }
        currentBean.setIsSelected(true);
        StorageChoiceDialog2 choiceDialog = new StorageChoiceDialog2(this, currentBean, from, position);
        choiceDialog.setOnChoiceListener(new StorageChoiceDialog2.OnChoiceListener() {
            @Override
            public void onChoiceBean(StorageBean bean, String source) {
                if (bean != null) {
                    if ("from_add_familiar_food".equals(source)) {
                        foodModified = true;
                        MobclickAgent.onEvent(appContext, "c34");
                        ModelFood food = (ModelFood) item;
                        food.setUnit(bean.getUnit());
                        food.setValue(CommonUtils.parseStringtoFloat(bean.getValue()));
                        food.setCaloric(CommonUtils.parseStringtoInt(bean.getCalories()));
                        updateListHeight(foodListView, foodAdapter);
                    } else if ("from_add_sport".equals(source)) {
                        sportModified = true;
                        ModelSport sport = (ModelSport) item;
                        sport.setCaloric(CommonUtils.parseStringtoInt(bean.getCalories()));
                        sport.setDuration((int) Float.parseFloat(bean.getSportTime()));
                        updateListHeight(sportListView, sportAdapter);
                    } else if ("from_add_insulin".equals(source)) {
                        drugModified = true;
                        ((ModelDrug) item).setCount(Float.valueOf(bean.getValue()));
                        updateListHeight(insulinListView, insulinAdapter);
                    } else if ("from_add_drug".equals(source)) {
                        drugModified = true;
                        MobclickAgent.onEvent(appContext, "c46");
                        ((ModelDrug) item).setCount(Float.valueOf(bean.getValue()));
                        updateListHeight(hypoglycemicListView, hypoglycemicAdapter);
                    }
                }
                updateStorageBean(bean);
            }
        });
        choiceDialog.show();
    }

    // 在列表中点击删除按钮之后，对其进行删除操作
    @Override
    public void onDelete(View v, int position, ModelDataBase mdb) {
        // A deleted drug leaves data, drugList and its category list. When none remain and drugs
        // were counted, the counts drop by 1 and 5. The first bean whose general name equals the
        // drug name is removed.
        if (mdb instanceof ModelDrug) {
            drugModified = true;
            ModelDrug d = (ModelDrug) mdb;
            data.getDrugList().remove(d);
            drugList.remove(mdb);
            if (d.getDrugType() == DrugType.Insulin || d.getDrugType() == DrugType.Glp_1) {
                insulinList.remove(d);
                updateListHeight(insulinListView, insulinAdapter);
            }
            if (d.getDrugType() == DrugType.Hypoglycemic) {
                hypoglycemicList.remove(d);
                updateListHeight(hypoglycemicListView, hypoglycemicAdapter);
            }
            if (d.getDrugType() == DrugType.UA) {
                uaList.remove(d);
                updateListHeight(uaListView, uaAdapter);
            }
            if (data.getDrugList().size() == 0 && hasCountedDrug) {
                adjustCounts(-1, -5);
                hasCountedDrug = false;
            }
            String regx;
            for (Iterator<StorageBean> it = storageBeans.iterator(); it.hasNext(); ) {
                StorageBean s = it.next();
                regx = s.getGeneralname();
                if (d.getName().equals(regx)) {
                    it.remove();
                    break;
                }
            }
        }
        // A deleted food leaves data and foodList, and the first bean with the same image URL or
        // name is removed.
        if (mdb instanceof ModelFood) {
            foodModified = true;
            data.getFoodList().remove(mdb);
            foodList.remove(mdb);
            updateListHeight(foodListView, foodAdapter);
            if (data.getFoodList().size() == 0 && hasCountedFood) {
                adjustCounts(-1, -5);
                hasCountedFood = false;
            }
            String regx;
            ModelFood f = (ModelFood) mdb;
            for (Iterator<StorageBean> it = storageBeans.iterator(); it.hasNext(); ) {
                StorageBean s = it.next();
                regx = s.getImageurl();
                if (regx != null && regx.equals(f.getPic())) {
                    it.remove();
                    break;
                }
                regx = s.getName();
                if (regx != null && regx.equals(f.getName())) {
                    it.remove();
                    break;
                }
            }
        }
        // Sports are handled the same way; removing the walking entry also zeroes the record's
        // steps.
        if (mdb instanceof ModelSport) {
            sportModified = true;
            data.getSportList().remove(mdb);
            sportList.remove(mdb);
            updateListHeight(sportListView, sportAdapter);
            if (data.getSportList().size() == 0 && hasCountedSport) {
                adjustCounts(-1, -5);
                hasCountedSport = false;
            }
            ModelSport sport = (ModelSport) mdb;
            if (sport.getIsFromWalk()) {
                data.setSteps(0L);
                data.markModify();
            }
            String regx;

            for (Iterator<StorageBean> it = storageBeans.iterator(); it.hasNext(); ) {
                StorageBean s = it.next();
                regx = s.getName();
                if (regx != null && regx.equals(sport.getName())) {
                    it.remove();
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理图片信息
        PhotoBitmapUtils.getDrr().clear();
        // Clears the shared picture state so the next screen starts empty, lets FileUtils remove
        // its directory, and drops the task callback.
        PhotoBitmapUtils.getBmp().clear();
        PhotoBitmapUtils.setMax(0);
        FileUtils.deleteDir(this);
        PlugReceiver.setTaskStateCallBack(null);

    }

    @Override
    public void onFaceStateChanged(boolean show_toast, int status) {
        // Only a real change marks the record modified and logs the event.
        if (data.getFeelOption() != status) {
            data.markModify();
            data.setFeelOption(status);
            MobclickAgent.onEvent(appContext, "c50");
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A shrinking bottom means the keyboard opened, e.g. bottom from 1800 to 1100: content and
        // buttons hide, and the hint shows when a value exists. A growing bottom means it closed.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 0)) { // 键盘弹出
            if (uaValueView.getValue() > 0) {
                arrowHint.setVisibility(View.VISIBLE);
            }
            popupContentRow.setVisibility(View.INVISIBLE);
            popupButtonRow.setVisibility(View.INVISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 0)) { // 键盘收起
            if (uaValueView.getValue() > 0) {
                popupContentRow.setVisibility(View.VISIBLE);
                popupButtonRow.setVisibility(View.VISIBLE);
            }
            MobclickAgent.onEvent(this, "c3137");
            arrowHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Restores the snapshot when another screen has emptied the shared list, then refreshes
        // the grid.
        if (PhotoBitmapUtils.getDrr().size() == 0) {
            PhotoBitmapUtils.getDrr().addAll(cachedPictures);
        }
        if (pictureAdapter != null) {
            pictureAdapter.update();
        }

        // Monitor data shows its toast once and then clears the flag.
        if (isMonitorData) {
            ToastUtil.ToastMessage(this, R.string.data_operation_activity_toast_3);
            isMonitorData = false;
        }

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onDateSet(int year, int month, int day, boolean isCurrentTime) {

        // Takes a 1-based month, while Calendar months are 0-based.
        month -= 1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(data.getDataTime());

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // 如检测时间大于当前时间为非法时间
        if (isCurrentTime) {
            // The future check runs only when isCurrentTime is true; the "today" path passes
            // false.
            if (calendar.getTime().getTime() > System.currentTimeMillis()) {
                ToastUtil.ToastMessage(this, R.string.drug_time_dialog_toast);
                return;
            }
        }

        // Compared against the unchanged record date, so picking the same day changes nothing.
        calendar.setTimeInMillis(data.getDataTime());
        if (year != calendar.get(Calendar.YEAR) || month != calendar.get(Calendar.MONTH)
                || day != calendar.get(Calendar.DAY_OF_MONTH)) {
            data.setDataTime(DateUtils.getAppointDateByDate(data.getDataTime(), year,
                    month, day).getTime());

            data.markModify();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 首次进入时提示可修改日期
        if (hasFocus && !isPopupShown && !isFriendData && feelTimeText.getVisibility() != View.VISIBLE
                && !AppSettings.getInstance(this).getModifyDateTip()) {
            // First-time tip above the date row; the saved flag keeps it from showing again.
            showPopupTip(dateRow);
            AppSettings.getInstance(this).setModifyDateTip(true);
        }
        // The edit-date icon shows only for own records that did not come from a device.
        if (!isFriendData && feelTimeText.getVisibility() != View.VISIBLE) {
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);
        }
    }

    private void refreshPicturePaths() {
        // Copies the shared path list into cachedPictures.
        cachedPictures.clear();
        cachedPictures.addAll(PhotoBitmapUtils.getDrr());
    }

    /**
     * 异步下载图片
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... paramss) {
            // Runs the download on a background thread and pauses 100 ms; the grid is refreshed
            // afterwards on the main thread.
            String url = paramss[0];
            downLoadImage(url);
            SystemClock.sleep(100);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Refreshes the grid and snapshots the shared list again.
            pictureAdapter.update();
            if (PhotoBitmapUtils.getDrr().size() == 0) {
                pictureGrid.setVisibility(View.VISIBLE);
            }
            refreshPicturePaths();
        }

    }

    /**
     * 下载图片到本地目录，成功返回本地路径，失败返回null
     *
     * @param imgPath 图片地址
     * @return 本地路径
     */
    public String downLoadImage(String imgPath) {
        InputStream input = null;
        FileOutputStream out = null;
        HttpURLConnection connection = null;
        // The cache file is named by the URL's last segment, matching setupPictures, and the
        // connection times out after 5 s. A non-200 reply or any exception returns null and adds
        // nothing.
        try {
            // 文件保存路径
            String path = AppSettings.DIR_IN_SDCARD_DTAT + "/" + imgPath.substring(imgPath.lastIndexOf("/") + 1);
            // 建立url连接
            URL urlCM = new URL(imgPath);
            connection = (HttpURLConnection) urlCM.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            // 判断是否访问成功
            if (connection.getResponseCode() != 200) {
                return null;
            }
            // 获取服务器响应流
            input = connection.getInputStream();
            // 创建写入流
            out = new FileOutputStream(path);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            // The path joins the shared list from the background thread.
            PhotoBitmapUtils.getDrr().add(path);
            return path;
        } catch (Exception e) {
            LogUtils.printThrowable(e);
            return null;
        } finally {
            // Streams and connection are closed in finally, whatever the outcome.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Closes the test flow screens behind this one after a save or delete. (This version's test
     * flow has no separate result or compare screen: TestActivity leads here, and
     * UserAddDataResultActivity shows the result.)
     */
    private void finishTestActivities() {
        AppManager.getAppManager().finishActivity(TestActivity.class);
        AppManager.getAppManager().finishActivity(UserAddDataResultActivity.class);
    }

    /**
     * 时间点适配器，用于加载时间点
     */
    public class TimePointAdapter extends BaseAdapter {

        /**
         * Position of the highlighted time point; -1 highlights nothing.
         */
        private int selectedId;//选择的下标

        Context context;
        List<String> items;

        public TimePointAdapter(Context context, List<String> items, int selectedId) {
            this.items = items;
            this.context = context;
            this.selectedId = selectedId;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call without reusing convertView. The selected cell
            // shows its marker and the selected text color.
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.activity_data_operation_v, null);
            TextView vButton = (TextView) v.findViewById(R.id.v_button);
            TextView pointSelect = (TextView) v.findViewById(R.id.point_select);

            if (selectedId == position) {
                pointSelect.setVisibility(View.VISIBLE);
                vButton.setTextColor(getResources().getColor(R.color.data_operation_activity_v_button));
            } else {
                pointSelect.setVisibility(View.INVISIBLE);
                vButton.setTextColor(getResources().getColor(R.color.user_third_bound_phone_activity_get_code_button));
            }

            vButton.setText(items.get(position));

            return v;

        }

        /**
         * Changing the selection redraws every cell.
         */
        public void setSelectId(int id) {
            selectedId = id;
            this.notifyDataSetChanged();
        }
    }

    // 优惠券不可用提示框
    private void showDeleteDialog() {
        // Login prompt for the coupons row. OK starts ThirdPartyLoginHelper, and the dialog width
        // is the screen width minus 100 px.
        final Dialog dialog = new Dialog(DataOperationActivity.this, R.style.user_third_bound_phone_activity_dialog);
        dialog.setContentView(R.layout.activity_user_third_bound_phone_call_dialog);
        Button cancleButton = (Button) dialog.findViewById(R.id.cancel_button);
        cancleButton.setText(getResources().getString(com.mirelor.R.string.cancel));
        Button okButton = (Button) dialog.findViewById(R.id.call_button);
        okButton.setText(getResources().getString(R.string.user_login));
        TextView toastTile = (TextView) dialog.findViewById(R.id.toast_tile);
        toastTile.setText(getResources().getString(R.string.user_logined_get_score));
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ThirdPartyLoginHelper.getInstance().onCreate(DataOperationActivity.this);
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
