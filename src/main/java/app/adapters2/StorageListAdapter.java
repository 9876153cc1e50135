/*
 * Binds storage items into list rows whose look and behavior depend on a mode string. In drug-type
 * modes each row has an editable amount with a unit suffix; in the sport mode a row shows an image
 * and a read-only value. Tapping a row either opens a choice dialog (sport) or focuses the amount
 * field (drug). When that field loses focus, the amount is written back into the bean, the bean is
 * marked selected or unselected, and the change is reported to the hosting tab activity through
 * setRedNum. The row icon opens a detail screen for custom items (negative did) and otherwise
 * hands the cleared bean to the RemoveListener. Long-pressing a custom item offers to delete it
 * from the database and from the list.
 */
package app.adapters2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.CommonUtils;
import app.study.SourceTypes;
import app.net.RequestClientProvider;
import app.photopicker.PhotoBitmapUtils;
import app.data.query.StorageDao;
import app.http.HttpConstants;
import app.navigation.ActivityNavigator;

import com.mirelor.R;
import com.mirelor.common.ui.DecimalFocusListener;
import com.mirelor.common.ui.DecimalInputWatcher;
import com.mirelor.common.ui.SelectionChangedListener;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.NoteContentEditText;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.StorageChoiceDialog2;
import com.mirelor.study.act.TabHostActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class StorageListAdapter extends BaseAdapter {

    private ArrayList<StorageBean> beans;
    private Activity activity;
    private Resources resources;
    /**
     * This is set only when the activity is a TabHostActivity; otherwise it stays null.
     */
    private TabHostActivity tabHost;
    /**
     * Reassigned on every getView call, so after binding it refers to the most recently bound row.
     * loadImage3 reads it, and the focus-lost callback looks up its bean again by position rather
     * than trusting this field.
     */
    private StorageBean currentBean; // 当前使用的StorageBean对象
    private String mode; // 标识来源
    /**
     * Assigned only for drug-type modes; in other modes it stays null or keeps an earlier value.
     */
    private String unitSuffix; // 根据mode加载的后缀

    public StorageListAdapter(Activity activity, ArrayList<StorageBean> beans,
            String mode) {
        this.activity = activity;
        if (activity instanceof TabHostActivity)
            tabHost = (TabHostActivity) activity;
        resources = activity.getResources();
        if (beans != null) {
            this.beans = beans;
        } else {
            this.beans = new ArrayList<>();
        }
        this.mode = mode;
        // The dose string is used for "from_add_drug" and "from_add_ua"; every other drug-type
        // mode gets the mmol unit string.
        if (SourceTypes.isDrugType(mode)) {
            unitSuffix = this.activity.getResources().getString(
                    mode.equals("from_add_drug") || mode.equals("from_add_ua") ? R.string.drugs_edit_dose1 : R.string.units_mmol);
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int location) {
        return beans.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.data_storage_list_item, parent, false);
            holder.iconView = (IconTextView) convertView.findViewById(R.id.tv_clear);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.valueView = (TextView) convertView
                    .findViewById(R.id.tv_renbevex_editext);
            holder.dosageLayout = (LinearLayout) convertView
                    .findViewById(R.id.data_ll_dosage);
            holder.selectLayout = (LinearLayout) convertView
                    .findViewById(R.id.data_ll_select);
            holder.imageView = (RoundCornerImageView) convertView
                    .findViewById(R.id.data_listitem_image);
            holder.inputView = (NoteContentEditText) convertView
                    .findViewById(R.id.ll_dosage_content);
            holder.bottomLine = convertView.findViewById(R.id.data_listitem_bottomline);
            // The dosage layout is hidden at inflation, and nothing in this adapter shows it
            // again.
            holder.dosageLayout.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        final ItemHolder holderCopy = holder;
        // Only the last row hides its divider. For example, with 5 beans, position 4 has no bottom
        // line.
        if (position == beans.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        final View rowView = convertView; 
        currentBean = beans.get(position);
        holder.inputView.setTag(currentBean); // 用以识别这一个EditText的归属(哪一个StorageBean)
        holder.nameView.setText(currentBean.getGeneralname());
        
        // 根据来源的变化，UI也不相同
        if (SourceTypes.isDrugType(mode)) {
            holder.imageView.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.GONE);
            holder.inputView.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(currentBean.getValue())) {
                // The suffix appended here is also given to the watcher, the selection listener
                // and the focus listener. The focus-lost handler strips it again before storing
                // the amount.
                holder.inputView.setText(currentBean.getValue() + unitSuffix);
            } else {
                holder.inputView.setText("");
            }
            holder.inputView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // On Enter key-down, focus moves to the row's select layout to pull it off the
                    // field, and message 1 is posted with the input view to the activity's
                    // handler. Returning true consumes the key. Enter key-up and all other keys
                    // are passed on.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            rowView.findViewById(R.id.data_ll_select)
                                    .requestFocus();
                            ((BaseBaseActivity) activity)
                                    .getmHandler()
                                    .obtainMessage(
                                            1,
                                            holderCopy.inputView).sendToTarget();
                            return true;
                        }
                    }
                    return false;
                }
            });
            
            NoteContentEditText inputView = holder.inputView;
            // A recycled view still holds the watcher from its previous binding. Without removing
            // it, watchers would pile up and each edit would be handled once per earlier binding.
            if (holder.decimalWatcher != null) {
                inputView.removeTextChangedListener(holder.decimalWatcher);
            }
            // The watcher is kept in the holder so the next binding of this view can detach it. It
            // receives the same 0.1 and 99.9 values as the focus listener.
            holder.decimalWatcher = new DecimalInputWatcher(inputView, unitSuffix, 0.1f, 99.9f, 1);
            inputView.addTextChangedListener(holder.decimalWatcher);

            NoteContentEditText selectionView = holder.inputView;
            selectionView.setOnSelectionChanged(new SelectionChangedListener(
                    selectionView, unitSuffix));
            
            holder.inputView.setOnFocusChangeListener(new DecimalFocusListener(unitSuffix, 0.1f, 99.9f, true,
                    new DecimalFocusListener.FocusGainCallback() {
                        @Override
                        public void deal(EditText v, Object tag) {
                            // 小米要加代码
                            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                                v.setFocusable(true);
                                v.setFocusableInTouchMode(true);
                                v.requestFocus();
                                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(v, 0);
                            }
                            holderCopy.iconView.setVisibility(View.INVISIBLE);
                        }
                    }, new DecimalFocusListener.FocusLostCallback() {
                        @Override
                        public void deal(EditText v, Object tag) {
                            // An emptied field unselects the bean, stores "0" as its value and
                            // reports the deselection. Custom items (negative did) get the plus
                            // icon back; other items hide the icon.
                            if (v.getText().length() == 0) {
                                currentBean = (StorageBean) getItem(position);
                                currentBean.setIsSelected(false);
                                currentBean.setValue("0");
                                tabHost.setRedNum(currentBean, mode,
                                        currentBean.isSelected());

                                // 自定义项显示添加图标
                                if (currentBean.getDid() < 0) {
                                    holderCopy.iconView.setVisibility(View.VISIBLE);
                                    holderCopy.iconView.setText(activity.getResources()
                                            .getText(R.string.icon_font_plus));
                                } else {
                                    holderCopy.iconView.setVisibility(View.INVISIBLE);
                                }

                                holderCopy.nameView.setTextColor(activity
                                        .getResources().getColor(
                                                R.color.color_shadeblack));
                                return;
                            }
                            StorageBean inputBean = (StorageBean) getItem(position);
                            // The suffix is removed before storing. For example, if the suffix
                            // were "mg", "2.5mg" would be stored as "2.5".
                            String dosageInputStr = v.getText().toString()
                                    .replace(unitSuffix, "");
                            // Only an amount that StringUtils.isNull accepts as present marks the
                            // bean selected, shows the check icon and highlights the name.
                            // Otherwise the bean is left as it was.
                            if (!StringUtils.isNull(dosageInputStr)) {
                                inputBean.setValue(dosageInputStr);
                                inputBean.setIsSelected(true);
                                tabHost.setRedNum(inputBean, mode,
                                        inputBean.isSelected());

                                holderCopy.iconView.setVisibility(View.VISIBLE);
                                holderCopy.iconView.setText(activity.getResources()
                                        .getText(R.string.icon_font_xuanzhong));

                                holderCopy.nameView.setTextColor(resources
                                        .getColor(R.color.color_cyan6));
                            }
                        }
                    }));
            // 如果为选择运动
        } else if ("from_add_sport".equals(mode)) {
            // Sport rows replace the general name set above with the item's name.
            holder.nameView.setText(currentBean.getName());
            
            loadImage3(holder);
            
            holder.inputView.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.VISIBLE);
            // 如果value为空就设置值为0
            if (StringUtils.isNull(currentBean.getValue())) {
                currentBean.setValue(String.valueOf(0));
            }
            holder.valueView.setText(currentBean.getValue() + currentBean.getUnit());
        }
        
        // Shared tail for every mode. Unselected rows hide and clear the value and input views so
        // a recycled view never shows a stale amount, which in drug mode also hides the field just
        // made visible. RowClickListener shows that field again on tap.
        if (currentBean.isSelected()) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setText(activity.getResources().getText(
                    R.string.icon_font_xuanzhong));
            holder.nameView.setTextColor(resources.getColor(R.color.color_cyan6));
        } else {
            holder.nameView.setTextColor(resources.getColor(R.color.color_shadeblack));
            if (currentBean.getDid() < 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setText(activity.getResources().getText(
                        R.string.icon_font_plus));
            } else {
                holder.iconView.setVisibility(View.INVISIBLE);
            }
            holder.valueView.setVisibility(View.GONE);
            holder.inputView.setVisibility(View.GONE);
            holder.inputView.setText("");
            holder.valueView.setText("");
        }
        
        // 点击时如果显示添加图标，则打开其详情界面，否则是删除操作
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's role is read from its current glyph text: the plus glyph opens the
                // detail screen, and any other glyph clears the selection.
                if (activity.getResources().getText(R.string.icon_font_plus)
                        .equals(holderCopy.iconView.getText().toString())) {
                    openDetail(beans.get(position));
                } else {
                    resetBean(beans.get(position));
                }
            }
        });
        // A new listener is attached on each binding, so it always carries this row's input view
        // and position.
        holder.selectLayout.setOnClickListener(new RowClickListener(holder.inputView, position));
        
        // 自定义项的长按删除事件
        holder.selectLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                tabHost.setRecommendLayoutInVisible();
                final StorageBean selected = (StorageBean) beans.get(position);
                // Only custom items (negative did) can be deleted. The long click is consumed
                // either way, so no ordinary click follows it.
                if (selected.getDid() < 0) {
                    CommonUtils.showTwoButtonDialog(activity,
                            activity.getString(R.string.sure_to_delete_menu),
                            new CommonUtils.RightButtonListener() {
                                @Override
                                public void onRightButtonClick(View view) {
                                    // The in-memory list and the tab badge change only if the
                                    // database delete reports at least one row removed.
                                    if (StorageDao.getInstance(activity)
                                            .deleteStorageBeanById(
                                                    selected.getDid()) > 0) {
                                        beans.remove(selected);
                                        notifyDataSetChanged();
                                        tabHost.setRedNum(selected, mode, false);
                                    }
                                }
                            });
                }
                return true;
            }
        });
        return convertView;
    }

    public ArrayList<StorageBean> getmList() {
        return beans;
    }

    /**
     * While this is null, resetBean does nothing at all, and the bean's fields are not cleared
     * either.
     */
    private RemoveListener removeListener;

    /**
     * 回调监听器设置
     */
    public void setOnRemoveTListener(RemoveListener l) {
        removeListener = l;
    }

    /**
     * 回调接口,删单条记录清除做标记
     */
    public interface RemoveListener<T> {
        public void onRemoveListener(T t);
    }

    /**
     * Loads a fresh copy of the item from the database by did instead of passing the row's bean.
     * The detail activity is started through the tab host with 5012 given for both numeric
     * arguments and -2 as the bundle position.
     */
    private void openDetail(StorageBean storageBean) {
        Bundle localBundle = new Bundle();
        localBundle.putString("from", mode);
        StorageBean bean = StorageDao.getInstance(activity)
                .queryStorageBeanBySDid(storageBean.getDid());
        localBundle.putParcelable("storageBean", bean);
        localBundle.putInt("position", -2);
        ActivityNavigator.getInstance(activity).showActivityForResult(tabHost,
                5012, 5012, localBundle);
    }

    /**
     * Clears the selection, sport time and value before notifying the listener. The list is not
     * redrawn here.
     */
    private void resetBean(StorageBean storageBean) {
        if (removeListener != null) {
            storageBean.setIsSelected(false);
            storageBean.setSportTime("");
            storageBean.setValue("");
            removeListener.onRemoveListener(storageBean);
        }
    }

    /**
     * 选择项的点击监听
     * 
     */
    private class RowClickListener implements View.OnClickListener {

        // 记录点击的位置以及输入框
        private int position;
        private NoteContentEditText inputView;

        public RowClickListener(NoteContentEditText inputView, int position) {
            this.inputView = inputView;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The recommendation layout is hidden even when the tap is then dropped as a double
            // click.
            tabHost.setRecommendLayoutInVisible();
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            if ("from_add_sport".equals(mode)) {
                StorageBean bean = beans.get(position);
                // Calories and sport time are copied from the stored record only for unselected
                // beans, so a selected bean keeps the values already chosen for it.
                StorageBean saveBean = StorageDao.getInstance(activity).queryStorageBeanBySDid(bean.getDid());
                if (null != saveBean && !bean.isSelected()) {
                    // 此代码只针对运动，
                    // 其他项不需要
                    bean.setCalories(saveBean.getCalories());
                    bean.setSportTime(saveBean.getSportTime());
                }
                MobclickAgent.onEvent(activity, "c41");
                StorageChoiceDialog2 dialog = new StorageChoiceDialog2(
                        activity, bean, mode);
                dialog.setOnChoiceListener(new StorageChoiceDialog2.OnChoiceListener() {
                    @Override
                    public void onChoiceBean(StorageBean bean, String from) {
                        // Once the dialog reports a choice, the badge is updated with the dialog's
                        // mode and the whole list is redrawn to show the new selection state.
                        if (bean != null && tabHost != null) {
                            tabHost.setRedNum(bean, from, bean.isSelected());
                            StorageListAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
                dialog.show();
            } else if (SourceTypes.isDrugType(mode)) {
                // Showing and focusing the field triggers the focus listener's gain branch, which
                // hides the row icon, and the soft keyboard is opened for typing.
                inputView.setVisibility(View.VISIBLE);
                inputView.setFocusable(true);
                inputView.setFocusableInTouchMode(true);
                inputView.requestFocus();
                CommonUtils.showSoftInput(inputView);
            }
        }

    }

    private static class ItemHolder {

        RoundCornerImageView imageView;
        IconTextView iconView;
        TextView nameView;
        TextView valueView;
        LinearLayout dosageLayout;
        LinearLayout selectLayout;
        NoteContentEditText inputView;
        View bottomLine;
        DecimalInputWatcher decimalWatcher;
    }

    /**
     * A null list keeps the current data. The suffix is recomputed only for drug-type modes, so
     * switching to a non-drug mode keeps the previous suffix.
     */
    public void setmListAndFrom(ArrayList<StorageBean> list, String from) {
        if (list != null)
            this.beans = list;
        this.mode = from;
        if (SourceTypes.isDrugType(from)) {
            unitSuffix = activity.getResources().getString(
                    from.equals("from_add_drug") || from.equals("from_add_ua") ? R.string.drugs_edit_dose1 : R.string.units_mmol);
        }
        notifyDataSetChanged();
    }
    
    private void loadImage3(ItemHolder holder) {
        String url = currentBean.getImageurl();
        if (currentBean.getDid() > 0 && !TextUtils.isEmpty(url)) {
            holder.imageView.setVisibility(View.VISIBLE);
            if (url.startsWith(HttpConstants.HTTP) || url.startsWith("http://")) {
                RequestClientProvider.getClient(activity).loadImage(holder.imageView, url, R.drawable.ic_data_default_icon, R.drawable.ic_data_default_icon);
            } else {
                holder.imageView.setImageBitmap(PhotoBitmapUtils.revitionImageSize(url));
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
    }
}
