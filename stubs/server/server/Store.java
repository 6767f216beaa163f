package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the in-memory store that stands in for the backend's database. Records are
 * JSON objects held in named tables, each keyed by its id field. What other parties would create
 * (networks, stations, members) comes in through {@link #seed}; what the app posts is kept here.
 * All access happens under the store's monitor (StandInServer serialises the routes on it).
 */
public final class Store {

    public static final String NETS = "nets";
    public static final String COMPS = "comps";
    public static final String MEMBERS = "members";

    /** Seed keys that name another table ("stations" are comps with their own compTypeNum). */
    private static final Map<String, String> ALIASES = Map.of("stations", COMPS);

    private final Map<String, String> idFields = new HashMap<>(Map.of(
            NETS, "netId", COMPS, "compId", MEMBERS, "memberId"));
    private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();

    /** SMS codes by phone + "|" + type, each {"code","sentAt"}; and the last code per phone. */
    final Map<String, JSONObject> smsCodes = new HashMap<>();
    final Map<String, String> lastSmsCode = new HashMap<>();
    /** phone + "|" + type for numbers whose code passed validateVerify and is not yet used. */
    final Map<String, Long> verified = new HashMap<>();
    /** Files the server hands out as they are, by path (uploaded photos: "photo/ID/TYPE-N.jpg"). */
    public final Map<String, byte[]> files = new HashMap<>();

    /** Lets another area name the id field of its table (records without it get a new id). */
    public synchronized void keyBy(String table, String idField) {
        idFields.put(table, idField);
    }

    public synchronized Map<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public synchronized JSONObject find(String table, Object id) {
        return id == null ? null : table(table).get(String.valueOf(id));
    }

    public synchronized List<JSONObject> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    /** Adds or merges a record; gives it a new numeric id when its id field is missing. */
    public synchronized JSONObject save(String table, JSONObject record) {
        String idField = idFields.getOrDefault(table, "id");
        String id = record.optString(idField, "");
        if (id.isEmpty() || id.equals("0")) {
            long next = 10001;
            for (String key : table(table).keySet()) {
                try {
                    next = Math.max(next, Long.parseLong(key) + 1);
                } catch (NumberFormatException ignored) {
                    // non-numeric ids do not take part in numbering
                }
            }
            id = String.valueOf(next);
            Reply.put(record, idField, next);
        }
        JSONObject existing = table(table).get(id);
        if (existing == null) {
            table(table).put(id, record);
            return record;
        }
        for (Iterator<String> it = record.keys(); it.hasNext(); ) {
            String key = it.next();
            Reply.put(existing, key, record.opt(key));
        }
        return existing;
    }

    /**
     * Merges seed JSON: each top-level key names a table and holds an array of records,
     * {"nets":[...], "comps":[...], "stations":[...], "members":[...], ...}. A member's
     * "password" is given in plain text and kept Base64-encoded, as the app sends it.
     */
    public synchronized void seed(JSONObject seed) {
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String key = it.next();
            String table = ALIASES.getOrDefault(key, key);
            JSONArray records = seed.optJSONArray(key);
            for (int i = 0; records != null && i < records.length(); i++) {
                JSONObject record = Reply.copy(records.optJSONObject(i));
                if (table.equals(MEMBERS)) {
                    record = newMember(record);
                }
                save(table, record);
            }
        }
    }

    /**
     * A new member with every field the routes read (defaults where the record has none), or,
     * for a memberId or memberPhone already held, just the given fields to merge into it.
     */
    JSONObject newMember(JSONObject m) {
        if (m.has("password")) {
            Reply.put(m, "password", base64(m.optString("password")));
        }
        JSONObject known = m.has("memberId") ? find(MEMBERS, m.opt("memberId"))
                : memberByPhone(m.optString("memberPhone", null));
        if (known != null) {
            return Reply.put(m, "memberId", known.opt("memberId"));
        }
        JSONObject member = Reply.obj("memberPhone", "", "password", "", "roleId", "",
                "memberName", "", "idNum", "", "veriFlag", -1, "relationFlag", "",
                "compId", 0, "appDesc", "", "headImage", "", "faceImage", "", "backImage", "",
                "handImage", "");
        for (Iterator<String> it = m.keys(); it.hasNext(); ) {
            String key = it.next();
            Reply.put(member, key, m.opt(key));
        }
        return member;
    }

    public synchronized JSONObject memberByPhone(String phone) {
        for (JSONObject m : table(MEMBERS).values()) {
            if (m.optString("memberPhone").equals(phone)) {
                return m;
            }
        }
        return null;
    }

    /** "reg"/"0" and "findpwd"/"1" are the two SMS code types the app sends. */
    static String smsType(String type) {
        if (type.equals("0") || type.equals("reg")) {
            return "reg";
        }
        return type.equals("1") || type.equals("findpwd") ? "findpwd" : type;
    }

    static String base64(String plain) {
        return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    /** Compares two Base64 passwords by their decoded bytes (line breaks and padding aside). */
    static boolean samePassword(String b64a, String b64b) {
        try {
            return java.util.Arrays.equals(Base64.getMimeDecoder().decode(b64a),
                    Base64.getMimeDecoder().decode(b64b));
        } catch (IllegalArgumentException e) {
            return b64a.equals(b64b);
        }
    }
}
