/*
 * Runnable posted by LoginResponseHandler after a direct login; it marks the saved user active in
 * the local user database and sends UI broadcast 106 when the manager's fromShop flag is set.
 */
package com.mirelor.user.main;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.user.db.bean.User;

class DelayedUserSwitch implements Runnable {
    final LoginResponseHandler responseHandler;
    final User user;

    DelayedUserSwitch(LoginResponseHandler responseHandler, User user){
        this.responseHandler = responseHandler;
        this.user = user;
    }

    @Override
    public void run() {
        // Passes false only for a phone-code login without keepThirdLogin.
        if (responseHandler.hasPhoneCode && !responseHandler.manager.keepThirdLogin) {
            responseHandler.manager.userDb.switchActivedUser(this.user.getSn(), false);
        } else {
            responseHandler.manager.userDb.switchActivedUser(this.user.getSn(), true);
        }
        if (responseHandler.manager.fromShop) {
            UIBroadcastReceiver.sendBroadcast(responseHandler.manager.context, 106, null);
        }
    }
}
