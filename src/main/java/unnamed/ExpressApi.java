/*
 * Wraps each server endpoint used by the courier app in a static method that fills a form of named
 * text values and posts it to one of three base addresses copied from AppContext. Apart from the
 * short createScanSendTask overload, which delegates, each method builds a new HttpClient and a
 * new RequestParams, puts the caller's values under fixed keys, and hands the full URL, the form
 * and the caller's AsyncResponseHandler to client.post. Every method returns void, so the outcome
 * of a call is left entirely to the handler. The only shared state is the three static final URL
 * fields, so no call here depends on another having run first; sequences such as sending an SMS
 * code before checking it are kept by callers. Most numeric arguments are turned into text with
 * String.valueOf before they are put, and a few keys get fixed values chosen inside the method.
 */
package unnamed;

import com.renlarel.express.app.AppContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * ExpressApi defines static methods invoking web services.
 *
 */
public class ExpressApi {

	/**
	 * Copied from AppContext once, when this class is initialised, and final from then on, so
	 * reassigning AppContext.baseUrl later would not change the prefix used here. Every endpoint
	 * not listed under walletUrl or promoBaseUrl is appended to this value by plain string
	 * concatenation, so the separator between base and path must come from one side or the other.
	 */
	static final String baseUrl = AppContext.baseUrl;

	/**
	 * Prefix for the contiguous block of wallet, bank card and withdrawal calls, from
	 * checkAccountCardExists through withdraw; it is captured the same once-only way as baseUrl.
	 */
	static final String walletUrl = AppContext.walletUrl;

	/**
	 * Used by exactly two methods, getShortUrl and insertWxSignLog; every other request goes to
	 * baseUrl or walletUrl.
	 */
	static final String promoBaseUrl = AppContext.promoBaseUrl;

	/****
	 * 校验手机号码是否可以注册
	 * 
	 * @param responseHandler
	 * @param phone
	 */
	public static void validatePhoneForRegister(
			AsyncResponseHandler responseHandler, String phone) {

		// A fresh client is built on every call, so nothing set on one request, such as the 5000
		// timeout that some methods below apply, carries over to any other request.
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("phone", phone);

		// The phone is put exactly as received, with no trimming or format check in this method,
		// so a malformed number is rejected, if at all, only by the server's reply to the handler.
		client.post(baseUrl + "newRegister/validate",
				params, responseHandler);
	}

	/***
	 * 获取注册短信验证码
	 * 
	 * @param responseHandler
	 * @param phone
	 *            手机号码
	 * @param type
	 *            发送短信类型0新用户注册 1忘记密码获取验
	 */
	public static void sendRegisterSmsCode(
			AsyncResponseHandler responseHandler, String phone, String type) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// type is sent as whatever string the caller passes; this method does not restrict it to
		// the two codes in the note above.
		params.put("type", type);

