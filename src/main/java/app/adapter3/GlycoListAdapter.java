/*
 * Shows a list of GlycoBeanInfo records as rows, each with the record's number and its date
 * formatted as yyyy-MM-dd, and reuses recycled row views. The adapter holds the caller's list by
 * reference, so getList and setList expose and swap that same list. Changes appear only after the
 * caller asks the list view to redraw.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DateUtils;

import com.mirelor.user.db.bean.GlycoBeanInfo;

import java.util.ArrayList;

import com.mirelor.R;

public class GlycoListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GlycoBeanInfo> list = new ArrayList<GlycoBeanInfo>();

	public GlycoListAdapter(Context context,ArrayList<GlycoBeanInfo> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public ArrayList<GlycoBeanInfo> getList() {
        return list;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.adapter_glyco_list, null);
		}

		TextView text = (TextView) view.findViewById(R.id.text_2);
		TextView date = (TextView) view.findViewById(R.id.date_2);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		    	text.setText(list.get(position).getNumber());
		    	date.setText(DateUtils.formatDate(list.get(position).getDate(),"yyyy-MM-dd"));
		    	// The image is hidden only on the last row. A recycled view may come from the last
		    	// row, so the else branch must make it visible again.
		    	if (position==list.size()-1) {
					iv.setVisibility(View.GONE);
				}else {
					iv.setVisibility(View.VISIBLE);
				}
		
		return view;
	}

	public void setList(ArrayList<GlycoBeanInfo> list) {
		this.list = list;
	}
}
