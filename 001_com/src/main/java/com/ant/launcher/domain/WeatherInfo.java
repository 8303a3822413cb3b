/*
 * Jackson-mapped weather reading that ignores unknown JSON fields and writes itself into
 * ContentValues for storage.
 */
package com.ant.launcher.domain;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *天气信息
 * 
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class WeatherInfo implements Serializable{

    @JsonProperty("now")
    public int now = Integer.MAX_VALUE;
    @JsonProperty("high")
    public int high;
    @JsonProperty("low")
    public int low;
    @JsonProperty("date")
    public String date;
    @JsonProperty("category")
    public int category = 100;

    public void onAddToDatabase(ContentValues values) {
        if (now != Integer.MAX_VALUE) {
            values.put("now", now);
        }
        values.put("category", category);
        values.put("high", high);
        values.put("low", low);
        values.put("date", date);
    }
}
