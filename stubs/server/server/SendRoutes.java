package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the delivery paths (parcels to pick up, delivery tasks, scan-send, signing,
 * delivery records, freight quotes). Parcels that a station assigns to a courier are what other
 * parties create; they come in through standin/seed as {"sendParcels":[{expWaybillNum, netId,
 * compId, actualSendMember, addresseeName, addresseeMobile, addresseeAddressId, addresseeAddress,
 * addresseeAddressmsg, freight, codAmount, createTime...}]}, and freight prices as
 * {"prices":[{netId, firstPrice, extraPrice, fromId, toId}]} (yuan for the first kg and for each
 * further kg; fromId/toId, optional, are division-code prefixes of the sender's and the receiver's
 * address, and the row naming the longest prefixes that match wins).
 * Delivery tasks go into TakeRoutes' task table (taskType 1), so expGateway/getTakesByStatus
 * lists them.
 */
final class SendRoutes {

    static final String PARCELS = "sendParcels";
    static final String RECORDS = "sendRecords";
    static final String PRICES = "prices";

    /** parcelStatus: 10 waiting for pickup, 11 picked up (in an open delivery task), 12 signed, 13 exception. */
    static final int WAITING = 10, PICKED = 11, SIGNED = 12;

    /** The isCopy that CaptureSendActivity sends when the courier confirms a conflict. */
    static final String IS_COPY = "1";

    private SendRoutes() {
    }

    static void install(Map<String, StandInServer.Route> routes) {
        StandInServer.Route takeSave = routes.get("expGateway/saveParcelInfo");
        routes.put("expGateway/saveParcelInfo", (form, store) -> form.get("ParceTypeFlag").equals("2")
                ? saveParcelInfo(form, store) : takeSave.handle(form, store));
        routes.put("expGateway/findParcelDetailByWaybillNumAndNetId", SendRoutes::findParcelDetail);
        routes.put("expGateway/ifHasPickUp", SendRoutes::ifHasPickUp);
        routes.put("expGateway/queryParcelListBySendMemberId", (form, store) ->
                parcelRows(store, form.get("memberId"), WAITING));
        routes.put("expGateway/queryAlreadySignList", (form, store) ->
                parcelRows(store, form.get("sendMemberId"), PICKED));
        routes.put("expGateway/createSendTaskBatch", SendRoutes::createSendTaskBatch);
        routes.put("expGateway/cancelParcelBatche", SendRoutes::cancelParcelBatch);
        routes.put("expGateway/changSendPerson", SendRoutes::changeSendPerson);
        routes.put("expGateway/scanSemdTaskCreate", SendRoutes::scanSendTaskCreate);
        routes.put("expGateway/scannerSendTaskSign", SendRoutes::scannerSendTaskSign);
        routes.put("expGateway/sendFinishTask", SendRoutes::sendFinishTask);
        routes.put("expGateway/updateContacts", SendRoutes::updateContacts);
        routes.put("parcelInfo/sendRecordList", SendRoutes::sendRecordList);
        routes.put("expressPrice/getExpressPrice", SendRoutes::getExpressPrice);
    }

    // ---------------------------------------------------------------- parcels

    /**
     * ParceTypeFlag 2: parmJSON {"data":[parcel...]} as ParcelsData.pmToJsonSend writes it. Each
     * parcel is added (or, with a known id or waybill number, updated) and waits for pickup by its
     * actualSendMember → data: {parcelIds: "id,id"}.
     */
    private static JSONObject saveParcelInfo(Form form, Store store) {
        JSONArray parcels = Reply.parse(form.get("parmJSON")).optJSONArray("data");
        if (parcels == null || parcels.length() == 0) {
            return Reply.fail("没有要保存的包裹");
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < parcels.length(); i++) {
            JSONObject p = Reply.copy(parcels.optJSONObject(i));
            JSONObject known = store.find(PARCELS, p.optString("id"));
            if (known == null) {
                known = byWaybill(store, p.optString("expWaybillNum"), p.optString("netId"));
            }
            p.remove("id");
            if (known == null) {
                Reply.put(p, "createTime", System.currentTimeMillis());
                Reply.put(p, "sendTaskId", 0);
                Reply.put(p, "parcelStatus", WAITING);
                known = store.save(PARCELS, p);
            } else {
                if (known.optInt("parcelStatus", WAITING) != WAITING) {
                    p.remove("parcelStatus");
                }
                for (java.util.Iterator<String> it = p.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Reply.put(known, key, p.opt(key));
                }
            }
            ids.add(known.optString("id"));
        }
        return Reply.ok("保存成功", Reply.obj("parcelIds", String.join(",", ids)));
    }

