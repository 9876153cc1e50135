/*
 * Lets the user review pen injection records passed in through the launching intent, then edit,
 * merge, delete or submit them. onCreate takes the record list and a device address from the
 * intent extras and gives the list to a GarrivikDataAdapter. Row taps, the select-all toggle,
 * merge and delete all keep selectedList as a subset of dataList, then refresh the adapter and the
 * buttons through updateSelectionView. Submitting writes each remaining record to the local
 * database as an insulin drug entry, then posts the same list to the server in one JSON request.
 * The static isCreate flag is raised in onCreate and lowered on each path here that finishes the
 * page.
 */
package com.mirelor.garrivik;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastUtil;

import com.mirelor.R;

import com.mirelor.app.AppContext;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.garrivik.bean.ModelGarrivikData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.data.query.DataQueryHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.SyncClient;

import app.garrivik.ui.GarrivikDataAdapter;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

/**
 * Acts as the click listener for the bottom buttons and as the adapter's selection listener, so
 * row taps arrive in select.
 */
public class GarriVikDataActivity extends BaseActivity implements View.OnClickListener, GarrivikDataAdapter.OnSelectListener {
    private final String tag = "BraradexDataActivity";
    /**
     * Static, so other code can ask through isCreate() whether this page is open; it is true from
     * onCreate until finish is called from delete-all, submit or the no-data button.
     */
    private static boolean isCreate;
    private RelativeLayout emptyLayout;
    private RelativeLayout listLayout;
    private ListView listView;
    private GarrivikDataAdapter adapter;
    private TextView saveButton;
    private TextView deleteButton;
    private TextView mergeButton;
    private TextView cancelButton;
    /**
     * editMode and selectAllMode are flipped only at the end of their toggle methods, so inside a
     * toggle they still hold the old state.
     */
    private boolean editMode = false;
    /**
     * 全选模式
     */
    private boolean selectAllMode = false;
    /**
     * Selected rows, each also present in dataList; select checks contains before adding, so a row
     * is held at most once, which lets select compare sizes to detect the all-selected case.
     */
    private ArrayList<ModelGarrivikData> selectedList = new ArrayList<>();
    /**
     * Replaced in onCreate by the parcelable list from the intent; merges and deletions change
     * this list directly and then call notifyDataSetChanged.
     */
    private ArrayList<ModelGarrivikData> dataList = new ArrayList<>();
    private AppContext appContext;
    private Dialog dialog;
    /**
     * Device address from the intent extras, sent as the uuid parameter in syncToServer.
     */
    private String address;

    /**
     * 根据List集合数字获取比Key等于或相差最小的一个值
     * @param numList List集合
     * @param key 比较一个数为key
     * @return 与key最接近的值
     */
    public static long binarysearchKey(List<Long> numList, long key) {
        // Sorts the caller's list in place into ascending order, so the list must be mutable and
        // non-empty; get(0) on an empty list throws.
        Collections.sort(numList, new Comparator<Long>() {
            public int compare(Long o1, Long o2) {
                long result = o1 - o2;
                if (result > 0){
                    return 1;
                }else if (result == 0){
                    return 0;
                }else {
                    return -1;
                }
            }
        });
        long index;
        // A key at or below the smallest value clamps to the smallest; the final else clamps a key
        // at or above the largest to the largest.
        if (numList.get(0) >= key){
            index = numList.get(0);
        }else if (numList.get(0) < key && numList.get(numList.size() - 1) > key){
             // k becomes the index of the first value greater than key; since get(0) is below key
             // in this branch, k is at least 1 and k-1 is valid.
             int k = 0;
            for (int i = 0;i < numList.size(); i ++){
                if (numList.get(i)>key){
                    k = i;
                    break;
                }
            }
            // Strict less-than sends ties to the lower neighbour: for [10, 20, 30] and key 25 both
            // distances are 5 and 20 is returned, while key 26 gives 4 against 6 and returns 30.
            if (Math.abs(numList.get(k) - key)<Math.abs(numList.get(k-1) - key)){
                index = numList.get(k);
            }else {
                index = numList.get(k-1);
            }

        }else {
            index = numList.get(numList.size() - 1);
        }
        return index;

    }

    @Override
    public void changed(ModelGarrivikData prevData, ModelGarrivikData nextData) {

    }

