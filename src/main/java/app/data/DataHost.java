/*
 * Declares what a host must supply to the data screens: its own and the current settings and user
 * IDs, flags that gate sync after login and data loading, a display index, a place to register
 * DataFragmentBase instances, and queryData, which loads data for a type, action, selected time
 * and user, with a force flag.
 */
package app.data;

import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.bean.ModelDataSettings;

public interface DataHost {

    /**
     * 是否显示好友血糖
     */
    public boolean isShowFriend();

    /**
     * 获取自己的设置
     */
    public ModelDataSettings getOwnSetting();

    /**
     * 获取当前设置
     */
    public ModelDataSettings getSetting();

    /**
     * 获取当前用户
     */
    public String getCurUser();

    /**
     * 获取自己登录的用户ID
     */
    public String getOwnUser();

    /**
     * 是否可以登录完成后同步数据
     */
    public boolean isLoginSyncData();

    /**
     * 是否可以加载数据
     */
    public boolean isReadyLoadData();

    /**
     * 获取显示索引
     */
    public int getShowIndex();

    /**
     * 添加Fragment到宿主
     * @param df 待添加的Fragment
     */
    public void putFragment(DataFragmentBase df);

    /**
     * 加载数据
     */
    public void queryData(int ttp, DataAction act, long selTime, long user, boolean force);
}
