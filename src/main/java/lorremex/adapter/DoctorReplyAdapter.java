/*
 * Lists replies to a question, binding each one into a DoctorQuestionedView that shows a name,
 * head images, the content, a relative date and an optional picture grid. Position 0 is always a
 * one-pixel spacer, so reply i sits at position i+1 and the count is the number of replies plus
 * one. The anony flag, changed through setAnony, hides a reply's identity unless that reply
 * qualifies for always showing it. Tapping a picture opens a preview activity; tapping the row
 * goes to the shared user click listener.
 */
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

public class DoctorReplyAdapter extends BaseAdapter {
    private static final String TAG = "DoctorReplyAdapter";
    private boolean anony;
    private Context context;
    private ArrayList<UserCommentItem> items = new ArrayList<>();
    private String userSn;
    private DoctorQuestionedView.OnUserClickListener userClickListener;

    public DoctorReplyAdapter(Context context, String userSn) {
        this.context = context;
        this.userSn = userSn;
    }

    /**
     * A single new item goes to the top of the list, which is position 1 just below the spacer,
     * and is not checked for duplicates.
     */
    public void addItem(UserCommentItem item) {
        if (item == null) {
            return;
        }
        this.items.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * When clearFirst is true, the existing rows are dropped first. Items already present by
     * equals are skipped. A refresh is sent if something was added or the rows were cleared.
     */
    public void addItems(ArrayList<UserCommentItem> list, boolean clearFirst) {
        if (list == null) {
            return;
        }
        if (clearFirst) {
            this.items.clear();
        }
        boolean adds = false;
        for (UserCommentItem item : list) {
            if (!this.items.contains(item)) {
                this.items.add(item);
                adds = true;
            }
        }
        // For example, a call with clearFirst and an empty list still refreshes so the cleared
        // rows disappear, while a non-clearing call that adds nothing sends no refresh.
        if (adds || clearFirst) {
            notifyDataSetChanged();
        }
    }

    public boolean getAnony() {
        return this.anony;
    }

    public int getCount() {
        // The extra one is the spacer row, so an empty list still reports a count of 1.
        return this.items.size() + 1;
    }

    public Object getItem(int position) {
        // A position p above 0 maps to reply p-1; the spacer position 0 also returns the first
        // reply.
        if (position > 0) {
            return this.items.get(position - 1);
        }
        return this.items.get(0);
    }

    public long getItemId(int position) {
        return 0;
    }

    public DoctorQuestionedView.OnUserClickListener getUserClickListener() {
        return this.userClickListener;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        boolean alwaysShowIdentity = false;
        // position 0 is a one-pixel placeholder row
        if (position == 0) {
            // A new plain View is made each time and convertView is ignored, so a recycled reply
            // view is never used as the spacer.
            convertView = new View(this.context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return convertView;
        }
        DoctorQuestionedView questionedView;
        // A recycled view is reused only if it is a DoctorQuestionedView; when it is the spacer's
        // plain View, a new DoctorQuestionedView is built instead.
        if (convertView instanceof DoctorQuestionedView) {
            questionedView = (DoctorQuestionedView) convertView;
        } else {
            questionedView = new DoctorQuestionedView(this.context);
        }
        final UserCommentItem reply = this.items.get(position - 1);
        // alwaysShowIdentity is true when user_sn is exactly 16 characters long. Otherwise it is
        // true only when the user name equals the anony string.
        if (TextUtils.isEmpty(reply.getUser_sn()) || reply.getUser_sn().length() != 16) {
            // Example: a 10-character sn with a user name equal to the anony string sets the flag,
            // while the same sn with any other name leaves it false.
            if (!(TextUtils.isEmpty(reply.getUser()) || !reply.getUser().equals(this.context.getResources().getString(R.string.anony)))) {
                alwaysShowIdentity = true;
            }
        } else {
            alwaysShowIdentity = true;
        }
        // Shows the real name and photos unless anony is set and alwaysShowIdentity is false. In
        // that case a generic doctor label and the default head images are used.
        if (alwaysShowIdentity || !this.anony) {
            // Two head images are loaded from two different URL builders, both keyed by user_sn.
            questionedView.getDoctorName().setText(reply.getUser());
            RequestClientProvider.getClient(this.context)
                    .loadImage(questionedView.getHeadPhoto(), LorreMexApi.getUserHeadUrl(reply.getUser_sn()));
            RequestClientProvider.getClient(this.context)
                    .loadImage(questionedView.getImg_user_head(), ApiUrls.getUserHeadPhotoUrl(reply.getUser_sn()));
        } else {
            // The default images are set explicitly so that a recycled view never keeps the
            // previous reply's photos.
            questionedView.getDoctorName().setText(R.string.doctor);
            questionedView.getHeadPhoto().setImageResource(R.drawable.head);
            questionedView.getImg_user_head().setImageResource(R.drawable.head);
        }
        questionedView.getReplyContent().setText(reply.getContent());
        questionedView.getReplyDate().setText(DateUtils.getSmartTimeStr(this.context, reply.getPdate()));
        final String pic = reply.getPic();
        // pic holds a JSON array of picture strings; when it is empty, the grid is hidden.
        if (StringUtils.isEmpty(pic)) {
            questionedView.getGridView().setVisibility(View.GONE);
        } else {
            questionedView.getGridView().setVisibility(View.VISIBLE);
            try {
                // Each array entry is read with optString into a new list that backs the grid's
                // ImageListAdapter.
                JSONArray picArray = new JSONArray(pic);
                ArrayList<String> picUrls = new ArrayList<>();
                for (int i = 0; i < picArray.length(); i++) {
                    picUrls.add(picArray.optString(i));
                }
                questionedView.getGridView().setAdapter(new ImageListAdapter(picUrls, this.context));
                questionedView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(DoctorReplyAdapter.this.context, QuestionDetailPicturePreview.class);
                        // The preview receives the raw JSON string rather than the parsed list,
                        // together with the tapped grid index.
                        intent.putExtra("preview_picture", pic);
                        intent.putExtra("current_position", position);
                        DoctorReplyAdapter.this.context.startActivity(intent);
                        ((Activity) DoctorReplyAdapter.this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            } catch (JSONException e) {
                // A parse failure is only logged; the grid was already made visible above.
                LogUtils.printThrowable(e);
            }
        }

        questionedView.setOnUserClickListener(this.userClickListener);
        // The row click reports the reply's user name and sn to the listener if one is set; the
        // reply is captured on each bind, so a recycled view reports the reply it currently shows.
        questionedView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (DoctorReplyAdapter.this.userClickListener != null) {
                    DoctorReplyAdapter.this.userClickListener.onHeadClick(reply.getUser(), reply.getUser_sn());
                }
            }
        });
        return questionedView;
    }

    /**
     * Refreshes at once so every visible row rebinds under the new identity rule.
     */
    public void setAnony(boolean anony) {
        this.anony = anony;
        notifyDataSetChanged();
    }

    public void setUserClickListener(DoctorQuestionedView.OnUserClickListener onUserClickListener) {
        this.userClickListener = onUserClickListener;
    }

    /**
     * Null observers are dropped here rather than passed to the base adapter.
     */
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        if (dataSetObserver != null) {
            super.unregisterDataSetObserver(dataSetObserver);
        }
    }
}