    private void initData() {
        appContext = (AppContext) getApplicationContext();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        emptyLayout = findViewById(R.id.view_no_data);
        listLayout = findViewById(R.id.view_data);
        listView = findViewById(R.id.lv_data);

        // The view with id cancel is this page's save action; onClick maps R.id.cancel to
        // submitData.
        saveButton = findViewById(R.id.cancel);
        deleteButton = findViewById(R.id.delete);
        mergeButton = findViewById(R.id.merge);
        cancelButton = findViewById(R.id.btn_no_data);

        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        mergeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // btn_cannot has no field; its click opens GarriVikNoDataTipActivity.
        findViewById(R.id.btn_cannot).setOnClickListener(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    public static boolean isCreate() {
        return isCreate;
    }

    /**
     * 把一条注射数据保存到本地数据库
     */
    private void saveDrugData(ModelGarrivikData model){
        // Each record becomes one ModelData row that holds a single-item drug list.
        ArrayList<ModelDataBase> drugs = new ArrayList<>();
        ModelData daoData = new ModelData();
        ModelDrug drug = new ModelDrug();
        drug.setUid(model.getUid());
        drug.setCount(model.getDoseDose());
        // Every record is stored as an insulin drug with the fixed name from resources, whatever
        // the pen data holds.
        drug.setDrugType(DrugType.Insulin);
        drug.setFromType(FromType.Default);
        drug.setName(getString(R.string.glar_link_drug_module_name));
        drug.setToType(ToType.To_Data);
        drug.setUuid(model.getUuid());
        drug.setDeleted(false);
        drug.markModify();
        drugs.add(drug);
        daoData.setTimePoint(TimePoint.getTimePointByResName(model.getPointName(),appContext));
        daoData.markModify();
        // Record times are in seconds and the stored time is in milliseconds; 1000L keeps the
        // product in long arithmetic, so 1,700,000,000 becomes 1,700,000,000,000 without int
        // overflow.
        daoData.setDataTime(model.getTime() * 1000L);
        daoData.setDrugList(drugs);
        // The data row belongs to the active user's sn, while the drug keeps the record's own uid
        // and uuid.
        daoData.setUid(appContext.getActiveUser().getSn());
        DataQueryHelper.getInstance(appContext).insertData(daoData, true);
    }

    @Override
    public void select(ModelGarrivikData messageInfo) {
        // Tapping a selected row deselects it and leaves select-all mode, since at least one row
        // is now unselected.
        if (selectedList.contains(messageInfo)) {
            adapter.selectedAll(false);
            selectAllMode = false;
            removeSelected(messageInfo);
            resetSelectionMode();
            // The delete label shows the count while anything is selected and falls back to the
            // plain label at zero.
            if (selectedList.size() == 0){
                deleteButton.setText(getString(R.string.delete));
            }else {
                deleteButton.setText(getString(R.string.selected_count,  String.valueOf(selectedList.size())));
            }
        } else {
            addSelected(messageInfo);
            deleteButton.setText(getString(R.string.selected_count,  String.valueOf(selectedList.size())));
            // Selecting the last unselected row enters select-all mode, so the next select-all tap
            // deselects everything.
            if (selectedList.size() == dataList.size()) {
                adapter.selectedAll(true);
                selectAllMode = true;
                showDeselectAllIcon();
            }
        }
    }

    private void addSelected(ModelGarrivikData messageInfo) {
        selectedList.add(messageInfo);
        adapter.notifyDataSetChanged();
        updateSelectionView();
    }


    private void addAllSelected(ArrayList<ModelGarrivikData> data) {
        // Clears first so rows already selected one by one are not added twice.
        selectedList.clear();
        selectedList.addAll(data);
        adapter.notifyDataSetChanged();
        updateSelectionView();
        deleteButton.setText(getString(R.string.selected_count,  String.valueOf(selectedList.size())));
    }

    /**
     * 恢复成全选模式
     */
    private void resetSelectionMode() {
        // Uses the same label as showDeselectAllIcon but passes false as the last flag; the two
        // methods switch the left icon between its select-all states.
        setLeftIcon(getString(R.string.select_all),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelectAll();
                    }
                }, true, false);
        adapter.selectedAll(false);
    }

