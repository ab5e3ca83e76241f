package com.elmefen.psj.data;

/** An ad as the ad server gives it; "null" stands for a field that it leaves out. */
public class CustomNotification {
	public int adId;
	public String appName;
	public String size;
	public String tag;
	public String remarks;
	public String adwords;
	public String version;
	public String iconUrl;
	public String downloadUrl;
	public String logos;
}
