/*
 * Renders HintItem rows in TextItemWithHint views. Each row shows the title, the num wrapped in
 * full-width parentheses as the hint, and info as content text colored segment by segment. Rows
 * stay empty until setDataList supplies a list.
 */
package app.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.util.StringUtils;

import com.mirelor.common.ui.views.TextItemWithHint;

import java.util.ArrayList;

import com.mirelor.R;

public class HintListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HintItem> dataList = new ArrayList<HintItem>();
	
	public HintListAdapter(Context context){
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_hint_list, null);
		}
		TextItemWithHint item = (TextItemWithHint) view.findViewById(R.id.item);
		item.setHintSize(13);
		item.setTitleSize(16);
		item.setContentSize(13);
		
		HintItem hintItem = dataList.get(position);
		item.setTitleText(hintItem.getTitle());
		item.setHintText("（"+hintItem.getNum()+"）");
		String info = hintItem.getInfo();
		if (!StringUtils.isEmpty(info)) {
			// info is "color,text|color,text|..."; each text is shown in its color
			String typeInfo[] = null;
			typeInfo = info.split("\\|");
			ArrayList<String> colors = new ArrayList<String>();
			ArrayList<String> ength = new ArrayList<String>();
			StringBuffer sb = new StringBuffer();
			// Segments without a comma are skipped. Only the first two comma-separated parts of a
			// segment are used, as the color and the text.
			for (String typeString : typeInfo) {
				String typeIn[] = typeString.split(",");
				if (typeIn.length > 1) {
					colors.add(typeIn[0]);
					ength.add(typeIn[1]);
					sb.append(typeIn[1]);
				}
			}
			// When no segment had a comma, the raw info is shown uncolored, because colors stays
			// empty and the span loop does nothing.
			if (TextUtils.isEmpty(sb)) {
				sb.append(info);
			}
			SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
			int start = 0;
			int e = 0;
			// start and e mark each segment's range in the joined text. For
			// "#FF0000,ab|#00FF00,cde" the text is "abcde", with red on 0–2 and green on 2–5. The
			// flag 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
			for (int i = 0; i < colors.size(); i++) {
				ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(colors.get(i)));
				e += ength.get(i).length();
				ssb.setSpan(span, start, e, 33);
				start += ength.get(i).length();
			}
			item.setContentText(ssb);
		} else {
			item.setContentText("");
		}
		return view;
	}

	public void setDataList(ArrayList<HintItem> dataList) {
		this.dataList = dataList;
	}
	
}
