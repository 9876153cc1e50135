/*
 * Lists seven message actions, each pairing a numeric id from 11 to 17 with a lowercase name. The
 * constructor stores both values and the getters return them unchanged; nothing maps an id or a
 * name back to a constant.
 */
package com.mirelor.doctor.patients;

public enum DMessageAction {

	/***
	 * 备注
	 */
	ACTION_REMARK(11, "remark"),
	
	/***
	 * 数据
	 */
	ACTION_DATA(12, "data"),
	
	/***
	 * 继续回复
	 */
	ACTION_FROM(13, "from"),
	
	/***
	 * 同意申请
	 */
	ACTION_APPLY(14, "apply"),	
	
	/***
	 * 拒绝申请
	 */
	ACTION_REFUSE(15, "refuse"),	
	
	/**
	 * 删除消息
	 */
	ACTION_DELETE(16, "delete"),
	
	/**
	 * 重新发送
	 */
	ACTION_REPEAT(17, "repeat");
	

	private int actionId;
	private String actionName;
	private DMessageAction(int id, String name){
		this.actionId = id;
		this.actionName = name;
	}
	public int getActionId() {
		return actionId;
	}
	public String getActionName(){
		return actionName;
	}
}
