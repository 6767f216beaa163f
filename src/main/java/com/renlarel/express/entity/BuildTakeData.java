/*
 * Holds the pickup being created in one lazily built singleton. Only getInstance is synchronized,
 * and the model starts null until setBuildModel replaces it.
 */
package com.renlarel.express.entity;

import com.renlarel.express.ahibernate.model.BuildTakeModel;

/**
 * 正在新建的揽件（寄件人及其包裹列表）的进程内单例
 */
public class BuildTakeData {

	private static BuildTakeData instance;

	private BuildTakeModel buildModel;

	private BuildTakeData() {
	}

	public static synchronized BuildTakeData getInstance() {
		if (instance == null) {
			instance = new BuildTakeData();
		}
		return instance;
	}

	public BuildTakeModel getBuildModel() {
		return buildModel;
	}

	public void setBuildModel(BuildTakeModel buildModel) {
		this.buildModel = buildModel;
	}
}
