/*
 * Shows a grid of the user's report books and lets the owner add, open and delete them. onCreate
 * decides whose books are shown from the "did" extra, and onResume then calls initData on every
 * return to the screen. initData fills the shared reportBooks array from the local UserInfo health
 * JSON and starts a server fetch that may replace it. The add, delete and open actions run from
 * the adapter's click listener. After the server confirms, add and delete edit that same array,
 * write it back to the cache and refresh the grid, so the adapter always reads the current
 * reportBooks field.
 */
package com.mirelor.user.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.R;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import app.router.ModuleRouter;
import app.chat.RelationUrls;
import app.ui.guide.GridSpacingItemDecoration;
import app.database.UserDbManager;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAssaySheetActivity extends BaseActivity {

    private static final String TAG = "AddAssaySheetActivity";
    private int pendingIndex = 0;
    /**
     * Shared list that the adapter, the click handlers and every network callback read. It is
     * replaced by the cache load and by the server list, and edited in place by add and delete.
     */
    private JSONArray reportBooks = null;
    /**
     * Key of the status field read from every JSON response. A response counts as success only
     * when that field equals successCode.
     */
    private String statusKey = "s";
    private int successCode = -200;
    private String userSn;
    private Context context;
    private AppContext appContext;
    private Bundle extras;
    /**
     * True when another user's serial arrived in the "did" extra. It hides the add tile and sets
     * the screen title.
     */
    private boolean isViewingOther;
    private User activeUser;
    private UserDbManager userInfoDao;
    private RecyclerView recyclerView;
    private ReportBookAdapter adapter;

    /**
     * Runs on every onResume, so the list is rebuilt from cache each time and the adapter is
     * created only on the first pass.
     */
    private void initData() {
        // The fetch is started before the cache is read but completes later. If the server returns
        // a non-empty list, it then overwrites what the cache put into reportBooks.
        loadReportList();
        UserInfo userInfoBySn = this.userInfoDao.getUserInfoBySn(this.userSn);
        if (userInfoBySn != null && !TextUtils.isEmpty(userInfoBySn.getHealth())) {
            try {
                this.reportBooks = new JSONArray(userInfoBySn.getHealth());
            } catch (JSONException e) {
                e.printStackTrace();
                // Returning here skips both the adapter setup and the refresh, so reportBooks
                // keeps whatever value it had before this call.
                CommonUtils.showCustomToast(this, "化验单簿数据格式错误");
                return;
            }
        } else {
            this.reportBooks = new JSONArray();
        }
        if (this.reportBooks.length() < 1) {
            ToastUtil.ToastMessage(this, "暂无化验单数据");
        }
        // The adapter reads the outer reportBooks field, not the array passed in. After the field
        // is reassigned, a notify call is enough and no new adapter is needed.
        if (adapter == null) {
            adapter = new ReportBookAdapter(reportBooks);
            adapter.setOnItemClickedListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(ReportBookAdapter adapter, int position) {
                    User activeUser = appContext.getActiveUser();
                    // Positions below the list length are real books. The one extra position,
                    // equal to the length, is the add tile that getItemCount appends for the
                    // owner.
                    if (position < reportBooks.length()) {
                        if (activeUser != null) {
                            // A temporary user is asked to log in instead of opening the book.
                            if (activeUser.isTemp()) {
                                CommonUtils.showLoginDialog(AddAssaySheetActivity.this, getResources().getString(com.mirelor.R.string.bottom_navigation_health_login_before));
                            } else {
                                try {
                                    final JSONObject jsonObject = reportBooks.getJSONObject(position);
                                    // The shared extras bundle carries the book id and count to
                                    // the routed screen. It is reused on every click, so later
                                    // clicks overwrite the same keys.
                                    extras.putString("report_book_id", jsonObject.optString("id"));
                                    // The count is stored as a string and parsed here. A value
                                    // such as "abc" or a missing count throws, the catch swallows
                                    // it, and no navigation happens.
                                    extras.putInt("report_num", Integer.parseInt(jsonObject.optString("count")));
                                    ModuleRouter.getInstance(getApplicationContext()).showActivity("user", 2232, extras);
                                } catch (JSONException | NullPointerException | NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // The add tile opens a naming dialog. Nothing changes locally until the
                        // server accepts the new title.
                        final Dialog dialog = new Dialog(context, R.style.NightDialog);
                        dialog.setContentView(R.layout.add_assay_sheet_dialog_layout);
                        final Button cancel = (Button) dialog.findViewById(R.id.bt_cancel);
                        final Button confirm = (Button) dialog.findViewById(R.id.bt_confirm);
                        final EditText editText = (EditText) dialog.findViewById(R.id.et_title);
                        // Puts the cursor after any preset text, then focuses the field so the
                        // keyboard opened in onShow has a target.
                        editText.setSelection(editText.getText().length());
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty title is rejected before any request is sent, and the
                                // dialog stays open.
                                if (TextUtils.isEmpty(editText.getText())) {
                                    CommonUtils.showCustomToast(context, "请输入名称");
                                    return;
                                }
                                final Map<String, String> param = new HashMap<String, String>();
                                param.put("title", editText.getText().toString());
                                // The server is sent only the typed title. The new book's id comes
                                // back in the "d" object of the response.
                                RequestClientProvider.getClient(context).requestJsonDataNew(RelationUrls.ADD_REPORT_BOOK, param, true, new ResultCallback<JSONObject>() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        if (response != null) {
                                            int status = response.optInt(statusKey);
                                            if (status == successCode) {
                                                UserInfo userInfoBySn = userInfoDao.getUserInfoBySn(userSn);
                                                JSONObject jsonObject = response.optJSONObject("d");
                                                try {
                                                    // The new book is built locally from the server id
                                                    // and the typed title, starting at count "0" with no
                                                    // cover. It is appended to the array and written
                                                    // back as the health JSON where there is a local
                                                    // UserInfo row.
                                                    JSONObject book = new JSONObject();
                                                    book.put("id", jsonObject.optString("id"));
                                                    book.put("title", editText.getText().toString());
                                                    book.put("poster_pic", "");
                                                    book.put("count", "0");
                                                    reportBooks.put(book);
                                                    if (userInfoBySn != null) {
                                                        userInfoBySn.setHealth(reportBooks.toString());
                                                        userInfoDao.updateUserInfoHeal(userInfoBySn);
                                                    }
                                                    // The request callback may not run on the main
                                                    // thread, so the grid refresh is posted to the UI
                                                    // thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    });
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                    }
                                });

                                // The dialog closes as soon as the request is sent, without
                                // waiting for the reply. A failed request leaves no trace, because
                                // onError is empty.
                                dialog.dismiss();
                            }
                        });
                        // The keyboard is requested only once the dialog is showing, because the
                        // field needs an attached window to receive input.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        });
                        // Showing a dialog on a finishing activity can fail, so the show is
                        // guarded. setLayout below still runs on the dialog's window either way.
                        if (!dialog.isShowing()) {
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        }
                        // Fixes the dialog width to a dimension resource, while the height wraps
                        // its content.
                        dialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.library_dialog_witght), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }

                @Override
                public void onItemLongClicked(ReportBookAdapter adapter, int position) {
                    // Long press deletes only on the user's own books, so the serial must match
                    // the active user's. The add tile is excluded by the position check.
                    if (userSn != null && userSn.equals(activeUser.getSn())) {
                        if (position < reportBooks.length()) {
                            showDeleteDialog(position);
                        }
                    }
                }
            });
            // The listener is attached before the adapter is set, so the first bound rows already
            // respond to clicks.
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_report_book);
        // Three columns, so with five books the add tile sits at position 5, the third cell of the
        // second row.
        int col = 3;
        GridLayoutManager manager = new GridLayoutManager(this, col);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(10));
    }

    private void loadReportList() {
        Map<String, String> param = null;
        // The f_sn parameter is sent only for someone else's books, or when no one is logged in.
        // For the own list the parameter map stays null.
        if (userSn != null && (activeUser == null || !userSn.equals(activeUser.getSn()))) {
            param = new HashMap<String, String>();
            param.put("f_sn", userSn);
        }
        RequestClientProvider.getClient(context).requestJsonDataNew(RelationUrls.GET_REPORT_LIST, param, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    int status = response.optInt(statusKey);
                    if (status == successCode) {
                        // An empty or missing array is ignored, so the cached list stays shown
                        // rather than being cleared.
                        JSONArray jsonArray = response.optJSONArray("d");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            reportBooks = jsonArray;
                            AddAssaySheetActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void showDeleteDialog(final int position) {
        // Captures the array as it was when the dialog opened. The position then still indexes the
        // list the user pressed, even if a server load replaces reportBooks in the meantime.
        final JSONArray shownBooks = reportBooks;
        final Dialog dialog = new Dialog(context, R.style.NightDialog2);
        dialog.setContentView(R.layout.set_delete_photo_layout);
        final Button cancel = (Button) dialog.findViewById(R.id.bt_cancel);
        cancel.setText(getResources().getString(com.mirelor.R.string.cancel));
        Button confirm = (Button) dialog.findViewById(R.id.bt_confirm);
        confirm.setText(getResources().getString(com.mirelor.R.string.album_detail_delete_dialog_delete_tv));
        LinearLayout modifyNameGroup = (LinearLayout) dialog.findViewById(R.id.top_layout);
        TextView labelView = (TextView) dialog.findViewById(R.id.label);
        labelView.setText(getResources().getString(com.mirelor.R.string.checked_report_book_delete));
        // Hides the rename section of the shared layout, leaving only the delete prompt.
        modifyNameGroup.setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then asks the server. The local list changes only in the success
                // path of deletePicFromNetwork.
                dialog.dismiss();
                try {
                    JSONObject book = shownBooks.getJSONObject(position);
                    deletePicFromNetwork(book, position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        if (!dialog.isShowing()) {
            if (!isFinishing()) {
                dialog.show();
            }
        }
        // Width is the screen width minus half of the amount by which it exceeds 570. For example,
        // 1080 gives 1080 − (1080 − 570) / 2 = 1080 − 255 = 825.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(this) - (CommonUtils.getScreenWidth(this) - 570) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The book is removed by its id only after the server confirms. The array is edited first, then
     * the cache is persisted, then the grid is refreshed, so all three stay in step.
     */
    public void deletePicFromNetwork(JSONObject jsonObject, final int position) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("book_id", jsonObject.optString("id"));
        RequestClientProvider.getClient(appContext).requestJsonDataNew(RelationUrls.DELETE_REPORT_BOOK, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                ToastUtil.ToastMessage(AddAssaySheetActivity.this, getString(com.mirelor.R.string.net_msg_null));
            }

            @Override
            public void onSuccess(JSONObject response) {
                // RequestHelper decides success or error from the response. The list changes only
                // in success, and the error branch is empty.
                RequestHelper.requestComplete(response, new RequestHelper.RequestCallback() {

                    @Override
                    public void success(String value) {
                        // The book is matched by id rather than by the captured position, because
                        // reportBooks may have been replaced or shifted since the dialog opened.
                        // Only the first match is removed.
                        String bookId = jsonObject.optString("id");
                        for (int i = 0; i < reportBooks.length(); i++) {
                            JSONObject item = reportBooks.optJSONObject(i);
                            if (item != null && bookId.equals(item.optString("id"))) {
                                reportBooks.remove(i);
                                break;
                            }
                        }
                        UserInfo userInfoBySn = userInfoDao.getUserInfoBySn(userSn);
                        if (userInfoBySn != null) {
                            userInfoBySn.setHealth(reportBooks.toString());
                            userInfoDao.updateUserInfoHeal(userInfoBySn);
                        }
                        // Called without runOnUiThread, unlike the other callbacks in this class.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(int code, String message) {

                    }

                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater li = LayoutInflater.from(this);
        final View v = li.inflate(R.layout.activity_assay_sheet, null);
        this.setContentView(v);
        CommonUtils.setViewMargin(this, v);
        initRecyclerView();
        context = this;
        appContext = (AppContext) getApplicationContext();
        this.userInfoDao = UserDbManager.getInstance(getApplicationContext());
        // A missing extras bundle becomes an empty one, so later putString calls on extras have a
        // target.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        this.activeUser = this.appContext.getActiveUser();
        // A non-empty "did" means someone else's books are shown. Otherwise the active user's
        // serial is used, and userSn stays null if no one is logged in.
        if (this.extras != null && !TextUtils.isEmpty(this.extras.getString("did"))) {
            this.userSn = this.extras.getString("did");
            this.isViewingOther = true;
        } else {
            if (activeUser != null) {
                this.userSn = this.activeUser.getSn();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title changes only for another user's books.
        if (this.isViewingOther) {
            setTitle(getString(com.mirelor.R.string.checked_report_book_title));
        }
        initData();
    }

    /**
     * Holds the views of one grid cell. The fields are filled in onCreateViewHolder after
     * construction.
     */
    static class ReportBookViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView countView;
        RoundCornerImageView coverView;
        RelativeLayout contentLayout;
        RelativeLayout addLayout;
        public ReportBookViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds each book cell plus a trailing add cell and passes clicks to the listener set by
     * initData.
     */
    class ReportBookAdapter extends RecyclerView.Adapter<ReportBookViewHolder> {
        private JSONArray books;
        private OnItemClickListener listener;

        public ReportBookAdapter(JSONArray books) {
            this.books = books;
        }

        @Override
        public ReportBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(appContext).inflate(R.layout.item_report_book_layout, parent, false);
            ReportBookViewHolder viewHolder = new ReportBookViewHolder(v);
            viewHolder.titleView = (TextView) v.findViewById(com.mirelor.R.id.tv_title);
            viewHolder.countView = (TextView) v.findViewById(R.id.tv_count);
            viewHolder.coverView = (RoundCornerImageView) v.findViewById(R.id.rci_cover);
            viewHolder.addLayout = (RelativeLayout) v.findViewById(R.id.rl_add);
            viewHolder.contentLayout = (RelativeLayout) v.findViewById(R.id.rl_content);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ReportBookViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The cell at index equal to the list length is the add tile. Its title stays
            // INVISIBLE so the cell keeps the same height as a book cell.
            if (position == reportBooks.length()) {
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.INVISIBLE);
                holder.titleView.setVisibility(View.INVISIBLE);
            } else {
                holder.addLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);

                try {
                    JSONObject jsonObject = reportBooks.getJSONObject(position);
                    holder.titleView.setText(jsonObject.optString("title"));
                    holder.countView.setText(jsonObject.optString("count"));
                    // Resets any cover left over from a recycled holder before loadImage is asked
                    // for poster_pic. A newly added book's empty poster_pic therefore leaves the
                    // default background showing.
                    holder.coverView.setImageResource(com.mirelor.R.drawable.report_book_bg);
                    RequestClientProvider.getClient(AddAssaySheetActivity.this).loadImage(holder.coverView, jsonObject.optString("poster_pic"));
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // A new listener is set on each bind. It captures this bind's position, which the
            // outer listener then compares with reportBooks.length().
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClicked(ReportBookAdapter.this, position);
                    }
                }
            });
            // The add tile returns false, so a long press on it is not consumed.
            holder.itemView.setOnLongClickListener(v -> handleLongClick(position, v));
        }

        private boolean handleLongClick(final int position, View v) {
            // Returns true only when a listener receives a real book. That marks the long press as
            // handled so no click follows.
            if (position >= reportBooks.length()) {
                return false;
            } else {
                if (listener != null) {
                    listener.onItemLongClicked(ReportBookAdapter.this, position);
                    return true;
                } else {
                    return false;
                }
            }
        }

        @Override
        public int getItemCount() {
            // With four books this returns 5 for the owner, where index 4 is the add tile, and 4
            // when viewing another user.
            int length = reportBooks.length();
            if (!isViewingOther) {
                // 自己的报告簿才可以添加
                length++;
            }
            return length;
        }

        public void setOnItemClickedListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * 用户操作事件接口
     */
    interface OnItemClickListener {

        /**
         * Receives the raw adapter position, where a value equal to the list length means the add
         * tile.
         */
        void onItemClicked(ReportBookAdapter adapter, int position);

        /**
         * Called only for positions below the list length, because handleLongClick filters out the
         * add tile first.
         */
        void onItemLongClicked(ReportBookAdapter adapter, int position);
    }
}
