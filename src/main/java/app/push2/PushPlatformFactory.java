package app.push2;

import android.os.Build;

import app.push.huawei.HuaWeiPushProvider;
import app.push.oppo.OppoPushPlatform;
import app.push3.GeTuiPushPlatform;
import app.push4.XiaomiPushPlatform;

/**
 * Picks the push service of the phone's maker: Huawei, Xiaomi and Oppo phones use their own,
 * every other phone the general one.
 */
public class PushPlatformFactory {

    public static PushPlatform providePushPlatform() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return new HuaWeiPushProvider();
        } else if (maker.contains("xiaomi")) {
            return new XiaomiPushPlatform();
        } else if (maker.contains("oppo")) {
            return new OppoPushPlatform();
        }
        return new GeTuiPushPlatform();
    }
}
