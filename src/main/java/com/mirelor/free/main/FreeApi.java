package com.mirelor.free.main;

import app.http.HttpConstants;

/**
 * 免费专区地址; %s takes the user's token.
 */
public class FreeApi extends HttpConstants {

    public static final String JoinFree = WEB_HOST + "free?token=%s&source=android";
}
