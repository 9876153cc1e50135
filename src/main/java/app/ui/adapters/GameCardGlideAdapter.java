/*
 * Shows game cards in a square grid whose side length is the columns value, and loads network card
 * images with Glide. Each cell is sized from a dimension resource, and only the four outer corner
 * cells get a rounded corner. The card list comes in through setList and is kept by reference;
 * getList hands the same list back. refreshGetCards assigns new image URLs to cards of one type in
 * place and then triggers a redraw.
 */
package app.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.common.ui.views.RoundImage.RoundedImageView;
import com.mirelor.game.bean.GameCardBean;

import java.util.ArrayList;

/**
 * 游戏卡牌适配器（使用glide加载图片）
 */
public class GameCardGlideAdapter extends BaseAdapter {

    private Context context;
    // 数据源
    private ArrayList<GameCardBean> cards;
    /**
     * Only 2, 3, 5 and 7 resize cells and set corners; other values leave the image's layout
     * parameters and radii as inflated or as a recycled view left them.
     */
    private int columns;

    public GameCardGlideAdapter(Context context, int columns) {
        this.context = context;
        this.columns = columns;
    }

    /**
     * Collects cards of the given type in list order; the card list must already be set and
     * non-null.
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
        // A null list is treated as empty, so the grid may be shown before setList.
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id does not stay with a card if the list order changes.
        return position;
    }

    /**
     * Returns the stored list itself, so changes made through it appear on the next redraw.
     */
    public ArrayList<GameCardBean> getList() {
        return cards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameCardGlideViewHolder holder;
        // Inflates and tags a holder only for a new row; recycled rows reuse the holder found in
        // the tag.
        if (convertView == null) {
            holder = new GameCardGlideViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.game_card_layout, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.card_item);
            convertView.setTag(holder);
        } else {
            holder = (GameCardGlideViewHolder) convertView.getTag();
        }

        android.view.ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        // All radii are cleared first because a recycled view may still be rounded for the
        // position it showed earlier.
        if(columns == 2 || columns == 3 || columns == 5 || columns == 7){
            holder.image.setCornerRadius(0, 0, 0, 0);
        }
        // For n columns the rounded cells are 0, n - 1, n*(n - 1) and n*n - 1, and each sets a
        // different one of the four corner arguments. For 2 columns that covers cells 0 to 3,
        // every cell in the grid.
        if(columns ==2){
            layoutParams.width = (int)context.getResources().getDimension(R.dimen.game_beg2_view);
            layoutParams.height = (int)context.getResources().getDimension(R.dimen.game_beg2_view);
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


        // Three columns: 0, 2, 6 and 8 are the corner cells of a 3 by 3 layout.
        if(columns ==3){
            layoutParams.width = (int)context.getResources().getDimension(R.dimen.game_beg3_view);
            layoutParams.height = (int)context.getResources().getDimension(R.dimen.game_beg3_view);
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

        // Five columns: 0, 4, 20 and 24 are the corner cells of a 5 by 5 layout.
        if(columns ==5){
            layoutParams.width = (int)context.getResources().getDimension(R.dimen.game_beg5_view);
            layoutParams.height = (int)context.getResources().getDimension(R.dimen.game_beg5_view);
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

        // Seven columns: 0, 6, 42 and 48; lists shorter than 49 cards never draw the lower corner
        // cells.
        if(columns ==7){
            layoutParams.width = (int)context.getResources().getDimension(R.dimen.game_beg7_view);
            layoutParams.height = (int)context.getResources().getDimension(R.dimen.game_beg7_view);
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
        // Sets the changed parameters back on the view so the new size is applied.
        holder.image.setLayoutParams(layoutParams);

        GameCardBean card = cards.get(position);

        // An empty or null URL shows the card's local drawable; otherwise Glide loads the URL with
        // options built from the card's resource id.
        if(TextUtils.isEmpty(card.getImgUrl())){
            // 没有网络图片 则设置本地图片
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(card.getResId());
        }else{
            // 加载网络图片
            Glide.with(context).load(card.getImgUrl()).apply(CommonUtils.getGlicdeOptions(card.getResId(),  card.getResId())).into(holder.image);
        }

        return convertView;
    }

    /**
     * 根据图片的路径值，刷新对应类型的卡牌数据
     */
    public void refreshGetCards(int type, ArrayList<String> urls){
        // Types 1 to 4 pick the matching cards. Any other type leaves the list empty, so nothing
        // is updated, but the grid still redraws.
        ArrayList<GameCardBean> cardNotGet = new ArrayList<>();
        if(type == 4){
            cardNotGet = filterByType(4);
        }else if(type == 2){
            cardNotGet = filterByType(2);
        }else if(type == 1){
            cardNotGet = filterByType(1);
        }else if(type == 3){
            cardNotGet = filterByType(3);
        }

        //更换网络图片
        for (int i = 0; i < urls.size(); i++){
            String imgUrl = urls.get(i);
            // Cards receive URLs in order, and URLs beyond the number of matching cards are
            // skipped. Example: 2 cards of type 4 with 3 URLs take the first two URLs.
            if(i<cardNotGet.size()){
                GameCardBean card = cardNotGet.get(i);
                card.setImgUrl(imgUrl);
            }
        }

        // 刷新数据
        notifyDataSetChanged();
    }


    /**
     * Keeps the caller's list by reference and does not notify, so an attached grid picks it up
     * only on its next redraw.
     */
    public void setList(ArrayList<GameCardBean> list) {
        this.cards = list;
    }

    class GameCardGlideViewHolder {
        RoundedImageView image;
    }
}
