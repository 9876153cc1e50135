/*
 * Fills a list of doctors, each row showing a name, the hospital with its department and an
 * avatar, and opens a doctor page when a row is tapped. Rows reuse a view holder kept in the
 * view's tag. The public state field chooses between loading the avatar from the network (0) and
 * showing a default image (non-zero). Doctors only accumulate through addDatas until clearData
 * empties the list.
 */
package lorremex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lorremex.LorreMexApi;
import app.navigation.ActivityNavigator;
import app.net.RequestClientProvider;

import com.mirelor.R;
import com.mirelor.lorremex.main.bean.CooperationDoctor;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DoctorListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CooperationDoctor> doctors = new ArrayList<>();
    public int state;

    private static class DoctorListViewHolder {
        private CircleHeadImageView avatar;
        private TextView nameText;
        private TextView hospitalText;
    }

    public DoctorListAdapter(Context context) {
        this.context = context;
    }

    public void addDatas(ArrayList<CooperationDoctor> datas) {
        if (datas == null) {
            return;
        }
        this.doctors.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        // No refresh is sent here; the rows change only on the next notifyDataSetChanged.
        this.doctors.clear();
    }

    @Override
    public int getCount() {
        return this.doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return this.doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorListViewHolder holder;

        if (convertView == null) {
            holder = new DoctorListViewHolder();
            convertView = View.inflate(this.context, R.layout.item_doctor_list, null);
            holder.avatar = (CircleHeadImageView) convertView.findViewById(R.id.item_doctor_info_avater);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_doctor_info_name);
            holder.hospitalText = (TextView) convertView.findViewById(R.id.item_doctor_info_hospital);
            convertView.setTag(holder);
        } else {
            holder = (DoctorListViewHolder) convertView.getTag();
        }

        final CooperationDoctor doctor = this.doctors.get(position);

        if (doctor != null) {
            // Empty values are set to empty text so that a recycled row never keeps another
            // doctor's name or hospital.
            if (!TextUtils.isEmpty(doctor.getDocName())) {
                holder.nameText.setText(Html.fromHtml(doctor.getDocName()));
            } else {
                holder.nameText.setText("");
            }
            if (!TextUtils.isEmpty(doctor.getDocHos())) {
                // Hospital and department are joined with a full-width comma; with no hospital,
                // the department is not shown either.
                if (!TextUtils.isEmpty(doctor.getDepart())) {
                    holder.hospitalText.setText(Html.fromHtml(doctor.getDocHos() + "，" + doctor.getDepart()));
                } else {
                    holder.hospitalText.setText(Html.fromHtml(doctor.getDocHos()));
                }
            } else {
                holder.hospitalText.setText("");
            }
            // A non-zero state shows the default head without a network load; when state is 0, the
            // avatar is loaded from a URL built from the doctor's sn.
            if (this.state != 0) {
                holder.avatar.setImageResource(R.drawable.head);
            } else {
                RequestClientProvider.getClient(this.context)
                        .loadImage(holder.avatar, LorreMexApi.getUserHeadUrl(doctor.getDocSn()));
            }
        }

        // The listener is replaced on every bind, so a recycled row always opens the doctor it now
        // shows; a null doctor makes the tap do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (doctor == null) {
                    return;
                }
                MobclickAgent.onEvent(DoctorListAdapter.this.context, "otherdoctorpage");
                Bundle bundle = new Bundle();
                bundle.putString("docId",doctor.getDocId());
                bundle.putString("docName",doctor.getDocName());
                // Passes docId and docName in a Bundle to the screen that ActivityNavigator maps
                // to code 10017.
                ActivityNavigator.getInstance(DoctorListAdapter.this.context).showActivity(10017, bundle);
            }
        });
        return convertView;
    }

    public int getlV_STATE() {
        return this.state;
    }

    /**
     * This only stores the value and sends no refresh, so visible rows change only when they are
     * next bound.
     */
    public void setlV_STATE(int scrollState) {
        this.state = scrollState;
    }
}
