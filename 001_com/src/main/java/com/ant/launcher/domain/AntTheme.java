/*
 * Holds one theme as Jackson reads it from JSON and writes it into ContentValues for a database
 * row. onAddToDatabase copies the scalar fields one by one and turns the previewUrl array into a
 * single string through getPreviewUrlString.
 */
package com.ant.launcher.domain;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AntTheme implements Serializable {

	public static final int THEME_ANDROID = -1;
	
	public static final int CATEGORY_DEFAULT = 0;
	public static final int CATEGORY_DOWNLOAD = 1;

	@JsonProperty("id")
	public int themeId;

	@JsonProperty("title")
	public String title;
	@JsonProperty("packagename")
	public String packageName;

	@JsonProperty("picturepath")
	public String[] previewUrl;
	public String localPath;

	@JsonProperty("author")
	public String author;
	@JsonProperty("filesize")
	public int fileSise;
	@JsonProperty("md5")
	public String md5;

	@JsonProperty("themepath")
	public String themeUrl;

	public void onAddToDatabase(ContentValues values) {
		values.put("themeId", themeId);
		values.put("title", title);
		values.put("packageName", packageName);
		values.put("previewUrl", getPreviewUrlString());
		values.put("localPath", localPath);
		values.put("author", author);

		values.put("fileSise", fileSise);
		
		
		values.put("md5", md5);
	}

	/**
	 * Appends a comma after each entry and then deletes the last character, so {"a.png","b.png"}
	 * gives "a.png,b.png". A null or empty array yields an empty string, and the length check
	 * keeps deleteCharAt from running on an empty buffer.
	 */
	public String getPreviewUrlString() {
		StringBuffer urls = new StringBuffer();
		if (previewUrl != null) {
			for (String url : previewUrl) {
				urls.append(url).append(",");
			}
			if (previewUrl.length > 0) {
				urls.deleteCharAt(urls.length() - 1);
			}
		}
		return urls.toString();
	}
}
