package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for the RongCloud public service profile (the stand-in server has none).
 */
public class PublicServiceProfile {

    private String targetId;
    private String name;
    private String introduction;
    private Uri portraitUri;

    public String getTargetId() {
        return targetId;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
