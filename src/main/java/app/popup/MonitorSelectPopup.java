/*
 * Shows a dropdown of up to seven selectable monitor entries, each tagged with its position from 0
 * to 6. showAsDropDown highlights the current choice before showing the popup, and a click moves
 * the highlight, reports the tag to the registered MonitorSelectListener and closes the popup.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;

import com.mirelor.R;

public class MonitorSelectPopup extends PopupWindow implements View.OnTouchListener {

    private MonitorSelectListener listener;

    private ArrayList<View> monitorViews;

    public MonitorSelectPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_monitor_select, null),
                context.getResources().getDimensionPixelSize(R.dimen.monitor_popup_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background drawable together with outside touch lets taps outside the popup dismiss
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        monitorViews = new ArrayList<>();
        int[] viewIds = {
                R.id.popup_monitor_selected_1,
                R.id.popup_monitor_selected_2,
                R.id.popup_monitor_selected_3,
                R.id.popup_monitor_selected_4,
                R.id.popup_monitor_selected_5,
                R.id.popup_monitor_selected_6,
                R.id.popup_monitor_selected_7
        };

        int[] tagArr = {0, 1, 2, 3, 4, 5, 6};
        int tagIndex = 0;
        // tagIndex advances even when a view is absent, so each tag still matches its id's
        // position in viewIds.
        for(int viewId : viewIds) {
            View monitorView = getContentView().findViewById(viewId);
            if(monitorView != null) {
                // itemClickListener is set by a field initializer, which runs before this
                // constructor body, so it is already non-null here.
                monitorView.setOnClickListener(itemClickListener);
                monitorView.setTag(tagArr[tagIndex]);
                monitorViews.add(monitorView);
            }
            tagIndex++;
        }

    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isShowing()) {
            dismiss();
        }
        // Consumes every touch event, not only the ACTION_UP that triggers dismissal.
        return true;
    }

    public void setMonitorSelectListener(MonitorSelectListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View anchor, int selectedMonitor) {
        // For example, selectedMonitor 2 selects the view tagged 2 and clears the others, while a
        // value outside 0 to 6 leaves none selected.
        for(View v : monitorViews) {
            int tag = (int) v.getTag();
            if(tag == selectedMonitor) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
        showAsDropDown(anchor, 0, 0);
    }

    // 点击事件
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            for(View v : monitorViews) {
                v.setSelected(false);
            }
            view.setSelected(true);

            // The listener is optional; without one, a click still updates the selection and
            // dismisses the popup.
            if(listener != null) {
                listener.onMonitorSelect((int) view.getTag());
            }

            dismiss();
        }
    };

    public interface MonitorSelectListener {

        void onMonitorSelect(int monitorNumber);
    }
}
