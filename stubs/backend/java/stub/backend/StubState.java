package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The data file's content plus what the API changes at run time: sessions, redemptions, plans, users. */
final class StubState {
    final JsonObject data;
    final String baseUrl;
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final List<JsonObject> redemptions = new CopyOnWriteArrayList<>();
    final List<String> analytics = new CopyOnWriteArrayList<>();
    final AtomicInteger ids = new AtomicInteger(20000);

    static final class Session {
        final String token;
        final int sessionId;
        final int userId;

        Session(String token, int sessionId, int userId) {
            this.token = token;
            this.sessionId = sessionId;
            this.userId = userId;
        }
    }

    StubState(JsonObject data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
        for (JsonElement m : data.getAsJsonArray("merchants")) {
            m.getAsJsonObject().addProperty("item_type", "ego");
            m.getAsJsonObject().addProperty("data_source", "ego");
        }
    }

    synchronized Session openSession(int userId) {
        Session session = new Session(UUID.randomUUID().toString(), ids.incrementAndGet(), userId);
        sessions.put(session.token, session);
        return session;
    }

    JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    JsonObject user(String email) {
        for (JsonElement e : array("users")) {
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("no user " + email);
    }

    JsonObject userById(int id) {
        for (JsonElement e : array("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject findUser(String email) {
        for (JsonElement e : array("users")) {
            if (email != null && e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Every location: destinations and their cities. */
    List<JsonObject> locations() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : array("destinations")) {
            JsonObject d = e.getAsJsonObject();
            all.add(d);
            if (d.has("cities")) {
                for (JsonElement c : d.getAsJsonArray("cities")) all.add(c.getAsJsonObject());
            }
        }
        return all;
    }

    JsonObject location(int id) {
        for (JsonObject d : locations()) {
            if (d.get("id").getAsInt() == id) return d;
        }
        return null;
    }

    JsonObject locationByEgo(int egoId) {
        for (JsonObject d : locations()) {
            if (d.get("destination_id_ego").getAsInt() == egoId) return d;
        }
        return null;
    }

    JsonObject merchant(int id) {
        return byId("merchants", "id", id);
    }

    JsonObject tour(int id) {
        return byId("tours", "id", id);
    }

    JsonObject tourByCode(String code) {
        for (JsonElement e : array("tours")) {
            if (e.getAsJsonObject().get("item_code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject byId(String list, String key, int id) {
        for (JsonElement e : array(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsInt() == id) return o;
        }
        return null;
    }

    JsonObject category(int id) {
        return byId("categories", "id", id);
    }

    int redemptionCount(int userId, int offerId) {
        int count = 0;
        for (JsonObject r : redemptions) {
            if (r.get("user_id").getAsInt() == userId && r.get("offer_id").getAsInt() == offerId) count++;
        }
        return count;
    }

    boolean paid(JsonObject user) {
        return user != null && user.has("paid") && user.get("paid").getAsBoolean();
    }
}
