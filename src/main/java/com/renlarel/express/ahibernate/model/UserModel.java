/*
 * UserModel holds the signed-in user's account, identity images, branch and company details and
 * verification flags as a row of USER_INFO. parseJSON turns a login response into a new UserModel,
 * filling only the member id, company id, head image, the two verification flags and the role; the
 * rest stay null or 0 until set through the setters. Besides returning the model, it writes the
 * role to the static User.REGISTER_ROLE, so parsing a response also changes role state read
 * elsewhere through User.
 */
package com.renlarel.express.ahibernate.model;

import android.text.TextUtils;

import com.renlarel.express.entity.User;

import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.Column;
import unnamed.JsonParser;
import unnamed.Table;

@Table(name = "USER_INFO")
public class UserModel extends BaseModle implements JsonParser<UserModel> {
	private static final long serialVersionUID = -3276568834478127084L;

	/**
	 * 手机号码
	 */
	@Column(name = "LOGIN_PHONE")
	private String userPhone;
	/**
	 * 登录账号
	 */
	@Column(name = "LOGIN_ID")
	private Long login_Id;
	/**
	 * 登录密码
	 */
	@Column(name = "LOGIN_PWD")
	private String login_pwd;
	/**
	 * 快递公司编码
	 */
	@Column(name = "COMP_TYPE_NUM")
	private Long compTypeNum;

	/**
	 * 用户ID
	 */
	@Column(name = "MEMBER_ID")
	private Long memberID;
	/**
	 * 真实姓名
	 */
	@Column(name = "REAL_NAME")
	private String realname;
	/**
	 * 身份证号码
	 */
	@Column(name = "ID_NUM")
	private String id_num;
	/**
	 * 头像
	 */
	@Column(name = "HEAD_IMAGE")
	private String head_image;
	/**
	 * 身份证正面照
	 */
	@Column(name = "FACE_IMAGE")
	private String face_image;
	/**
	 * 身份证背面照
	 */
	@Column(name = "BACK_IMAGE")
	private String back_image;
	/**
	 * 手持身份证照
	 */
	@Column(name = "HAND_IMAGE")
	private String hand_image;
	/**
	 * 网点ID
	 */
	@Column(name = "NET_ID")
	private Long net_id;
	/**
	 * 公司ID
	 */
	@Column(name = "COMP_ID")
	private Long comp_id;
	/**
	 * 网点名称
	 */
	@Column(name = "NET_NAME")
	private String net_name;
	/**
	 * 公司名称
	 */
	@Column(name = "COMP_NAME")
	private String comp_name;
	/**
	 * 公司地址
	 */
	@Column(name = "COMP_ADDR")
	private String comp_addr;
	/**
	 * 工号
	 */
	@Column(name = "BILL_NUM")
	private String bill_num;
	/**
	 * 用户角色
	 */
	@Column(name = "REGISTER_ROLE")
	private int role;
	/**
	 * 认证标记
	 */
	@Column(name = "ID_VFLAG")
	private int id_v_flag;
	/**
	 * 绑定标记
	 */
	@Column(name = "RELAT_VFLAG")
	private int relat_v_flag;

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public Long getCompTypeNum() {
		return compTypeNum;
	}

	public void setCompTypeNum(Long compTypeNum) {
		this.compTypeNum = compTypeNum;
	}

	/**
	 * Id and number fields here are boxed Long, so getters like this return null when the value
	 * was never set, and unboxing that null into a long throws NullPointerException.
	 */
	public Long getLogin_Id() {
		return login_Id;
	}

	public void setLogin_Id(Long login_Id) {
		this.login_Id = login_Id;
	}

	public String getLogin_pwd() {
		return login_pwd;
	}

	public void setLogin_pwd(String login_pwd) {
		this.login_pwd = login_pwd;
	}

	public String getId_num() {
		return id_num;
	}

	public void setId_num(String id_num) {
		this.id_num = id_num;
	}

	public Long getMemberID() {
		return memberID;
	}

