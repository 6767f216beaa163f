package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in: the SMS-notification and wallet paths. It stands in for the backend's SMS
 * gateway (expGateway/sendSms and expGateway/doSmsSend send nothing; they keep one record per
 * recipient with the template's #编号#/#运单号# filled in, which querySmsSendRecord reads back) and
 * for the wallet service (walletUrl: balances, pay password, bank cards, withdrawals).
 * <p>
 * What other parties create comes in through standin/seed: "wallets" [{accountCard (the member id),
 * balance, password}], "banks" [{bankId, bankName, picUrl}], and, for earlier history,
 * "bankCards" and "withdrawals". The wallet SMS codes are read back through standin/smsCode
 * (types "walletCreate" and "walletFind").
 */
final class SmsWalletRoutes {

    static final String SMS_RECORDS = "smsRecords";
    static final String WALLETS = "wallets";
    static final String BANKS = "banks";
    static final String BANK_CARDS = "bankCards";
    static final String WITHDRAWALS = "withdrawals";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final double MIN_WITHDRAW = 50;
    private static final double MAX_WITHDRAW = 500;

    private SmsWalletRoutes() {
    }

    static void install(Map<String, StandInServer.Route> routes) {
        Store store = StandInServer.store();
        store.keyBy(SMS_RECORDS, "smsId");
        store.keyBy(WALLETS, "accountCard");
        store.keyBy(BANKS, "bankId");
        routes.put("expGateway/sendSms", SmsWalletRoutes::sendSms);
        routes.put("expGateway/doSmsSend", SmsWalletRoutes::doSmsSend);
        routes.put("expGateway/querySmsSendRecord", SmsWalletRoutes::querySmsSendRecord);
        routes.put("wallet/getBalance", SmsWalletRoutes::getBalance);
        routes.put("wallet/sendVerifyCodeCreateAccount", (f, s) -> sendWalletCode(f, s, "walletCreate"));
        routes.put("wallet/sendVerifyCodeFindPassword", (f, s) -> sendWalletCode(f, s, "walletFind"));
        routes.put("wallet/validVerifyCodeCreateAccount", (f, s) -> validWalletCode(f, s, "walletCreate"));
        routes.put("wallet/validVerifyCodeFindPassword", (f, s) -> validWalletCode(f, s, "walletFind"));
        routes.put("wallet/setWalletPassword", SmsWalletRoutes::setWalletPassword);
        routes.put("wallet/validatePassword", SmsWalletRoutes::validatePassword);
        routes.put("okdiAccountInfo/isHaveBankOrWechat", SmsWalletRoutes::isHaveBankOrWechat);
        routes.put("wallet/getBankInfoList", SmsWalletRoutes::getBankInfoList);
        routes.put("wallet/findBankCard", SmsWalletRoutes::findBankCard);
        routes.put("bankAccount/insertBankCark", SmsWalletRoutes::insertBankCard);
        routes.put("bankAccount/deleteBankCark", SmsWalletRoutes::deleteBankCard);
        routes.put("wallet/getWithdrawLimit", SmsWalletRoutes::getWithdrawLimit);
        routes.put("wallet/withdraw", SmsWalletRoutes::withdraw);
    }

    // ------------------------------------------------------------------ SMS

    /**
     * smsTemplate, phoneAndWaybillNum ("mobile-billNum[-number]|..."), memberId, lng, lat → one
     * record per valid mobile. data: {count}.
     */
    private static JSONObject sendSms(Form form, Store store) {
        JSONObject member = store.find(Store.MEMBERS, form.get("memberId"));
        if (member == null) {
            return Reply.fail("用户不存在");
        }
        String template = form.get("smsTemplate").trim();
        if (template.isEmpty()) {
            return Reply.fail("短信内容不能为空");
        }
        List<String[]> receivers = new ArrayList<>();
        for (String entry : form.get("phoneAndWaybillNum").split("\\|")) {
            String[] parts = entry.split("-", -1);
            if (parts[0].matches("1\\d{10}")) {
                receivers.add(new String[] {parts[0], parts.length > 1 ? parts[1] : "",
                        parts.length > 2 ? parts[2] : ""});
            }
        }
        if (receivers.isEmpty()) {
            return Reply.fail("请添加正确的手机号码");
        }
        for (String[] r : receivers) {
            saveRecord(store, member, r[0], fill(template, r[1], r[2]));
        }
        return Reply.ok("发送成功", Reply.obj("count", receivers.size()));
    }

    /**
     * usePhones ("p1,p2"), BasicContent, waybillNum ("b1|b2", in the same order), memberPhone (the
     * sender's login) and the channel, network and location fields → one record per valid phone.
     */
    private static JSONObject doSmsSend(Form form, Store store) {
        JSONObject member = store.memberByPhone(form.get("memberPhone"));
        if (member == null) {
            return Reply.fail("用户不存在");
        }
        String content = form.get("BasicContent").trim();
        if (content.isEmpty()) {
            return Reply.fail("短信内容不能为空");
        }
        String[] phones = form.get("usePhones").split(",");
        String[] bills = form.get("waybillNum").split("\\|", -1);
        int count = 0;
        for (int i = 0; i < phones.length; i++) {
            String phone = phones[i].trim();
            if (phone.matches("1\\d{10}")) {
                saveRecord(store, member, phone, fill(content, i < bills.length ? bills[i] : "", String.valueOf(i + 1)));
                count++;
            }
        }
        if (count == 0) {
            return Reply.fail("手机号格式不正确");
        }
        return Reply.ok("发送成功", Reply.obj("count", count));
    }

    /**
     * memberId, pageNo, pageSize, date ("yyyy-MM-dd", empty for every day) → data: the member's
     * records of that day, newest first: [{smsId, receiverMobile, smsContent, createdTime}].
     */
    private static JSONObject querySmsSendRecord(Form form, Store store) throws ParseException {
        long from = 0;
        long to = Long.MAX_VALUE;
        if (!form.get("date").isEmpty()) {
            from = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(form.get("date")).getTime();
            to = from + 24L * 3600 * 1000;
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : store.all(SMS_RECORDS)) {
            long t = r.optLong("createdTime");
            if (r.optString("memberId").equals(form.get("memberId")) && t >= from && t < to) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> Long.compare(b.optLong("createdTime"), a.optLong("createdTime")));
        int size = Math.max(1, intOf(form.get("pageSize"), 10));
        int start = (Math.max(1, intOf(form.get("pageNo"), 1)) - 1) * size;
        JSONArray data = new JSONArray();
        for (int i = start; i < mine.size() && i < start + size; i++) {
            JSONObject r = mine.get(i);
            data.put(Reply.obj("smsId", r.optString("smsId"), "receiverMobile", r.optString("receiverMobile"),
                    "smsContent", r.optString("smsContent"), "createdTime", r.optLong("createdTime")));
        }
        return Reply.ok("", data);
    }

    private static void saveRecord(Store store, JSONObject member, String mobile, String content) {
        store.save(SMS_RECORDS, Reply.obj("memberId", member.optString("memberId"),
                "receiverMobile", mobile, "smsContent", content, "createdTime", System.currentTimeMillis()));
    }

    /** The text each recipient gets: #编号# is the entry's number, #运单号# its waybill. */
    private static String fill(String template, String billNum, String number) {
        return template.replace("#运单号#", billNum).replace("#编号#", number);
    }

    // ------------------------------------------------------------------ wallet

    /**
     * accountCard (= memberId) → data: the balance as a string with two decimals; fails while the
     * account has no wallet (one is opened by seed or by setting the pay password).
     */
    private static JSONObject getBalance(Form form, Store store) {
        JSONObject wallet = store.find(WALLETS, form.get("accountCard"));
        if (wallet == null) {
            return Reply.fail("钱包账户未开通");
        }
        return Reply.obj("success", true, "message", "", "data", money(balance(wallet)));
    }

    /** mobile → a new 6-digit code kept for mobile + type; the mobile must be a member's. */
    private static JSONObject sendWalletCode(Form form, Store store, String type) {
        String mobile = form.get("mobile");
        if (store.memberByPhone(mobile) == null) {
            return Reply.fail("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.smsCodes.put(mobile + "|" + type, Reply.obj("code", code, "sentAt", System.currentTimeMillis()));
        store.lastSmsCode.put(mobile, code);
        return Reply.ok("验证码已发送", Reply.obj("mobile", mobile, "expiresIn", AuthRoutes.ttlSeconds()));
    }

    /** mobile, verifyCode → success when it is the code last sent for mobile + type and not expired. */
    private static JSONObject validWalletCode(Form form, Store store, String type) {
        String key = form.get("mobile") + "|" + type;
        JSONObject sent = store.smsCodes.get(key);
        if (sent == null || !sent.optString("code").equals(form.get("verifyCode").trim())) {
            return Reply.fail("验证码不正确");
        }
        if (System.currentTimeMillis() - sent.optLong("sentAt") > AuthRoutes.ttlSeconds() * 1000L) {
            return Reply.fail("验证码已过期");
        }
        store.smsCodes.remove(key);
        store.verified.put(key, System.currentTimeMillis());
        return Reply.ok("验证通过", new JSONObject());
    }

    /** accountCard, password (6 digits) → the wallet's pay password (a wallet is opened if none). */
    private static JSONObject setWalletPassword(Form form, Store store) {
        if (store.find(Store.MEMBERS, form.get("accountCard")) == null) {
            return Reply.fail("用户不存在");
        }
        if (!form.get("password").matches("\\d{6}")) {
            return Reply.fail("支付密码须为6位数字");
        }
        store.save(WALLETS, Reply.obj("accountCard", form.get("accountCard"), "password", form.get("password")));
        return Reply.ok("支付密码设置成功", new JSONObject());
    }

    /** accountCard, password → success when it is the wallet's pay password. */
    private static JSONObject validatePassword(Form form, Store store) {
        JSONObject wallet = store.find(WALLETS, form.get("accountCard"));
        if (wallet == null || wallet.optString("password").isEmpty()) {
            return Reply.fail("您还没有设置支付密码");
        }
        if (!wallet.optString("password").equals(form.get("password"))) {
            return Reply.fail("支付密码错误");
        }
        return Reply.ok("", new JSONObject());
    }

    /** accountCard, flag → data: {isBackCardBinding, isWechatBinding}. */
    private static JSONObject isHaveBankOrWechat(Form form, Store store) {
        boolean bound = !cardsOf(store, form.get("accountCard")).isEmpty();
        JSONObject wallet = store.find(WALLETS, form.get("accountCard"));
        boolean wechat = wallet != null && wallet.optBoolean("wechatBound");
        return Reply.obj("success", true, "message", "", "data",
                Reply.obj("isBackCardBinding", bound, "isWechatBinding", wechat));
    }

    /** cardType → data: the banks cards can be added for, [{bankId, bankName, picUrl}]. */
    private static JSONObject getBankInfoList(Form form, Store store) {
        JSONArray data = new JSONArray();
        for (JSONObject bank : store.all(BANKS)) {
            data.put(Reply.obj("bankId", bank.optString("bankId"), "bankName", bank.optString("bankName"),
                    "picUrl", bank.optString("picUrl")));
        }
        return Reply.ok("", data);
    }

    /** memberId, accountCard → data: the cards bound to accountCard, [{id, bankName, cardNum, picUrl, bankId}]. */
    private static JSONObject findBankCard(Form form, Store store) {
        JSONArray data = new JSONArray();
        for (JSONObject card : cardsOf(store, form.get("accountCard"))) {
            data.put(Reply.obj("id", card.optString("id"), "bankName", card.optString("bankName"),
                    "cardNum", card.optString("cardNum"), "picUrl", card.optString("picUrl"),
                    "bankId", card.optString("bankId")));
        }
        return Reply.ok("", data);
    }

    /**
     * accountCart (sic, the member id), bankName, memberName, bankCard, idNum, memberPhone, bankId →
     * a new card of a known bank; a card number can be bound once per account.
     */
    private static JSONObject insertBankCard(Form form, Store store) {
        String account = form.get("accountCart");
        if (store.find(Store.MEMBERS, account) == null) {
            return Reply.fail("用户不存在");
        }
        JSONObject bank = store.find(BANKS, form.get("bankId"));
        if (bank == null) {
            return Reply.fail("请选择银行");
        }
        String cardNum = form.get("bankCard").replace(" ", "");
        if (!cardNum.matches("\\d{12,19}")) {
            return Reply.fail("银行卡号不正确");
        }
        if (form.get("memberName").trim().isEmpty()) {
            return Reply.fail("请输入持卡人姓名");
        }
        for (JSONObject card : cardsOf(store, account)) {
            if (card.optString("cardNum").equals(cardNum)) {
                return Reply.fail("该银行卡已绑定");
            }
        }
        JSONObject card = store.save(BANK_CARDS, Reply.obj("accountCard", account,
                "bankId", bank.optString("bankId"), "bankName", bank.optString("bankName"),
                "picUrl", bank.optString("picUrl"), "cardNum", cardNum,
                "memberName", form.get("memberName").trim(), "idNum", form.get("idNum"),
                "memberPhone", form.get("memberPhone")));
        return Reply.ok("添加成功", Reply.obj("id", card.optString("id")));
    }

    /** accountCard, id → removes that card of the account. */
    private static JSONObject deleteBankCard(Form form, Store store) {
        JSONObject card = store.find(BANK_CARDS, form.get("id"));
        if (card == null || !card.optString("accountCard").equals(form.get("accountCard"))) {
            return Reply.fail("银行卡不存在");
        }
        store.table(BANK_CARDS).remove(form.get("id"));
        return Reply.ok("已解除绑定", new JSONObject());
    }

    /**
     * accountCard, memberId, catId, startTime, endTime ("yyyy-MM-dd HH:mm:ss") → data: {upperLimit,
     * lowerLimit, isWithding (a withdrawal still being processed), withdrawTotal and withdrawSuccess
     * (amount and number of the period's withdrawals that were not rejected)}.
     */
    private static JSONObject getWithdrawLimit(Form form, Store store) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long from = form.get("startTime").isEmpty() ? 0 : format.parse(form.get("startTime")).getTime();
        long to = form.get("endTime").isEmpty() ? Long.MAX_VALUE : format.parse(form.get("endTime")).getTime();
        boolean pending = false;
        int count = 0;
        double total = 0;
        for (JSONObject w : store.all(WITHDRAWALS)) {
            if (!w.optString("accountCard").equals(form.get("accountCard"))) {
                continue;
            }
            String status = w.optString("status");
            pending |= status.equals("processing");
            long t = w.optLong("createdTime");
            if (t >= from && t <= to && !status.equals("rejected")) {
                count++;
                total += w.optDouble("money", 0);
            }
        }
        return Reply.obj("success", true, "message", "", "data", Reply.obj("upperLimit", money(MAX_WITHDRAW),
                "lowerLimit", money(MIN_WITHDRAW), "isWithding", pending, "withdrawTotal", money(total),
                "withdrawSuccess", String.valueOf(count)));
    }

    /**
     * accountCard, bankId, memberId, money, catId, bankName, cardNo → a withdrawal being processed
     * to one of the account's cards; the amount (50 to 500, at most the balance) leaves the balance.
     */
    private static JSONObject withdraw(Form form, Store store) {
        String account = form.get("accountCard");
        JSONObject wallet = store.find(WALLETS, account);
        double amount;
        try {
            amount = Double.parseDouble(form.get("money"));
        } catch (NumberFormatException e) {
            return Reply.fail("请输入正确的金额");
        }
        if (amount < MIN_WITHDRAW || amount > MAX_WITHDRAW) {
            return Reply.fail("提现金额须在50至500元之间");
        }
        if (amount > balance(wallet)) {
            return Reply.fail("余额不足");
        }
        JSONObject card = null;
        for (JSONObject c : cardsOf(store, account)) {
            if (c.optString("bankId").equals(form.get("bankId")) && c.optString("cardNum").equals(form.get("cardNo"))) {
                card = c;
            }
        }
        if (card == null) {
            return Reply.fail("请选择已绑定的银行卡");
        }
        Reply.put(wallet, "balance", money(balance(wallet) - amount));
        JSONObject w = store.save(WITHDRAWALS, Reply.obj("accountCard", account, "memberId", form.get("memberId"),
                "money", money(amount), "bankId", card.optString("bankId"), "bankName", card.optString("bankName"),
                "cardNo", card.optString("cardNum"), "status", "processing", "createdTime", System.currentTimeMillis()));
        return Reply.ok("提现申请成功", Reply.obj("id", w.optString("id")));
    }

    private static List<JSONObject> cardsOf(Store store, String account) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject card : store.all(BANK_CARDS)) {
            if (card.optString("accountCard").equals(account)) {
                cards.add(card);
            }
        }
        return cards;
    }

    private static double balance(JSONObject wallet) {
        return wallet == null ? 0 : wallet.optDouble("balance", 0);
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static int intOf(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
