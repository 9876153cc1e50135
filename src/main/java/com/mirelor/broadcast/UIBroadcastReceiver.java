/*
 * Defines integer message codes and a broadcast receiver that carries them between parts of one
 * app. sendBroadcast puts a code under ACTION_KEY and any optional Bundle entries into an Intent.
 * The intent's action string is built from the package name and this class name, and the intent is
 * limited to the sender's own package. A receiver registered with getIntentFilter matches that
 * same string. Its onReceive reads the code back and passes it, with the intent's extras, to one
 * of two listeners by range: codes 2 to 999 go to the action listener and codes 1002 to 1999 go to
 * the active listener. Listeners live on the receiver instance and must be set before messages
 * arrive, or those messages are dropped.
 */
package com.mirelor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Codes are plain ints rather than an enum, so any int can be sent, and only the range checks in
 * onReceive decide delivery. UI constants are written as BROADCAST_ACTION_BASE plus an offset, but
 * the offsets are neither in order nor contiguous: no constant here takes +2 to +4, +22, +32, +33,
 * +36, +40, +54, +62 or +132, and +35 is declared before +34. Check the existing values before
 * adding one so a number is not reused. The largest offset is +153, giving 154, well below 1000.
 * BROADCAST_ACTION_LOGIN_OTHER is a literal 1006 rather than a base offset, which places it in the
 * active range.
 */
