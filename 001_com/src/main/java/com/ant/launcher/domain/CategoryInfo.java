/*
 * Serializable app category built from a JSON object; missing keys leave empty strings and a zero
 * fid.
 */
package com.ant.launcher.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class CategoryInfo implements Serializable{
	public String _id;
	public String name;
	public int fid;
	
	private CategoryInfo() {
	}
	
	public CategoryInfo(JSONObject obj){
    	this._id = obj.optString("_id");
    	this.name = obj.optString("name");
    	this.fid = obj.optInt("fid");
    }
}
