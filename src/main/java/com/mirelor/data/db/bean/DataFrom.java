/*
 * Maps data-source values to a name string and a numeric id, with lookups from either one back to
 * a constant.
 */
package com.mirelor.data.db.bean;

/**
 * 数据来源枚举
 * none-数据来源无
 * user-用户录入
 * device-设备
 * shealth-三星健康
 */
public enum DataFrom {
    DATA_FROM_NONE("none", 0),
    DATA_FROM_USER("user", 1),
    DATA_FROM_DEVICE("device", 2),
    DATA_FROM_SHEALTH("shealth", 3);

    private String name;

    private int id;

    DataFrom(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Matches only ids 1 and 2; any other id, including 3 for DATA_FROM_SHEALTH, yields
     * DATA_FROM_NONE.
     */
    public static DataFrom getDataFromById(int id) {
        if (DataFrom.DATA_FROM_USER.getId() == id) {
            return DataFrom.DATA_FROM_USER;
        } else if (DataFrom.DATA_FROM_DEVICE.getId() == id) {
            return DataFrom.DATA_FROM_DEVICE;
        }
        return DataFrom.DATA_FROM_NONE;
    }

    /**
     * Makes the same two matches by name. A null or unknown name, "shealth" included, yields
     * DATA_FROM_NONE, since equals with a null argument returns false.
     */
    public static DataFrom getDataFromByName(String name) {
        if (DataFrom.DATA_FROM_USER.getName().equals(name)) {
            return DataFrom.DATA_FROM_USER;
        } else if (DataFrom.DATA_FROM_DEVICE.getName().equals(name)) {
            return DataFrom.DATA_FROM_DEVICE;
        }
        return DataFrom.DATA_FROM_NONE;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
