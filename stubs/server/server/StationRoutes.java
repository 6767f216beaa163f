package server;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Backend stand-in: the network and station paths used by registration. It stands in for the
 * backend's express-network list (expBasGateway/getNets, from the seeded nets) and for binding a
 * member to a station (expGateway/mobileRegistration).
 */
final class StationRoutes {

    private StationRoutes() {
    }

    static void install(Map<String, StandInServer.Route> routes) {
        routes.put("expBasGateway/getNets", StationRoutes::getNets);
        routes.put("expGateway/mobileRegistration", StationRoutes::mobileRegistration);
        routes.put("expGateway/getStationHostPhone", StationRoutes::getStationHostPhone);
        routes.put("expGateway/getCompInfo", StationRoutes::getCompInfo);
        routes.put("expGateway/getPromptCompForMobile", StationRoutes::getPromptCompForMobile);
        routes.put("expGateway/getSameCompNameForMobile", StationRoutes::getSameCompNameForMobile);
        routes.put("expGateway/deliCompComplain", StationRoutes::deliCompComplain);
        routes.put("expGateway/getAuditInfo", StationRoutes::getAuditInfo);
        routes.put("expGateway/getStationMember", StationRoutes::getStationMember);
        routes.put("expGateway/deleteMemberInfo", StationRoutes::deleteMemberInfo);
        routes.put("expGateway/checkTel", StationRoutes::checkTel);
        routes.put("expGateway/addMemberInfo", StationRoutes::addMemberInfo);
        routes.put("expGateway/memberToMember", StationRoutes::memberToMember);
    }

    /** No params → data: [{netId, netName, compTel, netNum, firstLetter, url}] (NetModel's names). */
    private static JSONObject getNets(Form form, Store store) {
        JSONArray nets = new JSONArray();
        for (JSONObject net : store.all(Store.NETS)) {
            nets.put(Reply.obj("netId", net.optLong("netId"), "netName", net.optString("netName"),
                    "compTel", net.optString("compTel"), "netNum", net.optString("netNum"),
                    "firstLetter", net.optString("firstLetter", firstLetter(net.optString("netName"))),
                    "url", net.optString("url")));
        }
        return Reply.ok("", nets);
    }

    /**
     * Binds a member to a station and stores the personal details it carries. existAdd "1"
     * adds the station (netId, compName, compTelephone, addressId, address, compTypeNum) unless
     * the same one exists; else compId names a seeded station ("" or "0": keep the binding).
     * stationPhone, unless "" or "000", must be the station master's phone. A new binding waits
     * for certification (relationFlag "0"); name and ID number wait for review (veriFlag 0).
     * flag "2" is the identity alone: role, station and certification stay as they are.
     */
    private static JSONObject mobileRegistration(Form form, Store store) {
        JSONObject member = store.find(Store.MEMBERS, form.get("memberId"));
        if (member == null) {
            return Reply.fail("用户不存在");
        }
        if (form.get("flag").equals("2")) {
            identity(form, member);
            return Reply.ok("提交成功", AuthRoutes.userInfo(store, member));
        }
        if (!form.get("roleId").matches("-?\\d+")) {
            return Reply.fail("角色错误");
        }
        JSONObject comp = null;
        if (form.get("existAdd").equals("1")) {
            if (form.get("compName").isEmpty() || store.find(Store.NETS, form.get("netId")) == null) {
                return Reply.fail("请选择快递网络并填写站点名称");
            }
            comp = sameComp(store, form);
            if (comp == null) {
                comp = store.save(Store.COMPS, Reply.obj("compName", form.get("compName"),
                        "netId", Long.parseLong(form.get("netId")), "compTypeNum", form.get("compTypeNum"),
                        "addressId", form.get("addressId"), "address", form.get("address"),
                        "compTelephone", form.get("compTelephone"),
                        "firstLetter", firstLetter(form.get("compName"))));
            }
        } else if (!form.get("compId").isEmpty() && !form.get("compId").equals("0")) {
            comp = store.find(Store.COMPS, form.get("compId"));
            if (comp == null) {
                return Reply.fail("站点不存在");
            }
        }
        String stationPhone = form.get("stationPhone");
        String hostPhone = comp == null ? "" : hostPhone(store, comp);
        if (!stationPhone.isEmpty() && !stationPhone.equals("000") && !hostPhone.isEmpty()
                && !stationPhone.equals(hostPhone)) {
            return Reply.fail("您输入的站长手机号有误，请核实后再填写。");
        }
        Reply.put(member, "roleId", form.get("roleId"));
        if (comp != null) {
            Reply.put(member, "compId", comp.opt("compId"));
            Reply.put(member, "relationFlag", "0");
            if (form.get("roleId").equals("1") && hostPhone.isEmpty()) {
                Reply.put(comp, "hostPhone", member.optString("memberPhone"));
            }
        }
        if (!form.get("applicationDesc").isEmpty()) {
            Reply.put(member, "appDesc", form.get("applicationDesc"));
        }
        identity(form, member);
        Reply.put(member, "memberSourceFlag", form.get("memberSourceFlag"));
        return Reply.ok("提交成功", AuthRoutes.userInfo(store, member));
    }

