/*
 * Shows discount products from a JSONArray, reading the same element keys as the other discount
 * adapter but with its own layout and formats. The discount gets a suffix and the saving gets a
 * currency sign. The estimated price appears as the buy view's text rather than in a view of its
 * own. A horizontal nested RecyclerView shows recommend tags through RecommendTagAdapter. Tapping
 * the row or the buy view opens purchase_link. setBean must run before the RecyclerView asks for
 * the item count, since getItemCount reads bean.length() without a check.
 */
package com.mirelor.viplevels.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.JumpActivityUtils;

import com.bumptech.glide.Glide;

import com.mirelor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class Vip_Zhekou_RecyclerView_Adapter_H extends RecyclerView.Adapter<Vip_Zhekou_RecyclerView_Adapter_H.ItemViewHolder> {
    private Context context;

    public Vip_Zhekou_RecyclerView_Adapter_H(Context context) {
        this.context = context;
    }
    /**
     * Replaced through setBean, which does not notify the RecyclerView, so the caller must do
     * that.
     */
    public JSONArray bean;
    @Override
    public int getItemCount() {
       return bean.length();
    }
    public void setBean(JSONArray bean) {
        this.bean = bean;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // If the element at position is not a JSON object, the exception is printed and the row is left unbound.
        try {
            JSONObject jsonObject = bean.getJSONObject(position);
            String sku_id = jsonObject.optString("sku_id");
            String goods_title = jsonObject.optString("goods_title");

            String type_id = jsonObject.optString("type_id");
            String member_id = jsonObject.optString("member_id");
            String order = jsonObject.optString("order");

            String pic_shop = jsonObject.optString("pic_shop");
            String type_image = jsonObject.optString("type_image");
            String discount = jsonObject.optString("discount");
            String discount_text = jsonObject.optString("discount_text");
            String economize_price = jsonObject.optString("economize_price");
            String current_price = jsonObject.optString("current_price");
            String selected_image = jsonObject.optString("selected_image");
            String details_link = jsonObject.optString("details_link");
            final String purchase_link = jsonObject.optString("purchase_link");
            Glide.with(context).load(pic_shop).into(holder.image_view);
            Glide.with(context).load(type_image).into(holder.type_image);
            holder.goods_title.setText(goods_title);

            // optJSONArray gives null when the key is missing or is not an array. That value goes
            // unchanged to RecommendTagAdapter below.
            final JSONArray recommend_tag = jsonObject.optJSONArray("recommend_tag");
            holder.discount_text.setText(discount_text);
            String now_price = jsonObject.optString("now_price");
            holder.now_price.setText("原价:"+now_price);

            // A new layout manager and tag adapter are created on every bind, replacing those a
            // recycled holder had from its previous row.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.list_view_recommend_tag.setLayoutManager(manager);
            holder.list_view_recommend_tag.setAdapter(new RecommendTagAdapter(context,recommend_tag));

            // A discount of "8.5" shows as "X8.5折"; the suffix is added here rather than taken
            // from the data.
            holder.discount.setText("X"+discount+"折");
            // The currency sign is added here, so an economize_price of "20" shows as "帮省：¥20".
            holder.economize_price.setText("帮省：¥"+economize_price);
            // The buy view shows current_price as a labelled estimate, because this layout has no
            // separate current-price view; for example, "79" shows "预估折后价：¥79".
            holder.lijigoumai.setText("预估折后价：¥"+current_price);
            // The row and the buy view each get a listener that opens the same purchase_link
            // captured for this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpActivityUtils.jumpActivity(purchase_link,context);
                }
            });
           holder.lijigoumai.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   JumpActivityUtils.jumpActivity(purchase_link,context);
               }
           });
        } catch (JSONException e) {
            // Views already set for this row keep their new values, and the rest keep whatever the
            // recycled holder showed before.
            e.printStackTrace();
        }
    }
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Uses its own row layout, so the ids looked up in the holder must exist in that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.vip_item_vip_zhekou_h_recycleview,viewGroup, false);
        return new ItemViewHolder(view);
    }
/**
 * Each child view is looked up once when the row is inflated. Unlike the other discount holder,
 * this one has no current_price view.
 */
@Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image_view;
        ImageView type_image;
        TextView goods_title;
        RecyclerView list_view_recommend_tag;
        TextView discount_text;
        TextView now_price;
        TextView discount;
        TextView economize_price;
        TextView lijigoumai;
        TextView recommend_tag;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image_view = (ImageView)itemView.findViewById(R.id.image_view);
            type_image = (ImageView) itemView.findViewById(R.id.type_image);
            goods_title = (TextView) itemView.findViewById(R.id.goods_title);
            discount_text = (TextView) itemView.findViewById(R.id.discount_text);
            now_price = (TextView)itemView.findViewById(R.id.now_price);
            discount = (TextView)itemView.findViewById(R.id.discount);
            economize_price = (TextView)itemView.findViewById(R.id.economize_price);
            lijigoumai = (TextView) itemView.findViewById(R.id.lijigoumai);
            list_view_recommend_tag = (RecyclerView)itemView.findViewById(R.id.list_view_recommend_tag);
        }
    }

}
