/*
 * Feeds an ExpandableListView with log groups, each group being a dated log and its children the
 * items in that log. A single adapter shows either drug or sport entries, fixed by drugMode at
 * construction, and every lookup casts groups to the matching log type. Rows reuse inflated views
 * through holder objects kept in view tags. Delete taps are forwarded with group and child
 * positions to an optional DeleteOperateListener. Sport rows also resolve a picture through
 * StorageDao, with a fallback image.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.task.bean.LogBase;
import com.mirelor.task.bean.ModelDrugLog;
import com.mirelor.task.bean.ModelSportLog;

import com.mirelor.R;

import java.util.ArrayList;

import app.data.query.StorageDao;
import app.photopicker.PhotoBitmapUtils;
import app.http.HttpConstants;
import app.net.RequestClientProvider;

/**
 * Every element of logs must be a ModelDrugLog when drugMode is true and a ModelSportLog
 * otherwise, or the casts below throw ClassCastException.
 */
public class LogExpandableAdapter extends BaseExpandableListAdapter {

    private ArrayList<LogBase> logs = new ArrayList<LogBase>();
    private LayoutInflater inflater;
    private DeleteOperateListener deleteListener;
    private Context context;
    private boolean drugMode=false;

    /**
     * The list is held by reference, not copied, so later changes to it show up at the next
     * redraw.
     */
    public LogExpandableAdapter(Context context,ArrayList<LogBase> list,boolean drugMode){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.logs = list;
        this.drugMode = drugMode;
    }

    /**
     * Resolves the group's log and indexes its item list. Positions must be in range for the list
     * the adapter currently holds.
     */
    @Override
    public Object getChild(int groupPosition,
                           int childPosition) {
        if(drugMode){
            ModelDrugLog drugLog = (ModelDrugLog) logs.get(groupPosition);
            ArrayList<ModelDrug> logsList = drugLog
                    .getLogs();
            return logsList.get(childPosition);
        }else{
            ModelSportLog sportLog = (ModelSportLog) logs.get(groupPosition);
            ArrayList<ModelSport> logsList = sportLog
                    .getLogs();
            return logsList.get(childPosition);
        }
    }

