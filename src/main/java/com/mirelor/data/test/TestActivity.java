package com.mirelor.data.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.test.views.TestStatusView;
import com.mirelor.device.spug.SPUGService;
import com.mirelor.device.spug.SPUGState;
import com.mirelor.device.spug.bean.SPUGDataModel;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;

import app.navigation.ActivityNavigator;

/**
 * 血糖仪测试：按仪器的状态提示插入仪器、插入试纸、滴血，测得结果后打开记录页（5001）保存，
 * 记录页保存后会关闭本页。extras：point_id 时间点，test_ua 测尿酸，from_task 来自任务。
 */
public class TestActivity extends BaseActivity {

    /** 本次测试是否已出结果（PlugReceiver 据此判断是否仍在测试页） */
    private static boolean TEST_FINISH = true;

    private TestStatusView statusView;
    private TextView tipView;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SPUGState state = SPUGState.values()[intent.getIntExtra("state", 0)];
            onStateChanged(state, intent);
        }
    };

    public static boolean getTEST_FINISH() {
        return TEST_FINISH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setTitle(R.string.test_title);
        statusView = (TestStatusView) findViewById(R.id.test_status_view);
        tipView = (TextView) findViewById(R.id.test_tip);
        TEST_FINISH = false;
        registerReceiver(stateReceiver, new IntentFilter(SPUGService.STATE_CHANGED));
        SPUGService.startService(this);
        SPUGService service = SPUGService.getInstance();
        if (service != null && service.getState() != null) {
            onStateChanged(service.getState(), service.getCurrentStateIntent());
        }
    }

    private void onStateChanged(SPUGState state, Intent intent) {
        switch (state) {
            case DEVICE_DETACHED:
            case INIT:
                statusView.setStatus(TestStatusView.TestStatus.WaitingPluginDevice);
                tipView.setText(R.string.test_tip_plugin_device);
                break;
            case DEVICE_ATTACHED:
            case HANDSHAKE_SUCCESS:
            case SYNC_DATE_SUCCESS:
            case READ_DEVICE_ID_SUCCESS:
                statusView.setStatus(TestStatusView.TestStatus.WaitingPluginPaper);
                tipView.setText(R.string.test_tip_plugin_paper);
                break;
            case TEST_PAPER_INSERTED:
                statusView.setStatus(TestStatusView.TestStatus.DropBlood);
                tipView.setText(R.string.test_tip_drop_blood);
                break;
            case TEST_COUNT_DOWN:
                tipView.setText(String.valueOf(intent.getIntExtra("count-down", 0)));
                break;
            case TEST_RESULT:
                ArrayList<?> datas = (ArrayList<?>) intent.getSerializableExtra("datas");
                if (datas != null && !datas.isEmpty()) {
                    TEST_FINISH = true;
                    SPUGDataModel model = (SPUGDataModel) datas.get(0);
                    openRecord((float) model.getResult(), model.getTime());
                }
                break;
            default:
                break;
        }
    }

    /** 把测得的值交给记录页确认保存 */
    private void openRecord(float value, long time) {
        ModelData data = new ModelData();
        data.setValue(value);
        data.setDataTime(time > 0 ? time : System.currentTimeMillis());
        data.setDataFrom(DataFrom.DATA_FROM_DEVICE);
        data.setDataType(getIntent().getBooleanExtra("test_ua", false) ? 1 : 0);
        int pointId = getIntent().getIntExtra("point_id", -1);
        if (pointId >= 0) {
            data.setTimePoint(TimePoint.getTimePointById(pointId));
        }
        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            bundle.putAll(getIntent().getExtras());
        }
        bundle.putParcelable("data", data);
        bundle.putString("currentSn", ((AppContext) getApplicationContext()).getActiveUser().getSn());
        ActivityNavigator.getInstance(this).showActivity(5001, bundle);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(stateReceiver);
        TEST_FINISH = true;
        super.onDestroy();
    }
}
