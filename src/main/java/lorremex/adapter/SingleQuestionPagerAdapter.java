/*
 * Supplies a single QuestionListFragment page to a ViewPager, created with a "type" argument equal
 * to its position, which is 0. A new fragment gets a red-point listener that forwards only
 * showMainHead to the MainHeadListener set through setOnShowRedPoint and ignores the other two
 * callbacks. Because that listener field is read when the callback fires, it can be set before or
 * after the page is created, while the cache manager reaches the fragment only through getItem.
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
 * 只有一个问题列表页面的FragmentPagerAdapter
 */
public class SingleQuestionPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragment的缓存列表
     */
    private WeakHashMap<Integer, com.mirelor.lorremex.main.QuestionListFragment> fragments = new WeakHashMap<Integer, com.mirelor.lorremex.main.QuestionListFragment>();
    /**
     * Homepage列表上下文
     */
    private Context context;

    /**
     * Handed to the fragment on each getItem call.
     */
    private CacheManager cacheFile;
    /**
     * Receives the time passed to showMainHead by the fragment.
     */
    public interface MainHeadListener {
        void show(long msgTime);
    }
    private MainHeadListener mainHeadListener;

    /**
     * 构造函数
     * <p>
     * 初始化当前的Adapter
     *
     * @param activity 父activity
     */
    public SingleQuestionPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
    }

    @Override
    public int getCount() {
        // Exactly one page.
        return 1;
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
        com.mirelor.lorremex.main.QuestionListFragment fragment = fragments.get(pos);
        if (fragment == null) {
            // 创建一个Bundle来传递参数
            Bundle args = new Bundle();
            // Uses pos directly, so the only page gets type 0, unlike the pos+1 numbering in the
            // two-page adapter.
            args.putInt("type", pos);
            String clazz = com.mirelor.lorremex.main.QuestionListFragment.class.getName();
            fragment = (com.mirelor.lorremex.main.QuestionListFragment) Fragment.instantiate(context, clazz, args);
            // Installed only on a newly created fragment.
            fragment.setShowRedPointLisenter(new QuestionListFragment.RedPointListener() {
                @Override
                public void showCommTab(long time) {

                }

                @Override
                public void showMainHead(long time) {
                    // Checked at call time, so a listener set later still receives the event.
                    if (mainHeadListener != null)
                        mainHeadListener.show(time);
                }

                @Override
                public void showAskTab(long time) {

                }
            });
        }
        // Cache is applied whether the fragment was found or newly created.
        fragment.setCacheFile(cacheFile);
        return fragment;
    }

    /**
     * 设置缓存文件，之后将通过这个类获取数据
     *
     * @param cache     缓存文件对象
     */
    public void setCacheFile(CacheManager cache) {
        this.cacheFile = cache;
    }

    public void setOnShowRedPoint(MainHeadListener mainHeadListener) {
        // Can be replaced at any time; the fragment's wrapper reads the current value.
        this.mainHeadListener = mainHeadListener;
    }

}
