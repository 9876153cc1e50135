/*
 * Lets the user tick past complications from a list and pick a date for each, then returns the
 * ticked names to the caller. onCreate hands a copy of the activity's map to ChoiceAdapter. From
 * then on, row taps and date dialogs edit only the adapter's map, keyed by item code and holding
 * the date text. When the user goes back, onBackClick reads a copy of that map and turns its keys
 * into a comma-joined list of names. The last list entry means "no complication" and excludes
 * every other choice.
 */
package com.mirelor.user.main;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.ShowDayDatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 历史并发症（时间）
 */
public class UserChoiceComplication extends BaseActivity {
	
	/** 数据传递的key */
	public static final String CONTENT = "CONTENT";
	
	/** 无并发症的code */
	public static final String NO_COMPLICATION_CODE = "10000";

	private ListView listView;
	private ChoiceAdapter adapter;
	/** 已经选中的item */
	private HashMap<String,String> selectedItems = new HashMap<String, String>();
	
	/**
	 * Built in onBackClick to hold the comma-joined names before the trailing comma is removed.
	 */
	private StringBuilder resultBuilder;
	
	private Intent resultIntent;
	
	private String[] itemNames;
	
	/**
	 * 限制日期选择在当前日期内
	 */
	final String formatDate(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendarNow = Calendar.getInstance();
		calendarNow.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH),
				calendarNow.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		Calendar calendarSelected = Calendar.getInstance();
		calendarSelected.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
		if (calendarSelected.getTimeInMillis() > calendarNow.getTimeInMillis()) {
			return String.format(Locale.US, "%tF",new Date(calendarNow.getTimeInMillis()));
		}else {
			return String.format(Locale.US, "%tF",new Date(calendarSelected.getTimeInMillis()));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_complication_with_time);
		setTitle(getResources().getString(R.string.user_history_complication_history_complications));
		
