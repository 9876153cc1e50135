/*
 * Drives the study tab: a ViewPager of IndicatorFragment pages under a TabPageIndicator, where
 * page 0 is a fixed recommend page and each later page k shows sort tag k-1. Tag lists come from
 * CacheManager. loadData fetches article data, writes its "type" array to the tag cache and calls
 * refreshSortTags, which filters and reorders the cached tags and hands them to StudyPagerAdapter.
 * onCreate must run before onCreateView, because the adapter built there is attached to the pager
 * on first inflation. onResume rebuilds the host's shared bar, whose guide icon opens a dialog of
 * recommend cards filled from cache and refreshed from the server.
 */
package com.mirelor.study.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.main.MainTabs;

import app.util.CacheManager;
import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;

import com.facebook.network.connectionclass.ConnectionClassManager;

import app.log.LogUtils;

import app.database.UserDbManager;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.study.StudyRouter;

import app.prefs.AppSettings;

import api.sync.DataSyncApi;

import com.blankj.utilcode.util.ActivityUtils;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.bean.SortTagBean;
import com.mirelor.study.simp.SortColumnActivity;
import com.mirelor.study.studypagers.IndicatorFragment;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面，学习class
 *
 */
public class StudyFragment extends DNUFragmentBase implements View.OnClickListener {

	public static final String TAG = "StudyFragment";

    private AppSettings configManager;

    private AppContext appContext;

    private Activity activity;

    private RelativeLayout loadingLayout;

    private ImageView loadingImage;

    private TabPageIndicator tabIndicator;

    private ViewPager viewPager;

    private StudyPagerAdapter pagerAdapter;

    private IconTextView sortIcon;

    /**
     * Index of the selected page, counting the recommend page as 0; it is kept even when the view
     * is not built yet, so onCreateView can apply it later.
     */
    private int currentPagerIndex = 0;

    /**
     * Ordered tags behind pages 1..n. After refreshSortTags hands it to the adapter, both hold the
     * same list object, so the adapter's in-place removals change it too.
     */
    private ArrayList<SortTagBean> sortTags;

    /**
     * Tag id to select; 0 means none. getSelectedCatePosition matches it against the parsed ids of
     * sortTags.
     */
    private int selectedCateId = 0;

    private final int MSG_SHOW = 0;
    private final int MSG_HIDE = 1;

    /**
     * Toggles the loading overlay; network callbacks post MSG_SHOW or MSG_HIDE here instead of
     * touching the view. The null checks cover messages that arrive before initViews has found the
     * layout, and INVISIBLE keeps the overlay's layout space.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW:
                    if (loadingLayout == null) {
						return;
					}
					loadingLayout.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE:
                    if (loadingLayout == null) {
						return;
					}
					loadingLayout.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    private MainTabs tabSwitcher;

    private View rootView;

    /**
     * 得到学习tab的指针
     */
    private StudyFragment mainInstance;

    /**
     * 导读弹出框
     */
    private Dialog dialog;

	private CacheManager guideCache;
	/**
	 * Last cached guide JSON; requestGuideCatalog compares the server reply with it and skips the
	 * cache write when they are equal.
	 */
	private String guideCatalogCache;
	private CacheManager tagCache;

    private boolean previewMode = false;

    /**
     * -2 marks that no title color was set; initViews only paints the indicator and sort icon when
     * the value differs.
     */
    private int titleBgColor = -2;

    private LinearLayout tabBar;

    private CommonBarView commonBarView;

    /**
     * These four arrays are parallel: index k gives the views and background of recommend card k,
     * so all must keep the same length and order.
     */
    private int[] saveCountViewIds = new int[]{R.id.save_count_view1, R.id.save_count_view2, R.id.save_count_view3, R.id.save_count_view4};
    private int[] cardViewIds = new int[]{R.id.recomend_card1, R.id.recomend_card2, R.id.recomend_card3, R.id.recomend_card4};
    private int[] subjectViewIds = new int[]{R.id.subject_acts1, R.id.subject_acts2, R.id.subject_acts3, R.id.subject_acts4};
    private int[] cardBackgroundIds = new int[]{R.drawable.item_study_article1_bg, R.drawable.item_study_article2_bg, R.drawable.item_study_article3_bg, R.drawable.item_study_article4_bg};
    
