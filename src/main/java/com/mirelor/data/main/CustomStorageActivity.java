/*
 * Lets the user create or edit one custom storage entry (food, sport, drug, insulin or the ua
 * variant) and hands the results back to the screen that opened it. onCreate runs initView,
 * initData, setupForType and bindListeners in that order, because initData fills nameEdit and
 * setupForType depends on the `from` value that initData reads. The `from` string drives layout,
 * validation in collectBean, title and result, and the radio group can switch it between insulin
 * and drug. The bottom save button inserts a fresh bean and resets the form for another entry. The
 * title-bar action saves or updates storageBean and then finishes, returning beanList with result
 * code 5012.
 */
package com.mirelor.data.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.ImageSourceDialog;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.addpicture.PhotoActivity;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.DecimalFocusListener;
import com.mirelor.common.ui.SelectionChangedListener;
import com.mirelor.common.ui.DecimalInputWatcher;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.NoteContentEditText;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.data.db.bean.StorageBean;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import app.prefs.AppSettings;
import app.data.query.StorageDao;
import app.http.HttpConstants;
import app.net.RequestClientProvider;
import app.photopicker.PhotoBitmapUtils;
import app.study.SourceTypes;

/**
 * [添加自定义食物页面]
 */
public class CustomStorageActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "CustomStorageActivity@@@@";
	/**
	 * Beans saved through the bottom button pile up here; finishWithResult returns the whole list,
	 * and a non-empty list makes back navigation return a result instead of simply closing.
	 */
	private ArrayList<StorageBean> beanList;// 录入多个保存list
	/**
	 * The bean the title-bar action collects into; it comes from the intent when editing and is
	 * created empty in onCreate otherwise, so it is never null after onCreate.
	 */
	private StorageBean storageBean;
	// 从别的界面传过来的不是storageBean ,而是单纯的字符串
	private String storageBeanName;

	private RelativeLayout extraLayout;
	private LinearLayout containerLayout;
	private TextView labelView;
	private TextView hintLabelView;
	private TextView unitLabelView;
	private NoteContentEditText valueEdit;// [胰岛素,药物,有氧运动]
	private NoteContentEditText caloriesEdit;
	private EditText nameEdit;
	private EditText remarkEdit;
	private RelativeLayout foodLayout;
	private Button saveButton;
	private ImageWithText rightIconItem;
	private LinearLayout valueRow;
	private LinearLayout caloriesRow;
	private RadioGroup typeGroup;
	private RadioButton insulinButton;
	private RadioButton drugButton;
	private RoundCornerImageView photoView;

	private int titleRes = R.string.custom_storage_activity_title_res;
	/**
	 * Default mode only; initData overwrites it with the "from" extra whenever the intent carries
	 * extras.
	 */
	private String from = "from_add_custom_food";
	private int labelRes = R.string.custom_storage_activity_label_res_2;// [顶部标签]
	private int hintLabelRes = R.string.sport_time;// [中间标签]
	private int unitLabelRes = R.string.user_calorie;
	private int unitRes = R.string.zero_mintus;

    private int valueDecimals = 4; // 规定数值小数位

    private boolean isFood = false;// 是否为食物类型
    private boolean isMonitorData; // 是否是检测录入的数据

	/**
	 * Byte budget for the name field, set per mode by setupForType or the layout helpers and read
	 * once when LengthLimitWatcher is attached.
	 */
	private int inputMaxBytes;

    private int valueDecimalsAlt = 4; // 规定数值小数位
    /**
     * Kept in a field so the radio-group listener can change its unit suffix when the user
     * switches between insulin and drug.
     */
    private DecimalInputWatcher valueWatcher; // 数值校正监听器
	private String hintText; // hint内容
	/**
	 * Index of the item being edited in the caller's list; it is read from the intent and sent
	 * back unchanged in the result.
	 */
	private int position = -1; // 打开编辑状态的item下标
	private File cutPhotoFile;
	private AppContext appContext;
	private ImageSourceDialog imageSourceDialog;
	/**
	 * Name as it stood after onCreate filled the form; the title-bar action compares it with the
	 * collected name to choose update or insert.
	 */
	private String originalName; // 原始名称
	private String imagePath; // 图片路径
	private String glycemicIndex;
	private String valueHint;
	/**
	 * Copied into the bean's selected flag by collectBean, so new entries are stored already
	 * selected while edits are not.
	 */
	private boolean isNew;// true表示新增，false表示编辑
	private boolean isEditFood; // 编辑食物
	/**
	 * Bean type codes; the analytics branch in setupRightIcon compares against the literals 3, 1
	 * and 2, which match these.
	 */
	private final int typeFood = 1, typeSport = 2, typeDrug = 3;
	private int storageClassRes;
	private int beanType, unitResId;// 食物的类型,运动类型,药物类型
	private int selectedNumber;// 整个类型已选择数目
	private String valueText, nameText, abstractText;// 名称，补充说明
	private boolean hasPhoto;
	private StorageDao storageDb;
	/**
	 * Becomes "ua" only when the intent extra is exactly "ua"; in food mode that hides the
	 * glycemic-index selector.
	 */
	private String dataType = "glucose";

	// [设置不同的照片地址]
	private void loadPhoto() {
		// Nothing is shown and hasPhoto stays unchanged when there is no path.
		if (StringUtils.isEmpty(imagePath)) {
			return;
		}
		// Once set, tapping the photo opens the full-size viewer instead of the source picker.
		hasPhoto = true;
		// Remote URLs first look for a local cropped copy named after the URL's last path segment;
		// if none exists the image is fetched with the default food picture as placeholder and
		// error image.
		if (imagePath.startsWith(HttpConstants.HTTP)
				|| imagePath.startsWith("http://")) {// 网络图片
			String cutPhotoPath = getCutPhotoPath();
			File cutPhotoFile = new File(cutPhotoPath);
			if (cutPhotoFile.exists()) {
				Bitmap bitmapfoodPhotoView = PhotoBitmapUtils
						.revitionImageSize(cutPhotoPath);
				photoView.setImageBitmap(bitmapfoodPhotoView);
			} else {
				RequestClientProvider.getClient(this).loadImage(photoView, imagePath, R.drawable.default_food, R.drawable.default_food);
			}
		} else {// 本地图片
			// Any other value is treated as a local file path and decoded through the resizing
			// helper.
			Bitmap bitmapfoodPhotoView = PhotoBitmapUtils
					.revitionImageSize(imagePath);
			photoView.setImageBitmap(bitmapfoodPhotoView);
		}
	}

    /**
     * 设置药品录入的界面逻辑
     */
    private void setDrugLayout() {
        // Shows the insulin/drug radio group and the value row, hides every food-only part and
        // caps the name at 48 bytes.
        valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        typeGroup.setVisibility(View.VISIBLE);
        foodLayout.setVisibility(View.GONE);
        valueRow.setVisibility(View.VISIBLE); // 控制数值显示
        caloriesRow.setVisibility(View.GONE); // 控制热量显示
        extraLayout.setVisibility(View.GONE); // 控制底部显示
        rightIconItem.setVisibility(View.GONE);
        labelRes = R.string.custom_storage_activity_label_res;
        hintText = getString(R.string.user_info_no_edit)
                + getString(labelRes);
        inputMaxBytes = 12 * 4;
        valueDecimals = 4;
        valueDecimalsAlt = 4;
        valueEdit.setVisibility(View.VISIBLE);
    }

    /**
     * 设置尿酸录入的界面逻辑
     */
    private void setUaLayout() {
        // Identical to setDrugLayout except that the radio group stays hidden, so the ua mode
        // cannot switch to insulin.
        valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        typeGroup.setVisibility(View.GONE);
        foodLayout.setVisibility(View.GONE);
        valueRow.setVisibility(View.VISIBLE); // 控制数值显示
        caloriesRow.setVisibility(View.GONE); // 控制热量显示
        extraLayout.setVisibility(View.GONE); // 控制底部显示
        rightIconItem.setVisibility(View.GONE);
        labelRes = R.string.custom_storage_activity_label_res;
        hintText = getString(R.string.user_info_no_edit)
                + getString(labelRes);
        inputMaxBytes = 12 * 4;
        valueDecimals = 4;
        valueDecimalsAlt = 4;
        valueEdit.setVisibility(View.VISIBLE);
    }

	// [添加收集控件中的值] s
	private boolean collectBean(StorageBean bean) {
		// Validates the form and copies it into the bean; a false return means a toast has been
		// shown and the bean may already be partly filled, so callers must not save it.
		nameText = nameEdit.getText().toString();
		if (StringUtils.isEmpty(nameText)) {
			ToastUtil.ToastMessage(this,
					getString(R.string.you_had_not_input_name));
			return false;
		}
		bean.setName(nameText);
		abstractText = remarkEdit.getText().toString();
		// A missing remark is stored as an empty string.
		if (StringUtils.isEmpty(abstractText)) {
			abstractText = "";
		}
		bean.setAbstractInfo(abstractText);
		valueText = valueEdit.getText().toString();
        String calories = caloriesEdit.getText().toString();
        // The calories field shows its unit after the number; replace removes every occurrence of
        // that unit text, so a field reading 120 plus the unit is stored as 120.
        if(!TextUtils.isEmpty(calories) && calories.endsWith(getString(R.string.zero_k))){
            calories = calories.replace(getString(R.string.zero_k), "");
        }
        // The value's unit suffix is stripped the same way, using the unitRes current at save
        // time, which the radio group may have changed.
        if(!TextUtils.isEmpty(valueText) && valueText.endsWith(getString(unitRes))){
            valueText = valueText.replace(getString(unitRes), "");
        }
        // [获取内容] e
        bean.setValue(valueText);
		bean.setSportTime(valueText);// 药品也转化为sporttime存入数据库里
		// Food entries carry the picked image and a glycemic index, falling back to a default text
		// when none was chosen.
		if (SourceTypes.isFoodType(from)) {
			if (!StringUtils.isEmpty(imagePath)) {
				bean.setImageurl(imagePath);
			}
			if (!StringUtils.isEmpty(glycemicIndex)) {
				bean.setGlycemicIndex(glycemicIndex);
			} else {
				bean.setGlycemicIndex(getString(R.string.custom_storage_activity_set_glycemic_index));
			}

			beanType = typeFood;
			storageClassRes = R.string.custom_food;
			unitResId = R.string.custom_storage_activity_unit_res_id;

			bean.setCalories(calories);
		} else if ("from_add_sport".equals(from)) {
			beanType = typeSport;
			storageClassRes = R.string.walking_billboard_title;
			unitResId = R.string.custom_storage_activity_unit_res_id_3;
			if (!StringUtils.isEmpty(calories)) {
				if (StringUtils.isEmpty(valueText) || "0".equals(valueText)) {
					ToastUtil.ToastMessage(this, getResources().getString(
							R.string.sport_time_not_allow_null));
					return false;
				}
			} else {// 为空赋值0,当数值为0
				calories = "0";
			}
			bean.setCalories(calories);
			if (StringUtils.isEmpty(valueText)) {
				valueText = "0";
				bean.setValue(valueText);
				bean.setSportTime(valueText);
			}
		} else {
			// All remaining modes are stored as drugs, with the name copied into the general name
			// and a required dosage.
			if ("from_add_insulin".equals(from)) {// [胰岛素]
				storageClassRes = R.string.treat_method_insulin;// [胰岛素]
				unitResId = R.string.u;
			} else if ("from_add_drug".equals(from)) {// [药物]
				storageClassRes = R.string.task_manager_contains;
				unitResId = R.string.custom_storage_activity_unit_res_id_2;

			} else if ("from_add_ua".equals(from)) {
				storageClassRes = R.string.ua_drug;
				unitResId = R.string.custom_storage_activity_unit_res_id_2;
			}
			bean.setName(nameText);
			bean.setGeneralname(nameText);
			beanType = typeDrug;
			if (StringUtils.isEmpty(valueText)) {
				ToastUtil.ToastMessage(this, getResources().getString(
						R.string.custom_storage_activity_toast));
				return false;
			}
			// The dosage is also stored as a float next to the string value; "2.5" gives drug
			// count 2.5.
			bean.setDrugcount(CommonUtils
					.parseStringtoFloat(valueText));
            bean.setValue(valueText);
		}
		// unitResId and storageClassRes are set only in the branches above, so each mode must set
		// both before this point.
		bean.setUnit(getResources().getString(unitResId));// 单位
		bean.setFromuser(appContext.getCurrentUserSn());
		// Custom food gets a fixed class literal rather than a resource string, so its stored
		// class does not vary with the device language.
		if (storageClassRes == R.string.custom_food) {
			bean.setStorageClass("自定义食物");
		} else {
			bean.setStorageClass(getResources().getString(storageClassRes));
		}
		bean.setType(beanType);
		bean.setIsSelected(isNew);// [ischecke默认为0,故新增的默认保存状态]
		return true;
	}
	// [添加收集控件中的值] e

	private void bindListeners() {
		// Must run after setupForType: setupForType checks a radio button, and with no listener
		// attached yet that check does not clear valueEdit.
		foodLayout.setOnClickListener(this);
		rightIconItem.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
		// [修改切换按钮事件的判断条件]
		typeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Switching changes `from`, the unit suffix and the label, so the next
						// collectBean stores the entry as insulin or drug with the matching unit.
						if (checkedId == insulinButton.getId()) {
							from = "from_add_insulin";// [胰岛素]
							unitRes = R.string.zero_u;
							hintLabelView
									.setText(R.string.custom_storage_activity_hint_label_view_2);
						} else {
							from = "from_add_drug";
							unitRes = R.string.zero_li;
							hintLabelView.setText(R.string.custom_storage_activity_hint_label_view);
						}

						// The value watcher and focus listener both carry the old unit, so both
						// are updated; the cast relies on setupInputWatchers having set a
						// DecimalFocusListener on valueEdit.
						valueWatcher.setUnit(getString(unitRes));
						((DecimalFocusListener) valueEdit.getOnFocusChangeListener())
								.setUnit(getString(unitRes));

						valueEdit.setHint(buildHint(unitRes));
						// The old text ends with the previous unit, so the field is cleared rather
						// than reinterpreted.
						valueEdit.setText("");


					}
				});
	}

	// [照片选择回调处理] s
	private void onPhotoPicked(Uri uri) {
		// A cancelled pick or missing capture URI leaves the current photo untouched.
		if (uri == null) {
			return;
		}
		// Naming the file after the MD5 of the URI string makes the same source map to the same
		// file each time.
		File cutPhotoPath = new File(AppSettings.SAVE_CUT_PHO_PATH , StringUtils.MD5(uri.toString()) + ".jpg");
		// The compressed copy's path becomes imagePath, which collectBean later stores for food
		// entries.
		imagePath = PhotoBitmapUtils.getCompressImageFormUri(
                this, uri, cutPhotoPath);
        cutPhotoFile = cutPhotoPath;
		loadPhoto();
	}

	// [回调退出页面的逻辑处理] s
	private void finishWithResult(boolean isClickKeyBack) {
		Intent intent = new Intent();
		// A back press returns only what the save button already stored; the current storageBean
		// is added only on the save-and-finish path.
		if (!isClickKeyBack) {
			beanList.add(storageBean);// 点击返回键的时候并不添加storageBean
		}
		intent.putParcelableArrayListExtra("storageBean", beanList);
		intent.putExtra("from", from);
		intent.putExtra("position", position);
		// The caller has to recognise code 5012 and read the "storageBean", "from" and "position"
		// extras.
		setResult(5012, intent);
		finish();
	}

	// [设置right图标] s
	private void setupRightIcon() {
		clearRightIcon();
		// Title-bar action that saves storageBean itself and closes, unlike the bottom button,
		// which keeps the screen open.
		setRightIcon(R.string.user_signature_right_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (collectBean(storageBean)) {//处理实体类逻辑
					// Editing an existing food always updates in place, even if the name changed.
					if (isEditFood) {
						storageDb.updateBean(storageBean);
					} else if (storageBean.getDid() == -1) {
						if (storageDb.isExistBean(storageBean)) {
							ToastUtil.ToastMessage(CustomStorageActivity.this,
									getString(R.string.change_name));
						} else {
							finishWithResult(false);
						}
						return;
					} else {
						// An unchanged name, or a negative id whose bean does not exist yet, is
						// updated in place; a renamed entry is inserted, and a refused insert is
						// reported as a name clash.
						if(storageBean.getName().equals(originalName) || (storageBean.getDid()<0 && !storageDb.isExistBean(storageBean))){
							storageDb.updateBean(storageBean);//直接更新
						}else{
							if(!storageDb.insertStorageBean(storageBean)){
								ToastUtil.ToastMessage(CustomStorageActivity.this,
										getString(R.string.change_name));
								return;
							}
						}
					}
					// [添加友盟统计数据] s
					if (storageBean.getType() == 3) {// 药物
						MobclickAgent
								.onEvent(CustomStorageActivity.this, "c244");
					} else if (storageBean.getType() == 1) {// 食物
						MobclickAgent
								.onEvent(CustomStorageActivity.this, "c240");
					} else if (storageBean.getType() == 2) {// 运动
						MobclickAgent
								.onEvent(CustomStorageActivity.this, "c242");
					}
					finishWithResult(false);
				}
			}
		}, false);
	}

	// [根据from值来加载不同的View] s
	private void setupForType() {
		// Layout set per mode; modes that match no branch keep the defaults from the field
		// declarations.
		containerLayout.setVisibility(View.VISIBLE);// 显示隐藏起来的LayOut
		// [判断from值来获取不同的内容--并根据类型来设置值类型以及长度,提示类型,前面标签显示] s
		if (SourceTypes.isFoodType(from)) {// 判断from值来获取不同的内容--并根据类型来设置值类型以及长度,提示类型,前面标签显示
			// Food shows every part: photo, value, calories, remark and glycemic selector, with a
			// 36-byte name limit.
			isFood = true;
			typeGroup.setVisibility(View.GONE);
			foodLayout.setVisibility(View.VISIBLE);
			valueRow.setVisibility(View.VISIBLE); // 控制数值显示
			caloriesRow.setVisibility(View.VISIBLE); // 控制热量显示
			extraLayout.setVisibility(View.VISIBLE); // 控制底部显示
			rightIconItem.setVisibility(View.VISIBLE);
			labelRes = R.string.custom_storage_activity_label_res_2;
			inputMaxBytes = 36;
			valueDecimalsAlt = 3;
			valueHint = getString(R.string.custom_storage_activity_value_hint);
			hintLabelRes = R.string.custom_storage_activity_hint_label_res;
			unitRes = R.string.custom_storage_activity_unit_res_id;
			unitLabelRes = R.string.custom_storage_activity_unit_label_res;
			valueEdit.setVisibility(View.VISIBLE);
            // Uric-acid food searches hide the glycemic-index selector.
            if(dataType.equals("ua")){
                rightIconItem.setVisibility(View.GONE);
            }
		} else if ("from_add_sport".equals(from)) {
			MobclickAgent.onEvent(appContext, "c42");
			typeGroup.setVisibility(View.GONE);
			foodLayout.setVisibility(View.GONE);
            rightIconItem.setVisibility(View.GONE);
			valueRow.setVisibility(View.VISIBLE); // 控制数值显示
			caloriesRow.setVisibility(View.VISIBLE); // 控制热量显示
			extraLayout.setVisibility(View.GONE); // 控制底部显示
			labelRes = R.string.sport_name;
			hintText = getString(R.string.user_info_no_edit)
					+ getString(labelRes);
			// Sport names are limited to 24 bytes and only the value and calories rows are shown.
			inputMaxBytes = 8 * 3;
			valueDecimals = 3;
			valueHint = getString(R.string.sport);
			valueEdit.setVisibility(View.VISIBLE);
		} else if ("from_add_drug".equals(from)) {
			MobclickAgent.onEvent(appContext, "c47");
            hintLabelRes = R.string.custom_storage_activity_hint_label_view;
			valueHint = getString(R.string.cgm_dietary_medication_activity_put_string);
			// The layout helper runs before unitRes is assigned, but it does not read unitRes, so
			// the order is harmless; the button check that follows fires no listener yet.
			setDrugLayout();
			unitRes = R.string.zero_li;
			drugButton.setChecked(true);
		} else if ("from_add_insulin".equals(from)) {// 胰岛素
			valueHint = getString(R.string.cgm_dietary_medication_activity_put_string);
            hintLabelRes = R.string.custom_storage_activity_hint_label_view_2;
			setDrugLayout();
			unitRes = R.string.zero_u;
			insulinButton.setChecked(true);
		}else if ("from_add_ua".equals(from)) {// 尿酸
            hintLabelRes = R.string.custom_storage_activity_hint_label_view;
			valueHint =  getString(R.string.cgm_dietary_medication_activity_put_string);
			setUaLayout();
			unitRes = R.string.zero_li;
			drugButton.setChecked(true);
		}
		labelView.setText(labelRes);
		hintLabelView.setText(hintLabelRes);
		unitLabelView.setText(unitLabelRes);
		// Attached once per onCreate, using whatever byte limit the branch above chose.
		nameEdit.addTextChangedListener(new LengthLimitWatcher(nameEdit, inputMaxBytes));
		// [设置不同的输入校正监听器]
		setupInputWatchers();
	}

	private void updateTitle() {
		// Same mode split as collectBean: food, sport, and everything else treated as drug.
		if (SourceTypes.isFoodType(from)) {// 判断类型
			titleRes = R.string.custom_storage_activity_title_res;
		} else if ("from_add_sport".equals(from)) {
			titleRes = R.string.task_view_new_put_string;
		} else {
			titleRes = R.string.custom_storage_activity_title_res_2;
		}
		setTitle(getResources().getString(titleRes));
		// The save button reads as "continue adding" plus the title; running this from onResume
		// refreshes it after every return to the screen.
		saveButton.setText(getResources().getString(R.string.continue_adding)
				+ getResources().getString(titleRes));
	}

	private void initData() {
		// Needs nameEdit from initView, because a "search_key" extra is written straight into it.
		storageDb = StorageDao.getInstance(this);
		appContext = (AppContext) getApplicationContext();
		beanList = new ArrayList<StorageBean>();
		imageSourceDialog = new ImageSourceDialog(this);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// `from` becomes null when the extras lack "from"; the string comparisons
				// elsewhere call equals on constants, so a null only leaves every branch
				// unmatched.
				from = bundle.getString("from");
				storageBean = bundle
						.getParcelable("storageBean");
				storageBeanName = bundle.getString("storageBean_name");
				position = bundle.getInt("position");
				selectedNumber = bundle.getInt("selected_number");

				isMonitorData = bundle.getBoolean("is_monitor_data");
				isEditFood = bundle.getBoolean("is_edit_food");
                // Any value other than "ua" leaves dataType at its default.
                String e = bundle.getString(FoodSearchFragment.FROM_DATA_TYPE);
                if("ua".equals(e)){
                    this.dataType = e;
                }
                String searchkey = bundle.getString("search_key");
                // A search term typed on the previous screen prefills the name.
                if(searchkey != null){
                    nameEdit.setText(searchkey);
                }
			}
		}
	}

	private void initView() {
		// Only finds views and sets their defaults; visibility per mode is set later by
		// setupForType.
		typeGroup = (RadioGroup) findViewById(R.id.dataformat_radgrp);
		insulinButton = (RadioButton) findViewById(R.id.insulin);
		drugButton = (RadioButton) findViewById(R.id.drug);
		foodLayout = (RelativeLayout) findViewById(R.id.foodItemView);
		containerLayout = (LinearLayout) findViewById(R.id.linearlayout);
		valueRow = (LinearLayout) findViewById(R.id.value_item_row);
		caloriesRow = (LinearLayout) findViewById(R.id.calories_item_row);
		extraLayout = (RelativeLayout) findViewById(R.id.extraContainer);

		rightIconItem = (ImageWithText) findViewById(R.id.iv_item);
		rightIconItem.setRightText(getString(R.string.custom_storage_activity_right_icon_item));
		labelView = (TextView) findViewById(R.id.value_lable);
		hintLabelView = (TextView) findViewById(R.id.intake_hint_label);
		unitLabelView = (TextView) findViewById(R.id.calorie_unit_label);
		photoView = (RoundCornerImageView) findViewById(R.id.id_storage_choose_image);
		nameEdit = (EditText) findViewById(R.id.foodNameEdit);
		valueEdit = (NoteContentEditText) findViewById(R.id.valueEdit);
		caloriesEdit = (NoteContentEditText) findViewById(R.id.caloriesEdit);
		// [监听EditText的键盘事件] s
		valueEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter is consumed, so no newline is entered; focus moves to
				// the row and message 1 is posted to the base handler with the field as its
				// payload.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					valueRow.requestFocus();
					getmHandler().obtainMessage(1, valueEdit).sendToTarget();
					return true;
				}
				return false;
			}
		});
		// [监听EditText的键盘事件] e
		// [监听EditText的键盘事件] s
		caloriesEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					caloriesRow.requestFocus();
					getmHandler().obtainMessage(1, caloriesEdit)
							.sendToTarget();
					return true;
				}
				return false;
			}
		});
		// [监听EditText的键盘事件] e
		remarkEdit = (EditText) findViewById(R.id.remarkEdit);
		saveButton = (Button) findViewById(R.id.saveButton);
		// The dotted frame is the empty-photo placeholder; resetForm restores the same drawable.
		photoView.setImageDrawable(getResources().getDrawable(
				R.drawable.interaction_ask_quiz_dotted_frame));

	}

	// [EditText中判断输入框内容的输入监听器，校正监听器]
	private void setupInputWatchers() {
		NoteContentEditText editText; // 输入框
		SelectionChangedListener selectionChangedListener;
		// Drug modes limit the value to 0.1–99.9; food and sport limit calories to 0–9999 and the
		// value to 0–999, each with the unit kept as a suffix.
		if (SourceTypes.isDrugType(from)) {
			editText = valueEdit;
            valueEdit.setHint(buildHint(unitRes));
			// The same unit string goes to the watcher, the selection listener and the focus
			// listener, so a later unit change must update all three.
			valueWatcher = new DecimalInputWatcher(valueEdit,
					getString(unitRes), 0.1f, 99.9f, 1);
			valueEdit.addTextChangedListener(valueWatcher);
			selectionChangedListener = new SelectionChangedListener(valueEdit,
					getString(unitRes));
			editText.setOnSelectionChanged(selectionChangedListener);

			valueEdit.setOnFocusChangeListener(new DecimalFocusListener(
					getString(unitRes), 0.1f, 99.9f, true, null, null));
		} else if (SourceTypes.isFoodType(from)
				|| "from_add_sport".equals(from)) {
			// [热量校正]
			editText = caloriesEdit;
            // Calories are set up first; editText is then reused for the value field.
            caloriesEdit.setHint(buildHint(R.string.zero_k));
			caloriesEdit.addTextChangedListener(new DecimalInputWatcher(
					editText, getString(R.string.zero_k), 0, 9999f, 0));
			selectionChangedListener = new SelectionChangedListener(editText,
					getString(R.string.zero_k));
			editText.setOnSelectionChanged(selectionChangedListener);

			caloriesEdit.setOnFocusChangeListener(new DecimalFocusListener(
					getString(R.string.zero_k), 0, 9999f, false, null, null));

			// [用量校正]
			editText = valueEdit;
            valueEdit.setHint(buildHint(unitRes));
			// valueWatcher is assigned only in these two branches, which the radio listener relies
			// on.
			valueWatcher = new DecimalInputWatcher(valueEdit,
					getString(unitRes), 0, 999f, 0);
			valueEdit.addTextChangedListener(valueWatcher);
			selectionChangedListener = new SelectionChangedListener(valueEdit,
					getString(unitRes));
			editText.setOnSelectionChanged(selectionChangedListener);

			valueEdit.setOnFocusChangeListener(new DecimalFocusListener(
					getString(unitRes), 0, 999f, false, null, null));
		}
	}

	// [设置选择图标的界面事件处理] s
	private void setupGlycemicDialog() {
		// The shared dialog is reused here with variant 4; each of the three buttons stores a
		// glycemic-index label and shows it in the highlight colour.
		imageSourceDialog.showDialog(4);
		imageSourceDialog.setOnClickBtns(new ImageSourceDialog.OnSourceClickListener() {
			@Override
			public void onFirstClick() {
				// The chosen text is stored as-is; collectBean substitutes a default only when
				// nothing was picked.
				glycemicIndex = getResources().getString(
						R.string.custom_storage_activity_glycemic_index);
				rightIconItem
						.setRightText(
								glycemicIndex,
								getResources()
										.getColor(
												R.color.friend_setting_adapter_apply_badge_style_2));
			}

			@Override
			public void onSecondClick() {
				glycemicIndex = getResources().getString(
						R.string.slow);
				rightIconItem
						.setRightText(
								glycemicIndex,
								getResources()
										.getColor(
												R.color.friend_setting_adapter_apply_badge_style_2));
			}

			@Override
			public void onThirdClick() {
				glycemicIndex = getResources().getString(
						R.string.custom_storage_activity_glycemic_index_2);
				rightIconItem
						.setRightText(
								glycemicIndex,
								getResources()
										.getColor(
												R.color.friend_setting_adapter_apply_badge_style_2));
			}
		});
	}

	// [保存功能的数据重置]
	private void resetForm() {
		// Clears the form after a save so the next entry starts empty; hasPhoto is cleared by the
		// caller, not here.
		nameEdit.setText("");
		caloriesEdit.setText("");
		valueEdit.setText("");
		remarkEdit.setText("");
		rightIconItem.setRightText(getString(R.string.custom_storage_activity_right_icon_item), getResources().getColor(R.color.custom_storage_activity_right_icon_item));
		glycemicIndex = null;
		photoView.setImageDrawable(getResources().getDrawable(
				R.drawable.interaction_ask_quiz_dotted_frame));
		// An empty imagePath keeps the next collectBean from reusing the previous picture.
		imagePath = "";
	}

	private String getCutPhotoPath() {
		// Keeps the text after the last slash: for ".../img/a.jpg" the index points at the last
		// slash, so "a.jpg" is appended to SAVE_CUT_PHO_PATH; with no slash, -1 + 1 = 0 keeps the
		// whole string.
		int cutIndx = imagePath.lastIndexOf("/");
		String cutPhoto = imagePath.substring(cutIndx + 1);
		return AppSettings.SAVE_CUT_PHO_PATH + cutPhoto;
	}

	private CharSequence buildHint(int unitRes){
		return buildHintHtml(getString(unitRes));
	}

	private CharSequence buildHintHtml(String unit){
        // The hint shows a grey " 0" followed by the unit in blue, matching the number-plus-unit
        // form the watchers keep.
        return Html.fromHtml("<font color=#808080> 0</font><font color=#4a89dc> " + unit + "</font>");
	}

    @Override
    protected void hidSoftToRun() {
        // Focus goes to the value row, or to the calories row when the value row is hidden, which
        // takes it away from the edit fields.
        if (valueRow.getVisibility() == View.VISIBLE) {
            valueRow.requestFocus();
        }else if(caloriesRow.getVisibility() == View.VISIBLE){
            caloriesRow.requestFocus();
        }
    }

    // [图片的处理]
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 222:// 拍摄图片的回调处理
			// The camera writes to the URI the dialog prepared, so the result is used only when
			// that URI exists and the result is RESULT_OK.
			if (imageSourceDialog.getCaptureUri() != null
					&& resultCode == RESULT_OK) {
				onPhotoPicked(imageSourceDialog.getCaptureUri());
			}
			break;
		case 111:// 处理本地相册的数据
			// For the gallery only the returned data is checked; onPhotoPicked ignores a null URI.
			if (data != null) {
				onPhotoPicked(data.getData());
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackClick() {
		// Saved entries are returned through finishWithResult so the caller still gets them when
		// the user backs out.
		if (beanList.size() > 0) {
			finishWithResult(true);// 将数据反馈给前面的页面
		} else {
			super.onBackClick();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_storage_choose_image:
			// With a photo loaded, a tap opens the viewer for imagePath; otherwise it records an
			// event and opens the source picker.
			if (hasPhoto) {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 0);
				intent.putExtra("path", imagePath);
                intent.putExtra("FROM", "DataOperationActivity");
				startActivity(intent);
			} else {
                MobclickAgent.onEvent(appContext,"c37");
                imageSourceDialog.showDialog(3);
			}
			break;
		case R.id.foodItemView:
			// The food row always opens the picker, even when a photo is already loaded.
			imageSourceDialog.showDialog(3);
			break;
		case R.id.iv_item:// 选择图标
			setupGlycemicDialog();
			break;
		case R.id.saveButton:// [保存而非更新或者退出新增界面逻辑]--Begin
			// Each save builds a fresh bean, so beans already in beanList are never changed by
			// later edits.
			StorageBean _storageBean = new StorageBean();
			if (collectBean(_storageBean)) {
				// A refused insert is reported as a duplicate name, formatted with the current
				// mode's hint text.
				if (!storageDb.insertStorageBean(_storageBean)) {
					ToastUtil
							.ToastMessage(
									this,
									getString(
											R.string.repeat_name,
											valueHint));
					return;
				}
				ToastUtil.ToastMessage(this,
						getString(R.string.save_success_goon));
				// Cleared before resetForm so the next photo tap opens the picker rather than the
				// viewer.
				hasPhoto = false;
				beanList.add(_storageBean);
				if (_storageBean.getType() == typeDrug) {// 药物
					MobclickAgent.onEvent(CustomStorageActivity.this, "c244");
				} else if (_storageBean.getType() == typeFood) {// 食物
					MobclickAgent.onEvent(CustomStorageActivity.this, "c240");
				} else if (_storageBean.getType() == typeSport) {// 运动
					MobclickAgent.onEvent(CustomStorageActivity.this, "c242");
				}
				resetForm();// [保存完重置数据]--End
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		// 加载布局文件
		View content = inflater.inflate(R.layout.activity_custom_storage_content, null);
		setContentView(content);

		// Order matters: views must exist before initData writes to nameEdit, and `from` must be
		// read before setupForType uses it.
		initView();
		initData();
		setupForType();
		bindListeners();
		// No bean in the intent means a new entry: an optional plain name is prefilled and the
		// bottom save button is shown.
		if (storageBean == null) {
			storageBean = new StorageBean();
			if (!TextUtils.isEmpty(storageBeanName)) {
				nameEdit.setText(storageBeanName);
			}
			saveButton.setVisibility(View.VISIBLE);
			isNew = true;
		} else {
			isNew = false;
			// Editing locks the insulin/drug choice and hides the bottom button, leaving only the
			// title-bar action.
			typeGroup.setClickable(false);
			insulinButton.setClickable(false);
			drugButton.setClickable(false);
			saveButton.setVisibility(View.GONE);
			// 无名称时的数据填充处理
			if (StringUtils.isNull(storageBean.getName())
					|| getString(R.string.custom_storage_activity).equals(
							storageBean.getName())) {
				// A null name, or one equal to the placeholder resource, is shown as an empty
				// field.
				storageBean.setName("");
			}
			// Drug modes show the general name and the dosage with its unit; other modes show the
			// name and, when present, the stored duration with its unit.
			if (SourceTypes.isDrugType(from)) {
				nameEdit.setText(storageBean.getGeneralname());// 名称
				valueEdit.setText(storageBean.getDrugcount()
						+ getString(unitRes));// 用量
			} else {// 编辑食物或者运动时填充名称数据
				nameEdit.setText(storageBean.getName());
				if (!StringUtils.isNull(storageBean.getSportTime())) {
					valueEdit.setText(storageBean.getSportTime()
							+ getString(unitRes));
				}
			}
			// 详细信息填充判断
			if (!StringUtils.isNull(storageBean.getCalories())) {//热量
				// The calories unit is appended again so the field matches the suffix form its
				// watcher keeps.
				caloriesEdit.setText(storageBean.getCalories()+getString(R.string.zero_k));
			}
			if (!StringUtils.isNull(storageBean.getAbstractInfo())) {//备注
				remarkEdit.setText((storageBean.getAbstractInfo()));
			}
			// The default glycemic text is not shown as a choice, so an unchanged edit keeps the
			// selector's prompt and collectBean writes the default again.
			if (!StringUtils.isNull(storageBean.getGlycemicIndex())
					&& !getString(R.string.custom_storage_activity_set_glycemic_index).equals(storageBean.getGlycemicIndex())) {
				rightIconItem.setRightText(storageBean.getGlycemicIndex(), getResources()
						.getColor(R.color.friend_setting_adapter_apply_badge_style_2));
				glycemicIndex = storageBean.getGlycemicIndex();
			}

			imagePath = storageBean.getImageurl();
			// A stored literal "null" is treated as no image.
			if (!TextUtils.isEmpty(imagePath) && !"null".equals(imagePath)) {//图片
				loadPhoto();
			}
		}
		// Taken after the placeholder check, so a placeholder name counts as an empty original
		// name.
		originalName = storageBean.getName();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back works like the toolbar back: with saved entries it returns them and
		// consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是否是返回键
			if (beanList.size() > 0) {
				finishWithResult(true);
				return true;// [消息处理完毕]
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the title and the title-bar action are rebuilt each time the
		// screen returns to the front.
		updateTitle();
		setupRightIcon();// 设置标题栏右侧按钮
	}

    // 名称字节长度限制
    static class LengthLimitWatcher implements TextWatcher{

        /**
         * The field being limited and its byte budget; the count comes from CommonUtils.getBytes
         * rather than the character count.
         */
        private EditText editText; // 编辑框
        private int maxBytes; // 最大长度

        public LengthLimitWatcher(EditText edt, int max){
            editText = edt;
            maxBytes = max;
        }

        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            // Do nothing.
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            // Measures the whole current text, not only the changed range, so pasted text is
            // checked too.
            Editable editable = editText.getText();
            int bytes = CommonUtils.getBytes(editable.toString());
            // Detached first because setText would otherwise call this watcher again from inside
            // itself.
            editText.removeTextChangedListener(this);
            if(bytes > maxBytes){
                int selection = Selection.getSelectionEnd(editable);
                // Trims to the byte budget with CommonUtils.subStr; the new text replaces the old.
                editText.setText(CommonUtils.subStr(cs.toString(), maxBytes));
                editable = editText.getText();
                int tLength = editable.length();
                // The caret goes back to its old spot, clamped to the shorter text: a caret at 20
                // in text cut to 16 characters lands at 16.
                Selection.setSelection(editable, selection>tLength? tLength:selection);
            }
            // Re-attached on every call, whether or not any trimming happened.
            editText.addTextChangedListener(this);
        }

        public void afterTextChanged(Editable s) {
            // Do nothing.
        }
    }

}//[自定义食物类]
