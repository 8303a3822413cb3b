/*
 * Serializable group for a recent-items list, holding a title, a type code from the two constants,
 * and lists of recent apps and calls.
 */
package com.ant.launcher.domain;

import java.io.Serializable;
import java.util.List;

public class SearchRecentInfo implements Serializable {
	public String groupTitle;

	public static final int RECENT_APP_TYPE = 1;
	public static final int RECENT_CONTACT_TYPE = 2;

	public int mGroupType;

	public List<RecentAppInfo> appData;

	public List<CallInfo> callData;

	public SearchRecentInfo() {
	}

	public SearchRecentInfo(int type) {
		mGroupType = type;
	}
}