public class UIBroadcastReceiver extends BroadcastReceiver {
    // //////////////////////////////////////
    // ||
    // 常量定义
    // ||
    // //////////////////////////////////////
    /**
     * ACTION消息
     */
    public static final String ACTION_KEY            = "action_key";
    /*** UI消息分隔点 */
    public static final int    BROADCAST_ACTION_BASE = 1;
    /** 空消息 */
    public static final int    BROADCAST_ACTION_NONE = 0;
    /** 登陆成功 */
    public static final int    BROADCAST_ACTION_LOGIN = BROADCAST_ACTION_BASE + 1;
    /***好友列表 */
    public static final int    BROADCAST_ACTION_FRIEND_LIST = BROADCAST_ACTION_BASE+5;
    /** 好友请求列表 */
    public static final int    BROADCAST_ACTION_FRIEND_REQUEST = BROADCAST_ACTION_BASE+6;
    /** 加好友完成（处理.或接受好友.或申请好友）*/
    public static final int    BROADCAST_ACTION_FRIEND_APPLY = BROADCAST_ACTION_BASE+7;
    /** 拒绝好友请求 */
    public static final int    BROADCAST_ACTION_FRIEND_REFUSE = BROADCAST_ACTION_BASE+8;
    /** 新增数据完成 */
    public static final int    BROADCAST_ACTION_DATA_ADD = BROADCAST_ACTION_BASE + 9;
    /** 删除一条数据完成 */
    public static final int    BROADCAST_ACTION_DATA_DELETE = BROADCAST_ACTION_BASE + 10;
    /** 更新了已有数据 */
    public static final int    BROADCAST_ACTION_DATA_UPDATE = BROADCAST_ACTION_BASE + 11;
    /** 更新了底部连接同步字样 */
    public static final int    BROADCAST_ACTION_SYNC_UPDATE_TITLE = BROADCAST_ACTION_BASE + 12;
    /** 开始向服务器同步数据 */
    public static final int    BROADCAST_ACTION_SYNC_START = BROADCAST_ACTION_BASE + 13;
    /** 成功向服务器同步数据 */
    public static final int    BROADCAST_ACTION_SYNC_FINISH = BROADCAST_ACTION_BASE + 14;
    /** 手动同步 */
    public static final int    BROADCAST_ACTION_SYNC_MANUAL = BROADCAST_ACTION_BASE + 15;
    /** 更改了用户生日 */
    public static final int    BROADCAST_ACTION_SYNC_USR_BIRTH_CHANGED = BROADCAST_ACTION_BASE + 16;
    /** 数据设置已更改 */
    public static final int    BROADCAST_ACTION_DATA_SETTING_CHANGED = BROADCAST_ACTION_BASE + 17;
    /** 更换单位 */
    public static final int    BROADCAST_ACTION_DATA_UNIT_CHANGED = BROADCAST_ACTION_BASE + 18;
    /** 到达好友聊天界面 **/
    public final static int    BROADCAST_ACTION_FRIEND_MESSAGE  = BROADCAST_ACTION_BASE + 19;
    /** 好友申请人数消息*/
    public final static int    BROADCAST_ACTION_FRIEND_REQUEST_NUM    = BROADCAST_ACTION_BASE + 20;
    /** 修改或删除好友备注名*/
    public final static int    BROADCAST_ACTION_PATIENT_REMARK_NAME = BROADCAST_ACTION_BASE + 21;
    /** 更多数据更新了(如收货地址,购物车物品等) */
    public final static int    BROADCAST_ACTION_UPDATE_MORE = BROADCAST_ACTION_BASE + 23;
    /** 返回主页面 **/
    public final static int    BROADCAST_ACTION_SHOW_HOME  = BROADCAST_ACTION_BASE + 24;
    /** 患者列表更新 **/
    public final static int    BROADCAST_ACTION_PATIENTS_LIST  = BROADCAST_ACTION_BASE + 25;
    /** 需要更新 push token **/
    public final static int    BROADCAST_ACTION_UPDATE_PUSH_TOKEN  = BROADCAST_ACTION_BASE + 26;
    /** 医生登陆成功 */
    public final static int BROADCAST_ACTION_DOCTOR_LOGIN  = BROADCAST_ACTION_BASE + 27;
    /** 医生申请人数消息*/
    public final static int    BROADCAST_ACTION_DOCTOR_MESSAGE_APPLY_NUM    = BROADCAST_ACTION_BASE + 28;
    /** 确认信息申请消息,点击后直接跳转到该 **/
    public final static int    BROADCAST_ACTION_PATIENT_APPLY    = BROADCAST_ACTION_BASE + 29;
    /** 显示确认关注（在更多-我的通知页面） **/
    public final static int    BROADCAST_ACTION_PATIENT_REQUEST    = BROADCAST_ACTION_BASE + 30;
    /** 医生 融云连接成功 */
    public static final int    BROADCAST_ACTION_DOCTOR_RONG_CONNECT = BROADCAST_ACTION_BASE + 31;
    /** 在其他设备登录 */
    public final static int    BROADCAST_ACTION_LOGIN_OTHER   = 1006;
    /** 同步完成 */
    public final static int    BROADCAST_ACTION_DATA_SYNC_FINISH    = BROADCAST_ACTION_BASE + 35;
    /** 拒绝确认患者请求 **/
    public final static int    BROADCAST_ACTION_PATIENT_REFUSE   = BROADCAST_ACTION_BASE + 34;
    /** 服务连接成功 */
    public final static int    BROADCAST_ACTION_CONNECT_MSG      = BROADCAST_ACTION_BASE + 37;
    /** 显示进度条 **/
    public final static int    BROADCAST_ACTION_SHOW_PROGRESSBAR  = BROADCAST_ACTION_BASE + 38;
    /** 医生页面显示医生信息 */
    public final static int    BROADCAST_ACTION_DOCTOR_INFOKNOW  = BROADCAST_ACTION_BASE + 39;
    /** 医生页面显示医生信息（新） */
    public final static int    BROADCAST_ACTION_DOCTOR_INFOKNOW_NEW  = BROADCAST_ACTION_BASE + 41;
    /** 获取医生信息失败 */
    public final static int    SYNC_EVENT_FAIL     = BROADCAST_ACTION_BASE + 42;
    /** 获取患者列表失败 */
    public final static int BROADCAST_ACTION_PATIENTS_LIST_ERROR  = BROADCAST_ACTION_BASE + 44;
    /** 切换到家庭绑定页面列表*/
    public final static int BROADCAST_ACTION_SWITCH_TO_FAMILY  = BROADCAST_ACTION_BASE + 45;

