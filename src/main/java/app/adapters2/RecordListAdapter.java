/*
 * Binds a list of food, sport and drug records to editable rows, each showing a name, a detail
 * line, an editable count or calorie field, an optional thumbnail and a delete icon. getView
 * reuses rows through ViewHolder and rebinds each one by record type. Before it attaches a new
 * text watcher it detaches the one left by the row's previous bind. Typed values are written back
 * into the record objects through the focus listener's callback: drug counts as floats, food and
 * sport calories as ints. Clicks on the delete icon and on the row go to listeners the host sets;
 * read-only mode disables the field and ignores row clicks.
 */
package app.adapters2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.CommonUtils;

import app.net.RequestClientProvider;
import app.photopicker.PhotoBitmapUtils;
import app.study.SourceTypes;
import app.data.query.StorageDao;
import app.http.HttpConstants;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.DecimalFocusListener;
import com.mirelor.common.ui.DecimalFocusListener.FocusLostCallback;
import com.mirelor.common.ui.DecimalInputWatcher;
import com.mirelor.common.ui.SelectionChangedListener;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.NoteContentEditText;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.ENUnit;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FromType;

import java.util.ArrayList;

/**
 * 所添加项目列表
 */
public class RecordListAdapter extends BaseAdapter {
    private LayoutInflater        inflater = null;
    private ArrayList<ModelDataBase> items;
    private OnDeleteListener        deleteListener;            // 删除监听器
    private OnDataOperationItemClickListener operationListener; // 每项的点击监听器
    private Activity                activity;
    /**
     * Shared store used to find a stored image for non-user food (type 1) and for sport (type 2)
     * by the record's name.
     */
    private StorageDao dbHelper;
    private Resources resources;
    /**
     * Detail text built during a bind, such as a gram weight, a unit amount, a step count or
     * minutes.
     */
    private String unitValue;//单位值
    private String itemName;
    /**
     * Set by every bind; it decides drug versus non-drug handling and is passed to the row-click
     * listener.
     */
    private String fromTag;
    private boolean readOnly;//只读标识
    /**
     * Calorie value written into the count field for food and sport rows.
     */
    private int caloric;
    private String unitString = "";
    /**
     * When true, rows bound afterwards have their count field disabled even when the adapter is
     * editable.
     */
    private boolean change = false;

    /**
     * 构造适配器
     */
    public RecordListAdapter(Activity activity, ArrayList<ModelDataBase> items, DataAction action, boolean readOnly) {
        // Starting value only; the first bind overwrites it.
        this.fromTag = "from_familiar_food";
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
        this.readOnly = readOnly;
        dbHelper = StorageDao.getInstance(activity);
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    /**
     * Cached on each row view through setTag so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView nameText;        //标题text
        TextView detailText;        //具体描述信息
        IconTextView deleteIcon;        //删除按钮
        TextView unitText;//单位
        NoteContentEditText countEdit;
        RelativeLayout rowLayout;
        RoundCornerImageView thumbnail;        //食物缩略图
        LinearLayout sportLayout;
        /**
         * Copy of the name view's original margins and height, restored for non-drug rows after a
         * drug row has zeroed them.
         */
        ViewGroup.MarginLayoutParams nameParams;
        /**
         * Kept so the next bind of this row can remove the watcher before attaching another.
         */
        DecimalInputWatcher countWatcher;
    }

    /**
     * Always makes the view visible; a null or empty url only shows the placeholder.
     */
    private void loadThumbnail(ImageView imageView, String url) {
        // Shown on every call: with no url it shows the placeholder.
        imageView.setVisibility(View.VISIBLE);
        if (StringUtils.isNull(url)) {
            imageView.setImageResource(R.drawable.thumbnail_bg);
            return;
        }
        // Resets to the placeholder unless the view's tag already equals this url.
        if (!url.equals((String) imageView.getTag())) {
            imageView.setImageResource(R.drawable.thumbnail_bg);
        }
        // Remote urls go to the request client, with the placeholder used for both loading and
        // error; anything else is treated as a local path and decoded directly.
        if (url.startsWith(HttpConstants.HTTP) || url.startsWith("http://")) {
            app.net.RequestClientProvider.getClient(activity)
                    .loadImage(imageView, url,
                            R.drawable.thumbnail_bg, R.drawable.thumbnail_bg);
            return;
        } else {//本地
            imageView.setImageBitmap(PhotoBitmapUtils.revitionImageSize(url));
        }

    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from each record's hashCode rather than its position.
        return items.get(i).hashCode();
    }

