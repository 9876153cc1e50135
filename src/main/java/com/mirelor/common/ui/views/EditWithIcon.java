/*
 * Builds a vertical input row from an inflated layout. It has an icon on the left, an EditText in
 * the middle, and an optional clickable icon and toggle image on the right. An optional divider is
 * drawn along the top, the bottom or both edges. The constructor reads the styleable attributes
 * once, treats a zero resource id as unset, and applies the rest to the child views. Public
 * setters then pass text, hints, filters, transformation methods and visibility straight to those
 * children. Clicks on the right icon and the right image go to listeners looked up at click time,
 * so they may be set after construction.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

/**
 * 左边带有小图标的文字编辑框
 */
public class EditWithIcon extends LinearLayout {

    /**
     * 左边小图标
     */
    private IconTextView leftIconView;
    /**
     * 右边可点击的小图标
     */
    private IconTextView rightIconView;
    /**
     * 中间输入框
     */
    private EditText editText;
    /**
     * 分割线的颜色
     */
    private int borderColor = Color.BLACK;
    /**
     * 分割线显示位置
     */
    private final String borderPosition;
    /**
     * 线的左边距
     */
    private int linePaddingLeft;
    /**
     * 线的右边距
     */
    private int linePaddingRight;
    /**
     * 右边可点击的小图片
     */
    private LinearLayout rightImageLayout;

