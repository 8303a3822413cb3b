/*
 * Serializable wrapper around a list of CategoryInfo records, with no count metadata.
 */
package com.ant.launcher.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<CategoryInfo> record;
}