		listView = (ListView) findViewById(R.id.listview);
		adapter = new ChoiceAdapter(this, getResources().getStringArray(R.array.user_complication_list));
		adapter.setData(selectedItems);
		listView.setAdapter(adapter);
	}

	@Override
	public void onBackClick() {
		// Reads a copy of the adapter's map, because all edits since onCreate went to the
		// adapter's own map and not to selectedItems.
		selectedItems = adapter.getDataMap();
		resultBuilder  = new StringBuilder();
		itemNames = getResources().getStringArray(R.array.user_complication_list);
		// Only the keys are used, so the chosen dates are not part of the result. The names come
		// out in HashMap iteration order, not in the order they were ticked.
		for (String key : selectedItems.keySet()) {
			// The no-complication code does not follow the position-plus-one scheme, so it is
			// mapped to the last name in the array.
			if(NO_COMPLICATION_CODE.equals(key)){
				key = String.valueOf(itemNames.length);
			}
			int index = Integer.parseInt(key);
			// Other keys are 1-based positions. For example, key "3" gives itemNames[2].
			resultBuilder.append(itemNames[index-1]);
			resultBuilder.append(",");
		}
		resultIntent = new Intent();
		String ret = resultBuilder.toString();
		
		// A non-empty result is always at least one name plus a comma. For example, "A,C," is
		// trimmed to "A,C", while an empty selection sends "".
		if(ret.length() >1){
			resultIntent.putExtra(CONTENT, ret.substring(0, ret.length() - 1));
			setResult(RESULT_OK, resultIntent);
			finish();
		}else{
			resultIntent.putExtra(CONTENT, "");
			setResult(RESULT_OK, resultIntent);
			finish();		
		}
		
	}
	

	/**
	 * Shows one row per item. The last row has no date button. Checked items are stored in
	 * selectedMap by key.
	 */
	class ChoiceAdapter extends BaseAdapter {
		private String[] items;
		private Context context;
		/**
		 * Maps each item key to its date text. The no-complication entry holds a single space.
		 */
		HashMap<String,String> selectedMap;

		public ChoiceAdapter(Context context, String[] items) {
			this.items = items;
			this.context = context;

			selectedMap = new HashMap<String, String>();
		}

		@Override
		public int getCount() {
			return items.length;
		}
		
		public HashMap<String,String> getDataMap(){
			// Returns a copy, so callers cannot change the adapter's selection.
			return (HashMap<String, String>) selectedMap.clone();
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.user_choice_complication_item, null);
			}
			
			final TextView itemText = (TextView) convertView.findViewById(R.id.item_name);
			final Button choiceData = (Button)convertView.findViewById(R.id.choice_date);
			final RelativeLayout row = (RelativeLayout)convertView.findViewById(R.id.item_layout);
			final ImageView checkIcon = (ImageView)convertView.findViewById(R.id.item_check_icon);
			
			itemText.setText(items[position]);
			
			final String itemKey;
			
			final int itemCount = items.length;
			// The last row gets key (position+1)*1000 and hides its date button. Every other row
			// uses its 1-based position as its key.
			if(position == itemCount - 1){
				itemKey = String.valueOf( ( (position+1 ) *1000));
				choiceData.setVisibility(View.GONE);
			}else{
				itemKey = String.valueOf(position+1);
				choiceData.setVisibility(View.VISIBLE);
			}
			
			String itemDate = selectedMap.get(itemKey);

			// The row tag records the checked state (1 or 0). Both the row click and the date
			// listener read it. An unchecked row shows today's date as its default.
			if (itemDate != null) {
				choiceData.setText(itemDate);
				row.setTag(1);
				checkIcon.setVisibility(View.VISIBLE);
			} else {
				Long currentDate = Calendar.getInstance().getTimeInMillis();
				Date date = new Date();
				date.setTime(currentDate);
				
				choiceData.setText(String.format(Locale.US, "%tF", date));
				checkIcon.setVisibility(View.INVISIBLE);
				row.setTag(0);
			}
			
			/** 选中 /取消选中*/
			row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses the tag, not the map, to decide whether this tap checks or unchecks the
					// row.
					int state = (Integer)row.getTag();
					if(state == 1){
						checkIcon.setVisibility(View.INVISIBLE);
						row.setTag(0);
						selectedMap.remove(itemKey);
					}else{						
						/**点击的最后一项*/	
						if(position == itemCount-1){
							
							// Choosing "no complication" drops every other selection.
							selectedMap.clear();
							selectedMap.put(NO_COMPLICATION_CODE, " ");						
						}else{
							//移除无并发症
							if( selectedMap.containsKey(NO_COMPLICATION_CODE)){
								selectedMap.remove(NO_COMPLICATION_CODE);
							}
							
							// Stores whatever date the button currently shows, which is today
							// unless the user picked another one first.
							selectedMap.put(itemKey, choiceData.getText().toString());
						}
						
						checkIcon.setVisibility(View.VISIBLE);
						row.setTag(1);
						
						// Redraws the list so rows cleared by the map changes above lose their
						// check icons.
						adapter.notifyDataSetChanged();
					}
				}
			});
			/** 选择日期*/
			choiceData.setOnClickListener(new DateButtonClickListener(this, choiceData, row, itemKey));
			return convertView;
		}
		

		/**
		 * Opens a date dialog for one row. It starts from the date on the button, or from today if
		 * that text is empty or cannot be parsed.
		 */
		class DateButtonClickListener implements View.OnClickListener {

			final ChoiceAdapter choiceAdapter;
			final Button dateButton;
			final RelativeLayout row;
			final String itemKey;

			DateButtonClickListener(final ChoiceAdapter choiceAdapter, final Button choiceDate, final RelativeLayout row,
					final String itemKey) {
				super();
				this.choiceAdapter = choiceAdapter;
				this.dateButton = choiceDate;
				this.row = row;
				this.itemKey = itemKey;
			}

			@Override
			public void onClick(View v) {
				String dateString = dateButton.getText().toString();
				Calendar c = null;
				if (!StringUtils.isEmpty(dateString)) {
					c = DateUtils.YYYYMMDDString2Calendar(dateString);
				}
				if (c == null) {
					c = Calendar.getInstance();
				}

				ShowDayDatePickerDialog dlg = new ShowDayDatePickerDialog(UserChoiceComplication.this,
						new DateSetListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				dlg.show();
			}

			class DateSetListener implements DatePickerDialog.OnDateSetListener {

				final DateButtonClickListener clickListener;

				DateSetListener(final DateButtonClickListener clickListener) {
					this.clickListener = clickListener;
				}

				/**
				 * 日期选择监听
				 */
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Writes the clamped date to the button first. The map is updated only if the
					// row is checked. An unchecked row keeps the new date on its button until it
					// is ticked.
					clickListener.dateButton.setText(formatDate(year, monthOfYear, dayOfMonth));
					
					int state = (Integer)clickListener.row.getTag();

					if(state == 1 )	{
						choiceAdapter.selectedMap.put(itemKey, dateButton.getText().toString());
					}
				}
			}
		}
		
		public void setData(HashMap<String,String> datas){
			// Keeps its own copy, so the activity's map stays unchanged until onBackClick reads
			// getDataMap.
			selectedMap = (HashMap<String, String>) datas.clone();
		}
	}
	

}
