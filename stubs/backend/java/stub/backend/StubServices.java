package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Everything but the app's API: placeholder images, offline packages, uploaded photos and plain web pages served by the
 * server itself, and the outside services (web, engagement, Google, Uber, TripAdvisor, partner miles) by host.
 */
final class StubServices {
    private final StubBackend backend;
    private final StubState state;
    private final StubApi api;
    private final Map<String, String> partnerTokens = new ConcurrentHashMap<>();
    private final Map<String, String> memberTokens = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> rewards = new ConcurrentHashMap<>();

    StubServices(StubBackend backend) {
        this.backend = backend;
        this.state = backend.state;
        this.api = new StubApi(backend);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static StubResponse png(String name, int width, int height) {
        return new StubResponse(200, "image/png", StubImages.png(name, width, height), false);
    }

    // ---- served by the server itself ----

    StubResponse local(StubRequest req) {
        String path = req.path;
        if (path.startsWith("/img/")) {
            String name = path.substring(5).replaceAll("\\.(png|svg|jpg|jpeg)$", "");
            return png(name, req.i("w", 64), req.i("h", 64));
        }
        if (path.startsWith("/uploads/")) {
            JsonObject uploads = state.data.getAsJsonObject("uploads");
            String id = path.substring(9);
            if (uploads == null || !uploads.has(id)) throw new StubResponse.Failure(404, "No such upload");
            byte[] bytes = Base64.getDecoder().decode(uploads.get(id).getAsString());
            boolean isPng = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            return new StubResponse(200, isPng ? "image/png" : "image/jpeg", bytes, false);
        }
        if (path.startsWith("/web/voucher/")) {
            int id = Integer.parseInt(path.substring(13));
            JsonObject ticket = state.byId("tickets", "ticket_id", id);
            if (ticket == null) throw new StubResponse.Failure(404, "No such voucher");
            return StubResponse.html("Voucher " + s(ticket, "order_number"), s(ticket, "name") + " - " + s(ticket, "count") + " - " + s(ticket, "date"));
        }
        if (path.startsWith("/web/")) {
            return StubResponse.html(title(path.substring(5)), "Stub page for " + path + ".");
        }
        if (path.equals("/") || path.isEmpty()) {
            return StubResponse.html("Stub backend", "Running on " + backend.baseUrl());
        }
        throw new StubResponse.Failure(404, "Not found: " + path);
    }

    private static String title(String slug) {
        String text = slug.replaceAll("[/_-]+", " ").trim();
        return text.isEmpty() ? "Page" : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    // ---- outside services by host ----

    StubResponse handle(StubRequest req) {
        switch (req.host) {
            case "web.vendor.example": return web(req);
            case "hmz.vendor.example": return engagement(req);
            case "maps.googleapis.com": return google(req);
            case "api.uber.com": return uber(req);
            case "m.uber.com": return StubResponse.html("Sign up", "Ride sign-up page.");
            case "api.tripadvisor.com": return tripAdvisor(req);
            case "partner.stub.invalid": return partner(req);
            default: throw new StubResponse.Failure(404, "Unknown host " + req.host);
        }
    }

    private StubResponse web(StubRequest req) {
        String path = req.path;
        if (path.startsWith("/buy/") || path.startsWith("/booking")) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Checkout</title></head><body><h1>Checkout</h1>"
                    + "<p>Payments are not taken here.</p><button onclick=\"window.JSInterface.doProcess('close-view')\">Close</button></body></html>";
            return new StubResponse(200, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8), true);
        }
        return StubResponse.html(title(path), "Stub page for " + path + ".");
    }

