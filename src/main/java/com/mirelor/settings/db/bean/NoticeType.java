/*
 * Lists notice types, each with a numeric id used in storage and JSON and a display name. Both
 * lookups fall back to NONE when nothing matches, so an id such as 5, or a null name, gives NONE.
 */
package com.mirelor.settings.db.bean;

/**
 * 通知方式
 */
public enum NoticeType {

	NONE(0, "None"), CONTACTS(1, "Contacts"), FRIEND(2, "Friend");

	private int typeId;
	private String typeName;

	NoticeType(int typeId, String typeName) {
		this.typeId = typeId;
		this.typeName = typeName;
	}

	public static NoticeType getNoticeTypeById(int typeId) {
		if (CONTACTS.getTypeId() == typeId) {
			return CONTACTS;
		} else if (FRIEND.getTypeId() == typeId) {
			return FRIEND;
		}
		return NONE;
	}

	public static NoticeType getNoticeTypeByName(String typeName) {
		if (CONTACTS.getName().equals(typeName)) {
			return CONTACTS;
		} else if (FRIEND.getName().equals(typeName)) {
			return FRIEND;
		}
		return NONE;
	}

	public String getName() {
		return typeName;
	}

	public int getTypeId() {
		return typeId;
	}

}
