/*
 * OPPO (HeyTap) callback service for data messages, the compatible variant of the service. Both
 * overrides keep the SDK behaviour by calling super first and then write a forced log line.
 * Message content is only logged here; nothing is sent on to PushReceiver.
 */
package com.mirelor.third.push.platform.oppo;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.util.CommonUtils;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class DNOppoCompatibleDataMessageCallbackService extends CompatibleDataMessageCallbackService {
    @Override
    public IBinder onBind(Intent intent) {
        // Records each bind in the log file so that service startup can be traced on the device.
        CommonUtils.writeToSdForce("OPPO-DNOppoCompatibleDataMessageCallbackService被绑定");
        return super.onBind(intent);
    }

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        // Only the message content is logged; the rest of the DataMessage is not used.
        CommonUtils.writeToSdForce("DNOppoCompatibleDataMessageCallbackService收到消息：" + dataMessage.getContent());
    }
}
