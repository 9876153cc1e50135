/*
 * Wraps the list of cooperating doctors for one result; the list is stored and returned by
 * reference.
 */
package com.mirelor.lorremex.main.bean;

import java.util.ArrayList;

import com.mirelor.app.model.BaseModel;

public class CooperationDoctorList extends BaseModel {
	private ArrayList<CooperationDoctor> list;

	public ArrayList<CooperationDoctor> getList() {
		return list;
	}

	public void setList(ArrayList<CooperationDoctor> list) {
		this.list = list;
	}
}
