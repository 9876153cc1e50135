/*
 * Shows member benefit tags from GetUserMember.TagBean entries as a label and an icon. Each icon
 * first loads the tag's new_tag_pic, which the member title in member_data may then replace with
 * new_un_tag_pic. setMember_data must be called before the first bind, because onBindViewHolder
 * reads member_data's title without a null check. Tapping an icon opens a tip dialog for the tag
 * when userMember has a non-null rule link.
 */
package com.mirelor.viplevels.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirelor.viplevels.bean.GetUserMember;
import com.mirelor.viplevels.uitls.DialogUtils;

import com.mirelor.R;

import java.util.List;

@Keep
public class Vip_Quanyi_RecyclerView_Adapter extends RecyclerView.Adapter<Vip_Quanyi_RecyclerView_Adapter.ItemViewHolder> {

    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView quanyi_text;
        private final ImageView quanyi_image_isclock;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            quanyi_text = itemView.findViewById(R.id.quanyi_text);
            quanyi_image_isclock = itemView.findViewById(R.id.quanyi_image_isclock);
        }
    }

    private Context context;
    public List<GetUserMember.TagBean> bean;
    GetUserMember userMember;
    /**
     * Set only through setMember_data, separately from the userMember passed to the constructor.
     */
    GetUserMember.MemberData member_data;

    public Vip_Quanyi_RecyclerView_Adapter(Context context, List<GetUserMember.TagBean> bean, GetUserMember userMember) {
        this.context = context;
        this.bean = bean;
        this.userMember = userMember;
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    public void setMember_data(GetUserMember.MemberData member_data) {
        this.member_data = member_data;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        GetUserMember.TagBean tag = bean.get(position);
        holder.quanyi_text.setText(tag.getTag_name());

        // Loaded for every tag first. A later Glide load into the same ImageView replaces this
        // request, so whichever load runs last decides the icon.
        Glide.with(context).load(tag.getNew_tag_pic()).into(holder.quanyi_image_isclock);
        // 该用户拥有的权益
        String member_title = member_data.getTitle();
        // A switch on a String compares with equals, so a null title throws NullPointerException.
        // For example, "金会员" keeps new_tag_pic on every row. "银会员" keeps it for positions 0 to 2
        // and switches from position 3 on. "VIP会员", "铜会员" and any other title switch every row.
        switch (member_title){
            case "VIP会员":
                Glide.with(context).load(tag.getNew_un_tag_pic()).into(holder.quanyi_image_isclock);
                break;
            case "铜会员":
                Glide.with(context).load(tag.getNew_un_tag_pic()).into(holder.quanyi_image_isclock);
                break;
            case "金会员":
                // 开通 金会员 则 全部都支持

                break;
            case "银会员":
                // 开通 银会员 则仅拥有前3项权益
                    if (position == 0 || position == 1 || position == 2 ){

                    }else {
                        Glide.with(context).load(tag.getNew_un_tag_pic()).into(holder.quanyi_image_isclock);
                    }

                break;
            // Any title not listed above gets new_un_tag_pic on every row, the same as "VIP会员" and
            // "铜会员".
            default:
                    Glide.with(context).load(tag.getNew_un_tag_pic()).into(holder.quanyi_image_isclock);

        }

        holder.quanyi_image_isclock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time from userMember; a null link makes the tap do nothing.
                String member_rule_link = userMember.getMember_rule_link();
                if (member_rule_link !=null){
                    DialogUtils.getSingleton().showViewJifenTip(context,tag,member_rule_link);
                }
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_quanyi, parent, false);
        return new ItemViewHolder(view);
    }

}