    /** 获取好友列表失败 **/
    public static final int BROADCAST_ACTION_FRIEND_LIST_ERROR = BROADCAST_ACTION_BASE + 43;
    /** 切换家庭成员成功 */
    public final static int BORADCAST_ACTION_SWITCH_FAMILY_SUCCESS = BROADCAST_ACTION_BASE + 47;
    /** 数据上传成功 */
    public final static int    BROADCAST_ACTION__UPLOAD_DATA_SUCCESS  = BROADCAST_ACTION_BASE + 46;
    /** 刷新页面 */
    public final static int    BROADCAST_ACTION_REFRESH_VIEW  = BROADCAST_ACTION_BASE + 48;
    /** 刷新食物列表 */
    public final static int    BROADCAST_ACTION_REFRESH_FOOD_LIST  = BROADCAST_ACTION_BASE + 49;
    /** 切换到家庭成员页面列表*/
    public final static int BROADCAST_ACTION_DATA_SWITCH_TO_FAMILY = BROADCAST_ACTION_BASE + 50;
    /** 每日血糖*/
    public final static int BROADCAST_ACTION_DAILY_BLOODGLUCOSE = BROADCAST_ACTION_BASE + 51;
    /** 每日步数*/
    public final static int BROADCAST_ACTION_DAILY_STEPCOUNT = BROADCAST_ACTION_BASE + 52;
    /** 刷新数据*/
    public final static int BROADCAST_ACTION_REFAUSH_DATA = BROADCAST_ACTION_BASE + 53;
    /** 刷新列表*/
    public final static int BROADCAST_ACTION_REFRESH_LIST = BROADCAST_ACTION_BASE + 55;
    /** 显示页面*/
    public final static int BROADCAST_ACTION_ACTION_SHOW = BROADCAST_ACTION_BASE + 56;
    /** 数据上传成功，获取健康建议成功*/
    public final static int BROADCAST_ACTION_UPLOAD_DATA_SUCCESS_GET_SUGGEST = BROADCAST_ACTION_BASE + 57;
    /** 数据上传成功，获取健康建议失败*/
    public final static int BROADCAST_ACTION_UPLOAD_DATA_FAIL_GET_SUGGEST = BROADCAST_ACTION_BASE + 58;
    /**更改了用户并发症 */
    public final static int BROADCAST_ACTION_SYNC_USR_COMPLICATION_CHANGED = BROADCAST_ACTION_BASE + 59;
    /**更改了用户糖尿病类型 */
    public final static int BROADCAST_ACTION_SYNC_USR_DMTYPE_CHANGED = BROADCAST_ACTION_BASE + 60;
    /**刷新记录页面  */
    public final static int BROADCAST_ACTION_REFRESH_RECORDFRAGMENT = BROADCAST_ACTION_BASE + 61;
    /** 刷新下一次提醒时间 */
    public final static int BROADCAST_ACTION_REFRESH_SET_NEXT_REMINDER = BROADCAST_ACTION_BASE + 63;
    /** 胰岛素下载完成 */
    public final static int BROADCAST_ACTION_DATA_DOWN_FINISH = BROADCAST_ACTION_BASE + 64;
    /** 胰岛素下载失败 */
    public final static int BROADCAST_ACTION_DATA_DOWN_STOP = BROADCAST_ACTION_BASE + 65;
    /** 显示某个页面 **/
    public final static int BROADCAST_ACTION_MAIN_TAB_SKIP = BROADCAST_ACTION_BASE + 67;
    /** 提醒 **/
    public final static int BROADCAST_ACTION_REMINDER  = BROADCAST_ACTION_BASE + 66;
    /** 刷新最新消息 */
    public final static int BROADCAST_ACTION_REFRESH_CONVERSATIONLIST = BROADCAST_ACTION_BASE + 69;
    /** 刷新用药计划*/
    public final static int BROADCAST_ACTION_REFRESH_DRUG_PLAN = BROADCAST_ACTION_BASE + 68;
    /** 显示家庭帐号数据*/
    public final static int BROADCAST_ACTION_SHOW_FAMILY_DATA = BROADCAST_ACTION_BASE + 70;
    /** 刷新健康百分比数据*/
    public final static int BROADCAST_ACTION_REFRESH_HEALTH_PERCENT = BROADCAST_ACTION_BASE + 71;
    /** 刷新书籍列表 */
    public final static int BROADCAST_ACTION_REFRESH_BOOK_LIST  = BROADCAST_ACTION_BASE + 72;
    /** 显示广告*/
    public final static int BROADCAST_ACTION_SHOW_BANNER = BROADCAST_ACTION_BASE + 73;
    /** 显示程序宝箱广告*/
    public final static int BROADCAST_ACTION_SHOW_BANNER_BOX = BROADCAST_ACTION_BASE + 74;
    /**激活广播 */
    public final static int BROADCAST_ACTION_BECOME_ACTIVE = BROADCAST_ACTION_BASE + 75;


