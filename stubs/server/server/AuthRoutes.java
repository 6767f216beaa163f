/*
 * Puts one handler per newRegister path into the route map; each reads a Form, reads or changes
 * the shared Store and answers through Reply. The calls depend on order: sendSmsCode keeps a
 * random six-digit code under "phone|type" (reg or findpwd), and validateVerify compares it first
 * and only then checks its age against ttlSeconds, so a wrong code reads "false" even once
 * expired. A passing code is removed and its key moved into verified, which register or
 * getBackPassword then removes, so each verification allows one registration or reset. Login
 * writes the device fields onto the member and answers with userInfo, joined from the member, its
 * company and that company's net.
 */
package server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Backend stand-in: the account paths (newRegister/*) that stand in for the backend's phone
 * check, SMS codes, registration, login and passwords. Passwords are kept as the app sends
 * them, Base64-encoded.
 */
final class AuthRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthRoutes() {
    }

    static void install(Map<String, StandInServer.Route> routes) {
        routes.put("newRegister/validate", AuthRoutes::validate);
        routes.put("newRegister/sendSmsCode", AuthRoutes::sendSmsCode);
        routes.put("newRegister/validateVerify", AuthRoutes::validateVerify);
        routes.put("newRegister/register", AuthRoutes::register);
        routes.put("newRegister/login_jdw", AuthRoutes::login);
        routes.put("newRegister/changepwd", AuthRoutes::changePassword);
        routes.put("newRegister/getBackPwd", AuthRoutes::getBackPassword);
    }

    /** phone → registered (boolean), and memberId when registered. */
    private static JSONObject validate(Form form, Store store) {
        JSONObject member = store.memberByPhone(form.get("phone"));
        JSONObject fields = Reply.obj("registered", member != null);
        if (member != null) {
            Reply.put(fields, "memberId", member.opt("memberId"));
        }
        return Reply.ok(member != null ? "该手机号已注册" : "该手机号可以注册", fields);
    }

    /** phone, type ("reg"/"0" or "findpwd"/"1") → a new 6-digit code kept for phone + type. */
    private static JSONObject sendSmsCode(Form form, Store store) {
        String phone = form.get("phone");
        String type = Store.smsType(form.get("type"));
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("手机号码格式不正确");
        }
        boolean registered = store.memberByPhone(phone) != null;
        if (type.equals("reg") && registered) {
            return Reply.fail("该手机号已注册");
        }
        if (type.equals("findpwd") && !registered) {
            return Reply.fail("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.smsCodes.put(phone + "|" + type, Reply.obj("code", code, "sentAt", System.currentTimeMillis()));
        store.lastSmsCode.put(phone, code);
        return Reply.ok("验证码已发送", Reply.obj("phone", phone, "type", type, "expiresIn", ttlSeconds()));
    }

    /** phone, smsCode, type → pass: "true", "invalid" (expired) or "false". */
    private static JSONObject validateVerify(Form form, Store store) {
        String key = form.get("phone") + "|" + Store.smsType(form.get("type"));
        JSONObject sent = store.smsCodes.get(key);
        String pass;
        if (sent == null || !sent.optString("code").equals(form.get("smsCode").trim())) {
            pass = "false";
        } else if (System.currentTimeMillis() - sent.optLong("sentAt") > ttlSeconds() * 1000L) {
            pass = "invalid";
        } else {
            pass = "true";
            store.smsCodes.remove(key);
            store.verified.put(key, System.currentTimeMillis());
        }
        String message = pass.equals("true") ? "验证通过" : pass.equals("invalid") ? "验证码已过期" : "验证码不正确";
        return Reply.ok(message, Reply.obj("pass", pass));
    }

    /** userName (phone), password (Base64), source → a new member; needs a passed "reg" code. */
    private static JSONObject register(Form form, Store store) {
        String phone = form.get("userName");
        if (store.memberByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (store.verified.remove(phone + "|reg") == null) {
            return Reply.fail("请先验证手机号");
        }
        if (form.get("password").isEmpty()) {
            return Reply.fail("密码不能为空");
        }
        JSONObject member = store.save(Store.MEMBERS, store.newMember(Reply.obj(
                "memberPhone", phone, "source", form.get("source"))));
        Reply.put(member, "password", form.get("password"));
        return Reply.ok("注册成功", Reply.obj("memberId", member.opt("memberId"), "userName", phone));
    }

    /** userName, password (Base64) [, deviceType, deviceToken, version, channelNo] → userInfo. */
    private static JSONObject login(Form form, Store store) {
        JSONObject member = store.memberByPhone(form.get("userName"));
        if (member == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!Store.samePassword(member.optString("password"), form.get("password"))) {
            return Reply.fail("用户名或密码错误");
        }
        for (String key : new String[] {"deviceType", "deviceToken", "version", "channelNo"}) {
            Reply.put(member, key, form.get(key));
        }
        return Reply.ok("登录成功", userInfo(store, member));
    }

    /** memberId, oldPwd, newPwd (both Base64). */
    private static JSONObject changePassword(Form form, Store store) {
        JSONObject member = store.find(Store.MEMBERS, form.get("memberId"));
        if (member == null) {
            return Reply.fail("用户不存在");
        }
        if (!Store.samePassword(member.optString("password"), form.get("oldPwd"))) {
            return Reply.fail("原密码错误");
        }
        if (form.get("newPwd").isEmpty()) {
            return Reply.fail("新密码不能为空");
        }
        Reply.put(member, "password", form.get("newPwd"));
        return Reply.ok("密码修改成功", Reply.obj("memberId", member.opt("memberId")));
    }

    /** memberId, password (Base64) → new password; needs a passed "findpwd" code for that phone. */
    private static JSONObject getBackPassword(Form form, Store store) {
        JSONObject member = store.find(Store.MEMBERS, form.get("memberId"));
        if (member == null) {
            return Reply.fail("用户不存在");
        }
        if (store.verified.remove(member.optString("memberPhone") + "|findpwd") == null) {
            return Reply.fail("请先验证手机号");
        }
        if (form.get("password").isEmpty()) {
            return Reply.fail("密码不能为空");
        }
        Reply.put(member, "password", form.get("password"));
        return Reply.ok("密码重置成功", Reply.obj("memberId", member.opt("memberId")));
    }

    /**
     * What the app learns about a member at login, under the names UserModel.parseJSON reads
     * (memberId, compId, head_phone_Url, veriFlag, relationFlag, roleId) plus the rest of
     * entity User's fields under plain names.
     */
    static JSONObject userInfo(Store store, JSONObject member) {
        JSONObject comp = store.find(Store.COMPS, member.opt("compId"));
        JSONObject net = comp == null ? null : store.find(Store.NETS, comp.opt("netId"));
        return Reply.obj(
                "memberId", member.opt("memberId"),
                "memberPhone", member.optString("memberPhone"),
                "roleId", member.optString("roleId"),
                "veriFlag", member.optInt("veriFlag", -1),
                "relationFlag", member.optString("relationFlag"),
                "compId", comp == null ? "" : comp.optString("compId"),
                "compName", comp == null ? "" : comp.optString("compName"),
                "compTypeNum", comp == null ? "" : comp.optString("compTypeNum"),
                "addressId", comp == null ? "" : comp.optString("addressId"),
                "netId", comp == null ? "" : comp.optString("netId"),
                "netName", net == null ? "" : net.optString("netName"),
                "memberName", member.optString("memberName"),
                "idNum", member.optString("idNum"),
                "appDesc", member.optString("appDesc"),
                "head_phone_Url", member.optString("headImage"),
                "face_phone_Url", member.optString("faceImage"),
                "back_phone_Url", member.optString("backImage"),
                "hand_phone_Url", member.optString("handImage"));
    }

    /** How long an SMS code stays valid: system property express.smsTtlSeconds, default 600. */
    static long ttlSeconds() {
        return Long.getLong("express.smsTtlSeconds", 600L);
    }
}
