/*
 * Binds selectable items into list rows, giving the selected item a white background and the
 * others a gray one, with the check icon hidden in every row. It keeps the active application
 * context for the user lookup made when the item carrying the custom label is bound. Each bind
 * writes the current row's views into shared fields.
 */
package app.adapters2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.user.db.bean.User;
import com.mirelor.R;

import java.util.List;

import app.prefs.AppSettings;

public class MealTypeAdapter extends BaseListAdapter<SelectableItem> {

    private ImageView checkIcon;

    private LinearLayout itemLayout;

    private AppContext appContext;

    private PopupWindow popupWindow = null;

    public MealTypeAdapter(Context c, List<SelectableItem> d, int layoutId) {
        super(c, d, layoutId);
        appContext = (AppContext) c.getApplicationContext();
    }

    /**
     * Called once per visible row; the checkIcon and itemLayout fields only ever hold the views of
     * the row bound most recently.
     */
    @Override
    protected void convert(ViewHolder viewHolder, SelectableItem item, int position) {
        viewHolder.setText(R.id.setting_item_text, item.getName());
        checkIcon = (ImageView) viewHolder.getView(R.id.setting_item_check);
        itemLayout = (LinearLayout) viewHolder.getView(R.id.select_item_layout);


        if (item.isSelected()) {
            checkIcon.setVisibility(View.GONE);
            itemLayout.setBackgroundColor(Color.WHITE);
        } else {
            checkIcon.setVisibility(View.GONE);
            itemLayout.setBackgroundColor(context.getResources().getColor(R.color.common_bkg_gray));
        }
        // The custom item checks the active user and the add-guide setting or language before
        // dismissing a showing popup; any other item dismisses it directly.
        if(("自定义".equals(item.getName()))){
            User user = appContext.getActiveUser();
            if(user != null && (AppSettings.getInstance(appContext).getAddGuide(user.getSn())||CommonUtils.isNotChinese(appContext))){
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        }else{
            if(popupWindow!=null&&popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }



    }
}