    /**完善了个人资料*/
    public final static int BROADCAST_ACTION_COMPLETES_USER_HEALTH_INFO = BROADCAST_ACTION_BASE + 76;
    /***隐藏广告*/
    public final static int BROADCAST_ACTION_HIDE_BANNER = BROADCAST_ACTION_BASE + 77;
    /***更新健康目标同步成功*/
    public final static int BROADCAST_ACTION_SYNC_TARGET_SUCCESS = BROADCAST_ACTION_BASE + 78;
    /***新增或修改了用药或血糖提醒*/
    public final static int BROADCAST_ACTION_MODIFY_MONITOR_REMINDER = BROADCAST_ACTION_BASE + 79;
    /***新增或修改了数据*/
    public final static int BROADCAST_ACTION_MODIFY_DATA = BROADCAST_ACTION_BASE + 80;
    /***修改了个人信息*/
    public final static int BROADCAST_ACTION_MODIFY_USER_INFO = BROADCAST_ACTION_BASE + 81;
    /***新增或修改了饮食*/
    public final static int BROADCAST_ACTION_MODIFY_FOOD = BROADCAST_ACTION_BASE + 82;
    /***新增或修改了用药*/
    public final static int BROADCAST_ACTION_MODIFY_DRUG = BROADCAST_ACTION_BASE + 83;
    /***新增或修改了运动*/
    public final static int BROADCAST_ACTION_MODIFY_SPORT = BROADCAST_ACTION_BASE + 84;
    /***获取任务成功**/
    public final static int BROADCAST_ACTION_GET_TASK_SUCCESS        = BROADCAST_ACTION_BASE + 85;
    /***显示任务列表**/
    public final static int BROADCAST_ACTION_SHOW_TASK_LIST        = BROADCAST_ACTION_BASE + 86;
    /***提醒下载成功**/
    public final static int BROADCAST_ACTION_DOWNLOAD_REMINDER_SCUUESS    = BROADCAST_ACTION_BASE + 87;
    /***预加载显示任务列表**/
    public final static int BROADCAST_ACTION_SHOW_TASK_LIST_PRE    = BROADCAST_ACTION_BASE + 88;
    /***显示问医生预加载**/
    public final static int BROADCAST_ACTION_SHOW_ASK_DOCTOR_PRE    = BROADCAST_ACTION_BASE + 89;
    /***显示问医生**/
    public final static int BROADCAST_ACTION_SHOW_ASK_DOCTOR    = BROADCAST_ACTION_BASE + 90;
    /***完成绑定手机任务**/
    public final static int BROADCAST_ACTION_BINDING_PHONE_TASK    = BROADCAST_ACTION_BASE + 91;
    /***获取安全审查信息返回**/
    public final static int BROADCAST_ACTION_GET_SAFE_INFO    = BROADCAST_ACTION_BASE + 92;
    /***预加载显示今日头条**/
    public final static int BROADCAST_ACTION_SHOW_FIND_TODAY_PRE    = BROADCAST_ACTION_BASE + 93;
    /***显示今日头条**/
    public final static int BROADCAST_ACTION_SHOW_FIND_TODAY    = BROADCAST_ACTION_BASE + 94;
    /***预加载活动**/
    public final static int BROADCAST_ACTION_SHOW_FIND_ACT_PRE    = BROADCAST_ACTION_BASE + 95;
    /*** 显示活动*/
    public final static int BROADCAST_ACTION_SHOW_FIND_ACT    = BROADCAST_ACTION_BASE + 96;
    /*** 显示履历*/
    public final static int BROADCAST_ACTION_FIND_RESUME    = BROADCAST_ACTION_BASE + 97;
    /*** 显示糖溶液*/
    public final static int BROADCAST_ACTION_SHOW_SUGAR_SOLUTION    = BROADCAST_ACTION_BASE + 98;
    /***用户信息同步完成**/
    public final static int BROADCAST_ACTION_USER_INFO_SYNC_COMPLETED  = BROADCAST_ACTION_BASE + 99;
    /***显示完成状态**/
    public final static int BROADCAST_ACTION_REFRESH_TASKVIEW_BY_FINISHSTATE  = BROADCAST_ACTION_BASE + 100;
    /***刷新用药列表**/
    public final static int BROADCAST_ACTION_REFRESH_DRUG_LIST  = BROADCAST_ACTION_BASE + 101;
    /***获取微信绑定状态**/
    public final static int BROADCAST_ACTION_GET_BIND_WECHAT_STATE  = BROADCAST_ACTION_BASE + 102;
    /***显示开始同步任务**/
    public final static int BROADCAST_ACTION_START_SYNUI  = BROADCAST_ACTION_BASE + 103;
    /***刷新商城右侧图标**/
    public final static int BROADCAST_ACTION_REFRESH_SHOP_RIGHT_ICON  = BROADCAST_ACTION_BASE + 104;
    /***初始化购物车**/
    public final static int BROADCAST_ACTION_LOAD_CART_FROM_SHOP_FRAGMENT  = BROADCAST_ACTION_BASE + 105;
    /***分享每日一签**/
    public final static int BROADCAST_ACTION_SHARE_DAILY_SIGN_IMAGE  = BROADCAST_ACTION_BASE + 106;
    /***同步等级成功**/
    public final static int BROADCAST_ACTION_SYNC_LEVLE_SUCCESS  = BROADCAST_ACTION_BASE + 107;
    /***获取目标成功**/
    public final static int BROADCAST_ACTION_GET_TARGET_SUCCESS  = BROADCAST_ACTION_BASE + 108;
    /***重新加载商城链接**/
    public final static int BROADCAST_ACTION_RELOAD_SHOP_URL  = BROADCAST_ACTION_BASE + 109;
    /***根据卡片ID刷新宝箱数据**/
    public final static int BROADCAST_ACTION_REFRESH_CARD  = BROADCAST_ACTION_BASE + 110;
    /**更新数据后刷新卡片**/
    public final static int BROADCAST_ACTION_REFRESH_CARD_BY_UPDATE_DATA  = BROADCAST_ACTION_BASE + 111;
    /**删除数据后刷新卡片**/
    public final static int BROADCAST_ACTION_REFRESH_CARD_BY_DELETE_DATA  = BROADCAST_ACTION_BASE + 112;
    /**加载箱宝箱数据**/
    public final static int BROADCAST_ACTION_LOAD_BOX_DATA  = BROADCAST_ACTION_BASE + 113;
    /**刷新游戏卡片**/
    public final static int BROADCAST_ACTION_REFRESH_GAME_CARD  = BROADCAST_ACTION_BASE + 114;
    /**要求卡片切换**/
    public final static int BROADCAST_ACTION_REQUESR_GAME_CARD  = BROADCAST_ACTION_BASE + 115;
    /**要求显示钱包**/
    public final static int BROADCAST_ACTION_REQUEST_WALLET  = BROADCAST_ACTION_BASE + 116;
    /**通知卡片切换**/
    public final static int BROADCAST_ACTION_SET_GAME_CARD  = BROADCAST_ACTION_BASE + 117;
    /**显示到指定卡片**/
    public final static int BROADCAST_ACTION_SCROLL_TO_CARD  = BROADCAST_ACTION_BASE + 118;
    /**发送竞猜回应**/
    public final static int BROADCAST_ACTION_SEND_GUESS_RESPONSE  = BROADCAST_ACTION_BASE + 119;
    /**前往扫码**/
    public final static int BROADCAST_ACTION_TO_SCAN_CODE  = BROADCAST_ACTION_BASE + 120;

