/*
 * Holds a version, an apk address and a description, each set through its setter and null until
 * then.
 */
package com.lanlario.cdgsapps;

/**
 * 版本更新信息实体
 */
public class UpdataInfo {
	private String version;// 版本号
	private String url;// apk下载地址
	private String description;// 版本说明

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
