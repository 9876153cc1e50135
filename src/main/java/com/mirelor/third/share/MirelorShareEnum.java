/*
 * Maps each share platform to a numeric share id and a string resource for its display name, and
 * turns an id from a menu click back into its constant.
 */
package com.mirelor.third.share;

import com.mirelor.R;

public enum MirelorShareEnum {
    SHARE_NONE(0, R.string.pls_select_share_target),
    SHARE_WECHAT(1, R.string.mirelor_share_wechat),
    SHARE_WECAHTMOMENT(2, R.string.mirelor_share_wxmoment),
    SHARE_QZONE(3, R.string.mirelor_share_qzone),
    SHARE_QQ(4, R.string.mirelor_share_qq),
    SHARE_SINA(5, R.string.mirelor_share_sina),
    SHARE_EMAIL(6, R.string.mirelor_share_email);

    private int shareId;
    private int shareNameRes;

    MirelorShareEnum(int shareId, int shareNameRes) {
        this.shareId = shareId;
        this.shareNameRes = shareNameRes;
    }

    /**
     * 根据id得到对应分享平台枚举
     */
    public static MirelorShareEnum getShareEnumById(int id){
        // Ids are compared one at a time. Any unmatched id, such as 0, 7 or -1, returns
        // SHARE_NONE, whose name resource asks the user to pick a share target.
        if(id== SHARE_WECHAT.getShareId()){
            return SHARE_WECHAT;
        }else if(id == SHARE_WECAHTMOMENT.getShareId()){
            return SHARE_WECAHTMOMENT;
        }else if(id == SHARE_QZONE.getShareId()){
            return SHARE_QZONE;
        }else if(id == SHARE_QQ.getShareId()){
            return SHARE_QQ;
        }else if(id == SHARE_SINA.getShareId()){
            return SHARE_SINA;
        }else if(id == SHARE_EMAIL.getShareId()){
            return SHARE_EMAIL;
        }else {
            return SHARE_NONE;
        }
    }

    public int getShareId() {
        return shareId;
    }

    public int getShareName() {
        return shareNameRes;
    }
}
