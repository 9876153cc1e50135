/*
 * Inflates the OTG guide page and bolds key phrases inside the three guide texts defined in its
 * layout. Each text is copied into a SpannableString. The first occurrence of each phrase is
 * located with indexOf and, if found, covered with a bold StyleSpan. The spannable is then set
 * back on its TextView.
 */
package com.mirelor.settings.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.R;

public class OtgGuideFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otg_guide_layout_new, container, false);
        TextView tvOtgGuide1 = (TextView) view.findViewById(R.id.tv_otg_guide_1);
        TextView tvOtgGuide2 = (TextView) view.findViewById(R.id.tv_otg_guide_2);
        TextView tvOtgGuide3 = (TextView) view.findViewById(R.id.tv_otg_guide_3);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        String guide1 = tvOtgGuide1.getText().toString();
        SpannableString spannableString1 = new SpannableString(guide1);
        // The span ends at start plus the phrase length. This phrase has four characters, so a
        // match at index 10 bolds 10 through 13, with end 14 exclusive. A text without the phrase
        // stays plain.
        int index = guide1.indexOf("保持常亮");
        if (index != -1) {
            spannableString1.setSpan(span, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvOtgGuide1.setText(spannableString1);
        String guide2 = tvOtgGuide2.getText().toString();
        SpannableString spannableString2 = new SpannableString(guide2);
        int index2 = guide2.indexOf("不亮");
        if (index2 != -1) {
            spannableString2.setSpan(new StyleSpan(Typeface.BOLD), index2, index2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A span object marks only one range per string, so setting it again on the same string
        // would move it. Here the shared span marks this phrase, while the other two matches in
        // this text get fresh instances.
        index2 = guide2.indexOf("在“设置”中搜索“OTG”");
        if (index2 != -1) {
            // Taking the length of the literal keeps the end correct for a phrase whose characters
            // are hard to count by eye.
            spannableString2.setSpan(span, index2, index2 + "在“设置”中搜索“OTG”".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        index2 = guide2.indexOf("打开OTG");
        if (index2 != -1) {
            spannableString2.setSpan(new StyleSpan(Typeface.BOLD), index2, index2 + "打开OTG".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvOtgGuide2.setText(spannableString2);
        String guide3 = tvOtgGuide3.getText().toString();
        SpannableString spannableString3 = new SpannableString(guide3);
        // The shared span has not been used on this string yet, so reusing it still adds a
        // separate bold range here.
        int index3 = guide3.indexOf("闪烁");
        if (index3 != -1) {
            spannableString3.setSpan(span, index3, index3 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvOtgGuide3.setText(spannableString3);
        return view;
    }
}