    /**
     * The id is the item's hashCode, and hasStableIds() reports these ids as stable.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if(drugMode){
            ModelDrugLog drugLog = (ModelDrugLog) logs.get(groupPosition);
            ArrayList<ModelDrug> logsList = drugLog
                    .getLogs();
            return logsList.get(childPosition).hashCode();
        }else{
            ModelSportLog sportlog = (ModelSportLog) logs.get(groupPosition);
            ArrayList<ModelSport> logsList = sportlog
                    .getLogs();
            return logsList.get(childPosition).hashCode();
        }
    }

    /**
     * Builds or reuses a row that holds both drug and sport views. Only the half for the current
     * mode is filled, and the other half is hidden.
     */
    @Override
    public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        // The holder is created only when a fresh view is inflated, and recycled views bring their
        // holder back through the tag.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = inflater.inflate(
                    R.layout.list_item_log, null);
            //药
            viewHolder.drugLayout=(LinearLayout) convertView.findViewById(R.id.drug_layout);
            //运动
            viewHolder.sportLayout=(LinearLayout) convertView.findViewById(R.id.sport_layout);
            viewHolder.drugName = (TextView) convertView.findViewById(R.id.drug_name);
            viewHolder.drugUnit = (TextView) convertView.findViewById(R.id.drug_unit);
            viewHolder.drugDeleteButton = (IconTextView) convertView.findViewById(R.id.delete);
            viewHolder.sportUnit = (TextView) convertView.findViewById(R.id.sport_unit);
            viewHolder.sportName = (TextView) convertView.findViewById(R.id.sport_name);
            viewHolder.sportCalories = (TextView) convertView.findViewById(R.id.sport_calories);
            viewHolder.sportImage = (RoundCornerImageView) convertView.findViewById(R.id.sport_image);
            viewHolder.sportDeleteButton =(IconTextView) convertView.findViewById(R.id.sport_delete);
            convertView.setTag(viewHolder);
        }else {
            viewHolder =(ChildViewHolder) convertView.getTag();
        }
        // The listeners capture this row's group and child positions, and a recycled view gets a
        // new listener with new positions on each bind.
        if (drugMode) {
            //药品模块
            viewHolder.sportLayout.setVisibility(View.GONE);
            ModelDrugLog drugLog = (ModelDrugLog) logs.get(groupPosition);
            ArrayList<ModelDrug> logsList = drugLog
                    .getLogs();
            ModelDrug modelDrug = logsList.get(childPosition);
            viewHolder.drugName.setText(modelDrug
                    .getName());
            viewHolder.drugUnit.setText(modelDrug
                    .getUnit(context));
            viewHolder.drugDeleteButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The listener field is read when the tap happens, so a listener set
                            // after rows were drawn still receives taps. With none set, taps do
                            // nothing.
                            if(deleteListener != null){
                                deleteListener.deleteOperate(groupPosition, childPosition,true);
                            }
                        }
                    });
        } else {
            //运动模块
            viewHolder.drugLayout.setVisibility(View.GONE);
            ModelSportLog sportLog = (ModelSportLog) logs.get(groupPosition);
            ArrayList<ModelSport> logsList = sportLog
                    .getLogs();
            ModelSport modelSport = logsList.get(childPosition);
            viewHolder.sportName.setText(modelSport
                    .getName());
            viewHolder.sportUnit.setText(modelSport
                    .getUnit(context));
            viewHolder.sportCalories.setText(modelSport
                    .getCaloric() + "");
            // The tag marks which item this image view now shows, and bindSportImage checks it
            // before changing the image.
            viewHolder.sportImage.setTag(modelSport);
            bindSportImage(viewHolder, groupPosition, childPosition);
            viewHolder.sportDeleteButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(deleteListener != null){
                                deleteListener.deleteOperate(groupPosition, childPosition,false);
                            }
                        }
                    });
        }

        return convertView;
    }

    /**
     * One holder type serves both modes, so fields for the mode not in use are looked up but left
     * untouched.
     */
    static class ChildViewHolder{
        //药
        LinearLayout drugLayout;
        //运动
        LinearLayout sportLayout;
        TextView drugName;
        TextView drugUnit;
        IconTextView drugDeleteButton;
        TextView sportUnit;
        TextView sportName;
        TextView sportCalories;
        RoundCornerImageView sportImage;
        IconTextView sportDeleteButton;

    }


    /**
     * Returns the size of the group's item list, so an empty log shows as a group with no
     * children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if(drugMode){
            ModelDrugLog drugLog = (ModelDrugLog) logs.get(groupPosition);
            ArrayList<ModelDrug> logsList = drugLog
                    .getLogs();
            return logsList.size();
        }else{
            ModelSportLog sportLog = (ModelSportLog) logs.get(groupPosition);
            ArrayList<ModelSport> logsList = sportLog
                    .getLogs();
            return logsList.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return logs.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return logs.size();
    }

    /**
     * As with children, the id is the log object's hashCode.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return logs.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = inflater.inflate(
                    R.layout.list_item_group_log, null);
            viewHolder.dateText = (TextView) convertView
                    .findViewById(R.id.title);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

            // The group row only shows the log's date string, taken from whichever log type
            // matches the mode.
            if (drugMode) {
                ModelDrugLog drugLog = (ModelDrugLog) logs
                        .get(groupPosition);
                viewHolder.dateText.setText(drugLog
                        .getDateStr());
            } else {
                ModelSportLog sportLog = (ModelSportLog) logs
                        .get(groupPosition);
                viewHolder.dateText.setText(sportLog
                        .getDateStr());
            }
            return convertView;
    }

    static class GroupViewHolder {
        TextView dateText;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Null is accepted, and delete taps are then ignored.
     */
    public void setOndeleteListener(DeleteOperateListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    /**
     * gpos and cpos are the group and child positions of the tapped row. isDrug is true from the
     * drug delete button and false from the sport one.
     */
    public static interface DeleteOperateListener{
        public void deleteOperate(int gpos,int cpos,boolean isDrug);
    }

    /**
     * Returns the live list, so changes made through it affect what the adapter shows.
     */
    public ArrayList<LogBase> getList(){
        return this.logs;
    }

    /**
     * Only swaps the reference; the list view redraws only after the caller calls
     * notifyDataSetChanged().
     */
    public void setList(ArrayList<LogBase> list){
        this.logs = list;
    }

    /**
     * <p>Title: bindSportImage</p>
     * <p>Description: 填充运动log 图片</p>
     */
    private void bindSportImage(ChildViewHolder viewHolder, int groupPosition, int childPosition) {
        ModelSportLog sportLog = (ModelSportLog) logs.get(groupPosition);
        ArrayList<ModelSport> logsList = sportLog.getLogs();
        ModelSport modelSport = logsList.get(childPosition);
        if (modelSport == null) {
            return;
        }

        // Looks up the stored record by the sport's name, and a null result falls back to the
        // default image below.
        StorageBean model = StorageDao.getInstance(context).queryStorageBeanBySName(modelSport.getName(), 2);
        // Leaves the image alone if the view is now tagged with another item.
        if (viewHolder.sportImage.getTag() != modelSport) {
            return;
        }
        // Checked in order: items from walking always get the walk icon, even if a stored record
        // exists.
        if (modelSport.getIsFromWalk()) {
            viewHolder.sportImage.setImageResource(R.drawable.log_sport_walk);
        } else if (null == model) {
            viewHolder.sportImage.setImageResource(R.drawable.img_sport);
        } else {
            String imageurl = model.getImageurl();
            // A record with did of 0 or less, or with an empty image URL, gets the default image.
            if(model.getDid() > 0 && !TextUtils.isEmpty(imageurl)){
                if(imageurl.startsWith(HttpConstants.HTTP) || imageurl.startsWith("http://")) {
                    //如果图片地址是http开头，表示是从网上下载的图片
                    RequestClientProvider.getClient(context).loadImage(viewHolder.sportImage,imageurl,
                            R.drawable.img_sport,R.drawable.img_sport);
                }else {
                    viewHolder.sportImage.setImageBitmap(PhotoBitmapUtils.revitionImageSize(imageurl));
                }
            }else {
                viewHolder.sportImage.setImageResource(R.drawable.img_sport);
            }
        }
    }

}
