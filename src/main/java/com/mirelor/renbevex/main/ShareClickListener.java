package com.mirelor.renbevex.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.third.share.ShareHelper;

/**
 * 分享：食谱详情分享食谱的标题和图片，排行榜分享当前画面和今日步数
 */
class ShareClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    ShareClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareHelper shareHelper = new ShareHelper(activity, v, (ShareHelper.ShareListener) null);
        if (activity instanceof RecipesDetailActivity) {
            RecipesDetailActivity detailActivity = (RecipesDetailActivity) activity;
            if (detailActivity.detail == null) {
                return;
            }
            String subject = detailActivity.detail.get_subject();
            shareHelper.setShareContent(null, null, subject, detailActivity.imageUrl, subject);
        } else if (activity instanceof WalkingBillboard) {
            String title = activity.getResources().getString(R.string.walking_billboard_billboard_title);
            shareHelper.setShareContent(activity.getWindow().getDecorView(), null, title, null,
                    ((WalkingBillboard) activity).todaySteps);
        }
    }
}