    /**
     * 请求码 -- 分类管理
     */
    private static final int SORT_COLUMN_SETTING = 101;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The adapter is created here while sortTags is still null, so it starts with only the
        // recommend title; refreshSortTags fills it later. The bandwidth listener registered here
        // is removed in onDestroy.
        super.onCreate(savedInstanceState);
        if(getActivity() instanceof MainActivity) {
            commonBarView = ((MainActivity) getActivity()).getCommonBarView();
        }
        activity = getActivity();
        configManager = AppSettings.getInstance(activity);
        appContext = (AppContext) activity.getApplicationContext();
        guideCache = CacheManager.getInstance(getActivity());
        if (mainInstance == null) {
			mainInstance = this;
		}
        tagCache = CacheManager.getInstance(activity);
        setNeedBroadcast(true);
        ConnectionClassManager.getInstance().register(bandwidthListener);
        MobclickAgent.onEvent(getActivity(), "c7");
		UserDbManager.getInstance(activity).insertUserBehaviorNew("c7");
		pagerAdapter = new StudyPagerAdapter(sortTags,getActivity(), getChildFragmentManager());
		DataSyncApi.getBooksInfo(appContext);
	}

	@Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls reuse rootView, so pages and tags
        // survive the fragment's view being destroyed and recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_study_new, null);
            initViews(rootView);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(viewPager);
            bindPageChangeListener();
            refreshSortTags();
            loadData();
            // A page index set before the view existed is applied after 100 ms, once the pager has
            // laid out its pages; otherwise a requested category id is turned into its page index.
            if (currentPagerIndex > 0) {
                getmHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabIndicator.setCurrentItem(currentPagerIndex);
                    }
                }, 100);
            } else if(selectedCateId > 0) {
                setCurrentSelectedPager(getSelectedCatePosition());
            }

        } else {
            // A View can have only one parent, so the cached rootView is detached from its old
            // container before it is returned again.
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Runs when measured bandwidth changes. On POOR it cancels the pending article request and
     * hides the loading overlay, which that request's own callbacks would otherwise have done. The
     * toast and view change are moved to the UI thread because they must run there.
     */
    private ConnectionClassManager.ConnectionClassStateChangeListener bandwidthListener = new ConnectionClassManager.ConnectionClassStateChangeListener() {
        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            if (bandwidthState == ConnectionQuality.POOR) {
                RequestClientProvider.getClient(activity).cancelRequest(ApiUrls.GET_ARTICAL_DATA);
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastMessage(activity, R.string.connection_poor);
                            uiHandler.sendEmptyMessage(MSG_HIDE);
                        }
                    });
                }
            }
        }
    };

    /* 显示导读的弹框 */
    private void showGuideDialog() {
        // Stops a rapid second tap from opening a second dialog.
        if (CommonUtils.isDoubleClick()) {
			return;
		}
        MobclickAgent.onEvent(getActivity(), "c380010");
        dialog = new Dialog(getActivity(), R.style.Dialog_Navigation);
        dialog.setContentView(R.layout.guide_dialog);
        dialog.show();
        // Sizing the window after show() makes the dialog fill the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        dialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_ybkz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDbManager.getInstance(activity).insertUserBehaviorNew("c97");
                MobclickAgent.onEvent(activity, "c97");
                StudyRouter.getInstance(activity).showActivity(23003);
            }
        });
        dialog.findViewById(R.id.tv_csfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDbManager.getInstance(activity).insertUserBehaviorNew("c98");
                MobclickAgent.onEvent(activity, "c98");
                StudyRouter.getInstance(activity).showActivity(23004);
            }
        });
        dialog.findViewById(R.id.tv_sjfx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(activity, "c254");
                StudyRouter.getInstance(activity).showActivity(23005);
            }
        });
        dialog.findViewById(R.id.tv_more_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(activity, "c32006");
                StudyRouter.getInstance(activity).showActivity(23009);
            }
        });

        // Cached cards are shown first; the network request then refreshes the cache.
        loadGuideCache();
        requestGuideCatalog();
    }

    /**
     * 显示推荐的文章
     * @param recommendBean
     */
    private void updateRecommand(ArrayList<RecommandBean> recommendBean, boolean isBufferData) {
        // Only cached data fills the cards. A server reply (isBufferData false) returns here, so
        // new server data appears the next time the dialog opens and reads the cache.
        if(recommendBean == null || !isBufferData) {
            return;
        }
        fillRecommandViews(recommendBean);
    }


    private void setupCommonBar() {
		// The bar belongs to MainActivity and other tabs may change it, so it is reconfigured on
		// every resume; outside MainActivity nothing happens.
		if(getActivity() != null && getActivity() instanceof MainActivity) {
			MainActivity mainAct = (MainActivity) getActivity();
			mainAct.getCommonBarContainer().setVisibility(View.VISIBLE);
			commonBarView = mainAct.getCommonBarView();
			commonBarView.hiddenRightIcon(true);
			commonBarView.hiddenLeftIcon(true);
			commonBarView.setAngleViewVisibility(false);
			commonBarView.setTitle(getResources().getString(R.string.title_study), null);
			commonBarView.hiddenBack(true);
			commonBarView.setBackToRecommand(true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tabIndicator != null) {
						tabIndicator.setCurrentItem(0);
					}
				}
			});
			commonBarView.setRightImage(R.drawable.common_um_icon, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showGuideDialog();
				}
			}, true);
			commonBarView.setTitle("", null);
			commonBarView.setStudySearchLayoutVisiable(true);
			// A new listener with a fresh counter is set on every resume. The counter rises on
			// every touch event, not on every tap, and only the value 2 opens search, so it fires
			// once per listener. Returning false lets the edit text still handle the touch.
			commonBarView.getStudySearchEt().setOnTouchListener(new View.OnTouchListener() {

                int clickCount = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
                    clickCount ++;
                    if(clickCount == 2) {
                        MobclickAgent.onEvent(getActivity(), "c99");
                        StudyRouter.getInstance(activity).showActivity(23001);
                    }
					return false;
				}
			});
		}
	}

    /**
     * Maps selectedCateId to a page index, where +1 skips the recommend page at 0. Example: tags
     * with ids 5, 9, 12 and selectedCateId 9 give 2. No match, or no tags, gives 0, the recommend
     * page.
     */
    private int getSelectedCatePosition() {
        if(sortTags == null || sortTags.size() <= 0) {
            return 0;
        }
        for(int k = 0; k < sortTags.size(); k++) {
            if(Integer.parseInt(sortTags.get(k).getId()) == selectedCateId) {
                return k + 1;
            }
        }
        return 0;
    }

    private void initViews(View rootView) {
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingImage = rootView.findViewById(R.id.iv_loading);
        tabIndicator = rootView.findViewById(R.id.indicator);
        // Applies a color from setTitleBGColor that arrived before the view existed.
        if(titleBgColor != -2) {
            tabIndicator.setBackgroundColor(titleBgColor);
        }
        viewPager = rootView.findViewById(R.id.pager);
        sortIcon = rootView.findViewById(R.id.sort_icon);
        if(titleBgColor != -2) {
            sortIcon.setBackgroundColor(titleBgColor);
        }
        tabBar = rootView.findViewById(R.id.indicator_bar);
        sortIcon.setOnClickListener(v->openSortColumn(v));
    }

    /**
     * 刷新tag数据
     */
    private void refreshSortTags() {
		// Reads three caches: the full tag list from the server, the tags the user removed, and
		// the user's chosen order.
		String tags = tagCache.readCacheString(CacheType.StudyIndicatorTag_Unselected);
		String tag_cache = tagCache.readCacheString(CacheType.StudyIndicatorTag);
        String tag_sort = tagCache.readCacheString(CacheType.StudyIndicatorTag_Selected);
        uiHandler.sendEmptyMessage(MSG_HIDE);
		// With no cached full list, sortTags keeps its previous value. A list that fails to parse
		// ends the refresh and leaves the adapter as it was.
		if (!StringUtils.isEmpty(tag_cache)) {
			sortTags = SortTagBean.fromJSONArray(tag_cache);
            if(sortTags == null) {
                return;
            }
		}
		ArrayList<SortTagBean> removeTags = new ArrayList<>();
		ArrayList<SortTagBean> sortedTags = new ArrayList<>();
        if(!StringUtils.isEmpty(tag_sort)) {
            sortedTags = SortTagBean.fromJSONArray(tag_sort);
        }

		if(!StringUtils.isEmpty(tags)) {
			removeTags = SortTagBean.fromJSONArray(tags);
		}

		// Drops every tag whose id appears in the removed list.
		if(sortTags != null && removeTags != null && removeTags.size() > 0) {
			ArrayList<SortTagBean> needRemoveBeans = new ArrayList<>();
			for (SortTagBean bean : sortTags) {
				for (SortTagBean removeBean : removeTags) {
					if (bean.getId().equals(removeBean.getId())) {
						needRemoveBeans.add(bean);
						break;
					}
				}
			}
			if (needRemoveBeans.size() > 0) {
				sortTags.removeAll(needRemoveBeans);
			}
		}
		boolean isAdd = true;
        // Reorders by the chosen list. Its tags that still exist come first, in chosen order, and
        // the remaining tags follow in server order. Example: sortTags A, C, D and chosen D, X, A
        // give D, A, C; X is dropped because it no longer exists. The result is the sortedTags
        // list object.
        if(sortTags != null && sortedTags != null && sortedTags.size() > 0) {
			ArrayList<SortTagBean> needRemoveBeans = new ArrayList<>();
            ArrayList<SortTagBean> needAddBeans = new ArrayList<>();
			for (SortTagBean bean : sortedTags) {
				isAdd = true;
				for (SortTagBean tag : sortTags) {
					if (tag.getId().equals(bean.getId())) {
                        needRemoveBeans.add(tag);
						isAdd = false;
						break;
					}
				}
				if (isAdd) {
                    needAddBeans.add(bean);
				}
			}
            if(needAddBeans.size() > 0) {
                sortedTags.removeAll(needAddBeans);
            }
			if(needRemoveBeans.size() > 0) {
				sortTags.removeAll(needRemoveBeans);
			}
			if(sortTags.size() > 0) {
				sortedTags.addAll(sortTags);
			}
			sortTags = sortedTags;
		}
        // Pushes the new list into the adapter, which rebuilds titles and pages; the indicator
        // then redraws its tabs.
        if(pagerAdapter != null) {
            pagerAdapter.setListAndTitleBeans(sortTags);
            tabIndicator.notifyDataSetChanged();
        }
	}



    /**
     * 填充推荐卡片的内容
     * @param beans
     */
	private void fillRecommandViews(ArrayList<RecommandBean> beans) {
		// Cards beyond the number of beans keep their previous content, and beans past the fourth
		// are ignored.
		for (int k = 0; k < cardViewIds.length; k++) {
			if (beans.size() > k) {
                // The card views live in the guide dialog's layout, so this needs dialog to be
                // set.
                View rootView = dialog.findViewById(cardViewIds[k]);
                TextView saveCountView = dialog.findViewById(saveCountViewIds[k]);
                TextView subjectView = dialog.findViewById(subjectViewIds[k]);
                rootView.setOnClickListener(this);
				RecommandBean bean = beans.get(k);
                rootView.setBackgroundResource(cardBackgroundIds[k]);
                // The field order cid, source, subject, carousel must match the indices onClick
                // reads.
                rootView.setTag(new String[]{String.valueOf(bean.getCid()), String.valueOf(bean.getSource()), String.valueOf(bean.getSubject()), String.valueOf(bean.getCarousel())});
                saveCountView.setText(String.format(getString(R.string.save_count),bean.getSave()));
                subjectView.setText(bean.getSubject());
			}
		}
	}

    /**
     * 打开分类设置
     * 
     * @param view
     */
    private void openSortColumn(View view) {
        // The result arrives in onActivityResult under SORT_COLUMN_SETTING.
        Intent intent = new Intent(getActivity(),SortColumnActivity.class );
        startActivityForResult(intent , SORT_COLUMN_SETTING);
    }


    /**
     * 载入导读分类的缓存数据
     */
    private void loadGuideCache() {
        guideCatalogCache = guideCache.readCacheString(CacheType.StudyGuideCatagory);
        ArrayList<RecommandBean> recommandBean = RecommandBean.fromJSONString(guideCatalogCache);
        updateRecommand(recommandBean , true);
    }

	/**
	 * 请求导读数据
	 */
	private void requestGuideCatalog() {
		// Without a network the dialog keeps showing the cached cards.
		if (!CommonUtils.isNetworkConnected(getActivity()))
			return;
		String url = ApiUrls.ARTICLE_GUIDE_CATALOG;
		RequestClientProvider.getClient(getActivity()).requestJsonDataNew(url,
				null, true, new ResultCallback<JSONObject>() {
					@Override
					public void onSuccess(JSONObject result) {
					    // The callback can arrive after the activity is gone; in that case it
					    // stops here.
					    if(!ActivityUtils.isActivityAlive(getActivity())) {
					        return;
                        }
						if (result != null) {
							// Only status -200 is taken as data; any other status leaves the cache
							// untouched.
							if (result.optInt("s") == -200) {
								try {
									String serversData = result.getJSONArray(
											"d").toString();
									// An unchanged reply skips the cache write.
									if (serversData.equals(guideCatalogCache))
										return;
									guideCache.writeCacheString(serversData,
                                            CacheType.StudyGuideCatagory);
                                    ArrayList<RecommandBean> recommandBean = RecommandBean.fromJSONString(serversData);
                                    updateRecommand(recommandBean , false);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					// Failures are ignored, so the cached cards stay.
					@Override
					public void onError(String errorInfo) {
						
					}
				});
	}

    
    public int getCurrentSelectedPager() {
        return currentPagerIndex;
    }



    public View getLlTabBar() {

        return tabBar;
    }

    public Handler getmHandler() {
        return uiHandler;
    }
    
    /**
     * 加载数据
     */
    public void loadData(){
        // Without a network the user is told and the overlay is hidden, so no spinner is left
        // running.
        if(!CommonUtils.isNetworkConnected(activity)){
            ToastUtil.ToastMessage(activity, getResources().getString(R.string.no_network_toast));
            uiHandler.sendEmptyMessage(MSG_HIDE);
            return;
        }
        uiHandler.sendEmptyMessage(MSG_SHOW);
        HashMap<String,String> map=new HashMap<>();
        // Always asks for the first page of 20 items.
        map.put("page",String.valueOf(1));
        map.put("pre",String.valueOf(20));
        RequestClientProvider.getClient(activity).requestJsonDataWithoutCache(ApiUrls.GET_ARTICAL_DATA, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if(activity == null)
                    return;
                uiHandler.sendEmptyMessage(MSG_HIDE);
                if(result != null){
                    try {
                        // getJSONObject throws when "d" is missing; that lands in the catch and is
                        // only logged.
                        JSONObject d = result.getJSONObject("d");
                        if(d != null) {
                            // Only a JSON array under "type" is used. Its text is cached as the
                            // full tag list, and refreshSortTags rebuilds the pages from it.
                            if(d.optJSONArray("type")!=null){
                                String typeStr=d.optString("type");
                                tagCache.writeCacheString(typeStr,CacheType.StudyIndicatorTag);
                                refreshSortTags();
                            }
                        }
                    } catch (JSONException e) {
                        LogUtils.printThrowable(e);
                    }
                } else {
                    ToastUtil.ToastMessage(activity, R.string.error_unknown);
                }

            }

            @Override
            public void onError(String errorInfo) {
                uiHandler.sendEmptyMessage(MSG_HIDE);
            }
        });

    }

    //---------------------------------绑定事件-----------------------------------//
    private void bindPageChangeListener() {
        if(tabIndicator == null) {
            return;
        }
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
			    // The size check guards the position-1 lookup below, since page 0 has no tag.
			    if(sortTags.size() < position) {
			        return;
                }
			    if(position > 0) {
                    HashMap<String, String> event_data = new HashMap<>();
                    event_data.put("title", sortTags.get(position - 1).getName());
                    MobclickAgent.onEvent(getActivity(), "c377001", event_data);
                }
				currentPagerIndex = position;

				// If the bar was not obtained earlier, it is looked up again from the host.
				if (commonBarView == null && getActivity() instanceof MainActivity) {
					commonBarView = ((MainActivity) getActivity()).getCommonBarView();
				}
				if (commonBarView == null) {
					return;
				}
				// On a tag page the bar's back button returns to page 0. On page 0 it goes back to
				// the host's tab page when the host needs init, and is hidden otherwise.
				if (position > 0) {
					commonBarView.setBackToRecommand(true, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tabIndicator.setCurrentItem(0);
						}
					});
				} else {
				    if(tabSwitcher != null && tabSwitcher.needInit()) {// 需要初始化时，返回按钮回到主页
				        commonBarView.setBackToRecommand(false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MainActivity)getActivity()).returnTabPage();
                            }
                        });
                    } else {
                        commonBarView.hideBackToRecommand();
                    }
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
        });
    }


    @Override
    public void onActionReceive(int action, Bundle bundle) {
        // Action 2 marks every cached page as not loaded, so each reloads its data; action 134
        // rebuilds the tags, but only while the recommend page is shown.
        if (action != 2) {
            if (action == 134 && currentPagerIndex == 0) {
                refreshSortTags();
            }
        } else {
            if (pagerAdapter == null) {
                return;
            }
            WeakHashMap<Integer, IndicatorFragment> bufferMap = pagerAdapter.getBufferMap();
            for (int k = 0; k < pagerAdapter.getCount(); k++) {
                IndicatorFragment fragment = bufferMap.get(k);
                if (fragment != null) {
                    fragment.setDataHasLoad(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SORT_COLUMN_SETTING) {
            if (resultCode == Activity.RESULT_OK) {
                // SELECT_ITEM is used directly as a pager index; -1 means nothing was picked.
                int index = data.getIntExtra("SELECT_ITEM",
                        -1);
                if (index != -1) {
                    tabIndicator.setCurrentItem(index);
                }

            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host as tabSwitcher for the needInit checks in onResume and onPageSelected.
        if (activity instanceof MainTabs) {
            tabSwitcher = (MainTabs)activity;
            // Attaching marks tab 1 as current in the host, unless nested in another tab's page (SecondFragment).
            if (getParentFragment() == null) {
                tabSwitcher.setCurrentTab(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a network a card tap only shows an error.
        if (!CommonUtils.isNetworkConnected(getActivity())) {
        	ToastUtil.ToastMessage(getActivity(),
        			getResources().getString(R.string.request_error));
        } else {
        	String[] tagArray = (String[]) v.getTag();
            Bundle bundle = new Bundle();
            // Element 0 is the card's cid; it picks one of four analytics events. The same four
            // strings fill the bundle for the article screen: cid, source, subject and carousel.
            int cate = Integer.parseInt(tagArray[0]);
            if(cate == 1) {
                MobclickAgent.onEvent(getActivity(), "c32002");
            } else if(cate == 2) {
                MobclickAgent.onEvent(getActivity(), "c32003");
            } else if(cate == 3) {
                MobclickAgent.onEvent(getActivity(), "c32004");
            } else {
                MobclickAgent.onEvent(getActivity(), "c32005");
            }
            bundle.putString("catalog_id", tagArray[0]);
            bundle.putString("title_thumb", tagArray[1]);
            bundle.putString("title", tagArray[2]);
            bundle.putString("foot_title", tagArray[3]);
            StudyRouter.getInstance(getActivity()).showActivity(23012, bundle);

            HashMap<String, String> event_data = new HashMap<>();
            event_data.put("title", tagArray[2]);
            MobclickAgent.onEvent(getActivity(), "c380011",
                    event_data);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared bar is reset on every resume because other tabs may have changed it.
        setupCommonBar();
        // When the host asks for init, the pager goes back to the recommend page.
        if (tabSwitcher != null && tabSwitcher.needInit()) {
            tabIndicator.setCurrentItem(0);
        }
        // Setting the drawable again restarts the loading animation from its first frame.
        loadingImage.setImageResource(R.drawable.loading);
        ((AnimationDrawable) loadingImage.getDrawable()).start();
        // Tags and article data are refreshed on every resume, in addition to the first load in
        // onCreateView.
        refreshSortTags();
        loadData();
    }

    /**
     * 不保存实例状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the back-to-recommend button so it does not show on another tab that shares the
        // bar.
        if (commonBarView != null) {
            commonBarView.hideBackToRecommand();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in onCreate, so the manager stops calling into this
        // fragment.
        ConnectionClassManager.getInstance().remove(bandwidthListener);
        super.onDestroy();
    }

    /**
     * Stores the tag id and moves the pager to its page. If no tags are loaded yet the index comes
     * out 0, and onCreateView repeats the lookup once tags are read from cache.
     */
    public void setCurrentSelectedCate(int parseInt) {
        this.selectedCateId = parseInt;
        setCurrentSelectedPager(getSelectedCatePosition());
    }

	/**
	 * Without views only currentPagerIndex is kept; onCreateView applies it later.
	 */
	public void setCurrentSelectedPager(int index) {
		this.currentPagerIndex = index;
        if(tabIndicator != null) {
            tabIndicator.setCurrentItem(currentPagerIndex);
        }
	}

	public void setPreviewMode(boolean previewMode) {
		this.previewMode = previewMode;
	}

	/**
	 * Stored so initViews can apply it if the views are not built yet.
	 */
	public void setTitleBGColor(int titleBGColor) {
		this.titleBgColor = titleBGColor;
		if (tabIndicator != null) {
			tabIndicator.setBackgroundColor(titleBgColor);
		}
		if(sortIcon != null) {
		    sortIcon.setBackgroundColor(titleBgColor);
        }
	}

    /**
     * Keeps titles aligned with tags: title 0 is the recommend page and title k names tags[k-1].
     * Pages are cached by position and rebound to the current tag in both getItem and
     * instantiateItem.
     */
    static class StudyPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<String> titles;

		private Activity context;

		private ArrayList<SortTagBean> tags;

        /**
         * Page cache keyed by position; it is cleared whenever the tag list changes.
         */
        private WeakHashMap<Integer, IndicatorFragment> fragmentBuffer = new WeakHashMap<>();

		public StudyPagerAdapter(ArrayList<SortTagBean> tags,
								 FragmentActivity context,FragmentManager fm) {
			super(fm);
			this.context = context;
			this.tags = tags;
			buildTitles();
		}

		/**
		 * Names equal to the study_noor_tag string are skipped, which matches their removal from
		 * tags in setListAndTitleBeans.
		 */
		private void buildTitles() {
			titles = new ArrayList<>();
			titles.add(context.getString(R.string.study_header_recommand));
			if (tags != null) {
				for (SortTagBean bean : tags) {
                    if (!bean.getName().equals(context.getResources().getString(R.string.study_noor_tag))) {
                        titles.add(bean.getName());
                    }
                }
			}
		}

        public WeakHashMap<Integer, IndicatorFragment> getBufferMap() {
            return fragmentBuffer;
        }

        @Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Fragment getItem(int position) {
		    IndicatorFragment fragment = fragmentBuffer.get(position);
			SortTagBean bean = null;
            // Page 0, or a position past the end of the tag list, gets a null bean.
            if (position > 0 && tags.size() >= position) {
                bean = tags.get(position - 1);
            }
            if(fragment == null) {
            	Bundle arg = new Bundle();
            	// A new page receives its tag in its arguments; a cached page is updated through
            	// setData instead.
            	arg.putParcelable("bean",bean);
            	fragment = (IndicatorFragment) Fragment
                        .instantiate(context, IndicatorFragment.class.getName(), arg);
				fragmentBuffer.put(position,fragment);
            } else {
                fragment.setData(bean);
            }
			return fragment;
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page after
			// notifyDataSetChanged, which a reordered tag list requires.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Out-of-range positions get an empty title instead of an exception.
			return (position >= 0 && titles.size() > position) ? titles
					.get(position) : "";
		}

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already held by the FragmentManager without
            // calling getItem, so the tag is set here too. This keeps a reused page in step with
            // the current order.
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
            SortTagBean bean = null;
            if(position > 0 && tags.size() >= position) {
                bean = tags.get(position - 1);
            }
            if(createdFragment != null) {
                ((IndicatorFragment)createdFragment).setData(bean);
            }
            return createdFragment;
        }

		/**
		 * The list is kept by reference, so removals here also change the caller's list. k--
		 * rechecks the element that shifted into the removed slot; example: names X, noor, noor, Y
		 * end as X, Y.
		 */
		public void setListAndTitleBeans(ArrayList<SortTagBean> listbeans) {
			this.tags = listbeans;
			if(tags != null) {
				for (int k = 0; k < tags.size(); k++) {
					SortTagBean bean = tags.get(k);
					if(bean.getName().equals(context.getResources().getString(R.string.study_noor_tag))) {
                        tags.remove(bean);
                        k--;
                    }
				}
			}
			buildTitles();
			// Clearing the cache makes getItem build new pages for the new order.
			fragmentBuffer.clear();
			notifyDataSetChanged();
		}
	}
}
