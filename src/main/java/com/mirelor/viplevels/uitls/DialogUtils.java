/*
 * Builds and shows two VIP dialogs from one process-wide singleton: a cancelable one that shows a
 * single text, and a non-cancelable detail dialog whose content depends on a member tag. Each show
 * method inflates its layout, calls initData to replace the shared builder, configures it, checks
 * that the context's activity is still alive, and only then shows it. Close and jump handlers that
 * close the dialog are attached after builder.show(), because they need the AlertDialog it
 * returns. The builder field is overwritten on every call, so it only holds the configuration of
 * the call in progress.
 */
package com.mirelor.viplevels.uitls;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.JumpActivityUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.viplevels.adapter.VipGuizexizeListAdapter;
import com.mirelor.viplevels.bean.GetUserMember;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lazy singleton holding one AlertDialog.Builder; each dialog method replaces it with a fresh one
 * for its own context.
 */
@Keep
public class DialogUtils {
    /**
     * Recreated by initData at the start of each dialog method, so it carries settings only for
     * the current call.
     */
    private AlertDialog.Builder builder;
    /**
     * volatile so that a thread seeing a non-null value also sees a fully constructed instance
     * under the double-checked lock below.
     */
    private static volatile DialogUtils singleton = null;

    /**
     * Returns the one shared instance and creates it on first use. The outer null check skips
     * locking once the instance exists. The inner check, inside the class lock, stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static DialogUtils getSingleton() {
        if (singleton == null) {
            synchronized (DialogUtils.class) {
                if (singleton == null) {
                    singleton = new DialogUtils();
                }
            }
        }
        return singleton;
    }

    /**
     * 初始化对话框构建器
     */
    private void initData(Context context) {
        // A new builder per call keeps settings such as cancelable and the view of an earlier
        // dialog from carrying over; every dialog built here gets the transparent style theme.
        builder = new AlertDialog.Builder(context, R.style.DialogTransparentStyle);
    }

    /**
     * @param context context
     * @param jumpLine jumpLine
     */
    public void showGoMaiVip(Context context,String jumpLine) {


    }

    /**
     * @param context context
     * @param jumpLine jumpLine
     */
    public void showJifenList(Context context,String jumpLine) {
        // Inflated without a parent because the dialog, not a layout, becomes the view's parent
        // once setView is applied.
        View view = LayoutInflater.from(context).inflate(R.layout.vip_jifen_list, null);
        TextView activity_image = view.findViewById(R.id.activity_image);
        // jumpLine is only displayed as the dialog's text here; this method does no navigation.
        activity_image.setText(jumpLine);
        initData(context);

        // Cancelable, so a back press also closes the dialog, in addition to the delete icon.
        builder.setCancelable(true);
        builder.setView(view);
        // Showing a dialog on a finishing or destroyed activity's window fails, so in that case
        // the method returns and the view and builder are simply discarded.
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }
        // show() both creates and displays the dialog. The delete listener needs its return value,
        // so that listener can only be attached afterwards.
        AlertDialog alertDialog = builder.show();
        ImageView activity_delete = view.findViewById(R.id.activity_delete);
        activity_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * @param context context
     * @param getUserMember getUserMember
     * @param jumpLine      jumpLine
     */
    public void showViewJifenTip(final Context context, GetUserMember.TagBean getUserMember, final String jumpLine) {


        // Follows the same inflate, rebuild and alive-check order as showJifenList, but the dialog
        // is not cancelable, so only the delete icon or the buy button closes it.
        View view = LayoutInflater.from(context).inflate(R.layout.vip_control_tip, null);
        initData(context);
        builder.setCancelable(false);
        builder.setView(view);
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }
        TextView jifen_tip_title = view.findViewById(R.id.jifen_tip_title);
        ImageView activity_delete = view.findViewById(R.id.activity_delete);
        TextView right_now_use_it = view.findViewById(R.id.right_now_use_it);
        ImageView image_view_type = view.findViewById(R.id.image_view_tip);
        String tag_name = getUserMember.getTag_name();
        String tag_desc = getUserMember.getTag_desc();
        TextView content = view.findViewById(R.id.content);
        RecyclerView recycler_tip = view.findViewById(R.id.recycler_Tip);
        // Switching on a String calls hashCode on it, so tag_name must not be null. Any unmatched
        // name takes the default branch, whatever its position in the block. The three named tags
        // show the equity content as plain text and hide the list.
        switch (tag_name) {
            default:
                Glide.with(context).load(R.drawable.vip_goods_detale).into(image_view_type);
                jifen_tip_title.setText("商品折扣");
                right_now_use_it.setText(tag_desc);
                content.setVisibility(View.GONE);
                recycler_tip.setVisibility(View.VISIBLE);
                // The default branch treats the equity content as a JSON array and lists it in the
                // RecyclerView; its heading is fixed text, not tag_name.
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(getUserMember.getEquity_content().toString());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    recycler_tip.setLayoutManager(linearLayoutManager);
                    VipGuizexizeListAdapter vipGuizexizeListAdapter = new VipGuizexizeListAdapter(context, jsonArray);
                    recycler_tip.setAdapter(vipGuizexizeListAdapter);
                } catch (JSONException e) {
                    // If the content does not parse, the error is only logged and the list stays
                    // visible with no adapter, so it shows nothing.
                    e.printStackTrace();
                }
                break;
            // Example: tag_name "双倍积分" loads that tag's image, sets the same title, puts the
            // equity content's toString() into content and hides the list.
            case "双倍积分":
                Glide.with(context).load(R.drawable.vip_shuanbei_jifen_detale).into(image_view_type);
                jifen_tip_title.setText("双倍积分");

                right_now_use_it.setText(tag_desc);
                content.setText(getUserMember.getEquity_content().toString());
                content.setVisibility(View.VISIBLE);
                recycler_tip.setVisibility(View.GONE);
                break;
            case "兑换专区":
                Glide.with(context).load(R.drawable.vip_duihaun_detale).into(image_view_type);
                jifen_tip_title.setText("兑换专区");
                right_now_use_it.setText(tag_desc);
                content.setText(getUserMember.getEquity_content().toString());
                content.setVisibility(View.VISIBLE);
                recycler_tip.setVisibility(View.GONE);
                break;
            case "身份称号":
                Glide.with(context).load(R.drawable.vip_title_detale).into(image_view_type);
                jifen_tip_title.setText("身份称号");
                right_now_use_it.setText(tag_desc);
                content.setText(getUserMember.getEquity_content().toString());
                content.setVisibility(View.VISIBLE);
                recycler_tip.setVisibility(View.GONE);
                break;
        }
        TextView active_link = view.findViewById(R.id.active_link);
        // setFlags replaces all paint flags, including anti-aliasing, so anti-aliasing is switched
        // back on right after.
        active_link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        active_link.getPaint().setAntiAlias(true);
        active_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates to jumpLine but leaves the dialog open.
                JumpActivityUtils.jumpActivity(jumpLine, context);
            }
        });
        // Shown only after the switch so that the dialog appears with its final content; the buy
        // and delete listeners follow because they close this instance.
        AlertDialog alertDialog = builder.show();
        Button right_away_buy = view.findViewById(R.id.right_away_buy);
        right_away_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the tag's own active link, unlike the active_link text above, which uses
                // jumpLine; the dialog closes after the jump.
                JumpActivityUtils.jumpActivity(getUserMember.getActive_link(), context);
                alertDialog.dismiss();
            }
        });

        activity_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


}
