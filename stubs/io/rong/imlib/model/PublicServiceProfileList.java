package io.rong.imlib.model;

import java.util.ArrayList;

/**
 * Stand-in for the RongCloud public service list.
 */
public class PublicServiceProfileList {

    private final ArrayList<PublicServiceProfile> list = new ArrayList<>();

    public ArrayList<PublicServiceProfile> getPublicServiceData() {
        return list;
    }
}
