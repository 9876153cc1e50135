/*
 * Holds a named pair of integer bounds and builds a list of them from a JSON array whose objects
 * carry Name, Exp1 and Exp2, mapped to the name, the minimum and the maximum.
 */
package com.mirelor.user.db.bean;

import java.util.ArrayList;

import app.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleRange {
	
	private String ruleName;
	private int minValue;
	private int maxValue;
	
	public RuleRange(String name,int min,int max){
		this.ruleName = name;
		this.minValue = min;
		this.maxValue = max;
	}
	
	public RuleRange(){}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public int getMinvalue() {
		return minValue;
	}

	public void setMinvalue(int minvalue) {
		this.minValue = minvalue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	
	/**
	 * <div>JSONArray转换为实体列表</div>
	 * 
	 * @param array JSONArray
	 * @return 实体列表
	 */
	public static ArrayList<RuleRange> fromJSONArray(JSONArray array){
		// The array must be non-null. Missing keys give an empty name and zero bounds. A
		// JSONException from an element that is not an object is logged, and the whole result
		// becomes null, discarding any ranges already parsed.
		try{
		    
		    ArrayList<RuleRange> rules = new ArrayList<RuleRange>();
		    
		    for(int i = 0; i < array.length(); i++){
		        RuleRange rule = new RuleRange();
		        
		        JSONObject obj = array.getJSONObject(i);
		        String name = obj.optString("Name");
		        int minValue = obj.optInt("Exp1");
		        int maxValue = obj.optInt("Exp2");
		        
		        rule.setRuleName(name);
		        rule.setMinvalue(minValue);
		        rule.setMaxValue(maxValue);
		        rules.add(rule);
		    }
		    return rules;
		}catch(JSONException e){
			LogUtils.printThrowable(e);
			return null;
		}
	}
}
