package com.easemob.xxdd.stub;

// Stands in for the app's backend database: named tables of JSON rows held in memory, filled
// from seed.json at start. seed.json stands in for what a running backend holds: the servers that
// a room names, the roles and settings it answers with, and the rows of its tables.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Db {

    public final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    public Db(String seedResource) {
        try (Reader in = new InputStreamReader(Db.class.getResourceAsStream(seedResource), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed " + seedResource + " unreadable", e);
        }
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("tables").entrySet()) {
            for (JsonElement row : t.getValue().getAsJsonArray()) {
                insert(t.getKey(), row.getAsJsonObject().deepCopy());
            }
        }
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds the row, giving it the next id of its table unless it brings one. */
    public synchronized JsonObject insert(String name, JsonObject row) {
        int last = lastIds.getOrDefault(name, 0);
        if (!row.has("id")) {
            row.addProperty("id", ++last);
        }
        lastIds.put(name, Math.max(last, row.get("id").getAsInt()));
        if (!row.has("createTime")) {
            row.addProperty("createTime", now());
        }
        table(name).add(row);
        return row;
    }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(name)) {
            if (p.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Rows whose fields equal the given values, compared as strings: where("joins", "roomId", 3, "globalId", 7). */
    public List<JsonObject> where(String name, Object... kv) {
        return where(name, row -> {
            for (int i = 0; i < kv.length; i += 2) {
                if (!row.has((String) kv[i]) || row.get((String) kv[i]).isJsonNull()
                        || !row.get((String) kv[i]).getAsString().equals(String.valueOf(kv[i + 1]))) {
                    return false;
                }
            }
            return true;
        });
    }

    public JsonObject one(String name, Object... kv) {
        List<JsonObject> rows = where(name, kv);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized int delete(String name, Predicate<JsonObject> p) {
        int before = table(name).size();
        table(name).removeIf(p);
        return before - table(name).size();
    }

    public int delete(String name, Object... kv) {
        List<JsonObject> rows = where(name, kv);
        return delete(name, rows::contains);
    }

    /** The time that stamps rows; a test may set it to a day of its choosing until the next start. */
    public static Clock clock = Clock.systemDefaultZone();

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(clock.millis()));
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }
}