		// verifyRegisterSmsCode sends the same phone and type keys again together with smsCode, so
		// callers hold on to both values between the two calls.
		client.post(baseUrl + "newRegister/sendSmsCode",
				params, responseHandler);
	}

	/**
	 * 校验手机验证码
	 * 
	 * @param responseHandler
	 * @param phone
	 *            手机号
	 * @param smsCode
	 *            验证号
	 * @param type
	 *            短信的类型0新用户注册 1忘记密码获取验

	 */
	public static void verifyRegisterSmsCode(
			AsyncResponseHandler responseHandler, String phone, String smsCode,
			String type) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("smsCode", smsCode);
		params.put("type", type);
		

		// Three keys go in one form and the verdict comes back only through responseHandler;
		// nothing in this method tells the caller whether the code matched.
		client.post(baseUrl + "newRegister/validateVerify",
				params, responseHandler);
	}

	/**
	 * 快递员注册
	 * 
	 * @param responseHandler
	 * @param userName
	 *            当前的手机号码
	 * @param password
	 *            当前的密码
	 * @param source
	 *            注册来源用于统计（0=快递员,1=运营商)
	 */
	public static void registerAccount(AsyncResponseHandler responseHandler,
			String userName, String password, String source) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// The password is placed in the form exactly as given; this method applies no hashing or
		// encoding of its own before posting.
		params.put("userName", userName);
		params.put("password", password);
		// source is the caller's string, passed through unchanged, so any value outside the
		// documented pair is still sent.
		params.put("source", source);
		client.post(baseUrl + "newRegister/register",
				params, responseHandler);
	}

	/**
	 * 完善快递员信息
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param compId
	 * 
	 * @param memberName
	 *            用户名
	 * @param roleId
	 *            角色:总经理,经理,客服,审核员,调度员,快件员,快递员，一线点长
	 * @param idNum
	 *            身份证
	 * @param memberPhone
	 *            手机号码
	 * @param memberSourceFlag
	 *            来源标记：0=快递员,1=点长
	 * @param realname
	 *            真实姓名
	 * @param netId
	 * @param compTypeNum
	 * @param compName
	 * @param compTelephone
	 * @param addressName
	 * @param address
	 * @param longitude
	 * @param latitude
	 */
	public static void registerMobileMember(
			AsyncResponseHandler responseHandler, String memberId,
			String compId, String memberName, String roleId,
			String applicationDesc, String idNum, String memberPhone,
			String flag, String memberSourceFlag, String addressName,
			String realname, String netId, String compTypeNum,
			String compName, String compTelephone, String addressId,
			String address, String longitude, String latitude,String existAdd, String stationPhone) {

		HttpClient client = new HttpClient();

		// The parameter list and the put calls run in different orders (compId comes second in the
		// signature but third here), so when adding or moving an argument match it by key name,
		// not position; twenty-one keys are sent in total.
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("memberName", memberName);
		params.put("compId", compId);
		params.put("roleId", roleId);
		params.put("applicationDesc", applicationDesc);
		params.put("idNum", idNum);
		params.put("memberPhone", memberPhone);
		params.put("flag", flag);
		params.put("memberSourceFlag", memberSourceFlag);
		params.put("addressName", addressName);
		params.put("realname", realname);
		params.put("netId", netId);
		params.put("compTypeNum", compTypeNum);
		params.put("compName", compName);
		params.put("compTelephone", compTelephone);
		params.put("addressId", addressId);
		params.put("address", address);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		// existAdd and stationPhone are the last two parameters and have no notes above; they are
		// forwarded as text like the others.
		params.put("existAdd", existAdd);
		params.put("stationPhone", stationPhone);
		
		

		client.post(baseUrl + "/expGateway/mobileRegistration", params, responseHandler);
	}

	/**
	 * 登陆
	 * 
	 * @param responseHandler
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 */
	public static void loginByPassword(AsyncResponseHandler responseHandler,
			String userName, String password) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Posts to the same newRegister/login_jdw endpoint as loginWithDevice but fills only the
		// two credential keys, so the server receives no device, version or channel information
		// from this variant.
		params.put("userName", userName);
		params.put("password", password);

		client.post(baseUrl + "newRegister/login_jdw",
				params, responseHandler);
	}

	/***
	 * 登陆
	 * 
	 * @param responseHandler
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param deviceType
	 *            设备类型
	 * @param deviceToken
	 *            设备Token
	 * @param version
	 *            版本号
	 * @param channelNo
	 *            设备号
	 */
	public static void loginWithDevice(AsyncResponseHandler responseHandler,
			String userName, String password, String deviceType,
			String deviceToken, String version, String channelNo) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("userName", userName);
		params.put("password", password);
		// Beyond the credentials, four device keys ride along; saveCoordinateAndToken sends the
		// same deviceType, deviceToken, version and channelNo keys to a different endpoint,
		// together with memberId and a position.
		params.put("deviceType", deviceType);
		params.put("deviceToken", deviceToken);
		params.put("version", version);
		params.put("channelNo", channelNo);
		client.post(baseUrl + "newRegister/login_jdw",
				params, responseHandler);
	}

	/**
	 * 每次登陆成功之后调用这个方法
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param deviceType
	 *            设备类型（通道信息）
	 * @param deviceToken
	 *            注册服务器返回的通道id（通道信息）
	 * @param version
	 *            app版本号（通道信息）
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param channelNo
	 *            设备号,硬件信息
	 */
	public static void saveCoordinateAndToken(
			AsyncResponseHandler responseHandler, Long memberId,
			String deviceType, String deviceToken, String version,
			String longitude, String latitude, String channelNo) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// memberId is a boxed Long, and String.valueOf turns a null one into the text "null"
		// rather than throwing, so a missing id still produces a request whose memberId value is
		// "null"; a real id such as 2048L becomes "2048".
		params.put("memberId", String.valueOf(memberId));
		params.put("deviceType", deviceType);
		params.put("deviceToken", deviceToken);
		params.put("version", version);
		// The form keys are lat and lng, although the parameters are named latitude and longitude
		// and appear in the opposite order (longitude first); swapping the two arguments at a call
		// site would silently swap the coordinates.
		params.put("lat", latitude);
		params.put("lng", longitude);
		params.put("channelNo", channelNo);

		client.post(baseUrl
				+ "newRegister/InsertCoordinateAndToken", params,
				responseHandler);
	}

	/**
	 * 找回密码：重置密码接口
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param password
	 *            新密码
	 */
	public static void recoverPassword(AsyncResponseHandler responseHandler,
			String memberId, String password) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// The account is named by memberId and only the new password is sent, unlike
		// changePassword, which also sends the old one.
		params.put("memberId", memberId);
		params.put("password", password);
		client.post(baseUrl + "newRegister/getBackPwd",
				params, responseHandler);
	}

	/**
	 * 修改密码
	 * 
	 * @param responseHandler
	 * @param memberId
	 *            用户ID
	 * @param oldPwd
	 *            旧密码
	 * @param newPwd
	 *            新密码
	 */
	public static void changePassword(AsyncResponseHandler responseHandler,
			String memberId, String oldPwd, String newPwd) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("memberId", memberId);
		// Old and new passwords go into the same form; this method never compares them, so equal
		// or empty values are sent unchanged and any such rule is left to the server.
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		client.post(baseUrl + "newRegister/changepwd",
				params, responseHandler);
	}

	/**
	 * 退出登陆
	 * 
	 * @param responseHandler
	 * @param memberId
	 *            快递员ID
	 * @param channelNo
	 *            设备编号
	 */
	public static void logoutAccount(AsyncResponseHandler responseHandler,
			String memberId, String channelNo) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Logs out by memberId and channelNo against newRegister/loginOut; logoutDevice is a
		// separate call to expGateway/logout that names the device by deviceType and deviceToken
		// instead.
		params.put("memberId", memberId);
		params.put("channelNo", channelNo);

		client.post(baseUrl + "newRegister/loginOut",
				params, responseHandler);
	}

	/**
	 * 上传个人信息图片
	 * 
	 * @param responseHandler
	 * @param memberId
	 *            用户ID
	 * @param uploadImage
	 *            图片流
	 * @param type
	 *            1头像上传2身份证号码取得3身份证反面上传
	 */
	public static void uploadPhoto(AsyncResponseHandler responseHandler,
			String memberId, InputStream uploadImage, String type) {

		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();

		params.put("memberId", memberId);
		// The InputStream is handed to RequestParams as it is; this method neither reads it nor
		// closes it, so closing the stream is left to the caller.
		params.put("uploadImage", uploadImage);
		params.put("type", type);
		client.post(baseUrl + "expGateway/upLoadPhoto", params,
				responseHandler);
	}

	/**
	 * 查询快递员图片
	 *
	 * @param responseHandler
	 * @param memberId
	 *            用户ID
	 * @param type
	 *            1头像上传2身份证号码取得3身份证反面上传
	 */
	public static void queryPhotoById(AsyncResponseHandler responseHandler,
									  String memberId, String type) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("memberId", memberId);
		// type follows the same code set documented for uploadPhoto and deletePhoto, so all three
		// methods agree on which image a code names.
		params.put("type", type);
		client.post(baseUrl + "expGateway/queryPhotoByid", params,
				responseHandler);
	}

	/**
	 * 删除快递员图片
	 * 
	 * @param responseHandler
	 * @param memberId
	 *            快递员ID
	 * @param type
	 *            1头像上传2身份证号码取得3身份证反面上传(可传递多个用逗号分隔)
	 */
	public static void deletePhoto(AsyncResponseHandler responseHandler,
			String memberId, String type) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("MemberId", memberId);
		// type is forwarded as one string, so several codes joined by commas, for example "2,3",
		// travel in a single request and are not split here.
		params.put("type", type);

		client.post(baseUrl + "expGateway/delFile", params,
				responseHandler);
	}

	/**
	 * 查询用户基本信息
	 * 
	 * @param responseHandler
	 * @param memberId
	 *            用户ID
	 */
	public static void getMemberInfo(AsyncResponseHandler responseHandler,
			String memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// queryMemberInfo sends the same single memberId key to personal/queryMemberInfo and also
		// sets a client timeout; the two methods reach different endpoints even though their input
		// is identical.
		params.put("memberId", memberId);

		client.post(baseUrl + "newRegister/getMemberMsg", params,
				responseHandler);
	}

	/**
	 * 获取用户认证状态和跳转页面
	 * 
	 * @param responseHandler
	 * @param memberId
	 *            用户ID
	 */
	public static void getAuditInfo(AsyncResponseHandler responseHandler,
			String memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// Only memberId is sent; interpreting the audit state returned, including where to go
		// next, is entirely the handler's job.
		params.put("memberId", memberId);

		client.post(baseUrl + "expGateway/getAuditInfo", params,
				responseHandler);
	}

	/**
	 * 查询快递网络列表
	 * 
	 * @param responseHandler
	 */
	public static void getNetworks(AsyncResponseHandler responseHandler) {
		HttpClient client = new HttpClient();

		// The form is created but left empty, so the endpoint receives no parameters at all;
		// gradeShopItem follows the same pattern.
		RequestParams params = new RequestParams();

		client.post(baseUrl + "expBasGateway/getNets",
				params, responseHandler);
	}

	/**
	 * 查询可选的加盟公司
	 * 
	 * @param responseHandler
	 * @param netId
	 * @param compTypeNum
	 * @param addressId
	 * @param roleId
	 */
	public static void getPromptCompanies(AsyncResponseHandler responseHandler,
			String netId, String compTypeNum, String addressId, String roleId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// All four filters are sent together as strings; this method supplies no default for any
		// of them, so each must come from the caller.
		params.put("netId", netId);
		params.put("compTypeNum", compTypeNum);
		params.put("addressId", addressId);
		params.put("roleId", roleId);

		client.post(baseUrl
				+ "expGateway/getPromptCompForMobile", params,
				responseHandler);
	}

	/**
	 * 当选择一个公司后，自动联想带出公司下的电话
	 * 
	 * @param responseHandler
	 * @param loginCompId
	 *            加盟公司编号
	 */
	public static void getCompanyInfo(AsyncResponseHandler responseHandler,
			String loginCompId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// The company id goes under the key loginCompId; a caller holding a plain compId passes it
		// unchanged.
		params.put("loginCompId", loginCompId);

		client.post(baseUrl + "expGateway/getCompInfo", params,
				responseHandler);
	}

	/**
	 * 当点长选中加盟公司保存时，调用此接口，
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param netId
	 *            网点编号
	 * @param compTypeNum
	 * @param compName
	 * @param compTelephone
	 * @param addressId
	 * @param address
	 */
	public static void saveCompanyInfo(AsyncResponseHandler responseHandler,
			String memberId, String netId, String compTypeNum, String compName,
			String compTelephone, String addressId, String address) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// The company fields here (netId, compTypeNum, compName, compTelephone, addressId,
		// address) are the same keys registerMobileMember sends, but tied to an existing memberId
		// rather than a registration.
		params.put("memberId", memberId);
		params.put("netId", netId);
		params.put("compTypeNum", compTypeNum);
		params.put("compName", compName);
		params.put("compTelephone", compTelephone);
		params.put("addressId", addressId);
		params.put("address", address);

		client.post(baseUrl + "expGateway/saveCompInfo", params, responseHandler);
	}

	/**
	 * 校验是否存在同名加盟公司
	 * 
	 * @param responseHandler
	 * @param netId
	 * @param compName
	 */
	public static void checkCompanyNameExists(
			AsyncResponseHandler responseHandler, String netId, String compName) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// The name check is scoped by netId, so the same compName under two different netId values
		// makes two separate queries.
		params.put("netId", netId);
		params.put("compName", compName);

		client.post(baseUrl
				+ "expGateway/getSameCompNameForMobile", params,
				responseHandler);
	}

	/**
	 * 查询站长的手机号码
	 * 
	 * @param responseHandler
	 * @param logMemberId
	 *            当前用户ID
	 * @param compId
	 *            加盟商ID(可直接填写登陆用户的所在加盟商ID)
	 */
	public static void getStationHostPhone(
			AsyncResponseHandler responseHandler, String logMemberId,
			String compId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Both ids arrive as strings and are put unchanged; getStationMembers uses the same
		// logMemberId key but converts a long itself.
		params.put("logMemberId", logMemberId);
		params.put("compId", compId);

		client.post(baseUrl
				+ "expGateway/getStationHostPhone", params,
				responseHandler);
	}

	/**
	 * 校验是否存在相同联系电话的经纪人
	 * 
	 * @param responseHandler
	 * @param memberId
	 *            记录ID
	 * @param contactPhone
	 *            联系者电话
	 */
	public static void checkContactPhoneExists(
			AsyncResponseHandler responseHandler, String memberId,
			String contactPhone) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// memberId is the id of the record being checked per the note above, and the outcome of
		// the duplicate check reaches the caller only through the handler.
		params.put("memberId", memberId);
		params.put("contactPhone", contactPhone);

		client.post(baseUrl + "expGateway/ifExitJDW",
				params, responseHandler);
	}

	/**
	 * 向加盟商申请
	 * 
	 * @param responseHandler
	 * @param compId
	 *            必须有这个字段
	 * @param memberId
	 * @param channelNo
	 * @param content
	 * @param tel
	 * @param adviceUser
	 * @param createTime
	 * @param memo
	 * @param loginId
	 * @param compName
	 */
	public static void submitAdvice(AsyncResponseHandler responseHandler,
			String compId, String memberId, String channelNo, String content,
			String tel, String adviceUser, String createTime, String memo,
			String loginId, String compName) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Ten caller strings are put one to one by name; createTime in particular is formatted by
		// the caller, so its layout is not checked or produced here.
		params.put("compId", compId);
		params.put("memberId", memberId);
		params.put("channelNo", channelNo);
		params.put("content", content);
		params.put("tel", tel);
		params.put("adviceUser", adviceUser);
		params.put("createTime", createTime);
		params.put("memo", memo);
		params.put("loginId", loginId);
		params.put("compName", compName);

		client.post(baseUrl + "expGateway/adviceInfo", params,
				responseHandler);
	}

	/**
	 * 退出（注销从服务器删除app信息）
	 * 
	 * @param responseHandler
	 * @param memberId
	 *            用户登录ID
	 * @param deviceType
	 *            移动端类型，0：安卓，1：ＩＯＳ，2：Web）
	 * @param deviceToken
	 *            设备唯一ID
	 * @param type
	 *            参数类型
	 */
	public static void logoutDevice(AsyncResponseHandler responseHandler,
			String memberId, String deviceType, String deviceToken, String type) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("deviceType", deviceType);
		params.put("deviceToken", deviceToken);
		// The type argument is sent under the key _type, not type; closeMsgClient uses the same
		// _type key but always fills it with the fixed value "json".
		params.put("_type", type);

		client.post(baseUrl + "expGateway/logout", params,
				responseHandler);
	}

	/**
	 * 检测新版本
	 * 
	 * @param responseHandler
	 * @param type
	 *            类型 1=安卓,2=IOS,3=TK
	 * @param _type
	 *            返回类型:默认josn
	 */
	public static void getCurrentVersion(AsyncResponseHandler responseHandler,
			String type, String _type) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("type", type);
		// Both values come from the caller; queryAppVersion is a separate endpoint that takes an
		// int appType and converts it instead.
		params.put("_type", _type);

		client.post(baseUrl + "expGateway/getCurVersion",
				params, responseHandler);
	}

	/**
	 * 群发短信
	 * 
	 * @param responseHandler
	 * @param channelNo
	 *            通道
	 * @param extraCommonParam
	 *            扩展信息
	 * @param usePhones
	 *            使用手机
	 * @param basicContent
	 *            短信模版
	 * @param sendAddress
	 *            寄件人地址
	 * @param netNames
	 *            网点名称
	 * @param compId
	 *            企业ID
	 * @param waybillNum
	 *            运单号
	 * @param memberPhone
	 *            快递员手机号码
	 * @param lat
	 * @param lng
	 */
	public static void sendBatchSms(AsyncResponseHandler responseHandler,
			String channelNo, String extraCommonParam, String usePhones,
			String basicContent, String sendAddress, String netNames,
			String compId, String waybillNum, String memberPhone, String lat,
			String lng) {
		HttpClient client = new HttpClient();

		// Eleven caller values are sent as one form; lat and lng arrive already as strings, unlike
		// sendLocationSms, which receives double coordinates and converts them itself.
		RequestParams params = new RequestParams();
		params.put("channelNO", channelNo);
		params.put("extraCommonParam", extraCommonParam);
		// usePhones is a single string, so however many numbers the caller packs into it, this
		// method still makes exactly one request.
		params.put("usePhones", usePhones);
		params.put("BasicContent", basicContent);
		params.put("sendAddress", sendAddress);
		params.put("netNames", netNames);
		params.put("compId", compId);
		params.put("waybillNum", waybillNum);
		params.put("memberPhone", memberPhone);
		params.put("lat", lat);
		params.put("lng", lng);
		
		

		client.post(baseUrl + "expGateway/doSmsSend", params,
				responseHandler);
	}

	/**
	 * 查询关联关系信息
	 * 
	 * @param responseHandler
	 * @param compId
	 * @param customerId
	 */
	public static void queryContactsByCustomer(
			AsyncResponseHandler responseHandler, long compId, long customerId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Both ids are primitive longs, so they can never be null; String.valueOf always yields
		// plain digits, for example 1024L becomes "1024" and -1L becomes "-1".
		params.put("compId", String.valueOf(compId));
		params.put("customerId", String.valueOf(customerId));

		client.post(baseUrl
				+ "customerInfo/queryContactsByCustomerId", params,
				responseHandler);
	}

	/**
	 * Sends the same compId and customerId pair as queryContactsByCustomer, but to
	 * customerInfo/queryExpMembers, so one customer is addressed identically in both calls.
	 */
	public static void queryExpMembersByCustomer(
			AsyncResponseHandler responseHandler, long compId, long customerId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("compId", String.valueOf(compId));
		params.put("customerId", String.valueOf(customerId));

		client.post(baseUrl + "customerInfo/queryExpMembers",
				params, responseHandler);
	}

	/**
	 * 查询客户列表信息
	 * 
	 * @param responseHandler
	 * @param compId
	 */
	public static void queryCustomers(AsyncResponseHandler responseHandler,
			long compId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("compId", String.valueOf(compId));
		// quertCondition is always the empty string; no caller value can reach that key through
		// this method, and only compId varies.
		params.put("quertCondition", "");

		client.post(baseUrl
				+ "customerInfo/queryCustomersJDW", params,
				responseHandler);
	}

	/**
	 * 校验是否有重名的客户名称
	 * 
	 * @param responseHandler
	 * @param compId
	 * @param customerName
	 */
	public static void checkCustomerNameExists(
			AsyncResponseHandler responseHandler, long compId,
			String customerName) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("compId", String.valueOf(compId));
		// The name check is scoped by compId, so the same customerName under another company is a
		// separate query.
		params.put("customerName", customerName);

		client.post(baseUrl
				+ "customerInfo/valContactsExits", params,
				responseHandler);
	}

	/****
	 * 新增客户
	 * 
	 * @param responseHandler
	 * @param compId
	 * @param customerName
	 * @param customerType
	 * @param customerPhone
	 * @param townId
	 * @param townName
	 * @param detailedAddress
	 * @param discountGroupId
	 * @param agencyFee
	 * @param settleType
	 * @param expMemberIds
	 * @param contactMsgs
	 */
	public static void insertCustomer(AsyncResponseHandler responseHandler,
			long compId, String customerName, int customerType,
			String customerPhone, Long townId, String townName,
			String detailedAddress, int discountGroupId, String agencyFee,
			int settleType, String expMemberIds, String contactMsgs,
			String parceId, Long userId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("compId", String.valueOf(compId));
		params.put("customerName", customerName);
		params.put("customerType", String.valueOf(customerType));
		params.put("customerPhone", customerPhone);
		// townId is a boxed Long, so a null value becomes the text "null" through String.valueOf,
		// while a real id such as 3301L becomes "3301".
		params.put("townId", String.valueOf(townId));
		params.put("townName", townName);
		params.put("detailedAddress", detailedAddress);
		// The int fields customerType, discountGroupId and settleType can never be null and always
		// become plain digits, for example a settleType of 2 becomes "2".
		params.put("discountGroupId", String.valueOf(discountGroupId));
		params.put("agencyFee", agencyFee);
		params.put("settleType", String.valueOf(settleType));
		// expMemberIds and contactMsgs are passed as prepared strings; any packing of several
		// members or contacts into them is done by the caller before this call.
		params.put("expMemberIds", expMemberIds);
		params.put("contactMsgs", contactMsgs);
		params.put("parceId", parceId);
		// userId is also a boxed Long, so a null one is sent as "null"; parceId and userId appear
		// only in the insert, not in updateCustomer.
		params.put("userId", String.valueOf(userId));
		

		client.post(baseUrl + "customerInfo/insertCustomer",
				params, responseHandler);
	}

	/***
	 * 更新客户信息
	 * 
	 * @param responseHandler
	 * @param customerId
	 * @param compId
	 * @param customerName
	 * @param customerType
	 * @param customerPhone
	 * @param townId
	 * @param townName
	 * @param detailedAddress
	 * @param discountGroupId
	 * @param agencyFee
	 * @param settleType
	 * @param expMemberIds
	 * @param contactMsgs
	 */
	public static void updateCustomer(AsyncResponseHandler responseHandler,
			long customerId, long compId, String customerName,
			int customerType, String customerPhone, Long townId,
			String townName, String detailedAddress, int discountGroupId,
			String agencyFee, int settleType, String expMemberIds,
			String contactMsgs) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// The update sends the same keys as insertCustomer plus customerId, and without parceId
		// and userId; because every field is a required parameter, an edit always resends the
		// whole record.
		params.put("customerId", String.valueOf(customerId));
		params.put("compId", String.valueOf(compId));
		params.put("customerName", customerName);
		params.put("customerType", String.valueOf(customerType));
		params.put("customerPhone", customerPhone);
		params.put("townId", String.valueOf(townId));
		params.put("townName", townName);
		params.put("detailedAddress", detailedAddress);
		params.put("discountGroupId", String.valueOf(discountGroupId));
		params.put("agencyFee", agencyFee);
		params.put("settleType", String.valueOf(settleType));
		params.put("expMemberIds", expMemberIds);
		params.put("contactMsgs", contactMsgs);

		client.post(baseUrl + "customerInfo/updateCustomer",
				params, responseHandler);
	}

	/***
	 * 删除客户
	 * 
	 * @param responseHandler
	 * @param compId
	 * @param customerId
	 */
	public static void deleteCustomer(AsyncResponseHandler responseHandler,
			long compId, long customerId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Deletion is addressed by the compId and customerId pair, both longs converted to digits.
		params.put("compId", String.valueOf(compId));
		params.put("customerId", String.valueOf(customerId));

		client.post(baseUrl + "customerInfo/deleteCustomer",
				params, responseHandler);
	}

	/****
	 * 添加联系人给客户
	 * 
	 * @param responseHandler
	 * @param compId
	 * @param customerId
	 * @param contactsName
	 * @param contactsPhone
	 * @param memberId
	 */
	public static void addCustomerContact(AsyncResponseHandler responseHandler,
			long compId, String customerId, String contactsName,
			String contactsPhone, long memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// customerId is taken as a String here, while compId and memberId are longs converted with
		// String.valueOf, so callers hold the customer id as text for this call.
		params.put("compId", String.valueOf(compId));
		params.put("customerId", customerId);
		params.put("contactsName", contactsName);
		params.put("contactsPhone", contactsPhone);
		params.put("memberId", String.valueOf(memberId));

		client.post(baseUrl + "customerInfo/addContacts",
				params, responseHandler);
	}

	/***
	 * 更新客户联系人
	 * 
	 * @param responseHandler
	 * @param compId
	 * @param contactId
	 * @param contactsName
	 * @param contactsPhone
	 */
	public static void updateCustomerContact(
			AsyncResponseHandler responseHandler, long compId, long contactId,
			String contactsName, String contactsPhone) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("compId", String.valueOf(compId));
		// The contact is named by contactId, not by customerId, so renaming a contact does not
		// need the owning customer.
		params.put("contactId", String.valueOf(contactId));
		params.put("contactsName", contactsName);
		params.put("contactsPhone", contactsPhone);

		client.post(baseUrl + "customerInfo/updateContacts",
				params, responseHandler);
	}

	/**
	 * 查询客户联系人信息
	 * 
	 * @param responseHandler
	 * @param compId
	 */
	public static void queryCustomerContacts(
			AsyncResponseHandler responseHandler, long compId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Only compId is sent, so the request covers every contact under that company rather than
		// one customer.
		params.put("compId", String.valueOf(compId));

		client.post(baseUrl +
				"customerInfo/queryContactsJDW", params,
				responseHandler);
	}

	/***
	 * 查询客户关联的联系人个数
	 * 
	 * @param responseHandler
	 * @param compId
	 * @param customerId
	 */
	public static void getCustomerContactCount(
			AsyncResponseHandler responseHandler, long compId, String customerId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("compId", String.valueOf(compId));
		// customerId is a String here, as in addCustomerContact, unlike deleteCustomer, which
		// takes it as a long.
		params.put("customerId", customerId);

		client.post(baseUrl + "customerInfo/getContactsCount",
				params, responseHandler);
	}

	/***
	 * 删除客户联系人信息
	 * 
	 * @param responseHandler
	 * @param compId
	 * @param contactId
	 */
	public static void deleteCustomerContact(
			AsyncResponseHandler responseHandler, long compId, long contactId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("compId", String.valueOf(compId));
		// Deletion is addressed by compId and contactId; the owning customer is not sent.
		params.put("contactId", String.valueOf(contactId));

		client.post(baseUrl + "customerInfo/deleteContacts",
				params, responseHandler);
	}

	/**
	 * 查询联系人列表
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param groupId
	 */
	public static void getMemberContactList(
			AsyncResponseHandler responseHandler, long memberId, String groupId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// memberId is converted from a long while groupId is passed as text; renameContactGroup
		// takes its groupId as a long, so callers hold the same id in two types.
		params.put("memberId", String.valueOf(memberId));
		params.put("groupId", groupId);

		client.post(baseUrl
				+ "expParGateway/getMemberContactList",
				params, responseHandler);
	}

	/*
	 * 新增联系人分组
	 */
	public static void addContactGroup(AsyncResponseHandler responseHandler,
			long memberId, String groupName) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", String.valueOf(memberId));
		// Only the owner's memberId and the new name are sent; no group id exists yet when a group
		// is added.
		params.put("groupName", groupName);

		client.post(baseUrl +
				"expParGateway/addGroupTag", params,
				responseHandler);
	}

	/*
	 * 重命名联系人分组名称
	 */
	public static void renameContactGroup(AsyncResponseHandler responseHandler,
			long memberId, long groupId, String newGroupName) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", String.valueOf(memberId));
		// Renaming sends the member, the group id converted from a long, and the new name under
		// the key newGroupName.
		params.put("groupId", String.valueOf(groupId));
		params.put("newGroupName", newGroupName);

		client.post(baseUrl
				+ "expParGateway/updateMemberGroupName", params,
				responseHandler);
	}

	/**
	 * 删除联系人分组
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param tagId
	 */
	public static void deleteContactGroup(
			AsyncResponseHandler responseHandler, long memberId, String tagId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", String.valueOf(memberId));
		// The group id goes under the key tagId here, whereas the list and rename calls send it as
		// groupId.
		params.put("tagId", tagId);

		client.post(baseUrl
				+ "expParGateway/deleteContactGroup", params,
				responseHandler);
	}

	/**
	 * 进入到客户编辑的查询客户接口
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param contactId
	 */
	public static void getContactDetail(AsyncResponseHandler responseHandler,
			long memberId, String contactId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", String.valueOf(memberId));
		// contactId is passed as text and memberId converted from a long, the same pair
		// updateContactInfo sends when saving.
		params.put("contactId", contactId);

		client.post(baseUrl + "expParGateway/getContactMsg",
				params, responseHandler);
	}

	/**
	 * 进行客户信息保存接口
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param contactId
	 * @param msg
	 */
	public static void updateContactInfo(AsyncResponseHandler responseHandler,
			long memberId, String contactId, String msg) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", String.valueOf(memberId));
		params.put("contactId", contactId);
		// msg carries all edited fields as one caller-built string, which this method sends
		// without parsing or checking.
		params.put("msg", msg);

		client.post(baseUrl
				+ "expParGateway/updateContactInfo", params,
				responseHandler);
	}

	/**
	 * 发送验证码
	 * 
	 * @param responseHandler
	 * @param mobile
	 */
	public static void sendLoginSmsCode(AsyncResponseHandler responseHandler,
			String mobile) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// The key is mobile, not phone as in the registration calls; verifyLoginSmsCode sends the
		// same mobile key with the code.
		params.put("mobile", mobile);

		client.post(baseUrl + "personal/sendSmsLogin",
				params, responseHandler);
	}

	/**
	 * 通过经纬度解析地址
	 * 
	 * @param responseHandler
	 * @param lat
	 * @param lng
	 */
	public static void parseAddressByCoordinate(
			AsyncResponseHandler responseHandler, String lat, String lng) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Posts to the same expParGateway/parseAddrNew endpoint as parseAddressByLatLng; this
		// variant takes ready-made strings, so the caller decides the number format instead of
		// String.valueOf.
		params.put("lat", lat);
		params.put("lng", lng);

		client.post(baseUrl
				+ "expParGateway/parseAddrNew", params, responseHandler);
	}

	/**
	 * 校验验证码是否正确
	 * 
	 * @param responseHandler
	 * @param mobile
	 * @param smsCode
	 * @param deviceType
	 */
	public static void verifyLoginSmsCode(AsyncResponseHandler responseHandler,
			String mobile, String smsCode, String deviceType) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("smsCode", smsCode);
		// Besides the mobile and code, deviceType is included, unlike the registration check,
		// which sends type instead.
		params.put("deviceType", deviceType);

		client.post(baseUrl
				+ "personal/validSmsLogin", params, responseHandler);
	}

	/***
	 * 提交用户反馈
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param mobile
	 * @param opinions
	 */
	public static void submitFeedback(AsyncResponseHandler responseHandler,
			String memberId, String mobile, String opinions) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("mobile", mobile);
		// opinions is the free-text feedback, sent as given with no length limit applied in this
		// method.
		params.put("opinions", opinions);

		client.post(baseUrl + "personal/feedback",
				params, responseHandler);
	}

	/**
	 * 上传头像
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param myfiles
	 */
	public static void uploadMemberPicture(
			AsyncResponseHandler responseHandler, String memberId,
			ByteArrayInputStream myfiles) {
		HttpClient client = new HttpClient();
		// setTimeout(5000) applies to this client only; methods that skip it run with whatever
		// default HttpClient has.
		client.setTimeout(5000);

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		// The parameter is a ByteArrayInputStream rather than any InputStream, so the picture is
		// already fully in memory before this call is made.
		params.put("myfiles", myfiles);

		client.post(baseUrl
				+ "personal/uploadPicMember", params, responseHandler);
	}

	/**
	 * 修改用户名
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param realName
	 */
	public static void updateMemberInfo(AsyncResponseHandler responseHandler,
			String memberId, String realName) {
		HttpClient client = new HttpClient();
		client.setTimeout(5000);

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		// Only realName can be changed through this call; the timeout of 5000 is set on its client
		// as above.
		params.put("realName", realName);

		client.post(baseUrl + "personal/editMemberInfo",
				params, responseHandler);
	}

	/**
	 * 查询个人信息
	 * 
	 * @param responseHandler
	 * @param memberId
	 */
	public static void queryMemberInfo(AsyncResponseHandler responseHandler,
			String memberId) {
		HttpClient client = new HttpClient();
		client.setTimeout(5000); // 设置超时时间

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);

		client.post(baseUrl
				+ "personal/queryMemberInfo", params, responseHandler);
	}

	/**
	 * 查询地址簿列表
	 * 
	 * @param responseHandler
	 * @param memberId
	 */
	public static void getAddressInfo(AsyncResponseHandler responseHandler,
			String memberId) {
		HttpClient client = new HttpClient();
		client.setTimeout(5000); // 设置超时时间

		RequestParams params = new RequestParams();
		// Same single memberId form as queryMemberInfo, sent to the address-book list endpoint
		// with the same 5000 timeout.
		params.put("memberId", memberId);

		client.post(baseUrl
				+ "address/getAddressInfo", params, responseHandler);
	}

	/**
	 * 获取默认地址
	 * 
	 * @param responseHandler
	 * @param memberId
	 */
	public static void getDefaultAddress(AsyncResponseHandler responseHandler,
			String memberId) {
		// Unlike the other address-book calls around it, this one never calls setTimeout, so it
		// runs with the client default.
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);

		client.post(baseUrl
				+ "address/queryDefaultAddress", params,
				responseHandler);
	}

	/**
	 * 添加地址
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param addresseeName
	 * @param addresseePhone
	 * @param addresseeAddress
	 * @param addresseeTownId
	 * @param addresseeTownName
	 * @param longitude
	 * @param latitude
	 */
	public static void addAddress(AsyncResponseHandler responseHandler,
			String memberId, String addresseeName, String addresseePhone,
			String addresseeAddress, String addresseeTownId,
			String addresseeTownName, String longitude, String latitude) {
		HttpClient client = new HttpClient();
		client.setTimeout(5000); // 设置超时时间

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("addresseeName", addresseeName);
		params.put("addresseePhone", addresseePhone);
		params.put("addresseeAddress", addresseeAddress);
		params.put("addresseeTownId", addresseeTownId);
		params.put("addresseeTownName", addresseeTownName);
		// The coordinates go under longitude and latitude in full here, whereas
		// saveCoordinateAndToken and updateMemberAddress use lat and lng.
		params.put("longitude", longitude);
		params.put("latitude", latitude);

		client.post(baseUrl
				+ "address/addAddressInfo", params, responseHandler);
	}

	/**
	 * 编辑地址
	 * 
	 * @param responseHandler
	 * @param addressId
	 * @param memberId
	 * @param addresseeName
	 * @param addresseePhone
	 * @param addresseeAddress
	 * @param addresseeTownId
	 * @param addresseeTownName
	 * @param longitude
	 * @param latitude
	 * @param defaultMark
	 */
	public static void updateAddress(AsyncResponseHandler responseHandler,
			String addressId, String memberId, String addresseeName,
			String addresseePhone, String addresseeAddress,
			String addresseeTownId, String addresseeTownName,
			String longitude, String latitude, String defaultMark) {
		HttpClient client = new HttpClient();
		client.setTimeout(5000); // 设置超时时间

		RequestParams params = new RequestParams();
		// addressId names the record and defaultMark is the only field addAddress lacks; all other
		// address fields are resent on every edit.
		params.put("addressId", addressId);
		params.put("memberId", memberId);
		params.put("addresseeName", addresseeName);
		params.put("addresseePhone", addresseePhone);
		params.put("addresseeAddress", addresseeAddress);
		params.put("addresseeTownId", addresseeTownId);
		params.put("addresseeTownName", addresseeTownName);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("defaultMark", defaultMark);

		client.post(baseUrl
				+ "address/editAddressInfo", params, responseHandler);
	}

	/**
	 * 删除地址
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param addressId
	 */
	public static void deleteAddress(AsyncResponseHandler responseHandler,
			String memberId, String addressId) {
		HttpClient client = new HttpClient();
		client.setTimeout(5000); // 设置超时时间

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		// Deletion is addressed by both memberId and addressId, so both must belong together for
		// the request to name one record.
		params.put("addressId", addressId);

		client.post(baseUrl
				+ "address/deleteAddressInfo", params, responseHandler);
	}

	/**
	 * 查询购物车
	 * 
	 * @param responseHandler
	 * @param memberId
	 */
	public static void getShoppingCart(AsyncResponseHandler responseHandler,
			String memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Only memberId is sent, so the whole cart for that member is requested at once.
		params.put("memberId", memberId);

		client.post(baseUrl +
				"shoppingCartInfo/queryShoppingCartInfo", params,
				responseHandler);
	}

	/**
	 * 新增购物车
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param productId
	 * @param productNum
	 * @param shopId
	 */
	public static void addToShoppingCart(AsyncResponseHandler responseHandler,
			String memberId, String productId, String productNum, String shopId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("productId", productId);
		// productNum is a caller string, so the quantity is sent as text exactly as written, for
		// example "3".
		params.put("productNum", productNum);
		params.put("shopId", shopId);

		client.post(baseUrl
				+ "shoppingCartInfo/addShoppingCartInfo", params,
				responseHandler);
	}

	/**
	 * 删除购物车
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param jsonData
	 * @note 购物车中删除商品 格式：JSON串
	 *       [{shopId:003,productId="1,2",productNum="1,2"},{shopId
	 *       :007,productId="1,3",productNum="1,3"}]
	 */
	public static void removeFromShoppingCart(
			AsyncResponseHandler responseHandler, String memberId,
			String jsonData) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		// jsonData is sent as one string in the shape shown in the note above; this method neither
		// builds nor checks that JSON.
		params.put("jsonData", jsonData);

		client.post(baseUrl
				+ "shoppingCartInfo/deleteShoppingCartInfo", params,
				responseHandler);
	}

	/**
	 * 查询收藏夹
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param itemId
	 * @param parentCid
	 * @param currentPage
	 * @param pageSize
	 */
	public static void queryCollectedItems(AsyncResponseHandler responseHandler,
			String memberId, String itemId, String parentCid,
			String currentPage, String pageSize) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("itemId", itemId);
		params.put("parentCid", parentCid);
		// Paging values are caller strings, so a caller passes "1" and "20" as text rather than
		// numbers.
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);

		client.post(baseUrl +
				"shopProductInfo/queryItemListConllection", params,
				responseHandler);
	}

	/**
	 * 查询所有订单
	 * 
	 * @param responseHandler
	 * @param memberId
	 */
	public static void getAllTrades(AsyncResponseHandler responseHandler,
			String memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		// Paging is fixed at page "1" with size "100", so only the first 100 orders are requested;
		// with 150 orders the remaining 50 cannot be asked for through this method.
		params.put("currentPage", "1");
		params.put("pageSize", "100");

		client.post(baseUrl + "tradeInfoController/getTradeInfoAll",
				params, responseHandler);
	}

	/**
	 * 查询待发货
	 * 
	 * @param responseHandler
	 * @param memberId
	 */
	public static void getUnsentTrades(AsyncResponseHandler responseHandler,
			String memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		// Same fixed first page of 100 as getAllTrades, sent to the unsent-orders endpoint.
		params.put("currentPage", "1");
		params.put("pageSize", "100");

		client.post(baseUrl
				+ "tradeInfoController/getTradeInfoUnSend", params,
				responseHandler);
	}

	/**
	 * 查询待收货
	 * 
	 * @param responseHandler
	 * @param memberId
	 */
	public static void getSentTrades(AsyncResponseHandler responseHandler,
			String memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		// The same fixed paging again; only the endpoint path separates this list from the other
		// order lists.
		params.put("currentPage", "1");
		params.put("pageSize", "100");

		client.post(baseUrl + "tradeInfoController/getTradeInfoSend",
				params, responseHandler);
	}

	/**
	 * 查询已完成
	 * 
	 * @param responseHandler
	 * @param memberId
	 */
	public static void getFinishedTrades(AsyncResponseHandler responseHandler,
			String memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		// Fixed paging as above, so at most the first page of finished orders is requested.
		params.put("currentPage", "1");
		params.put("pageSize", "100");

		client.post(baseUrl + "tradeInfoController/getTradeInfoFinish",
				params, responseHandler);
	}

	/**
	 * 确认收货
	 * 
	 * @param responseHandler
	 * @param tradeId
	 */
	public static void confirmReceipt(AsyncResponseHandler responseHandler,
			String tradeId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Only tradeId identifies the order; no memberId is sent, unlike queryTradeDetail.
		params.put("tradeId", tradeId);

		client.post(baseUrl
				+ "tradeInfoController/confirmReceipt", params,
				responseHandler);
	}

	/**
	 * 删除订单
	 * 
	 * @param responseHandler
	 * @param tradeId
	 */
	public static void deleteTrade(AsyncResponseHandler responseHandler,
			String tradeId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// As with confirmReceipt, the order is named by tradeId alone.
		params.put("tradeId", tradeId);

		client.post(baseUrl
				+ "tradeInfoController/deleteTrade", params,
				responseHandler);
	}

	/**
	 * 取消订单
	 * 
	 * @param responseHandler
	 * @param tradeId
	 * @param refuseReason
	 */
	public static void cancelTrade(AsyncResponseHandler responseHandler,
			String tradeId, String refuseReason) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("tradeId", tradeId);
		// refuseReason is free text sent beside tradeId without any check here.
		params.put("refuseReason", refuseReason);

		client.post(baseUrl
				+ "tradeInfoController/cancelTrade", params,
				responseHandler);
	}

	/**
	 * 查询订单详情
	 * 
	 * @param responseHandler
	 * @param tradeId
	 * @param memberId
	 */
	public static void queryTradeDetail(AsyncResponseHandler responseHandler,
			String tradeId, String memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("tradeId", tradeId);
		// The detail request pairs the order id with memberId, unlike the confirm, cancel and
		// delete calls.
		params.put("memberId", memberId);

		client.post(baseUrl + "tradeInfoController/queryTradeDetailInfo",
				params, responseHandler);
	}

	/**
	 * 发送询单/购买
	 * 
	 * @param responseHandler
	 * @param jsonProductItemInfo
	 * @param shopId
	 * @param productAmount
	 * @param productNum
	 * @param addresseePhone
	 * @param addresseeName
	 * @param memberId
	 * @param goodsIds
	 * @param addresseeTownId
	 * @param addresseeTownName
	 * @param addresseeAddress
	 * @param longitude
	 * @param latitude
	 * @param deliveryTime
	 * @param paymentType
	 * @param buyerMessage
	 * @param inquiryType
	 */
	public static void sendInquiry(AsyncResponseHandler responseHandler,
			String jsonProductItemInfo, String shopId, String productAmount,
			String productNum, String addresseePhone, String addresseeName,
			String memberId, String goodsIds, String addresseeTownId,
			String addresseeTownName, String addresseeAddress,
			String longitude, String latitude, String deliveryTime,
			String paymentType, String buyerMessage, String inquiryType) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Seventeen caller values go in as text, including jsonProductItemInfo, which arrives as a
		// prebuilt string and is not parsed here.
		params.put("jsonProductItemInfo", jsonProductItemInfo);
		params.put("shopId", shopId);
		params.put("productAmount", productAmount);
		params.put("productNum", productNum);
		params.put("addresseePhone", addresseePhone);
		params.put("addresseeName", addresseeName);
		params.put("memberId", memberId);
		params.put("goodsIds", goodsIds);
		params.put("addresseeTownId", addresseeTownId);
		params.put("addresseeTownName", addresseeTownName);
		params.put("addresseeAddress", addresseeAddress);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("deliveryTime", deliveryTime);
		params.put("paymentType", paymentType);
		params.put("buyerMessage", buyerMessage);
		// projectType is always the empty string and is not a parameter, so callers cannot set it;
		// chooseInquirySender sends the same fixed value.
		params.put("projectType", "");
		params.put("inquiryType", inquiryType);

		client.post(baseUrl
				+ "inquiryInfo/sendInquiryInfo", params,
				responseHandler);
	}

	/**
	 * 查询所有询单
	 * 
	 * @param responseHandler
	 * @param memberId
	 */
	public static void queryInquiriesByMember(
			AsyncResponseHandler responseHandler, String memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Only memberId is sent, so all of that member's inquiries are requested together.
		params.put("memberId", memberId);

		client.post(baseUrl
				+ "inquiryInfo/queryInquiryInfoByMemberId", params,
				responseHandler);
	}

	/**
	 * 查询询单详情
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param inquiryId
	 */
	public static void queryInquiryDetail(AsyncResponseHandler responseHandler,
			String memberId, String inquiryId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		// The detail is addressed by memberId and inquiryId together.
		params.put("inquiryId", inquiryId);

		client.post(baseUrl +
				"inquiryInfo/queryInquiryDetailInfoByInquiryId", params,
				responseHandler);
	}

	/**
	 * 删除询单
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param inquiryId
	 */
	public static void deleteInquiry(AsyncResponseHandler responseHandler,
			String memberId, String inquiryId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		// Deletion uses the same memberId and inquiryId pair as the detail query.
		params.put("inquiryId", inquiryId);

		client.post(baseUrl +
				"inquiryInfo/deleteInquiryInfo", params,
				responseHandler);
	}

	/**
	 * 查询商家报价
	 * 
	 * @param responseHandler
	 * @param shopId
	 * @param inquiryId
	 */
	public static void queryQuoteDetail(AsyncResponseHandler responseHandler,
			String shopId, String inquiryId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// The quote is located by the pair shopId and inquiryId; chooseInquirySender later sends
		// the same pair when a quote is chosen.
		params.put("shopId", shopId);
		params.put("inquiryId", inquiryId);

		client.post(baseUrl + "quote/queryQuoteDetail",
				params, responseHandler);
	}

	/**
	 * 查询店子
	 * 
	 * @param responseHandler
	 * @param shopId
	 * @param memberId
	 */
	public static void queryShopInfo(AsyncResponseHandler responseHandler,
			String shopId, String memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// memberId travels with shopId, so the request names both the shop and the viewing member.
		params.put("shopId", shopId);
		params.put("memberId", memberId);

		client.post(baseUrl + "shopInfo/queryShopInfo",
				params, responseHandler);
	}

	/**
	 * 选择报价
	 * 
	 * @param responseHandler
	 * @param shopId
	 * @param buyerMessage
	 * @param memberId
	 * @param inquiryId
	 */
	public static void chooseInquirySender(
			AsyncResponseHandler responseHandler, String shopId,
			String buyerMessage, String memberId, String inquiryId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		// projectType is fixed to the empty string here as in sendInquiry, so both inquiry calls
		// send the same value for it.
		params.put("projectType", "");
		params.put("buyerMessage", buyerMessage);
		params.put("memberId", memberId);
		params.put("inquiryId", inquiryId);

		client.post(baseUrl + "inquiryInfo/chooseSender",
				params, responseHandler);
	}

	/**
	 * 同步本地购物车
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param jsonData
	 */
	public static void syncLocalShoppingCart(
			AsyncResponseHandler responseHandler, String memberId,
			String jsonData) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Shares the memberId and jsonData keys with removeFromShoppingCart but posts to the
		// endpoint that adds locally stored cart items.
		params.put("memberId", memberId);
		params.put("jsonData", jsonData);

		client.post(baseUrl +
				"shoppingCartInfo/doAddShoppingCartInfoFromLocal", params,
				responseHandler);
	}

	/**
	 * 评论产品
	 * 
	 * @param responseHandler
	 */
	public static void gradeShopItem(AsyncResponseHandler responseHandler) {
		HttpClient client = new HttpClient();

		// An empty form is posted, so no item id or grade reaches the server through this method.
		RequestParams params = new RequestParams();

		client.post(baseUrl + "shopProductInfo/gradeItem",
				params, responseHandler);
	}

	/**
	 * 获取短地址
	 * 
	 * @param responseHandler
	 * @param memberSrc
	 * @param productType
	 * @param memberId
	 */
	public static void getShortUrl(AsyncResponseHandler responseHandler,
			String memberSrc, String productType, String memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberSrc", memberSrc);
		params.put("productType", productType);
		params.put("memberId", memberId);

		// One of the two calls that use promoBaseUrl instead of baseUrl.
		client.post(promoBaseUrl + "promo/getShortUrl",
				params, responseHandler);

	}

	/**
	 * 查询常购清单
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param itemId
	 * @param parentCid
	 * @param currentPage
	 * @param pageSize
	 * @param shopId
	 */
	public static void queryBusinessItems(AsyncResponseHandler responseHandler,
			String memberId, String itemId, String parentCid,
			String currentPage, String pageSize, String shopId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("itemId", itemId);
		params.put("parentCid", parentCid);
		params.put("currentPage", currentPage);
		params.put("pageSize", pageSize);
		params.put("shopId", shopId);
		// Same paging and item keys as queryCollectedItems plus shopId, sent to a different
		// endpoint; all paging values are strings prepared by the caller.
		client.post(baseUrl
				+ "shopProductRelation/queryItemListBusiness",
				params, responseHandler);
	}

	/**
	 * 确认商品是否下架
	 * 
	 * @param responseHandler
	 * @param productIds
	 * @param shopId
	 */
	public static void checkProductsOffShelf(
			AsyncResponseHandler responseHandler, String productIds,
			String shopId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// productIds is one string, so several products are checked in a single request against
		// one shopId.
		params.put("productIds", productIds);
		params.put("shopId", shopId);

		client.post(baseUrl
				+ "inquiryInfo/queryIsOffShelf", params,
				responseHandler);
	}

	/**
	 * 检查账户是否存在
	 * 
	 * @param responseHandler
	 * @param accountCard
	 */
	public static void checkAccountCardExists(
			AsyncResponseHandler responseHandler, String accountCard) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// First of the wallet calls posted to walletUrl; the wallet account is identified by
		// accountCard throughout this block.
		params.put("accountCard", accountCard);

		client.post(walletUrl
				+ "wallet/accountCardExist", params,
				responseHandler);
	}

	/**
	 * 获取开通钱包的短信验证码
	 * 
	 * @param responseHandler
	 * @param mobile
	 */
	public static void sendCreateAccountVerifyCode(
			AsyncResponseHandler responseHandler, String mobile) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// The form matches sendFindPasswordVerifyCode key for key; only the endpoint path tells
		// the two purposes apart.
		params.put("mobile", mobile);
		params.put("validTimes", "false"); // 默认是不校验次数

		client.post(walletUrl
				+ "wallet/sendVerifyCodeCreateAccount", params,
				responseHandler);
	}

	/**
	 * 获取找回密码的短信验证码
	 * 
	 * @param responseHandler
	 * @param mobile
	 */
	public static void sendFindPasswordVerifyCode(
			AsyncResponseHandler responseHandler, String mobile) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("validTimes", "false"); // 默认是不校验次数

		client.post(walletUrl
				+ "wallet/sendVerifyCodeFindPassword", params,
				responseHandler);
	}

	/**
	 * 校验开通钱包的验证码是否正确
	 * 
	 * @param responseHandler
	 * @param mobile
	 * @param verifyCode
	 */
	public static void verifyCreateAccountCode(
			AsyncResponseHandler responseHandler, String mobile,
			String verifyCode) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		// The code goes under verifyCode here, whereas the login and registration checks use
		// smsCode.
		params.put("verifyCode", verifyCode);

		client.post(walletUrl
				+ "wallet/validVerifyCodeCreateAccount", params,
				responseHandler);
	}

	/**
	 * 校验找回密码的验证码是否正确
	 * 
	 * @param responseHandler
	 * @param mobile
	 * @param verifyCode
	 */
	public static void verifyFindPasswordCode(
			AsyncResponseHandler responseHandler, String mobile,
			String verifyCode) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		// Same keys as verifyCreateAccountCode; only the endpoint differs.
		params.put("verifyCode", verifyCode);

		client.post(walletUrl
				+ "wallet/validVerifyCodeFindPassword", params,
				responseHandler);
	}

	/**
	 * 设置钱包密码
	 * 
	 * @param responseHandler
	 * @param accountCard
	 * @param password
	 */
	public static void setWalletPassword(
			AsyncResponseHandler responseHandler, String accountCard,
			String password) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("accountCard", accountCard);
		// The wallet password is put as given, with no hashing or encoding in this method.
		params.put("password", password);

		client.post(walletUrl
				+ "wallet/setWalletPassword", params, responseHandler);
	}

	/**
	 * 校验钱包密码
	 * 
	 * @param responseHandler
	 * @param accountCard
	 * @param password
	 */
	public static void validateWalletPassword(
			AsyncResponseHandler responseHandler, String accountCard,
			String password) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("accountCard", accountCard);
		// accountCard is sent twice, under accountCard and under memberId, the same doubling
		// getBalance uses, so both keys always carry equal values in this call.
		params.put("memberId", accountCard);
		params.put("password", password);

		client.post(walletUrl
				+ "wallet/validatePassword", params, responseHandler);
	}

	/**
	 * 检验是否存在银行账户和微信账户
	 * 
	 * @param responseHandler
	 * @param accountCard
	 * @param flag
	 */
	public static void hasBankOrWechatAccount(
			AsyncResponseHandler responseHandler, String accountCard, int flag) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("accountCard", accountCard);
		// flag goes in as an int directly instead of through String.valueOf, unlike the other
		// numeric values in this class.
		params.put("flag", flag);

		client.post(walletUrl
				+ "okdiAccountInfo/isHaveBankOrWechat",
				params, responseHandler);
	}

	/**
	 * 获取钱包余额和交易明细
	 * 
	 * @param responseHandler
	 * @param accountCard
	 *            同时作为memberId传递
	 * @param startTime
	 * @param endTime
	 */
	public static void getBalance(AsyncResponseHandler responseHandler,
			String accountCard, String startTime,
			String endTime) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// accountCard is sent under both memberId and accountCard, so the two keys are always
		// equal here.
		params.put("memberId", accountCard);
		params.put("accountCard", accountCard);
		// catId is put as the int 100001, while getWithdrawLimit and withdraw send the same number
		// as the string "100001".
		params.put("catId", 100001);
		params.put("startTime", startTime);
		params.put("endTime", endTime);

		client.post(walletUrl + "wallet/getBalance",
				params, responseHandler);
	}

	/**
	 * 检查钱包密码是否存在
	 * 
	 * @param responseHandler
	 * @param accountCard
	 */
	public static void checkWalletPasswordExists(
			AsyncResponseHandler responseHandler, String accountCard) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Only accountCard is sent to ask whether a wallet password exists.
		params.put("accountCard", accountCard);

		client.post(walletUrl
				+ "wallet/checkAccountPwdIsExist", params,
				responseHandler);
	}

	/**
	 * 添加绑定银行卡
	 * 
	 * @param responseHandler
	 * @param accountCard
	 * @param bankName
	 * @param memberName
	 * @param bankCard
	 * @param idNum
	 * @param memberPhone
	 * @param bankId
	 */
	public static void addBankCard(AsyncResponseHandler responseHandler,
			String accountCard, String bankName, String memberName,
			String bankCard, String idNum, String memberPhone, String bankId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("accountCart", accountCard);
		params.put("bankName", bankName);
		params.put("memberName", memberName);
		// bankCard, idNum and memberPhone are sent as given; this method does no masking or format
		// check on them.
		params.put("bankCard", bankCard);
		params.put("idNum", idNum);
		params.put("memberPhone", memberPhone);
		params.put("bankId", bankId);

		client.post(walletUrl
				+ "bankAccount/insertBankCark", params,
				responseHandler);
	}

	/**
	 * 获取账户流水
	 * 
	 * @param responseHandler
	 * @param accountCard
	 * @param startDate
	 * @param endDate
	 */
	public static void getCashTradeDetail(
			AsyncResponseHandler responseHandler, String accountCard,
			String startDate, String endDate) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("accountCard", accountCard);
		// The range keys are startDate and endDate here, whereas getBalance and getWithdrawLimit
		// use startTime and endTime.
		params.put("startDate", startDate);
		params.put("endDate", endDate);

		client.post(walletUrl + "wallet/cashTradeDetail",
				params, responseHandler);
	}

	/**
	 * 获取银行名称列表
	 * 
	 * @param responseHandler
	 */
	public static void getBankList(AsyncResponseHandler responseHandler) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// cardType is always "deposit" and is not a parameter, so callers cannot ask for any other
		// card type through this method.
		params.put("cardType", "deposit");

		client.post(walletUrl
				+ "wallet/getBankInfoList", params,
				responseHandler);
	}

	/**
	 * 查找银行账户
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param accountCard
	 */
	public static void findBankCard(AsyncResponseHandler responseHandler,
			String memberId, String accountCard) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Both memberId and accountCard are sent as separate caller values here, not copied from
		// one another as in getBalance.
		params.put("memberId", memberId);
		params.put("accountCard", accountCard);

		client.post(walletUrl
				+ "wallet/findBankCard", params, responseHandler);
	}

	/**
	 * 删除绑定银行卡
	 * 
	 * @param responseHandler
	 * @param accountCard
	 * @param id
	 */
	public static void deleteBankCard(AsyncResponseHandler responseHandler,
			String accountCard, String id) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("accountCard", accountCard);
		// The card to remove is named by id, a string, together with accountCard.
		params.put("id", id);

		client.post(walletUrl
				+ "bankAccount/deleteBankCark", params,
				responseHandler);
	}

	/**
	 * 提现额度查询
	 * 
	 * @param responseHandler
	 * @param accountCard
	 * @param memberId
	 * @param startTime
	 * @param endTime
	 */
	public static void getWithdrawLimit(
			AsyncResponseHandler responseHandler, String accountCard,
			String memberId, String startTime, String endTime) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("accountCard", accountCard);
		params.put("memberId", memberId);
		// The fixed catId "100001" is sent as a string here, matching withdraw.
		params.put("catId", "100001");
		params.put("startTime", startTime);
		params.put("endTime", endTime);

		client.post(walletUrl
				+ "wallet/getWithdrawLimit", params,
				responseHandler);
	}

	/**
	 * 提现订单
	 * 
	 * @param responseHandler
	 * @param accountCard
	 * @param bankId
	 * @param memberId
	 * @param money
	 * @param bankName
	 * @param cardNo
	 */
	public static void withdraw(AsyncResponseHandler responseHandler,
			String accountCard, String bankId, String memberId, String money,
			String bankName, String cardNo) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("accountCard", accountCard);
		params.put("bankId", bankId);
		params.put("memberId", memberId);
		// money is a caller-formatted string, so an amount like "12.50" reaches the server exactly
		// as written, with no rounding or parsing here.
		params.put("money", money);
		params.put("catId", "100001");
		params.put("bankName", bankName);
		params.put("cardNo", cardNo);

		client.post(walletUrl + "wallet/withdraw",
				params, responseHandler);
	}

	/**
	 * 绑定消息系统客户端
	 * 
	 * @param responseHandler
	 * @param channelNo
	 * @param channelId
	 * @param deviceType
	 * @param deviceToken
	 * @param version
	 */
	public static void bindMsgClient(AsyncResponseHandler responseHandler,
			String channelNo, String channelId, String deviceType,
			String deviceToken, String version) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Five device and channel keys are sent as given; closeMsgClient later names the binding
		// with channelNo, channelId, deviceType and a clientId.
		params.put("channelNo", channelNo);
		params.put("channelId", channelId);
		params.put("deviceType", deviceType);
		params.put("deviceToken", deviceToken);
		params.put("version", version);

		client.post(baseUrl
				+ "msgGateway/bindClient", params, responseHandler);
	}

	/**
	 * 关闭消息系统客户端
	 * 
	 * @param responseHandler
	 * @param channelNo
	 * @param channelId
	 * @param deviceType
	 * @param clientId
	 */
	public static void closeMsgClient(AsyncResponseHandler responseHandler,
			String channelNo, String channelId, String deviceType,
			String clientId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("channelNo", channelNo);
		params.put("channelId", channelId);
		params.put("deviceType", deviceType);
		params.put("clientId", clientId);
		// _type is fixed to "json" here, while getCurrentVersion takes it from the caller.
		params.put("_type", "json");

		client.post(baseUrl
				+ "msgGateway/closeBindClient", params, responseHandler);
	}

	/**
	 * 快递公司投诉发件员
	 * 
	 * @param responseHandler
	 * @param complainType
	 * @param compId
	 * @param memberId
	 * @param reason
	 * @param reasonType
	 * @param complainUserId
	 * @param complainUser
	 * @param tel
	 */
	public static void submitDeliveryComplaint(
			AsyncResponseHandler responseHandler, int complainType,
			long compId, String memberId, String reason, String reasonType,
			long complainUserId, String complainUser, String tel) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// complainType is an int and compId and complainUserId are longs, each turned into digits;
		// the remaining values are caller strings.
		params.put("complainType", String.valueOf(complainType));
		params.put("compId", String.valueOf(compId));
		params.put("memberId", memberId);
		params.put("reason", reason);
		params.put("reasonType", reasonType);
		params.put("complainUserId", String.valueOf(complainUserId));
		params.put("complainUser", complainUser);
		params.put("tel", tel);
		client.post(baseUrl +
				"expGateway/deliCompComplain", params,
				responseHandler);
	}

	/**
	 * 按快递员各种状态
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param taskStatus
	 * @param taskType
	 */
	public static void getTakesByStatus(AsyncResponseHandler responseHandler,
			long memberId, short taskStatus, short taskType) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("memberId", String.valueOf(memberId));
		// taskStatus and taskType are shorts; String.valueOf widens them to int, so (short) 3
		// becomes "3".
		params.put("taskStatus", String.valueOf(taskStatus));
		params.put("taskType", String.valueOf(taskType));

		client.post(baseUrl
				+ "expGateway/getTakesByStatus", params,
				responseHandler);
	}

	/**
	 * 根据任务ID取得任务详情接口
	 * 
	 * @param responseHandler
	 * @param id
	 */
	public static void getTaskDetail(AsyncResponseHandler responseHandler,
			long id) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// The task id goes under the key id here, whereas getBroadcastTaskDetail sends its task id
		// under taskId.
		params.put("id", String.valueOf(id));

		client.post(baseUrl
				+ "expGateway/queryTaskDetail", params,
				responseHandler);
	}

	/**
	 * 修改某个任务联系人方式
	 * 
	 * @param responseHandler
	 * @param taskId
	 * @param contactName
	 * @param contactMobile
	 * @param contactAddressId
	 * @param contactAddress
	 * @param customerId
	 */
	public static void updateTaskContacts(
			AsyncResponseHandler responseHandler, long taskId,
			String contactName, String contactMobile, long contactAddressId,
			String contactAddress, String customerId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("taskId", String.valueOf(taskId));
		params.put("contactName", contactName);
		params.put("contactMobile", contactMobile);
		// contactTel is always sent empty; only contactMobile carries a number in this call.
		params.put("contactTel", "");
		params.put("contactAddressId", String.valueOf(contactAddressId));
		params.put("contactAddress", contactAddress);
		params.put("customerId", customerId);

		client.post(baseUrl + "expGateway/updateContacts",
				params, responseHandler);
	}

	/**
	 * 转另外一个人处理接口
	 * 
	 * @param responseHandler
	 * @param id
	 * @param fromMemberId
	 * @param toMemberId
	 */
	public static void transferTaskToMember(
			AsyncResponseHandler responseHandler, long id, long fromMemberId,
			long toMemberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// Three longs name the task and the two members, each converted to digits.
		params.put("id", String.valueOf(id));
		params.put("fromMemberId", String.valueOf(fromMemberId));
		params.put("toMemberId", String.valueOf(toMemberId));

		client.post(baseUrl + "expGateway/memberToMember",
				params, responseHandler);
	}

	/**
	 * 转调度接口
	 * 
	 * @param responseHandler
	 * @param taskId
	 * @param memberId
	 * @param taskTransmitCause
	 * @param disposalDesc
	 * @param expFlag
	 */
	public static void cancelTaskMember(AsyncResponseHandler responseHandler,
			long taskId, long memberId, String taskTransmitCause,
			String disposalDesc, String expFlag) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("taskId", String.valueOf(taskId));
		params.put("memberId", String.valueOf(memberId));
		params.put("taskTransmitCause", taskTransmitCause);
		params.put("disposalDesc", disposalDesc);
		// expFlag is already a String, so String.valueOf returns a non-null value unchanged and
		// turns null into the text "null".
		params.put("expFlag", String.valueOf(expFlag));

		client.post(baseUrl + "expGateway/cancelMember",
				params, responseHandler);
	}

	/**
	 * 完成接单任务(或异常任务)
	 * 
	 * @param responseHandler
	 * @param taskId
	 * @param memberId
	 * @param parcelIds
	 * @param totalCodAmount
	 * @param totalFreight
	 * @param type
	 */
	public static void sendFinishTask(AsyncResponseHandler responseHandler,
			long taskId, long memberId, String parcelIds,
			String totalCodAmount, String totalFreight, int type) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("taskId", String.valueOf(taskId));
		params.put("memberId", String.valueOf(memberId));
		params.put("parcelIds", parcelIds);
		params.put("totalCodAmount", totalCodAmount);
		params.put("totalFreight", totalFreight);
		// type is an int converted to digits; parcelIds, totalCodAmount and totalFreight are
		// caller strings sent unchanged.
		params.put("type", String.valueOf(type));

		client.post(baseUrl +
				"expGateway/sendFinishTask", params,
				responseHandler);
	}

	/**
	 * 查询发件员列表
	 * 
	 * @param responseHandler
	 * @param compId
	 * @param logMemberId
	 */
	public static void getStationMembers(
			AsyncResponseHandler responseHandler, long compId, long logMemberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// Both ids are longs converted to digits before being put.
		params.put("compId", String.valueOf(compId));
		params.put("logMemberId", String.valueOf(logMemberId));

		client.post(baseUrl
				+ "expGateway/getStationMember", params,
				responseHandler);
	}

	/**
	 * 删除成员信息
	 * 
	 * @param responseHandler
	 * @param memberId
	 * @param compId
	 * @param memberName
	 * @param memberPhone
	 * @param userId
	 */
	public static void deleteMember(AsyncResponseHandler responseHandler,
			String memberId, String compId, String memberName,
			String memberPhone, String userId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// All five values are strings, so ids arrive here already converted by the caller.
		params.put("memberId", memberId);
		params.put("compId", compId);
		params.put("memberName", memberName);
		params.put("memberPhone", memberPhone);
		params.put("userId", userId);

		client.post(baseUrl
				+ "expGateway/deleteMemberInfo", params,
				responseHandler);
	}

	/**
	 * 检验手机号是否已经绑定网点
	 * 
	 * @param responseHandler
	 * @param associatedNumber
	 * @param compId
	 */
	public static void checkTelephoneBound(
			AsyncResponseHandler responseHandler, String associatedNumber,
			String compId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// Uses the same associatedNumber and compId keys that addMember sends.
		params.put("associatedNumber", associatedNumber);
		params.put("compId", compId);

		client.post(baseUrl + "expGateway/checkTel",
				params, responseHandler);
	}

	/**
	 * 关联快递员
	 * 
	 * @param responseHandler
	 * @param userId
	 * @param compId
	 * @param memberName
	 * @param associatedNumber
	 */
	public static void addMember(AsyncResponseHandler responseHandler,
			String userId, String compId, String memberName,
			String associatedNumber) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("userId", userId);
		params.put("compId", compId);
		params.put("memberName", memberName);
		params.put("associatedNumber", associatedNumber);
		// roleId and memberSource are fixed by this method to "0" rather than passed in, so every
		// member added through it gets the same two values.
		params.put("roleId", "0");
		params.put("memberSource", "0");

		client.post(baseUrl
				+ "expGateway/addMemberInfo", params,
				responseHandler);
	}

	/**
	 * 通过经纬度查询快递员地址
	 * 
	 * @param responseHandler
	 * @param lat
	 * @param lng
	 */
	public static void parseAddressByLatLng(
			AsyncResponseHandler responseHandler, double lat, double lng) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		// String.valueOf on a double uses Java's double formatting, so 30.5 becomes "30.5" but a
		// value below 0.001 such as 0.0001 becomes "1.0E-4"; the string variant
		// parseAddressByCoordinate lets the caller avoid that.
		params.put("lat", String.valueOf(lat));
		params.put("lng", String.valueOf(lng));

		client.post(
				baseUrl
						+ "expParGateway/parseAddrNew",
				params, responseHandler);
	}

	/**
	 * 更新快递员经纬度和地址
	 * 
	 * @param responseHandler
	 * @param lat
	 * @param lng
	 * @param memberId
	 */
	public static void updateMemberAddress(
			AsyncResponseHandler responseHandler, double lat, double lng,
			long memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// The coordinates are formatted the same way as in parseAddressByLatLng, with memberId
		// converted from a long.
		params.put("lat", String.valueOf(lat));
		params.put("lng", String.valueOf(lng));
		params.put("memberId", String.valueOf(memberId));

		client.post(baseUrl
				+ "expGateway/updateAddrByMember", params,
				responseHandler);
	}

	/**
	 * 保存在线快递员
	 * 
	 * @param responseHandler
	 * @param netId
	 * @param netName
	 * @param compId
	 * @param compName
	 * @param memberId
	 * @param memberName
	 * @param memberMobile
	 * @param lat
	 * @param lng
	 * @param memo
	 */
	public static void saveOnlineMember(AsyncResponseHandler responseHandler,
			String netId, String netName, String compId, String compName,
			String memberId, String memberName, String memberMobile,
			double lat, double lng, String memo) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("netId", netId);
		params.put("netName", netName);
		params.put("compId", compId);
		params.put("compName", compName);
		params.put("memberId", memberId);
		params.put("memberName", memberName);
		params.put("memberMobile", memberMobile);
		// lat and lng are doubles formatted by String.valueOf; every other field is a caller
		// string.
		params.put("lat", String.valueOf(lat));
		params.put("lng", String.valueOf(lng));
		params.put("memo", memo);

		client.post(baseUrl +
				"expGateway/saveOnLineMember", params,
				responseHandler);
	}

	/**
	 * 获取发生人员的订单详情
	 * @param responseHandler
	 * @param wayBillNum
	 * @param netId
	 */
	public static void findParcelDetail(AsyncResponseHandler responseHandler, String wayBillNum, long netId)
	{
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		
		params.put("wayBillNum", wayBillNum);
		// netId is a long converted to digits; wayBillNum is sent as given.
		params.put("netId", String.valueOf(netId));

		client.post(baseUrl +
				"expGateway/findParcelDetailByWaybillNumAndNetId", params,
                responseHandler);
	}
	
	/**
	 * 寄件下单
	 * @param responseHandler
	 * @param memberId
	 * @param parceTypeFlag
	 * @param actualAcount
	 * @param parmJSON
	 */
	 public static void saveParcelInfo(AsyncResponseHandler responseHandler, String memberId,
			int parceTypeFlag, String actualAcount, String parmJSON)
	 {
			HttpClient client = new HttpClient();

		 	RequestParams params = new RequestParams();
		 	
		 	params.put("memberId", memberId);
		 	// Only parceTypeFlag is converted here, from an int; parmJSON carries the parcel body
		 	// as one prebuilt string.
		 	params.put("ParceTypeFlag", String.valueOf(parceTypeFlag));
		 	params.put("actualAcount", actualAcount);
			params.put("parmJSON", parmJSON);
			

			client.post(baseUrl +
					"expGateway/saveParcelInfo", params,
	                responseHandler);
	 }

	
	/**
	 * 模糊查询联系人或地址
	 * @param responseHandler
	 * @param town_id
	 * @param keyword
	 */
	public static void queryRelevantAddresses(AsyncResponseHandler responseHandler, String town_id, String keyword)
	{

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("townId", town_id);
		params.put("keyword", keyword);
		// count is always "10" and is not a parameter; the caller's town_id goes under the key
		// townId.
		params.put("count", "10");
		client.post(baseUrl +
				"expParGateway/queryRelevantAddressList", params,
                responseHandler);
	}
	
	 /**
	  * 获取某个快递员发件列表
	  * @param responseHandler
	  * @param memberId
	  * @param currentPage
	  * @param pageSize
	  */
	 public static void queryParcelsBySender(AsyncResponseHandler responseHandler, long memberId, int currentPage, int pageSize)
	 {
		 HttpClient client = new HttpClient();

		 RequestParams params = new RequestParams();
		 params.put("memberId", String.valueOf(memberId));
		 // currentPage and pageSize are ints converted to digits, for example page 2 of size 20
		 // sends "2" and "20".
		 params.put("currentPage", String.valueOf(currentPage));
		 params.put("pageSize", String.valueOf(pageSize));
		 client.post(baseUrl +
				 "expGateway/queryParcelListBySendMemberId", params,
				 responseHandler);
	 }
	 
	 /**
	  * 获取已签收订单
	  * @param responseHandler
	  * @param sendMemberId
	  * @param currentPage
	  * @param pageSize
	  */
	 public static void querySignedParcels(AsyncResponseHandler responseHandler, long sendMemberId, int currentPage, int pageSize)
	 {
		 HttpClient client = new HttpClient();

		 
		 RequestParams params = new RequestParams();
		 // The sender is keyed as sendMemberId here, not memberId as in queryParcelsBySender, with
		 // the same int paging.
		 params.put("sendMemberId", String.valueOf(sendMemberId));
		 params.put("currentPage", String.valueOf(currentPage));
		 params.put("pageSize", String.valueOf(pageSize));
		 client.post(baseUrl +
				 "expGateway/queryAlreadySignList", params,
				 responseHandler);
	 }
	 
	
	 	/***
		 * 分配任务
		 * @param responseHandler
		 * @param memberId
		 * @param memberPhone
		 * @param parcelId
		 * @param sendTaskId
		 */
		 public static void createSendTaskBatch(AsyncResponseHandler responseHandler, long memberId, String memberPhone,
		 		String parcelId, String sendTaskId)
		 {
			 HttpClient client = new HttpClient();

			 
			 RequestParams params = new RequestParams();
			 params.put("memberId", String.valueOf(memberId));
			 params.put("memberPhone", memberPhone);
			 // parcelId and sendTaskId are caller strings; memberId is a long converted to digits.
			 params.put("parcelId", parcelId);
			 params.put("sendTaskId", sendTaskId);
			 client.post(baseUrl + "expGateway/createSendTaskBatch", params, responseHandler);
		 }
	 
		/**
		 * Posts a batch cancellation: parcelIds is a single string of ids, and the company is
		 * named by both compId and compName, with the two longs converted to digits.
		 */
		public static void cancelParcelBatch(AsyncResponseHandler responseHandler, long memberId,String parcelIds, long compId,  String compName){
			
			HttpClient client = new HttpClient();
			
			RequestParams params = new RequestParams();
			params.put("memberId", String.valueOf(memberId));
			params.put("parcelIds", parcelIds);
			params.put("compId", String.valueOf(compId));
			params.put("compName", compName);
			client.post(baseUrl + "expGateway/cancelParcelBatche",	params, responseHandler);
		}
	 /**
	  * 获取快递价格
	  * @param responseHandler
	  * @param netId
	  * @param sendAddressId
	  * @param receiveAddressId
	  * @param weight
	  */
	 public static void getExpressPrice(AsyncResponseHandler responseHandler, long netId, long sendAddressId, long receiveAddressId, String weight)
	 {
	
		 HttpClient client = new HttpClient();
		 
		 RequestParams params = new RequestParams();
		 
		 params.put("netId", String.valueOf(netId));
		 params.put("sendAddressId", String.valueOf(sendAddressId));
		 params.put("receiveAddressId", String.valueOf(receiveAddressId));
		 // weight is already a String, so String.valueOf passes a non-null value through and turns
		 // null into "null".
		 params.put("weight", String.valueOf(weight));
		 
		 client.post(baseUrl + "expressPrice/getExpressPrice", params, responseHandler);
	 }


	/**
	 * Asks expGateway/ifHasPickUp about one waybill within one network, keyed by expWayBillNum and
	 * netId; the answer reaches the caller only through the handler.
	 */
	public static void hasPickUp(AsyncResponseHandler responseHandler, String expWayBillNum,
            long netId) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		
		params.put("expWayBillNum", expWayBillNum);
		params.put("netId", String.valueOf(netId));

		client.post(baseUrl + "expGateway/ifHasPickUp",
				params, responseHandler);
	}


	
	public static void changeSendPerson(AsyncResponseHandler responseHandler, String parcelIds,
			long memberId, String oldMemberId, String memberPhone) {


		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("parcelIds", parcelIds);
		params.put("memberId", String.valueOf(memberId));
		// oldMemberId is a String, so String.valueOf leaves it as is, whereas the new memberId is
		// a long converted to digits.
		params.put("oldMemberId", String.valueOf(oldMemberId));
		params.put("memberPhone", memberPhone);
		

		client.post(baseUrl + "expGateway/changSendPerson",
				params, responseHandler);
	}


	/**
	 * 完成任务
	 * @param responseHandler
	 * @param id
	 * @param takeTaskId
	 * @param netId
	 * @param memberId
	 * @param compId 
	 */
	public static void finishTask(AsyncResponseHandler responseHandler, long id, long takeTaskId, long netId, long memberId, long compId) {

		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// All five ids are longs converted to digits, so none can be sent as null.
		params.put("id", String.valueOf(id));
		params.put("takeTaskId", String.valueOf(takeTaskId));
		params.put("netId", String.valueOf(netId));
		params.put("memberId", String.valueOf(memberId));
		params.put("compId", String.valueOf(compId));
		client.post(baseUrl + "expGateway/finishTask",
				params, responseHandler);
	}
	/**
	 * 修改发件人接口
	 * @param responseHandler
	 * @param memberId
	 * @param taskId
	 * @param parceId
	 * @param addressId
	 * @param takePersonName
	 * @param takePersonMoble
	 * @param takePersonAddress
	 */
	public static void modifyTaskInfo(AsyncResponseHandler responseHandler,
			long memberId, long taskId, String parceId, long addressId, String takePersonName, String takePersonMoble, String takePersonAddress) {
		HttpClient client = new HttpClient();
		
		RequestParams params = new RequestParams();
		params.put("memberId", String.valueOf(memberId));
		params.put("TaskId", String.valueOf(taskId));
		// parceId is a String run through String.valueOf, which yields "null" for a null value;
		// the other ids are longs.
		params.put("parceId", String.valueOf(parceId));
		params.put("addressId", String.valueOf(addressId));
		params.put("takePersonName", takePersonName);
		params.put("takePersonMoble", takePersonMoble);
		params.put("takePersonAddress", takePersonAddress);
		client.post(baseUrl + "expGateway/modyfyTaskInfo",
				params, responseHandler);
	}

	/**
	 * 查询接件列表
	 * @param responseHandler
	 * @param actualTakeMember
	 */
	public static void queryTakeTasks(AsyncResponseHandler responseHandler, long actualTakeMember) {
		HttpClient client = new HttpClient();
		
		RequestParams params = new RequestParams();
		// Only the member id is sent, so the whole take-task list for that member is requested.
		params.put("actualTakeMember", String.valueOf(actualTakeMember));
		client.post(baseUrl + "expGateway/queryTakeTaskList",
				params, responseHandler);
	}

	/**
	 * 根据单号查询
	 * @param responseHandler
	 * @param actualTakeMember
	 * @param receiptId
	 */
	public static void queryTakeByWaybill(AsyncResponseHandler responseHandler, long actualTakeMember, String receiptId) {
		HttpClient client = new HttpClient();
		
		RequestParams params = new RequestParams();
		params.put("actualTakeMember", String.valueOf(actualTakeMember));
		// receiptId is a String, so String.valueOf sends a null one as "null".
		params.put("receiptId", String.valueOf(receiptId));
		client.post(baseUrl + "expGateway/queryTakeByWaybillNum",
				params, responseHandler);
	}
	
	
	/**
	 * Sends a cancellation with cancelType and free text textValue; taskId, memberId and compId
	 * are longs converted to digits and parcelId is a String run through String.valueOf.
	 */
	public static void cancelSendTask(AsyncResponseHandler responseHandler, long memberId,
			String parcelId, long taskId, String cancelType, long compId, String compName, String textValue) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("taskId", String.valueOf(taskId));
		params.put("parcelId", String.valueOf(parcelId));
		params.put("memberId", String.valueOf(memberId));
		params.put("cancelType", cancelType);
		params.put("compId", String.valueOf(compId));
		params.put("compName", compName);
		params.put("textValue", textValue);
		
		client.post(baseUrl + "expGateway/cancelSendTask", params, responseHandler);
	}
	
	/****
	 * 校验联系人手机号码是否重复
	 * @param responseHandler
	 * @param compId
	 * @param id
	 * @param checkPhone
	 */
	public static void checkPhoneExists(AsyncResponseHandler responseHandler, long compId, String id, String checkPhone) {


		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("compId", String.valueOf(compId));
		// The id parameter goes under customerId and checkPhone under phone, so the Java names do
		// not match the form keys.
		params.put("customerId", id);
		params.put("phone", checkPhone);

		client.post(baseUrl + "customerInfo/valPhoneExist",
				params, responseHandler);	
	}

	
	/**
	 * Posts memberId and systemType, both converted to digits, to robInfo/queryRobInfo.
	 */
	public static void queryRobInfo(AsyncResponseHandler responseHandler,
			long memberId, int systemType) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("memberId", String.valueOf(memberId));
		params.put("systemType", String.valueOf(systemType));
		
		client.post(baseUrl + "robInfo/queryRobInfo",
				params, responseHandler);
		
	}


	/**
	 * 抢单校验
	 * @param responseHandler
	 * @param quotationId
	 * @param broadcastId
	 * @param quotationAmt
	 */
	public static void checkRobConditions(
			AsyncResponseHandler responseHandler, String quotationId,
			String broadcastId, String quotationAmt) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// All three values are strings sent as given; robExpress sends the same broadcastId,
		// quotationAmt and quotationId keys.
		params.put("quotationId", quotationId);
		params.put("broadcastId", broadcastId);
		params.put("quotationAmt", quotationAmt);
		
		
		client.post(baseUrl + "robInfo/isRightConditions", params, responseHandler);
	}

	/**
	 * 取得播单详情接口
	 * @param responseHandler
	 * @param taskId
	 */
	public static void getBroadcastTaskDetail(
			AsyncResponseHandler responseHandler, long taskId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// The task id goes under taskId here, not id as in getTaskDetail, and the endpoint is
		// under broadcast.
		params.put("taskId", String.valueOf(taskId));

		client.post(baseUrl + "broadcast/queryTaskDetail",	params, responseHandler);
	}

	/**
	 * 抢单接口
	 * @param responseHandler
	 * @param compId
	 * @param broadcastId
	 * @param broadcastType
	 * @param userId
	 * @param quotationAmt
	 * @param takeMemberId
	 * @param quotationType
	 * @param loginMemberId
	 * @param quotationId
	 */
	public static void robExpress(AsyncResponseHandler responseHandler,
			long compId, String broadcastId, int broadcastType, long userId,
			String quotationAmt, long takeMemberId, int quotationType, String loginMemberId, String quotationId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// Adds company, user and member ids to the keys checkRobConditions sends; loginMemberId
		// stays a String while takeMemberId is a long converted to digits.
		params.put("compId", String.valueOf(compId));
		params.put("broadcastId", broadcastId);
		params.put("broadcastType", String.valueOf(broadcastType));
		params.put("userId", String.valueOf(userId));
		params.put("quotationAmt", quotationAmt);
		params.put("takeMemberId", String.valueOf(takeMemberId));
		params.put("quotationType", String.valueOf(quotationType));
		params.put("loginMemberId", loginMemberId);
		params.put("quotationId", quotationId);
		
		client.post(baseUrl + "robInfo/robExpress", params,	responseHandler);
	}
	
	
	/**
	 * Sends one SMS request carrying a template, a combined phoneAndWaybillNum string and the
	 * courier's position; lng and lat are doubles formatted by String.valueOf, so tiny values take
	 * the "1.0E-4" style.
	 */
	public static void sendLocationSms(AsyncResponseHandler responseHandler,
			String smsTemplate, String phoneAndWaybillNum, long memberId, double lng, double lat) {


		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("smsTemplate", smsTemplate);
		params.put("phoneAndWaybillNum", phoneAndWaybillNum);
		params.put("memberId", String.valueOf(memberId));
		params.put("lng", String.valueOf(lng));
		params.put("lat", String.valueOf(lat));
		
		client.post(baseUrl + "expGateway/sendSms", params, responseHandler);

	}
	

	/**
	 * 检测新版本
	 * 
	 * @param responseHandler
	 * @param appType
	 */
	public static void queryAppVersion(AsyncResponseHandler responseHandler,
			int appType) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// appType is an int converted to digits, unlike getCurrentVersion, which takes its type as
		// text.
		params.put("appType", String.valueOf(appType));

		client.post(baseUrl + "appVersionInfo/queryAppVersionInfo", params,
				responseHandler);
	}
	
	/**
	 *   快递员任务异常上报
	 * @param responseHandler
	 * @param expWaybillNum
	 * @param compId
	 * @param netId
	 * @param addressAddressName
	 * @param addressAddressMobile
	 * @param addresseeAddressId
	 * @param addresseeAddress
	 * @param freight
	 * @param codAmount
	 * @param parcelId
	 * @param memberId
	 * @param disposalDesc
	 * @param sendTaskId 
	 */
	public static void reportSendTaskException(
			AsyncResponseHandler responseHandler, String expWaybillNum,
			String compId, String netId, String addressAddressName,
			String addressAddressMobile, String addresseeAddressId, String addresseeAddress, String freight,
			String codAmount, String parcelId, String memberId,
			String disposalDesc, String sendTaskId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// Same twelve keys as signSendTask plus disposalDesc, posted to the exception endpoint
		// instead of the sign endpoint.
		params.put("expWaybillNum", expWaybillNum);
		params.put("compId", compId);
		params.put("netId", netId);
		params.put("addressAddressName", addressAddressName);
		params.put("addressAddressMobile", addressAddressMobile);
		params.put("addresseeAddressId", addresseeAddressId);
		params.put("addresseeAddress", addresseeAddress);
		params.put("freight", freight);
		params.put("codAmount", codAmount);
		params.put("parcelId", parcelId);
		params.put("memberId", memberId);
		params.put("disposalDesc", disposalDesc);
		params.put("sendTaskId", sendTaskId);
		
		client.post(baseUrl + "expGateway/scannerSendTaskException", params,	responseHandler);
	}
	
	/****
	 * 快递员任务签收
	 * @param responseHandler
	 * @param expWaybillNum
	 * @param compId
	 * @param netId
	 * @param addressAddressName
	 * @param addressAddressMobile
	 * @param addresseeAddressId
	 * @param addresseeAddress
	 * @param freight
	 * @param codAmount
	 * @param parcelId
	 * @param memberId
	 * @param sendTaskId 
	 */
	public static void signSendTask(AsyncResponseHandler responseHandler,
			String expWaybillNum, String compId, String netId,
			String addressAddressName, String addressAddressMobile,
			String addresseeAddressId, String addresseeAddress, String freight,
			String codAmount, String parcelId, String memberId, String sendTaskId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// All twelve values are caller strings sent unchanged; createScanSendTask reuses this key
		// set.
		params.put("expWaybillNum", expWaybillNum);
		params.put("compId", compId);
		params.put("netId", netId);
		params.put("addressAddressName", addressAddressName);
		params.put("addressAddressMobile", addressAddressMobile);
		params.put("addresseeAddressId", addresseeAddressId);
		params.put("addresseeAddress", addresseeAddress);
		params.put("freight", freight);
		params.put("codAmount", codAmount);
		params.put("parcelId", parcelId);
		params.put("memberId", memberId);
		params.put("sendTaskId", sendTaskId);

		client.post(baseUrl + "expGateway/scannerSendTaskSign", params, responseHandler );
	}
	
	
	/**
	 * 创建派件任务
	 * @param responseHandler
	 * @param expWaybillNum
	 * @param compId
	 * @param netId
	 * @param addressAddressName
	 * @param addressAddressMobile
	 * @param addresseeAddressId
	 * @param addresseeAddress
	 * @param freight
	 * @param codAmount
	 * @param parcelId
	 * @param memberId
	 * @param memberPhone
	 * @param sendTaskId 
	 */
	public static void createScanSendTask(AsyncResponseHandler responseHandler,
			String expWaybillNum, String compId, String netId,
			String addressAddressName, String addressAddressMobile,
			String addresseeAddressId, String addresseeAddress, String freight,
			String codAmount, String parcelId, String memberId, String memberPhone, String sendTaskId) {
		// Delegates to the longer overload with isCopy null, so this form never sends the
		// confirmation value "1".
		createScanSendTask(responseHandler, expWaybillNum, compId, netId, addressAddressName, addressAddressMobile,
				addresseeAddressId, addresseeAddress, freight, codAmount, parcelId, memberId, memberPhone, sendTaskId, null);
	}

	/** 同上，isCopy 为 "1" 时确认接走已在别人派件任务里的包裹（单号冲突后重新提交） */
	public static void createScanSendTask(AsyncResponseHandler responseHandler,
			String expWaybillNum, String compId, String netId,
			String addressAddressName, String addressAddressMobile,
			String addresseeAddressId, String addresseeAddress, String freight,
			String codAmount, String parcelId, String memberId, String memberPhone, String sendTaskId, String isCopy) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		// These are the same keys as signSendTask, plus memberPhone (and isCopy when given).
		params.put("parcelId", parcelId);
		params.put("expWaybillNum", expWaybillNum);
		params.put("compId", compId);
		params.put("netId", netId);
		params.put("addressAddressName", addressAddressName);
		params.put("addressAddressMobile", addressAddressMobile);
		params.put("addresseeAddressId", addresseeAddressId);
		params.put("addresseeAddress", addresseeAddress);
		params.put("freight", freight);
		params.put("codAmount", codAmount);
		params.put("memberId", memberId);
		params.put("memberPhone", memberPhone);
		params.put("sendTaskId", sendTaskId);
		// The put is unconditional, so the null from the short overload is handed to RequestParams
		// like any other value.
		params.put("isCopy", isCopy);
		
		client.post(baseUrl + "expGateway/scanSemdTaskCreate", params, responseHandler );
	}
	
	
	/**
	 * 插入微信签名标记
	 * @param responseHandler
	 * @param memberId
	 */
	public static void insertWxSignLog(AsyncResponseHandler responseHandler, long memberId) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("memberId", String.valueOf(memberId));

		// The second call that posts to promoBaseUrl; only the converted memberId is sent.
		client.post(	promoBaseUrl + "statistics/insertWxSignLog",	params, responseHandler);
		
	}
	
	
	/**
	 * 查询揽件记录
	 * @param responseHandler
	 * @param memberId
	 * @param date
	 */
	public static void getTakeRecords(AsyncResponseHandler responseHandler,
			long memberId, String date) {
		HttpClient client = new HttpClient();
		
		RequestParams params = new RequestParams();
		
		// date is a caller string, so its format is whatever the caller builds; getSendRecords
		// uses the same two keys.
		params.put("memberId", String.valueOf(memberId));
		params.put("date", date);
		
		client.post(baseUrl + "parcelInfo/takeRecordList", params, responseHandler);
	}


	public static void getSendRecords(AsyncResponseHandler responseHandler,
			long memberId, String date) {
		HttpClient client = new HttpClient();
		
		RequestParams params = new RequestParams();
		
		// Same memberId and date keys as getTakeRecords, posted to the send-record list instead.
		params.put("memberId", String.valueOf(memberId));
		params.put("date", date);
		
		client.post(baseUrl + "parcelInfo/sendRecordList", params, responseHandler);
	}


	/**
	 * 查询短信发送记录
	 * @param responseHandler
	 * @param memberId
	 * @param pageNo
	 * @param pageSize
	 * @param date
	 */
	public static void querySmsSendRecords(
			AsyncResponseHandler responseHandler, long memberId, int pageNo,
			int pageSize, String date) {
		HttpClient client = new HttpClient();
		
		RequestParams params = new RequestParams();
		
		params.put("memberId", String.valueOf(memberId));
		// Paging here uses pageNo rather than currentPage as the parcel lists do, with both ints
		// converted to digits.
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("date", date);
		
		client.post(baseUrl + "expGateway/querySmsSendRecord", params, responseHandler);

	}
	
	/**
	 * 上传下单录音
	 * @param responseHandler
	 * @param memberId
	 * @param myfiles
	 * @param phone
	 * @param compId
	 * @param memberPhone
	 */
	public static void uploadSound(AsyncResponseHandler responseHandler,
			String memberId, InputStream myfiles, String phone, String compId, String memberPhone) {
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("memberId", memberId);
		// The recording stream is put as is; this method neither reads nor closes it, so closing
		// it is left to the caller.
		params.put("myfiles", myfiles);
		params.put("phone", phone);
		params.put("compId", compId);
		params.put("memberPhone", memberPhone);

		client.post(baseUrl + "soundUpload/upSound", params, responseHandler);
	}
}