    /**
     * Evaluates to 122, which lies between BROADCAST_ACTION_BASE and BROADCAST_ACTION_SYNC_MAX, so
     * onReceive gives it to the action listener and never to the active listener.
     */
    public final static  int BROADCAST_ACTION_SWITCH_FROM_MOREFRAGMENT = BROADCAST_ACTION_BASE + 121;

    /**
     * Evaluates to 123, and the next constant to 124; both are UI-range codes and reach only an
     * OnActionReceiveListener.
     */
    public final static int BROADCAST_ACTION_SHOW_GIFT_BAG = BROADCAST_ACTION_BASE + 122;
    public final static int BROADCAST_ACTION_HIDE_GIFT_BAG = BROADCAST_ACTION_BASE + 123;
    /**设置商城Tab的个数**/
    public final static int BROADCAST_ACTION_SET_SHOP_TAB_CONFIG  = BROADCAST_ACTION_BASE + 124;
    /**在WebView中绑定手机成功回调**/
    public final static int BROADCAST_ACTION_BIND_PHONE_FROM_WEB  = BROADCAST_ACTION_BASE + 125;
    /**退出用户切换页面**/
    public final static int BROADCAST_ACTION_LOGOUT  = BROADCAST_ACTION_BASE + 126;
    /**从通知返回的Web中回调刷新html**/
    public final static int BROADCAST_ACTION_NOTIFICATION_WEBVIEW_RELOAD  = BROADCAST_ACTION_BASE + 127;
    /**刷新推荐监测**/
    public final static int BROADCAST_ACTION_REFRESH_BTN_RECOMMEND_MONITOR  = BROADCAST_ACTION_BASE + 128;
    /**刷新食物任务**/
    public final static int BROADCAST_ACTION_REFRESH_FOOD_TASK  = BROADCAST_ACTION_BASE + 129;
    /**检查融云连接状态**/
    public final static int BROADCAST_ACTION_CHECK_RONG_CLOUD_STATE  = BROADCAST_ACTION_BASE + 130;
    /**刷新聊天Fragment**/
    public final static int BROADCAST_ACTION_REFRESH_FRIEND_FRAGMENT  = BROADCAST_ACTION_BASE + 131;
    /**刷新学习分类标签**/
    public final static int BROADCAST_ACTION_REFRESH_STUDY_SORT_TAG  = BROADCAST_ACTION_BASE + 133;
    /**红班龙-SPUG的状态变化**/
    public final static int BROADCAST_ACTION_SPUG_DATA  = BROADCAST_ACTION_BASE + 153;
    /**红班龙-SPUG断开连接**/
    public final static int BROADCAST_ACTION_SPUG_DETACHED  = BROADCAST_ACTION_BASE + 152;
    /**尿酸数据上传成功，获取建议成功**/
    public final static int BROADCAST_ACTION_UPLOAD_DATA_SUCCESS_GET_SUGGEST_UA  = BROADCAST_ACTION_BASE + 134;
    /**尿酸数据上传成功，获取建议失败**/
    public final static int BROADCAST_ACTION_UPLOAD_DATA_FAIL_GET_SUGGEST_UA  = BROADCAST_ACTION_BASE + 135;
    /***尿酸单位切换了**/
    public final static int BROADCAST_ACTION_DATA_UA_UNIT_CHANGED  = BROADCAST_ACTION_BASE + 136;
    /**上传任务成功**/
    public final static int BROADCAST_ACTION_UPLOAD_TASK_SUCCESS  = BROADCAST_ACTION_BASE + 137;
    /**使用标记显示胰岛仪数据**/
    public final static int BROADCAST_ACTION_BLE_SHOW_DATA_BY_TIP  = BROADCAST_ACTION_BASE + 138;
    /**胰岛仪账号发生变化**/
    public final static int BROADCAST_ACTION_BLE_BRARADEX_BIND_CHANGED  = BROADCAST_ACTION_BASE + 139;
    /**血糖仪配对发生变化**/
    public final static int BROADCAST_ACTION_BLE_GLUCOSE_BIND_CHANGED  = BROADCAST_ACTION_BASE + 140;
    /**血糖仪同步结束 **/
    public final static int BROADCAST_ACTION_BLE_GLUCOSE_SYNC_FINISHED  = BROADCAST_ACTION_BASE + 141;
    /** 蓝牙同步需要权限 **/
    public final static int BROADCAST_ACTION_BLE_SYNC_NEED_PERMISSION  = BROADCAST_ACTION_BASE + 142;
    /** 蓝牙同步需要打开蓝牙 **/
    public final static int BROADCAST_ACTION_BLE_SYNC_NEED_BT_OPEN  = BROADCAST_ACTION_BASE + 143;
    /** 蓝牙同步需要配对 **/
    public final static int BROADCAST_ACTION_BLE_SYNC_NEED_PAIR  = BROADCAST_ACTION_BASE + 144;
    /** 跳转到指定学习 Tab**/
    public final static int BROADCAST_ACTION_TO_STUDY_FRAGMENT  = BROADCAST_ACTION_BASE + 145;
    /** 从 Shop 切换到指定学习 Tab**/
    public final static int BROADCAST_FRAGMENT_TO_STUDY_FRAGMENT  = BROADCAST_ACTION_BASE + 146;
    /**有推送数据未被通知过**/
    public final static int BROADCAST_ACTION_PUSH_DATA_NOT_NOTFANUY  = BROADCAST_ACTION_BASE + 147;
    /**刷新页面**/
    public final static int BROADCAST_ACTION_REALOADE_VIEW  = BROADCAST_ACTION_BASE + 148;
    /**刷新CGM数据**/
    public final static int BROADCAST_ACTION_RELOAD_CGM_DATA  = BROADCAST_ACTION_BASE + 149;
    /**修改SN刷新**/
    public final static int BROADCAST_ACTION_USER_SN_CHANGE  = BROADCAST_ACTION_BASE + 150;
    /**修改登录密码**/
    public final static int BROADCAST_ACTION_USER_UPDATE_PASSWORD  = BROADCAST_ACTION_BASE + 151;
    /*** UI消息结束点 */
    public final static int    BROADCAST_ACTION_SYNC_MAX = 1000;
    // //////////////////////////////////////
    // ||
    // 活动常量定义
    // ||
    // //////////////////////////////////////
    /*** 活动消息开始点 */
    public static final int    BROADCAST_ACTIVE_BASE = 1001;
    /** 丢失UID */
    public static final int    BROADCAST_ACTION_TOKEN_INVALID = 1005;
    /*** 活动消息结束点 */
    public final static int    BROADCAST_ACTIVE_MAX = 2000;