    /** Name and ID number, waiting for review (the photos came by upLoadPhoto); a lone name fills an empty one. */
    private static void identity(Form form, JSONObject member) {
        if (!form.get("memberName").isEmpty() && !form.get("idNum").isEmpty()) {
            Reply.put(member, "memberName", form.get("memberName"));
            Reply.put(member, "idNum", form.get("idNum"));
            Reply.put(member, "veriFlag", 0);
        } else if (!form.get("memberName").isEmpty() && member.optString("memberName").isEmpty()) {
            Reply.put(member, "memberName", form.get("memberName"));
        }
    }

    private static JSONObject sameComp(Store store, Form form) {
        for (JSONObject c : store.all(Store.COMPS)) {
            if (c.optString("netId").equals(form.get("netId"))
                    && c.optString("compName").equals(form.get("compName"))
                    && c.optString("addressId").equals(form.get("addressId"))) {
                return c;
            }
        }
        return null;
    }

    /** The station's hostPhone, else the phone of a member bound to it as station master (role 1). */
    static String hostPhone(Store store, JSONObject comp) {
        if (!comp.optString("hostPhone").isEmpty()) {
            return comp.optString("hostPhone");
        }
        for (JSONObject m : store.all(Store.MEMBERS)) {
            if (m.optString("roleId").equals("1") && m.optString("compId").equals(comp.optString("compId"))) {
                return m.optString("memberPhone");
            }
        }
        return "";
    }

