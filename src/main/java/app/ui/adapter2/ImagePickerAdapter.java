/*
 * Shows a list of image URLs in a RecyclerView and marks the cell whose position equals the stored
 * index. Loading each image is handed to the client from RequestClientProvider, which needs the
 * kept context. Taps on an image go to an optional listener. Moving the mark requires a call to
 * setindex, which rebinds all cells.
 */
package app.ui.adapter2;

import android.content.Context;
import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.net.RequestClientProvider;

import com.mirelor.common.ui.views.IconTextView;

import java.util.ArrayList;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImagePickerViewHolder> {

    /**
     * Replaced by reference when the constructor gets a non-null list; otherwise empty, giving
     * zero cells.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Starts at 0, marking the first cell; an out-of-range value marks none.
     */
    private int index = 0;
    private Context context;

    public  ImagePickerAdapter(Context context,ArrayList<String> urls){
        inflater = LayoutInflater.from(context);
        this.context = context;
        if(urls !=null){
            this.urls = urls;
        }
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
    public void setOnItemClickLitener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setindex(int i){
        this.index = i;
        // A full rebind clears the old mark and shows the new one in a single pass.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final  ImagePickerViewHolder holder, final  int position) {


        String url = this.urls.get(position);
        // The load is issued on every bind, including when a recycled holder receives a new
        // position.
        RequestClientProvider.getClient(context).loadImage(holder.image,url,0,0);

        if(this.index == position){
            holder.selected.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE, so the cell's layout does not shift when the mark
            // toggles.
            holder.selected.setVisibility(View.INVISIBLE);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    // Reports the position from the last bind of this holder.
                    listener.onItemClick(holder.image, position);
                }
            }
        });

    }

    @Override
    public ImagePickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = inflater.inflate(com.mirelor.R.layout.adapter_image_picker,viewGroup,false);

        ImagePickerViewHolder viewHolder = new ImagePickerViewHolder(itemView);
        viewHolder.image = (ImageView) itemView.findViewById(R.id.image);
        viewHolder.selected = (IconTextView)itemView.findViewById(R.id.selected);
        return viewHolder;
    }

    class ImagePickerViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        IconTextView selected;
        public ImagePickerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
