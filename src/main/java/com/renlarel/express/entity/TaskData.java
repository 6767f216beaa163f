package com.renlarel.express.entity;

import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.app.AppContext;

import java.util.ArrayList;
import java.util.List;

import unnamed.TaskDao;

/**
 * 当前任务（列表点开的任务）及任务本地存储的进程内单例
 */
public class TaskData {

	private static TaskData instance;

	private Task currentTask;

	private TaskData() {
	}

	public static synchronized TaskData getInstance() {
		if (instance == null) {
			instance = new TaskData();
		}
		return instance;
	}

	public Task getCurrentTask() {
		return currentTask;
	}

	public void setCurrentTask(Task currentTask) {
		this.currentTask = currentTask;
	}

	/**
	 * 服务器返回的任务写入本地：taskId 已有的更新，没有的插入
	 */
	public void insertAndUpdateTasks(List<Task> tasks) {
		if (tasks == null || AppContext.getAppContext() == null) {
			return;
		}
		TaskDao taskDao = new TaskDao(AppContext.getAppContext());
		for (Task task : tasks) {
			taskDao.insertWithFlag(task, true);
		}
	}

	/**
	 * 包裹转为派件任务（每个包裹一个任务），供短信群发使用
	 */
	public List<Task> tansferParcel2Task(List<ParcelModel> parcels) {
		List<Task> tasks = new ArrayList<Task>();
		for (ParcelModel parcel : parcels) {
			Task task = new Task();
			task.setAddrId(parcel.getRecAddrId());
			task.setBillNum(parcel.getExpWaybillNum());
			task.setCompId(parcel.getCompId());
			task.setCreate_time(parcel.getCreatTime());
			task.setDetailAddress(parcel.getRecDetailAddr());
			task.setParcelIds(String.valueOf(parcel.getParId()));
			task.setLinkman_address(parcel.getRecAddr());
			task.setLinkman_mobile(parcel.getRecMobile());
			task.setLinkman_name(parcel.getRecName());
			task.setTaskId(parcel.getSendTaskId());
			task.setShouldTotalFreight(parcel.getShouldFreight());
			task.setShouldTotalGoodsAmount(parcel.getGoodsAmount());
			task.setTask_type(Task.TYPE_SEND);
			tasks.add(task);
		}
		return tasks;
	}
}
