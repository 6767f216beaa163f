package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in: the main screen's paths. It stands in for the backend's version service
 * (appVersionInfo), the daily sign-in log (statistics/insertWxSignLog), the feedback inbox
 * (expGateway/adviceInfo), the invite short links (promo/getShortUrl), the wallet's pay-password
 * check and trade list (walletUrl), and the plain pages the app's WebViews load.
 * <p>
 * What other parties create comes in through standin/seed: "appVersions" [{appType,
 * new_version_no, new_version_name, isUpdate, newVersionUrl, projectName, versionDescription}],
 * "trades" [{accountCard, tradeName, amount, tradeTime}], and a member's "wxOpenId" (a member
 * with one has bound WeChat and can sign in). Sign-ins and feedback are kept in "signLogs" and
 * "advices"; short links in "shortUrls", each served as a page at s/CODE.
 */
final class ShellRoutes {

    static final String APP_VERSIONS = "appVersions";
    static final String SIGN_LOGS = "signLogs";
    static final String ADVICES = "advices";
    static final String SHORT_URLS = "shortUrls";
    static final String TRADES = "trades";

    private ShellRoutes() {
    }

    static void install(Map<String, StandInServer.Route> routes) {
        Store store = StandInServer.store();
        store.keyBy(APP_VERSIONS, "appType");
        store.keyBy(SIGN_LOGS, "signId");
        store.keyBy(SHORT_URLS, "code");
        routes.put("appVersionInfo/queryAppVersionInfo", ShellRoutes::queryAppVersion);
        routes.put("statistics/insertWxSignLog", ShellRoutes::insertWxSignLog);
        routes.put("expGateway/adviceInfo", ShellRoutes::adviceInfo);
        routes.put("promo/getShortUrl", ShellRoutes::getShortUrl);
        routes.put("wallet/checkAccountPwdIsExist", ShellRoutes::checkAccountPwdIsExist);
        routes.put("wallet/cashTradeDetail", ShellRoutes::cashTradeDetail);
        page(store, "sudalife/invite/invite-dtail-app.html", "邀请好友",
                "<p id=\"tip\">邀请好友安装，一起使用。</p>"
                        + "<script>function postStr(t){document.getElementById('tip').innerHTML="
                        + "['','邀请线下商铺入驻','邀请好友使用生活App','邀请快递员加入'][t]||'';}</script>");
        page(store, "wallet/balance.html", "余额说明",
                "<p>余额可提现到已绑定的银行卡，每月最多成功提现2次，每次不少于50元。</p>");
        page(store, "pay_new/payment/pay", "收款", "<p>扫码向我付款</p>");
    }

    /** A plain page served as it is (Store.files), for the WebViews. */
    private static void page(Store store, String path, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>";
        store.files.put(path, html.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject data(String message, Object data) {
        return Reply.obj("success", true, "message", message, "data", data);
    }

    /** appType → data: the newest version seeded for that app type, or {} when none is. */
    private static JSONObject queryAppVersion(Form form, Store store) {
        JSONObject version = store.find(APP_VERSIONS, form.get("appType"));
        return data("", version == null ? new JSONObject() : Reply.copy(version));
    }

    /** memberId → data: 0 already signed in today, 1 signed in now, 2 WeChat not bound. */
    private static JSONObject insertWxSignLog(Form form, Store store) {
        String memberId = form.get("memberId");
        JSONObject member = store.find(Store.MEMBERS, memberId);
        if (member == null) {
            return Reply.fail("用户不存在");
        }
        if (member.optString("wxOpenId").isEmpty()) {
            return data("未绑定微信", 2);
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String signId = memberId + "|" + day;
        if (store.find(SIGN_LOGS, signId) != null) {
            return data("今天已签到", 0);
        }
        store.save(SIGN_LOGS, Reply.obj("signId", signId, "memberId", memberId, "signDate", day,
                "signTime", System.currentTimeMillis()));
        return data("签到成功", 1);
    }

    /** compId, memberId, channelNo, content, tel, adviceUser, createTime, memo, loginId, compName. */
    private static JSONObject adviceInfo(Form form, Store store) {
        String content = form.get("content").trim();
        if (content.isEmpty()) {
            return Reply.fail("反馈内容不能为空");
        }
        JSONObject advice = new JSONObject();
        for (String key : new String[] { "compId", "memberId", "channelNo", "content", "tel", "adviceUser",
                "createTime", "memo", "loginId", "compName" }) {
            Reply.put(advice, key, form.get(key));
        }
        JSONObject saved = store.save(ADVICES, advice);
        return Reply.ok("提交成功", Reply.obj("id", saved.opt("id")));
    }

    /** memberSrc, productType, memberId → data: the member's invite link for that product. */
    private static JSONObject getShortUrl(Form form, Store store) {
        String memberId = form.get("memberId");
        if (store.find(Store.MEMBERS, memberId) == null) {
            return Reply.fail("用户不存在");
        }
        String key = form.get("memberSrc") + "-" + form.get("productType") + "-" + memberId;
        JSONObject link = null;
        for (JSONObject l : store.all(SHORT_URLS)) {
            if (l.optString("key").equals(key)) {
                link = l;
            }
        }
        if (link == null) {
            String code = Long.toString(Math.abs((long) key.hashCode()) + store.all(SHORT_URLS).size(), 36);
            link = store.save(SHORT_URLS, Reply.obj("code", code, "key", key, "memberSrc", form.get("memberSrc"),
                    "productType", form.get("productType"), "memberId", memberId));
            page(store, "s/" + code, "邀请", "<p>好友邀请您安装使用，扫码或点此下载。</p>");
        }
        String base = System.getProperty("express.server", "http://127.0.0.1/");
        return data("", base + "s/" + link.optString("code"));
    }

    /** accountCard → data: whether the wallet has a pay password. */
    private static JSONObject checkAccountPwdIsExist(Form form, Store store) {
        JSONObject wallet = store.find(SmsWalletRoutes.WALLETS, form.get("accountCard"));
        return data("", wallet != null && !wallet.optString("password").isEmpty());
    }

    /**
     * accountCard, startDate, endDate ("yyyy-MM-dd", either may be empty) → data: the trades seeded
     * for the account and its withdrawals, [{tradeName, amount, tradeTime}], newest first.
     */
    private static JSONObject cashTradeDetail(Form form, Store store) {
        String account = form.get("accountCard");
        String start = form.get("startDate");
        String end = form.get("endDate");
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        java.util.List<JSONObject> trades = new java.util.ArrayList<>();
        for (JSONObject t : store.all(TRADES)) {
            if (t.optString("accountCard").equals(account)) {
                trades.add(Reply.obj("tradeName", t.optString("tradeName"), "amount", t.optString("amount"),
                        "tradeTime", t.optString("tradeTime")));
            }
        }
        for (JSONObject w : store.all(SmsWalletRoutes.WITHDRAWALS)) {
            if (w.optString("accountCard").equals(account)) {
                trades.add(Reply.obj("tradeName", "提现", "amount", "-" + w.optString("money"),
                        "tradeTime", time.format(new Date(w.optLong("createdTime")))));
            }
        }
        JSONArray data = new JSONArray();
        trades.sort((a, b) -> b.optString("tradeTime").compareTo(a.optString("tradeTime")));
        for (JSONObject t : trades) {
            String day = t.optString("tradeTime");
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                data.put(t);
            }
        }
        return Reply.ok("", data);
    }
}
