package com.renlarel.express.entity;

import java.io.Serializable;

/**
 * 服务器上的最新版本信息（appVersionInfo/queryAppVersionInfo 的 data），字段名即 JSON 键名
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 最新版本号（versionCode） */
	private String new_version_no;
	/** 最新版本名 */
	private String new_version_name;
	/** 1 为强制更新 */
	private int isUpdate;
	/** 安装包地址 */
	private String newVersionUrl;
	/** 应用名 */
	private String projectName;
	/** 更新说明 */
	private String versionDescription;

	public String getNew_version_no() {
		return new_version_no;
	}

	public String getNew_version_name() {
		return new_version_name;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public String getNewVersionUrl() {
		return newVersionUrl;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getVersionDescription() {
		return versionDescription;
	}
}
