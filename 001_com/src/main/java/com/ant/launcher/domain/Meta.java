/*
 * Serializable count metadata, read from the JSON key "count" and zero when that key is absent.
 */
package com.ant.launcher.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class Meta implements Serializable {
	public long count;
	public Meta() {
	}
	
	public Meta(JSONObject obj){
    	this.count = obj.optLong("count");
	}
}
