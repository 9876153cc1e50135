/*
 * Enumerates message actions, each pairing a numeric id with a lowercase name, and maps incoming
 * ids or names back to a constant. Both lookups return ACTION_REQUEST for anything they do not
 * match.
 */
package com.mirelor.message;

/**
 * 消息动作
 *
 */
public enum MessageAction {

    ACTION_APPLY(1, "apply"), ACTION_REFUSE(2, "refuse"), ACTION_REQUEST(3, "request"),
    ACTION_MIGRATE(4, "migrate"), ACTION_DELETE(5, "delete"), ACTION_REPEAT(6, "repeat");

    private String actionName;

    private int actionId;

    MessageAction(int actionId, String actionName) {
        this.actionId = actionId;
        this.actionName = actionName;
    }

    /**
     * ACTION_REQUEST (id 3) is the fallback and is never tested, so ids 3, 0 and 99 all give
     * ACTION_REQUEST.
     */
    public static MessageAction getActionById(int id) {
        if (id == ACTION_APPLY.getActionId()) {
            return ACTION_APPLY;
        } else if (id == ACTION_REFUSE.getActionId()) {
            return ACTION_REFUSE;
        } else if (id == ACTION_MIGRATE.getActionId()) {
            return ACTION_MIGRATE;
        } else if (id == ACTION_DELETE.getActionId()) {
            return ACTION_DELETE;
        } else if (id == ACTION_REPEAT.getActionId()){
        	return ACTION_REPEAT;
        }else {
            return ACTION_REQUEST;
        }
    }

    /**
     * equals is called on the argument, so a null name throws NullPointerException. Matching is
     * case-sensitive, so 'Apply' gives ACTION_REQUEST.
     */
    public static MessageAction getActionByName(String name) {
        if (name.equals(ACTION_APPLY.getActionName())) {
            return ACTION_APPLY;
        } else if (name.equals(ACTION_REFUSE.getActionName())) {
            return ACTION_REFUSE;
        } else if (name.equals(ACTION_MIGRATE.getActionName())) {
            return ACTION_MIGRATE;
        } else if (name.equals(ACTION_DELETE.getActionName())) {
            return ACTION_DELETE;
        } else if (name.equals(ACTION_REPEAT.getActionName())){
        	return ACTION_REPEAT;
        }else {
            return ACTION_REQUEST;
        }
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName(){
        return actionName;
    }

}
