package server;

import org.json.JSONObject;

import java.util.Map;

/**
 * Backend stand-in: its own paths, which stand in for what other parties would do. Tests and runs
 * put in networks, stations and members (POST standin/seed) and read back the SMS codes that no
 * phone receives here (GET standin/smsCode?phone=X[&type=reg|findpwd]).
 */
final class StandInRoutes {

    private StandInRoutes() {
    }

    static void install(Map<String, StandInServer.Route> routes) {
        routes.put("standin/seed", StandInRoutes::seed);
        routes.put("standin/smsCode", StandInRoutes::smsCode);
    }

    private static JSONObject seed(Form form, Store store) {
        store.seed(Reply.parse(form.body));
        return Reply.ok("seeded", Reply.obj("nets", store.all(Store.NETS).size(),
                "comps", store.all(Store.COMPS).size(), "members", store.all(Store.MEMBERS).size()));
    }

    private static JSONObject smsCode(Form form, Store store) {
        String phone = form.get("phone");
        String code = form.get("type").isEmpty() ? store.lastSmsCode.get(phone)
                : optCode(store.smsCodes.get(phone + "|" + Store.smsType(form.get("type"))));
        return code == null ? Reply.fail("no SMS code sent to " + phone)
                : Reply.ok("", Reply.obj("phone", phone, "code", code));
    }

    private static String optCode(JSONObject sent) {
        return sent == null ? null : sent.optString("code");
    }
}
