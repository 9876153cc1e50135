/*
 * Shows one dietary advice entry as a column of tappable category labels. onAttach keeps the host
 * activity, which onCreate needs in order to pick the UserFoodAdvice at the "index" argument from
 * that activity's data list. onCreateView then adds one TextView per content entry. Tapping a
 * label loads every stored bean of that category through StorageDao and writes the list to the
 * log.
 */
package com.mirelor.task.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.task.act.DietaryGuidelinesActivity;
import com.mirelor.task.bean.UserFoodAdvice;

import java.util.ArrayList;
import java.util.List;

import app.data.query.StorageDao;

public class DietSuggestDetailsFragment extends DNUFragmentBase {
    private static final String TAG = "DietSuggestDetailsFragment";

    private LinearLayout contentContainer;
    private DietaryGuidelinesActivity dietaryActivity;
    private int adviceIndex;
    private UserFoodAdvice foodAdvice;
    private AppContext appContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is hosted by any other activity; onCreate
        // relies on this field, and Android calls onAttach before onCreate.
        dietaryActivity = (DietaryGuidelinesActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (AppContext) getActivity().getApplicationContext();
        // getInt returns 0 when the "index" key is absent, so the first advice entry would be
        // shown; the value must lie within the activity's data list or get() throws.
        adviceIndex = getArguments().getInt("index");
        foodAdvice = (UserFoodAdvice) dietaryActivity.getDatas().get(adviceIndex);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are ignored, and the
        // view is not attached here because the framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.task_food_advice_content, null);
        contentContainer = view.findViewById(R.id.content_container);

        List<UserFoodAdvice.ContentBean> content = foodAdvice.getContent();
        // One params object is shared by every label; this works because each label uses the same
        // wrap-content size and top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float, so a 20dp margin on a 3x screen becomes 60.0 and
        // then the int 60.
        params.topMargin = (int) getResources().getDimension(R.dimen.dp20);
        for (int i = 0;i < content.size();i++) {
            UserFoodAdvice.ContentBean bean = content.get(i);
            final TextView textView = new TextView(getActivity());
            textView.setLayoutParams(params);
            textView.setText(bean.getParent_class());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category is read back from the label text, so it is the entry's parent
                    // class string set above.
                    String category = textView.getText().toString();
                    ArrayList foodList = StorageDao.getInstance(getActivity()).getALLBeansByClass(category);
                    Log.e(TAG, "onClick: " + foodList.toString());
                }
            });
            contentContainer.addView(textView);
        }

        return view;
    }
}