    /**
     * 切換全選
     */
    private void toggleSelectAll() {
        // Branches on the old mode; the flip at the end comes after the adapter and selectedList
        // are updated.
        if (!selectAllMode) {
            showDeselectAllIcon();
            adapter.selectedAll(true);
            addAllSelected(dataList);
        } else {
            resetSelectionMode();
            // Removing all of dataList empties selectedList, since it only holds rows from
            // dataList.
            removeAllSelected(dataList);
        }
        selectAllMode = !selectAllMode;
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        // Entering edit mode swaps the bottom bar from the save action to delete and merge, and
        // makes rows selectable.
        if (!editMode) {
            hiddenLeftIcon(false);
            setLeftIcon(getString(R.string.edit_select_all),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleSelectAll();
                        }
                    }, true, false);
            setRightIcon(getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleEditMode();
                        }
                    }, true);
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            mergeButton.setVisibility(View.VISIBLE);

            updateSelectionView();
            adapter.setEditable(true);
        } else {
            // Leaving edit mode discards the selection and the select-all state, so edit mode
            // starts again with nothing selected.
            hiddenLeftIcon(true);
            selectAllMode = false;
            selectedList.clear();
            setRightIcon(getString(R.string.edit),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleEditMode();
                        }
                    }, true);
            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            mergeButton.setVisibility(View.GONE);
            adapter.setEditable(false);
            adapter.selectedAll(false);
        }
        editMode = !editMode;
    }

    /**
     * 合并选中
     */
    private void mergeSelected() {
        // A merge needs at least two rows, the same threshold at which updateSelectionView shows
        // the merge button as active.
        if (selectedList.size() < 2)
            return;

        // The first row selected survives and takes the summed dose; the other selected rows are
        // dropped.
        ModelGarrivikData messageInfo = selectedList.get(0);

        // The merged row goes to the lowest dataList index among the selected rows.
        int temIndex = dataList.size();
        /**
         *给这条合并的数据计算位置
         */
        for (int i = 0; i < selectedList.size(); i++){
            ModelGarrivikData messageInfo1 = selectedList.get(i);
            if (dataList.indexOf(messageInfo1)<temIndex){
                temIndex = dataList.indexOf(messageInfo1);
            }
        }

        float dose = 0;
        /**删除选中的那几条数据，把他们的值合并统计在第一条中*/
        for (int i = 0; i < selectedList.size(); i++) {
            ModelGarrivikData messageInfo1 = selectedList.get(i);
            dose = dose + messageInfo1.getDoseDose();
            // The survivor is removed and flagged deleted along with the rest here, then restored
            // and re-inserted below.
            dataList.remove(messageInfo1);
            messageInfo1.setDeleted(true);
        }
        /**合并的单位最多只能是99.9*/
        dose = dose > 99.9f ? 99.9f : dose;
        // Example: doses 60 and 50 sum to 110, which is capped to 99.9 before being stored.
        messageInfo.setDoseDose(dose);
        messageInfo.setDeleted(false);
        if (selectedList != null && selectedList.size() > 0)
            selectedList.clear();
        // temIndex was found before the removals; every removed row sat at or after it, so rows
        // before it keep their places. For example, if the selected rows were at indexes 3 and 1,
        // the survivor lands at index 1.
        dataList.add(temIndex,messageInfo);
        adapter.notifyDataSetChanged();
        resetSelectionMode();
        updateSelectionView();
        deleteButton.setText(getString(R.string.delete));
        // Setting editMode to true makes the next toggle take its exit branch, so each completed
        // merge ends edit mode.
        editMode = true;
        toggleEditMode();
    }

    /**
     * 把数据保存到本地后再上传到服务器
     */
    private void uploadData(ArrayList<ModelGarrivikData> list){
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i ++){
                // Each record is handed to the local database before the server request is
                // started.
                saveDrugData(list.get(i));
            }
        }
        syncToServer(list);
    }
    /**
     * 删除选中
     */
    private void removeSelected(ModelGarrivikData messageInfo) {
        selectedList.remove(messageInfo);
        adapter.notifyDataSetChanged();
        updateSelectionView();
    }

    /**
     * 移除全部选中
     */
    private void removeAllSelected(ArrayList<ModelGarrivikData> messageInfo) {
        selectedList.removeAll(messageInfo);
        adapter.notifyDataSetChanged();
        updateSelectionView();
    }

    /**
     * 保存并上传全部数据，剂量为0的按0.1保存
     */
    private void submitData() {
        ArrayList<ModelGarrivikData> data = new ArrayList<>();
        // Nothing is saved or synced when the list is empty.
        if (dataList == null || dataList.size() < 1){
            return;
        }
        for (int i = 0 ;i < dataList.size();i ++){
            ModelGarrivikData item = dataList.get(i);
            // A zero dose is raised to 0.1 in the record itself, so the local save and the server
            // payload both carry 0.1.
            if (item.getDoseDose() == 0f){
                dataList.get(i).setDoseDose(0.1f);
            }
            data.add(item);
        }
        uploadData(data);
        SyncClient.sendSyncEvent(this, 5012, appContext.getActiveUser().getSn(), true, false);
        // After submission every record gets the deleted flag, the same flag that merge and delete
        // set on removed rows.
        for (int i = 0;i < dataList.size();i ++){
            dataList.get(i).setDeleted(true);
        }
    }

    /**
     * 更新选中效果
     */
    private void updateSelectionView() {
        // Gives the adapter the current selection before the button styles are chosen from its
        // size.
        adapter.setSelectedData(selectedList);
        if (selectedList.size() > 0) {
            deleteButton.setBackgroundResource(R.drawable.shape_rectangle_red_selector);
            // The merge button turns active from two selected rows, the same count mergeSelected
            // requires.
            if (selectedList.size() > 1) {
                mergeButton.setBackgroundResource(R.drawable.shape_rectangle_orange_selector);
            } else {
                mergeButton.setBackgroundResource(R.drawable.ua_icon_merge_default);
            }
        } else {
            // With nothing selected, the delete label also loses its count.
            deleteButton.setText(getString(R.string.delete));
            deleteButton.setBackgroundResource(R.drawable.ua_icon_merge_default);
            mergeButton.setBackgroundResource(R.drawable.ua_icon_merge_default);
        }
    }

    /**
     * Shows the select-all label with the last flag true, the opposite state to
     * resetSelectionMode; select and toggleSelectAll call it when entering select-all mode.
     */
    private void showDeselectAllIcon() {
        setLeftIcon(getString(R.string.select_all),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelectAll();
                    }
                }, true, true);
    }

    /**
     * 删除选中对话框
     */
    private void showDeleteDialog(String text) {
        // A new bottom-styled dialog is built on each call and kept in the field so both buttons
        // can dismiss it.
        dialog = new Dialog(this, R.style.bottom_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.simple_common_popup_dialog, null);
        TextView message = view.findViewById(R.id.mirelor_alert_dialog_text);
        Button okButton = view.findViewById(R.id.mirelor_alert_dialog_ok);
        Button cancelButton = view.findViewById(R.id.mirelor_alert_dialog_cancel);
        message.setText(text);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming removes the selected rows from dataList and flags them deleted before
                // the selection is cleared.
                dataList.removeAll(selectedList);
                for (int i = 0;i < selectedList.size(); i ++){
                    selectedList.get(i).setDeleted(true);
                }
                selectedList.clear();
                adapter.notifyDataSetChanged();
                updateSelectionView();
                dialog.dismiss();

                /**
                 * 数据已全部删除时直接关闭页面
                 */
                if (dataList.size() == 0){
                    finish();
                    isCreate = false;
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // Width and height are set after show, so the dialog spans the screen width and wraps its
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void updateEmptyView() {
        // Called from onResume; outside edit mode the right icon is reset to the edit action.
        if (!editMode) {
            setRightIcon(getString(R.string.edit),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleEditMode();
                        }
                    }, true);
        }
        // An empty list switches to the empty layout and hides both title icons, leaving the
        // no-data button to close the page.
        if (dataList == null || dataList.size() == 0) {
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            hiddenLeftIcon(true);
            hiddenRightIcon(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                if (selectedList.size() < 1)
                    return;
                showDeleteDialog(getString(R.string.log_details_are_you_sure_you_want_to_delete));
                break;
            case R.id.merge:
                mergeSelected();
                break;
            case R.id.cancel:
                // The save action submits every row, then closes the page and clears isCreate.
                submitData();
                finish();
                isCreate = false;
                break;
            case R.id.btn_no_data:
                finish();
                isCreate = false;
                break;
            case R.id.btn_cannot:
                startActivity(new Intent(this, GarriVikNoDataTipActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isCreate is raised before super.onCreate, so it is already true while the base class
        // sets up.
        isCreate = true;
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_insulin_pen_history);
        setContentView(R.layout.activity_glar_link_data);
        // The intent must carry extras, with the record list under data and the device address
        // under address; a null getExtras() would throw here.
        dataList = getIntent().getExtras().getParcelableArrayList("data");
        address = getIntent().getExtras().getString("address");
        appContext = (AppContext) getApplicationContext();

        hiddenBack(true);
        hiddenLeftIcon(true);

        initView();
        initData();
        // The adapter is built after initView and receives dataList; registering this activity as
        // its listener sends row taps to select.
        adapter = new GarrivikDataAdapter(this, dataList);
        adapter.setSelectLister(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateEmptyView();
    }

    /**
     * 同步数据到服务器
     */
    private void syncToServer(ArrayList<ModelGarrivikData> dataList){
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("uuid", address);
        // type is sent as the string 2, and the device address is sent as uuid.
        parameters.put("type", "2");

        JSONArray arrays = new JSONArray();
        for (int i =0; i < dataList.size(); i ++) {
            ModelGarrivikData d = dataList.get(i);
            JSONObject object = new JSONObject();
            // A record whose fields fail to serialize is skipped, and the rest are still sent.
            try {
                object.put("point", d.getDosePoint());
                object.put("dose", d.getDoseDose());
                object.put("insulin", "");
                // test_time stays in seconds, unlike the millisecond time stored locally.
                object.put("test_time", d.getTime());
                arrays.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        parameters.put("data", arrays.toString());

        // Either outcome is shown only as a toast: the error text, or the m field of the response.
        RequestClientProvider.getClient(appContext).requestJsonDataNew(GarriVikURLS.SYNC_INSULIN_PEN_DATA, parameters, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                ToastUtil.ToastMessage(appContext,errorMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                String message = result.optString("m");
                ToastUtil.ToastMessage(appContext,message);
            }
        });
    }
}
