/*
 * Fills a list of cooperating doctors; each row shows a name, a title, the hospital with its
 * department, an avatar and a call button. The call button sends a friend request for that doctor
 * through the shared request client. The reply's message, or a generic error string, is then
 * toasted through a Handler. The public state field, set via setlV_STATE, decides whether avatars
 * are fetched over the network or replaced by a default image. Doctors only accumulate through
 * addDatas until clearData empties the list.
 */
package lorremex.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.ToastUtil;

import app.lorremex.LorreMexApi;
import app.chat.RelationUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.bean.CooperationDoctor;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CooperationDoctorAdapter extends BaseAdapter {
    private static final String TAG = "CooperationDoctorAdapter";
    private Context context;
    private ArrayList<CooperationDoctor> doctors = new ArrayList<>();
    private User user;
    /**
     * A value of 0 lets avatars load from the network; any other value shows the default head
     * image.
     */
    public int state;
    /**
     * Bound to the looper of the thread that constructs the adapter; the request callbacks post
     * their toasts through it so they run on that thread.
     */
    private Handler handler = new Handler();

    private static class CooperationViewHolder {
        private CircleHeadImageView avatar;
        private TextView nameText;
        private TextView titleText;
        private TextView hospitalText;
        private Button callButton;
        private View divider;
    }

    public CooperationDoctorAdapter(Context context) {
        this.context = context;
    }

    public void addDatas(ArrayList<CooperationDoctor> datas) {
        if (datas == null) {
            return;
        }
        doctors.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Sends the target's sn as fusn and, when a user is signed in, that user's sn as mysn; with no
     * active user, mysn is simply left out of the request.
     */
    public void addFriend(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fusn", id);
        AppContext app = (AppContext) this.context.getApplicationContext();
        if (app.getActiveUser() != null) {
            params.put("mysn", app.getActiveUser().getSn());
        }
        RequestClientProvider.getClient(app)
                .requestJsonDataNew(RelationUrls.ADD_REQUEST, params, true, new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(final JSONObject response) {
                        // The server's text under key m is read on the callback thread and shown
                        // later on the handler thread; a missing key yields an empty string.
                        final String message = response.optString("m");
                        CooperationDoctorAdapter.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(getClass().getSimpleName(), "------发送好友请求消息成功回调监听");
                                ToastUtil.ToastMessage(CooperationDoctorAdapter.this.context, message);
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        // Errors always show the generic get_data_error string, not the message
                        // passed in.
                        CooperationDoctorAdapter.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(getClass().getSimpleName(), "------发送好友请求消息失败回调监听");
                                ToastUtil.ToastMessage(CooperationDoctorAdapter.this.context, R.string.get_data_error);
                            }
                        });
                    }
                });
    }

    public void clearData() {
        // No refresh is sent here; the rows change only on the next notifyDataSetChanged.
        this.doctors.clear();
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    public Object getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CooperationViewHolder holder;
        if (convertView == null) {
            holder = new CooperationViewHolder();
            convertView = View.inflate(context, R.layout.item_cooperation_doctor, null);
            holder.avatar = (CircleHeadImageView) convertView.findViewById(R.id.item_doctor_info_avater);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_doctor_info_name);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_doctor_info_title);
            holder.hospitalText = (TextView) convertView.findViewById(R.id.item_doctor_info_hospital);
            holder.callButton = (Button) convertView.findViewById(R.id.common_button_call);
            holder.divider = convertView.findViewById(R.id.item_recommend_doctor_divider);
            convertView.setTag(holder);
        } else {
            holder = (CooperationViewHolder) convertView.getTag();
        }

        final CooperationDoctor doctor = doctors.get(position);

        // Only the last row shows the divider. For example, with 3 doctors, position 2 gets
        // VISIBLE while positions 0 and 1 get GONE. Both branches set the value because recycled
        // views keep their old visibility.
        if (position == doctors.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        if (doctor != null) {
            // The name and hospital text are parsed as HTML. Empty values are set to empty text so
            // that a recycled row does not keep the previous doctor's text.
            if (!TextUtils.isEmpty(doctor.getDocName())) {
                holder.nameText.setText(Html.fromHtml(doctor.getDocName()));
            } else {
                holder.nameText.setText("");
            }
            if (!TextUtils.isEmpty(doctor.getDocHos())) {
                // Hospital and department are joined with a full-width comma, so hospital A with
                // department B gives "A，B". When the hospital is empty, the department is not
                // shown either.
                if (!TextUtils.isEmpty(doctor.getDepart())) {
                    holder.hospitalText.setText(Html.fromHtml(doctor.getDocHos() + "，" + doctor.getDepart()));
                } else {
                    holder.hospitalText.setText(Html.fromHtml(doctor.getDocHos()));
                }
            } else {
                holder.hospitalText.setText("");
            }
            holder.titleText.setText(doctor.getDocTitle());
            // The active user is re-read on every bind and stored in the field. The click listener
            // is attached only when someone is signed in.
            this.user = ((AppContext) this.context.getApplicationContext()).getActiveUser();
            if (this.user != null) {
                holder.callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that CommonUtils.isDoubleClick flags are ignored; only unflagged
                        // taps log the analytics event and send the friend request.
                        if (!CommonUtils.isDoubleClick()) {
                            MobclickAgent.onEvent(CooperationDoctorAdapter.this.context, "callotherdoctor");
                            CooperationDoctorAdapter.this.addFriend(doctor.getDocSn());
                        }
                    }
                });
            }
            // With a non-zero state, the default head is set and no network load starts; the
            // avatar URL is built from the doctor's sn and loaded only when state is 0.
            if (this.state != 0) {
                holder.avatar.setImageResource(R.drawable.head);
            } else {
                RequestClientProvider.getClient(this.context)
                        .loadImage(holder.avatar, LorreMexApi.getUserHeadUrl(doctor.getDocSn()));
            }
        }
        return convertView;
    }

    public int getlV_STATE() {
        return this.state;
    }

    /**
     * This only stores the value; rows already shown keep their avatars until the adapter rebinds
     * them.
     */
    public void setlV_STATE(int scrollState) {
        this.state = scrollState;
    }
}
