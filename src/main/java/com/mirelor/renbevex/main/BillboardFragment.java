/*
 * A fragment that shows a step-count leaderboard in two lists: the top ranks, and the lower ranks
 * with a footer tip. onCreate caches the shared loading dialog and the active user, and parses the
 * host WalkingBillboard activity's todaySteps text into an integer. Each onResume sends a signed,
 * time-stamped request whose reply goes to a RequestCallback holding this fragment. sendWhat posts
 * messages to a RefreshHandler on the main thread. updateTip searches the loaded rows for the
 * active user and, if that user is not found, shows how many steps remain to reach the last listed
 * row.
 */
package com.mirelor.renbevex.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ActivityNavigator;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import app.util.CommonUtils;
import com.mirelor.renbevex.main.utilClass.ApiUrls;
import com.mirelor.renbevex.main.utilClass.CalorieCalculator;
import com.mirelor.renbevex.main.utilClass.RankItem;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜页面布局相关类
 */
public class BillboardFragment extends DNUFragmentBase {

    //排行榜前列和后续排名的列表控件
    ListView topList, downList;

    /**
     * Rows for the two lists; both stay null until data is loaded, and updateTip checks each for
     * null before use.
     */
    ArrayList<RankItem> topData;
    ArrayList<RankItem> downData;
    //加载进度框
    LoadingDialog loadingDialog;
    /**
     * Two distinct message codes, one per list; sendWhat can carry either code to the refresh
     * handler.
     */
    private final int requestTop = 100;
    private final int requestDown = 101;

    //当前活动用户
    private User activeUser;

    private TextView tipText;

    private TextView footerTipText;

