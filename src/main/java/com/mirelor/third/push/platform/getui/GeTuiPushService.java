package com.mirelor.third.push.platform.getui;

import com.igexin.sdk.PushService;

/**
 * The app's own push service, handed to the general push SDK at start-up (PushManager.initialize).
 */
public class GeTuiPushService extends PushService {
}
