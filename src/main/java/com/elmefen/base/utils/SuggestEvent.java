package com.elmefen.base.utils;

/** An event reported to the ad server: what happened (type), where the ad was shown (from), which ad. */
public class SuggestEvent {
	public final int type;
	public final int from;
	public final int adId;

	public SuggestEvent(int type, int from, int adId) {
		this.type = type;
		this.from = from;
		this.adId = adId;
	}
}
