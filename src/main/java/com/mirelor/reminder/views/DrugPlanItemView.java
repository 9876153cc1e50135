/*
 * A list row that inflates a two-text layout and shows a name and a value in it. The
 * three-argument constructor sets both texts, while the XML constructor only inflates and leaves
 * the texts as the layout defines them.
 */
package com.mirelor.reminder.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

public class DrugPlanItemView extends LinearLayout {
    private TextView nameView;
    private TextView valueView;

    public DrugPlanItemView(Context context, String name, String value) {
        super(context);
        initView(context);
        nameView.setText(name);
        valueView.setText(value);
    }

    public DrugPlanItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the returned view is this layout itself and the two lookups
        // search its new children; both constructors run this before any text is set.
        View view = LayoutInflater.from(context).inflate(R.layout.item_usually_drug, this, true);
        nameView = (TextView) view.findViewById(R.id.common_drug_name_tv);
        valueView = (TextView) view.findViewById(R.id.common_drug_unit_tv);
    }
}
