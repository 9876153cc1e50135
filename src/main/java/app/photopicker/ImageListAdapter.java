/*
 * Feeds a list view from a list of image URLs, one ImageView per item. Each row view is inflated
 * once and then reused, with a ViewHolder kept in its tag. On every bind the request client loads
 * the URL for that position, using the error drawable as both placeholder and fallback.
 */
package app.photopicker;

import com.mirelor.R;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import app.net.RequestClientProvider;

public class ImageListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> imageUrls;
    private Context context;

    /**
     * The list is stored as given, not copied, so later changes to it show after
     * notifyDataSetChanged.
     */
    public ImageListAdapter(List<String> path, Context context) {
        this.imageUrls = path;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, so IDs shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled view keeps its holder in the tag, so findViewById runs only once per inflated
        // view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_pic, parent, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_list_pic_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The load is issued on every bind, including recycled views, so the image view always
        // gets the URL of the current position.
        RequestClientProvider.getClient(context)
                .loadImage(viewHolder.image, imageUrls.get(position),
                        R.drawable.general_error, R.drawable.general_error);
        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored rather than passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    static class ViewHolder {
        ImageView image;
    }
}