    /** Upper-case initial of a name, Chinese characters by their pinyin; "#" when none. */
    static String firstLetter(String name) {
        if (name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        char letter = Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
        return letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
    }

    /** Complaints about stations, as posted by deliCompComplain. */
    static final String COMPLAINTS = "complaints";

    /**
     * logMemberId, compId → data {stationPhone}: the station master's phone, or "000" when the
     * station has none yet (the app then skips the check).
     */
    private static JSONObject getStationHostPhone(Form form, Store store) {
        JSONObject comp = store.find(Store.COMPS, form.get("compId"));
        if (comp == null) {
            return Reply.fail("站点不存在");
        }
        String phone = hostPhone(store, comp);
        return Reply.ok("", Reply.obj("stationPhone", phone.isEmpty() ? "000" : phone));
    }

    /** loginCompId → data {compId, addressId, compName, address, compTelephone, netId, compTypeNum}. */
    private static JSONObject getCompInfo(Form form, Store store) {
        JSONObject comp = store.find(Store.COMPS, form.get("loginCompId"));
        if (comp == null) {
            return Reply.fail("站点不存在");
        }
        return Reply.ok("", compInfo(comp));
    }

    static JSONObject compInfo(JSONObject comp) {
        return Reply.obj("compId", comp.optLong("compId"), "addressId", comp.optString("addressId"),
                "compName", comp.optString("compName"), "address", comp.optString("address"),
                "compTelephone", comp.optString("compTelephone"), "netId", comp.optLong("netId"),
                "compTypeNum", comp.optString("compTypeNum"));
    }

    /**
     * netId, compTypeNum, addressId, roleId → data [{compId, compName, firstLetter}]: the stations
     * (compTypeNum 1) or divisions (2) of that network whose area lies in that area: division codes
     * nest by prefix, so Beijing's 1101 holds the station at 110101.
     */
    private static JSONObject getPromptCompForMobile(Form form, Store store) {
        JSONArray comps = new JSONArray();
        for (JSONObject c : store.all(Store.COMPS)) {
            if (c.optString("netId").equals(form.get("netId"))
                    && c.optString("compTypeNum").equals(form.get("compTypeNum"))
                    && c.optString("addressId").startsWith(form.get("addressId"))) {
                comps.put(Reply.obj("compId", c.optLong("compId"), "compName", c.optString("compName"),
                        "firstLetter", c.optString("firstLetter", firstLetter(c.optString("compName")))));
            }
        }
        return Reply.ok("", comps);
    }

    /** netId, compName → success when that network has no station of that name. */
    private static JSONObject getSameCompNameForMobile(Form form, Store store) {
        for (JSONObject c : store.all(Store.COMPS)) {
            if (c.optString("netId").equals(form.get("netId"))
                    && c.optString("compName").equals(form.get("compName"))) {
                return Reply.fail("该站点名称已存在");
            }
        }
        return Reply.ok("", Reply.obj("compName", form.get("compName")));
    }

    /** complainType, compId, memberId, reason, reasonType, complainUserId, complainUser, tel. */
    private static JSONObject deliCompComplain(Form form, Store store) {
        if (store.find(Store.COMPS, form.get("compId")) == null) {
            return Reply.fail("站点不存在");
        }
        if (form.get("reason").isEmpty()) {
            return Reply.fail("请填写举报内容");
        }
        JSONObject complaint = store.save(COMPLAINTS, Reply.obj("complainType", form.get("complainType"),
                "compId", form.get("compId"), "memberId", form.get("memberId"), "reason", form.get("reason"),
                "reasonType", form.get("reasonType"), "complainUserId", form.get("complainUserId"),
                "complainUser", form.get("complainUser"), "tel", form.get("tel")));
        return Reply.ok("举报成功", Reply.obj("id", complaint.opt("id")));
    }

    /** memberId → data {appDesc, relationFlag, roleId, compId}: the member's certification state. */
    private static JSONObject getAuditInfo(Form form, Store store) {
        JSONObject member = store.find(Store.MEMBERS, form.get("memberId"));
        if (member == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok("", Reply.obj("appDesc", member.optString("appDesc"),
                "relationFlag", member.optString("relationFlag"), "roleId", member.optString("roleId"),
                "compId", member.optString("compId")));
    }

    /** compId, logMemberId → data [{memberId, memberName, memberPhone, roleId}] of that station. */
    private static JSONObject getStationMember(Form form, Store store) {
        if (store.find(Store.COMPS, form.get("compId")) == null) {
            return Reply.fail("站点不存在");
        }
        JSONArray members = new JSONArray();
        for (JSONObject m : store.all(Store.MEMBERS)) {
            if (m.optString("compId").equals(form.get("compId"))) {
                members.put(Reply.obj("memberId", m.optLong("memberId"), "memberName", m.optString("memberName"),
                        "memberPhone", m.optString("memberPhone"),
                        "roleId", m.optString("roleId").isEmpty() ? "0" : m.optString("roleId")));
            }
        }
        return Reply.ok("", members);
    }

    /**
     * memberId, compId, memberName, memberPhone, userId → data {isFinish}: "0" unbinds the member
     * from the station; a member with open tasks (openTasks &gt; 0) stays, with isFinish "1".
     */
    private static JSONObject deleteMemberInfo(Form form, Store store) {
        JSONObject member = store.find(Store.MEMBERS, form.get("memberId"));
        if (member == null || !member.optString("compId").equals(form.get("compId"))) {
            return Reply.fail("该快递员不属于此站点");
        }
        if (member.optInt("openTasks", 0) > 0) {
            return Reply.ok("请先结束所有任务", Reply.obj("isFinish", "1"));
        }
        Reply.put(member, "compId", 0);
        Reply.put(member, "relationFlag", "");
        return Reply.ok("删除成功", Reply.obj("isFinish", "0"));
    }

    /** associatedNumber, compId → success when that phone is not bound to a station. */
    private static JSONObject checkTel(Form form, Store store) {
        JSONObject member = store.memberByPhone(form.get("associatedNumber"));
        if (member != null && !member.optString("compId").isEmpty() && !member.optString("compId").equals("0")) {
            return Reply.fail(member.optString("compId").equals(form.get("compId"))
                    ? "该快递员已在本站点" : "该手机号已绑定其他站点");
        }
        return Reply.ok("", Reply.obj("associatedNumber", form.get("associatedNumber")));
    }

    /**
     * userId, compId, memberName, associatedNumber, roleId, memberSource: binds that phone's member
     * (a new one when unknown) to the station, certified since the station adds it.
     */
    private static JSONObject addMemberInfo(Form form, Store store) {
        if (store.find(Store.COMPS, form.get("compId")) == null) {
            return Reply.fail("站点不存在");
        }
        JSONObject member = store.save(Store.MEMBERS, store.newMember(Reply.obj(
                "memberPhone", form.get("associatedNumber"))));
        Reply.put(member, "memberName", form.get("memberName"));
        Reply.put(member, "roleId", form.get("roleId"));
        Reply.put(member, "compId", Long.parseLong(form.get("compId")));
        Reply.put(member, "relationFlag", "1");
        Reply.put(member, "memberSourceFlag", form.get("memberSource"));
        return Reply.ok("添加成功", Reply.obj("memberId", member.opt("memberId")));
    }

    /** id, fromMemberId, toMemberId: the member's open task goes to a courier of the same station → data {count}. */
    private static JSONObject memberToMember(Form form, Store store) {
        JSONObject from = store.find(Store.MEMBERS, form.get("fromMemberId"));
        JSONObject to = store.find(Store.MEMBERS, form.get("toMemberId"));
        if (from == null || to == null || !to.optString("compId").equals(from.optString("compId"))) {
            return Reply.fail("该快递员不在本站点");
        }
        JSONObject task = store.find(TakeRoutes.TASKS, form.get("id"));
        if (task == null || task.optInt("taskStatus", TakeRoutes.OPEN) != TakeRoutes.OPEN
                || !task.optString("memberId").equals(form.get("fromMemberId"))) {
            return Reply.fail("任务不存在或已处理");
        }
        Reply.put(task, "memberId", form.get("toMemberId"));
        return Reply.ok("转单成功", Reply.obj("count", 1));
    }
}
