package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the pickup-task and order-grabbing paths. Tasks given to a courier and the
 * orders (broadcasts) open for quoting are what other parties create; they come in through
 * standin/seed as {"tasks":[{taskId, memberId, taskType 0 take / 1 send, taskStatus 1 open,
 * contactName, contactMobile, contactAddress, AddressMsg, parEstimateCount, broadcastId...}],
 * "broadcasts":[{broadcastId, createTime, senderAddressName, totalCount, totalWeight,
 * parcels:[{parcelId, parcelAddress, parcelAddressId, parcelWeight}]...}]}. Quotes, taken parcels
 * and walk-in pickups are what the app posts.
 */
final class TakeRoutes {

    static final String TASKS = "tasks";
    static final String BROADCASTS = "broadcasts";
    static final String QUOTES = "quotes";
    static final String PARCELS = "takeParcels";
    static final String BUILD_TAKES = "buildTakes";
    /** Seeded places for reverse geocoding: {lat, lng, addressId, addressName, detailAddress}. */
    static final String PLACES = "places";

    /** taskStatus: 1 open, 2 finished, 3 handed back to dispatch as an exception. */
    static final int OPEN = 1, FINISHED = 2, EXCEPTION = 3;

    private TakeRoutes() {
    }

    static void install(Map<String, StandInServer.Route> routes) {
        Store store = StandInServer.store();
        store.keyBy(TASKS, "taskId");
        store.keyBy(BROADCASTS, "broadcastId");
        store.keyBy(QUOTES, "quotationId");
        store.keyBy(BUILD_TAKES, "Id");
        routes.put("expGateway/getTakesByStatus", TakeRoutes::getTakesByStatus);
        routes.put("expGateway/finishTask", TakeRoutes::finishTask);
        routes.put("expGateway/cancelMember", TakeRoutes::cancelMember);
        routes.put("expGateway/saveParcelInfo", TakeRoutes::saveParcelInfo);
        routes.put("expGateway/queryTakeTaskList", TakeRoutes::queryTakeTaskList);
        routes.put("expGateway/queryTakeByWaybillNum", TakeRoutes::queryTakeByWaybillNum);
        routes.put("parcelInfo/takeRecordList", TakeRoutes::takeRecordList);
        routes.put("robInfo/queryRobInfo", TakeRoutes::queryRobInfo);
        routes.put("robInfo/isRightConditions", TakeRoutes::isRightConditions);
        routes.put("robInfo/robExpress", TakeRoutes::robExpress);
        routes.put("broadcast/queryTaskDetail", TakeRoutes::queryTaskDetail);
        routes.put("expParGateway/parseAddrNew", TakeRoutes::parseAddrNew);
    }

