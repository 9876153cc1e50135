/*
 * Lists BookItem entries in a flat list, each row showing an image loaded through the shared
 * request client from the item's book field, together with its name and description. Row views are
 * inflated once and reused, and setData swaps in the backing list.
 */
package app.treasure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.CircleHeadImageView;

import java.util.ArrayList;

import app.net.RequestClientProvider;
import com.mirelor.treasure.db.bean.BookItem;

/**
 * 百科列表
 */
public class BookListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BookItem> items = new ArrayList<BookItem>();
	private LayoutInflater inflater;

	public BookListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the row position, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the inflation is reused. The three subviews are looked up again on every bind
		// because no holder is kept.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_book, null);
		}

		BookItem item = items.get(position);

		CircleHeadImageView typeImg = (CircleHeadImageView) convertView.findViewById(R.id.item_book_type_img);
		TextView item_book_name = (TextView) convertView.findViewById(R.id.item_book_name);
		TextView item_book_enter = (TextView) convertView.findViewById(R.id.item_book_enter);

		// The same placeholder drawable is passed for both drawable arguments of loadImage.
		RequestClientProvider.getClient(context).loadImage(typeImg, item.getBook(), R.drawable.ic_placeholder, R.drawable.ic_placeholder);

		item_book_name.setText(item.getName());
		item_book_enter.setText(item.getDesc());

		return convertView;
	}

	public void setData(ArrayList<BookItem> items) {
		// A null list is ignored and the previous items are kept. Neither case calls
		// notifyDataSetChanged, so the caller must do it.
		if (items != null) {
			this.items = items;
		}
	}
}
