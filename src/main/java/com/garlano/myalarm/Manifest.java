/*
 * Holds one custom permission name as a constant for code to refer to.
 */
package com.garlano.myalarm;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.garlano.myalarm.permission.C2D_MESSAGE";
	}
}
