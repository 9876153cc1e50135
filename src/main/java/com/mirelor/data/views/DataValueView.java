/*
 * Shows one reading as editable text inside a circular progress ring, in glucose mode or, when
 * setSpug(true) is set, uric-acid mode. Keystrokes go through the TextWatcher, which enforces a
 * length limit, clamps the number to the mode's bounds, stores the converted result in the shared
 * value field, recolours and fills the ring through updateProgress, and then reports to the
 * registered listener. setValue, setGuessShareValue and setValueFromHe format a number into the
 * box, which runs the same watcher, then overwrite value with their argument and colour from
 * timePoint and userSettings. Time point and settings should therefore be set before the value for
 * the colours to match. setUnit and setUAUnit set the unit labels and whether the box accepts
 * decimals, which the watcher's parsing relies on.
 */
package com.mirelor.data.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.CircleProgressView;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.renbevex.db.model.UricAcidUnit;
import com.mirelor.user.db.bean.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

import app.database.UserDbManager;

/**
 * 数据的显示和输入
 */
public class DataValueView extends FrameLayout {

    // 输入的最大长度
    public static int MAX_LENGTH = 4;
    /**
     * Context passed to the constructor; the watcher and updateProgress pass it to the DataCommon
     * conversion and formatting calls.
     */
    private Context hostContext;
    // 值显示
    private EditText valueEdit;
    // 数值的平均值
    private TextView averageView;
    // 默认的颜色
    private int defaultColor = 0;
    // 包含的视图环
    private CircleProgressView progressView;
    // 数值的单位
    private TextView unitView;
    /**
     * Made visible by setIcon, which at the same time hides innerLayout.
     */
    private ImageView iconView;
    private LinearLayout innerLayout;
    private ImageView innerImage;

    // 右侧的背景
    private FrameLayout rightFrame;
    // 左侧背景
    private FrameLayout leftFrame;

    // 血糖的数值
    private float value;
    // 数值对应的时间点
    private TimePoint timePoint = TimePoint.Time_None;
    // 用户的血糖设置
    private ModelDataSettings userSettings;
    // 血糖单位
    private GlucoseUnit glucoseUnit;
    private UricAcidUnit uricAcidUnit;

    /**
     * Alternative unit label; setIsGuessShare shows either this or unitView, and setUnit/setUAUnit
     * write the same text to both.
     */
    private TextView guessUnitView;

    /**
     * 血糖输入改变监听
     */
    private OnEditTextInputListener editListener;
    /**
     * 测试份额图片
     */
    private ImageView testShareImage;
    /**
     * 猜测份额图片
     */
    private ImageView guessShareImage;

    /**
     * The application context cast to AppContext; a different Application class makes this cast
     * throw a ClassCastException in init.
     */
    private AppContext appContext;

    /**
     * Looked up once in init; updateProgress falls back to gender 1 when it is null.
     */
    private UserInfo userInfo;
    /**
     * Read on every keystroke and in updateProgress and setTimePoint; changing it does not redraw
     * anything by itself.
     */
    private boolean spugMode;

