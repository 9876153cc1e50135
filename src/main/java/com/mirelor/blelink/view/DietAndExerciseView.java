/*
 * Shows a fixed diet-and-exercise panel inside the module frame. The constructor stretches the
 * ll_content container to fill its parent, inflates layout_diet_and_exercise and inserts it at
 * full size. A tap anywhere on that panel shows a long toast; no data is loaded and no state is
 * kept after construction.
 */
package com.mirelor.blelink.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.mirelor.R;
import com.mirelor.common.module.ModFacadeView;

public class DietAndExerciseView extends ModFacadeView {

    public DietAndExerciseView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        LinearLayout linearLayout = findViewById(R.id.ll_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        linearLayout.setLayoutParams(params);

        // Inflating with a null parent drops the root's own layout parameters, which is why viewlp
        // is passed explicitly to insertView below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_diet_and_exercise,null);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("饮食与运动");
            }
        });

        LinearLayout.LayoutParams viewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        insertView(view,viewlp);

        LinearLayout.LayoutParams protitlpara = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        protitlpara.setMargins(-5, -5, -5, -5);
        protitlpara.gravity = Gravity.CENTER;
    }

}