    /**
     * 获取列表数据
     *
     * @return ModelDataBase的列表
     */
    public ArrayList<ModelDataBase> getList() {
        // Returns the backing list itself, so changes made through it are seen by the adapter.
        return items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;

        if (convertView == null) {
            holder = new ViewHolder();
            // readOnly never changes after construction, so the delete icon's visibility is set
            // only when the row is first created.
            rowView = inflater.inflate(R.layout.add_item_listitem, null);

            holder.nameText = (TextView) rowView.findViewById(R.id.name);
            // Copied before any bind changes the params, so it always holds the layout's own
            // values.
            holder.nameParams = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) holder.nameText.getLayoutParams());
            holder.detailText = (TextView) rowView.findViewById(R.id.detail);
            holder.unitText = (TextView) rowView.findViewById(R.id.unit);
            holder.countEdit = (NoteContentEditText) rowView.findViewById(R.id.count);
            holder.deleteIcon = (IconTextView) rowView.findViewById(R.id.delete_icon);
            holder.thumbnail = (RoundCornerImageView) rowView.findViewById(R.id.thumbnail);
            holder.rowLayout = (RelativeLayout) rowView.findViewById(R.id.item_row_content_layout);
            if (readOnly) {
                holder.deleteIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }

            holder.sportLayout = (LinearLayout) rowView.findViewById(R.id.sport_layout);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Undoes what the previous bind of a recycled row may have changed: a hidden unit, a
        // disabled field and an attached watcher.
        holder.unitText.setVisibility(View.VISIBLE);
        holder.countEdit.setEnabled(true);
        if (holder.countWatcher != null) {
            // Removed before the setText calls below, so the old watcher does not react to this
            // row's new text.
            holder.countEdit.removeTextChangedListener(holder.countWatcher);
            holder.countWatcher = null;
        }
        final ModelDataBase item = items.get(position);
        // Refreshed on every bind; the sport branch reads strings from it.
        resources = activity.getResources();
        if (item instanceof ModelDrug) {    //如果是药物
            holder.detailText.setVisibility(View.GONE);
            // Drug rows hide the detail line and let the name fill the row height with no margins.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.nameText.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ModelDrug dr = (ModelDrug) item;
            itemName = dr.getName();
            // Insulin and GLP-1 drugs get their own tag; every other drug type is tagged as an
            // oral drug.
            if (dr.getDrugType() == DrugType.Insulin || dr.getDrugType() == DrugType.Glp_1) {    //设置类型，便于区分是哪个列表
                fromTag = "from_add_insulin";
            } else {
                fromTag = "from_add_drug";//药物（口服药）
            }
            unitString = dr.getDrugType().getResUnitString(activity);//单位字符串
            // Drug rows show the dose count in the field, not calories.
            holder.countEdit.setText(String.valueOf(dr.getCount()));
            holder.unitText.setText(unitString);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.nameText.getLayoutParams();
            // Restores the original name margins and height, since this recycled row may last have
            // shown a drug.
            params.setMargins(holder.nameParams.leftMargin, holder.nameParams.topMargin, holder.nameParams.rightMargin, holder.nameParams.bottomMargin);
            params.height = holder.nameParams.height;
            holder.nameText.setLayoutParams(params);
            if (item instanceof ModelFood) {//食物
                ModelFood mf = (ModelFood) item;
                // User-added food uses its own picture. Other food uses the stored image found by
                // name; if none is stored but the food has a picture, only the placeholder is
                // shown.
                if (mf.getFromType() == FromType.User) {//用户添加食物
                    loadThumbnail(holder.thumbnail, mf.getPic());
                } else {
                    StorageBean bean = dbHelper.queryStorageBeanBySName(mf.getName(), 1);
                    if (bean != null) {
                        loadThumbnail(holder.thumbnail, bean.getImageurl());
                    } else if (!TextUtils.isEmpty(mf.getPic())) {
                        loadThumbnail(holder.thumbnail, null);
                    }
                }

                // Weight wins over unit: a weight of 150.7 is cast to int and gives "150" followed
                // by the gram string.
                if (mf.getWeight() > 0) {
                    // 重量大于零，显示重量
                    unitValue = ((int) mf.getWeight()) + this.activity.getResources().getString(R.string.unit_weight_gram);
                } else {// 按单位显示
                    // A value of zero or less gives an empty detail. With the "one" or gram unit
                    // the value is cast to int (2.5 becomes "2"); any other unit keeps the float
                    // text (2.5 stays "2.5").
                    if (mf.getValue() <= 0) {
                        unitValue = "";
                    } else if (activity.getString(R.string.one).equals(mf.getUnit()) || activity.getString(R.string.unit_weight_gram).equals(mf.getUnit())) {
                        unitValue = ((int) mf.getValue())
                                + this.activity
                                .getString(ENUnit.getUnitByName(mf.getUnit()).getResId());
                    } else {
                        unitValue = (mf.getValue())
                                + this.activity
                                .getString(ENUnit.getUnitByName(mf.getUnit()).getResId());
                    }
                }
                itemName = mf.getName();
                if (StringUtils.isNull(itemName)) {
                    itemName = "美食照片";//如果名字为空，显示默认名字
                }
                fromTag = "from_add_familiar_food";  //设置类型，便于区分是哪个列表
                caloric = mf.getCaloric();
            } else if (item instanceof ModelSport) {
                //如果是运动
                holder.sportLayout.setVisibility(View.VISIBLE);
                ModelSport ms = (ModelSport) item;
                // Sport images are looked up with type 2; if none is stored, the thumbnail is not
                // touched.
                StorageBean bean = dbHelper.queryStorageBeanBySName(ms.getName(), 2);
                if (bean != null) {
                    loadThumbnail(holder.thumbnail, bean.getImageurl());
                }
                itemName = ms.getName();
                // Walk-based sport shows the duration as steps and locks the field; other sport
                // shows minutes.
                if(ms.getIsFromWalk()){
                    unitValue = ms.getDuration() + resources.getString(R.string.step);//设置单位值
                    holder.countEdit.setEnabled(false);
                }else{
                    unitValue = ms.getDuration() + resources.getString(R.string.stat_minute);//设置单位值
                }
                fromTag = "from_add_sport";  //设置类型，便于区分是哪个列表
                caloric = ms.getCaloric();
            }
            holder.countEdit.setTextColor(Color.BLACK);
            holder.countEdit.setVisibility(View.VISIBLE);
            // Food and sport rows show calories in the editable field.
            holder.countEdit.setText(String.valueOf(caloric));
            // 判断是否是饮食的项
            if (SourceTypes.isFoodType(fromTag) && StringUtils.isNull(unitValue) && caloric == 0) {
                holder.countEdit.setVisibility(View.GONE);
                holder.detailText.setVisibility(View.GONE);
                holder.unitText.setVisibility(View.GONE);
            } else {
                holder.detailText.setVisibility(View.VISIBLE);
                holder.detailText.setText(unitValue);
            }
        }
        // itemName, fromTag, unitValue and caloric are fields overwritten by every bind, so they
        // hold the most recently bound row's values; the row click handler keeps its own row's tag.
        holder.nameText.setText(itemName);//设置标题
        final ViewHolder finalHolder = holder;
        // Frozen copy of this bind's tag, because the fromTag field changes with every later bind.
        final String rowTag = fromTag;
        if (!readOnly) {
            if (SourceTypes.isDrugType(fromTag)) {
                // Drug rows build the watcher with bounds 0.1 and 99.9 and a last argument of 1;
                // calorie rows below use 0, 9999 and 0.
                holder.countWatcher = new DecimalInputWatcher(holder.countEdit, "", 0.1F, 99.9F, 1);
                holder.countEdit.addTextChangedListener(holder.countWatcher);
                holder.countEdit.setOnFocusChangeListener(new DecimalFocusListener(item, true, null, new FocusLostCallback() {
                    @Override
                    public void deal(EditText editView, Object obj) {
                        if (obj instanceof ModelDataBase) {
                            ModelDataBase model = (ModelDataBase) obj;
                            String input = editView.getText().toString();
                            //药物
                            if (model instanceof ModelDrug) {
                                ModelDrug item = (ModelDrug) model;
                                if (!StringUtils.isNull(input)) {
                                    // Non-empty input is parsed as a float. Empty input stores 0
                                    // and shows "0" as a hint while the field stays blank.
                                    item.setCount(CommonUtils.parseStringtoFloat(input));
                                } else {//如果输入为空，则设置为0
                                    item.setCount(0f);
                                    editView.setHint("0");
                                }
                            }
                        }
                    }
                }));
            } else {
                holder.countWatcher = new DecimalInputWatcher(holder.countEdit, "", 0.0F, 9999.0F, 0);
                holder.countEdit.addTextChangedListener(holder.countWatcher);
                holder.countEdit.setOnFocusChangeListener(new DecimalFocusListener(item, "", 0.0F, 9999.0F, false, null, new FocusLostCallback() {
                    @Override
                    public void deal(EditText editView, Object obj) {
                        if (obj instanceof ModelDataBase) {
                            ModelDataBase model = (ModelDataBase) obj;
                            String input = editView.getText().toString();
                            //食物
                            if (model instanceof ModelFood) {
                                ModelFood item = (ModelFood) model;
                                if (!StringUtils.isNull(input)) {
                                    // Unlike drugs, empty input does not zero the record: the
                                    // stored calories are put back into the field.
                                    item.setCaloric(CommonUtils.parseStringtoInt(input));
                                } else {//如果输入为空，则显示原来的值
                                    editView.setText(String.valueOf(item.getCaloric()));
                                }

                            } else if (model instanceof ModelSport) {//运动
                                ModelSport item = (ModelSport) model;
                                if (!StringUtils.isNull(input)) {
                                    // Same rule for sport: parse when non-empty, otherwise restore
                                    // the stored calories.
                                    item.setCaloric(CommonUtils.parseStringtoInt(input));
                                } else {//如果输入为空，则显示原来的值
                                    editView.setText(String.valueOf(item.getCaloric()));
                                }
                            }
                        }
                    }
                }));
            }
            holder.countEdit.setOnSelectionChanged(new SelectionChangedListener(holder.countEdit, null));
            // Applied after the listeners are attached, so the field is locked but its listeners
            // stay set.
            if (change) {
                holder.countEdit.setEnabled(false);
            }
        } else {
            // Read-only rows never get a watcher or focus callback and the field stays disabled.
            holder.countEdit.setEnabled(false);
        }
        //删除
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (deleteListener != null) {
                    // Position and record are those captured at this bind.
                    deleteListener.onDelete(v, position, item);
                }
            }
        });

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing unless an operation listener is set, even for drug rows that
                // never call it.
                if (operationListener != null && !readOnly) {
                    if (SourceTypes.isDrugType(rowTag)) {
                        // Drug rows edit in place: a hidden field is shown and made focusable,
                        // focused with the cursor at the end, and the keyboard is opened.
                        if (finalHolder.countEdit.getVisibility() == View.GONE) {
                            finalHolder.countEdit.setVisibility(View.VISIBLE);
                            finalHolder.countEdit.setFocusable(true);
                            finalHolder.countEdit.setFocusableInTouchMode(true);
                        }
                        finalHolder.countEdit.requestFocus();
                        finalHolder.countEdit.setSelection(finalHolder.countEdit.length());
                        CommonUtils.showSoftInput(finalHolder.countEdit);
                    } else {
                        // Non-drug rows pass this row's frozen tag, its position and its record to
                        // the host.
                        operationListener.onDataOperationItemClick(rowTag, position, item);
                    }
                }
            }
        });
        return rowView;
    }

    /**
     * 设置点击每项的事件监听器
     *
     * @param listener 监听器
     */
    public void setOnDataOperationItemClickListener(OnDataOperationItemClickListener listener) {
        operationListener = listener;
    }

    /**
     * 点击每项数据的事件监听器
     */
    public interface OnDataOperationItemClickListener {

        void onDataOperationItemClick(String fromTag, int position, ModelDataBase item);
    }

    /**
     * 设置删除监听
     *
     * @param listener 监听器
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * 删除事件监听器
     */
    public interface OnDeleteListener {
        void onDelete(View view, int position, ModelDataBase item);
    }
}
