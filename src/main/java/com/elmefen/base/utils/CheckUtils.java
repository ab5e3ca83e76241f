package com.elmefen.base.utils;

public class CheckUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** simInfo is the SIM's operator, empty without a SIM. */
	public static boolean hasSim(String simInfo) {
		return !isEmpty(simInfo);
	}
}