    public EditWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this view, so the layout's root children become children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.scan_edit_with_icon, this);
        leftIconView = (IconTextView) findViewById(R.id.image_text);
        rightIconView = (IconTextView) findViewById(R.id.backIcon);
        rightImageLayout = (LinearLayout) findViewById(R.id.rightImageButton);
        // The EditText is searched for only among the direct children of the first child, which
        // must be a LinearLayout. Without an EditText there the constructor throws.
        LinearLayout layout0 = (LinearLayout) getChildAt(0);
        for (int i = 0; i < layout0.getChildCount(); i++) {
            if (layout0.getChildAt(i) instanceof EditText) {
                editText = (EditText) (layout0.getChildAt(i));
                break;
            }
        }
        if (editText == null) {
            throw new IllegalStateException("The layout must contain EditText");
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME action buttons such as Done or Next arrive with a null event. Returning
                // false for them lets the default action handling continue.
                if (event == null) {
                    return false;
                }
                // Returning true consumes the Enter key so the
                // editor does its nothing further with it.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;// 这里表示的是软键盘回车键的焦点
                }
                return false;
            }
        });
        // Every value except rightImageOn and borderlinePosition is read with getResourceId.
        // Sizes, colours and strings must therefore be resource references; a literal value yields
        // 0 and leaves the child's default in place.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.logincustom);

        int leftIcon = ta.getResourceId(R.styleable.logincustom_leftiter, 0);
        int leftIconSize = ta.getResourceId(R.styleable.logincustom_leftiterSize, 0);
        int leftIconColor = ta.getResourceId(R.styleable.logincustom_leftiterColor, 0);
        int editTextString = ta.getResourceId(R.styleable.logincustom_editText, 0);
        int editTextSize = ta.getResourceId(R.styleable.logincustom_editTextSize, 0);
        int editTextColor = ta.getResourceId(R.styleable.logincustom_editTextColor, 0);
        int editHintString = ta.getResourceId(R.styleable.logincustom_editTextHint, 0);
        int editTextHintColor = ta.getResourceId(R.styleable.logincustom_editTextHintColor, 0);
        int rightIcon = ta.getResourceId(R.styleable.logincustom_rightiter, 0);
        int rightIconSize = ta.getResourceId(R.styleable.logincustom_rightiterSize, 0);
        int rightIconColor = ta.getResourceId(R.styleable.logincustom_rightiterColor, 0);
        int rightImageOff = ta.getResourceId(R.styleable.logincustom_rightImageOff, 0);
        boolean rightImageOn = ta.getBoolean(R.styleable.logincustom_rightImageOn, false);
        borderPosition = ta.getString(R.styleable.logincustom_borderlinePosition);
        int boderColor = ta.getResourceId(R.styleable.logincustom_borderColor, 0);
        int lineLeftPadding = ta.getResourceId(R.styleable.logincustom_linePaddingLeft, 0);
        int lineRightPadding = ta.getResourceId(R.styleable.logincustom_linePaddingRight, 0);
        // When no borderColor is given, the divider falls back to the gray setting colour rather
        // than the black field default.
        if (boderColor != 0) {
            this.borderColor = this.getResources().getColor(boderColor);
        } else {
            this.borderColor = this.getResources().getColor(R.color.setting_button_gray_backgroud_color);
        }
        if (lineLeftPadding != 0) {
            this.linePaddingLeft = (int) this.getResources().getDimensionPixelOffset(lineLeftPadding);
        }
        if (lineRightPadding != 0) {
            this.linePaddingRight = (int) this.getResources().getDimensionPixelOffset(lineRightPadding);
        }
        if (leftIcon != 0) {
            leftIconView.setText(leftIcon);
        }
        if (leftIconSize != 0) {
            leftIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources()
                    .getDimensionPixelSize(leftIconSize));
        }
        if (leftIconColor != 0) {
            leftIconView.setTextColor(this.getResources().getColor(leftIconColor));
        }
        if (editTextString != 0) {
            editText.setText(editTextString);
        }
        if (editTextSize != 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(editTextSize));
        }
        if (editTextColor != 0) {
            editText.setTextColor(this.getResources().getColor(editTextColor));
        }
        if (editHintString != 0) {
            editText.setHint(editHintString);
        }
        if (editTextHintColor != 0) {
            editText.setHintTextColor(this.getResources().getColor(editTextHintColor));
        }
        // The right icon is shown only when an icon resource is given. Its size and colour are
        // applied either way.
        if (rightIcon != 0) {
            rightIconView.setText(rightIcon);
            rightIconView.setVisibility(View.VISIBLE);
        }
        if (rightIconSize != 0) {
            rightIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources()
                    .getDimensionPixelSize(rightIconSize));
        }
        if (rightIconColor != 0) {
            rightIconView.setTextColor(this.getResources().getColor(rightIconColor));
        }
        // rightIconListener is read at click time, so setOnRightIconClickedListener can be called
        // after construction.
        rightIconView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rightIconListener != null) {
                    rightIconListener.onRightIconClicked();
                }
            }
        });
        // The off image is set on the first child of the right image layout, and that layout is
        // shown only when such an image is given.
        if (rightImageOff != 0) {
            rightImageLayout.getChildAt(0).setBackground(this.getResources()
                    .getDrawable(rightImageOff));
            rightImageLayout.setVisibility(View.VISIBLE);
        }
        rightImageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rightImageListener != null) {
                    rightImageListener.onRightImageClicked();
                }
            }
        });
        // The right image's on/off state is kept as the layout's selected flag, which
        // isRightImageSelected reads back.
        rightImageLayout.setSelected(rightImageOn);
        this.setOrientation(LinearLayout.VERTICAL);
        // Lets onDraw run, which draws the divider.
        this.setWillNotDraw(false);

        ta.recycle();
    }

    /**
     * 函数名称 : createAsciiOnlyFilters 函数描述 : 只允许输入ASCII字符（以MD5:开头的内容除外）
     * 返回值 : InputFilter[]
     */
    private InputFilter[] createAsciiOnlyFilters() {
        // Rejects a whole insertion if any of its characters is outside ASCII, unless the inserted
        // text itself starts with MD5:. The prefix check looks only at the new text, not at what
        // the field already holds. Example: typing é (code 233) returns "" and nothing is
        // inserted, while pasting MD5:é is kept. Returning source accepts the insertion unchanged.
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = 0; i < source.length(); ++i) {
                    char c = source.charAt(i);
                    if (!(c < 128) && !source.toString().startsWith("MD5:")) {
                        return  "";
                    }
                }
                return source;
            }
        };
        return new InputFilter[]{filter};
    }

    /** 右边图标点击回调监听 */
    private OnRightIconClickListener rightIconListener;

    /**
     * 函数名称 : setOnRightIconClickedListener 函数描述 :
     * 设置右边图标点击事件的监听 参数说明 : @param listener 返回值 : void
     */
    public void setOnRightIconClickedListener(OnRightIconClickListener listener) {
        this.rightIconListener = listener;
    }

    /**
     * 右边开关图标监听
     */
    private OnRightImageClickListener rightImageListener;

    /**
     * 函数名称 : setOnRightImageClickedListener 函数描述 :
     * 设置右边图片点击事件的监听 参数说明 : @param listener 返回值 : void
     */
    public void setOnRightImageClickedListener(OnRightImageClickListener listener) {
        this.rightImageListener = listener;
    }

    /**
     * 函数名称 : getText 函数描述 : 返回输入框的内容 参数说明 : @return 返回值 : String
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * 函数名称 : getmEdit 函数描述 : 返回输入框 参数说明 : @return 返回值 : EditText
     */
    public EditText getmEdit() {
        return editText;
    }

    public boolean isRightImageSelected() {
        return rightImageLayout.isSelected();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // A null position means no divider was configured, so nothing further is drawn.
        if (borderPosition == null) {
            return;
        }
        Paint paint = new Paint();
        // 分割线颜色
        paint.setColor(borderColor);
        // Only top, bottom and both draw anything. Any other string draws no line.
        if ("top".equals(borderPosition)) {
            canvas.drawLine(linePaddingLeft, 0, this.getWidth()
                    - this.linePaddingRight, 0, paint);
        }
        if ("bottom".equals(borderPosition)) {
            // The bottom line sits at height - 1 so that it falls inside the view's bounds. Both
            // lines run from linePaddingLeft to width - linePaddingRight.
            canvas.drawLine(linePaddingLeft, this.getHeight() - 1,
                    this.getWidth() - this.linePaddingRight,
                    this.getHeight() - 1, paint);

        } else if ("both".equals(borderPosition)) {
            canvas.drawLine(linePaddingLeft, 0, this.getWidth()
                    - this.linePaddingRight, 0, paint);
            canvas.drawLine(linePaddingLeft, this.getHeight() - 1,
                    this.getWidth() - this.linePaddingRight,
                    this.getHeight() - 1, paint);
        }
        canvas.restore();
    }

    /**
     * 函数名称 : requestFocuse 函数描述 : 输入框请求焦点
     */
    public void requestFocuse() {
        this.editText.requestFocus();
    }

    /**
     * 函数名称 : setENTextStyle 函数描述 : 设置默认字体并以黑点显示密码
     * 返回值 : void
     */
    public void setENTextStyle() {
        editText.setTypeface(Typeface.DEFAULT);
        // Switches to the default typeface and masks the text as password dots.
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * 函数名称 : setEditChangedListener 函数描述 : 添加输入框内容变化监听 参数说明 : @param textWatcher
     * 返回值 : void
     */
    public void setEditChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * 函数名称 : setEditFilter 函数描述 : 设置输入框的过滤器 参数说明 : @param inputFil 返回值 : void
     */
    public void setEditFilter(InputFilter[] inputFil) {
        // setFilters replaces every filter on the field, including one installed by setPasType,
        // and the reverse holds too.
        editText.setFilters(inputFil);
    }

    /**
     * 函数名称 : setEditHint
     *  函数描述 : 设置输入框的提示文字 参数说明 : @param strNotice 返回值 : void
     */
    public void setEditHint(String strNotice) {
        this.editText.setHint(strNotice);

    }

    /**
     *  函数名称 : setEditInputType 方法功能描述 : 设置输入框的内容类型 参数说明 : @param inputType 返回值 :
     *  void
     */
    public void setEditInputType(int inputType) {
        this.editText.setInputType(inputType);
    }

    /**
     * 函数名称 : setEditMaxLength 函数描述 : 限制输入框的最大长度 参数说明 : @param editMaxLength 返回值 : void
     */
    public void setEditMaxLength(int editMaxLength) {
        // Lengths of zero or less are ignored. Each call adds one more watcher, because
        // addTextChangedListener keeps the watchers added before.
        if (editMaxLength > 0) {
            LengthLimitWatcher lengthLimitWatcher = new LengthLimitWatcher(
                    editText, editMaxLength, getContext());
            editText.addTextChangedListener(lengthLimitWatcher);
        }
    }

    /**
     * 函数名称 : setEditSelection 函数描述 : 设置光标的位置 参数说明 : @param strLength 返回值 : void
     */
    public void setEditSelection(int strLength) {
        editText.setSelection(strLength);
    }

    /**
     * 函数名称 : setError 函数描述 : 设置错误提示内容 参数说明 : @param strNotice 返回值 : void
     */
    public void setError(String strNotice) {
        this.editText.setError(strNotice);
    }

    /**
     * 函数名称 : setEtInputBoxShow
     *  函数描述 : 密码的显示和隐藏 参数说明 : @param isShow 返回值 : void
     */
    public void setEtInputBoxShow(boolean isShow) {
        if (isShow) {
            // HideReturnsTransformationMethod shows the text in plain form; false masks it as
            // password dots again.
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 函数名称 : setLeftIcon 函数描述 : 设置左边icon的内容 参数说明 : @param leftIcon 左边Icon资源 返回值 :
     * void
     */
    public void setLeftIcon(int leftIcon) {
        leftIconView.setText(leftIcon);
    }

    /**
     * 函数名称 : setPasType 函数描述 : 设置密码框的输入过滤 返回值 : void
     */
    public void setPasType() {
        if (editText != null) {
            // Replaces any existing filters with the ASCII-only filter.
            editText.setFilters(this.createAsciiOnlyFilters());
        }
    }

    /**
     * 函数名称 : setRightIconVisiable 函数描述 : 控制右边的图标 参数说明 : @param visible 返回值 : void
     */
    public void setRightIconVisiable(boolean visible) {
        rightIconView
                .setVisibility(visible == true ? View.VISIBLE : View.GONE);
    }

    /**
     * 函数名称 : setRightImageSelected 函数描述 : 设置右边图标开关 参数说明 : @param value 返回值
     *  : void
     */
    public void setRightImageSelected(boolean value) {
        rightImageLayout.setSelected(value);
    }

    /**
     * 函数名称 : setRightImageVisible 函数描述 : 对右边图标进行显示和隐藏的设置
     * 参数说明 : @param visible 返回值 : void
     */
    public void setRightImageVisible(int visible) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE.
        rightImageLayout.setVisibility(visible);
    }

    /**
     * 函数名称 : setText 函数描述 : 设置输入框的内容 参数说明 : @param textId 返回值 : void
     */
    public void setText(int textId) {
        // textId is a string resource id, not a number to display.
        editText.setText(textId);
    }

    /**
     * 函数名称 : setText 函数描述 : 设置输入框的内容 参数说明 : @param text 返回值 : void
     */
    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Called when the right icon is clicked, if a listener is set.
     */
    public interface OnRightIconClickListener {
        void onRightIconClicked();
    }

    /**
     * Called when the right image layout is clicked. The selected flag is not toggled here.
     */
    public interface OnRightImageClickListener {

        void onRightImageClicked();
    }

}
