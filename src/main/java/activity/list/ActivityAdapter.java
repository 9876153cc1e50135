/*
 * Shows FindActBean records as list rows through Android's BaseAdapter. addItems fills the shared
 * list and refreshes the view, and getView inflates or recycles a row, caches its child views in a
 * ViewHolder and fills it from the bean at that position. Each row also reads its neighbours: the
 * previous item decides whether a section header appears and the next decides whether a divider
 * shows, so the list is expected to arrive grouped by status.
 */
package activity.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.DateUtils;

import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundImage.RoundedImageView;

import com.mirelor.R;

import java.util.ArrayList;

import app.net.RequestClientProvider;

public class ActivityAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list read by getCount, getItem and getView; getDataList returns this same instance,
	 * so edits made through it are not followed by notifyDataSetChanged.
	 */
	private ArrayList<FindActBean> items = new ArrayList<>();

	public ActivityAdapter(Context context) {
		this.context = context;
	}

	/**
	 * When isClear is false the current items are dropped before the new ones are added; when it
	 * is true they are appended. A null list changes nothing and sends no refresh.
	 */
	public void addItems(ArrayList<FindActBean> datas, boolean isClear) {
		if (datas == null) {
			return;
		}
		if (!isClear) {
			items.clear();
		}
		items.addAll(datas);
		notifyDataSetChanged();
	}

	public void clearData() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public ArrayList<FindActBean> getDataList() {
		return items;
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; its child views are looked up
		// once and kept as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.layout_show_time);
			holder.roundLayout = (LinearLayout) convertView.findViewById(R.id.layout_round_show_time);
			holder.pic = (RoundedImageView) convertView.findViewById(R.id.image);
			holder.firstIcon = (IconTextView) convertView.findViewById(R.id.tv_status_first);
			holder.secondIcon = (IconTextView) convertView.findViewById(R.id.tv_status_second);
			// The layout's own text for the second icon is saved because later branches overwrite
			// it; stages 1 and 2 restore it so a recycled row does not keep another row's label.
			holder.secondIconText = holder.secondIcon.getText();
			holder.thirdIcon = (IconTextView) convertView.findViewById(R.id.tv_status_third);
			holder.dateRange = (TextView) convertView.findViewById(R.id.tv_date_duration);
			holder.daysLeft = (TextView) convertView.findViewById(R.id.tv_date_left);
			holder.roundShowTimeText = (TextView) convertView.findViewById(R.id.tv_show_round_time_text);
			holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.layout_title);
			holder.headerLine = convertView.findViewById(R.id.layout_title_line);
			holder.headerIcon = (IconTextView) convertView.findViewById(R.id.layout_title_icon);
			holder.headerText = (TextView) convertView.findViewById(R.id.layout_title_text);
			holder.divider = convertView.findViewById(R.id.layout_line_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FindActBean bean = items.get(position);
		// The status must be a numeric string, otherwise parseInt throws and nothing here catches
		// it.
		int currentStage = Integer.parseInt(bean.getStatus());

		holder.title.setText(bean.getAct_name());
		holder.desc.setText(bean.getAct_desc());
		RequestClientProvider.getClient(context).loadImage(holder.pic, bean.getShow_pic(), R.drawable.default_activity_pic, R.drawable.default_activity_pic);
		// Hidden first so a recycled row that showed a header does not keep it; the branches below
		// show it only where a group starts.
		holder.headerLayout.setVisibility(View.GONE);
		//进行中
		if (currentStage == 1) {
			// Stage 1 gets a header only on the first row, so stage-1 items are expected to come
			// first.
			if (position == 0) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.headerLine.setBackgroundColor(context.getResources().getColor(R.color.green));
				holder.headerIcon.setText(context.getString(R.string.activity_category_ing));
				holder.headerIcon.setTextColor(context.getResources().getColor(R.color.green));
				holder.headerText.setText(context.getResources().getString(R.string.activity_status_not_join));
			}
		} else if (currentStage == 2) {
			// A stage-2 header opens a run: it shows on the first row or when the previous status
			// is not "2", so statuses [1,2,2] show it at position 1 only.
			if (position == 0 || !"2".equals(items.get(position - 1).getStatus())) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.headerLine.setBackgroundColor(context.getResources().getColor(R.color.blue));
				holder.headerIcon.setText(context.getString(R.string.activity_category_be_ing));
				holder.headerIcon.setTextColor(context.getResources().getColor(R.color.blue));
				holder.headerText.setText(context.getResources().getString(R.string.activity_status_already_join));
			}
		} else {
			// Every status other than 1 and 2 lands here; the run check compares the previous
			// status with "3".
			if (position == 0 || !"3".equals(items.get(position - 1).getStatus())) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.headerLine.setBackgroundColor(context.getResources().getColor(R.color.grey));
				holder.headerIcon.setText(context.getString(R.string.activity_category_finished));
				holder.headerIcon.setTextColor(context.getResources().getColor(R.color.grey));
				holder.headerText.setText(context.getResources().getString(R.string.activity_status_finished));
			}
		}


		// 根据当前状态进行控件的展示,如果为 1 进行中,如果为 2 即将开始,如果为3已结束
        if (currentStage == 1) {
			// Stages 1 and 2 tint the status icons and restore the saved label; other stages only
			// recolor and relabel the second icon, leaving the other icons' colors as the layout
			// or the row's last use set them.
			holder.firstIcon.setTextColor(Color.parseColor("#8cc152"));
			holder.thirdIcon.setTextColor(Color.parseColor("#8cc152"));
			holder.firstIcon.setTextColor(Color.parseColor("#8cc152"));
			holder.secondIcon.setTextColor(Color.parseColor("#8cc152"));
			holder.secondIcon.setText(holder.secondIconText);
        } else if (currentStage == 2) {
			holder.firstIcon.setTextColor(Color.parseColor("#4fc1e9"));
			holder.thirdIcon.setTextColor(Color.parseColor("#4fc1e9"));
			holder.firstIcon.setTextColor(Color.parseColor("#4fc1e9"));
			holder.secondIcon.setTextColor(Color.parseColor("#4fc1e9"));
			holder.secondIcon.setText(holder.secondIconText);
        }else{
			holder.secondIcon.setText(context.getResources().getString(R.string.activity_category_finished));
			holder.secondIcon.setTextColor(Color.parseColor("#aab2bd"));
		}
		// Stage 3 always shows the fixed finished text; otherwise an empty round_show_time selects
		// the date range and a non-empty one the round text.
		if (currentStage == 3) {
			holder.timeLayout.setVisibility(View.GONE);
			holder.roundLayout.setVisibility(View.VISIBLE);
			holder.roundShowTimeText.setText("已结束");
			holder.roundShowTimeText.setTextColor(Color.parseColor("#aab2bd"));
		} else if (StringUtils.isEmpty(bean.getRound_show_time())) {
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.roundLayout.setVisibility(View.GONE);
			try {
				String startDate = DateUtils.formatDate(Long.parseLong(bean.getStart_time()) * 1000L, "MM.dd");
				String endDate = DateUtils.formatDate(Long.parseLong(bean.getEnd_time()) * 1000L, "MM.dd");
				holder.dateRange.setText(startDate + "-" + endDate);
				// The times are epoch seconds (hence the 1000 factor above); whole days left come
				// from truncating division, so an end 3 days and 5 hours ahead gives 3 and a past
				// end gives zero or less.
				Long day = (Long.parseLong(bean.getEnd_time()) - System.currentTimeMillis() / 1000) / 60 / 60 / 24;
				holder.daysLeft.setText(String.format(context.getResources().getString(R.string.activity_show_left_day), day + ""));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else {
			// Round mode swaps the second icon's label for the round title.
			holder.secondIcon.setText(context.getResources().getString(R.string.activity_title_round));
			holder.timeLayout.setVisibility(View.GONE);
			holder.roundLayout.setVisibility(View.VISIBLE);
			holder.roundShowTimeText.setText(bean.getRound_show_time());
			holder.roundShowTimeText.setTextColor(Color.parseColor("#656d78"));
		}

		// 根据下一条活动的状态显示是否展示区分线  若当前状态和下一条取不同的状态的数据则进行区分
		if (position < items.size() - 1) {
			// A divider goes under a row whose next item has another status, so statuses [1,1,2]
			// show it only under position 1; the last row never has one.
			int nextStage = Integer.parseInt(items.get(position + 1).getStatus());
			if (nextStage != currentStage) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Child views of one inflated row, kept as its tag, plus the second icon's text captured at
	 * inflate time.
	 */
	private static class ViewHolder {
		private RoundedImageView pic;
		private TextView title;
		private TextView desc;
		private LinearLayout timeLayout;        //时间显示区域
		private LinearLayout roundLayout;       //显示轮次区域
		private IconTextView firstIcon;
		private IconTextView secondIcon;
		private CharSequence secondIconText;
		private IconTextView thirdIcon;
		private TextView dateRange;
		private TextView daysLeft;
		private TextView roundShowTimeText;
		private LinearLayout headerLayout;  //Header所在的布局
		private View headerLine;    // 标题的左侧竖线
		private IconTextView headerIcon;    //Header的Icon
		private TextView headerText;        //Header的标题
		private View divider;    //分割线
	}
}
