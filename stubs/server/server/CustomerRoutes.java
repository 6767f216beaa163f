package server;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the customer paths (customerInfo/*). It stands in for the backend's customer
 * book of a station: customers with their couriers and up to three contacts given on the form,
 * and the station's contacts, with or without a customer. Records live in the store's
 * "customers" and "contacts" tables (seedable like any other table).
 */
final class CustomerRoutes {

    static final String CUSTOMERS = "customers";
    static final String CONTACTS = "contacts";

    private CustomerRoutes() {
    }

    static void install(Map<String, StandInServer.Route> routes) {
        routes.put("customerInfo/queryCustomersJDW", CustomerRoutes::queryCustomers);
        routes.put("customerInfo/valContactsExits", CustomerRoutes::valCustomerName);
        routes.put("customerInfo/insertCustomer", CustomerRoutes::insertCustomer);
        routes.put("customerInfo/updateCustomer", CustomerRoutes::updateCustomer);
        routes.put("customerInfo/deleteCustomer", CustomerRoutes::deleteCustomer);
        routes.put("customerInfo/queryExpMembers", CustomerRoutes::queryExpMembers);
        routes.put("customerInfo/queryContactsJDW", CustomerRoutes::queryContacts);
        routes.put("customerInfo/queryContactsByCustomerId", CustomerRoutes::queryContactsByCustomer);
        routes.put("customerInfo/valPhoneExist", CustomerRoutes::valPhoneExist);
        routes.put("customerInfo/addContacts", CustomerRoutes::addContact);
        routes.put("customerInfo/updateContacts", CustomerRoutes::updateContact);
        routes.put("customerInfo/deleteContacts", CustomerRoutes::deleteContact);
    }

    /**
     * compId → data [{id, customerName, customerPhone, customerType, detailedAddress, settleType,
     * townName, townId, agencyFee}] (CustomerModel.parseJSONList's names).
     */
    private static JSONObject queryCustomers(Form form, Store store) {
        JSONArray data = new JSONArray();
        for (JSONObject c : customersOf(store, form.get("compId"))) {
            data.put(Reply.obj("id", c.optLong("id"), "customerName", c.optString("customerName"),
                    "customerPhone", c.optString("customerPhone"), "customerType", c.optInt("customerType"),
                    "detailedAddress", c.optString("detailedAddress"), "settleType", c.optInt("settleType"),
                    "townName", c.optString("townName"), "townId", c.optLong("townId"),
                    "agencyFee", c.optDouble("agencyFee", 0)));
        }
        return Reply.ok("", data);
    }

    /** compId, customerName → success when no customer of the station has that name. */
    private static JSONObject valCustomerName(Form form, Store store) {
        for (JSONObject c : customersOf(store, form.get("compId"))) {
            if (c.optString("customerName").equals(form.get("customerName").trim())) {
                return Reply.fail("该客户名称已存在");
            }
        }
        return Reply.ok("", Reply.obj());
    }

    /**
     * compId, customerName, customerType, customerPhone, townId, townName, detailedAddress,
     * discountGroupId, agencyFee, settleType, expMemberIds [{expmemberId, expMemberName, sort}],
     * contactMsgs [{name, phone}], parceId, userId → data {customerId}. Blank contact rows are
     * skipped.
     */
    private static JSONObject insertCustomer(Form form, Store store) {
        if (form.get("customerName").trim().isEmpty()) {
            return Reply.fail("请输入客户名称");
        }
        JSONObject c = readCustomer(form);
        if (c == null) {
            return Reply.fail("代收费率格式不正确");
        }
        Reply.put(c, "parceId", form.get("parceId"));
        Reply.put(c, "createdBy", form.get("userId"));
        c = store.save(CUSTOMERS, c);
        JSONArray rows = Reply.parse("{\"a\":" + orEmpty(form.get("contactMsgs")) + "}").optJSONArray("a");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (!row.optString("name").trim().isEmpty() || !row.optString("phone").trim().isEmpty()) {
                store.save(CONTACTS, newContact(form.get("compId"), c, row.optString("name"), row.optString("phone"),
                        form.get("userId")));
            }
        }
        return Reply.ok("添加成功", Reply.obj("customerId", c.optLong("id")));
    }

    /**
     * customerId plus the insert fields (no parceId, userId). The contact rows replace the
     * customer's first three contacts (the ones the edit form shows); later ones stay.
     */
    private static JSONObject updateCustomer(Form form, Store store) {
        JSONObject old = customer(store, form);
        if (old == null) {
            return Reply.fail("客户不存在");
        }
        JSONObject c = readCustomer(form);
        if (c == null) {
            return Reply.fail("代收费率格式不正确");
        }
        Reply.put(c, "id", old.optLong("id"));
        c = store.save(CUSTOMERS, c);
        List<JSONObject> contacts = contactsOf(store, form.get("compId"), c.optString("id"));
        for (int i = 0; i < contacts.size() && i < 3; i++) {
            store.table(CONTACTS).remove(contacts.get(i).optString("id"));
        }
        JSONArray rows = Reply.parse("{\"a\":" + orEmpty(form.get("contactMsgs")) + "}").optJSONArray("a");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (!row.optString("name").trim().isEmpty() || !row.optString("phone").trim().isEmpty()) {
                store.save(CONTACTS, newContact(form.get("compId"), c, row.optString("name"), row.optString("phone"),
                        ""));
            }
        }
        for (JSONObject contact : contactsOf(store, form.get("compId"), c.optString("id"))) {
            Reply.put(contact, "customerName", c.optString("customerName"));
        }
        return Reply.ok("修改成功", Reply.obj("customerId", c.optLong("id")));
    }

    /** compId, customerId → removes the customer and its contacts. */
    private static JSONObject deleteCustomer(Form form, Store store) {
        JSONObject c = customer(store, form);
        if (c == null) {
            return Reply.fail("客户不存在");
        }
        for (JSONObject contact : contactsOf(store, form.get("compId"), c.optString("id"))) {
            store.table(CONTACTS).remove(contact.optString("id"));
        }
        store.table(CUSTOMERS).remove(c.optString("id"));
        return Reply.ok("删除成功", Reply.obj());
    }

    /**
     * compId, customerId → data [{memberId, memberName, memberPhone, roleId}] of the customer's
     * couriers, in their sort order (names as the members table holds them now).
     */
    private static JSONObject queryExpMembers(Form form, Store store) {
        JSONObject c = customer(store, form);
        if (c == null) {
            return Reply.fail("客户不存在");
        }
        JSONArray given = Reply.parse("{\"a\":" + orEmpty(c.optString("expMemberIds")) + "}").optJSONArray("a");
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; given != null && i < given.length(); i++) {
            sorted.add(given.optJSONObject(i));
        }
        sorted.sort((a, b) -> Integer.compare(a.optInt("sort"), b.optInt("sort")));
        JSONArray data = new JSONArray();
        for (JSONObject e : sorted) {
            JSONObject m = store.find(Store.MEMBERS, e.optString("expmemberId"));
            String role = m == null ? "0" : m.optString("roleId");
            data.put(Reply.obj("memberId", e.optLong("expmemberId"),
                    "memberName", m == null ? e.optString("expMemberName") : m.optString("memberName"),
                    "memberPhone", m == null ? "" : m.optString("memberPhone"),
                    "roleId", role.isEmpty() ? "0" : role));
        }
        return Reply.ok("", data);
    }

    /** compId → data [contact] of every contact of the station (ContactModel.parseJSON's names). */
    private static JSONObject queryContacts(Form form, Store store) {
        JSONArray data = new JSONArray();
        for (JSONObject contact : store.all(CONTACTS)) {
            if (contact.optString("compId").equals(form.get("compId"))) {
                data.put(contactReply(contact));
            }
        }
        return Reply.ok("", data);
    }

    /** compId, customerId → data [contact] of that customer. */
    private static JSONObject queryContactsByCustomer(Form form, Store store) {
        JSONArray data = new JSONArray();
        for (JSONObject contact : contactsOf(store, form.get("compId"), form.get("customerId"))) {
            data.put(contactReply(contact));
        }
        return Reply.ok("", data);
    }

    /** compId, customerId, phone → success when the customer has no contact with that phone. */
    private static JSONObject valPhoneExist(Form form, Store store) {
        for (JSONObject contact : contactsOf(store, form.get("compId"), form.get("customerId"))) {
            if (contact.optString("contactsPhone").equals(form.get("phone"))) {
                return Reply.fail("此手机号已在该客户下创建");
            }
        }
        return Reply.ok("", Reply.obj());
    }

    /** compId, customerId ("" for none), contactsName, contactsPhone, memberId → data {contactId}. */
    private static JSONObject addContact(Form form, Store store) {
        JSONObject c = form.get("customerId").isEmpty() ? null : customer(store, form);
        if (!form.get("customerId").isEmpty() && c == null) {
            return Reply.fail("客户不存在");
        }
        JSONObject contact = store.save(CONTACTS, newContact(form.get("compId"), c, form.get("contactsName"),
                form.get("contactsPhone"), form.get("memberId")));
        return Reply.ok("添加成功", Reply.obj("contactId", contact.optLong("id")));
    }

    /** compId, contactId, contactsName, contactsPhone. */
    private static JSONObject updateContact(Form form, Store store) {
        JSONObject contact = contact(store, form);
        if (contact == null) {
            return Reply.fail("联系人不存在");
        }
        Reply.put(contact, "contactsName", form.get("contactsName"));
        Reply.put(contact, "contactsPhone", form.get("contactsPhone"));
        return Reply.ok("修改成功", Reply.obj("contactId", contact.optLong("id")));
    }

    /** compId, contactId. */
    private static JSONObject deleteContact(Form form, Store store) {
        JSONObject contact = contact(store, form);
        if (contact == null) {
            return Reply.fail("联系人不存在");
        }
        store.table(CONTACTS).remove(contact.optString("id"));
        return Reply.ok("删除成功", Reply.obj());
    }

    /** The customer fields of an insert or update form; null when agencyFee is not a number. */
    private static JSONObject readCustomer(Form form) {
        double fee;
        try {
            fee = form.get("agencyFee").trim().isEmpty() ? 0 : Double.parseDouble(form.get("agencyFee").trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return Reply.obj("compId", form.get("compId"), "customerName", form.get("customerName").trim(),
                "customerType", toInt(form.get("customerType")), "customerPhone", form.get("customerPhone"),
                "townId", toLong(form.get("townId")), "townName", form.get("townName"),
                "detailedAddress", form.get("detailedAddress"), "discountGroupId", toInt(form.get("discountGroupId")),
                "agencyFee", fee, "settleType", toInt(form.get("settleType")),
                "expMemberIds", orEmpty(form.get("expMemberIds")));
    }

    private static JSONObject newContact(String compId, JSONObject customer, String name, String phone,
            String memberId) {
        return Reply.obj("compId", compId, "customerId", customer == null ? "" : customer.optString("id"),
                "customerName", customer == null ? "" : customer.optString("customerName"),
                "contactsName", name.trim(), "contactsPhone", phone.trim(), "memberId", memberId);
    }

    /** {id, contactsName, contactsPhone, customerId, customerName, contactsNameSpell}. */
    private static JSONObject contactReply(JSONObject contact) {
        return Reply.obj("id", contact.optLong("id"), "contactsName", contact.optString("contactsName"),
                "contactsPhone", contact.optString("contactsPhone"), "customerId", contact.optString("customerId"),
                "customerName", contact.optString("customerName"),
                "contactsNameSpell", spell(contact.optString("contactsName")));
    }

    private static List<JSONObject> customersOf(Store store, String compId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : store.all(CUSTOMERS)) {
            if (c.optString("compId").equals(compId)) {
                list.add(c);
            }
        }
        return list;
    }

    private static List<JSONObject> contactsOf(Store store, String compId, String customerId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject contact : store.all(CONTACTS)) {
            if (contact.optString("compId").equals(compId) && contact.optString("customerId").equals(customerId)) {
                list.add(contact);
            }
        }
        return list;
    }

    private static JSONObject customer(Store store, Form form) {
        JSONObject c = store.find(CUSTOMERS, form.get("customerId"));
        return c != null && c.optString("compId").equals(form.get("compId")) ? c : null;
    }

    private static JSONObject contact(Store store, Form form) {
        JSONObject contact = store.find(CONTACTS, form.get("contactId"));
        return contact != null && contact.optString("compId").equals(form.get("compId")) ? contact : null;
    }

    /** The pinyin of a name, e.g. "张三" → "zhangsan"; other characters stay as they are. */
    private static String spell(String name) {
        StringBuilder sb = new StringBuilder();
        for (char ch : name.toCharArray()) {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(ch);
            sb.append(py == null || py.length == 0 ? String.valueOf(ch) : py[0].replaceAll("[^a-z]", ""));
        }
        return sb.toString();
    }

    private static String orEmpty(String json) {
        return json.trim().isEmpty() ? "[]" : json;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
