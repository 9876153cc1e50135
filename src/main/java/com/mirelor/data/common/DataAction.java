/*
 * Enumerates the actions the data layer handles, pairing each constant with a short name and a
 * numeric id, and maps an id or a name back to a constant. Both lookups test ADD through RELOAD in
 * declaration order and fall back to DATA_ACTION_NONE. So DATA_ACTION_MAX is never returned by
 * either lookup, and unknown input, id 0 included, resolves to NONE.
 */
package com.mirelor.data.common;

/**
 * @ClassName: DataAction
 * @Desc: 定义供数据层处理的各种方法动作
 */
public enum  DataAction {

    DATA_ACTION_NONE("None", 0),
    DATA_ACTION_ADD("Add",1),
    DATA_ACTION_DELETE("Delete",2),
    DATA_ACTION_QUERY("Query",3),
    DATA_ACTION_MODIFY("Modify",4),
    DATA_ACTION_PULL_DOWN("Down", 5),
    DATA_ACTION_PULL_UP("Up", 6),
    DATA_ACTION_RELOAD("Reload", 7),    //清空数据源重新加载数据
    DATA_ACTION_MAX("Max",100);

    public final static String ACTION_KEY = "data_action";

    /**用于多个动作比对的动作ID*/
    private int id = 0;

    /**动作名称*/
    private String name = "";

    /**
     * Both values are fixed per constant. The ids 1 to 7 are distinct, so getDataActionById can
     * stop at the first equal id.
     */
    private DataAction(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /***
     * 根据动作ID获取动作类型
     * @param id 动作ID
     * @return 动作类型
     */
    public static DataAction getDataActionById(int id) {
        // Example: id 5 reaches the fifth test and returns DATA_ACTION_PULL_DOWN. Id 100 matches
        // none of the seven tests and falls through to NONE.
        if (DATA_ACTION_ADD.getActionId() == id) {
            return DATA_ACTION_ADD;
        } else if (DATA_ACTION_DELETE.getActionId() == id) {
            return DATA_ACTION_DELETE;
        } else if (DATA_ACTION_QUERY.getActionId() == id) {
            return DATA_ACTION_QUERY;
        } else if (DATA_ACTION_MODIFY.getActionId() == id) {
            return DATA_ACTION_MODIFY;
        } else if (DATA_ACTION_PULL_DOWN.getActionId() == id) {
            return DATA_ACTION_PULL_DOWN;
        } else if (DATA_ACTION_PULL_UP.getActionId() == id) {
            return DATA_ACTION_PULL_UP;
        } else if (DATA_ACTION_RELOAD.getActionId() == id) {
            return DATA_ACTION_RELOAD;
        }

        return DATA_ACTION_NONE;
    }

    /***
     * 根据动作名称获取动作类型
     * @param name 动作名称
     * @return 动作类型
     */
    public static DataAction getDataActionByName(String name) {

        // Calls equals on the constant's name, so a null argument does not throw and ends at NONE.
        // Matching is case-sensitive: "add" yields NONE while "Add" yields DATA_ACTION_ADD.
        if (DATA_ACTION_ADD.getActionName().equals(name)) {
            return DATA_ACTION_ADD;
        } else if (DATA_ACTION_DELETE.getActionName().equals(name)) {
            return DATA_ACTION_DELETE;
        } else if (DATA_ACTION_QUERY.getActionName().equals(name)) {
            return DATA_ACTION_QUERY;
        } else if (DATA_ACTION_MODIFY.getActionName().equals(name)) {
            return DATA_ACTION_MODIFY;
        } else if (DATA_ACTION_PULL_DOWN.getActionName().equals(name)) {
            return DATA_ACTION_PULL_DOWN;
        } else if (DATA_ACTION_PULL_UP.getActionName().equals(name)) {
            return DATA_ACTION_PULL_UP;
        } else if (DATA_ACTION_RELOAD.getActionName().equals(name)) {
            return DATA_ACTION_RELOAD;
        }
        return DATA_ACTION_NONE;
    }

    /***
     * 获取动作ID
     * @return 动作ID
     */
    public int getActionId() {
        return id;
    }

    /***
     * 获取动作名称
     * @return 动作名称
     */
    public String getActionName() {
        return name;
    }
}
