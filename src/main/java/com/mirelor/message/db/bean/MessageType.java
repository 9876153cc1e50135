/*
 * Message content types, each pairing a numeric id with a type-name string, plus a lookup from
 * that string back to a constant. An unknown or null name returns null, and there is no lookup by
 * id.
 */
package com.mirelor.message.db.bean;

/**
 * 消息类型
 *
 */
public enum MessageType {

    TEXT_MESSAGE(1, "RC:TxtMsg"),
    IMAGE_MESSAGE(2, "RC:ImgMsg"),
    VOICE_MESSAGE(3, "RC:VcMsg"),
    RICH_CONTENT_MESSAGE(4, "RC:ImgTextMsg"),
    LOCATION_MESSAGE(5, "RC:LBSMsg");

    private String name;

    private int typeId;

    MessageType(int typeId, String name) {
        this.typeId = typeId;
        this.name = name;
    }

    /**
     * Exact match on the full tag including its 'RC:' prefix, so 'TxtMsg' alone returns null.
     */
    public static MessageType getMessageTypeByName(String name) {
        if (TEXT_MESSAGE.getName().equals(name)) {
            return TEXT_MESSAGE;
        } else if (IMAGE_MESSAGE.getName().equals(name)) {
            return IMAGE_MESSAGE;
        } else if (VOICE_MESSAGE.getName().equals(name)) {
            return VOICE_MESSAGE;
        } else if (RICH_CONTENT_MESSAGE.getName().equals(name)) {
            return RICH_CONTENT_MESSAGE;
        } else if (LOCATION_MESSAGE.getName().equals(name)) {
            return LOCATION_MESSAGE;
        }
        return null;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public String getName() {
        return this.name;
    }
}
