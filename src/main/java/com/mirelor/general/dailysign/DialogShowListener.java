/*
 * Once the text-entry dialog shows, posts ShowKeyboardRunnable on the activity's getmHandler
 * handler 50 ms later, handing it the activity and the dialog's EditText.
 */
package com.mirelor.general.dailysign;

import android.content.DialogInterface;
import android.widget.EditText;

class DialogShowListener implements DialogInterface.OnShowListener {
    final DailySignDiyActivity activity;
    final EditText text;

    DialogShowListener(DailySignDiyActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        activity.getmHandler().postDelayed(new ShowKeyboardRunnable(this),50);
    }
}
