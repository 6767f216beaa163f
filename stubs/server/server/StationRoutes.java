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
     */
    private static JSONObject mobileRegistration(Form form, Store store) {
        JSONObject member = store.find(Store.MEMBERS, form.get("memberId"));
        if (member == null) {
            return Reply.fail("用户不存在");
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
        if (!form.get("memberName").isEmpty() && !form.get("idNum").isEmpty()) {
            Reply.put(member, "memberName", form.get("memberName"));
            Reply.put(member, "idNum", form.get("idNum"));
            Reply.put(member, "veriFlag", 0);
        } else if (!form.get("memberName").isEmpty() && member.optString("memberName").isEmpty()) {
            Reply.put(member, "memberName", form.get("memberName"));
        }
        Reply.put(member, "memberSourceFlag", form.get("memberSourceFlag"));
        return Reply.ok("提交成功", AuthRoutes.userInfo(store, member));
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
}
