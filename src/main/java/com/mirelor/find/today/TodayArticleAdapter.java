/*
 * Binds a list of articles to rows of a scrolling list, recycling row views through a cached
 * holder. Data enters through addItems, which either appends or replaces, and getView reads the
 * shared items list by position to fill text, images, tags and a share button. Tags are rebuilt on
 * each bind inside a layout whose tag holds the article's tag-map string, so bindTags can check
 * that the row still shows the same article. Taps on tags go to an outside listener. Taps on the
 * share button hand the article's picture, subject and detail URL to ShareHelper.
 */
package com.mirelor.find.today;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundImage.RoundedImageView;
import com.mirelor.third.share.ShareHelper;

import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import article.Article;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.Map;

public class TodayArticleAdapter extends BaseAdapter {

    private Context context;
    private Activity activity;
    /**
     * Backing list for every row. addItems, getView, bindTags and shareArticle all index into this
     * same list by position.
     */
    private ArrayList<Article> items = new ArrayList<Article>();
    /**
     * Receives tag taps through dispatchTagClick. It must be set with setOnclikTag before any tag
     * view is tapped, because dispatchTagClick calls it without a null check.
     */
    private TodayArticleAdapter.OnTagClickListener tagClickListener;

    /**
     * Caches the row's child views so that recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView title;                     //标题
        private TextView subtitle;                  //副标题
        private TextView readCount;                 //阅读人数
        private TextView goodCount;                 //喜欢人数
        private TextView commentCount;              //评论
        private RoundedImageView picture;           //文章图片
        private CircleHeadImageView avatar;         //头像
        private TextView userName;                  //用户姓名
        private LinearLayout tagLayout;             //标签列表
        private View divider;
        private IconTextView shareButton;
        private TextView placeholderTag;
        private TextView dateText;
    }

    public TodayArticleAdapter(Context _context, Activity _activity) {
        this.context = _context;
        this.activity = _activity;
    }

    /**
     * 添加数据项实现上拉加载更多
     *
     * @param _items 添加多个项目
     */
    public void addItems(ArrayList<Article> _items,boolean isEmpty) {
        // A null batch is ignored entirely, so the list and display stay as they were.
        if ( _items == null ) {
            return; }
        // When isEmpty is false the old rows are dropped first, so the batch replaces the list.
        // When it is true the batch is appended after the existing rows.
        if(!isEmpty){
            items.clear();
        }
        items.addAll(_items);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the list view is not told to
     * refresh here.
     */
    public void clearData(){
        items.clear();
    }

    @Override
    public int getCount() {
        if(items != null){
            return items.size();
        }
        return 0;
    }

    /**
     * Returns the adapter's own list object rather than a copy.
     */
    public ArrayList<Article> getDataList(){
        return items;
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as its id, so ids shift whenever items are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        final View view;
        //没用缓存
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_today_list_layout, parent, false);
            holder.title           = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subtitle        = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.readCount       = (TextView) convertView.findViewById(R.id.tv_read_count);
            holder.goodCount       = (TextView) convertView.findViewById(R.id.tv_good_count);
            holder.commentCount    = (TextView) convertView.findViewById(R.id.tv_comment_count);
            holder.picture         = (RoundedImageView) convertView.findViewById(R.id.iv_article_picture);
            holder.avatar          = (CircleHeadImageView) convertView.findViewById(R.id.iv_user_head);
            holder.userName        = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tagLayout       = (LinearLayout) convertView.findViewById(R.id.ll_tag);
            holder.divider         = convertView.findViewById(R.id.v_line);
            holder.shareButton     = (IconTextView) convertView.findViewById(R.id.tv_share_button);
            holder.placeholderTag = (TextView) convertView.findViewById(R.id.tv_tag_other);
            holder.dateText = (TextView)convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);

            view = convertView;
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Only the final row hides its divider. With 10 items, position 9 gets GONE and positions
        // 0 to 8 get VISIBLE, which resets dividers on recycled rows.
        if ( position == items.size() - 1 ) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        Article item = items.get(position);

