/*
 * Shows the active user's favourited goods as a pull-to-refresh list, filled first from a local
 * cache and then from a signed server request. onCreate gets the activity and cache manager,
 * onCreateView builds the list and fills it from cache through loadLocal, and every onResume calls
 * loadPage to fetch from the server. A first-page response overwrites the cache and replaces the
 * adapter data, while later pages are appended. The loading flag stops requests from overlapping,
 * and the no-network, error and success paths each post to the handler so the refresh animation
 * stops.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;
import app.log.LogUtils;
import app.api2.RoundTagSpan;
import app.navigation.ActivityRegistry;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.study.ApiConstants;

import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.mirelor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【社区】我的收藏-商品Fragment
 */
public class MyCollectionGoodsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Number of items asked for per page, sent as per inside cdata.
     */
    private static final int    PAGERNUM    = 100;

    private String mParam1;
    private String mParam2;
    private Activity           activity;
    private PullToRefreshListView listView;
    private GoodsAdapter adapter;
    private LinearLayout emptyView;
    private CacheManager cacheManager;

    /**
     * Any message, whatever its what value, only stops the pull-to-refresh animation; loadPage and
     * its callbacks send 0 here instead of calling onRefreshComplete directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            listView.onRefreshComplete();  //关闭动画
        }
    };
    /**
     * Set just before a request is sent and cleared by its callback; loadPage returns at once
     * while it is set, so a resume during a request starts no second one.
     */
    private boolean loading = false;
    /**
     * Page requested on each resume; at 1 the response replaces the cache and the list instead of
     * being appended.
     */
    private int     page    = 1;

    public MyCollectionGoodsFragment() {
        // Required empty public constructor
    }

    /**
     * 加载数据
     *
     * @param page      页码
     */
    private void loadPage(final int page) {
        if (loading) {  //正在加载数据
            return;
        }

        // With no network the animation is stopped and a toast shown; loading was never set, so a
        // later call can try again.
        if (!CommonUtils.isNetworkConnected(activity)) {    //无网络
            handler.sendEmptyMessage(0);
            ToastUtil.ToastMessage(activity, activity.getString(R.string.community_no_network));
            return;
        }

        //构造参数
        Map<String, String> params = new HashMap<>();
        final AppContext appContext = (AppContext) activity.getApplicationContext();
        User user = appContext.getActiveUser();
        // Without an active user there is no token to sign with, so nothing is requested; this
        // return comes before loading is set.
        if (user == null) {
            return;
        }
        loading = true;
        // Request time in whole seconds, e.g. 1700000000123 ms becomes "1700000000"; it is sent as
        // ctime and also fed into the signature.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        String token = user.getAccessToken();

        params.put("ctime", ctime);
        params.put("token", token);

        // Request body: the page, a fixed category id of 6 and the page size, sent as a JSON
        // string in cdata.
        JSONObject cdata = new JSONObject();
        try {
            cdata.put("page", page);
            cdata.put("cat_id", 6);
            cdata.put("per", PAGERNUM);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        params.put("cdata", cdata.toString());
        // Signature: MD5 of ctime, the same cdata string sent in params and the token, then MD5
        // again of that result with a fixed suffix appended.
        String csign = StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token) + "YOUR_SIGN_KEY");
        params.put("csign", csign);

        RequestClientProvider.getClient(appContext).requestJsonData(ApiConstants.FOOD_DRUGS_FAVORITE_LIST, params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                // On error the animation stops and the flag clears so the next resume can retry;
                // the list keeps what it already showed.
                handler.sendEmptyMessage(0);
                loading = false;
            }

            @Override
            public void onSuccess(JSONObject response) {
                handler.sendEmptyMessage(0);
                // If the fragment has lost its activity the response is dropped; the animation
                // message has already been sent.
                if (activity == null) {
                    return;
                }

                loading = false;
                if (response != null) {
                    try {
                        // Reads d.list; a missing d throws JSONException, which is logged and
                        // leaves the list unchanged.
                        JSONObject data = response.getJSONObject("d");
                        JSONArray list = data.optJSONArray("list");

                        // Here page is the argument captured at call time, not the field. Page 1
                        // becomes the new cache and decides between empty view and list, e.g. an
                        // empty array hides the list and shows the empty view.
                        if (page == 1) {
                            cacheManager.writeCacheString(list.toString(), CacheType.ShopFavoriteGoods);
                            if (list.length() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                adapter.setData(list);
                            }
                        } else {
                            // Later pages go onto the end of what is shown and are not cached.
                            adapter.appendDataList(list);
                        }
                    } catch (JSONException e) {
                        LogUtils.printThrowable(e);
                    }
                }
            }
        });
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyCollectionGoodsFragment.
     */
    public static MyCollectionGoodsFragment newInstance(String param1, String param2) {
        // Puts both strings in the argument bundle, which the framework keeps across fragment
        // re-creation; onCreate reads them back.
        MyCollectionGoodsFragment fragment = new MyCollectionGoodsFragment();
        Bundle                    args     = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 读取本地缓存中的内容加载列表显示
     */
    public void loadLocal() {
        // Shows whatever the last page-1 response stored; an unparseable string throws
        // JSONException, which is printed and leaves the list as it was. A non-empty cache fills
        // the adapter without changing visibility.
        String listStr = cacheManager.readCacheString(CacheType.ShopFavoriteGoods);
        try {
            JSONArray locs = new JSONArray(listStr);
            if (locs.length() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                adapter.setData(locs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the host activity for later callbacks and gets the cache manager before
        // onCreateView, whose loadLocal reads from it.
        activity = getActivity();
        cacheManager = CacheManager.getInstance(activity);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_collection_goods, container, false);

        emptyView = (LinearLayout) rootView.findViewById(R.id.empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        // The adapter must be in place before loadLocal pushes cached data into it; the network
        // load comes later in onResume.
        adapter = new GoodsAdapter(activity);
        listView.setAdapter(adapter);
        loadLocal();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one to turn the clicked list position into an adapter index; a result
                // of -1 or one past the end gives null from getItem, and the click does nothing.
                JSONObject locInfo = adapter.getItem(position - 1);
                if(null != locInfo) {
                    String nextUrl = locInfo.optString("goods_url");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", nextUrl);
                    // Opens the screen registered under 12004, passing the item's goods_url as
                    // url.
                    ActivityRegistry.getInstance(activity).showActivity(12004, bundle);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning to the fragment reloads the list
        // from the server.
        loadPage(page);
    }

    /**
     * Holds a row's child views so a recycled row skips findViewById.
     */
    private static class ViewHolder{
        public ImageView image;
        public LinearLayout layout;
        public TextView title;
        public TextView collectNum;
        public TextView price;
    }
    private static class GoodsAdapter extends BaseAdapter{
        private Context context;
        /**
         * Null until setData is first called; getCount treats null as no rows.
         */
        private JSONArray data;

        GoodsAdapter(Context context){
            this.context = context;
        }

        /**
         * Adds each object of the new page to the end of the current array in place and redraws; a
         * null or empty page changes nothing.
         */
        public void appendDataList(JSONArray dataList) {
            if(null == dataList || dataList.length() == 0) {
                return;
            }

            for(int i = 0; i < dataList.length(); i++){
                JSONObject info = dataList.optJSONObject(i);
                data.put(info);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if(data == null)
                return 0;
            return data.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // Positions past the end give null instead of throwing.
            if(position >= data.length()) {
                return null;
            }
            return data.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = View.inflate(context,R.layout.community_item_shopgoods_favorite,null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.goods);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.stars);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.collectNum = (TextView) convertView.findViewById(R.id.collectNum);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            if(position < data.length()) {
                JSONObject obj = data.optJSONObject(position);

                RequestClientProvider.getClient(context).loadImage(holder.image,obj.optString("pic_shop"));
                // The price gets a yen sign in front and the count a 人收藏 suffix; missing fields
                // become empty strings through optString.
                holder.price.setText("￥" + obj.optString("now_price"));
                holder.collectNum.setText(obj.optString("collect_num") + "人收藏");

                // Builds the title as each tag padded with two spaces on both sides, followed by
                // the title; e.g. tags ["A","BC"] and title "Tea" give "  A    BC  Tea".
                StringBuilder stringBuilder = new StringBuilder();
                // A missing tags array counts as empty, leaving just the title.
                JSONArray array = obj.optJSONArray("tags") != null ? obj.optJSONArray("tags") : new JSONArray();
                for (int i=0; i<array.length(); i++){
                    String tag = array.optString(i);
                    stringBuilder.append("  ");
                    stringBuilder.append(tag);
                    stringBuilder.append("  ");
                }
                stringBuilder.append(obj.optString("title"));

                SpannableString spannableString = new SpannableString(stringBuilder.toString());
                // Start offset of the current tag's padded block in the text.
                int start = 0;
                //循环添加tags
                for (int i=0; i<array.length(); i++){
                    String tag = array.optString(i);
                    //圆角边框表签span
                    RoundTagSpan roundTagSpan = new RoundTagSpan(context, context.getResources().getColor(R.color.shop_blue), context.getResources().getColor(R.color.shop_blue), 2);
                    //字体大小设置span
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
                    // Each padded block is the tag length plus 4; in the example the spans cover
                    // 0–5 and 5–11, so only the tags get the 11dp size and rounded tag style and
                    // the title keeps the view's own style.
                    spannableString.setSpan(sizeSpan, start, start + tag.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(roundTagSpan, start, start + tag.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    start = start + tag.length() + 4;
                }
                holder.title.setText(spannableString);
            }

            return convertView;
        }

        /**
         * Replaces the array reference outright and redraws; later appendDataList calls add to
         * this same array.
         */
        public void setData(JSONArray data) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

}
