/*
 * Shows the categories (BookItem) for class 13: the first two in a fixed header, and the rest in a
 * ListView below it. onCreate shows a loading dialog, posts the current user's cached JSON through
 * the handler if there is any, and then calls loadData. loadData fetches page 1 and, on success,
 * posts the parsed list and rewrites the cache under userSn. The handler closes the dialog and
 * passes any list to showData, so cached data appears first and the network result then replaces
 * it. Header taps and row taps both call openDetail, which hands the item's id and name to
 * TreasureRouter under the same keys CommonSenseList reads from its Intent.
 */
package com.mirelor.treasure.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CacheManager;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

import app.treasure.BookListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.study.ApiConstants;
import com.mirelor.treasure.db.bean.BookItem;
import app.log.LogUtils;
import app.treasure2.TreasureRouter;

public class CommonSenseMain extends BaseActivity {
    private CacheManager cache;
    /**
     * Stays null when there is no active user; it is still used as the cache key in that case.
     */
    private String userSn;
    private final int dismissWhat = 1001;					  //隐藏进度条标识


    private LoadingDialog loadingDialog;

    private ListView listView;
    private LinearLayout header;
    private BookListAdapter adapter;

    private ImageView icon1;
    private ImageView icon2;
    private TextView title1;
    private TextView desc1;
    private TextView title2;
    private TextView desc2;
    private LinearLayout item1Layout;
    private LinearLayout item2Layout;

    private AppContext appContext;
    private Handler handler = new Handler() {
        /**
         * 消息处理
         * 收到dismissWhat时隐藏加载框并显示数据
         */
        public void handleMessage(Message msg) {
            if (msg.what == dismissWhat) {
                if(loadingDialog.isShowing() && !CommonSenseMain.this.isFinishing()){
                    loadingDialog.dismiss();
                }

                // obj is null after the error path's empty message or after a parse failure; then
                // only the dialog closes and the data already shown stays.
                Object obj = msg.obj;
                if(obj != null){
                    // Every sender puts the result of BookItem.fromJSONArray here, which is what
                    // makes this unchecked cast hold.
                    ArrayList<BookItem> list = (ArrayList<BookItem>) obj;
                    showData(list);
                }
            }
            super.handleMessage(msg);
        }

    };
    private void initHeader(){
        // Inflated without a parent and added as a list header. onCreate calls this before
        // setAdapter, and the header takes list position 0, which the item click handler offsets
        // with position-1.
        header = (LinearLayout) getLayoutInflater().inflate(R.layout.common_sense_list_header,null);
        listView = (ListView) findViewById(R.id.listview);
        icon1 = (ImageView) header.findViewById(R.id.icon1);
        icon2 = (ImageView) header.findViewById(R.id.icon2);
        title1 = (TextView) header.findViewById(R.id.title1);
        desc1 = (TextView) header.findViewById(R.id.desc1);
        title2 = (TextView) header.findViewById(R.id.title2);
        desc2 = (TextView) header.findViewById(R.id.desc2);
        item1Layout = (LinearLayout) header.findViewById(R.id.item1_layout);
        item2Layout = (LinearLayout) header.findViewById(R.id.item2_layout);

        listView.addHeaderView(header);
    }