    /**
     * 输入框输入事件的监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        // 最近一次变化后的文本
        private CharSequence previousText;
        // Cursor range captured in afterTextChanged, so an over-long input can drop the character
        // just before the cursor.
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Holds the text after the change; afterTextChanged measures its length for the
            // glucose limit. Zeroing value on empty text means a deleted entry later reports 0
            // through the listener's fallback path.
            previousText = s;
            if ("".equals(s.toString())) {
                value = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // 数值由 setValueFromHe 设置时放宽最大长度
                if (valueFromHe) {
                    // MAX_LENGTH is static, so raising it here applies to every DataValueView from
                    // then on; nothing in this class lowers it again.
                    MAX_LENGTH = 5;
                }
                selectionStart = valueEdit.getSelectionStart();
                selectionEnd = valueEdit.getSelectionEnd();
                String s1 = s.toString().trim();

                // Uric-acid rule: the substring from the point includes the point, so "5.123"
                // gives ".123", length 4 > 3, which is too long; at most two decimals pass.
                boolean istoLong = false;
                if (spugMode) {//判断是否为尿酸
                    if (s1 != null && s1.indexOf('.') > 0 && s1.substring(s1.indexOf('.')).length() > 3) {
                        istoLong = true;
                    }
                } else {//判断血糖是否超出长度
                    // Glucose rule with MAX_LENGTH 4: when the point is the second character,
                    // "5.5" (length 3) passes and "5.55" (4 > 3) is cut. Otherwise "12.5" (4)
                    // passes and "12345" (5 > 4) is cut.
                    if (s1 != null && s1.indexOf('.') == 1) {
                        istoLong = previousText.length() > MAX_LENGTH - 1;
                    } else {
                        istoLong = previousText.length() > MAX_LENGTH;
                    }
                }

                if (istoLong) {// 超过最大长度则删除
                    // With a collapsed cursor this removes the character just typed. Editing s
                    // here re-enters the watcher with the shorter text.
                    s.delete(selectionStart - 1, selectionEnd);
                    valueEdit.setTextKeepState(s);
                } else {
                    if (spugMode) {//判断是否为尿酸
                        try {
                            // The converted number is used both for the ring and for the
                            // comparisons against the bounds 2 and 1188 below.
                            float value = Float.parseFloat(s1);
                            // 如果尿酸的值大于最大值，则设置为最大值
                            value = DataCommon.convertUAToMMOLValue(hostContext, value);
                            updateProgress(value, true);
                            float newValue = 1188;

                            // In range. newValue is reused as the lower bound 2. For the MG unit
                            // the bound is formatted into the display unit and parsed back, and
                            // only value is raised to it; the box keeps the typed text.
                            if (Float.compare(value, newValue) <= 0) {
                                newValue = 2;
                                if (uricAcidUnit == UricAcidUnit.MG && s1.length() > 0) {
                                    newValue = Float.parseFloat(DataCommon.formatDataUAValueNoHL(hostContext, newValue));
                                    if (value < newValue) {
                                        //如果尿酸的值小于最小值的话，则设置为最小值
                                        s1 = "" + newValue;
                                        value = newValue;
                                    }
                                } else {
                                    // For the integer MOLE unit, typing exactly the displayed form
                                    // of the lower bound pins value to exactly 2 instead of its
                                    // converted approximation.
                                    if (uricAcidUnit == UricAcidUnit.MOLE && s1.length() > 0 && Float.parseFloat(s1) == Integer.parseInt(DataCommon.formatDataUAValueNoHL(hostContext, newValue))) {
                                        value = 2;
                                    }
                                }
                            } else {
                                // Above the upper bound, the box text is replaced with the
                                // formatted bound unless it already matches; this prevents the
                                // replacement from re-entering the watcher endlessly. value
                                // becomes 1188.
                                String boundText = DataCommon.formatDataUAValueNoHL(hostContext, newValue);
                                if (!s1.contentEquals(boundText)) {
                                    //判断是否大于最大值
                                    s1 = boundText;//最大值
                                    s.replace(0, s.length(), s1);
                                    valueEdit.setTextKeepState(s);
                                }
                                s1 = boundText;
                                value = newValue;
                            }
                            DataValueView.this.value = value;
                        } catch (NumberFormatException e) {
                            // Parsing fails on "" or a lone ".", so the ring is emptied.
                            updateProgress(0f, true);
                            if (s1 != null && ".".equals(s1)) {
                                // 如果只输入了圆点则替换为1.1
                                s1 = "" + 1.1f;
                                s.replace(0, s.length(), s1);
                                valueEdit.setTextKeepState(s);
                            }
                        }
                        if (editListener != null) {
                            s1 = s.toString().trim();
                            float value = 0f;
                            try {
                                value = Float.parseFloat(s1);
                                DataValueView.this.value = DataCommon.convertUAToMMOLValue(hostContext, value);
                                editListener.onEditTextInput(value, userSettings);
                            } catch (Exception e) {
                                // 解析失败时回传当前数值
                                editListener.onEditTextInput(DataValueView.this.value, userSettings);

                            }
                        }
                    } else {//如果是血糖的话。。。
                        try {
                            // Float.valueOf throws NumberFormatException for "" or ".", which
                            // lands in the catch below.
                            float value = DataCommon.convertToMMOLValue(hostContext, Float.valueOf(s1));
                            updateProgress(value, true);

                            float newValue = DataCommon.convertToMMOLValue(hostContext, Float.valueOf(s1));
                            // Above 33.34 after conversion, the box shows 33.34 formatted in the
                            // display unit, and that becomes the stored value.
                            if (Float.compare(newValue, 33.34f) > 0) {
                                s1 = DataCommon.formatDataValueNoHL(hostContext, 33.34f);
                                s.replace(0, s.length(), s1);
                                valueEdit.setTextKeepState(s);
                                newValue = 33.34f;
                            } else if (glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MOLE && s1.length() > 0) {
                                // Decimal-unit inputs starting ".", "0." or "1.0" are replaced by
                                // "1.1". For example, "0.5" has its point at index 1 and a leading
                                // '0'. "1.05" has a leading '1' and '0' at index 2. The rewrite
                                // re-enters the watcher, where "1.1" no longer matches.
                                int pointIndex = s1.indexOf('.');
                                char firstCh = s1.charAt(0);
                                boolean isZero = false;
                                if (pointIndex >= 0) {
                                    if (pointIndex == 0) {
                                        isZero = true;
                                    } else if (pointIndex == 1 && firstCh == '0') {
                                        isZero = true;
                                    } else if (s1.length() >= 3 && pointIndex == 1 && firstCh == '1'
                                            && s1.charAt(2) == '0') {
                                        isZero = true;
                                    }
                                }

                                if (isZero) {
                                    s1 = 1.1f + "";
                                    s.replace(0, s.length(), s1);
                                    valueEdit.setTextKeepState(s);
                                }
                            } else if (glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MG && s1.length() > 0) {
                                // The MG unit is set to whole numbers only in setUnit. A decimal
                                // here would make Integer.parseInt throw, which the catch below
                                // handles. Typing the displayed form of 1.1 stores exactly 1.1.
                                int newParse = Integer.parseInt(s1);
                                int newValue1 = Integer.parseInt(DataCommon.formatDataValueNoHL(hostContext, 1.1f));
                                if (newParse == newValue1) {
                                    newValue = 1.1f;
                                }
                            }
                            DataValueView.this.value = newValue;
                        } catch (NumberFormatException e) {
                            updateProgress(0f, true);
                            if (s1 != null && ".".equals(s1)) {
                                // 如果只输入了圆点则替换为1.1
                                s1 = "" + 1.1f;
                                s.replace(0, s.length(), s1);
                                valueEdit.setTextKeepState(s);
                            }
                        }
                        if (editListener != null) {
                            s1 = s.toString().trim();
                            float value = 0f;
                            try {
                                value = Float.parseFloat(s1);
                                // As in the uric-acid branch, the field is overwritten with the
                                // conversion of the final box text before the listener is told.
                                DataValueView.this.value = DataCommon.convertToMMOLValue(hostContext, value);
                                editListener.onEditTextInput(value, userSettings);
                            } catch (Exception e) {
                                // 解析失败时回传当前数值
                                editListener.onEditTextInput(DataValueView.this.value, userSettings);

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any other failure inside the watcher is only printed, so the view keeps its
                // previous value and colours.
                e.printStackTrace();
            }

        }
    };

    /**
     * Every constructor ends in init, so the child views and listeners exist before any setter is
     * called.
     */
    public DataValueView(Context context) {
        super(context);
        init(context);
    }

