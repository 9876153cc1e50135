/*
 * Lists price options as selectable rows, each showing the price, a bonus line and a radio-style
 * icon whose selected state follows currentSelected. The levelZero flag turns on a special layout:
 * smaller rows, an animated guide arrow on the first row and, when there are several rows, a last
 * row shown under a divider and disabled. The setters only store values and none of them notifies
 * the list, so callers must trigger a redraw for changes to show.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠选项适配器
 */

public class RewardListAdapter extends BaseAdapter {

    private Context context;
    // 数据源
    private ArrayList<String> datas;
    // 当前被选中的
    private int currentSelected = -1;

    /**
     * Optional bonus texts matched to datas by position; when non-null it needs at least as many
     * entries as datas.
     */
    private List<String> rewardTexts;

    // 0 积分等级
    private boolean levelZero;

    // 是否显示箭头动画(用于提示打开这项)
    private boolean showAnim = true;

    public RewardListAdapter(Context context, ArrayList<String> datas, List<String> rewardTexts) {
        this.context = context;
        this.datas = datas;
        this.rewardTexts = rewardTexts;
    }

    @Override
    public int getCount() {
        // A null data list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    public ArrayList<String> getDatas() {
        return datas;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardViewHolder holder;
        // Only a new row inflates the layout and looks up its six views; a recycled row reads them
        // back from its tag.
        if (convertView == null) {
            holder = new RewardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_reward, null);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.bonusText = (TextView) convertView.findViewById(R.id.bonus);
            holder.iconText = (IconTextView) convertView.findViewById(R.id.radio_icon);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rowLayout);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.guideImage = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (RewardViewHolder) convertView.getTag();
        }

        holder.divider.setVisibility(View.GONE);
        // Under levelZero every row except the first loses the guide arrow, because a recycled row
        // may have been the animated first row.
        if (levelZero && position != 0) {
            holder.guideImage.clearAnimation();
            holder.guideImage.setVisibility(View.GONE);
        }

        String price = datas.get(position);
        holder.priceText.setText("¥"+price);
        if(rewardTexts!=null){
            // A text is taken by position, so rewardTexts shorter than datas throws for the extra
            // rows.
            holder.bonusText.setText(rewardTexts.get(position));
        }else {
            // Without texts the bonus is twice the price: "10" gives 20.0, shown as 过关后返20.0元. A
            // price that is not a number throws NumberFormatException.
            holder.bonusText.setText("过关后返" + (Float.parseFloat(price) * 2) + "元");
        }

        // Both branches set all four views, so a recycled row never keeps an old selection; the
        // initial -1 matches no row.
        if (position == currentSelected) {
            holder.priceText.setSelected(true);
            holder.bonusText.setSelected(true);
            holder.iconText.setSelected(true);
            holder.rowLayout.setSelected(true);
        } else {
            holder.priceText.setSelected(false);
            holder.bonusText.setSelected(false);
            holder.iconText.setSelected(false);
            holder.rowLayout.setSelected(false);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rowLayout.getLayoutParams();
        // A single row always uses the big height, even under levelZero. Otherwise levelZero rows
        // use the small height and all other rows the normal one.
        if (datas.size() == 1) {
            //只有一项
            params.height = (int) context.getResources().getDimension(R.dimen.point_reward_height_big);
        } else if (levelZero) {
            // 积分等级为0, 券额最小的那项将单独显示在底部
            params.height = (int) context.getResources().getDimension(R.dimen.point_reward_height_small);
        } else {
            // 积分等级不为0
            params.height = (int) context.getResources().getDimension(R.dimen.point_reward_height);
        }
        holder.rowLayout.setLayoutParams(params);

        // Under levelZero with more than one row, the last row gets a visible divider and is
        // disabled. Example with 3 rows: row 0 shows the arrow, row 1 is plain and row 2 sits
        // below the divider.
        if (levelZero && position == datas.size() - 1&&datas.size()>1) {
            // 仅仅为积分等级为0 的 才有的功能(券额最小的一项单独做选项)
            //将最后一项单独显示在底部
            holder.divider.setVisibility(View.VISIBLE);
            convertView.setEnabled(false);
        } else {
            // 其余项按默认设置
            if (levelZero && position == 0) {
                showGuidAnim(holder.guideImage);
            }
            holder.divider.setVisibility(View.GONE);
            // Rows are enabled again here because a recycled view may have been a disabled last
            // row.
            convertView.setEnabled(true);
        }
        return convertView;
    }

    public boolean isLevelZero() {
        return levelZero;
    }

    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
    }

    /**
     * 设置是否是积分等级0
     *
     * @param levelZero 当 levelZero 设置为 true时(积分等级为0 ): <br/>
     *                  1. 多于一项时, 最后一项在底部单独显示且不可点击<br/>
     *                  2. 第一项显示箭头动画<br/>
     *                  <p>
     *                  当 levelZero 设置为 false 时(积分等级不为0): <br/>
     *                  1. 默认显示所有项<br/>
     */
    public void setLevelZero(boolean levelZero) {
        this.levelZero = levelZero;
    }

    /**
     * 是否显示箭头动画(用于提示打开这项)
     */
    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    /**
     * Does nothing unless levelZero is set. Otherwise showAnim chooses between showing the image
     * with the arrow animation loaded from resources and clearing the animation and hiding the
     * image.
     */
    public void showGuidAnim(ImageView image) {
        // 不为积分等级0  不显示
        if (!levelZero) {
            return;
        }
        if (showAnim) {
            image.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.point_upgrade_arrow_anim);
            image.startAnimation(animation);
        } else {
            image.clearAnimation();
            image.setVisibility(View.GONE);
        }
    }

    class RewardViewHolder {
        IconTextView iconText;
        TextView priceText;
        TextView bonusText;
        RelativeLayout rowLayout;
        ImageView guideImage;
        View divider;
    }
}