    /**
     * updateTip resets this to true on every call and clears it only when a row's sn matches the
     * active user.
     */
    private boolean noUserRank = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = LoadingDialog.getInstance();
        Context mContext = getActivity();
        if (mContext != null) {
            Context appContext = mContext.getApplicationContext();
            if (appContext != null) {
                activeUser = ((AppContext) (appContext)).getActiveUser();
            }
        }
        // Cancelling the shared dialog notifies a listener that holds this fragment.
        loadingDialog.setOnCancelListener(new DialogCancelListener(this));
        // Assumes the host activity is WalkingBillboard; its todaySteps is display text ending in
        // either the ten-thousand suffix or the plain step unit.
        String mSteps = ((WalkingBillboard) getActivity()).todaySteps;
        if (mSteps.endsWith(getResources().getString(R.string.facade_walk_ten_thousand_walk))) {
            // Example: "1.25" followed by the ten-thousand suffix becomes "1.25", then 1.25f *
            // 10000 = 12500; the int cast truncates any fraction.
            mySteps = (int) (Float.parseFloat(mSteps.replace(getResources().getString(R.string.facade_walk_ten_thousand_walk), "")) * 10000);
        } else {
            // Example: "8000" followed by the unit gives 8000; any other suffix leaves text that
            // parseInt rejects with NumberFormatException.
            mySteps = Integer.parseInt(mSteps.replace(getResources().getString(R.string.facade_walk_unit), ""));
        }
    }

    /**
     * 创建排行榜列表视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化布局
        View view = inflater.inflate(R.layout.billboard_fragment_layout, null);
        topList = (ListView) view.findViewById(R.id.billboard_top);
        downList = (ListView) view.findViewById(R.id.billboard_down);
        tipText = (TextView) view.findViewById(R.id.tv_list_tip);
        // The footer is a separate inflation with its own tv_list_tip, so tipText and
        // footerTipText are two different views that updateTip fills with the same text.
        LinearLayout billBoard = (LinearLayout) View.inflate(getActivity(), R.layout.billboard_layout, null);
        footerTipText = (TextView)billBoard.findViewById(R.id.tv_list_tip);
        downList.addFooterView(billBoard);
        return view;
    }

    @Override
    public void onResume() {
        //每次切换回该页面，都重新从网络获取数据
        requestBillboard();
        // Runs on every resume, so the lists are refetched each time the page is shown again.
        super.onResume();
    }

    /**
     * Step count of the last row in the lower list if it has rows, otherwise of the top list; it
     * keeps its old value when both lists are empty.
     */
    private int maxSteps;

    /**
     * First parsed from the host's text; updateTip replaces it with the user's own row value when
     * one is found.
     */
    private int mySteps;

    final void updateTip() {
        // Reads the active user from the application on each call, not from the cached activeUser
        // field.
        String mActiveSn = ((AppContext)getActivity().getApplication()).getActiveUser().getSn();
        noUserRank = true;
        // The top list is searched first, then the lower list only if no match was found; the
        // first matching row wins.
        if(topData != null) {
            for(RankItem rankItem : topData){
                if(rankItem.getUser_sn() != null &&rankItem.getUser_sn().equals(mActiveSn)){
                    noUserRank = false;
                    mySteps = rankItem.getSteps();
                    break;
                }
            }
        }
        if(noUserRank && downData != null){
            for(RankItem rankItem : downData){
                if(rankItem.getUser_sn() != null &&rankItem.getUser_sn().equals(mActiveSn)){
                    noUserRank = false;
                    mySteps = rankItem.getSteps();
                    break;
                }
            }
        }
        if(topData != null && topData.size()>0){
            maxSteps = topData.get(topData.size()-1).getSteps();
        }
        // The lower list's last row overrides the top list's. Example: top ends at 9000 and lower
        // ends at 3000, so maxSteps is 3000.
        if(downData != null && downData.size()>0){
            maxSteps = downData.get(downData.size()-1).getSteps();
        }
        // Example: maxSteps 3000 and mySteps 2400 shows 600. If the user is ranked or is not below
        // maxSteps, only the footer is hidden and tipText keeps its previous text.
        if(noUserRank && (maxSteps- mySteps)>0){
            footerTipText.setVisibility(View.VISIBLE);
            tipText.setText(getResources().getString(R.string.walk_list_tip_text,(maxSteps- mySteps)+""));
            footerTipText.setText(getResources().getString(R.string.walk_list_tip_text,(maxSteps- mySteps)+""));
        }else {
            footerTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 主线程列表排行数据加载相关Handler
     */
    private Handler refreshHandler = new RefreshHandler(this);

    /**
     * 向主线程Handler发送消息
     *
     * @param what 消息类型
     */
    final void sendWhat(int what) {
        // obtainMessage takes a pooled Message already targeted at refreshHandler.
        Message msg = refreshHandler.obtainMessage();
        msg.what = what;
        refreshHandler.sendMessage(msg);
    }

    /**
     * 进入其他用户的个人资料页面
     */
    final void showUserProfile(String senderId, String senderName) {
        // Tapping your own row does nothing; sn values are compared ignoring case.
        if (!activeUser.getSn().equalsIgnoreCase(senderId)) {
            Bundle options = new Bundle();
            options.putString("uid", senderId);
            options.putString("name", senderName);
            ActivityNavigator.getInstance(getActivity()).showActivity(9001, options);
        }
    }

    /**
     * 请求网络，获取排行榜数据
     */
    private void requestBillboard() {
        // Without a network connection only a toast is shown, and the lists keep their current
        // data.
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
        } else {
            // The check stops repeated resumes from showing the dialog again while it is already
            // up.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show(getActivity(), "");
            }
            // Seconds since the epoch, as text.
            String opTime = String.valueOf(new Date().getTime() / 1000);
            String token = ((AppContext) (getActivity().getApplication())).getActiveUser().getAccessToken();

            JSONObject data = new JSONObject();
            try {
                data.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("opTime", opTime);
            params.put("data", data.toString());
            // The signature uses exactly the opTime and data strings sent above, so the three
            // parameters must change together.
            params.put("sign", CalorieCalculator.getSign(opTime, data.toString()));

            //发起网络请求
            RequestClient client = RequestClient.getClient(getActivity());
            // Asynchronous; the reply is handled by a RequestCallback that holds this fragment.
            client.requestJsonData(ApiUrls.GET_BILLBOARD_URL, params, new RequestCallback(this));
        }
    }

    /**
     * 排行榜列表适配器类
     */
    class BillboardAdapter extends BaseAdapter {

        private ArrayList<RankItem> items = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;

        public BillboardAdapter(Context c, ArrayList<RankItem> l) {
            context = c;
            // The adapter keeps the caller's list rather than a copy, so later changes to that
            // list show after notifyDataSetChanged.
            items = l;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // New rows cache their child views in a ViewHolder stored as the tag; recycled rows
            // read it back instead of searching again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.billboard_down_item, null);
                holder.rankView = (TextView) convertView.findViewById(R.id.item_down_rank);
                holder.stepsView = (TextView) convertView.findViewById(R.id.item_down_steps);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_down_name);
                holder.myselfIcon = (IconTextView) convertView.findViewById(R.id.item_down_myself);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RankItem item = items.get(position);

            // Reset to GONE first because a recycled row may still show the icon from another
            // item.
            holder.myselfIcon.setVisibility(View.GONE);
            // Marks only the active user's own row; a row with a null sn never matches.
            if (activeUser != null && item.getUser_sn() != null && item.getUser_sn().equals(activeUser.getSn())) {
                holder.myselfIcon.setVisibility(View.VISIBLE);

            }
            holder.nameView.setText(item.getUser_name());
            // A new listener is set on every bind, so a recycled row's click uses its current
            // item.
            convertView.setOnClickListener(new RankItemClickListener(this, item));

            holder.rankView.setText(String.valueOf(item.getRank()));
            holder.stepsView.setText(String.valueOf(item.getSteps()));


            return convertView;
        }

        /**
         * 列表Item的view及其数据结构
         */
        class ViewHolder {
            TextView rankView;
            TextView stepsView;
            TextView nameView;
            IconTextView myselfIcon;
        }
    }

}
