package com.mirelor.message.client;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

/**
 * 短信发送: 打开系统短信编辑界面并填入内容
 */
public class MessageClient {

    private Context context;

    public MessageClient(Context context, Handler handler) {
        this.context = context;
    }

    public void smsSend(String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
