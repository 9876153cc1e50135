/*
 * Uric-acid entry field with a dashboard gauge. As the user types, the TextWatcher limits
 * decimals, converts the entry with DataCommon.convertUAToMMOLValue, moves the gauge, applies
 * upper and lower limits and reports the converted value to the InputListener. The display unit is
 * read once when the view is built, so the field's text is in that unit, while the gauge and the
 * listener get converted values. Text set in code through setUaValue runs through the same watcher
 * and so also reaches the listener.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.UAValueDashboardView;
import com.mirelor.data.common.DataCommon;
import com.mirelor.renbevex.db.model.UricAcidUnit;

public class DNUUADataValueView extends FrameLayout {

    private EditText valueEditText;
    private TextView unitText;
    private UAValueDashboardView dashboardView;
    private TextView titleDescView;

    private UricAcidUnit unit;
    private InputListener inputListener;

    /**
     * Last converted value. It is set to 0 when the text becomes empty and is reported unchanged
     * whenever the final text cannot be parsed.
     */
    private float mmolValue = 0;

    public DNUUADataValueView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DNUUADataValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DNUUADataValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_dn_uadata_value, this);
        valueEditText = (EditText) findViewById(R.id.txtInputValue);
        unitText = (TextView) findViewById(R.id.txtUnit);
        dashboardView = (UAValueDashboardView) findViewById(R.id.uaValueDashExampleView);
        titleDescView = (TextView) findViewById(R.id.ua_title_desc);
        // Read only here, so a later change of DataCommon's unit is not seen until the view is
        // built again.
        unit = DataCommon.getDataUAUnit(context);

        valueEditText.addTextChangedListener(textWatcher);
    }


    public void setEditEnable(boolean e){
        valueEditText.setFocusable(e);
        valueEditText.setFocusableInTouchMode(e);
    }

    public void setUaTitleDescHide() {
        titleDescView.setVisibility(View.GONE);
    }

    public void setUaTitleDescShow() {
        titleDescView.setVisibility(View.VISIBLE);
    }


    public void beginEdit() {
        // Focus is requested 300 ms later on the UI thread, and it takes effect only while
        // setEditEnable has left the field focusable.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                valueEditText.requestFocus();
            }
        }, 300);
    }

    public EditText getValueTextView() {
        return valueEditText;
    }


    public void setBGColor(int color) {
        dashboardView.setBackGroundColor(color);
    }

    public void setNormalRange(final float startL, final float endV) {
        dashboardView.setNormalRange(startL, endV);
    }

    public void setOnEditTextInputListener(InputListener listener) {
        inputListener = listener;
    }

    public void setUaValue(float ua) {
        // setText runs the watcher synchronously, so the listener hears about this value; the next
        // line then overwrites the gauge value the watcher set.
        String s = DataCommon.formatUaDataValue(getContext(), ua);
        valueEditText.setText(s);
        dashboardView.setValue(ua);
    }

    public void setUnit(String unitStr) {
        unitText.setText(unitStr);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        private CharSequence previousText;
        private int index_start;
        private int index_end;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            previousText = charSequence;
            String vs = charSequence.toString();
            if ("".equals(vs)) {
                mmolValue = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {

                float mgValue2;


                // The selection is read before any edit so the rejected character can be removed
                // by its position.
                index_start = valueEditText.getSelectionStart();
                index_end = valueEditText.getSelectionEnd();


                String text = editable.toString().trim();


                // at most two digits after the decimal point
                boolean fildError = false;
                // The substring keeps the dot, so more than 3 characters means more than two
                // decimals, e.g. "1.234" gives ".234". A leading "." (index 0) is checked the same
                // way; a lone "." is handled in the NumberFormatException branch.
                if (text != null && text.indexOf('.') >= 0) {
                    String textAftPoint = text.substring(text.indexOf('.'));

                    if (textAftPoint.length() > 3) {
                        fildError = true;
                    }
                }
                if (fildError) {
                    // Removes the character just before the cursor, which is the one that made a
                    // third decimal. setTextKeepState then runs the watcher again on the shortened
                    // text.
                    editable.delete(index_start - 1, index_end);
                    valueEditText.setTextKeepState(editable);
                } else {
                    float litre;
                    String litreStr;
                    float limitMgValue2, limitHigh;
                    try {
                        litre = Float.parseFloat(text);

                        mgValue2 = DataCommon.convertUAToMMOLValue(getContext(), litre);
                        dashboardView.setValue(mgValue2);

                        // clamp the input to the upper limit, otherwise apply the unit's lower limit
                        limitHigh = 1188.0f;
                        // The limit is compared after conversion, but the replacement text is 1188
                        // formatted in the display unit. Replacing only when the text differs
                        // keeps the rewrite from re-entering this branch again and again.
                        if (Float.compare(mgValue2, limitHigh) > 0) {
                            litreStr = DataCommon.formatDataUAValueNoHL(getContext(), 1188.0f);
                            if (!text.contentEquals(litreStr)) {
                                editable.replace(0, editable.length(), litreStr);
                                valueEditText.setTextKeepState(editable);
                            }
                            text = litreStr;
                            mgValue2 = limitHigh;
                        } else if (unit == UricAcidUnit.MG && text.length() > 0) {
                            limitMgValue2 = Float.parseFloat(DataCommon.formatDataUAValueNoHL(getContext(), 2.0f));
                            if (litre < limitMgValue2) {
                                litreStr = String.valueOf(limitMgValue2);
                                mgValue2 = limitMgValue2;
                                text = litreStr;
                            }
                        } else if (unit == UricAcidUnit.MOLE
                                && text.length() > 0
                                &&
                                Float.parseFloat(text) == Integer.parseInt(DataCommon.formatDataUAValueNoHL(getContext(), 2.0f))
                        ) {
                            mgValue2 = 2.0f;
                        }
                        mmolValue = mgValue2;
                    } catch (NumberFormatException e) {
                        // Unparsable text, such as an empty field or a lone dot, sets the gauge to
                        // zero. A lone dot is replaced by 2, which runs the watcher again as a
                        // number.
                        dashboardView.setValue(0);
                        if (text != null && ".".equals(text)) {
                            text = "2";
                            editable.replace(0, editable.length(), text);
                            valueEditText.setTextKeepState(editable);
                        }
                    }
                    // Recomputed from the final text, which includes the replacements and the lower
                    // limit above. Unparsable text reports the last stored value (0 after emptying).
                    if (inputListener != null) {
                        try {
                            float litre2 = Float.parseFloat(text);
                            mmolValue = DataCommon.convertUAToMMOLValue(getContext(), litre2);
                            inputListener.onEditTextInput(mmolValue);
                        } catch (Exception e) {
                            inputListener.onEditTextInput(mmolValue);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Receives the converted value, not the number as typed.
     */
    public interface InputListener {
        void onEditTextInput(float val);
    }
}
