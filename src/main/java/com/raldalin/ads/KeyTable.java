package com.raldalin.ads;

/**
 * Hidden strings by id. Their texts are not in the project: each id stands for itself (an opaque
 * token), nothing is decoded.
 */
public class KeyTable {

	public static String get(int id) {
		// get(7) gives "7"; equal ids always give equal strings.
		return String.valueOf(id);
	}
}