    /** memberId, taskStatus, taskType (3 all) → data: the member's tasks, newest first, as Task.parseJSON reads them. */
    private static JSONObject getTakesByStatus(Form form, Store store) {
        String type = form.get("taskType");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : store.all(TASKS)) {
            if (t.optString("memberId").equals(form.get("memberId"))
                    && t.optInt("taskStatus", OPEN) == Integer.parseInt(form.get("taskStatus"))
                    && (type.equals("3") || t.optString("taskType", "0").equals(type))) {
                found.add(t);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        JSONArray data = new JSONArray();
        for (JSONObject t : found) {
            data.put(Reply.obj("taskId", t.optLong("taskId"), "id", t.optLong("id", t.optLong("taskId")),
                    "taskType", t.optInt("taskType"), "createTime", t.optLong("createTime"),
                    "contactName", t.optString("contactName"), "contactMobile", t.optString("contactMobile"),
                    "contactTel", t.optString("contactTel"), "contactAddressId", t.optLong("contactAddressId"),
                    "contactAddress", t.optString("contactAddress"), "AddressMsg", t.optString("AddressMsg"),
                    "appointDesc", t.optString("appointDesc"), "expWayBillNum", t.optString("expWayBillNum"),
                    "freight", t.optInt("freight"), "codAmount", t.optInt("codAmount"),
                    "parcelId", t.optString("parcelId"), "taskSource", t.optInt("taskSource", 1),
                    "taskFlag", t.optInt("taskFlag"), "parEstimateCount", t.optInt("parEstimateCount", 1)));
        }
        return Reply.ok("", data);
    }

    /** The open task with this taskId that belongs to the member, or null. */
    private static JSONObject openTask(Store store, String taskId, String memberId) {
        JSONObject task = store.find(TASKS, taskId);
        if (task == null || task.optInt("taskStatus", OPEN) != OPEN
                || !task.optString("memberId").equals(memberId)) {
            return null;
        }
        return task;
    }

    /** id, takeTaskId, netId, memberId, compId → the task is finished. */
    private static JSONObject finishTask(Form form, Store store) {
        JSONObject task = openTask(store, form.get("takeTaskId"), form.get("memberId"));
        if (task == null) {
            return Reply.fail("任务不存在或已处理");
        }
        Reply.put(task, "taskStatus", FINISHED);
        Reply.put(task, "finishTime", System.currentTimeMillis());
        return Reply.ok("任务已完成", Reply.obj("taskId", task.opt("taskId")));
    }

    /** taskId, memberId, taskTransmitCause, disposalDesc, expFlag → the task goes back to dispatch. */
    private static JSONObject cancelMember(Form form, Store store) {
        JSONObject task = openTask(store, form.get("taskId"), form.get("memberId"));
        if (task == null) {
            return Reply.fail("任务不存在或已处理");
        }
        if (form.get("taskTransmitCause").isEmpty()) {
            return Reply.fail("请选择异常原因");
        }
        Reply.put(task, "taskStatus", EXCEPTION);
        Reply.put(task, "taskTransmitCause", form.get("taskTransmitCause"));
        Reply.put(task, "disposalDesc", form.get("disposalDesc"));
        Reply.put(task, "expFlag", form.get("expFlag"));
        return Reply.ok("已转调度", Reply.obj("taskId", task.opt("taskId")));
    }

    /**
     * memberId, ParceTypeFlag (1 task parcels, 3 walk-in pickup), actualAcount, parmJSON
     * {"data":[parcel...]} → the parcels are kept as taken today; a walk-in pickup also becomes a
     * pickup record (receiptId) of its own.
     */
    private static JSONObject saveParcelInfo(Form form, Store store) {
        JSONArray parcels = Reply.parse(form.get("parmJSON")).optJSONArray("data");
        if (parcels == null || parcels.length() == 0) {
            return Reply.fail("没有要保存的包裹");
        }
        long now = System.currentTimeMillis();
        String receiptId = "";
        if (form.get("ParceTypeFlag").equals("3")) {
            JSONObject first = parcels.optJSONObject(0);
            int total = 0;
            for (int i = 0; i < parcels.length(); i++) {
                total += parcels.optJSONObject(i).optInt("freight");
            }
            JSONObject take = store.save(BUILD_TAKES, Reply.obj("memberId", form.get("memberId"),
                    "sendName", first.optString("sendName"), "sendMobile", first.optString("sendMobile"),
                    "sendAddress", first.optString("sendAddress"), "sendAddressMsg", "",
                    "taskCount", parcels.length(), "time", now,
                    "freight", form.get("actualAcount").isEmpty() ? String.valueOf(total) : form.get("actualAcount")));
            receiptId = take.optString("Id");
            Reply.put(take, "receiptId", receiptId);
        }
        for (int i = 0; i < parcels.length(); i++) {
            JSONObject p = Reply.copy(parcels.optJSONObject(i));
            if (p.optString("id").isEmpty()) {
                p.remove("id");
            }
            Reply.put(p, "memberId", form.get("memberId"));
            Reply.put(p, "receiptId", receiptId);
            Reply.put(p, "takeDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)));
            Reply.put(p, "time", now);
            store.save(PARCELS, p);
        }
        return Reply.ok("保存成功", Reply.obj("receiptId", receiptId, "count", parcels.length()));
    }

    /** actualTakeMember → data: the member's walk-in pickups, newest first, as BuildTakeModel reads them. */
    private static JSONObject queryTakeTaskList(Form form, Store store) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : store.all(BUILD_TAKES)) {
            if (t.optString("memberId").equals(form.get("actualTakeMember"))) {
                found.add(t);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        return Reply.ok("", new JSONArray(found));
    }

    /** actualTakeMember, receiptId → data: that pickup's parcels, as ParcelModel.parseBuildParJSON reads them. */
    private static JSONObject queryTakeByWaybillNum(Form form, Store store) {
        JSONArray data = new JSONArray();
        for (JSONObject p : store.all(PARCELS)) {
            if (p.optString("memberId").equals(form.get("actualTakeMember"))
                    && p.optString("receiptId").equals(form.get("receiptId"))) {
                data.put(Reply.obj("parcelId", p.optLong("id"), "wayBillNum", p.optString("expWaybillNum"),
                        "addresseeAddressId", p.optString("addresseeAddressId"),
                        "addresseeAddress", p.optString("addresseeAddress"), "time", p.optLong("time"),
                        "freight", p.optString("freight"), "insureAmount", p.optString("insureAmount"),
                        "pricePremium", p.optString("pricePremium"), "packingCharges", p.optString("packingCharges")));
            }
        }
        return Reply.ok("", data);
    }

    /** memberId, date "yyyy-MM-dd" → data: the parcels the member took that day, in TakeHistoryEntity's names. */
    private static JSONObject takeRecordList(Form form, Store store) {
        JSONArray data = new JSONArray();
        for (JSONObject p : store.all(PARCELS)) {
            if (p.optString("memberId").equals(form.get("memberId")) && p.optString("takeDate").equals(form.get("date"))) {
                JSONObject net = store.find(Store.NETS, p.optString("netId"));
                data.put(Reply.obj("send_address", p.optString("sendAddress"), "send_mobile", p.optString("sendMobile"),
                        "send_name", p.optString("sendName"),
                        "freight_payment_method", p.optString("freightPaymentMethod", "0"),
                        "freight", p.optString("freight"), "chare_weight_forsender", p.optString("chareWeightForsender"),
                        "exp_waybill_num", p.optString("expWaybillNum"),
                        "net_name", net == null ? "" : net.optString("netName"),
                        "price_premium", p.optString("pricePremium"), "cod_amount", p.optString("codAmount"),
                        "packing_charges", p.optString("packingCharges"), "insure_amount", p.optString("insureAmount")));
            }
        }
        return Reply.ok("", data);
    }

    /** The quote this member made on the broadcast, or null. */
    private static JSONObject quoteOf(Store store, String broadcastId, String memberId) {
        for (JSONObject q : store.all(QUOTES)) {
            if (q.optString("broadcastId").equals(broadcastId) && q.optString("userId").equals(memberId)) {
                return q;
            }
        }
        return null;
    }

    /** An order is open for quotes until it is closed or three hours after its creation. */
    private static boolean isOpen(JSONObject b) {
        return !b.optBoolean("closed") && b.optLong("createTime") + 3 * 3600 * 1000L > System.currentTimeMillis();
    }

    /** memberId, systemType → data: the open orders, newest first, as GrabBillInfo reads them (status 1: quoted by this member). */
    private static JSONObject queryRobInfo(Form form, Store store) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : store.all(BROADCASTS)) {
            if (isOpen(b)) {
                found.add(b);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        JSONArray data = new JSONArray();
        for (JSONObject b : found) {
            JSONObject quote = quoteOf(store, b.optString("broadcastId"), form.get("memberId"));
            JSONArray parcels = new JSONArray();
            JSONArray given = b.optJSONArray("parcels");
            for (int i = 0; given != null && i < given.length(); i++) {
                JSONObject p = given.optJSONObject(i);
                parcels.put(Reply.obj("parcelId", p.optLong("parcelId"), "parcelAddress", p.optString("parcelAddress"),
                        "parcelAddressId", p.optLong("parcelAddressId"), "parcelWeight", p.optString("parcelWeight")));
            }
            data.put(Reply.obj("broadcastId", b.optString("broadcastId"),
                    "broadcastRemark", b.optString("broadcastRemark", "-"), "broadcastType", b.optInt("broadcastType", 1),
                    "createTime", b.optLong("createTime"), "distance", b.optString("distance", "0"),
                    "quotation", quote == null ? "" : quote.optString("quotationAmt"),
                    "quotationId", quote == null ? "" : quote.optString("quotationId"),
                    "broadcastStatus", quote == null ? 0 : 1, "takeMemberId", b.optLong("takeMemberId"),
                    "senderAddressId", b.optString("senderAddressId"), "senderAddressName", b.optString("senderAddressName"),
                    "senderDetailAddressName", b.optString("senderDetailAddressName", "-"),
                    "takeMemberName", b.optString("takeMemberName"), "totalCount", b.optInt("totalCount", parcels.length()),
                    "totalWeight", b.optString("totalWeight", "0"), "loginMemberId", b.optString("loginMemberId"),
                    "parcelData", parcels.toString()));
        }
        return Reply.ok("", data);
    }

    /** The reason a quote of amount on this order is refused, or null. */
    private static String refusal(Store store, String broadcastId, String amount) {
        JSONObject b = store.find(BROADCASTS, broadcastId);
        if (b == null || !isOpen(b)) {
            return "该订单已失效";
        }
        if (!amount.matches("\\d{1,4}") || Integer.parseInt(amount) <= 0) {
            return "报价金额不正确";
        }
        return null;
    }

    /** quotationId, broadcastId, quotationAmt → whether this quote may be made. */
    private static JSONObject isRightConditions(Form form, Store store) {
        String refused = refusal(store, form.get("broadcastId"), form.get("quotationAmt"));
        return refused != null ? Reply.fail(refused) : Reply.ok("", Reply.obj("broadcastId", form.get("broadcastId")));
    }

    /** compId, broadcastId, broadcastType, userId, quotationAmt, takeMemberId, quotationType, loginMemberId, quotationId → the quote is kept. */
    private static JSONObject robExpress(Form form, Store store) {
        String refused = refusal(store, form.get("broadcastId"), form.get("quotationAmt"));
        if (refused != null) {
            return Reply.fail(refused);
        }
        JSONObject quote = quoteOf(store, form.get("broadcastId"), form.get("userId"));
        quote = store.save(QUOTES, Reply.obj("quotationId", quote == null ? "" : quote.optString("quotationId"),
                "broadcastId", form.get("broadcastId"), "userId", form.get("userId"),
                "takeMemberId", form.get("takeMemberId"), "quotationAmt", form.get("quotationAmt"),
                "compId", form.get("compId"), "quotationType", form.get("quotationType"),
                "loginMemberId", form.get("loginMemberId")));
        return Reply.ok("报价成功", Reply.obj("quotationId", quote.opt("quotationId")));
    }

    /** taskId → data: the parcels of the order the task came from, as ParcelModel.parseGrabBillJSON reads them. */
    private static JSONObject queryTaskDetail(Form form, Store store) {
        JSONObject task = store.find(TASKS, form.get("taskId"));
        if (task == null) {
            return Reply.fail("任务不存在");
        }
        JSONArray data = new JSONArray();
        JSONObject b = store.find(BROADCASTS, task.optString("broadcastId"));
        JSONArray given = b == null ? null : b.optJSONArray("parcels");
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject p = given.optJSONObject(i);
            data.put(Reply.obj("id", p.optLong("parcelId"), "chareWeightForsender", p.optString("parcelWeight"),
                    "addresseeAddressId", p.optLong("parcelAddressId"), "addresseeAddress", p.optString("parcelAddress"),
                    "addresseeAddressDetail", p.optString("addresseeAddressDetail")));
        }
        return Reply.ok("", data);
    }

    /** lat, lng → data: {addressId, addressName, detailAddress} of the nearest seeded place within about 5 km. */
    private static JSONObject parseAddrNew(Form form, Store store) {
        double lat = Double.parseDouble(form.get("lat")), lng = Double.parseDouble(form.get("lng"));
        JSONObject nearest = null;
        double best = 0.05 * 0.05;
        for (JSONObject p : store.all(PLACES)) {
            double dLat = p.optDouble("lat") - lat, dLng = p.optDouble("lng") - lng;
            if (dLat * dLat + dLng * dLng <= best) {
                best = dLat * dLat + dLng * dLng;
                nearest = p;
            }
        }
        if (nearest == null) {
            return Reply.fail("无法解析当前位置");
        }
        return Reply.ok("", Reply.obj("addressId", nearest.optLong("addressId"),
                "addressName", nearest.optString("addressName"), "detailAddress", nearest.optString("detailAddress")));
    }
}
