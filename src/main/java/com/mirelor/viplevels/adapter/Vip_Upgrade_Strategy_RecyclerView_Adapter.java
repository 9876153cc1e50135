/*
 * Shows upgrade-strategy cards, each with a Glide background image, a title, a message and an
 * action button. card_type drives both the button style and what a tap does, through two separate
 * checks. Type "2" gets a filled button with white text. Every other type gets the tab background
 * and the text colours the layout first had, which the holder saves when it is created. Tapping
 * type "1" calls the activity's callback to open its popup; any other type jumps to active_link
 * through JumpActivityUtils.
 */
package com.mirelor.viplevels.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.JumpActivityUtils;

import com.bumptech.glide.Glide;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.viplevels.activity.VipLevelsActivity;
import com.mirelor.viplevels.bean.GetUserMember;

import com.mirelor.R;

import java.util.List;

@Keep
public class Vip_Upgrade_Strategy_RecyclerView_Adapter extends RecyclerView.Adapter<Vip_Upgrade_Strategy_RecyclerView_Adapter.ItemViewHolder> {

    private Context context;
    public List<GetUserMember.UpGrade> bean;
    /**
     * Called only when a type "1" card's button is tapped.
     */
    public VipLevelsActivity.UpgradeCallback adapterCallback;
    public Vip_Upgrade_Strategy_RecyclerView_Adapter(Context context, List<GetUserMember.UpGrade> bean, VipLevelsActivity.UpgradeCallback adapterCallback) {
        this.context = context;
        this.bean = bean;
        this.adapterCallback = adapterCallback;
    }
    @Override
    public int getItemCount() {
        return bean.size();
    }
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final GetUserMember.UpGrade upgrade = bean.get(position);
        Glide.with(context).load(upgrade.getBackground_icon()).into(holder.card_background);
        holder.card_title.setText(upgrade.getTitle());
        holder.card_msg.setText(upgrade.getText());
        // Calling equals on the literal means a null card_type takes the else branch instead of
        // throwing. Styling checks for "2" and the click checks for "1": a type "2" card gets
        // white styling and a link jump, while a type "1" card gets the default style and the
        // popup.
        if("2".equals(upgrade.getCard_type())){
            holder.go_to_url.setBackground(ContextCompat.getDrawable(context,R.drawable.round_login_button));
            holder.go_to_text.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.go_to_icon.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            holder.go_to_url.setBackground(ContextCompat.getDrawable(context,R.drawable.round_tab_background));
            // Restores the saved colours because a recycled holder may still carry the white text
            // from an earlier type "2" bind.
            holder.go_to_text.setTextColor(holder.go_to_text_colors);
            holder.go_to_icon.setTextColor(holder.go_to_icon_colors);
        }
        holder.go_to_text.setText(upgrade.getButton());
        // The listener is set on every bind and captures this position's upgrade object, so a
        // recycled holder always acts on its current card.
        holder.go_to_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("1".equals(upgrade.getCard_type())) {
                    adapterCallback.callPopupWindow();
                } else {
                    JumpActivityUtils.jumpActivity(upgrade.getActive_link(),context);
                }

            }
        });
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_item_vip_upgrade_strategy_recycleview, viewGroup, false);
        return new ItemViewHolder(view);
    }
    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout  go_to_url;
        TextView card_title, card_msg, go_to_text;
        IconTextView go_to_icon;
        ImageView card_background;
        /**
         * These are read in the constructor, before any bind has changed the colours, so they keep
         * the layout's own colours for reuse.
         */
        ColorStateList go_to_text_colors, go_to_icon_colors;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            card_background = (ImageView)itemView.findViewById(R.id.card_background);
            card_title = (TextView) itemView.findViewById(R.id.card_title);
            card_msg = (TextView)itemView.findViewById(R.id.card_msg);
            go_to_url = (LinearLayout) itemView.findViewById(R.id.go_to_url);
            go_to_icon = (IconTextView)itemView.findViewById(R.id.go_to_icon);
            go_to_text = (TextView) itemView.findViewById(R.id.go_to_text);
            go_to_text_colors = go_to_text.getTextColors();
            go_to_icon_colors = go_to_icon.getTextColors();

        }
    }
}