        holder.title.setText(item.getSubject());                      // 设置标题
        holder.subtitle.setText(item.getF2());                        // 设置副标题
        holder.readCount.setText(item.getRead());                     // 设置阅读数
        holder.goodCount.setText(item.getGood());                     // 设置喜欢个数
        holder.commentCount.setText(item.getComment_count());         // 设置评论数
        // Name and date are cleared first because a recycled row would otherwise keep the previous
        // article's text when these fields are empty.
        holder.userName.setText("");
        holder.dateText.setText("");
        if(!StringUtils.isEmpty(item.getName())) {
            holder.userName.setText(item.getName());
        }
            //获取日期
        if(!StringUtils.isEmpty(item.getDateStr())) {
            // The raw date string is reformatted, and the row is only written when the formatted
            // result is non-empty.
            String dateStr = DateUtils.getDateStryyyyMMdd(item.getDateStr());
            if (!StringUtils.isEmpty(dateStr)) {
                holder.dateText.setText(dateStr);
            }
        }

        RequestClientProvider.getClient(context).loadImage(holder.picture, item.getPic(),
                R.drawable.default_image_rec,R.drawable.default_image_rec);

        loadAvatar(holder.avatar, item.getUser_pic());
        // Clears old tag views and puts the placeholder back, leaving exactly one child. bindTags
        // relies on that count of one to decide that tags still need adding.
        holder.tagLayout.removeAllViews();
        holder.tagLayout.addView(holder.placeholderTag);
        // Stores the tag map's string form on the layout so that bindTags can confirm that the
        // layout belongs to this article.
        holder.tagLayout.setTag(item.getTagMap().toString());
        bindTags(position,holder.tagLayout);

        // 设置分享按钮
        holder.shareButton.setTag(item.getSubject());
        // Copies the holder into a final variable so the click listener below can reach it.
        final ViewHolder finalHolder = holder;
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(finalHolder.shareButton,position);
            }
        });
        return view;
    }

    /**
     * 绑定标签
     * @param position              item的索引
     * @param target                绑定的控件
     */
    private void bindTags(final int position,LinearLayout target) {
        // Stops if the layout's stored tag string no longer matches the article at this position.
        if (!target.getTag().equals(items.get(position).getTagMap().toString())) {
            return;
        }

        // More than one child means tags were already added after the placeholder, so adding them
        // again would duplicate them.
        if(target.getChildCount() > 1){
            return;
        }

        if(StringUtils.isEmpty(items.get(position).getTagMap().toString())){
            target.setVisibility(View.GONE);
            return;
        }

        for (Map.Entry<?, ?> entry : items.get(position).getTagMap().entrySet()) {
            // The count is checked before each add. Starting from the placeholder's count of 1,
            // the children grow to 6, so at most five tag views are added per row.
            if(target.getChildCount() > 5) {
                return;
            }
            final TextView tagView = (TextView)LayoutInflater.from(context).inflate(R.layout.item_today_article_tag,null);
            tagView.setText("#" + entry.getValue());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchTagClick(tagView,position);
                }
            });
            target.addView(tagView);
        }
    }

    /**
     * 分享文章
     * @param target                父窗体
     * @param index                 item的索引
     */
    private void shareArticle(View target,int index) {
        // Shares only when the button's tag still equals the subject of the article at this index,
        // the value getView set on it.
        if(target.getTag() == null){
            return;
        }
        if (!target.getTag().equals(items.get(index).getSubject())) {
            return;
        }

        Article item = items.get(index);
        // A new WebView is created for every share tap and passed to ShareHelper along with the
        // activity.
        ShareHelper shareHelper = new ShareHelper(activity, new WebView(context));
        shareHelper.setShareContent(null, item.getPic(), item.getSubject(), buildDetailUrl(item.getId()), "");
    }

    /**
     * 获取详情页面url
     *
     * @param id                    指定文章的id
     * @return  详情页面的URL
     */
    private String buildDetailUrl(String id){
        // Appends the id as the aid query value. For example, id "42" yields the detail base URL
        // followed by "aid=42".
        return ApiUrls.USER_TODAY_ARTICLE_DETAIL + "aid=" + id;
    }

    public void setOnclikTag(TodayArticleAdapter.OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public interface OnTagClickListener {
        public void onClickTag(TextView view, int position);
    }

    private void dispatchTagClick(TextView view, int position){
        tagClickListener.onClickTag(view, position);
    }

    private void loadAvatar(ImageView imageView, String url) {
        // Without a URL the default avatar is shown directly and no load is started.
        if (StringUtils.isNull(url)) {
            imageView.setImageResource(R.drawable.default_avatar);
        } else {
            // 图片地址变化时先显示占位图
            if (!url.equals(imageView.getTag())) {
                imageView.setImageResource(R.drawable.add_books);
            }
            RequestClientProvider.getClient(context)
                    .loadImage(imageView, url, R.drawable.default_avatar, R.drawable.default_avatar);
        }
    }
}
