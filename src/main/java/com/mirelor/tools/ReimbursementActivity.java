/*
 * Shows a reimbursement plan, a coupon offer and promotional product lists, all filled from JSON
 * returned by network requests. Views are bound once in onCreate. Each onResume either hands a
 * temporary user to ThirdPartyLoginHelper, or shows a progress dialog and fires the plan-info and
 * user-type requests, whose callbacks write into the shared view fields. The plan response
 * switches between an authorized layout (year range, counts, invite QR code, share section, paper
 * products) and an authorization-tip layout. Submitting an order number sends an apply-bind
 * request and opens a result screen.
 */
package com.mirelor.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.user.db.bean.User;
import com.mirelor.viplevels.uitls.AndroidBarUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

import app.agreement.ThirdPartyLoginHelper;
import app.navigation.ActivityRegistry;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.router.ModuleRouter;

import com.google.zxing.qrcode.QRCodeWriter;

import com.google.zxing.common.BitMatrix;

import com.mirelor.cgm.utils.DialogUtils;

import com.mirelor.R;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the query button and the check-info text; onClick tells them
 * apart by view id.
 */
public class ReimbursementActivity extends BaseBaseActivity implements View.OnClickListener{

    /**
     * applyLayout and authTipLayout are alternatives: loadPlanInfo makes one visible and hides the
     * other depending on is_auth.
     */
    private LinearLayout applyLayout;
    private LinearLayout authTipLayout;
    /**
     * Each of the three lists gets a fresh LinearLayoutManager and ProductAdapter whenever its
     * data arrives, so a repeat onResume replaces the previous adapter rather than appending rows.
     */
    private RecyclerView couponProductList;
    private RecyclerView paperProductList;
    private RecyclerView shareProductList;
    /**
     * Hidden first on every successful user-type response and shown again only when show_coupon is
     * true; claimCoupon also hides it once the server replies.
     */
    private ConstraintLayout couponLayout;
    private ConstraintLayout shareLossLayout;
    private ImageView qrCodeImage;
    private ImageView shareButton;
    private EditText orderNumberInput;
    private Button queryButton;
    private Button lossPackButton;
    private TextView giveCouponButton;
    private TextView couponDate;
    private TextView couponDesc;
    private TextView couponTitle;
    private TextView couponValue;
    private TextView couponUnit;
    private TextView couponType;
    private TextView explainButton;
    private TextView remainderPaperNum;
    private TextView tipText;
    private TextView authDescOne;
    private TextView authDescTwo;
    private TextView yearPaperNum;
    private TextView testTimes;
    private TextView authDescThree;
    private TextView clickText;
    private TextView yearRangeText;
    private TextView qrCodeDesc;
    private TextView shareGetTip;
    private TextView shareValidCount;
    private TextView sharePaperNum;
    private TextView shareSaveMoney;
    /**
     * Both are read from the application context in initData on each resume, so a change of active
     * user is picked up when the screen returns to the foreground.
     */
    private AppContext appContext;
    private User activeUser;
    /**
     * Bound in initListeners rather than initView, with its click routed to onClick; loadPlanInfo
     * shows it only for authorized users.
     */
    private TextView checkInfoText;
    /**
     * Visibility follows show_invite_data; the QR image inside is filled whether or not it is
     * shown.
     */
    private LinearLayout qrCodeLayout;

    /**
     * Binds a JSONArray of product objects to item_paper_product rows. isProduct selects between
     * two row styles and two analytics event ids. setupProductList passes false for the paper list
     * and true for the coupon-product list, and setupSharePaperList passes false.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        private Context context;
        private JSONArray data;
        /**
         * Fixed per adapter, so all rows of one list share a style and recycled holders never mix
         * styles.
         */
        private Boolean isProduct;

        public ProductAdapter(Context mContext,JSONArray mData, boolean mType){
            this.context = mContext;
            this.data = mData;
            this.isProduct = mType;
        }