    /**
     * Gives the filter to pass when registering an instance of this receiver. The Context must
     * belong to the same package as the senders, because the action string depends on
     * getPackageName(). A filter built from another package's context would match none of this
     * app's sendBroadcast calls. The filter holds one action and no data, so it matches only
     * intents carrying exactly that action.
     */
    public static final IntentFilter getIntentFilter(Context context) {
        // A new filter is built on every call, so a caller can add further actions to its filter
        // without affecting any other registration.
        IntentFilter filter = new IntentFilter();
        // Package name and class name are joined with no separator. With package "com.example" the
        // action is "com.examplecom.mirelor.broadcast.UIBroadcastReceiver". The string differs per
        // installed package, so separate apps that share this class get distinct actions.
        filter.addAction(context.getPackageName()+UIBroadcastReceiver.class.getName());
        return filter;
    }
    
    /**
     * 发送一个消息广播
     * @param act 消息类型
     */
    public static final void sendBroadcast(Context ctx, int act, Bundle bundle) {
        // The intent is created before the null check on ctx. With a null ctx the method returns
        // without sending anything and without an error, and the void return gives the caller no
        // way to tell that the message was dropped.
        Intent intent = new Intent();
        // The code is stored first and the bundle is merged after it, so a bundle entry under
        // "action_key" would replace act; keep that key out of bundles. A code of 0
        // (BROADCAST_ACTION_NONE), or any value outside 2..999 and 1002..1999, is still sent but
        // onReceive passes it to neither listener.
        intent.putExtra(ACTION_KEY, act);
        // A null bundle is allowed and leaves ACTION_KEY as the only extra. A non-null bundle's
        // entries become top-level extras of the intent rather than a nested bundle, so listeners
        // read them directly from the Bundle they receive.
        if (bundle != null) intent.putExtras(bundle);
        if (ctx != null) {
            // Must stay the same expression as in getIntentFilter; if either side changes how the
            // string is built, registered receivers stop matching these intents.
            intent.setAction(ctx.getPackageName()+UIBroadcastReceiver.class.getName());
            // Limiting delivery to the sender's own package means only components of this app
            // receive the broadcast, even though the action string is not secret. Another
            // installed app that includes this class builds a different action and is also
            // excluded by package.
            intent.setPackage(ctx.getPackageName());
            // Context.sendBroadcast is asynchronous and returns before any onReceive runs, so
            // callers cannot assume listeners have reacted when this method returns.
            ctx.sendBroadcast(intent);
        }
    }
    // //////////////////////////////////////
    // ||
    // 继承实现方法
    // ||
    // //////////////////////////////////////

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored entirely.
        if (intent != null) {
            // An intent with no ACTION_KEY yields the default 0, which both checks below reject.
            // For example, sendBroadcast(ctx, BROADCAST_ACTION_LOGIN, null) stores 1 + 1 = 2 here,
            // and 2 passes the first range check.
            int action = intent.getIntExtra(ACTION_KEY, 0);
            // With no action listener set, UI-range codes are discarded, not queued, so the
            // listener has to be in place before the matching broadcast arrives.
            if (action != 0 && actionListener != null) {
                // Both bounds are exclusive, so 1 (the base itself) and 1000 are rejected and the
                // UI range is 2 to 999. A code of 1006 fails here and is handled by the second
                // check.
                if ( action > BROADCAST_ACTION_BASE && action < BROADCAST_ACTION_SYNC_MAX) {
                    // This Bundle holds every extra of the intent, so it contains the ACTION_KEY
                    // entry as well as whatever the sender passed.
                    Bundle bundle = intent.getExtras();
                    // The listener runs synchronously inside onReceive, on the thread the receiver
                    // was registered to use. Long work here holds up this receiver's later
                    // broadcasts.
                    actionListener.onActionReceive(action,bundle);
                }
            }
            // This check runs independently of the one above, but the two ranges do not overlap,
            // so at most one listener is called for any single broadcast.
            if (action != 0 && activeListener != null) {
                // Exclusive bounds give 1002 to 1999, so BROADCAST_ACTIVE_BASE (1001) and
                // BROADCAST_ACTIVE_MAX (2000) never reach the listener.
                // BROADCAST_ACTION_TOKEN_INVALID (1005) and BROADCAST_ACTION_LOGIN_OTHER (1006)
                // are delivered here.
                if ( action > BROADCAST_ACTIVE_BASE && action < BROADCAST_ACTIVE_MAX) {
                    Bundle bundle = intent.getExtras();
                    // The listener receives the same Bundle contents as in the action branch: the
                    // sender's entries plus ACTION_KEY.
                    activeListener.onActiveReceive(action,bundle);
                }
            }
        }
    }

    // //////////////////////////////////////
    // ||
    // 要实现的监听方法
    // ||
    // //////////////////////////////////////
    /** 监听动作的监听器 **/
    private OnActionReceiveListener     actionListener;
    /** 监听活动消息的监听器 **/
    private OnActiveReceiveListener     activeListener;
    /**
     * UI消息监听器,用于接收消息
     * @see UIBroadcastReceiver#BROADCAST_ACTION_BASE
     */
    public interface OnActionReceiveListener {
        /**
         * Called only with codes from 2 to 999. The Bundle is never null when this is called: a
         * nonzero code can only come from an ACTION_KEY extra, so the intent always has extras for
         * getExtras to return.
         */
        void onActionReceive(int action, Bundle bundle);
    }
    /**
     * 消息监听器
     * @see UIBroadcastReceiver#BROADCAST_ACTIVE_BASE
     */
    public interface OnActiveReceiveListener {
        /**
         * Called only with codes from 1002 to 1999. As with the action listener, the Bundle is
         * non-null and still contains the ACTION_KEY entry.
         */
        void onActiveReceive(int action, Bundle bundle);
    }

    /**
     * 设置UI消息监听器
     * @see UIBroadcastReceiver#BROADCAST_ACTION_BASE
     */
    public void setOnActionReceive(OnActionReceiveListener listener){
        // Each receiver holds one action listener; a later call replaces the earlier one, and
        // passing null stops UI-range delivery. Set it on the same instance that was registered
        // with getIntentFilter, because the listener is stored on that receiver object.
        this.actionListener = listener;
    }
    /**
     * 设置监听消息
     * @see UIBroadcastReceiver#BROADCAST_ACTIVE_BASE
     */
    public void setOnActiveReceive(OnActiveReceiveListener listener){
        // The same replace-or-clear rule applies to the active range. The two setters are
        // independent, so a receiver may have either listener, both or neither.
        this.activeListener = listener;
    }

}
