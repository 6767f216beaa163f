package com.renlarel.express.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录用户
 */
public class User {

	/** 用户 ID */
	public static Long ID = 0L;
	/** 登录手机号 */
	public static String LOGIN_ID;
	/** 登录密码（明文） */
	public static String LOGIN_PWD;
	/** 姓名 */
	public static String USER_NAME;
	/** 身份证号 */
	public static String ID_NUM;
	/** 角色：-1、0、1、30 */
	public static int REGISTER_ROLE;
	/** 身份认证状态 */
	public static int IDENTVALIDFLAG;
	/** 站点关系认证状态 */
	public static int RELATVAILDFLAG;
	/** 站点 ID */
	public static long COMP_ID;
	/** 站点名称 */
	public static String COMP_NAME;
	/** 快递公司类型 */
	public static long COMP_TYPE_NUM;
	/** 快递网络 ID */
	public static long NET_ID;
	/** 快递网络名称 */
	public static String NET_NAME;
	/** 快递网络 logo */
	public static String NET_LOGO_URL;
	/** 站点地址 */
	public static String ADDR_NAME;
	/** 运单号样例，逗号分隔 */
	public static String expWaybillNum;
	/** 身份证正面 */
	public static String FACE_IMAGE;
	/** 身份证反面 */
	public static String BACK_IMAGE;
	/** 手持身份证 */
	public static String HAND_IMAGE;
	/** 头像 */
	public static String HEAD_IMAGE;
	/** 定位开关 */
	public static boolean LOCATION_SWITCH;
	/** 是否在线 */
	public static boolean IS_ONLINE;
	/** 是否需要重新启动 */
	public static int NEED_RE_LAUNCH;

	/**
	 * 清除用户信息、自动登录和保存的密码；clearUserName 时连登录页预填的账号也清除
	 */
	public static void clearCache(Context context, boolean clearUserName) {
		ID = 0L;
		LOGIN_ID = null;
		LOGIN_PWD = null;
		USER_NAME = null;
		ID_NUM = null;
		REGISTER_ROLE = 0;
		IDENTVALIDFLAG = 0;
		RELATVAILDFLAG = 0;
		COMP_ID = 0;
		COMP_NAME = null;
		COMP_TYPE_NUM = 0;
		NET_ID = 0;
		NET_NAME = null;
		NET_LOGO_URL = null;
		ADDR_NAME = null;
		expWaybillNum = null;
		FACE_IMAGE = null;
		BACK_IMAGE = null;
		HAND_IMAGE = null;
		HEAD_IMAGE = null;
		LOCATION_SWITCH = false;
		IS_ONLINE = false;

		if (context != null) {
			SharedPreferences.Editor prefs = context.getSharedPreferences("AutoLoginInfo", Context.MODE_PRIVATE).edit();
			(clearUserName ? prefs.remove("username") : prefs).remove("autologin").remove("password").commit();
		}
	}
}
