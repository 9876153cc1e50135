/*
 * Shows a fixed array of image resource ids as pager pages. Each page inflates the `image_item`
 * layout and has Glide load that position's id into its image view. The inflated view itself is
 * the page key, so adding, matching and removing all work on the same object.
 */
package app.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirelor.R;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * There is one page per entry, and each entry is handed to Glide's `load` as a resource id.
     */
    private int[] imageIds;

    public ImagePagerAdapter(int[] imageIds, Context context) {
        this.imageIds = imageIds;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // `instantiateItem` returns the view itself as its key, so identity comparison is enough
        // here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflating with a null parent drops the layout root's layout params; `addView` below then
        // gives the view the container's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.image_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // Glide loads the image asynchronously, so the page can appear before its picture is set.
        Glide.with(context).load(imageIds[position]).into(imageView);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view from `instantiateItem`, so casting it back to `View` removes exactly
        // that page.
        container.removeView((View) object);
    }
}