    private StubResponse engagement(StubRequest req) {
        JsonObject root = new JsonObject();
        JsonObject meta = new JsonObject();
        JsonObject data = new JsonObject();
        JsonArray errors = new JsonArray();
        // The user registration and the app's sign-in with its push token both name the user.
        if (req.path.endsWith("/user/register") || req.path.endsWith("/initialize/app")) {
            JsonObject body = parse(req);
            String userId = body == null ? "" : s(body, "user_id");
            if (userId.isEmpty()) {
                meta.addProperty("code", "422");
                errors.add("user_id is required");
            } else {
                meta.addProperty("code", "200");
                JsonObject user = state.userById(parseInt(userId));
                JsonObject userData = new JsonObject();
                userData.addProperty("user_id", userId);
                userData.addProperty("email", user == null ? "" : s(user, "email"));
                userData.addProperty("user_token", UUID.nameUUIDFromBytes(userId.getBytes()).toString());
                data.add("userData", userData);
            }
        } else {
            meta.addProperty("code", "200");
        }
        root.add("meta", meta);
        root.add("data", data);
        root.add("errors", errors);
        return StubResponse.json(root);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject parse(StubRequest req) {
        try {
            JsonElement e = JsonParser.parseString(req.bodyText());
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double[] latLng(String text) {
        if (text == null) return null;
        String[] parts = text.split(",");
        if (parts.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- Google ----

    private StubResponse google(StubRequest req) {
        String path = req.path;
        // The photo branch runs before the key check below, so a photo is served without any key.
        // The image is a generated PNG capped at 160 by 160 pixels whatever maxwidth or maxheight
        // ask, and only references listed in the stored places are accepted. The public Place
        // Photo service requires a key and returns the real photo at up to the requested size.
        // Here a missing maxheight defaults to two thirds of the width, so maxwidth 400 asks for
        // 400 by 266 and gets 160 by 160.
        if (path.equals("/maps/api/place/photo")) {
            String reference = req.p("photoreference", "");
            boolean known = false;
            for (JsonElement e : state.array("places")) {
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("photos")) known |= p.getAsString().equals(reference);
            }
            if (!known) throw new StubResponse.Failure(404, "No such photo");
            int w = req.i("maxwidth", 400), h = req.i("maxheight", w * 2 / 3);
            return png(reference, Math.min(w, 160), Math.min(h, 160));
        }
        JsonObject root = new JsonObject();
        if (req.p("key", "").isEmpty()) {
            root.addProperty("status", "REQUEST_DENIED");
            root.addProperty("error_message", "You must use an API key to authenticate each request.");
            return StubResponse.json(root);
        }
        switch (path) {
            case "/maps/api/directions/json": return directions(req, root);
            case "/maps/api/place/autocomplete/json": return autocomplete(req, root);
            case "/maps/api/place/details/json": return placeDetails(req, root);
            default: throw new StubResponse.Failure(404, "Not found: " + path);
        }
    }

    private StubResponse directions(StubRequest req, JsonObject root) {
        double[] from = latLng(req.p("origin")), to = latLng(req.p("destination"));
        JsonArray routes = new JsonArray();
        if (from == null || to == null) {
            root.addProperty("status", "INVALID_REQUEST");
        } else if (StubApi.distanceKm(from[0], from[1], to[0], to[1]) > 500) {
            root.addProperty("status", "ZERO_RESULTS");
        } else {
            // Along the first coordinate, then the second: a road-like corner between the two points.
            List<double[]> points = new ArrayList<>();
            for (int i = 0; i <= 4; i++) points.add(new double[]{from[0] + (to[0] - from[0]) * i / 4.0, from[1]});
            for (int i = 1; i <= 4; i++) points.add(new double[]{to[0], from[1] + (to[1] - from[1]) * i / 4.0});
            double km = StubApi.distanceKm(from[0], from[1], to[0], from[1]) + StubApi.distanceKm(to[0], from[1], to[0], to[1]);
            JsonObject route = new JsonObject();
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encodePolyline(points));
            route.add("overview_polyline", polyline);
            route.addProperty("summary", "Stub route");
            JsonObject leg = new JsonObject();
            leg.add("distance", valueText(Math.round(km * 1000), StubApi.distanceText(km)));
            long seconds = Math.round(km / 40.0 * 3600);
            leg.add("duration", valueText(seconds, Math.max(1, seconds / 60) + " mins"));
            JsonArray legs = new JsonArray();
            legs.add(leg);
            route.add("legs", legs);
            routes.add(route);
            root.addProperty("status", "OK");
        }
        root.add("routes", routes);
        return StubResponse.json(root);
    }

    private static JsonObject valueText(long value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    private StubResponse autocomplete(StubRequest req, JsonObject root) {
        String input = req.p("input", "").trim().toLowerCase(Locale.ROOT);
        double[] near = latLng(req.p("location"));
        double radiusKm = req.d("radius", 50000) / 1000.0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.array("places")) {
            JsonObject place = e.getAsJsonObject();
            String text = (s(place, "name") + " " + s(place, "address")).toLowerCase(Locale.ROOT);
            // Matching is only a case-insensitive substring test over the stored name and address,
            // and an empty input matches nothing. When a location is given, places beyond the
            // radius (metres, 50000 by default) are dropped and the rest are sorted nearest first.
            // The public service by default only biases results toward that circle rather than
            // excluding places outside it.
            if (input.isEmpty() || !text.contains(input)) continue;
            if (near != null && StubApi.distanceKm(near[0], near[1], place.get("lat").getAsDouble(), place.get("lng").getAsDouble()) > radiusKm) continue;
            found.add(place);
        }
        if (near != null) {
            found.sort(Comparator.comparingDouble(p -> StubApi.distanceKm(near[0], near[1], p.get("lat").getAsDouble(), p.get("lng").getAsDouble())));
        }
        JsonArray predictions = new JsonArray();
        for (JsonObject place : found) {
            JsonObject p = new JsonObject();
            p.addProperty("description", s(place, "name") + ", " + s(place, "address"));
            p.addProperty("place_id", s(place, "place_id"));
            JsonObject formatting = new JsonObject();
            formatting.addProperty("main_text", s(place, "name"));
            formatting.addProperty("secondary_text", s(place, "address"));
            p.add("structured_formatting", formatting);
            predictions.add(p);
        }
        root.add("predictions", predictions);
        root.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        return StubResponse.json(root);
    }

    private StubResponse placeDetails(StubRequest req, JsonObject root) {
        String id = req.p("placeid", req.p("place_id", ""));
        JsonObject place = null;
        for (JsonElement e : state.array("places")) {
            if (s(e.getAsJsonObject(), "place_id").equals(id)) place = e.getAsJsonObject();
        }
        if (place == null) {
            root.addProperty("status", "NOT_FOUND");
            return StubResponse.json(root);
        }
        JsonObject result = new JsonObject();
        result.addProperty("place_id", id);
        result.addProperty("name", s(place, "name"));
        result.addProperty("formatted_address", s(place, "address"));
        JsonObject location = new JsonObject();
        location.addProperty("lat", place.get("lat").getAsDouble());
        location.addProperty("lng", place.get("lng").getAsDouble());
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        result.add("geometry", geometry);
        JsonArray photos = new JsonArray();
        for (JsonElement p : place.getAsJsonArray("photos")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photo_reference", p.getAsString());
            // Every photo reports the same fixed 1440 by 960 size rather than the size of any real
            // image.
            photo.addProperty("width", 1440);
            photo.addProperty("height", 960);
            photos.add(photo);
        }
        result.add("photos", photos);
        root.add("result", result);
        root.addProperty("status", "OK");
        return StubResponse.json(root);
    }

    // ---- Uber ----

    private StubResponse uber(StubRequest req) {
        boolean known = false;
        for (JsonElement m : state.array("merchants")) known |= s(m.getAsJsonObject(), "uber_token").equals(req.p("server_token", ""));
        if (!known) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Invalid OAuth 2.0 credentials provided.");
            error.addProperty("code", "unauthorized");
            return StubResponse.json(401, error);
        }
        double startLat = req.d("start_latitude", Double.NaN), startLng = req.d("start_longitude", Double.NaN);
        if (Double.isNaN(startLat) || Double.isNaN(startLng)) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Invalid start position.");
            error.addProperty("code", "validation_failed");
            return StubResponse.json(422, error);
        }
        JsonObject near = nearestLocation(startLat, startLng);
        JsonObject root = new JsonObject();
        if (req.path.equals("/v1/estimates/time")) {
            double toCentre = StubApi.distanceKm(startLat, startLng, near.get("latitude").getAsDouble(), near.get("longitude").getAsDouble());
            JsonArray times = new JsonArray();
            for (JsonElement e : state.array("uber_products")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject t = new JsonObject();
                t.addProperty("product_id", s(p, "product_id"));
                t.addProperty("display_name", s(p, "display_name"));
                t.addProperty("localized_display_name", s(p, "display_name"));
                // Pickup times are not live. Each estimate is the product's stored eta plus 20 per
                // km between the start and the nearest stored location, counting at most 30 km. A
                // start 10 km from that location adds 200, and one 50 km away adds 600.
                t.addProperty("estimate", p.get("eta").getAsLong() + Math.round(Math.min(toCentre, 30) * 20));
                times.add(t);
            }
            root.add("times", times);
            return StubResponse.json(root);
        }
        if (!req.path.equals("/v1/estimates/price")) throw new StubResponse.Failure(404, "Not found: " + req.path);
        double endLat = req.d("end_latitude", Double.NaN), endLng = req.d("end_longitude", Double.NaN);
        if (Double.isNaN(endLat) || Double.isNaN(endLng)) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Invalid end position.");
            error.addProperty("code", "validation_failed");
            return StubResponse.json(422, error);
        }
        // Trip length is the straight-line distance multiplied by 1.3, not a road distance. The
        // refusal applies above 160 km of that length, roughly the 100 miles the message names.
        double km = StubApi.distanceKm(startLat, startLng, endLat, endLng) * 1.3;
        if (km > 160) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Distance between two points exceeds 100 miles");
            error.addProperty("code", "distance_exceeded");
            return StubResponse.json(422, error);
        }
        String currency = s(nearestLocation(endLat, endLng), "currency");
        JsonArray prices = new JsonArray();
        for (JsonElement e : state.array("uber_products")) {
            JsonObject p = e.getAsJsonObject();
            double surge = p.get("surge").getAsDouble();
            // Prices are computed from each stored product, not from live fares. The low estimate
            // is base plus per_km times the length, raised to at least the minimum, then
            // multiplied by surge. The high estimate is the low one times 1.25. For example, base
            // 2.5, per_km 1.0, 10 km and surge 1 give 12.5, which rounds to 13, and a high of 16.
            // The currency comes from the stored location nearest the end point.
            long low = Math.round(Math.max(p.get("minimum").getAsDouble(), p.get("base").getAsDouble() + p.get("per_km").getAsDouble() * km) * surge);
            long high = Math.round(low * 1.25);
            JsonObject o = new JsonObject();
            o.addProperty("product_id", s(p, "product_id"));
            o.addProperty("display_name", s(p, "display_name"));
            o.addProperty("localized_display_name", s(p, "display_name"));
            o.addProperty("currency_code", currency);
            o.addProperty("low_estimate", low);
            o.addProperty("high_estimate", high);
            o.addProperty("minimum", p.get("minimum").getAsString());
            o.addProperty("estimate", currency + " " + low + "-" + high);
            o.addProperty("surge_multiplier", surge);
            // Distance is reported in miles (km / 1.609, kept to two decimals), and duration in
            // seconds at a steady 35 km/h.
            o.addProperty("distance", Math.round(km / 1.609 * 100) / 100.0);
            o.addProperty("duration", Math.round(km / 35.0 * 3600));
            prices.add(o);
        }
        root.add("prices", prices);
        return StubResponse.json(root);
    }

    private JsonObject nearestLocation(double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject d : state.locations()) {
            double km = StubApi.distanceKm(lat, lng, d.get("latitude").getAsDouble(), d.get("longitude").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = d;
            }
        }
        return best;
    }

    // ---- TripAdvisor ----

    private StubResponse tripAdvisor(StubRequest req) {
        if (!backend.setting("getTAK").equals(req.p("key"))) {
            JsonObject error = new JsonObject();
            JsonObject inner = new JsonObject();
            inner.addProperty("message", "Invalid key");
            inner.addProperty("type", "UnauthorizedException");
            inner.addProperty("code", "401");
            error.add("error", inner);
            return StubResponse.json(401, error);
        }
        String prefix = "/api/partner/2.0/location/";
        if (!req.path.startsWith(prefix)) throw new StubResponse.Failure(404, "Not found: " + req.path);
        String[] parts = req.path.substring(prefix.length()).split("/");
        JsonObject info = state.data.getAsJsonObject("tripadvisor").getAsJsonObject(parts[0]);
        if (info == null) {
            JsonObject error = new JsonObject();
            JsonObject inner = new JsonObject();
            inner.addProperty("message", "No location " + parts[0]);
            inner.addProperty("code", "404");
            error.add("error", inner);
            return StubResponse.json(404, error);
        }
        // Rating images point at this server's own generated images rather than at
        // TripAdvisor-hosted ones.
        String ratingImage = state.baseUrl + "/img/ta_rating_" + s(info, "rating").replace('.', '_') + ".svg?w=80&h=16";
        if (parts.length == 1) {
            JsonObject o = info.deepCopy();
            o.addProperty("location_id", parts[0]);
            o.addProperty("rating_image_url", ratingImage);
            o.addProperty("num_reviews", info.get("num_reviews").getAsInt());
            return StubResponse.json(o);
        }
        if (!parts[1].equals("reviews")) throw new StubResponse.Failure(404, "Not found: " + req.path);
        JsonArray all = state.data.getAsJsonObject("tripadvisor_reviews").getAsJsonArray(parts[0]);
        if (all == null) all = new JsonArray();
        // Reviews always come in pages of at most five starting at offset; any limit the request
        // sends is ignored.
        int offset = Math.max(0, req.i("offset", 0)), limit = 5;
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            JsonArray r = all.get(i).getAsJsonArray();
            JsonObject review = new JsonObject();
            review.addProperty("id", parts[0] + "-" + i);
            review.addProperty("lang", "en");
            review.addProperty("location_id", parts[0]);
            // Several review fields are fixed rather than stored: the language is always English,
            // the published date is derived from the review's index, and the user location is
            // always "Somewhere". Each review has one service subrating equal to its overall
            // rating. Only the review at index 0 carries an owner response.
            review.addProperty("published_date", String.format(Locale.ENGLISH, "2026-%02d-%02dT10:00:00-04:00", 11 - i, 10 + i));
            review.addProperty("rating", r.get(2).getAsInt());
            review.addProperty("rating_image_url", state.baseUrl + "/img/ta_rating_" + r.get(2).getAsInt() + "_0.svg?w=80&h=16");
            review.addProperty("title", r.get(0).getAsString());
            review.addProperty("text", r.get(1).getAsString());
            JsonObject user = new JsonObject();
            user.addProperty("username", r.get(3).getAsString());
            JsonObject userLocation = new JsonObject();
            userLocation.addProperty("name", "Somewhere");
            userLocation.addProperty("id", "1");
            user.add("user_location", userLocation);
            review.add("user", user);
            JsonArray subratings = new JsonArray();
            JsonObject sub = new JsonObject();
            sub.addProperty("name", "rate_service");
            sub.addProperty("localized_name", "Service");
            sub.addProperty("value", String.valueOf(r.get(2).getAsInt()));
            sub.addProperty("rating_image_url", state.baseUrl + "/img/ta_rating_" + r.get(2).getAsInt() + "_0.svg?w=80&h=16");
            subratings.add(sub);
            review.add("subratings", subratings);
            if (i == 0) {
                JsonObject owner = new JsonObject();
                owner.addProperty("id", parts[0] + "-owner");
                owner.addProperty("title", "Owner response");
                owner.addProperty("text", "Thank you for your visit!");
                owner.addProperty("lang", "en");
                owner.addProperty("author", "Manager");
                owner.addProperty("published_date", "2026-11-12T09:00:00-04:00");
                review.add("owner_response", owner);
            }
            data.add(review);
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("results", String.valueOf(data.size()));
        paging.addProperty("total_results", String.valueOf(all.size()));
        paging.addProperty("skipped", String.valueOf(offset));
        JsonObject root = new JsonObject();
        root.add("data", data);
        root.add("paging", paging);
        return StubResponse.json(root);
    }

    // ---- partner miles ----

    private JsonObject member(String key) {
        for (JsonElement e : state.array("partner_members")) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "username").equalsIgnoreCase(key) || s(m, "membership_number").equalsIgnoreCase(key)) return m;
        }
        return null;
    }

    private static JsonObject errorRecord(String code, String description) {
        JsonObject record = new JsonObject();
        record.addProperty("errorCode", code);
        record.addProperty("errorDescription", description);
        JsonArray records = new JsonArray();
        records.add(record);
        JsonObject message = new JsonObject();
        message.add("errorRecord", records);
        return message;
    }

    private String bearer(StubRequest req) {
        String auth = req.header("Authorization");
        if (auth == null) return null;
        String[] parts = auth.trim().split(" ");
        return parts[parts.length - 1];
    }

    private StubResponse partner(StubRequest req) {
        switch (req.path) {
            case "/ip": {
                JsonObject o = new JsonObject();
                o.addProperty("origin", "127.0.0.1");
                return StubResponse.json(o);
            }
            case "/auth/token": {
                String user = req.p("client_id"), secret = req.p("client_secret");
                String basic = req.header("Authorization");
                if (basic != null && basic.startsWith("Basic ")) {
                    String[] pair = new String(Base64.getDecoder().decode(basic.substring(6))).split(":", 2);
                    user = pair[0];
                    secret = pair.length > 1 ? pair[1] : "";
                }
                JsonObject body = parse(req);
                if (user == null && body != null) {
                    user = body.has("client_id") ? s(body, "client_id") : null;
                    secret = body.has("client_secret") ? s(body, "client_secret") : null;
                }
                if (user != null && (!user.equals(backend.setting("getESAU")) || !backend.setting("getESSEC").equals(secret))) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", "invalid_client");
                    return StubResponse.json(401, error);
                }
                String token = UUID.randomUUID().toString();
                partnerTokens.put(token, "client");
                JsonObject o = new JsonObject();
                o.addProperty("token_type", "Bearer");
                o.addProperty("access_token", token);
                o.addProperty("expires_in", 3600);
                return StubResponse.json(o);
            }
            case "/member/login": return memberLogin(req);
            case "/rewards/redeem": return redeemRewards(req);
            case "/rewards/status": return redeemStatus(req);
            default: throw new StubResponse.Failure(404, "Not found: " + req.path);
        }
    }

    private StubResponse memberLogin(StubRequest req) {
        JsonObject response = new JsonObject();
        JsonObject body = parse(req);
        String username = req.header("Authorization");
        String password = req.header("CredentialsToken");
        JsonObject loginRequest = body == null ? null : body.getAsJsonObject("memberLoginRequest");
        if (loginRequest != null && loginRequest.has("userName") && !s(loginRequest, "userName").isEmpty()) username = s(loginRequest, "userName");
        JsonObject member = username == null ? null : member(username);
        response.addProperty("uniqueReferenceNumber", loginRequest != null && loginRequest.has("serviceRequestHeader")
                ? s(loginRequest.getAsJsonObject("serviceRequestHeader"), "uniqueReferenceNumber") : "");
        if (member == null || !s(member, "password").equals(password)) {
            response.addProperty("responseStatus", "Failure");
            response.add("errorMessage", errorRecord("ERR001", "Membership number or password is wrong."));
        } else {
            String token = UUID.randomUUID().toString();
            memberTokens.put(token, s(member, "membership_number"));
            response.addProperty("responseStatus", "Success");
            JsonObject name = new JsonObject();
            name.addProperty("title", s(member, "title"));
            name.addProperty("firstName", s(member, "firstName"));
            name.addProperty("lastName", s(member, "lastName"));
            JsonObject flyer = new JsonObject();
            flyer.addProperty("frequentFlyerNumber", s(member, "membership_number"));
            flyer.addProperty("milesbalance", s(member, "milesbalance"));
            flyer.addProperty("tierStatus", s(member, "tierStatus"));
            flyer.addProperty("accessToken", token);
            JsonObject profile = new JsonObject();
            profile.add("name", name);
            profile.add("frequentFlyerDetails", flyer);
            JsonObject login = new JsonObject();
            login.add("customerProfileDetails", profile);
            response.add("loginResponse", login);
        }
        JsonObject root = new JsonObject();
        root.add("memberLoginResponse", response);
        return StubResponse.json(root);
    }

    /** Finds the member a request is about: an access token or a membership number anywhere in the JSON body. */
    private JsonObject memberOf(JsonElement e) {
        if (e == null) return null;
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonObject m = memberOf(entry.getValue());
                if (m != null) return m;
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject m = memberOf(x);
                if (m != null) return m;
            }
        } else if (e.isJsonPrimitive()) {
            String value = e.getAsString();
            if (memberTokens.containsKey(value)) return member(memberTokens.get(value));
            return member(value);
        }
        return null;
    }

    /**
     * Miles redemption: refused unless the member's app account has been marked as paid by a test; the miles the request
     * asks for come off the member's balance in the data, refused where the balance is short of them.
     */
    private StubResponse redeemRewards(StubRequest req) {
        String token = bearer(req);
        if (token == null || !partnerTokens.containsKey(token)) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_token");
            return StubResponse.json(401, error);
        }
        JsonObject member = memberOf(parse(req));
        if (member == null) member = memberOf(new com.google.gson.JsonPrimitive(String.valueOf(req.header("AccessToken"))));
        JsonObject response = new JsonObject();
        response.addProperty("uniqueReferenceNumber", UUID.randomUUID().toString());
        JsonObject user = member == null ? null : state.findUser(s(member, "email"));
        JsonObject body = parse(req), request = body == null ? null : body.getAsJsonObject("redeemRewardsRequest");
        int miles = request != null && request.has("miles") ? request.get("miles").getAsInt() : 0;
        int balance = member == null ? 0 : Integer.parseInt(s(member, "milesbalance"));
        if (member == null) {
            response.addProperty("responseStatus", "Failure");
            response.add("errorMessage", errorRecord("ERR_MEMBER", "Unknown member."));
        } else if (!state.paid(user)) {
            response.addProperty("responseStatus", "Failure");
            response.add("errorMessage", errorRecord("ERR_NOT_PAID", "Unlocking is not available for this account."));
        } else if (balance < miles) {
            response.addProperty("responseStatus", "Failure");
            response.add("errorMessage", errorRecord("ERR_BALANCE", "Not enough miles."));
        } else {
            String code = "RW" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000);
            JsonObject reward = new JsonObject();
            reward.addProperty("rewardCode", code);
            reward.addProperty("membershipNumber", s(member, "membership_number"));
            rewards.put(code, reward);
            response.addProperty("responseStatus", "Success");
            JsonObject details = new JsonObject();
            member.addProperty("milesbalance", String.valueOf(balance - miles));
            details.addProperty("milesBalance", s(member, "milesbalance"));
            JsonArray list = new JsonArray();
            list.add(reward);
            details.add("rewardDetails", list);
            response.add("redemptionUpdateDetails", details);
        }
        JsonObject root = new JsonObject();
        root.add("redeemRewardsResponse", response);
        return StubResponse.json(root);
    }

    private StubResponse redeemStatus(StubRequest req) {
        JsonObject body = parse(req);
        JsonObject request = body == null ? null : body.getAsJsonObject("redemptionStatusRequest");
        JsonObject response = new JsonObject();
        String membership = request == null ? "" : s(request, "membershipNumber");
        JsonObject found = null;
        for (JsonObject reward : rewards.values()) {
            if (s(reward, "membershipNumber").equals(membership)) found = reward;
        }
        if (found == null) {
            response.addProperty("isSuccesful", "false");
            response.add("errorMessage", errorRecord("ERR_NO_REDEMPTION", "No redemption was made."));
        } else {
            response.addProperty("isSuccesful", "true");
            response.addProperty("rewardCode", s(found, "rewardCode"));
        }
        JsonObject root = new JsonObject();
        root.add("redemptionStatusResponse", response);
        return StubResponse.json(root);
    }
}
