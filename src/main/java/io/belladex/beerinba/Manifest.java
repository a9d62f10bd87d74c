/*
 * Holds the C2D_MESSAGE permission name as a nested string constant.
 */
package io.belladex.beerinba;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="io.belladex.beerinba.permission.C2D_MESSAGE";
	}
}
