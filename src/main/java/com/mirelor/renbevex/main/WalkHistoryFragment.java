/*
 * Reloads the user's walking history from the server on every resume and lists it. loadWalkHistory
 * shows the loading dialog and builds a signed request: opTime in seconds, the token wrapped in
 * JSON as data, and a sign made from both. The reply goes to WalkResponseListener, built with this
 * fragment. sendWhat posts message codes to WalkHandler. HistoryAdapter shows each WalkRecord2 as
 * a date, a rank and a step count, and records, historyList and emptyView are package-visible for
 * those helpers.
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
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import app.util.DateUtils;
import app.util.CommonUtils;
import com.mirelor.renbevex.main.utilClass.ApiUrls;
import com.mirelor.renbevex.main.utilClass.CalorieCalculator;
import com.mirelor.renbevex.main.utilClass.WalkRecord2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动历史界面<br>
 * <P>
 * 包含adapter<br>
 * </P>
 */
public class WalkHistoryFragment extends DNUFragmentBase {

    ArrayList<com.mirelor.renbevex.main.utilClass.WalkRecord2> records;
    LoadingDialog loadingDialog;
    ListView historyList;
    TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cancel listener is built with this fragment and set once, at creation.
        loadingDialog = LoadingDialog.getInstance();
        loadingDialog.setOnCancelListener(new WalkCancelListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.walking_history_fragment_layout, null);
        historyList = (ListView) view.findViewById(R.id.walking_history_listview);
        emptyView = (TextView) view.findViewById(R.id.noContent);

        return view;
    }
    @Override
    public void onResume() {
        // Loading runs on every resume, so coming back to the fragment fetches the history again.
        loadWalkHistory();
        super.onResume();
    }

    private void loadWalkHistory(){

        // When offline, only a short toast is shown. No request is sent and the list is left as it
        // is.
        if (! CommonUtils.isNetworkConnected(getActivity())) {

            ToastUtils.showToast(getActivity(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);

        } else {

            loadingDialog.show(getActivity(), "");

            // Milliseconds divided by 1000 give whole seconds. For example, 1000000000123 ms
            // becomes "1000000000".
            String opTime = String.valueOf(new Date().getTime()/1000);

            AppContext appContext = (AppContext) getActivity().getApplication();

            String token = appContext.getActiveUser().getAccessToken();

            JSONObject tokenJson =  new JSONObject();

            // put with a non-null literal key and a String value is not expected to throw here.
            try {
                tokenJson.put("token", token);
            } catch (JSONException e) {

                e.printStackTrace();

            }

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("opTime",opTime);
            params.put("data",tokenJson.toString());
            // The sign is computed from the same opTime and data strings that are sent, so neither
            // may change after signing.
            params.put("sign", CalorieCalculator.getSign(opTime,tokenJson.toString()));

            RequestClient client = RequestClient.getClient(getActivity());


            client.requestJsonData(ApiUrls.GET_WALKING_HISTORY_URL,params,new WalkResponseListener(this));

        }

    }

    private final int loadWhat = 100;
    private final int refreshWhat = 101;
    private Handler handler = new WalkHandler(this);


    /**
     * obtainMessage takes a pooled Message already targeted at this handler. The message is
     * handled on the handler's looper thread, not the caller's.
     */
    final void sendWhat(int what){
        Message message = handler.obtainMessage();
        message.what = what;
        handler.sendMessage(message);
    }



    class HistoryAdapter extends BaseAdapter{

        private LayoutInflater inflater;
        private Context context;
        /**
         * This empty list is replaced by the constructor argument.
         */
        private ArrayList<WalkRecord2> records = new ArrayList<WalkRecord2>();

        public HistoryAdapter(Context context,ArrayList<WalkRecord2> records){
            this.context = context;
            this.records = records;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // Each new row looks up its three views once and keeps them in the tag. Reused rows
            // read them back instead of calling findViewById again.
            if(convertView == null){

                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.walk_history_item,null);
                viewHolder.rankView = (TextView)convertView.findViewById(R.id.walking_history_rank);
                viewHolder.stepsView = (TextView)convertView.findViewById(R.id.walking_history_steps);
                viewHolder.dateView = (TextView)convertView.findViewById(R.id.walking_history_date);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            WalkRecord2 temp = records.get(position);
            // sport_date is in seconds. The 1000L keeps the math in long, because a date around
            // 1,700,000,000 times 1000 would overflow int.
            viewHolder.dateView.setText(DateUtils.formatDate(temp.getSport_date()*1000L,"MM月dd日"));
            // A rank of 0 or above 100 shows the no-ranking text, and any other value shows
            // "No.<rank>", such as "No.7". A non-numeric rank throws NumberFormatException.
            if ((Integer.parseInt(temp.getRank()) > 100) || Integer.parseInt(temp.getRank()) == 0){

                viewHolder.rankView.setText(getResources().getString(R.string.facade_walk_no_ranking));

            }else{

                viewHolder.rankView.setText("No." + temp.getRank());
            }
            // The count is converted to a String so setText does not treat an int as a resource
            // id.
            viewHolder.stepsView.setText(String.valueOf(temp.getSteps()));
            return convertView;
        }

        class ViewHolder{

            TextView rankView;

            TextView stepsView;

            TextView dateView;

        }

    }





}
