/*
 * Lists earlier data exports of one type and lets the user open or share each export file. The
 * list first shows the history cached for the current user in PreferenceStore; loadFromRemote then
 * replaces it and rewrites the cache. Row taps go through the adapter. It reuses a download id
 * stored per export id when DownloadManager can still provide that file, and otherwise enqueues a
 * new download. DownloadReceiver is registered in onCreate and removed in onDestroy; on completion
 * it opens or shares the file according to the adapter's openMode and clears the adapter's
 * downloading flag.
 */
package com.mirelor.data.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.ToastUtil;
import app.util.DateUtils;
import app.data.DataUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.prefs.PreferenceStore;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataExportHistoryActivity extends BaseActivity {

    private static final String TAG = "DataExportHistoryActivi";
    /**
     * Per-user cache key: combined with the current user's sn, it holds the last history list as a
     * JSON string.
     */
    private static final String CACHE_KEY = "data_export_history";
    /**
     * Prefix followed by an export's id; the key stores the DownloadManager id of that export's
     * file.
     */
    private static final String DOWNLOAD_CACHE_KEY = "export_data_download_cache_key_";

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Created with the activity, so onDestroy unregisters the same instance that onCreate
     * registered.
     */
    private DownloadReceiver downloadReceiver = new DownloadReceiver();

    private ExportHistoryAdapter adapter;
    private AppContext appContext;
    private int exportType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_export_history);
        ButterKnife.bind(this);
        appContext = (AppContext) this.getApplicationContext();

        Bundle args = getIntent().getExtras();
        if (args != null) {
            exportType = args.getInt("type", 1);
        }

        // A missing or empty cache shows the empty text at once; the server reply sets both views
        // afterwards.
        JSONArray cached = loadCachedHistory();
        if (cached.length() < 1) {
            listView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }

        adapter = new ExportHistoryAdapter(this, cached);
        listView.setAdapter(adapter);

        // Runs after the adapter exists, because the success callback writes into it.
        loadFromRemote();

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Returns the cached list, or an empty array when nothing is stored or the string does not
     * parse, so callers never get null.
     */
    private JSONArray loadCachedHistory() {
        PreferenceStore store = PreferenceStore.newInstance(this);
        String value = store.getStringValue(PreferenceStore.getName(appContext.getCurrentUserSn(), CACHE_KEY));
        JSONArray array = null;
        if (value != null) {
            try {
                array = new JSONArray(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (array == null) {
            return new JSONArray();
        }
        return array;
    }

    /**
     * Asks for page 1 with a page size of 999, so one request returns the history up to 999
     * entries. It is public because the adapter calls it to refresh rows in state 1 or 2.
     */
    public void loadFromRemote() {
        HashMap<String, String> params = new HashMap<>();
        params.put("export_type", String.valueOf(exportType));
        params.put("page", "1");
        params.put("page_size", "999");
        RequestClientProvider.getClient(this).requestJsonDataNew(
                DataUrls.GET_EXPORT_DATA_HISTORY, params, true, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, "onError: " + errorMsg);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (result.optInt("s") == -200) {
                            JSONObject obj = result.optJSONObject("d");
                            JSONArray list = obj.optJSONArray("list");
                            // The adapter gets the new array and is redrawn, and the same array is
                            // saved as a string so the next launch starts from it.
                            adapter.setExportHistory(list);
                            adapter.notifyDataSetChanged();
                            PreferenceStore store = PreferenceStore.newInstance(appContext);
                            store.setValue(PreferenceStore.getName(appContext.getCurrentUserSn(), CACHE_KEY), list.toString());
                            // Visibility is set both ways here, unlike in onCreate, since the
                            // cached state may have shown the other view.
                            if (list.length() < 1) {
                                listView.setVisibility(View.GONE);
                                tvEmpty.setVisibility(View.VISIBLE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                tvEmpty.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.ToastMessage(DataExportHistoryActivity.this, result.optString("m"));
                        }
                    }
                });
    }

    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles each download-complete broadcast it receives. The id in the broadcast picks
            // the file. openMode, set by the last row action that started a download, picks open
            // (1) or share (any other value).
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                ToastUtil.ToastMessage(context, "下载完成");
                // A missing id yields -1, which skips the open or share step but still clears
                // downloading below.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                if (downloadId > 0) {
                    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    if (adapter.openMode == 1) {
                        ToastUtil.openFile(context, dm.getUriForDownloadedFile(downloadId), "application/msexcel");
                    } else {
                        ToastUtil.shareFile(context, dm.getUriForDownloadedFile(downloadId), "application/msexcel");
                    }
                }
                adapter.downloading = false;
            }
        }
    }

    /**
     * Row adapter over the history JSON array; it also holds the download state that the receiver
     * reads and resets.
     */
    private static class ExportHistoryAdapter extends BaseAdapter {

        // 1: open the file after download, 2: share it
        public int openMode = 1;
        /**
         * One flag for all rows: while it is true, each row action shows a wait toast and returns.
         */
        public boolean downloading = false;
        private DataExportHistoryActivity activity;
        private JSONArray history;

        public ExportHistoryAdapter(DataExportHistoryActivity activity, JSONArray history) {
            this.activity = activity;
            this.history = history;
        }

        @Override
        public int getCount() {
            return history.length();
        }

        /**
         * Returns null when org.json rejects the position, e.g. one past the end.
         */
        @Override
        public Object getItem(int position) {
            try {
                return history.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holder reuse: a recycled row keeps its holder in its tag, so findViewById runs only for
         * newly inflated rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExportHistoryViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.listview_item_export_data_history, null);
                holder = new ExportHistoryViewHolder();
                holder.container = (ConstraintLayout) convertView.findViewById(R.id.root_view);
                holder.titleView = convertView.findViewById(R.id.tv_title);
                holder.timeView = convertView.findViewById(R.id.tv_date);
                holder.shareButton = (IconTextView) convertView.findViewById(R.id.tv_share);
                holder.openButton = (IconTextView) convertView.findViewById(R.id.tv_open);
                holder.outdateIcon = convertView.findViewById(R.id.tv_outdate);
                convertView.setTag(holder);
            } else {
                holder = (ExportHistoryViewHolder) convertView.getTag();
            }
            JSONObject item = history.optJSONObject(position);
            holder.titleView.setText(item.optString("title"));
            // create_time is Unix seconds sent as a string; parsing it and multiplying by 1000
            // gives the milliseconds formatDate takes, e.g. "1000" becomes 1,000,000 ms.
            holder.timeView.setText(DateUtils.formatDate(Long.parseLong(item.optString("create_time")) * 1000L,
                    "yyyy年MM月dd日"));
            // export_state also arrives as a string; startDownload parses it the same way.
            int state = Integer.parseInt(item.optString("export_state"));

            // Only state 3 together with is_outdate locks a row: icon shown, buttons hidden, grey
            // title, row not clickable.
            if (state == 3 && item.optBoolean("is_outdate")) {
                holder.outdateIcon.setVisibility(View.VISIBLE);
                holder.shareButton.setVisibility(View.GONE);
                holder.openButton.setVisibility(View.GONE);
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.text_color_3));
                holder.container.setClickable(false);
            } else {
                holder.outdateIcon.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.VISIBLE);
                holder.openButton.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.custom_blue));

                // Listeners are set on each bind because rows are recycled; each lambda captures
                // the item for this position.
                holder.shareButton.setOnClickListener((_v) -> {
                    onShareClicked(item, _v);
                });
                holder.openButton.setOnClickListener((_v) -> {
                    onOpenClicked(item, _v);
                });
                holder.container.setClickable(true);
                holder.container.setOnClickListener((_v) -> {
                    onItemClicked(item, _v);
                });
            }
            return convertView;
        }

        /**
         * The file of a stored download id, or null when there is none or DownloadManager no
         * longer provides it.
         */
        private Uri downloadedFile(long downloadId) {
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            return downloadId > 0 ? dm.getUriForDownloadedFile(downloadId) : null;
        }

        /**
         * Share variant: openMode 2 makes the receiver share the file once the new download
         * completes.
         */
        private void onShareClicked(JSONObject item, View view) {
            if (downloading) {
                ToastUtil.ToastMessage(activity, "请等待下载任务完成！");
                return;
            }
            PreferenceStore store = PreferenceStore.newInstance(activity);
            // A stored positive id whose file DownloadManager still provides is shared without
            // a new download.
            long downloadId = store.getLongValue(DOWNLOAD_CACHE_KEY + item.optString("id"));
            Uri file = downloadedFile(downloadId);
            if (file != null) {
                ToastUtil.shareFile(activity, file, "application/msexcel");
            } else {
                downloadId = startDownload(item);
                if (downloadId > 0) {
                    openMode = 2;
                    store.setValue(DOWNLOAD_CACHE_KEY + item.optString("id"), downloadId);
                }
            }
        }

        /**
         * Same flow as share, but an existing file is opened and a new download is marked openMode
         * 1.
         */
        private void onOpenClicked(JSONObject item, View view) {
            if (downloading) {
                ToastUtil.ToastMessage(activity, "请等待下载任务完成！");
                return;
            }
            PreferenceStore store = PreferenceStore.newInstance(activity);
            long downloadId = store.getLongValue(DOWNLOAD_CACHE_KEY + item.optString("id"));
            Uri file = downloadedFile(downloadId);
            if (file != null) {
                ToastUtil.openFile(activity, file, "application/msexcel");
            } else {
                downloadId = startDownload(item);
                if (downloadId > 0) {
                    openMode = 1;
                    store.setValue(DOWNLOAD_CACHE_KEY + item.optString("id"), downloadId);
                }
            }
        }

        /**
         * Tapping the row itself behaves exactly like the open button.
         */
        private void onItemClicked(JSONObject item, View view) {
            if (downloading) {
                ToastUtil.ToastMessage(activity, "请等待下载任务完成！");
                return;
            }
            PreferenceStore store = PreferenceStore.newInstance(activity);
            long downloadId = store.getLongValue(DOWNLOAD_CACHE_KEY + item.optString("id"));
            Uri file = downloadedFile(downloadId);
            if (file != null) {
                ToastUtil.openFile(activity, file, "application/msexcel");
            } else {
                downloadId = startDownload(item);
                if (downloadId > 0) {
                    openMode = 1;
                    store.setValue(DOWNLOAD_CACHE_KEY + item.optString("id"), downloadId);
                }
            }
        }

        /**
         * Returns the enqueued DownloadManager id, or -1 when nothing was enqueued. States 1 and 2
         * are refused with a toast and trigger a list refresh so the row state can update; any
         * other state goes on to download data_url.
         */
        private long startDownload(JSONObject item) {
            int state = Integer.parseInt(item.optString("export_state"));
            switch (state) {
                case 1:
                    ToastUtil.ToastMessage(activity, "排队中，请稍后再试");
                    activity.loadFromRemote();
                    return -1L;
                case 2:
                    ToastUtil.ToastMessage(activity, "处理中，请稍后再试");
                    activity.loadFromRemote();
                    return -1L;
            }
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(item.optString("data_url"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Reset the VM policy so file:// URIs are not rejected
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            }
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The request is restricted to Wi-Fi networks.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file is named after the export title inside DATA_EXPORT_PATH. A title whose
            // canonical path leaves that folder, such as one starting with "../", is refused
            // before anything is deleted or enqueued.
            String fileName = AppSettings.DATA_EXPORT_PATH + "/" + item.optString("title") + ".xlsx";
            File f = new File(fileName);
            if (!isInsideExportFolder(f)) {
                return -1L;
            }
            // An older file of the same name is removed first, so the new download does not find
            // an existing file at its destination.
            if (f.exists()) {
                f.delete();
            }
            request.setDestinationUri(Uri.fromFile(f));
            request.allowScanningByMediaScanner();
            request.setTitle("下载导出数据文件");
            request.setDescription(item.optString("title") + ".xlsx");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                request.setRequiresDeviceIdle(false);
                request.setRequiresCharging(false);
            }
            // Only a positive id sets downloading; the receiver clears it on completion.
            long downloadId = dm.enqueue(request);
            if (downloadId > 0) {
                ToastUtil.ToastMessage(activity, "开始下载");
                downloading = true;
            }
            return downloadId;
        }

        /**
         * Replaces the rows without redrawing; callers must then call notifyDataSetChanged, as
         * loadFromRemote does.
         */
        public void setExportHistory(JSONArray history) {
            this.history = history;
        }

        /**
         * Compares canonical paths, so ".." segments are resolved first. The separator is appended
         * to the base so that a sibling such as base + "2/x.xlsx" fails the prefix check. Any
         * IOException counts as outside.
         */
        private static boolean isInsideExportFolder(File f) {
            try {
                String base = new File(AppSettings.DATA_EXPORT_PATH).getCanonicalPath();
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                return f.getCanonicalPath().startsWith(prefix);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Row views found once per inflated row and kept in that row's tag.
     */
    private static class ExportHistoryViewHolder {
        public ConstraintLayout container;
        public TextView titleView;
        public TextView timeView;
        public IconTextView shareButton;
        public IconTextView openButton;
        public IconTextView outdateIcon;
    }
}
