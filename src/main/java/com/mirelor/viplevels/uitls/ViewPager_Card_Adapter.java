/*
 * Pages the user's membership levels as cards in a ViewPager, one page per entry of the member
 * data list. For each page, instantiateItem inflates a fresh card, stores its child views in the
 * adapter's fields, wires two navigation links, fills the texts and background image, and then
 * applies colours chosen by the level title. These fields always point to the most recently
 * inflated card, so findView must run before initClick and initData, and every helper acts on that
 * card only. The page object returned to the pager is the view itself, which isViewFromObject and
 * destroyItem rely on.
 */
package com.mirelor.viplevels.uitls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.net.RequestClientProvider;
import app.router.ModuleRouter;

import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.viplevels.bean.GetUserMember;

import app.http.HttpConstants;

/**
 * @Keep 混淆方法或类不被删除和优化
 * {@link com.mirelor.viplevels.uitls.ViewPager_Card_Adapter}
 */
@Keep
public class ViewPager_Card_Adapter extends PagerAdapter {

    private Context context;
    /**
     * Views of the card being built. findView overwrites them for every page, so after the next
     * instantiateItem they refer to another page's widgets.
     */
    private TextView current_level, card_title, card_title2, card_detailed, card_msg, card_title_level, progressbar_one, progressbar_tow, card_title_progressbar_one, opening_record;
    private TextView user_name;
    private ImageView vip_background_image;
    private ProgressBar progressbar;
    private LinearLayout card_title_level_back;
    private IconTextView log_vip_dun, image_view;
    private CircleHeadImageView user_me_account_image;
    /**
     * Source for every page; its member data list also sets the page count.
     */
    private final GetUserMember getUserMember;

    /**
     * @param context       context
     * @param getUserMember getUserMember
     */
    public ViewPager_Card_Adapter(Context context, GetUserMember getUserMember) {
        this.context = context;
        this.getUserMember = getUserMember;
    }