	public void setMemberID(Long memberID) {
		this.memberID = memberID;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getFace_image() {
		return face_image;
	}

	public void setFace_image(String face_image) {
		this.face_image = face_image;
	}

	public String getBack_image() {
		return back_image;
	}

	public void setBack_image(String back_image) {
		this.back_image = back_image;
	}

	public String getHand_image() {
		return hand_image;
	}

	public void setHand_image(String hand_image) {
		this.hand_image = hand_image;
	}

	public Long getNet_id() {
		return net_id;
	}

	public void setNet_id(Long net_id) {
		this.net_id = net_id;
	}

	public Long getComp_id() {
		return comp_id;
	}

	public void setComp_id(Long comp_id) {
		this.comp_id = comp_id;
	}

	public String getNet_name() {
		return net_name;
	}

	public void setNet_name(String net_name) {
		this.net_name = net_name;
	}

	public String getComp_name() {
		return comp_name;
	}

	public void setComp_name(String comp_name) {
		this.comp_name = comp_name;
	}

	public String getComp_addr() {
		return comp_addr;
	}

	public void setComp_addr(String comp_addr) {
		this.comp_addr = comp_addr;
	}

	public String getBill_num() {
		return bill_num;
	}

	public void setBill_num(String bill_num) {
		this.bill_num = bill_num;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getId_v_flag() {
		return id_v_flag;
	}

	public void setId_v_flag(int id_v_flag) {
		this.id_v_flag = id_v_flag;
	}

	public int getRelat_v_flag() {
		return relat_v_flag;
	}

	public void setRelat_v_flag(int relat_v_flag) {
		this.relat_v_flag = relat_v_flag;
	}

	@Override
	public UserModel parseJSON(String json) throws JSONException {
		// Starts empty; when "success" is false it is returned as is, with every field null or 0
		// and User.REGISTER_ROLE left unchanged.
		UserModel userModel = new UserModel();

		ApiResponse response = new ApiResponse(json);
		boolean isLoginSuccess = response.getBoolean("success");

		if (isLoginSuccess) {
			userModel.setMemberID(response.getLong("memberId"));
			// An empty compId is stored as 0L; a non-numeric one makes Long.parseLong throw
			// NumberFormatException, which is not caught here and so does not arrive as a
			// JSONException.
			if (TextUtils.isEmpty(response.getString("compId"))) {
				userModel.setComp_id(0L);
			} else {
				userModel.setComp_id(Long.parseLong(response.getString("compId")));
			}
			userModel.setHead_image(response.getString("head_phone_Url"));
			userModel.setId_v_flag(response.getInt("veriFlag"));
			// An empty relationFlag is stored as -1; otherwise the text goes through
			// Integer.parseInt, which throws NumberFormatException on non-numeric input.
			if (TextUtils.isEmpty(response.getString("relationFlag"))) {
				userModel.setRelat_v_flag(-1);
			} else {
				userModel.setRelat_v_flag(Integer.parseInt(response.getString("relationFlag")));
			}

			// roleId is matched as text: "-1" gives -1, "0" gives 0, "1" and "-2" both give 1, and
			// anything else, e.g. "5", gives 30.
			String role = response.getString("roleId");
			if (role.equals("-1")) {
				// The static is set first and then copied into the model, so after a successful
				// parse both hold the same role.
				User.REGISTER_ROLE = -1;
				userModel.setRole(User.REGISTER_ROLE);
			} else if (role.equals("0")) {
				User.REGISTER_ROLE = 0;
				userModel.setRole(User.REGISTER_ROLE);
			} else if (role.equals("1") || role.equals("-2")) {
				User.REGISTER_ROLE = 1;
				userModel.setRole(User.REGISTER_ROLE);
			} else {
				User.REGISTER_ROLE = 30;
				userModel.setRole(User.REGISTER_ROLE);
			}
		}

		return userModel;
	}

	@Override
	public UserModel parseJSON(String json, String key) throws JSONException {
		return null;
	}

}
