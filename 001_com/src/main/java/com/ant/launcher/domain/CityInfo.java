/*
 * Jackson-mapped location record whose four string fields take the JSON keys country, province,
 * city and engcity.
 */
package com.ant.launcher.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CityInfo implements Serializable {
    @JsonProperty("country")
    public String country;
    @JsonProperty("province")
    public String province;
    @JsonProperty("city")
    public String city;
    @JsonProperty("engcity")
    public String engcity;
}
