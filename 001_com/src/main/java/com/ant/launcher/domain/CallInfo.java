/*
 * Serializable holder for one call entry's type, name, number, time and duration.
 */
package com.ant.launcher.domain;

import java.io.Serializable;

public class CallInfo implements Serializable {
	public int type;
	public String name;
	public String time;
	public String number;
	public String duration;
}
