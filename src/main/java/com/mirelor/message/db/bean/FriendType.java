/*
 * Fixed set of friend categories, each with a numeric id, plus a reverse lookup from id to
 * constant.
 */
package com.mirelor.message.db.bean;

public enum FriendType {
    /**
     * Every id except 0 and 10000 is a single power of two, but the lookup matches only exact
     * values, so 12 returns null.
     */
    RECOMMANDFRIEND(0), STRANGER(1), SYSTEM(2), FRIEND(4), DOCTOR(8), MIRELOR(16),MAXIMUM(10000);

    private int typeId;

    FriendType(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Unlike the other type lookups, this one has no fallback constant. Any unlisted id, such as
     * 3, returns null, so callers must handle null.
     */
    public static FriendType getFriendTypeById(int typeId) {
        if (FriendType.FRIEND.getTypeId() == typeId) {
            return FriendType.FRIEND;
        } else if (FriendType.STRANGER.getTypeId() == typeId) {
            return FriendType.STRANGER;
        } else if (FriendType.DOCTOR.getTypeId() == typeId) {
            return FriendType.DOCTOR;
        } else if (FriendType.MIRELOR.getTypeId() == typeId) {
            return FriendType.MIRELOR;
        } else if (FriendType.SYSTEM.getTypeId() == typeId) {
            return FriendType.SYSTEM;
        } else if (FriendType.RECOMMANDFRIEND.getTypeId() == typeId) {
            return FriendType.RECOMMANDFRIEND;
        } else if (FriendType.MAXIMUM.getTypeId() == typeId) {
            return FriendType.MAXIMUM;
        } else {
            return null;
        }
    }

    public int getTypeId() {
        return this.typeId;
    }
}
