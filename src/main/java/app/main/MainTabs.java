package app.main;

import android.view.View;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.views.CommonBarView;

/**
 * 主页面提供的方法接口
 */

public interface MainTabs {

    /**
     * 首页
     */
    int MAIN_INDEX_GENERAL = 0;

    /**
     * 学习
     */
    int MAIN_INDEX_STUDY = 1;

    /**
     * 血尿酸
     */
    int MAIN_INDEX_UA = 2;

    /**
     * 商城
     */
    int MAIN_INDEX_SHOP = 3;

    /**
     * 用户
     */
    int MAIN_INDEX_USER = 4;

    /**
     * 获取当前所在的Tab
     *
     * @return 当前Tab的索引值
     */
    int getCurrentTab();

    /**
     * 设置当前的Tab
     *
     * @param index Tab索引值
     */
    void setCurrentTab(int index);

    /**
     * 判断是否需要在创建时调用初始化方法
     *
     * @return true：需要调用
     */
    boolean needInit();

    /**
     * 注册广播接收的处理
     *
     * @param Listener 提供广播相关信息的listener
     */
    void putReceive(UIBroadcastReceiver.OnActionReceiveListener Listener);

    /**
     * 设置相应索引的Tab上的Badge数目
     *
     * @param index     Tab的索引值
     * @param badgeType Badge数目
     */
    void setBadgeCount(int index, int badgeType);

    /**
     * 设置商城指引显示与否
     *
     * @param isShow 显示与否
     * @param close  是否关闭本次引导显示
     */
    void setShopGuide(boolean isShow, boolean close);

    /**
     * 获取通用标题栏的高度
     *
     * @return 高度
     */
    int getTitleBarHeight();

    /**
     * 获取通用头部标题栏实例
     *
     * @return 通用头部标题栏实例
     */
    CommonBarView getCommonBarView();

    /**
     * 获取通用标题栏Container
     *
     * @return 通用标题栏Container
     */
    View getCommonBarContainer();

    /**
     * 是否已打开日常签到对话框
     *
     * @return 为false为未打开，为true为已打开
     */
    boolean openDailySignDialog();

    /**
     * 设置是否已打开日常签到对话框
     *
     * @param open 是否打开
     */
    void setOpenDailySignDialog(boolean open);

    /**
     * 隐藏礼物背景
     */
    void hideGiftBg();
}