    /** wayBillNum, netId → data: the parcel as ParcelModel.parseJsonParcel reads it. */
    private static JSONObject findParcelDetail(Form form, Store store) {
        JSONObject p = byWaybill(store, form.get("wayBillNum"), form.get("netId"));
        if (p == null) {
            return Reply.fail("未找到该包裹");
        }
        JSONObject detail = Reply.copy(p);
        JSONObject net = store.find(Store.NETS, p.optString("netId"));
        Reply.put(detail, "netName", net == null ? "" : net.optString("netName"));
        return Reply.ok("", detail);
    }

    /** expWayBillNum, netId → data: {hasPickUp}: the parcel is already in a delivery (picked, signed...). */
    private static JSONObject ifHasPickUp(Form form, Store store) {
        JSONObject p = byWaybill(store, form.get("expWayBillNum"), form.get("netId"));
        boolean picked = p != null && p.optInt("parcelStatus", WAITING) != WAITING;
        return Reply.ok("", Reply.obj("hasPickUp", picked,
                "memberId", picked ? p.optString("actualSendMember") : ""));
    }

    /** The member's parcels in one state, newest first, as ParcelModel.parseJSON reads them. */
    private static JSONObject parcelRows(Store store, String memberId, int status) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : store.all(PARCELS)) {
            if (p.optString("actualSendMember").equals(memberId) && p.optInt("parcelStatus", WAITING) == status) {
                found.add(p);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        JSONArray rows = new JSONArray();
        for (JSONObject p : found) {
            rows.put(Reply.obj("parcelId", p.optLong("id"), "waybillNum", p.optString("expWaybillNum"),
                    "createTime", p.optLong("createTime"), "addresseeName", p.optString("addresseeName"),
                    "addresseeAddress", p.optString("addresseeAddress"),
                    "addresseeAddressmsg", p.optString("addresseeAddressmsg"),
                    "addresseeMobile", p.optString("addresseeMobile"),
                    "addresseePhone", p.optString("addresseePhone"), "freight", p.optString("freight", "0"),
                    "totalGoodsAmount", p.optString("codAmount", "0"), "sendTaskId", p.optLong("sendTaskId")));
        }
        return Reply.ok("", rows);
    }

    // ---------------------------------------------------------------- pickup

    /**
     * memberId, memberPhone, parcelId ("id,id"), sendTaskId: the courier picks the parcels up.
     * Each parcel becomes a delivery task of its own, or joins sendTaskId when one is given.
     */
    private static JSONObject createSendTaskBatch(Form form, Store store) {
        List<JSONObject> parcels = parcels(store, form.get("parcelId"));
        if (parcels == null) {
            return Reply.fail("包裹不存在");
        }
        JSONObject given = store.find(TakeRoutes.TASKS, form.get("sendTaskId"));
        for (JSONObject p : parcels) {
            if (p.optInt("parcelStatus", WAITING) == PICKED) {
                return Reply.fail("包裹" + p.optString("expWaybillNum") + "已提货");
            }
        }
        for (JSONObject p : parcels) {
            Reply.put(p, "actualSendMember", form.get("memberId"));
            if (given != null) {
                addToTask(given, p);
            } else {
                newTask(store, form.get("memberId"), p);
            }
        }
        return Reply.ok("提货成功", Reply.obj("count", parcels.size()));
    }

    /** memberId, parcelIds, compId, compName: picked-up parcels go back to waiting for pickup. */
    private static JSONObject cancelParcelBatch(Form form, Store store) {
        List<JSONObject> parcels = parcels(store, form.get("parcelIds"));
        if (parcels == null) {
            return Reply.fail("包裹不存在");
        }
        for (JSONObject p : parcels) {
            if (!p.optString("actualSendMember").equals(form.get("memberId")) || p.optInt("parcelStatus") != PICKED) {
                return Reply.fail("包裹" + p.optString("expWaybillNum") + "不能取消提货");
            }
        }
        for (JSONObject p : parcels) {
            leaveTask(store, p);
            Reply.put(p, "parcelStatus", WAITING);
        }
        return Reply.ok("已取消提货", Reply.obj("count", parcels.size()));
    }

    /** parcelIds, memberId (new courier), oldMemberId, memberPhone: the parcels go to another courier. */
    private static JSONObject changeSendPerson(Form form, Store store) {
        if (store.find(Store.MEMBERS, form.get("memberId")) == null) {
            return Reply.fail("快递员不存在");
        }
        List<JSONObject> parcels = parcels(store, form.get("parcelIds"));
        if (parcels == null) {
            return Reply.fail("包裹不存在");
        }
        for (JSONObject p : parcels) {
            Reply.put(p, "actualSendMember", form.get("memberId"));
            JSONObject task = store.find(TakeRoutes.TASKS, p.optString("sendTaskId"));
            if (task != null) {
                Reply.put(task, "memberId", form.get("memberId"));
            }
        }
        return Reply.ok("分派成功", Reply.obj("count", parcels.size()));
    }

    // ---------------------------------------------------------------- scan-send and signing

    /**
     * expWaybillNum, compId, netId, addressAddressName, addressAddressMobile, addresseeAddressId,
     * addresseeAddress, freight, codAmount, parcelId, memberId, memberPhone, sendTaskId[, isCopy]:
     * the scanned parcel goes into a delivery task of memberId's. A parcel already in another
     * courier's open task is a conflict (data.conflict) unless isCopy is IS_COPY (confirmed).
     */
    private static JSONObject scanSendTaskCreate(Form form, Store store) {
        if (form.get("expWaybillNum").isEmpty()) {
            return Reply.fail("请扫描包裹单号");
        }
        JSONObject p = scannedParcel(form, store);
        String memberId = form.get("memberId");
        if (p.optInt("parcelStatus", WAITING) == PICKED) {
            if (!p.optString("actualSendMember").equals(memberId) && !form.get("isCopy").equals(IS_COPY)) {
                JSONObject reply = Reply.fail("包裹号码冲突");
                Reply.put(reply, "data", Reply.obj("conflict", true));
                return reply;
            }
            leaveTask(store, p);
        } else if (p.optInt("parcelStatus", WAITING) == SIGNED) {
            return Reply.fail("该包裹已签收");
        }
        Reply.put(p, "actualSendMember", memberId);
        JSONObject task = newTask(store, memberId, p);
        return Reply.ok("派件任务已生成", Reply.obj("taskId", task.optLong("taskId")));
    }

    /**
     * The same fields without memberPhone: the scanned parcel is signed for at once (and leaves
     * the delivery task it was in).
     */
    private static JSONObject scannerSendTaskSign(Form form, Store store) {
        if (form.get("expWaybillNum").isEmpty()) {
            return Reply.fail("请扫描包裹单号");
        }
        JSONObject p = scannedParcel(form, store);
        if (p.optInt("parcelStatus", WAITING) == SIGNED) {
            return Reply.fail("该包裹已签收");
        }
        leaveTask(store, p);
        sign(store, p, form.get("memberId"));
        return Reply.ok("签收成功", new JSONObject());
    }

    /**
     * taskId, memberId, parcelIds, totalCodAmount, totalFreight (collected), type: the open
     * delivery task is signed for; its parcels are signed and recorded.
     */
    private static JSONObject sendFinishTask(Form form, Store store) {
        JSONObject task = store.find(TakeRoutes.TASKS, form.get("taskId"));
        if (task == null || !task.optString("memberId").equals(form.get("memberId"))) {
            return Reply.fail("任务不存在");
        }
        if (task.optInt("taskStatus", TakeRoutes.OPEN) != TakeRoutes.OPEN) {
            return Reply.fail("任务已处理");
        }
        Reply.put(task, "taskStatus", TakeRoutes.FINISHED);
        Reply.put(task, "actualFreight", form.get("totalFreight"));
        Reply.put(task, "actualCodAmount", form.get("totalCodAmount"));
        Reply.put(task, "finishTime", System.currentTimeMillis());
        List<JSONObject> parcels = parcels(store, task.optString("parcelId"));
        for (JSONObject p : parcels == null ? new ArrayList<JSONObject>() : parcels) {
            sign(store, p, form.get("memberId"));
        }
        return Reply.ok("签收成功", new JSONObject());
    }

    /** taskId, contactName, contactMobile, contactTel, contactAddressId, contactAddress, customerId. */
    private static JSONObject updateContacts(Form form, Store store) {
        JSONObject task = store.find(TakeRoutes.TASKS, form.get("taskId"));
        if (task == null) {
            return Reply.fail("任务不存在");
        }
        for (String key : Arrays.asList("contactName", "contactMobile", "contactTel", "contactAddress")) {
            Reply.put(task, key, form.get(key));
        }
        Reply.put(task, "contactAddressId", form.get("contactAddressId"));
        Reply.put(task, "AddressMsg", "");
        return Reply.ok("保存成功", new JSONObject());
    }

    // ---------------------------------------------------------------- records and prices

    /**
     * memberId, date (that day's local midnight in milliseconds, or yyyy-MM-dd) → data: the
     * member's delivery records of that day, as SendHistoryEntity reads them (status 0 signed,
     * 1 exception).
     */
    private static JSONObject sendRecordList(Form form, Store store) {
        long start;
        try {
            start = form.get("date").matches("\\d+") ? Long.parseLong(form.get("date"))
                    : new SimpleDateFormat("yyyy-MM-dd").parse(form.get("date")).getTime();
        } catch (ParseException e) {
            return Reply.fail("日期格式不对");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject r : store.all(RECORDS)) {
            long time = r.optLong("time");
            if (r.optString("memberId").equals(form.get("memberId")) && time >= start && time < start + 86400000L) {
                rows.put(r);
            }
        }
        return Reply.ok("", rows);
    }

    /** netId, sendAddressId, receiveAddressId, weight (kg) → data: {price} from the seeded prices. */
    private static JSONObject getExpressPrice(Form form, Store store) {
        JSONObject price = null;
        int best = -1;
        for (JSONObject p : store.all(PRICES)) {
            String from = p.optString("fromId"), to = p.optString("toId");
            if (p.optString("netId").equals(form.get("netId")) && form.get("sendAddressId").startsWith(from)
                    && form.get("receiveAddressId").startsWith(to) && from.length() + to.length() >= best) {
                price = p;
                best = from.length() + to.length();
            }
        }
        if (price == null) {
            return Reply.fail("暂无报价");
        }
        double weight;
        try {
            weight = Double.parseDouble(form.get("weight"));
        } catch (NumberFormatException e) {
            return Reply.fail("重量格式不对");
        }
        int extraKg = (int) Math.ceil(Math.max(weight, 1) - 1);
        int total = price.optInt("firstPrice") + extraKg * price.optInt("extraPrice");
        return Reply.ok("", Reply.obj("price", String.valueOf(total)));
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject byWaybill(Store store, String waybill, String netId) {
        if (waybill.isEmpty()) {
            return null;
        }
        for (JSONObject p : store.all(PARCELS)) {
            if (p.optString("expWaybillNum").equals(waybill)
                    && (netId.isEmpty() || netId.equals("0") || p.optString("netId").equals(netId))) {
                return p;
            }
        }
        return null;
    }

    /** The parcels named by "id,id", or null when one is unknown. */
    private static List<JSONObject> parcels(Store store, String ids) {
        List<JSONObject> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONObject p = store.find(PARCELS, id.trim());
            if (p == null) {
                return null;
            }
            found.add(p);
        }
        return found.isEmpty() ? null : found;
    }

    /** The scanned parcel (added when unknown) with the addressee and amounts from the form. */
    private static JSONObject scannedParcel(Form form, Store store) {
        JSONObject p = byWaybill(store, form.get("expWaybillNum"), form.get("netId"));
        if (p == null) {
            p = store.save(PARCELS, Reply.obj("expWaybillNum", form.get("expWaybillNum"),
                    "netId", form.get("netId"), "compId", form.get("compId"), "createUserId", form.get("memberId"),
                    "createTime", System.currentTimeMillis(), "sendTaskId", 0, "parcelStatus", WAITING));
        }
        Reply.put(p, "addresseeName", form.get("addressAddressName"));
        Reply.put(p, "addresseeMobile", form.get("addressAddressMobile"));
        Reply.put(p, "addresseeAddressId", form.get("addresseeAddressId"));
        Reply.put(p, "addresseeAddress", form.get("addresseeAddress"));
        Reply.put(p, "freight", form.get("freight"));
        Reply.put(p, "codAmount", form.get("codAmount"));
        return p;
    }

    /** A new open delivery task of memberId's for the parcel's addressee. */
    private static JSONObject newTask(Store store, String memberId, JSONObject p) {
        JSONObject task = store.save(TakeRoutes.TASKS, Reply.obj("memberId", memberId, "taskType", 1,
                "taskStatus", TakeRoutes.OPEN, "createTime", System.currentTimeMillis(),
                "contactName", p.optString("addresseeName"), "contactMobile", p.optString("addresseeMobile"),
                "contactTel", p.optString("addresseePhone"), "contactAddressId", p.optLong("addresseeAddressId"),
                "contactAddress", p.optString("addresseeAddress"), "AddressMsg", p.optString("addresseeAddressmsg"),
                "expWayBillNum", p.optString("expWaybillNum"), "freight", 0, "codAmount", 0,
                "parcelId", "", "taskSource", 1, "parEstimateCount", 0));
        addToTask(task, p);
        return task;
    }

    private static void addToTask(JSONObject task, JSONObject p) {
        List<String> ids = new ArrayList<>(Arrays.asList(task.optString("parcelId").split(",")));
        ids.remove("");
        ids.add(p.optString("id"));
        Reply.put(task, "parcelId", String.join(",", ids));
        Reply.put(task, "parEstimateCount", ids.size());
        Reply.put(task, "freight", task.optInt("freight") + toInt(p.optString("freight")));
        Reply.put(task, "codAmount", task.optInt("codAmount") + toInt(p.optString("codAmount")));
        Reply.put(p, "sendTaskId", task.optLong("taskId"));
        Reply.put(p, "parcelStatus", PICKED);
    }

    /** Takes the parcel out of its delivery task; a task left without parcels is dropped. */
    private static void leaveTask(Store store, JSONObject p) {
        JSONObject task = store.find(TakeRoutes.TASKS, p.optString("sendTaskId"));
        Reply.put(p, "sendTaskId", 0);
        if (task == null) {
            return;
        }
        List<String> ids = new ArrayList<>(Arrays.asList(task.optString("parcelId").split(",")));
        ids.remove(p.optString("id"));
        ids.remove("");
        if (ids.isEmpty()) {
            store.table(TakeRoutes.TASKS).remove(task.optString("taskId"));
            return;
        }
        Reply.put(task, "parcelId", String.join(",", ids));
        Reply.put(task, "parEstimateCount", ids.size());
        Reply.put(task, "freight", task.optInt("freight") - toInt(p.optString("freight")));
        Reply.put(task, "codAmount", task.optInt("codAmount") - toInt(p.optString("codAmount")));
    }

    /** The parcel is signed for by memberId and a delivery record (status 0) is kept. */
    private static void sign(Store store, JSONObject p, String memberId) {
        Reply.put(p, "parcelStatus", SIGNED);
        JSONObject net = store.find(Store.NETS, p.optString("netId"));
        store.save(RECORDS, Reply.obj("memberId", memberId, "time", System.currentTimeMillis(), "status", 0,
                "expWaybillNum", p.optString("expWaybillNum"), "codAmount", p.optString("codAmount", "0"),
                "freight", p.optString("freight", "0"), "netName", net == null ? "" : net.optString("netName"),
                "addresseeAddress", p.optString("addresseeAddress"), "addresseeMobile", p.optString("addresseeMobile"),
                "addresseeName", p.optString("addresseeName"), "disposalDesc", ""));
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