    @Override
    public int getCount() {
        // An empty member data list gives a pager with no pages.
        return getUserMember.getMember_data().size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // These three calls must stay in this order, because initClick and initData use the fields
        // that findView has just set.
        View view = findView();
        initClick();
        initData(position);
        // The view is added to the container before being returned, as PagerAdapter expects of
        // instantiateItem.
        container.addView(view);
        return view;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 初始化控件
     */
    private View findView() {
        // Inflated without a parent; instantiateItem attaches it to the container afterwards.
        View view = LayoutInflater.from(context).inflate(R.layout.vip_view_pager_item_card, null);
        vip_background_image = view.findViewById(R.id.vip_background_image);
        current_level = view.findViewById(R.id.current_level);
        card_title = view.findViewById(R.id.card_title);
        card_title2 = view.findViewById(R.id.card_title2);
        card_msg = view.findViewById(R.id.card_msg);
        card_title_level = view.findViewById(R.id.card_title_level);
        progressbar = view.findViewById(R.id.progressbar);
        progressbar_one = view.findViewById(R.id.progressbar_one);
        progressbar_tow = view.findViewById(R.id.progressbar_two);
        log_vip_dun = view.findViewById(R.id.log_vip_dun);
        card_title_progressbar_one = view.findViewById(R.id.card_title_progressbar_one);
        card_title_level_back = view.findViewById(R.id.card_title_level_back);
        image_view = view.findViewById(R.id.image_view);
        card_detailed = view.findViewById(R.id.card_detailed);
        opening_record = view.findViewById(R.id.opening_record);
        user_me_account_image = view.findViewById(R.id.user_me_account_image);
        user_name = view.findViewById(R.id.user_name);
        return view;
    }

    /**
     * 设置一些点击事件
     */
    private void initClick() {
        // Both links open a screen in the user module through the router and pass only a title in
        // the bundle; the route codes are passed unchanged.
        card_detailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "经验明细");
                ModuleRouter.getInstance(context).showActivity("user", 2291, bundle);
            }
        });
        opening_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "开通记录");
                ModuleRouter.getInstance(context).showActivity("user", 2293, bundle);
            }
        });

    }

    /**
     * @param position position
     */
    private void initData(int position) {
        // position indexes the member data directly, so it must be below getCount().
        GetUserMember.MemberData memberData = getUserMember.getMember_data().get(position);
        Glide.with(context).load(memberData.getNew_card_background_image()).into(vip_background_image);
        // Texts are set before colours because initTextColor ends in setProgressbarColor, which
        // sets the progress against the maximum that initTextData has just set.
        initTextData(position);
        initTextColor(memberData.getTitle());

    }

    /**
     * 设置会员卡背景色
     *
     * @param title title
     */
    private void initTextColor(String title) {
        // Every branch, default included, calls setProgressbarColor, so progress is always set.
        // Titles that match no case get the default look.
        switch (title) {
            // There is no break here: this case hides the level texts and shows the user's avatar
            // and name, then falls into default to take the default colours as well.
            case "普通用户":
                user_me_account_image.setVisibility(View.VISIBLE);
                user_name.setVisibility(View.VISIBLE);
                card_title.setVisibility(View.GONE);
                card_msg.setVisibility(View.GONE);
                current_level.setVisibility(View.GONE);

            default:
                log_vip_dun.setText(R.string.vip_icon);
                setTextColor("#FFFFFFFF");
                setProgressBarTextColor("#FF434A54");
                setProgressbarColor("#FFCCCCCC", "#FF434A54");
                card_title_level_back.setBackgroundResource(R.drawable.vip_title_level_back_ordinary_user);
                break;

            // Only the bar colours and the badge background change here; text colours and
            // log_vip_dun's text keep what the layout defines.
            case "金会员":
                setProgressbarColor("#FFB1730D", "#FFF8C970");
                card_title_level_back.setBackgroundResource(R.drawable.vip_title_level_back_super);
                break;

            case "银会员":
                log_vip_dun.setText(R.string.vip_icon);
                log_vip_dun.setText(R.string.vip_icon);
                setTextColor("#FF4A4A4A");
                setProgressBarTextColor("#FF64676B");
                setProgressbarColor("#FFE7E4DF", "#FF64676B");
                card_title_level_back.setBackgroundResource(R.drawable.vip_title_level_back_silver);
                break;

            case "铜会员":
                log_vip_dun.setText(R.string.vip_icon);
                setTextColor("#FFFFFFFF");
                setProgressBarTextColor("#FFB07A22");
                setProgressbarColor("#FFD8B57D", "#FFB07A22");
                card_title_level_back.setBackgroundResource(R.drawable.vip_title_level_back_copper);
                break;

            case "VIP会员":
                setTextColor("#FFFFFFFF");
                log_vip_dun.setText(R.string.vip_icon);
                setProgressBarTextColor("#FF1E57A2");
                setProgressbarColor("#FFFFFFFF", "#FF1E57A2");
                card_title_level_back.setBackgroundResource(R.drawable.vip_title_level_back_vip);
                break;


        }

    }

    /**
     * PALYER显示要显示的文本
     */
    @SuppressLint("SetTextI18n")
    private void initTextData(int position) {
        GetUserMember.MemberData memberData = getUserMember.getMember_data().get(position);
        GetUserMember.LevelList levelList = getUserMember.getLevelList();
        card_title_level.setText(levelList.getName());
        // A page is the current level when its id equals the user's member id. Only that page
        // shows progress and log_vip_dun.
        if (getUserMember.getMember_id() == memberData.getId()) {
            //如果是当前用户的VIP等级
            if (position == 0 && getCount() == 5) {
                // The avatar and name load only when the current level is the first of exactly
                // five pages. The application context is cast to AppContext, so the app must run
                // with that Application class.
                AppContext appContext = (AppContext) context.getApplicationContext();
                RequestClientProvider.getClient(this.context).loadImage(user_me_account_image, HttpConstants.getBaseHeadUrl_new(appContext.getActiveUser().getSn()));
                user_name.setText(appContext.getActiveUser().getName());

            }
            current_level.setText("当前等级");
            card_title.setText(memberData.getNickname());
            card_title2.setText(memberData.getText());
            card_msg.setText(memberData.getText());
            // Example: show_exp 1000 and user_exp 300 give the texts "300" and "/1000经验", and a
            // bar filled to 30% once setProgressbarColor sets the progress.
            progressbar.setMax(memberData.getShow_exp());
            progressbar_one.setText(getUserMember.getUser_exp() + "");
            progressbar_tow.setText("/" + memberData.getShow_exp() + "经验");
            card_title_progressbar_one.setText(memberData.getNext_member_level());
            setVisibility(true);
            card_msg.setVisibility(View.VISIBLE);
            card_title2.setVisibility(View.GONE);
            log_vip_dun.setVisibility(View.VISIBLE);
        } else {

            // is_lock equal to 1 selects the first label; any other value, including 0, selects
            // the second.
            if (memberData.getIs_lock() == 1) {
                current_level.setText("已超越");
            } else {
                current_level.setText("未获得");
            }
            card_title.setText(memberData.getNickname());
            card_title2.setText(memberData.getText());
            card_msg.setText(memberData.getText());
            // Non-current pages hide every progress widget but keep the level label, the title and
            // the details link.
            setVisibility(false);
            card_msg.setVisibility(View.GONE);
            card_title2.setVisibility(View.VISIBLE);
            log_vip_dun.setVisibility(View.GONE);
        }
    }

    /**
     * 设置PROGRESSBAR文本颜色
     *
     * @param color color
     */
    private void setProgressBarTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a malformed string; every caller
        // here passes #AARRGGBB literals.
        progressbar_one.setTextColor(Color.parseColor(color));
        progressbar_tow.setTextColor(Color.parseColor(color));
        card_title_progressbar_one.setTextColor(Color.parseColor(color));
        log_vip_dun.setTextColor(Color.parseColor(color));

    }

    /**
     * 设置进度条颜色
     *
     * @param color color
     */
    private void setProgressbarColor(String color, String color2) {
        // This drawable becomes the bar's background, the empty track behind the filled part.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);//弧度
        drawable.setColor(Color.parseColor(color));

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(10);//弧度
        gd.setColor(Color.parseColor(color2));

        //此处使用ClipDrawable实现水平进度条，第二个参数是裁剪的起始位置，第三个参数是裁剪方向
        ClipDrawable clipDrawable = new ClipDrawable(gd, Gravity.START, ClipDrawable.HORIZONTAL);
        // The clip drawable reveals the filled colour from the start edge in proportion to its
        // level, which ProgressBar derives from progress and max.
        progressbar.setProgressDrawable(clipDrawable);
        progressbar.setBackground(drawable);
        // The two-argument setProgress animates the change and needs API level 24 or higher.
        // Progress above the max set in initTextData is clamped to that max.
        progressbar.setProgress(getUserMember.getUser_exp(), true);
    }

    /**
     * @param color color
     */
    private void setTextColor(String color) {
        // Applies one colour to the main card texts; setProgressBarTextColor colours the progress
        // texts separately.
        current_level.setTextColor(Color.parseColor(color));
        card_title.setTextColor(Color.parseColor(color));
        card_title2.setTextColor(Color.parseColor(color));
        card_msg.setTextColor(Color.parseColor(color));
        card_title_level.setTextColor(Color.parseColor(color));
        card_detailed.setTextColor(Color.parseColor(color));
        image_view.setTextColor(Color.parseColor(color));
    }

    /**
     * @param visibility visibility
     */
    private void setVisibility(boolean visibility) {
        // Both branches keep the level label, title and details link visible; only the progress
        // bar and its texts differ.
        if (visibility) {
            current_level.setVisibility(View.VISIBLE);
            card_title.setVisibility(View.VISIBLE);
            progressbar_one.setVisibility(View.VISIBLE);
            progressbar_tow.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.VISIBLE);
            card_title_progressbar_one.setVisibility(View.VISIBLE);
            card_detailed.setVisibility(View.VISIBLE);
        } else {
            current_level.setVisibility(View.VISIBLE);
            card_title.setVisibility(View.VISIBLE);
            progressbar_one.setVisibility(View.GONE);
            progressbar_tow.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            card_title_progressbar_one.setVisibility(View.GONE);
            card_detailed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the same data object the adapter was built with.
     */
    public GetUserMember getGetUserMember() {
        return getUserMember;
    }
}
