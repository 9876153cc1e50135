/*
 * Shows discount products from a JSONArray, one row per element. Each element's fields are read
 * with optString, so a missing key gives a default instead of an exception. Each row loads two
 * images with Glide, shows prices with fixed prefixes, and fills a horizontal nested RecyclerView
 * of recommend tags through RecommendTagAdapter. Tapping the row or the buy view opens
 * purchase_link. setBean must run before the RecyclerView asks for the item count, because
 * getItemCount reads bean.length() directly.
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
public class Vip_Zhekou_RecyclerView_Adapter extends RecyclerView.Adapter<Vip_Zhekou_RecyclerView_Adapter.ItemViewHolder> {
    private Context context;

    public Vip_Zhekou_RecyclerView_Adapter(Context context) {
        this.context = context;
    }
    /**
     * Set only through setBean or direct assignment. There is no notify call, so the caller must
     * notify the adapter after replacing the array.
     */
    public JSONArray bean;

    @Override
    public int getItemCount() {
        return bean.length();
    }
    /**
     * Only stores the reference; the RecyclerView is not told to redraw.
     */
    public void setBean(JSONArray bean) {
        this.bean = bean;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        // getJSONObject throws when the element at position is not an object. The row is then skipped:
        // the stack trace is printed and nothing on the holder is set.
        try {
            JSONObject jsonObject = bean.getJSONObject(position);
            String sku_id = jsonObject.optString("sku_id");
            String goods_title = jsonObject.optString("goods_title");
            // optJSONArray gives null when the key is missing or not an array, and that value is
            // passed straight to RecommendTagAdapter.
            JSONArray recommend_tag = jsonObject.optJSONArray("recommend_tag");
            String type_id = jsonObject.optString("type_id");
            String member_id = jsonObject.optString("member_id");
            String order = jsonObject.optString("order");
            String now_price = jsonObject.optString("now_price");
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

            // Each bind builds a new horizontal layout manager and tag adapter. setLayoutManager
            // and setAdapter replace whatever a recycled holder had from its previous row.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.list_view_recommend_tag.setLayoutManager(manager);
            holder.list_view_recommend_tag.setAdapter(new RecommendTagAdapter(context,recommend_tag));
            holder.discount_text.setText(discount_text);

            // Puts a fixed label before the raw string; for example, a now_price of "99" shows
            // "原价:99". The current price on the next line is shown with no prefix.
            holder.now_price.setText("原价:"+now_price);
            holder.current_price.setText(current_price);
            // A discount of "8.5" shows as "X8.5", with no unit added.
            holder.discount.setText("X"+discount);
            holder.economize_price.setText("帮省："+economize_price);
            // The row and the buy view get separate listeners that open the same captured
            // purchase_link.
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
            // Views set before the failing call keep their new values, and the rest keep the
            // recycled holder's old content.
            e.printStackTrace();
        }
    }



    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_item_vip_zhekou_recycleview,viewGroup, false);
        return new ItemViewHolder(view);
    }
    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image_view;
        ImageView type_image;
        TextView goods_title;
        RecyclerView list_view_recommend_tag;
        TextView discount_text;
        TextView current_price;
        TextView now_price;
        TextView discount;
        TextView economize_price;
        TextView lijigoumai;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image_view = (ImageView)itemView.findViewById(R.id.image_view);
            type_image = (ImageView) itemView.findViewById(R.id.type_image);
            goods_title = (TextView) itemView.findViewById(R.id.goods_title);
            discount_text = (TextView) itemView.findViewById(R.id.discount_text);
            list_view_recommend_tag = (RecyclerView) itemView.findViewById(R.id.list_view_recommend_tag);
            current_price =  (TextView)itemView.findViewById(R.id.current_price);
            now_price = (TextView)itemView.findViewById(R.id.now_price);
            discount = (TextView)itemView.findViewById(R.id.discount);
            economize_price = (TextView)itemView.findViewById(R.id.economize_price);
            lijigoumai = (TextView) itemView.findViewById(R.id.lijigoumai);
        }
    }


}