        @Override
        public int getItemCount() {
            // The row count is read from the array each time, so it follows whatever the array
            // holds when the list lays out.
            return this.data.length();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder viewHolder, int i) {
            // Fields are read with opt accessors, which give an empty string for a missing key
            // instead of throwing.
            JSONObject j = this.data.optJSONObject(i);
            String name = j.optString("title");
            viewHolder.titleText.setText(name);
            String desc = j.optString("desc");
            viewHolder.descText.setText(desc);
            String image_url = j.optString("image_url");
            String old_price = j.optString("old_price");
            // The struck-through old price appears only when it parses above zero. For example,
            // "0" or "-1" hides it, while "39.9" shows "¥ 39.9" with a strike line.
            Float old_price_f = Float.parseFloat(old_price);
            if(old_price_f > 0f){
                viewHolder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.oldPriceText.setText("¥ " + old_price);
                viewHolder.oldPriceText.setVisibility(View.VISIBLE);
            }else{
                viewHolder.oldPriceText.setVisibility(View.GONE);
            }
            // The JSON key price fills priceText, and the key discount_price further down fills
            // discountPriceText together with its arrow.
            String discount_price = j.optString("price");
            Float discount_price_f = Float.parseFloat(discount_price);
            // Unlike the old price, any nonzero value is shown, negative included; only exactly
            // zero hides the view.
            if(discount_price_f != 0){
                viewHolder.priceText.setText("￥ "+ discount_price);
                viewHolder.priceText.setVisibility(View.VISIBLE);
            }else{
                viewHolder.priceText.setVisibility(View.GONE);
            }
            String price = j.optString("discount_price");
            Float onlyLine_f = Float.parseFloat(price);
            // A positive value shows the figure without a currency sign and shows the arrow beside
            // it; zero or less hides both.
            if(onlyLine_f > 0f){
                viewHolder.discountPriceText.setText(price);
                viewHolder.discountPriceText.setVisibility(View.VISIBLE);
                viewHolder.arrowText.setVisibility(View.VISIBLE);
            }else{
                viewHolder.discountPriceText.setVisibility(View.GONE);
                viewHolder.arrowText.setVisibility(View.GONE);
            }
            String recommond = j.optString("eva_text");
            viewHolder.tagText.setText(recommond);

            String weight = j.optString("to_url");
            Glide.with(this.context).load(image_url).into(viewHolder.productImage);
            // setOnClickListener replaces the listener on every bind, so a recycled holder always
            // opens the URL of the row it currently shows.
            final String toUrl = weight;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event carries the target URL under "type"; the event id
                    // depends only on isProduct.
                    HashMap<String, String> bdMaps = new HashMap<>();
                    bdMaps.put("type", toUrl);
                    if(isProduct){
                        MobclickAgent.onEvent(context, "C630000", bdMaps);
                    }else{
                        MobclickAgent.onEvent(context, "C640000", bdMaps);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", toUrl);
                    // Navigation goes through ModuleRouter with the URL as the only bundle entry,
                    // and the same route is used for both row styles.
                    ModuleRouter.getInstance(ReimbursementActivity.this).showActivity(12004, bundle);
                }
            });
            // For non-product rows this block runs after the price logic and overrides it: the
            // discount figure and arrow are hidden even when discount_price was positive, and the
            // button gets fixed text and a drawable. Product rows only restore the bottom line and
            // keep the button's layout defaults.
            if(!isProduct){
                viewHolder.buttonText.setText("立即领取");
                Drawable drawable = ContextCompat.getDrawable(ReimbursementActivity.this, R.drawable.btn_contiu);
                viewHolder.buttonText.setBackground(drawable);
                viewHolder.arrowText.setVisibility(View.GONE);
                viewHolder.discountPriceText.setVisibility(View.GONE);
                viewHolder.bottomLine.setVisibility(View.GONE);
            }else{
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates against the parent with attachToRoot false, as RecyclerView requires, so
            // the row takes its layout params from the list.
            View v = LayoutInflater.from(context).inflate(R.layout.item_paper_product, viewGroup, false);
            ProductViewHolder holder = new ProductViewHolder(v);
            return holder;
        }

        /**
         * Looks up every row view once per holder, so onBindViewHolder avoids findViewById on each
         * bind.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder{
            private ImageView productImage;
            private TextView titleText;
            private TextView descText;
            private TextView priceText;
            private TextView oldPriceText;
            private TextView discountPriceText;
            private TextView tagText;
            private final TextView buttonText;
            private TextView arrowText;
            private TextView bottomLine;

            public ProductViewHolder(@NonNull View itemView) {
                super(itemView);
                this.productImage = itemView.findViewById(R.id.iv_product_image);
                this.titleText = itemView.findViewById(R.id.title);
                this.descText = itemView.findViewById(R.id.tv_desc);
                this.priceText = itemView.findViewById(R.id.tv_price_discounted);
                this.oldPriceText = itemView.findViewById(R.id.tv_price_origin);
                this.discountPriceText = itemView.findViewById(R.id.tv_button);
                this.tagText = itemView.findViewById(R.id.tv_tag);
                this.buttonText = itemView.findViewById(R.id.tv_button_bottom);
                this.arrowText = itemView.findViewById(R.id.iv_arrow);
                this.bottomLine = itemView.findViewById(R.id.bottom_line);
            }
        }
    }

    /**
     * Renders str as a black-on-transparent QR bitmap of about 240x240 pixels, or returns null
     * when encoding throws WriterException or IllegalArgumentException, such as for empty contents.
     */
    public static Bitmap Create2DCode(String str) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            // The encoder can return a matrix larger than the requested size when the code needs
            // more modules, which is why width and height are read back from the matrix.
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, 240, 240);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // A set module at column x, row y lands at index y * width + x. For width
                        // 240, module (5, 2) goes to index 485. Unset entries stay 0, which is
                        // fully transparent in ARGB_8888, so the code has no white background.
                        pixels[y * width + x] = 0xff000000;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // setPixels copies rows of width entries starting at offset 0, matching the row-major
            // layout built above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only views and listeners are set up here; data loads in onResume through initData, so it
     * reloads each time the screen returns to the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBarUtils.setTranslucent(this);
        setContentView(R.layout.activity_tool_patient_paper);
        // initView must run before initData, which onResume calls later, because every network
        // callback writes into the fields it assigns.
        initView();
        setListeners();
    }

    private void setListeners() {
        this.queryButton.setOnClickListener(this);
    }

    /**
     * url becomes the QR contents; size and all_size are only written into the description text.
     */
    @SuppressLint("SetTextI18n")
    private void showInviteQrCode(String url, final int size, int all_size) {
        // The bitmap is built before the isActive() check, so the check only guards the view
        // updates and the long-press listener.
        final Bitmap qrCode = Create2DCode(url);
        if(!isActive()){
            return;
        }
        Glide.with(this).load(qrCode).into(this.qrCodeImage);
        this.qrCodeDesc.setText("已成功邀请"+size+"人，增加"+all_size+"条试纸额度");
        // A long press saves the same bitmap as a PNG to the gallery through ImageUtils.save2Album
        // and, when a file comes back, toasts its path. Returning true consumes the press, so no
        // click follows.
        this.qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                File file = ImageUtils.save2Album(qrCode, Bitmap.CompressFormat.PNG);
                if(file != null) {
                    ToastUtils.showLong("保存成功文件\n请前往:" + file.toPath() + "查看");
                }
                return true;
            }
        });
    }

    /**
     * Called at the end of initView, so the fields it touches, such as orderNumberInput and
     * queryButton, are already bound.
     */
    private void initListeners(){
        checkInfoText = findViewById(R.id.tv_check_info);
        checkInfoText.setOnClickListener(this);
        findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_share_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showLong("同一测量次数（使用SPUG测量)，只有首次分享为有效分享");
            }
        });
        // Recolors the query button on every edit: one color for an empty field and white once it
        // holds any character. Only the color changes; the button stays clickable, and queryOrder
        // rejects an empty field on its own.
        orderNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(orderNumberInput.length() == 0){
                    queryButton.setTextColor(Color.parseColor("#FFBE4D4D"));
                }else {
                    queryButton.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * type true fills the paper list with adapter style false. type false fills the coupon-product
     * list with style true and also makes that list visible, while the paper list's visibility is
     * set by the caller.
     */
    private void setupProductList(JSONArray productData, boolean type){
        if(type){
            this.paperProductList.setLayoutManager(new LinearLayoutManager(this));
            ProductAdapter mAdapter = new ProductAdapter(this, productData, false);
            paperProductList.setAdapter(mAdapter);
        }else{
            this.couponProductList.setLayoutManager(new LinearLayoutManager(this));
            ProductAdapter mAdapter = new ProductAdapter(this, productData, true);
            this.couponProductList.setAdapter(mAdapter);
            this.couponProductList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Share gift papers use the same non-product row style as the paper list; the caller toggles
     * this list's visibility.
     */
    private void setupSharePaperList(JSONArray gift_paper_data){
        this.shareProductList.setLayoutManager(new LinearLayoutManager(this));
        ProductAdapter mAdapter = new ProductAdapter(this, gift_paper_data, false);
        shareProductList.setAdapter(mAdapter);
    }

    /**
     * Both callbacks dismiss the progress dialog that initData showed, so this request decides
     * when the loading state ends; loadUserType never touches it. Only status -200 updates the
     * screen; any other status leaves the views as they were.
     */
    private void loadPlanInfo(){
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiEndpoints.GET_PLAN_INFO, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {
                getProgressDialog().dismiss();
                ToastUtils.showLong("当前无网络");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(JSONObject json) {
                getProgressDialog().dismiss();
                // optInt gives 0 for a missing s, so a response without it falls through with no
                // update.
                int s = json.optInt("s");
                if(s == -200){
                    final JSONObject data = json.optJSONObject("d");
                    // optBoolean reads a missing is_auth as false, which selects the
                    // authorization-tip branch.
                    boolean isAuth = data.optBoolean("is_auth");
                    if(isAuth) {
                        authTipLayout.setVisibility(View.GONE);
                        applyLayout.setVisibility(View.VISIBLE);
                        checkInfoText.setVisibility(View.VISIBLE);
                        long year_start_time = data.optLong("year_start_time");
                        long year_end_time = data.optLong("year_end_time");
                        // Times arrive in seconds and are multiplied by 1000 because TimeUtils
                        // takes milliseconds; for example, 1,500,000,000 becomes
                        // 1,500,000,000,000. The multiplication is done in long arithmetic, so it
                        // does not overflow.
                        yearRangeText.setText("当前报销年度：" + TimeUtils.millis2String(year_start_time*1000,"yyyy-MM-dd") + "-" + TimeUtils.millis2String(year_end_time*1000, "yyyy-MM-dd"));
                        yearRangeText.setTextSize(14f);
                        // Concatenating with "" turns each int into text; a missing key reads as 0
                        // and shows "0".
                        testTimes.setText("" + data.optInt("has_test_times"));
                        yearPaperNum.setText("" + data.optInt("year_get_paper_num"));
                        remainderPaperNum.setText("" + data.optInt("year_remainder_get_paper_num"));
                        tipText.setText("" + data.optString("tip_text"));
                        Boolean show_invite_data = data.optBoolean("show_invite_data");
                        if(show_invite_data){
                            qrCodeLayout.setVisibility(View.VISIBLE);
                        }else{
                            qrCodeLayout.setVisibility(View.GONE);
                        }
                        // When is_can_get is false, the paper list is hidden without touching its
                        // adapter, so rows from an earlier resume stay attached but unseen.
                        boolean can_get = data.optBoolean("is_can_get");
                        if(can_get) {
                            paperProductList.setVisibility(View.VISIBLE);
                            JSONArray paper_data = data.optJSONArray("paper_data");
                            setupProductList(paper_data, true);
                        }else{
                            paperProductList.setVisibility(View.GONE);
                        }
                        // The QR code, invite count and quota are filled whether or not
                        // qrCodeLayout is visible.
                        final String invite_qrcode = data.optString("invite_qrcode");
                        int num = data.optInt("invite_num");
                        int all_size = data.optInt("invite_paper_quota");

                        showInviteQrCode(invite_qrcode, num, all_size);
                        // The listener captures the final data object and reads invite_share_data
                        // only at tap time. Each tap builds a new ShareHelper anchored on
                        // shareButton and records an analytics event with a fixed type label.
                        shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                JSONObject invite_share_data = data.optJSONObject("invite_share_data");
                                String share_title = invite_share_data.optString("share_title");
                                String share_desc = invite_share_data.optString("share_desc");
                                String share_url = invite_share_data.optString("share_url");
                                String share_img = invite_share_data.optString("share_image");
                                ShareHelper shareHelper = new ShareHelper(ReimbursementActivity.this, shareButton, false, false);
                                shareHelper.setShareContent(null, share_img, share_title, share_url, share_desc);
                                HashMap<String, String> bdMaps = new HashMap<>();
                                bdMaps.put("type", "裂变二维码分享统计");
                                MobclickAgent.onEvent(ReimbursementActivity.this, "C660000", bdMaps);
                            }
                        });
                        // The share button's listener is always set, but its visibility follows
                        // page_can_share; the unauthorized branch hides it as well.
                        Boolean page_can_share = data.optBoolean("page_can_share");
                        if(page_can_share){

                            shareButton.setVisibility(View.VISIBLE);
                        }else{
                            shareButton.setVisibility(View.GONE);
                        }

                        // The share section carries its own flags: show_share_data toggles the
                        // whole layout, share_open_state decides what a tap on the loss-pack
                        // button does, and can_get_share_paper toggles the gift list.
                        JSONObject share_paper_data = data.optJSONObject("share_paper_data");
                        boolean share_show_data = share_paper_data.optBoolean("show_share_data");
                        if(share_show_data){
                            shareLossLayout.setVisibility(View.VISIBLE);
                            // Captured as final at response time, so a tap uses the open state
                            // from the latest plan response rather than fetching a new one.
                            final boolean shareOpen = share_paper_data.optBoolean("share_open_state");
                            explainButton.setVisibility(View.GONE);
                            lossPackButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MobclickAgent.onEvent(ReimbursementActivity.this, "c440001");
                                    if(shareOpen){
                                        // When the share activity is open, a tap fetches the
                                        // poster data. A non -200 status toasts the server
                                        // message, and a failed request toasts the error text.
                                        RequestClientProvider.getClient(ReimbursementActivity.this).requestJsonDataNew(ApiEndpoints.GET_SHARE_POSTER_DATA, null, true, new ResultCallback<JSONObject>() {

                                            @Override
                                            public void onError(String msg) {
                                                getProgressDialog().dismiss();
                                                ToastUtils.showLong(msg);
                                            }

                                            @SuppressLint("SetTextI18n")
                                            @Override
                                            public void onSuccess(JSONObject json) {
                                                int s = json.optInt("s");
                                                if (s == -200) {
                                                    JSONObject d = json.optJSONObject("d");
                                                    JSONObject share_poster_data = d.optJSONObject("share_poster_data");
                                                    String can_loss_num = share_poster_data.optString("test_num");
                                                    // test_num arrives as a string and is parsed for the
                                                    // comparison: "3" opens the poster screen, while "0"
                                                    // leaves the screen unchanged.
                                                    if(Integer.parseInt(can_loss_num) > 0) {
                                                        ActivityRegistry.getInstance(ReimbursementActivity.this).showActivity(ActivityRegistry.GENERATE_POSTER);
                                                    }
                                                } else {
                                                    ToastUtils.showLong(json.optString("m"));
                                                }
                                            }
                                        });
                                    }else{
                                        ToastUtils.showLong("抱歉活动已经结束");
                                    }
                                }
                            });

                            String share_get_tip = share_paper_data.optString("share_get_tip");
                            shareGetTip.setText(share_get_tip);
                            int share_valid_count = share_paper_data.optInt("share_valid_count");
                            shareValidCount.setText(""+share_valid_count);
                            String share_give_paper_num = share_paper_data.optString("share_give_paper_num");
                            sharePaperNum.setText(share_give_paper_num);
                            String share_give_save_money = share_paper_data.optString("share_give_save_money");
                            shareSaveMoney.setText(""+share_give_save_money);
                            boolean can_get_share_paper = share_paper_data.optBoolean("can_get_share_paper");
                            if(can_get_share_paper) {
                                JSONArray paper_data = share_paper_data.optJSONArray("paper_data");
                                setupSharePaperList(paper_data);
                                shareProductList.setVisibility(View.VISIBLE);
                            }else{
                                shareProductList.setVisibility(View.GONE);
                            }
                        }else{
                            shareLossLayout.setVisibility(View.GONE);
                        }
                    }else{
                        // Unauthorized users see the tip layout, no check-info link and no share
                        // button, plus an explain button that opens the rules screen.
                        authTipLayout.setVisibility(View.VISIBLE);
                        applyLayout.setVisibility(View.GONE);
                        checkInfoText.setVisibility(View.GONE);
                        // The loop maps index 0 and 1 to the first two text views and every later
                        // index to the third, so with four entries the third view ends up showing
                        // the fourth. With fewer than three entries, the unused views keep their
                        // earlier text.
                        JSONArray text = data.optJSONArray("auth_desc");
                        for(int i = 0; i<text.length(); i++){
                            String texts = text.optString(i);
                            if(i == 0){
                                authDescOne.setText(texts);
                            }else if(i == 1){
                                authDescTwo.setText(texts);
                            }else{
                                authDescThree.setText(texts);
                            }
                        }
                        shareButton.setVisibility(View.GONE);
                        explainButton.setVisibility(View.VISIBLE);
                        explainButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityRegistry.getInstance(ReimbursementActivity.this).showActivity(ActivityRegistry.REIMBURSEMENT_RULES);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shows the progress dialog only if it is not already showing, so a tap while another request
     * is running does not open a second one.
     */
    private void claimCoupon(){
        if(!getProgressDialog().isShowing()) {
            getProgressDialog().show(this, "");
        }
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiEndpoints.USER_GET_COUPON, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {
                getProgressDialog().dismiss();
            }

            @Override
            public void onSuccess(JSONObject json) {
                int status = json.optInt("s");
                String message = json.optString("m");
                // Any reply, whatever its status, toasts the server message and hides the coupon
                // card. An error only dismisses the dialog and leaves the card in place.
                ToastUtils.showLong(message);
                couponLayout.setVisibility(View.GONE);
                getProgressDialog().dismiss();
            }
        });
    }

    /**
     * Errors are ignored here, which leaves the coupon card and coupon products as they were; the
     * progress dialog is left to loadPlanInfo.
     */
    private void loadUserType(){
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiEndpoints.GET_USER_TYPE, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(JSONObject json) {
                int s = json.optInt("s");
                if(s == -200){
                    JSONObject d = json.optJSONObject("d");
                    boolean show_coupon = d.optBoolean("show_coupon");
                    // The card is hidden first and shown again only when show_coupon is true, so
                    // each response fully decides its visibility. The coupon product list is
                    // filled before that check, so it appears even without a coupon.
                    couponLayout.setVisibility(View.GONE);
                    JSONArray product_list = d.optJSONArray("product_list");
                    setupProductList(product_list, false);

                    if(show_coupon){
                        couponLayout.setVisibility(View.VISIBLE);
                        String type_tip = d.optString("type_tip_text");
                        JSONObject couponConfig = d.optJSONObject("coupon_config");
                        String title = couponConfig.optString("title");
                        String desc = couponConfig.optString("desc");
                        String discount = couponConfig.optString("discount");
                        String unit = couponConfig.optString("unit");
                        long end_time = couponConfig.optLong("end_time");
                        couponUnit.setText(unit);
                        // optString gives "" for a missing type_tip_text, so an absent key hides
                        // the type tag.
                        if(type_tip.equals("")){
                            couponType.setVisibility(View.GONE);
                        }else {
                            couponType.setVisibility(View.VISIBLE);
                            couponType.setText(type_tip);
                        }
                        couponValue.setText(discount);
                        couponTitle.setText(title);
                        couponDesc.setText(desc);
                        // end_time is in seconds and is converted to milliseconds the same way as
                        // the plan year range.
                        couponDate.setText("有效期至" + TimeUtils.millis2String(end_time*1000,"yyyy-MM-dd"));
                        // A tap records an analytics event and calls claimCoupon, which hides the
                        // card after the server replies.
                        giveCouponButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(ReimbursementActivity.this, "C660000");
                                claimCoupon();
                            }
                        });
                    }
                }else{
                    couponLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The order code is logged as an analytics event before the request, so the event is recorded
     * even when the request fails.
     */
    private void applyBind(final String orderCode){
        HashMap<String, String> bdMaps = new HashMap<>();
        bdMaps.put("type", orderCode);
        MobclickAgent.onEvent(ReimbursementActivity.this, "C650000", bdMaps);
        this.getProgressDialog().show(this, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_code", orderCode);
        // order_code is the only parameter. Both outcomes dismiss the dialog shown just above.
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiEndpoints.APPLY_BIND, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {
                // A failed request still opens the result screen, flagged ApplyBind false and
                // carrying the typed order code.
                Bundle bundle = new Bundle();
                bundle.putBoolean("ApplyBind", false);
                bundle.putString("order_code", orderCode);
                ActivityRegistry.getInstance(ReimbursementActivity.this).showActivity(ActivityRegistry.REIMBURSEMENT_RESULT, bundle);
                getProgressDialog().dismiss();
            }

            @Override
            public void onSuccess(JSONObject json) {
                int s = json.optInt("s");
                String m = json.optString("m");
                // Status -200 toasts the message and opens the result screen flagged ApplyBind
                // true, with the message text stored under order_code. Status -204 opens a dialog
                // for the typed code instead, and any other status only toasts the message.
                if(s == -200){
                    ToastUtils.showLong(m);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ApplyBind", true);
                    bundle.putString("order_code", m);
                    ActivityRegistry.getInstance(ReimbursementActivity.this).showActivity(ActivityRegistry.REIMBURSEMENT_RESULT, bundle);
                }else if(s == -204){
                    // The dialog is handed to ThreadUtils.runOnUiThread, so it is created on the
                    // main thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.getSingleton().ShowActivityApplyBindAlertDialog(ReimbursementActivity.this, orderCode);
                        }
                    });
                }else {
                    ToastUtils.showLong(m);
                }
                getProgressDialog().dismiss();
            }
        });
    }

    /**
     * Only an exactly empty field is rejected; whitespace such as " " passes and is sent as the
     * order code.
     */
    private void queryOrder(){
        Editable ed = this.orderNumberInput.getText();
        if(!"".equals(ed.toString())) {
            applyBind(ed.toString());
        }else{
            ToastUtils.showLong("请输入订单号");
        }
    }

    /**
     * Runs again on every onResume. A temporary user is handed to ThirdPartyLoginHelper and
     * nothing is loaded. Otherwise the dialog shown here is dismissed by loadPlanInfo's callbacks,
     * while loadUserType runs alongside it without waiting.
     */
    private void initData() {
        this.appContext = (AppContext) getApplicationContext();
        this.activeUser = this.appContext.getActiveUser();
        if(activeUser.isTemp()){
            ThirdPartyLoginHelper.getInstance().onCreate(this);
            return;
        }
        getProgressDialog().show(this, "请稍后");
        loadPlanInfo();
        loadUserType();
    }

    /**
     * Binds every view field from activity_tool_patient_paper, then calls initListeners, which
     * needs orderNumberInput and queryButton already bound.
     */
    private void initView(){
        orderNumberInput = this.findViewById(R.id.et_order_number);
        queryButton = this.findViewById(R.id.btn_query);
        applyLayout = this.findViewById(R.id.reimbursement_apply);
        authTipLayout = this.findViewById(R.id.sys_reimbursement_apply);
        qrCodeImage = this.findViewById(R.id.reimbursement_qrcode);
        giveCouponButton = this.findViewById(R.id.btn_give_coupons);
        couponDesc = this.findViewById(R.id.coupon_desc);
        couponDate = this.findViewById(R.id.coupon_date);
        couponValue = this.findViewById(R.id.coupon_value);
        couponTitle = this.findViewById(R.id.coupon_title);
        couponUnit = this.findViewById(R.id.coupon_unit);
        couponType = this.findViewById(R.id.coupon_type);
        couponLayout = this.findViewById(R.id.coupon_layout);
        couponProductList = this.findViewById(R.id.rv_coupon_product);
        paperProductList = this.findViewById(R.id.rv_paper_product);
        tipText = this.findViewById(R.id.tv_desc);
        remainderPaperNum = this.findViewById(R.id.tv_surplus);
        yearPaperNum = this.findViewById(R.id.tv_already_plan);
        testTimes = this.findViewById(R.id.tv_test_number);
        authDescOne = this.findViewById(R.id.tv_auth_desc_one);
        authDescTwo = this.findViewById(R.id.tv_auth_desc_two);
        authDescThree = this.findViewById(R.id.tv_auth_desc_three);
        clickText = this.findViewById(R.id.tv_click);
        yearRangeText = this.findViewById(R.id.tv_data_time);
        qrCodeDesc = this.findViewById(R.id.reimbursement_qrcode_desc);
        this.lossPackButton = this.findViewById(R.id.btn_loss_pack);
        this. shareLossLayout = this.findViewById(R.id.rl_share_loss);
        shareGetTip = this.findViewById(R.id.tv_share_get);
        shareValidCount = this.findViewById(R.id.tv_valid_calculte);
        sharePaperNum = this.findViewById(R.id.tv_loss_num);
        shareSaveMoney = this.findViewById(R.id.tv_save_money);
        shareProductList = this.findViewById(R.id.rv_share_product);
        shareButton = this.findViewById(R.id.iv_share_qrcode);
        explainButton = this.findViewById(R.id.btnExplain);
        qrCodeLayout = this.findViewById(R.id.reimbursement_qrcode_ll);
        initListeners();
    }

    /**
     * Both ids arrive here only through the listeners set in setListeners and initListeners; other
     * views use their own anonymous listeners.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_query:
                queryOrder();
                break;
            case R.id.tv_check_info:
                ActivityRegistry.getInstance(this).showActivity(ActivityRegistry.REIMBURSEMENT_RULES);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calling initData here rather than in onCreate reloads the plan and coupon data each time the
     * screen returns, for example after the result or rules screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
