/*
 * Shows game cards in a square grid whose side length is the columns value. Each cell's size comes
 * from a dimension resource, and only the four outer corner cells are rounded. The card list is
 * handed in through setList and kept by reference, so getList returns that same list.
 * refreshGetCards edits cards of one type in place and then asks the grid to redraw. Each card
 * shows either its local drawable or a network image loaded through the app's request client.
 */
package app.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.net.RequestClientProvider;

import com.mirelor.R;
import com.mirelor.common.ui.views.RoundImage.RoundedImageView;
import com.mirelor.game.bean.GameCardBean;

import java.util.ArrayList;

/**
 * 游戏卡牌适配器
 */
public class GameCardAdapter extends BaseAdapter {

    private Context context;
    // 数据源
    private ArrayList<GameCardBean> cards;
    /**
     * Only 2, 3, 5 and 7 change the cell size and corners; any other value leaves the image's
     * layout parameters and radii as inflated or as a recycled view left them.
     */
    private int columns;

    public GameCardAdapter(Context context, int columns) {
        this.context = context;
        this.columns = columns;
    }

    /**
     * Returns the cards of the given type in list order; setList must have been called with a
     * non-null list first.
     */
    private ArrayList<GameCardBean> filterByType(int type) {
        ArrayList<GameCardBean> results = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            GameCardBean card = cards.get(i);
            if(card.getType() == type){
                results.add(card);
            }
        }
        return results;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be attached before setList is called.
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the card, when the list is
        // reordered.
        return position;
    }

    /**
     * Returns the stored list itself, so edits made through it show on the next redraw.
     */
    public ArrayList<GameCardBean> getList() {
        return cards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameCardViewHolder holder;
        // A new row inflates the card layout and keeps its image view in a holder stored as the
        // view's tag; a recycled row reads the holder back instead of searching again.
        if (convertView == null) {
            holder = new GameCardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.game_card_layout, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.card_item);
            convertView.setTag(holder);
        } else {
            holder = (GameCardViewHolder) convertView.getTag();
        }

        android.view.ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        // Radii are reset before any per-position radius is set, because a recycled view may still
        // carry the rounded corner of the position it showed before.
        if(columns ==2 || columns ==3 || columns ==5 || columns ==7){
            holder.image.setCornerRadius(0, 0, 0, 0);
        }
        // For n columns the rounded cells are 0, n - 1, n*(n - 1) and n*n - 1, and each one rounds
        // a different one of the four corner arguments. With 2 columns that gives 0, 1, 2 and 3,
        // so every cell is rounded.
        if(columns ==2){
            layoutParams.width = (int)context.getResources().getDimension(R.dimen.game_beg2_view_count);
            layoutParams.height = (int)context.getResources().getDimension(R.dimen.game_beg2_view_count);
            if(position==0){
                holder.image.setCornerRadius(context.getResources().getDimension(R.dimen.ovl_wrap_round), 0, 0, 0);
            }
            if(position==1){
                holder.image.setCornerRadius(0, context.getResources().getDimension(R.dimen.ovl_wrap_round), 0, 0);
            }
            if(position==2){
                holder.image.setCornerRadius(0, 0, context.getResources().getDimension(R.dimen.ovl_wrap_round), 0);
            }
            if(position==3){
                holder.image.setCornerRadius(0, 0, 0, context.getResources().getDimension(R.dimen.ovl_wrap_round));
            }
        }


        // Three columns: positions 0, 2, 6 and 8 are the corners of a 3 by 3 layout.
        if(columns ==3){
            layoutParams.width = (int)context.getResources().getDimension(R.dimen.game_beg3_view_count);
            layoutParams.height = (int)context.getResources().getDimension(R.dimen.game_beg3_view_count);
            if(position==0){
                holder.image.setCornerRadius(context.getResources().getDimension(R.dimen.ovl_wrap_round), 0, 0, 0);
            }
            if(position==2){
                holder.image.setCornerRadius(0, context.getResources().getDimension(R.dimen.ovl_wrap_round), 0, 0);
            }
            if(position==6){
                holder.image.setCornerRadius(0, 0, context.getResources().getDimension(R.dimen.ovl_wrap_round), 0);
            }
            if(position==8){
                holder.image.setCornerRadius(0, 0, 0, context.getResources().getDimension(R.dimen.ovl_wrap_round));
            }
        }

        // Five columns: positions 0, 4, 20 and 24 are the corners of a 5 by 5 layout.
        if(columns ==5){
            layoutParams.width = (int)context.getResources().getDimension(R.dimen.game_beg5_view_count);
            layoutParams.height = (int)context.getResources().getDimension(R.dimen.game_beg5_view_count);
            if(position==0){
                holder.image.setCornerRadius(context.getResources().getDimension(R.dimen.ovl_wrap_round), 0, 0, 0);
            }
            if(position==4){
                holder.image.setCornerRadius(0, context.getResources().getDimension(R.dimen.ovl_wrap_round), 0, 0);
            }
            if(position==20){
                holder.image.setCornerRadius(0, 0, context.getResources().getDimension(R.dimen.ovl_wrap_round), 0);
            }
            if(position==24){
                holder.image.setCornerRadius(0, 0, 0, context.getResources().getDimension(R.dimen.ovl_wrap_round));
            }
        }

        // Seven columns: positions 0, 6, 42 and 48; with fewer than 49 cards the lower corner
        // cells are never drawn.
        if(columns ==7){
            layoutParams.width = (int)context.getResources().getDimension(R.dimen.game_beg7_view_count);
            layoutParams.height = (int)context.getResources().getDimension(R.dimen.game_beg7_view_count);
            if(position==0){
                holder.image.setCornerRadius(context.getResources().getDimension(R.dimen.ovl_wrap_round), 0, 0, 0);
            }
            if(position==6){
                holder.image.setCornerRadius(0, context.getResources().getDimension(R.dimen.ovl_wrap_round), 0, 0);
            }
            if(position==42){
                holder.image.setCornerRadius(0, 0, context.getResources().getDimension(R.dimen.ovl_wrap_round), 0);
            }
            if(position==48){
                holder.image.setCornerRadius(0, 0, 0, context.getResources().getDimension(R.dimen.ovl_wrap_round));
            }
        }
        // Sets the changed parameters back so the new width and height take effect.
        holder.image.setLayoutParams(layoutParams);

        GameCardBean card = cards.get(position);

        // An empty or null URL falls back to the local drawable. Otherwise the request client
        // loads the URL, with the card's resource id passed for both of its last two arguments.
        if(TextUtils.isEmpty(card.getImgUrl())){
            // 没有网络图片 则设置本地图片
            holder.image.setImageResource(card.getResId());
        }else{
            // 加载网络图片
            RequestClientProvider.getClient(context).loadImage(holder.image, card.getImgUrl(), card.getResId(),  card.getResId());
        }

        return convertView;
    }

    /**
     * 根据图片的路径值，刷新对应类型的卡牌数据
     */
    public void refreshGetCards(int type, ArrayList<String> urls){
        // Types 1 to 4 select the matching cards. Any other type leaves this list empty, so no
        // card changes, but the grid still redraws.
        ArrayList<GameCardBean> cardNotGet = new ArrayList<>();
        if(type == 2){
            cardNotGet = filterByType(2);
        }else if(type == 1){
            cardNotGet = filterByType(1);
        }else if(type == 3){
            cardNotGet = filterByType(3);
        }else if(type == 4){
            cardNotGet = filterByType(4);
        }

        //更换网络图片
        for (int i = 0; i < urls.size(); i++){
            String imgUrl = urls.get(i);
            // URLs are matched to cards by order; extra URLs are ignored and extra cards keep
            // their current URL. Example: with 3 cards of type 2 and 5 URLs, only the first 3 URLs
            // are stored.
            if(i<cardNotGet.size()){
                GameCardBean card = cardNotGet.get(i);
                card.setImgUrl(imgUrl);
            }
        }

        // 刷新数据
        notifyDataSetChanged();
    }


    /**
     * Stores the list by reference without notifying, so an attached grid redraws only on its next
     * notification.
     */
    public void setList(ArrayList<GameCardBean> list) {
        this.cards = list;
    }

    class GameCardViewHolder {
        RoundedImageView image;
    }
}
