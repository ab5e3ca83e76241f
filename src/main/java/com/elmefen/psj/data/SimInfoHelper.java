/*
 * Reads the SIM operator code from the telephony service for one AppHolder and turns null into the
 * empty string, which CheckUtils.hasSim treats as having no SIM. getInstance makes a new helper
 * whenever the holder differs by identity.
 */
package com.elmefen.psj.data;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.elmefen.base.AppHolder;

public class SimInfoHelper {
	private static SimInfoHelper instance;

	private final AppHolder appHolder;

	private SimInfoHelper(AppHolder appHolder) {
		this.appHolder = appHolder;
	}

	public static synchronized SimInfoHelper getInstance(AppHolder appHolder) {
		if (instance == null || instance.appHolder != appHolder) {
			instance = new SimInfoHelper(appHolder);
		}
		return instance;
	}

	/** The SIM's operator, empty without a SIM. */
	public String getSimInfo() {
		TelephonyManager telephony = (TelephonyManager) appHolder.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephony.getSimOperator();
		return operator == null ? "" : operator;
	}
}
