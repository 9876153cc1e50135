/*
 * Builds rows for a list of card tasks, picking for each task one of three layouts inside the same
 * item view by checking the action string derived from the task's URL. The row count has one extra
 * position after the tasks, and that position always gets a freshly inflated view that is left
 * unbound. Two flags set from outside, showReminderTip and dataResult, are read during binding, so
 * their values apply to rows bound after they are set. Each row's view holder caches its child
 * views so reused rows skip the lookups.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.JumpActivityUtils;

import com.bumptech.glide.Glide;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundImage.RoundedImageView;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.general.card.db.CardTaskBean;

import com.mirelor.R;

import java.util.ArrayList;

public class CardTaskAdapter extends BaseAdapter {

    private Context context;
    /**
     * Used by reference; getView indexes it directly, and a null list makes getCount report zero
     * rows.
     */
    private ArrayList<CardTaskBean> CardTasks;
    /**
     * Number of extra rows after the tasks; they sit at positions equal to or above
     * CardTasks.size().
     */
    private static final int HEADRE_COUNT = 1;
    /**
     * Drives the on or off state of the switch on REMINDER_TIME_BLOOD rows; only
     * setShowReminderTip changes it.
     */
    private boolean showReminderTip;
    private ArrayList<CardTaskBean.ArticleInfo> headerList = new ArrayList<>();

    public CardTaskAdapter(Context context, ArrayList<CardTaskBean> CardTasks) {
        this.context = context;
        this.CardTasks = CardTasks;

    }

    @Override
    public int getCount() {
        // With three tasks this returns 4: positions 0 to 2 are tasks and position 3 is the extra
        // row.
        return this.CardTasks == null ? 0 : this.CardTasks.size() + HEADRE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the task list directly, with no offset for the extra row.
        return this.CardTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean getShowReminderTip() {
        return showReminderTip;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardTaskViewHolder holder = null;
        // The extra row is always inflated anew instead of reusing convertView, so it never shows
        // a recycled task's content; its new view is still tagged so it can later be reused for a
        // task.
        if (convertView == null || position >= CardTasks.size()) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.card_list_item, null);
            holder = new CardTaskViewHolder();
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.subtitleView = convertView.findViewById(R.id.tv_sub_title);
            holder.switchView = convertView.findViewById(R.id.reminder_time_switch);
            // The switch only displays a state; taps do not toggle it.
            holder.switchView.setClickable(false);
            holder.rootLayout = convertView.findViewById(R.id.ciLyt);
            holder.checkIcon = convertView.findViewById(R.id.iv_state_icon);
            holder.articleImage = convertView.findViewById(R.id.icon);
            holder.articleTitle = convertView.findViewById(R.id.title);
            holder.articleSource = convertView.findViewById(R.id.card_source);
            holder.articleRead = convertView.findViewById(R.id.card_read);
            holder.normalLayout = convertView.findViewById(R.id.normal_layout);
            holder.articleLayout = convertView.findViewById(R.id.evalution_layout);
            holder.feedbackLayout = convertView.findViewById(R.id.feedback_layout);
            holder.countView = convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (CardTaskViewHolder) convertView.getTag();
        }
        // Only task positions are bound; the extra row keeps the layout's default content.
        if (position < CardTasks.size()) {
            CardTaskBean cardTask = CardTasks.get(position);
            String url  = JumpActivityUtils.getUrlAction(cardTask.getUrl());
            // Checked before FEEDBACK, so an action containing both substrings gets the article
            // layout. Each branch shows one of the three layouts and hides the other two, which a
            // reused row needs because it may have shown another branch before.
            if (url.contains("KL")) {
                holder.rootLayout.setBackgroundResource(R.drawable.common_toparticle_selector);
                holder.articleLayout.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.feedbackLayout.setVisibility(View.GONE);

                CardTaskBean.ArticleInfo articleInfo = cardTask.getArticleInfo();
                if(articleInfo!=null){
                    Glide.with(context).load(articleInfo.getPic()).apply(CommonUtils.getGlicdeOptions(0, 0)).into(holder.articleImage);
                    holder.articleTitle.setText(articleInfo.getSubject());
                    String source = "未知来源";
                    // Falls back to the default label when the source is empty or the literal text
                    // "null"; for example a source of "null" shows the default label.
                    if (!TextUtils.isEmpty(articleInfo.getSource()) && !"null".equals(articleInfo.getSource())) {
                        source = articleInfo.getSource();
                    }
                    // article_source is a format pattern that takes the source as its argument.
                    holder.articleSource.setText(String.format(context.getResources().getString(R.string.article_source), source));

                    holder.articleRead.setText(String.valueOf(articleInfo.getRead()));
                }else {
                    // A KL task without article info leaves the article views unbound; its id,
                    // title and url are written out through writeToSd instead.
                    CommonUtils.writeToSd("看一看做一做任务数据错误："+"id->"+cardTask.getId()+"，title->"+cardTask.getTitle()+"，url->"+cardTask.getUrl());
                }
            } else if(url.contains("FEEDBACK")) {
                holder.feedbackLayout.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.articleLayout.setVisibility(View.GONE);
            } else {
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.feedbackLayout.setVisibility(View.GONE);
                holder.articleLayout.setVisibility(View.GONE);

                Glide.with(context).load(CardTasks.get(position).getIcon()).apply(CommonUtils.getGlicdeOptions(0, 0)).into(holder.iconView);
                holder.titleView.setText(CardTasks.get(position).getTitle());

                // Only reminder-time-blood rows show the switch, and its state follows
                // showReminderTip, not anything stored on the task.
                if (url.contains("REMINDER_TIME_BLOOD")) {//开关的显示与开闭
                    holder.switchView.setVisibility(View.VISIBLE);
                    if (showReminderTip) {
                        holder.switchView.setStatus(true);
                    } else {
                        holder.switchView.setStatus(false);
                    }
                } else {
                    holder.switchView.setVisibility(View.GONE);
                }

                String color = "#ffffff";
                // With dataResult set, every normal row gets a white background and fixed colors
                // for the check icon and title; otherwise the task's own color string is used,
                // defaulting to white when empty.
                if (this.dataResult) {
                    color = "#ffffff";
                    holder.checkIcon.setTextColor(Color.parseColor("#F6BB42"));

                    holder.titleView.setTextColor(Color.parseColor("#434a54"));//434a54
                } else {
                    color = this.CardTasks.get(position).getColor();
                    if (TextUtils.isEmpty(color)) {
                        color = "#ffffff";
                    }
                }
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
                // the task color must be in a form such as #RRGGBB.
                gradientDrawable.setColor(Color.parseColor(color));
                // A new drawable replaces the root background on every bind, giving a rounded card
                // with a 20 pixel corner radius.
                gradientDrawable.setCornerRadius(20f);
                holder.rootLayout.setBackground(gradientDrawable);
            }
        }

        return convertView;
    }

    /**
     * Read in getView to choose between the fixed white style and each task's own color.
     */
    private boolean dataResult;

    public void setDataResult(boolean dataResult) {
        this.dataResult = dataResult;
    }

    public void setShowReminderTip(boolean showReminderTip) {
        this.showReminderTip = showReminderTip;
    }

    /**
     * Holds the child views found at inflation; stored as the row's tag so later binds reuse them.
     */
    static class CardTaskViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView subtitleView;
        SlideSwitch switchView;
        RelativeLayout rootLayout;
        IconTextView checkIcon;
        TextView countView;
        RoundedImageView articleImage;
        TextView articleTitle;
        TextView articleSource;
        TextView articleRead;
        RelativeLayout normalLayout;
        RelativeLayout articleLayout;
        RelativeLayout feedbackLayout;
    }
}
