/*
 * Supplies two QuestionListFragment pages to a ViewPager, giving each a "type" argument of pos+1,
 * so 1 and 2. getItem creates the fragment with Fragment.instantiate and that bundle, then hands
 * it the current cache manager and red-point listener. FragmentPagerAdapter calls getItem only for
 * pages not already held by the fragment manager, so setCacheFile and setShowRedPointLisenter
 * should be called before pages are created.
 */
package lorremex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import app.util.CacheManager;

import com.mirelor.lorremex.main.QuestionListFragment;

import java.util.WeakHashMap;

/**
 *
 * 问题列表页面使用的FragmentPagerAdapter
 */
public class QuestionPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragment的缓存列表
     */
    private WeakHashMap<Integer, com.mirelor.lorremex.main.QuestionListFragment> fragments = new WeakHashMap<Integer, com.mirelor.lorremex.main.QuestionListFragment>();

    /**
     * Homepage列表上下文
     */
    private Context context;

    /**
     * Handed to every fragment in getItem; null until setCacheFile is called.
     */
    private CacheManager cacheFile;
    /**
     * 通知问答列表是否显示小红点接口
     */
    private QuestionListFragment.RedPointListener redPointListener;



    /**
     * 构造函数
     * <p>
     * 初始化当前的Adapter
     *
     * @param activity 父activity
     */
    public QuestionPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
    }

    @Override
    public int getCount() {
        // The page count is fixed at two.
        return 2;
    }

    /*
     *
     * 获取指定position的Fragment对象
     * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
     * @param pos  指定位置
     * @return 返回指定位置的Fragment对象
     */
    @Override
    public Fragment getItem(int pos) {
        // Looks for an earlier fragment for this position before building a new one.
        com.mirelor.lorremex.main.QuestionListFragment fragment = fragments.get(pos);
        if (fragment == null) {
            // 创建一个Bundle来传递参数
            Bundle args = new Bundle();
            // Type is one-based, e.g. page 0 gets type 1.
            args.putInt("type", pos+1);
            String clazz = com.mirelor.lorremex.main.QuestionListFragment.class.getName();
            fragment = (com.mirelor.lorremex.main.QuestionListFragment) Fragment.instantiate(context, clazz, args);
        }
        // Applied to both found and newly created fragments, so the current values reach each one
        // getItem returns.
        fragment.setCacheFile(cacheFile);
        fragment.setShowRedPointLisenter(redPointListener);
        return fragment;
    }

    /**
     * 设置缓存文件，之后将通过这个类获取数据
     *
     * @param cache     缓存文件对象
     */
    public void setCacheFile(CacheManager cache) {
        // Reaches only fragments returned by getItem after this call.
        this.cacheFile = cache;
    }
    public void setShowRedPointLisenter(QuestionListFragment.RedPointListener redPointLisenter){
        // Forwarded unchanged to each fragment in getItem.
        this.redPointListener = redPointLisenter;
    }
}
