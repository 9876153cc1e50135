package lorremex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.util.DateUtils;
import app.util.StringUtils;
import app.log.LogUtils;
import app.api2.ApiUrls;
import app.lorremex.LorreMexApi;
import app.net.RequestClientProvider;
import app.photopicker.ImageListAdapter;

import com.mirelor.R;
import com.mirelor.lorremex.main.addpicture.QuestionDetailPicturePreview;
import com.mirelor.lorremex.main.bean.UserCommentItem;
import com.mirelor.lorremex.main.views.DoctorQuestionedView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reply list with an extra placeholder row at position 0, so adapter position n maps to items
 * index n - 1.
 */
public class DoctorReplyAdapter extends BaseAdapter {
    private static final String TAG = "c";
    private boolean anony;
    private Context context;
    private ArrayList<UserCommentItem> items = new ArrayList<>();
    private String userSn;
    private DoctorQuestionedView.OnUserClickListener userClickListener;

    public DoctorReplyAdapter(Context context, String str) {
        this.context = context;
        this.userSn = str;
    }

    /**
     * Inserts at the top. null is ignored.
     */
    public void addItem(UserCommentItem MPdoctorReplyInfo) {
        if (MPdoctorReplyInfo == null) {
            return;
        }
        this.items.add(0, MPdoctorReplyInfo);
        notifyDataSetChanged();
    }

    /**
     * When z is true, the existing rows are dropped first. Items already present by equals are
     * skipped. A refresh is sent if something was added or the rows were cleared.
     */
    public void addItems(ArrayList<UserCommentItem> arrayList, boolean z) {
        if (arrayList == null) {
            return;
        }
        if (z) {
            this.items.clear();
        }
        boolean adds = false;
        for (UserCommentItem MPdoctorReplyInfo : arrayList) {
            if (!this.items.contains(MPdoctorReplyInfo)) {
                this.items.add(MPdoctorReplyInfo);
                adds = true;
            }
        }
        if (adds || z) {
            notifyDataSetChanged();
        }
    }

    public boolean getAnony() {
        return this.anony;
    }

    /**
     * One more than the number of items, to make room for the placeholder row, so it is never
     * zero.
     */
    public int getCount() {
        return this.items.size() + 1;
    }

    /**
     * Positions 0 and 1 both return items[0]. With no items, position 0 throws.
     */
    public Object getItem(int i) {
        if (i > 0) {
            return this.items.get(i - 1);
        }
        return this.items.get(0);
    }

    public long getItemId(int i) {
        return 0;
    }

    public DoctorQuestionedView.OnUserClickListener getUserClickListener() {
        return this.userClickListener;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        boolean z = false;
        // position 0 is a one-pixel placeholder row
        if (i == 0) {
            view = new View(this.context);
            view.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
            return view;
        }
        DoctorQuestionedView questionedView;
        // Only a DoctorQuestionedView is reused; a recycled placeholder view is replaced with a
        // new one.
        if (view instanceof DoctorQuestionedView) {
            questionedView = (DoctorQuestionedView) view;
        } else {
            questionedView = new DoctorQuestionedView(this.context);
        }
        final UserCommentItem MPdoctorReplyInfo = (UserCommentItem) this.items.get(i - 1);
        // z is true when user_sn is exactly 16 characters long. Otherwise z is true only when the
        // user name equals the anony string.
        if (TextUtils.isEmpty(MPdoctorReplyInfo.getUser_sn()) || MPdoctorReplyInfo.getUser_sn().length() != 16) {
            if (!(TextUtils.isEmpty(MPdoctorReplyInfo.getUser()) || !MPdoctorReplyInfo.getUser().equals(this.context.getResources().getString(R.string.anony)))) {
                z = true;
            }
        } else {
            z = true;
        }
        // Shows the real name and photos unless anony is set and z is false. In that case a
        // generic doctor label and the default head images are used.
        if (z || !this.anony) {
            questionedView.getDoctorName().setText(MPdoctorReplyInfo.getUser());
            RequestClientProvider.getClient(this.context)
                    .loadImage(questionedView.getHeadPhoto(), LorreMexApi.getUserHeadUrl(MPdoctorReplyInfo.getUser_sn()));
            RequestClientProvider.getClient(this.context)
                    .loadImage(questionedView.getImg_user_head(), ApiUrls.getUserHeadPhotoUrl(MPdoctorReplyInfo.getUser_sn()));
        } else {
            questionedView.getDoctorName().setText(R.string.doctor);
            questionedView.getHeadPhoto().setImageResource(R.drawable.head);
            questionedView.getImg_user_head().setImageResource(R.drawable.head);
        }
        questionedView.getReplyContent().setText(MPdoctorReplyInfo.getContent());
        questionedView.getReplyDate().setText(DateUtils.getSmartTimeStr(this.context, MPdoctorReplyInfo.getPdate()));
        // pic holds a JSON array of image strings. If parsing fails, the error is logged and the
        // grid stays visible with whatever adapter it had before.
        final String pic = MPdoctorReplyInfo.getPic();
        if (StringUtils.isEmpty(pic)) {
            questionedView.getGridView().setVisibility(View.GONE);
        } else {
            questionedView.getGridView().setVisibility(View.VISIBLE);
            try {
                JSONArray jSONArray = new JSONArray(pic);
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    arrayList.add(jSONArray.optString(i2));
                }
                questionedView.getGridView().setAdapter(new ImageListAdapter(arrayList, this.context));
                // A tap passes the whole JSON string and the tapped index to the preview screen.
                // context must be an Activity, because it is cast to one for the transition.
                questionedView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        Intent intent = new Intent(DoctorReplyAdapter.this.context, QuestionDetailPicturePreview.class);
                        intent.putExtra("preview_picture", pic);
                        intent.putExtra("current_position", i);
                        DoctorReplyAdapter.this.context.startActivity(intent);
                        ((Activity) DoctorReplyAdapter.this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }
        }

        questionedView.setOnUserClickListener(this.userClickListener);
        questionedView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The listener is read when the row is tapped, so it may still be null then.
                if (DoctorReplyAdapter.this.userClickListener != null) {
                    DoctorReplyAdapter.this.userClickListener.onHeadClick(MPdoctorReplyInfo.getUser(), MPdoctorReplyInfo.getUser_sn());
                }
            }
        });
        return questionedView;
    }

    /**
     * Refreshes so the rows switch between real and generic identities.
     */
    public void setAnony(boolean z) {
        this.anony = z;
        notifyDataSetChanged();
    }

    public void setUserClickListener(DoctorQuestionedView.OnUserClickListener onUserClickListener) {
        this.userClickListener = onUserClickListener;
    }

    /**
     * A null observer is ignored instead of being passed to BaseAdapter.
     */
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        if (dataSetObserver != null) {
            super.unregisterDataSetObserver(dataSetObserver);
        }
    }
}
