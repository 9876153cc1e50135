/*
 * A LinearLayout that inflates lay_adview and stays hidden until setAdNotice supplies an AdNotice.
 * bindNotice chooses the layout from the notice type: a clickable image, one product, or two
 * products side by side. Product rows are filled through bindProduct. It also builds trackParams,
 * which are shared by the impression event and every click event. A product tap opens its action
 * through JumpActivityUtils. A cart icon posts the product id to ADD_CART through addToCart and
 * shows a toast with the outcome.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.ToastUtil;

import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;

import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.RoundImage.RoundedImageView;
import com.mirelor.data.db.bean.AdNotice;
import com.mirelor.data.test.UserAddDataResultActivity;
import com.mirelor.general.card.view.TagTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AdView extends LinearLayout {
    private static final String TAG = "AdView";

    /**
     * Kept from the constructor and used for image loading, requests, toasts, analytics and
     * activity jumps.
     */
    private Context context;

    //广告图片
    private RoundedImageView noticeImage;
    //第一个商品布局
    private RelativeLayout productLayout1;
    //两个商品的布局
    private RelativeLayout productContainer;
    //第一个商品布局的商品图片
    private ImageView productImage1;
    //第一个商品布局的商品名称
    private TagTextView productTitle1;
    //第一个商品布局的商品说明
    private TextView productTips1;
    //第一个商品布局的商品价格
    private TextView productPrice1;
    //第一个商品布局的商品原价
    private TextView productOldPrice1;
    //第一个商品布局的购物车
    private IconTextView productCartIcon1;

    //第二个商品布局
    private RelativeLayout productLayout2;
    //第二个商品布局的商品图片
    private ImageView productImage2;
    //第二个商品布局的商品名称
    private TagTextView productTitle2;
    //第二个商品布局的商品说明
    private TextView productTips2;
    //第二个商品布局的商品价格
    private TextView productPrice2;
    //第二个商品布局的商品原价
    private TextView productOldPrice2;
    //第二个商品布局的购物车
    private IconTextView productCartIcon2;

    //第三个商品布局
    private RelativeLayout productLayout3;
    //第三个商品布局的商品图片
    private ImageView productImage3;
    //第三个商品布局的商品名称
    private TagTextView productTitle3;
    //第三个商品布局的商品说明
    private TextView productTips3;
    //第三个商品布局的商品价格
    private TextView productPrice3;
    //第三个商品布局的商品原价
    private TextView productOldPrice3;
    //第三个商品布局的购物车
    private IconTextView productCartIcon3;

    private TextView channelText;

    private AdNotice adNotice;

    /**
     * Rebuilt by each bindNotice with "type" and "title"; click listeners read this field when
     * clicked, so they send the most recently built map.
     */
    private HashMap<String, String> trackParams;

    public AdView(Context context) {
        super(context);
        // Every constructor goes through initViews, so a view declared in XML is also hidden until
        // setAdNotice.
        initViews(context);
    }

    public AdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 添加到购物车
     * @param p_id 商品ID
     */
    private void addToCart(String p_id) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("pid", p_id);
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.ADD_CART, datas, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                ToastUtil.ToastMessage(AdView.this.context, "添加购物车失败");
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Only an "s" value of -200 counts as success; any other value, including a
                // missing field (optInt then gives 0), shows the failure toast, as does onError.
                if (result.optInt("s") == -200) {
                    ToastUtil.ToastMessage(AdView.this.context, "添加购物车成功");
                } else {
                    ToastUtil.ToastMessage(AdView.this.context, "添加购物车失败");
                }
            }
        });
    }

    private void bindProduct(AdNotice.NoticeListBean noticeListBean, ImageView pic, TagTextView title,
                             TextView price, TextView oldPrice, RelativeLayout productLayout,
                             IconTextView cartIcon, TextView tips) {
        Glide.with(context).load(noticeListBean.getPic_shop())
                .apply(CommonUtils.getGlicdeOptions(0, 0))
                .into(pic);
        title.setContentAndTag(noticeListBean.getTitle(), noticeListBean.getTag());
        // The currency sign and a space are prefixed to the raw value, e.g. "12.5" becomes "¥
        // 12.5".
        price.setText("¥ " + noticeListBean.getNow_price());

        List<String> show_tips = noticeListBean.getShow_tips();
        // Each tip is followed by a space, e.g. ["a", "b"] gives "a b "; a null list leaves the
        // tips text as it was.
        if (show_tips != null) {
            StringBuilder tipsString = new StringBuilder();
            for (int i = 0; i < show_tips.size(); i++) {
                tipsString.append(show_tips.get(i)).append(" ");
            }
            tips.setText(tipsString.toString());
        }

        String oldPriceString = noticeListBean.getPrice();
        // Only the exact string "0" is skipped; any other value, null included, is made visible
        // and struck through.
        if (!"0".equals(oldPriceString)) {
            oldPrice.setVisibility(VISIBLE);
            // setPaintFlags replaces all paint flags with strike-through alone rather than adding
            // to the existing ones.
            oldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线
            oldPrice.setText(oldPriceString);
        }
        // Copied into finals so each listener keeps this item's action and id, not those of a
        // later bind.
        final String action = noticeListBean.getAction();
        productLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "c380006", trackParams);
                JumpActivityUtils.jumpActivity(action, context);
            }
        });
        final String idX = noticeListBean.getIdX();
        // The cart tap does not send a MobclickAgent event, unlike the product tap.
        cartIcon.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            addToCart(idX);
                                        }
                                    });
    }

    /**
     * 初始化视图。
     *
     * @param context
     * 上下文参数。
     */
    private void initViews(Context context) {
        // Stays hidden until setAdNotice makes it visible.
        this.setVisibility(GONE);
        this.context = context;
        // With attachToRoot true, the layout's children are added to this LinearLayout, and the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lay_adview, this, true);
        noticeImage = (RoundedImageView) view.findViewById(R.id.lay_adview_notice_img);

        productLayout1 = (RelativeLayout) view.findViewById(R.id.lay_adview_product1);
        productContainer = (RelativeLayout) view.findViewById(R.id.lay_adview_products);

        productImage1 = (ImageView) view.findViewById(R.id.lay_adview_left_img);
        productTitle1 = (TagTextView) view.findViewById(R.id.lay_adview_left_product_name);
        productTips1 = (TextView) view.findViewById(R.id.lay_adview_left_product_tips);
        productPrice1 = (TextView) view.findViewById(R.id.lay_adview_left_price);
        productOldPrice1 = (TextView) view.findViewById(R.id.lay_adview_left_old_price);
        productCartIcon1 = (IconTextView) view.findViewById(R.id.lay_adview_left_product_chart);

        productLayout2 = (RelativeLayout) view.findViewById(R.id.lay_adview_product2);
        productImage2 = (ImageView) view.findViewById(R.id.lay_adview_product2_img);
        productTitle2 = (TagTextView) view.findViewById(R.id.lay_adview_product2_name);
        productTips2 = (TextView) view.findViewById(R.id.lay_adview_product2_tips);
        productPrice2 = (TextView) view.findViewById(R.id.lay_adview_product2_price);
        productOldPrice2 = (TextView) view.findViewById(R.id.lay_adview_product2_old_price);
        productCartIcon2 = (IconTextView) view.findViewById(R.id.lay_adview_product1_product_chart);

        productLayout3 = (RelativeLayout) view.findViewById(R.id.lay_adview_product3);
        productImage3 = (ImageView) view.findViewById(R.id.lay_adview_product3_img);
        productTitle3 = (TagTextView) view.findViewById(R.id.lay_adview_product3_name);
        productTips3 = (TextView) view.findViewById(R.id.lay_adview_product3_tips);
        productPrice3 = (TextView) view.findViewById(R.id.lay_adview_product3_price);
        productOldPrice3 = (TextView) view.findViewById(R.id.lay_adview_product3_old_price);
        productCartIcon3 = (IconTextView) view.findViewById(R.id.lay_adview_product2_product_chart);

        channelText = (TextView) view.findViewById(R.id.lay_ad_view_channel_title);
    }


    private void bindNotice(AdNotice adNotice) {
        List<AdNotice.NoticeListBean> noticeListBeans = adNotice.getNotice_list();
        // A null or empty list returns before any field or view is filled, but setAdNotice has
        // already made the view visible.
        if (noticeListBeans == null || noticeListBeans.size() == 0) {
            return;
        }
        trackParams = new HashMap<>();
        // "type" is "1" when the current activity is UserAddDataResultActivity and "0" for any
        // other activity.
        if (AppManager.getAppManager().currentActivity() instanceof UserAddDataResultActivity) {
            trackParams.put("type", "1");
        } else {
            trackParams.put("type", "0");
        }
        channelText.setText(adNotice.getNotice_channel());
        final AdNotice.NoticeListBean noticeListBean = noticeListBeans.get(0);
        // Only the first item is used for "ad_notice" and "ad_pro_one"; a type other than the
        // three compared here fills only the channel text and still sends the impression event.
        if (adNotice.getNotice_type().equals("ad_notice")) {
            trackParams.put("title", noticeListBean.getNotice_text());
            noticeImage.setVisibility(VISIBLE);
            Glide.with(context).load(noticeListBean.getNotice_pic())
                    .apply(CommonUtils.getGlicdeOptions(0, 0))
                    .into(noticeImage);
            // The tap records the click event and then jumps to the notice link.
            noticeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "c380006", trackParams);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", noticeListBean.getNotice_link());
                    JumpActivityUtils.jumpActivity(noticeListBean.getNotice_link(), context);
                }
            });
        } else if (adNotice.getNotice_type().equals("ad_pro_one")) {
            // Layouts are only ever made visible here, never hidden again, so a later setAdNotice
            // with another type leaves the earlier layout showing too.
            productLayout1.setVisibility(VISIBLE);
            trackParams.put("title", noticeListBean.getNotice_text());
            bindProduct(noticeListBean, productImage1, productTitle1, productPrice1, productOldPrice1, productLayout1, productCartIcon1, productTips1);
        } else if (adNotice.getNotice_type().equals("ad_pro_two")) {
            // The container holds the two product layouts; items 0 and 1 fill the left and right
            // slots.
            productContainer.setVisibility(VISIBLE);
            AdNotice.NoticeListBean leftNoticeListBean = noticeListBeans.get(0);
            AdNotice.NoticeListBean rightNoticeListBean = noticeListBeans.get(1);
            // Both notice texts are joined with a comma, e.g. "A" and "B" give "A,B".
            trackParams.put("title", leftNoticeListBean.getNotice_text() + "," + rightNoticeListBean.getNotice_text());
            bindProduct(leftNoticeListBean, productImage2, productTitle2, productPrice2, productOldPrice2, productLayout2, productCartIcon2, productTips2);
            bindProduct(rightNoticeListBean, productImage3, productTitle3, productPrice3, productOldPrice3, productLayout3, productCartIcon3, productTips3);
        }
        // The impression event is sent once for each bindNotice call that gets past the empty-list
        // check.
        MobclickAgent.onEvent(context, "c380005", trackParams);
    }

    public void setAdNotice(AdNotice adNotice) {
        // Visibility is set before binding, so the view shows even when bindNotice returns early.
        this.setVisibility(VISIBLE);
        this.adNotice = adNotice;
        bindNotice(adNotice);
    }
}