    public DataValueView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0 to the three-argument constructor.
        this(context, attrs, 0);
    }

    public DataValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Resolves the active user's record, inflates view_datavalue into this layout, caches the
     * child views by id and attaches the watcher and the focus listener. The setters below
     * dereference these fields, so the layout must contain the ids used.
     */
    private void init(final Context context) {
        this.hostContext = context;
        this.appContext = (AppContext) context.getApplicationContext();
        // getActiveUser() is dereferenced, so an active user must exist when this view is created.
        this.userInfo = UserDbManager.getInstance(context).getUserInfoBySn(this.appContext.getActiveUser().getSn());
        LayoutInflater.from(context).inflate(R.layout.view_datavalue, this);
        progressView = (CircleProgressView) findViewById(R.id.circle);
        // icon
        innerLayout = (LinearLayout) findViewById(R.id.inner_layout);
        iconView = (ImageView) findViewById(R.id.iv_inner_type);

        innerImage = (ImageView) findViewById(R.id.iv_inner);

        // 左右两侧背景
        leftFrame = (FrameLayout) findViewById(R.id.fl_left);
        rightFrame = (FrameLayout) findViewById(R.id.fl_right);
        // 数值背景
        testShareImage = (ImageView) findViewById(R.id.new_valuebackground);
        guessShareImage = (ImageView) findViewById(R.id.new_valuebackground_guess);

        // 数值输入框
        valueEdit = (EditText) findViewById(R.id.gva_value);
        // 平均值和单位
        averageView = (TextView) findViewById(R.id.gva_datevalue);
        unitView = (TextView) findViewById(R.id.gva_value_tag);

        guessUnitView = (TextView) findViewById(R.id.gva_value_tag_guess);

        // 初始化监听
        valueEdit.addTextChangedListener(textWatcher);
        valueEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, the placeholder is cleared and the cursor and soft keyboard
                // are shown.
                if (hasFocus) {
                    valueEdit.setHint("");
                    valueEdit.setCursorVisible(true);//显示光标
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(valueEdit, 0);
                } else {
                    // 收键盘
                    float value = 0;
                    // On losing focus, empty text or text that parses to zero, such as "0.0", is
                    // cleared and the "- -" placeholder is restored. setText(null) runs the
                    // watcher with empty text, which zeroes value.
                    String e = valueEdit.getText().toString().trim();
                    if (e != null && !"".equals(e)) {
                        value = Float.valueOf(e);
                    }
                    if (value == 0) {
                        valueEdit.setText(null);
                        valueEdit.setHint("- -");
                    }
                }
            }
        });
        // Long press is disabled, so the copy/paste menu cannot insert text.
        valueEdit.setLongClickable(false);
    }

    // 让内容保持居中的正方形区域
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Pads the longer side so the content fills a centred square. For example, 300×500 gives
        // 100 px top and bottom. An odd difference, such as 300×501, leaves the extra pixel at the
        // bottom because both halves round down to 100.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (width <= height) {
            top = (height - width) / 2;
            bottom = (height - width) / 2;
        } else {
            left = (width - height) / 2;
            right = (width - height) / 2;
        }
        setPadding(left, top, right, bottom);
    }

    /**
     * 设置默认颜色
     */
    public void setDefaultColor(int defaultColor) {
        // setValueColor uses this for the text only when it is greater than 0. Opaque ARGB ints
        // are negative in Java, so only colours with the top bit clear take effect.
        this.defaultColor = defaultColor;
    }

    /**
     * 设置编辑框背景（当前无操作）
     */
    @TargetApi(16)
    public void setEditBackground(Drawable drawable) {
    }

    /**
     * 数值是否由 setValueFromHe 设置
     */
    boolean valueFromHe = false;

    /**
     * 设置数值文字颜色
     */
    public void setEditTextColor(int color) {
        // Later calls to setValueColor or the watcher overwrite this text colour.
        valueEdit.setTextColor(color);
    }

    /**
     * 设置是否可以编辑并且可以响应点击
     */
    public void setEditable(boolean editable) {
        // A disabled box cannot take focus, so the focus listener's keyboard handling does not
        // run.
        valueEdit.setEnabled(editable);
        valueEdit.setClickable(editable);
    }

    /**
     * 设置是否获取焦点
     */
    @Override
    public void setFocusable(boolean b) {
        // Overrides View.setFocusable without calling super, so the flag applies to the edit box,
        // not this layout. Focus is requested even when b is false.
        valueEdit.setFocusable(b);
        valueEdit.setFocusableInTouchMode(b);
        valueEdit.requestFocus();

        // Each call starts a new Timer; after 300 ms, showSoftInput is called from the timer's
        // thread rather than the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) valueEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(valueEdit, 0);
            }
        }, 300);
    }

    /**
     * 获取猜测份额的数值
     *
     * @return 返回猜测份额的数值
     */
    public float getGuessShareValue() {
        // Returns the same field as getValue.
        return value;
    }

    /**
     * 获取分享份额的用户设置
     */
    public ModelDataSettings getShareUserSettings() {
        // Same field as getUserSettings; setShareUserSettings and setUserSettings both write it.
        return userSettings;
    }

    /**
     * 获取份额单位View
     */
    public TextView getUnitView() {
        // May be a view supplied through setUnitView rather than the inflated one.
        return unitView;
    }

    /**
     * 获取用户的设置
     *
     * @return 返回设置
     */
    public ModelDataSettings getUserSettings() {
        return userSettings;
    }

    /**
     * 获取数值
     *
     * @return 返回数值
     */
    public float getValue() {
        return value;
    }

    /**
     * 获取数值对应的颜色值
     */
    public int getValueColor() {
        // Recomputed on each call from the current value, time point and settings; nothing is
        // cached.
        return DataCommon.getValueColor(getContext(), getValue(), timePoint,
                userSettings);
    }

    /**
     * 获取数值的编辑框
     *
     * @return 返回编辑框
     */
    public EditText getValueView() {
        return valueEdit;
    }

    /**
     * 设置分享份额的数值并计算颜色
     */
    public void setGuessShareValue(float value, boolean isGuess) {
        if (value > 0) {
            String strPrint = DataCommon.formatDataValueZero(getContext(), value);
            valueEdit.setText(strPrint);
            if ("LOW".equals(strPrint) || "HIGH".equals(strPrint)) {
                valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_mmol_size_low_high));
            } else {
                valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_mmol_size));
            }
            this.value = value;
            if (isGuess) {
                // isGuess chooses white text instead of text_normal. The ring colour comes from
                // DataCommon either way.
                setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), timePoint,
                        userSettings), getResources().getColor(R.color.white));
            } else {
                setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), timePoint,
                        userSettings), getResources().getColor(R.color.text_normal));
            }
        } else {
            // setText("") passes through the watcher, whose onTextChanged resets value to 0 when
            // the text changes.
            valueEdit.setText("");
            valueEdit.setHint("- -");
            if (isGuess) {
                setGurssShareValueColor(getResources().getColor(R.color.value_meidum1),
                        getResources().getColor(R.color.white));
            } else {
                setGurssShareValueColor(getResources().getColor(R.color.value_meidum1),
                        getResources().getColor(R.color.text_normal));
            }
        }
    }

    /**
     * 设置份额中的数值和单位的猜测颜色
     */
    public void setGurssShareValueColor(int progressColor, int textColor) {
        // Unlike setValueColor, this ignores defaultColor and always applies textColor.
        progressView.setProgressBarColor(progressColor);
        valueEdit.setTextColor(textColor);
    }

    /**
     * 设置icon
     */
    public void setIcon(int src) {
        // Shows the icon and the tv_inner_type label, and hides innerLayout.
        iconView.setVisibility(View.VISIBLE);
        iconView.setBackgroundResource(src);
        findViewById(R.id.tv_inner_type).setVisibility(View.VISIBLE);
        innerLayout.setVisibility(View.GONE);
    }

    /**
     * 判断份额是否是猜测份额
     */
    public void setIsGuessShare(boolean isGuess) {
        // Only one unit label is visible at a time.
        if (isGuess) {
            guessUnitView.setVisibility(View.VISIBLE);
            unitView.setVisibility(View.GONE);
        } else {
            guessUnitView.setVisibility(View.GONE);
            unitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置iv inner
     */
    public void setIvInner(int src) {
        // Sets the inner image; unlike setIcon, this changes no visibility.
        innerImage.setImageResource(src);
    }

    /**
     * 设置输入监听
     */
    public void setOnEditTextInputListener(OnEditTextInputListener listener) {
        // A null listener is ignored, so an existing listener cannot be removed through this
        // method.
        if (listener != null) {
            this.editListener = listener;
        }
    }

    /**
     * 设置进度环的类型
     */
    public void setProgressUseType(String name) {
        // Passes the name straight to the ring view.
        progressView.setType(name);
    }

    /**
     * 设置进度环轨道的宽度
     */
    public void setProgressViewTrackWidth(int width) {
        progressView.setTrackWidth(width);
    }

    /**
     * 设置进度环的宽度
     */
    public void setProgressViewWidth(int width) {
        progressView.setProgressWidth(width);
    }

    /**
     * 设置份额的猜测的背景
     *
     * @param src 资源图片
     */
    public void setShareGuessImage(int src) {
        // findViewById returns null when the inflated layout lacks the id, hence the check.
        if (guessShareImage != null) {
            guessShareImage.setVisibility(View.VISIBLE);
            guessShareImage.setImageResource(src);
        }
    }

    /**
     * 设置分享份额的测试背景
     */
    public void setShareTestImage(int src) {
        // Same null guard as setShareGuessImage.
        if (testShareImage != null) {
            testShareImage.setVisibility(View.VISIBLE);
            testShareImage.setImageResource(src);
        }
    }

    /**
     * 设置份额的测试时间点
     */
    public void setShareTimePoint(TimePoint timePoint, boolean isGuess) {
        // Unlike setTimePoint, this recolours in both modes and picks the text colour from
        // isGuess.
        this.timePoint = timePoint;
        if (isGuess) {
            setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), this.timePoint,
                    userSettings), getResources().getColor(R.color.white));
        } else {
            setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), this.timePoint,
                    userSettings), getResources().getColor(R.color.text_normal));
        }
    }

    /**
     * 设置分享份额的用户设置
     */
    public void setShareUserSettings(ModelDataSettings userSettings, boolean isGuess) {
        // Stores the settings and recolours at once, using the current value and time point.
        this.userSettings = userSettings;
        if (isGuess) {
            setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), timePoint,
                    userSettings), getResources().getColor(R.color.white));
        } else {
            setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), timePoint,
                    userSettings), getResources().getColor(R.color.text_normal));
        }
    }

    public void setSpug(boolean spug) {
        // Switches the watcher and updateProgress between the uric-acid and glucose paths.
        this.spugMode = spug;
    }

    /**
     * 设置时间点
     *
     * @param timePoint 时间点
     */
    public void setTimePoint(TimePoint timePoint) {
        this.timePoint = timePoint;
        // In uric-acid mode the colour comes from updateProgress's gender-based status, so it is
        // left alone here.
        if (!spugMode) {
            int valueColor = DataCommon.getValueColor(getContext(), getValue(), this.timePoint,
                    userSettings);
            setValueColor(valueColor);
        }
    }

    /**
     * 设置尿酸单位
     *
     * @param unit：单位
     */
    public void setUAUnit(UricAcidUnit unit) {
        // Writes the unit name to both labels. MG allows decimals and MOLE allows whole numbers
        // only. Other enum values leave the input type unchanged.
        this.uricAcidUnit = unit;
        unitView.setText(unit.getName());
        guessUnitView.setText(unit.getName());// 设置是否可以输入小数，（猜测份额）

        switch (unit) {
            case MG:// mg/dl
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case MOLE:// μmol/L
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
    }

    /**
     * 设置单位
     *
     * @param unit：单位
     */
    public void setUnit(GlucoseUnit unit) {
        // mmol allows decimals and mg whole numbers only; the watcher's Integer.parseInt for MG
        // depends on this.
        this.glucoseUnit = unit;
        unitView.setText(unit.getName());
        guessUnitView.setText(unit.getName());

        // 设置是否可以输入小数，（猜测份额）
        switch (unit) {
            case GLUCOSE_UNIT_MOLE:// mmol/L
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case GLUCOSE_UNIT_MG:// mg/dl
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
    }

    /**
     * 设置单位绑定的view
     *
     * @param unitView 单位view
     */
    public void setUnitView(TextView unitView) {
        // Only replaces the reference that setUnit, setUAUnit and setIsGuessShare write to; the
        // view is not added to this layout.
        this.unitView = unitView;
    }

    /**
     * 设置用户设置并重新计算颜色
     */
    public void setUserSettings(ModelDataSettings userSettings) {
        // Colours use the stored timePoint, so the order relative to setTimePoint does not matter
        // for the final colour.
        this.userSettings = userSettings;
        int valueColor = DataCommon.getValueColor(getContext(), getValue(), timePoint,
                userSettings);
        setValueColor(valueColor);
    }

    /**
     * 设置数值并计算颜色
     */
    public void setValue(float value) {
        // Same flow as setGuessShareValue, but colours go through setValueColor, so defaultColor
        // can override the text colour.
        if (value > 0) {
            String strPrint = DataCommon.formatDataValueZero(getContext(), value);
            valueEdit.setText(strPrint);
            if ("LOW".equals(strPrint) || "HIGH".equals(strPrint)) {
                valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_mmol_size_low_high));
            } else {
                valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_mmol_size));
            }
            this.value = value;
            setValueColor(DataCommon.getValueColor(getContext(), getValue(), timePoint, userSettings));
        } else {
            valueEdit.setText("");
            valueEdit.setHint("- -");
            setValueColor(getResources().getColor(R.color.value_meidum1));
        }
    }

    /**
     * 设置数值的颜色
     */
    public void setValueColor(int color) {
        // The ring always takes the given colour, while the text uses defaultColor when it is
        // positive.
        progressView.setProgressBarColor(color);
        if (defaultColor > 0) {
            valueEdit.setTextColor(defaultColor);
        } else {
            valueEdit.setTextColor(color);
        }
    }

    /**
     * 设置数值并用两位小数表示
     */
    public void setValueFromHe(float value) {
        // Set before setText so the watcher already sees it. With MAX_LENGTH 4, a two-decimal
        // "5.55" (4 > 3) would be cut; with 5 it passes (4 > 4 is false). The flag is never
        // cleared for this view.
        valueFromHe = true;
        if (value > 0) {
            // Formats the value with formatDataValueTwo instead of formatDataValueZero; the rest
            // matches setValue.
            String strPrint = DataCommon.formatDataValueTwo(getContext(), value);
            valueEdit.setText(strPrint);
            if ("LOW".equals(strPrint) || "HIGH".equals(strPrint)) {
                valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_mmol_size_low_high));
            } else {
                valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_mmol_size));
            }
            this.value = value;
            setValueColor(DataCommon.getValueColor(getContext(), getValue(), timePoint, userSettings));
        } else {
            valueEdit.setText("");
            valueEdit.setHint("- -");
            setValueColor(getResources().getColor(R.color.value_meidum1));
        }
    }

    /**
     * 设置数值的大小
     */
    public void setValueSize(float textSize) {
        // Size in raw pixels; setValue and its siblings later reset it to their own dimension
        // resources.
        valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 设置Valueview的布局参数
     */
    public void setValueViewLayoutPrama(LinearLayout.LayoutParams pramm) {

        // The params must suit the edit box's parent, which setValueViewLayoutPrama assumes is a
        // LinearLayout.
        valueEdit.setLayoutParams(pramm);
    }

    /**
     * 显示或隐藏平均值的view
     */
    public void showAverageView(boolean isShowAverage) {

        // Passing true hides the average; passing false leaves its visibility unchanged.
        if (averageView != null && isShowAverage) {

            averageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置新的测试背景（当前无操作）
     */
    public void showNewCircle(boolean isClick) {
    }

    /**
     * 设置数值的背景
     */
    public void showValueBackground(float textSize, int minWidth) {
        // Zero for either argument selects the matching dimension resource as the default.
        if (minWidth == 0) {
            valueEdit.setMinWidth(getResources().getDimensionPixelOffset(R.dimen.value_background_small_zize));
        } else {
            valueEdit.setMinWidth(minWidth);
        }
        if (textSize == 0) {
            valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.value_small_size));
        } else {
            valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * 显示值背景
     *
     * @param minWidth 最小宽度
     */
    public void showValueBackground(int minWidth) {
        // Uses the default text size with the given minimum width.
        showValueBackground(0, minWidth);
    }

    /**
     * 显示值背景
     */
    public void showValueBackground() {
        // Uses the default size and the default width.
        showValueBackground(0, 0);
    }

    /**
     * 更新进度
     *
     * @param value 数值
     */
    public void updateProgress(float value, boolean animation) {
        if (spugMode) {//判断是否为尿酸
            // Uric-acid colour comes from the status for the value and the gender, with 1 used
            // when userInfo is null.
            setValueColor(getResources().getColor(DataCommon.getUaValueStatus(value, userInfo == null ? 1 : userInfo.getGender()).getResId()));
            if (Float.compare(value, 2) < 0) {
                progressView.setPercent(0, animation);
            } else if (Float.compare(value, 1188) >= 0) {
                progressView.setPercent(100, animation);
            } else {
                // Maps 2 to 1188 onto 0 to 100. For example, 595 gives (593 × 100) / 1186 = 50.
                // Any in-range value that rounds down to 0, such as 3, is raised to 1 so the ring
                // never looks empty for a real reading.
                int percent = (int) ((value - 2) * 100 / 1186);
                if (percent == 0 && value >= 2) percent = 1;
                progressView.setPercent(percent, animation);
            }
        } else {
            setValueColor(DataCommon.getValueColor(getContext(), value, timePoint,
                    userSettings));
            if (Float.compare(value, 1.1f) < 0) {
                progressView.setPercent(0, animation);
            } else if (Float.compare(value, 33.3f) >= 0) {
                progressView.setPercent(100, animation);
            } else {
                // Maps 1.1 to 33.3 with a 32.24 span. For example, 5.0 gives 3.9 × 100 / 32.24 ≈
                // 12.1, truncated to 12. Values just above 1.1 are raised to 1.
                int percent = (int) ((value - 1.1f) * 100 / 32.24f);
                if (percent == 0 && value >= 1.1f) percent = 1;
                progressView.setPercent(percent, animation);
            }
            // Re-applies the stored unit on every glucose update, resetting the unit labels and
            // the box's input type.
            setUnit(DataCommon.getDataUnit(hostContext));
        }
    }

    /**
     * 和页面交换数值监听
     */
    public interface OnEditTextInputListener {
        /**
         * data is the number as shown in the display unit, or the field value when the text does
         * not parse. settings is the view's current userSettings, which may be null.
         */
        public void onEditTextInput(float data, ModelDataSettings settings);
    }
}
