/*
 * Serializable rating summary: a total, an overall count and per-star counts, each read from the
 * JSON key spelled like its field.
 */
package com.ant.launcher.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class Score implements Serializable{
	public double Total;
	public long Count;
	public long FiveStars;
	public long FourStars;
	public long ThreeStars;
	public long TwoStars;
	public long OneStars;
	
	public Score() {
	}
	
	/**
	 * Absent keys give zero counts and NaN for Total, following the org.json opt defaults.
	 */
	public Score(JSONObject obj){
    	this.Total = obj.optDouble("Total");
    	this.Count = obj.optLong("Count");
    	this.FiveStars = obj.optLong("FiveStars");
    	this.FourStars = obj.optLong("FourStars");
    	this.ThreeStars = obj.optLong("ThreeStars");
    	this.TwoStars = obj.optLong("TwoStars");
    	this.OneStars = obj.optLong("OneStars");
    }
	
}
