/*
 * Serializable description of one market app, filled in one of two ways. Jackson can bind it
 * through the JsonProperty names. The JSONObject constructor reads its own, differently spelled
 * set of keys instead. Fields without annotations are bound by name or set by callers.
 */
package com.ant.launcher.domain;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class MarketAppInfo implements Serializable {
	
	@JsonProperty("_id")
    public String id;

	@JsonProperty("url")
    public String url;
    
	@JsonProperty("title")
    public String name;
    
	@JsonProperty("category")
    public String category;
    
	@JsonProperty("coverImgUrl")
    public String coverImgUrl;
 
    @JsonProperty("score")
    public float score;
    
    @Deprecated
    public double appSize;
    
	@JsonProperty("numDownloads")
    public long instalations;
    
    @JsonProperty("softwareVersion")
    public String currentVersion;
    
    public String packageId;
    
    
    public String whatsNew;
    public String description;
    public String versionName;
    public String fileSize;
    public String operatingSystems;
    
	public String reviewers;
    
	public String datePublished ;
     
	public String developer ;
	
	public String contentRating;
    
	public String softwareVersion;
    
    public List<String> screenshots;
    	
	public String price;
	
	public boolean isFree;
    
  
    public MarketAppInfo() {
		
	}
    
    /**
     * Missing keys give empty strings, zero counts and NaN for score and appSize, following the
     * org.json opt defaults.
     */
    public MarketAppInfo (JSONObject obj) {
    	
    	
    	this.id = obj.optString("_id");
    	this.url = obj.optString("Url");
        this.name = obj.optString("Name");
        this.category = obj.optString("Category");
        this.coverImgUrl = obj.optString("CoverImgUrl");
        this.score = (float) obj.optDouble("score");
        this.appSize = obj.optDouble("filesize");
        this.instalations = obj.optLong("Instalations");
        this.currentVersion = obj.optString("CurrentVersion");
        
        if (!TextUtils.isEmpty(this.url) && this.url.contains("id")) {
        	int index = this.url.indexOf("id=");
        	if (index > 0) {
        		this.packageId = this.url.substring(index + 3);
			}

        }
        
    	
    }
}
