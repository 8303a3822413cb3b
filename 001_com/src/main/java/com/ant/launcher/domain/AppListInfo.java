/*
 * Serializable page of market app records, with a Meta holding the count.
 */
package com.ant.launcher.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class AppListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public Meta meta;
	public ArrayList<MarketAppInfo> record;
}
