/*
 * Jackson-mapped pair that reads the JSON field pname into appName and type into type.
 */
package com.ant.launcher.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *分配key-value
 *
 */
public class AppMapping implements Serializable {

	 @JsonProperty("pname")
	 public String appName;
	 @JsonProperty("type")
	 public String type;
}
