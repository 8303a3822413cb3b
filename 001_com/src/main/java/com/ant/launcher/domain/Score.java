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
	 * Missing counts read as 0 and a missing Total as NaN. Keys must be capitalised exactly as the
	 * fields are.
	 */
	public Score(JSONObject obj){
    	Score info = this;
    	info.Total = obj.optDouble("Total");
    	info.Count = obj.optLong("Count");
    	info.FiveStars = obj.optLong("FiveStars");
    	info.FourStars = obj.optLong("FourStars");
    	info.ThreeStars = obj.optLong("ThreeStars");
    	info.TwoStars = obj.optLong("TwoStars");
    	info.OneStars = obj.optLong("OneStars");
    }
	
}
