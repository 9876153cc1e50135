package com.mirelor.treasure.main;

import app.http.HttpConstants;

/**
 * Web page of one knowledge entry; %s is the entry id.
 */
public class TreasureUrls extends HttpConstants {

    public static final String TREASURE_CONTENT_NEW = WEB_HOST + "treasure/content?id=%s";
}