    /**
     * 加载数据
     * <p/>
     * 1、异步请求数据
     * 2、格式化数据
     * 3、更新本地缓存
     */
    private void loadData() {
        // 参数
        HashMap<String, String> params = new HashMap<String, String>();
        // Parameters are fixed and only page 1 is requested, so this screen does not page.
        params.put("cid",String.valueOf(13));
        params.put("page",String.valueOf(1));
        params.put("pre",String.valueOf(10));

        RequestClientProvider.getClient(this).requestJsonDataNew(ApiConstants.getClassList, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                handler.sendEmptyMessage(dismissWhat);
                ToastUtil.ToastMessage(CommonSenseMain.this,error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                Message msg = handler.obtainMessage();
                msg.what = dismissWhat;
                try {
                    // getJSONArray throws when "d" is missing or is not an array. In that case obj
                    // stays null and the cache is not written, but the message is still sent so
                    // the dialog closes.
                    JSONArray array = response.getJSONArray("d");
                    msg.obj = BookItem.fromJSONArray(array);
                    // Stores the raw array text under the user key; onCreate reads it back on the
                    // next start.
                    cache.writeCacheString(array.toString(),userSn);
                } catch (JSONException e1) {
                    LogUtils.printThrowable(e1);
                }
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Fills the header from items 0 and 1 and gives the remaining items to the adapter. A null or
     * empty list changes nothing on screen.
     */
    private void showData(final ArrayList<BookItem> list) {
        if (list != null && list.size() > 0) {
            for(int i=0;i<list.size();i++){
                final BookItem item = list.get(i);

                if(i==0){
                    title1.setText(item.getName());
                    desc1.setText(item.getDesc());
                    RequestClientProvider.getClient(this).loadImage(icon1,item.getBook(),R.drawable.head_foreground,R.drawable.head_foreground);

                    item1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail(item);
                        }
                    });
                }else if(i==1){
                    title2.setText(item.getName());
                    desc2.setText(item.getDesc());
                    RequestClientProvider.getClient(this).loadImage(icon2,item.getBook(),R.drawable.head_foreground,R.drawable.head_foreground);
                    item2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail(item);
                        }
                    });
                    // The loop stops after the second item; the remaining items are handed to the
                    // adapter below.
                    break;
                }
            }
            // 前两项显示在头部，其余交给列表
            if(list.size()>2){
                // Removing index 0 twice drops the two header items from the caller's list itself.
                // For example, with 5 items the header shows items 0 and 1, and the adapter gets
                // items 2 to 4. clone gives the adapter a separate, shallow copy of the list.
                list.remove(0);
                list.remove(0);
                ArrayList<BookItem> newList = (ArrayList<BookItem>) list.clone();
                adapter.setData(newList);
                adapter.notifyDataSetChanged();
            }else{
                // With one or two items the list part is emptied. With only one item, the second
                // header slot keeps whatever text and click listener it had before.
                adapter.setData(new ArrayList<BookItem>());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void openDetail(BookItem item){
        Bundle bundle = new Bundle();
        bundle.putString("from_class",item.getId());
        bundle.putString("title",item.getName());
        // Only the item's id and name travel in the bundle.
        TreasureRouter.getInstance(this).showActivity(6000, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_sense_list);

        setTitle(getResources().getString(R.string.commom_sense));

        initHeader();

        appContext = (AppContext) getApplicationContext();
        User user = appContext.getActiveUser();
        if(user != null){
            userSn = user.getSn();
        }

        adapter = new BookListAdapter(this);


        listView.setAdapter(adapter);


        loadingDialog = new LoadingDialog();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The header row's item data is null, so header taps are ignored here and handled
                // by the header's own listeners. For list rows, position-1 converts the ListView
                // position into the adapter index.
                if(parent.getItemAtPosition(position)!=null){
                    openDetail((BookItem) adapter.getItem(position-1));
                }
            }
        } );

        if(!loadingDialog.isShowing() && !isFinishing()){
            loadingDialog.show(this,getResources().getString(R.string.loading));
        }

        cache = CacheManager.getInstance(this);
        // Cache is read before the network request; if the cached text fails to parse, the message
        // still goes out and the dialog closes before the network answers.
        String cacheStr = cache.readCacheString(userSn);
        if(!TextUtils.isEmpty(cacheStr)){
            Message msg = handler.obtainMessage();
            msg.what = dismissWhat;
            try {
                JSONArray array = new JSONArray(cacheStr);
                msg.obj = BookItem.fromJSONArray(array);
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }
            handler.sendMessage(msg);
        }

        // The network load runs even when cached data was shown, and its result replaces that
        // data.
        loadData();
    }

    @Override
    protected void onStop() {
        // Cancels the pending category request, which is identified by its URL, when the activity
        // stops.
        RequestClientProvider.getClient(this).cancelRequest(ApiConstants.getClassList);
        super.onStop();
    }
}
