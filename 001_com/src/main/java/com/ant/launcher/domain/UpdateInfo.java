/*
 * Jackson-mapped update notice holding a type, content text, a url and a version number.
 */
package com.ant.launcher.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 版本更新信息
 * 
 */
public class UpdateInfo implements Serializable {

	/**
	 * Stays -1 when the JSON has no type field.
	 */
	@JsonProperty("type")
	public int updateType = -1;
	@JsonProperty("content")
	public String content;
	@JsonProperty("url")
	public String updateUrl;
	@JsonProperty("version")
	public int version;
}
