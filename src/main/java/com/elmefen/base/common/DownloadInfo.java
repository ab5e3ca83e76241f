/*
 * Carries what a download needs: the URL, the file name and the folder to save it in.
 * DownloadManager reads url, name and savePath, while adId and appName are only set here.
 */
package com.elmefen.base.common;

import java.io.File;

public class DownloadInfo {
	private String url;
	private String name;
	private int adId;
	private String appName;
	private String savePath;

	/** Makes the folder that the file is saved in. */
	public void save() {
		// mkdirs returns false when the folder already exists, and that result is ignored; the
		// download later writes name inside this folder.
		new File(savePath).mkdirs();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
