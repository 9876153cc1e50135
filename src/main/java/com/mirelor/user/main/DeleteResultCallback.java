/*
 * Final step of the delete chain. It reaches the activity and picture through
 * completeCallback.deleteCallback. On an accepted reply it removes the local record, lowers the
 * stored count and drops the current page from the gallery. Errors are shown as a toast with the
 * server message.
 */
package com.mirelor.user.main;

import app.util.StringUtils;
import app.util.ToastUtil;

import app.net.RequestHelper;

class DeleteResultCallback implements RequestHelper.RequestCallback {
    private final CompleteCallback completeCallback;

    DeleteResultCallback(CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }

    @Override
    public void error(int errCode, String errMsg) {
        ToastUtil.ToastMessage(completeCallback.deleteCallback.activity, errMsg);
    }

    @Override
    public void success(String data) {
        // A reply is accepted only when it is non-empty and is either "true" or parses to -200;
        // for example "-200" passes, while "200" or "ok" do not.
        if (!StringUtils.isEmpty(data) && ("true".equals(data) || isCode(data, -200))) {
            // The count in the user's health data is lowered only when the local row was actually
            // deleted.
            if (completeCallback.deleteCallback.activity.db.deletePicInfo(completeCallback.deleteCallback.info)) {
                completeCallback.deleteCallback.activity.updateUserInfo(completeCallback.deleteCallback.info);
            }
            ToastUtil.ToastMessage(completeCallback.deleteCallback.activity, "删除成功");
            //删除最后一张，直接关闭当前页面
            if (completeCallback.deleteCallback.activity.picList.size() == 1) {
                completeCallback.deleteCallback.activity.finish();
            }else{
                // picList and viewList share indexes, so the same currentPosition removes the
                // matching entry from each before the adapter gets the shortened list.
                completeCallback.deleteCallback.activity.picList.remove(completeCallback.deleteCallback.activity.currentPosition);
                completeCallback.deleteCallback.activity.viewPager.removeAllViews();
                completeCallback.deleteCallback.activity.viewList.remove(completeCallback.deleteCallback.activity.currentPosition);// 删除后，同步通知page视图
                completeCallback.deleteCallback.activity.adapter.setListViews(completeCallback.deleteCallback.activity.viewList);
                completeCallback.deleteCallback.activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Text that is not a number makes parseInt throw, and that is reported as no match.
     */
    private static boolean isCode(String data, int code) {
        try {
            return Integer.parseInt(data) == code;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
