/*
 * Serves the app's API from the in-memory JSON data in StubState, and builds every reply as a Gson
 * object. handle first resolves the session from the session token and the optional user id, then
 * routes by path: destination package zips, day plans by id, and then a fixed table of endpoints,
 * with StubResponse.Failure thrown for error statuses. Most listing endpoints resolve a location
 * from __location_id, location_id or __destination_id_ego. They take its merchants and tours, drop
 * offers and items by the alcohol, deal type, category, query and filter parameters, then sort and
 * page what remains. Writes such as registration, profile changes, redemptions, cancellations,
 * logout and day plans change the shared state directly. Registration, redemptions and the
 * day-plan writes make these changes inside blocks synchronized on the state.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The app's own API below https://api.vendor.example/api_gdpr/web/v4, answered from the data. */
final class StubApi {
    private final StubBackend backend;
    private final StubState state;

    StubApi(StubBackend backend) {
        this.backend = backend;
        this.state = backend.state;
    }

    StubResponse handle(StubRequest req, String path) {
        StubState.Session session = session(req);
        JsonObject user = session == null ? null : state.userById(session.userId);
        String m = req.method;
        if (path.matches("/destinations/\\d+/package\\.zip")) {
            JsonObject location = state.location(parseInt(path.split("/")[2], -1));
            if (location == null) throw new StubResponse.Failure(404, "No package for this destination.");
            return new StubResponse(200, "application/zip", new StubPackage(backend).build(location, req), false);
        }
        if (path.startsWith("/dayplans/")) {
            int id = parseInt(path.substring("/dayplans/".length()), -1);
            if (m.equals("GET")) return planGet(req, user, id);
            if (m.equals("PUT")) return planSave(req, user, id);
            if (m.equals("POST") || m.equals("DELETE")) return planDelete(req, user, id);
        }
        switch (path) {
            case "/home": return home(req, user);
            case "/weather": return weather(req);
            case "/offline_images": return offlineImages(req);
            case "/categories": return categories(req);
            case "/things/to/do": return thingsToDoHome(req, user);
            case "/deals": return deals(req, user);
            case "/home/outlets": return outlets(req, user);
            case "/filters": return filters(req);
            case "/deal/details": return dealDetails(req, user);
            case "/deal/pack/details": return dealPack(req, user);
            case "/destinations": return destinations(req);
            case "/country": return countries();
            case "/user/profile": return m.equals("GET") ? profile(req, user) : profileSave(req, user);
            case "/user/tickets": return tickets(req, user);
            case "/user/booking_cancel": return cancelBooking(req, user);
            case "/user/authenticate": return login(req);
            case "/user/register": return register(req);
            case "/user/forgot/passsword": return forgotPassword(req);
            case "/user/validate/key": return vipKey(req);
            case "/user/logout": return logout(session);
            case "/redemptions": return redeem(req, user);
            case "/home/config": return config(user);
            case "/product/unlock": return unlock(user);
            case "/feed/appboy": return StubResponse.ok("OK", new JsonObject());
            case "/dayplans": return m.equals("GET") ? plans(req, user) : planSave(req, user, -1);
            case "/arrival_guides": return guides(req);
            case "/arrival_guides/detail": return guideDetail(req);
            case "/arrival_guides_sub_section": return guideSubSection(req);
            case "/product/reviews": return productReviews(req);
            default: throw new StubResponse.Failure(404, "No such endpoint: " + path);
        }
    }

    StubResponse analytics(StubRequest req) {
        String header = req.p("header");
        if (header == null) throw new StubResponse.Failure(400, "Missing analytics header");
        state.analytics.add(header);
        return StubResponse.ok("Events saved", new JsonObject());
    }

    // ---- sessions ----

    /** The session a request carries; a token the server does not know (or another user's) is refused with 403. */
    private StubState.Session session(StubRequest req) {
        String token = req.p("__session_token", req.p("session_token"));
        if (token == null) return null;
        StubState.Session session = state.sessions.get(token);
        String userId = req.p("__user_id", req.p("__i"));
        if (session == null || (userId != null && !userId.equals(String.valueOf(session.userId)))) {
            throw new StubResponse.Failure(403, "Your session has expired. Please sign in again.");
        }
        return session;
    }

    private static JsonObject requireUser(JsonObject user) {
        if (user == null) throw new StubResponse.Failure(403, "Please sign in to continue.");
        return user;
    }

    private JsonObject location(StubRequest req) {
        int id = req.i("__location_id", req.i("location_id", -1));
        JsonObject location = state.location(id);
        if (location == null) location = state.locationByEgo(req.i("__destination_id_ego", -1));
        return location;
    }

    private JsonObject requireLocation(StubRequest req) {
        JsonObject location = location(req);
        if (location == null) throw new StubResponse.Failure(400, "Please select a destination first.");
        return location;
    }

    // ---- items ----

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A boolean field of the data, false where it is absent. */
    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String distanceText(double km) {
        return km < 1 ? String.format(Locale.ENGLISH, "%d m", Math.round(km * 1000)) : String.format(Locale.ENGLISH, "%.1f km", km);
    }

    /** Where the distances are measured from: the request's position, else the location's centre. */
    private static double[] origin(StubRequest req, JsonObject location) {
        double lat = req.d("latitude", 0), lng = req.d("longitude", 0);
        if ((lat == 0 && lng == 0) && location != null) {
            lat = num(location, "latitude");
            lng = num(location, "longitude");
        }
        return new double[]{lat, lng};
    }

    /** Merchants and tours of one location (merchants of a city-less destination's cities are not included). */
    private List<JsonObject> items(JsonObject location) {
        List<JsonObject> list = new ArrayList<>();
        int id = location.get("id").getAsInt();
        for (String kind : new String[]{"merchants", "tours"}) {
            for (JsonElement e : state.array(kind)) {
                if (e.getAsJsonObject().get("destination_id").getAsInt() == id) list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** A request flag read as its name says: 1 or true. */
    private static boolean on(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * A merchant's offers as the request asks for them: it leaves out offers that include alcohol
     * when __include_alcohol_offers is off or dont_include_alcohol_flag on.
     */
    private static JsonArray offers(JsonObject merchant, StubRequest req) {
        String include = req.p("__include_alcohol_offers");
        boolean leaveOut = (include != null && !on(include)) || on(req.p("dont_include_alcohol_flag"));
        JsonArray offers = new JsonArray();
        for (JsonElement offer : merchant.getAsJsonArray("offers")) if (!leaveOut || !flag(offer.getAsJsonObject(), "includes_alcohol")) offers.add(offer);
        return offers;
    }

    /** The location's items as the request asks for them: merchants keep the offers that it leaves them, and go with none left. */
    private List<JsonObject> items(JsonObject location, StubRequest req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items(location)) {
            if (!isMerchant(item)) {
                list.add(item);
                continue;
            }
            JsonObject kept = item.deepCopy();
            kept.add("offers", offers(item, req));
            if (kept.getAsJsonArray("offers").size() > 0) list.add(kept);
        }
        return list;
    }

    private static boolean isMerchant(JsonObject item) {
        return s(item, "data_source").equals("ego");
    }

    /** The item's point nearest to the origin: the nearest outlet for a merchant. */
    private static JsonObject nearestPoint(JsonObject item, double[] origin) {
        if (!isMerchant(item)) return item;
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : item.getAsJsonArray("outlets")) {
            JsonObject outlet = e.getAsJsonObject();
            double km = distanceKm(origin[0], origin[1], num(outlet, "lat"), num(outlet, "lng"));
            if (km < bestKm) {
                bestKm = km;
                best = outlet;
            }
        }
        return best == null ? item : best;
    }

    private static double km(JsonObject item, double[] origin) {
        JsonObject point = nearestPoint(item, origin);
        return distanceKm(origin[0], origin[1], num(point, "lat"), num(point, "lng"));
    }

    private String currency(JsonObject item) {
        JsonObject location = state.location(item.get("destination_id").getAsInt());
        return location == null ? "AED" : s(location, "currency");
    }

    private JsonObject packFor(JsonObject location) {
        for (JsonElement e : state.array("deal_packs")) {
            if (e.getAsJsonObject().get("destination_id").getAsInt() == location.get("id").getAsInt()) return e.getAsJsonObject();
        }
        return null;
    }

    /** Whether a product (a purchase of a pack) expired before today. */
    private static boolean expired(JsonObject product) {
        return java.time.LocalDate.parse(s(product, "expiry")).isBefore(java.time.LocalDate.now());
    }

    /** The user's running purchase of the pack (their record among the products: persons, days, expiry, order) while they have paid, else null. */
    private JsonObject purchase(JsonObject user, JsonObject pack) {
        if (!state.paid(user)) return null;
        for (JsonElement e : state.array("products")) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("user_id").getAsInt() == user.get("id").getAsInt()
                    && product.get("product_id").getAsInt() == pack.get("product_id").getAsInt() && !expired(product)) return product;
        }
        return null;
    }

    /** Whether a location's pack is unlocked for the user: their purchase of it is running; without a pack, the paid flag. */
    private boolean packUnlocked(JsonObject user, JsonObject pack) {
        return pack == null ? state.paid(user) : purchase(user, pack) != null;
    }

    /** Whether a location's offers are unlocked for the user: its pack is, or the user unlocked with miles while paid. */
    private boolean unlocked(JsonObject user, JsonObject location) {
        return user != null && user.has("unlocked_with_miles") && state.paid(user)
                || packUnlocked(user, location == null ? null : packFor(location));
    }

    /** When a purchase of a pack ends (the end of its expiry day), for /deals and the pack alike; "" without one. */
    private static String packExpiry(JsonObject purchase) {
        return purchase == null ? "" : s(purchase, "expiry") + "T23:59:59";
    }

    /** An item as ModelThingsToDoItem. */
    private JsonObject thingToDo(JsonObject item, double[] origin, JsonObject user) {
        JsonObject point = nearestPoint(item, origin);
        JsonObject category = state.category(item.get("category_id").getAsInt());
        boolean merchant = isMerchant(item);
        boolean paid = unlocked(user, state.location(item.get("destination_id").getAsInt()));
        JsonObject o = new JsonObject();
        o.addProperty("id", item.get("id").getAsInt());
        o.addProperty("item_id", item.get("id").getAsInt());
        o.addProperty("item_code", s(item, "item_code"));
        o.addProperty("item_type", s(item, "item_type"));
        o.addProperty("data_source", s(item, "data_source"));
        o.addProperty("name", s(item, "name"));
        o.addProperty("display_name", s(item, "name"));
        o.addProperty("sub_title", merchant ? s(point, "street_address") : s(item, "duration"));
        o.addProperty("image", s(item, "image"));
        o.addProperty("logo", s(item, "logo"));
        o.addProperty("category_id", item.get("category_id").getAsInt());
        o.addProperty("category_image", category == null ? "" : s(category, "image"));
        o.addProperty("price", num(item, "price"));
        o.addProperty("rr_price", num(item, "rr_price"));
        o.addProperty("original_price", num(item, "rr_price"));
        o.addProperty("currency", currency(item));
        o.addProperty("rating", num(item, "rating"));
        o.addProperty("rating_count", num(item, "total_reviews"));
        o.addProperty("is_booked", !merchant && booked(user, s(item, "item_code")));
        o.addProperty("is_redeemable", merchant && paid);
        o.addProperty("is_purchased", merchant && paid);
        int offers = merchant ? item.getAsJsonArray("offers").size() : 0;
        o.addProperty("product_count", String.valueOf(offers));
        o.addProperty("total_deals_count", String.valueOf(offers));
        o.addProperty("offer_name", offers > 0 ? s(item.getAsJsonArray("offers").get(0).getAsJsonObject(), "name") : "");
        o.addProperty("deals_pack_top_message", offers > 0 ? offers + " offers" : "");
        o.addProperty("is_special_offer", flag(item, "is_special_offer"));
        o.addProperty("special_offer_label_text", s(item, "special_offer_label_text"));
        o.addProperty("special_offer_label_bg_color", s(item, "special_offer_label_bg_color"));
        o.addProperty("latitude", num(point, "lat"));
        o.addProperty("longitude", num(point, "lng"));
        o.addProperty("lat", num(point, "lat"));
        o.addProperty("lng", num(point, "lng"));
        o.addProperty("distance", distanceText(km(item, origin)));
        o.addProperty("isFavourite", 0);
        o.addProperty("favUserID", 0);
        return o;
    }

    /** An item as ModelHomeTile. */
    private JsonObject tile(JsonObject item, double[] origin, JsonObject user) {
        JsonObject t = thingToDo(item, origin, user);
        t.addProperty("title", s(item, "name"));
        t.addProperty("description", s(item, "description"));
        t.addProperty("is_deep_link", "0");
        t.addProperty("deep_link", "");
        t.addProperty("isWishListed", 0);
        t.addProperty("activities_count", isMerchant(item) ? "" : "1");
        t.addProperty("price", (int) num(item, "price"));
        t.addProperty("rr_price", (int) num(item, "rr_price"));
        return t;
    }

    private boolean matchesFilters(StubRequest req, JsonObject item) {
        JsonObject byFilter = state.data.getAsJsonObject("filters").getAsJsonObject("by_filter");
        for (Map.Entry<String, JsonElement> group : byFilter.entrySet()) {
            for (JsonElement def : group.getValue().getAsJsonArray()) {
                String param = s(def.getAsJsonObject(), "param");
                List<String> wanted = new ArrayList<>(req.all(param));
                wanted.addAll(req.all(param + "[]"));
                wanted.removeIf(String::isEmpty);
                if (wanted.isEmpty()) continue;
                JsonObject tags = item.getAsJsonObject("tags");
                if (tags == null || !tags.has(param)) return false;
                boolean any = false;
                for (JsonElement tag : tags.getAsJsonArray(param)) {
                    for (String w : wanted) {
                        for (String one : w.split(",")) any |= tag.getAsString().equalsIgnoreCase(one.trim());
                    }
                }
                if (!any) return false;
            }
        }
        String special = req.p(state.data.getAsJsonObject("filters").getAsJsonObject("special_offer_section").get("api_param_name").getAsString());
        if (on(special)) {
            return flag(item, "is_special_offer");
        }
        return true;
    }

    private static boolean matchesQuery(String query, JsonObject item) {
        if (query == null || query.trim().isEmpty()) return true;
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (s(item, "name").toLowerCase(Locale.ROOT).contains(q) || s(item, "description").toLowerCase(Locale.ROOT).contains(q)) return true;
        if (item.has("outlets")) {
            for (JsonElement e : item.getAsJsonArray("outlets")) {
                JsonObject outlet = e.getAsJsonObject();
                if (s(outlet, "name").toLowerCase(Locale.ROOT).contains(q) || s(outlet, "street_address").toLowerCase(Locale.ROOT).contains(q)) return true;
            }
        }
        return false;
    }

    private static Set<Integer> categoryIds(StubRequest req) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String value : req.all("category_id")) {
            for (String one : value.split(",")) {
                int id = parseInt(one, -1);
                if (id > 0) ids.add(id);
            }
        }
        return ids;
    }

    private void sort(StubRequest req, List<JsonObject> list, double[] origin, String fallback) {
        String sort = req.p("sort_by", fallback);
        Comparator<JsonObject> byName = Comparator.comparing(o -> s(o, "name").toLowerCase(Locale.ROOT));
        switch (sort) {
            case "name": list.sort(byName); break;
            case "rating": list.sort(Comparator.comparingDouble((JsonObject o) -> -num(o, "rating")).thenComparing(byName)); break;
            case "price_asc": list.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "price")).thenComparing(byName)); break;
            case "price_desc": list.sort(Comparator.comparingDouble((JsonObject o) -> -num(o, "price")).thenComparing(byName)); break;
            default: list.sort(Comparator.comparingDouble((JsonObject o) -> km(o, origin)).thenComparing(byName));
        }
    }

    private static <T> List<T> page(List<T> list, int offset, int size) {
        if (offset >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(Math.max(0, offset), Math.min(list.size(), Math.max(0, offset) + size)));
    }

    private int pageSize(StubRequest req) {
        return Math.max(1, req.i("page_size", state.data.get("page_size").getAsInt()));
    }

    // ---- endpoints ----

    private StubResponse home(StubRequest req, JsonObject user) {
        JsonObject location = requireLocation(req);
        double[] origin = origin(req, location);
        List<JsonObject> items = items(location, req);
        JsonArray sections = new JsonArray();
        for (JsonElement e : state.array("home_sections")) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            String id = s(section, "identifier");
            JsonArray tiles = new JsonArray();
            List<JsonObject> chosen = new ArrayList<>();
            switch (id) {
                case "top_deals":
                    for (JsonObject item : items) if (isMerchant(item)) chosen.add(item);
                    chosen.sort(Comparator.comparingDouble((JsonObject o) -> -num(o, "rating")));
                    break;
                case "tours":
                    for (JsonObject item : items) if (s(item, "data_source").equals("viator_tour")) chosen.add(item);
                    break;
                case "other_places":
                    JsonArray things = new JsonArray();
                    for (JsonObject item : items) {
                        if (!s(item, "data_source").equals("viator_attraction")) continue;
                        JsonObject thing = thingToDo(item, origin, user);
                        thing.addProperty("is_filter_applicable", flag(item, "is_filter_applicable"));
                        for (String key : new String[]{"api_param_name", "key", "uid"}) {
                            if (item.has(key)) thing.add(key, item.get(key));
                        }
                        // The tile opens the list of its category, with its filter where it has one.
                        StubRequest tileList = StubRequest.internal("/deals",
                                Map.of("deal_type", s(state.category(item.get("category_id").getAsInt()), "deal_type"), "category_id", s(item, "category_id")));
                        if (flag(item, "is_filter_applicable")) tileList.params.put(s(item, "api_param_name"), List.of(s(item, "key")));
                        thing.addProperty("item_count", listed(tileList, items).size());
                        things.add(thing);
                    }
                    if (things.size() == 0) continue;
                    section.add("things_to_do", things);
                    sections.add(section);
                    continue;
                case "advert":
                    JsonObject advert = state.data.getAsJsonObject("company_advert");
                    JsonObject t = new JsonObject();
                    t.addProperty("id", 1);
                    t.addProperty("title", s(advert, "title"));
                    t.addProperty("image", s(advert, "image"));
                    t.addProperty("is_deep_link", s(advert, "is_deep_link"));
                    t.addProperty("deep_link", s(advert, "deep_link"));
                    tiles.add(t);
                    break;
                case "itineraries":
                    for (JsonElement p : state.array("day_plans")) {
                        JsonObject plan = p.getAsJsonObject();
                        if (plan.get("user_id").isJsonNull() && plan.get("destination_id").getAsInt() == location.get("id").getAsInt()) {
                            JsonObject pt = new JsonObject();
                            pt.addProperty("id", plan.get("id").getAsInt());
                            pt.addProperty("item_id", plan.get("id").getAsInt());
                            pt.addProperty("item_type", "itinerary");
                            pt.addProperty("title", s(plan, "title"));
                            pt.addProperty("sub_title", s(plan, "footer_desc"));
                            pt.addProperty("description", s(plan, "footer_desc"));
                            pt.addProperty("image", s(plan, "main_image"));
                            pt.addProperty("activities_count", String.valueOf(plan.getAsJsonArray("items").size()));
                            tiles.add(pt);
                        }
                    }
                    break;
                default:
                    sections.add(section);
                    continue;
            }
            for (JsonObject item : page(chosen, 0, 6)) tiles.add(tile(item, origin, user));
            if (tiles.size() == 0) continue;
            section.add("tiles", tiles);
            sections.add(section);
        }
        JsonObject data = new JsonObject();
        data.add("home_sections", sections);
        data.add("company_advert", state.data.get("company_advert"));
        JsonArray categories = new JsonArray();
        for (JsonElement c : state.array("categories")) {
            if (c.getAsJsonObject().get("show_on_home_screen").getAsBoolean()) categories.add(category(c.getAsJsonObject(), items));
        }
        data.add("categories", categories);
        return StubResponse.ok("OK", data);
    }

    /** A category with the count of its items among the given ones. */
    private JsonObject category(JsonObject c, List<JsonObject> items) {
        JsonObject o = c.deepCopy();
        int count = 0;
        for (JsonObject item : items) if (item.get("category_id").getAsInt() == c.get("id").getAsInt()) count++;
        o.addProperty("item_count", String.valueOf(count));
        return o;
    }

    private StubResponse weather(StubRequest req) {
        String city = req.p("city_name", "");
        JsonObject weather = state.data.getAsJsonObject("weather");
        for (Map.Entry<String, JsonElement> e : weather.entrySet()) {
            if (e.getKey().equalsIgnoreCase(city.trim())) return StubResponse.ok("OK", e.getValue());
        }
        throw new StubResponse.Failure(404, "No weather for " + city);
    }

    private StubResponse offlineImages(StubRequest req) {
        JsonObject location = requireLocation(req);
        Set<String> images = new LinkedHashSet<>();
        JsonObject guide = guideFor(s(location, "iata_code"), s(location, "iso_code"));
        if (guide != null) collectImages(guide, images);
        if (!"true".equalsIgnoreCase(req.p("arrival_guide_only"))) {
            for (JsonElement c : state.array("categories")) collectImages(c, images);
            for (JsonObject item : items(location)) collectImages(item, images);
        }
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        images.forEach(list::add);
        data.add("images", list);
        return StubResponse.ok("OK", data);
    }

    private void collectImages(JsonElement e, Set<String> images) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) collectImages(entry.getValue(), images);
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectImages(x, images);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith(state.baseUrl + "/img/")) {
            images.add(e.getAsString());
        }
    }

    private StubResponse categories(StubRequest req) {
        JsonObject location = location(req);
        JsonArray list = new JsonArray();
        List<JsonObject> items = location == null ? List.of() : items(location, req);
        for (JsonElement c : state.array("categories")) list.add(category(c.getAsJsonObject(), items));
        JsonObject data = new JsonObject();
        data.add("categories", list);
        return StubResponse.ok("OK", data);
    }

    private StubResponse thingsToDoHome(StubRequest req, JsonObject user) {
        JsonObject location = requireLocation(req);
        double[] origin = origin(req, location);
        List<JsonObject> items = items(location, req);
        JsonArray sections = new JsonArray();
        JsonObject pack = packFor(location);
        List<JsonObject> merchants = new ArrayList<>();
        for (JsonObject item : items) if (isMerchant(item)) merchants.add(item);
        if (!merchants.isEmpty()) {
            sort(req, merchants, origin, "rating");
            sections.add(section("deals_included", "Deals included", "offers", 0, pack, merchants, origin, user));
        }
        JsonArray typeTiles = new JsonArray();
        for (JsonElement e : state.array("categories")) {
            JsonObject c = e.getAsJsonObject();
            List<JsonObject> inCategory = new ArrayList<>();
            for (JsonObject item : items) if (item.get("category_id").getAsInt() == c.get("id").getAsInt()) inCategory.add(item);
            if (inCategory.isEmpty()) continue;
            if (!s(c, "deal_type").equals("offers")) {
                JsonObject t = new JsonObject();
                t.addProperty("id", c.get("id").getAsInt());
                t.addProperty("name", s(c, "title"));
                t.addProperty("display_name", s(c, "title"));
                t.addProperty("image", s(c, "image"));
                t.addProperty("image_selected", s(c, "image_selected"));
                t.addProperty("category_id", c.get("id").getAsInt());
                t.addProperty("api_param_name", "category_id");
                t.addProperty("key", c.get("id").getAsString());
                t.addProperty("uid", "category_" + c.get("id").getAsInt());
                t.addProperty("item_count", inCategory.size());
                t.addProperty("item_type", s(c, "deal_type"));
                typeTiles.add(t);
            }
            sort(req, inCategory, origin, "distance");
            sections.add(section("category_" + c.get("id").getAsInt(), s(c, "title"), s(c, "deal_type"), c.get("id").getAsInt(), pack, inCategory, origin, user));
        }
        if (typeTiles.size() > 0) {
            JsonObject types = new JsonObject();
            types.addProperty("section_identifier", "tour_types");
            types.addProperty("title", "Tours and attractions");
            types.addProperty("deal_type", "tours");
            types.addProperty("category_id", 0);
            JsonObject details = new JsonObject();
            details.addProperty("things_to_do_type", "tour_types");
            details.add("things_to_do", typeTiles);
            types.add("details", details);
            sections.add(types);
        }
        JsonObject data = new JsonObject();
        data.add("things_to_do_by_section", sections);
        return StubResponse.ok("OK", data);
    }

    private JsonObject section(String identifier, String title, String dealType, int categoryId, JsonObject pack,
                               List<JsonObject> items, double[] origin, JsonObject user) {
        JsonObject section = new JsonObject();
        section.addProperty("section_identifier", identifier);
        section.addProperty("title", title);
        section.addProperty("deal_type", dealType);
        section.addProperty("category_id", categoryId);
        JsonObject details = new JsonObject();
        if (pack != null) details.addProperty("product_id", pack.get("product_id").getAsInt());
        details.addProperty("things_to_do_type", dealType);
        JsonArray list = new JsonArray();
        for (JsonObject item : page(items, 0, 10)) list.add(thingToDo(item, origin, user));
        details.add("things_to_do", list);
        section.add("details", details);
        return section;
    }

    /** The items that a deals request lists: of its deal type and categories, matching its query and filters. */
    private List<JsonObject> listed(StubRequest req, List<JsonObject> items) {
        String dealType = req.p("deal_type", "");
        Set<Integer> categories = categoryIds(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            String source = s(item, "data_source");
            if (dealType.equals("offers") && !source.equals("ego")) continue;
            if (dealType.equals("tours") && !source.equals("viator_tour")) continue;
            if (dealType.equals("attractions") && !source.equals("viator_attraction")) continue;
            if (!categories.isEmpty() && !categories.contains(item.get("category_id").getAsInt())) continue;
            if (!matchesQuery(req.p("query"), item) || !matchesFilters(req, item)) continue;
            list.add(item);
        }
        return list;
    }

    private StubResponse deals(StubRequest req, JsonObject user) {
        JsonObject location = requireLocation(req);
        double[] origin = origin(req, location);
        String dealType = req.p("deal_type", "");
        List<JsonObject> list = listed(req, items(location, req));
        sort(req, list, origin, dealType.equals("top_deals") || dealType.equals("tours") ? "rating" : "distance");
        JsonArray things = new JsonArray();
        for (JsonObject item : page(list, req.i("offset", 0), pageSize(req))) things.add(thingToDo(item, origin, user));
        JsonObject data = new JsonObject();
        data.add("things_to_do", things);
        data.addProperty("things_to_do_type", dealType);
        JsonObject pack = packFor(location);
        if (pack != null) {
            data.addProperty("product_id", pack.get("product_id").getAsString());
            data.addProperty("deals_pack_title", s(pack, "title"));
            data.addProperty("deals_pack_message", s(pack, "message"));
            data.addProperty("deals_pack_validity_date", packExpiry(purchase(user, pack)));
        }
        data.addProperty("is_deals_pack_locked", !packUnlocked(user, pack));
        return StubResponse.ok(things.size() == 0 ? "No more results" : "OK", data);
    }

    private JsonObject outlet(JsonObject merchant, JsonObject outlet, double[] origin, JsonObject user) {
        JsonObject o = thingToDo(merchant, origin, user);
        o.addProperty("uid", merchant.get("id").getAsInt() + "_" + outlet.get("id").getAsInt());
        o.addProperty("name", s(merchant, "name"));
        o.addProperty("sub_title", s(outlet, "name"));
        o.addProperty("image_url", s(merchant, "image"));
        o.addProperty("logo_url", s(merchant, "logo"));
        o.addProperty("category", s(state.category(merchant.get("category_id").getAsInt()), "title"));
        o.addProperty("street_address", s(outlet, "street_address"));
        o.addProperty("telephone", s(outlet, "telephone"));
        o.addProperty("email", s(merchant, "email"));
        o.addProperty("type", "outlet");
        o.addProperty("destination_id", merchant.get("destination_id").getAsInt());
        o.addProperty("lat", num(outlet, "lat"));
        o.addProperty("lng", num(outlet, "lng"));
        o.addProperty("latitude", num(outlet, "lat"));
        o.addProperty("longitude", num(outlet, "lng"));
        o.addProperty("price", (int) num(merchant, "price"));
        double km = distanceKm(origin[0], origin[1], num(outlet, "lat"), num(outlet, "lng"));
        o.addProperty("distance", distanceText(km));
        o.add("ride_estimates", rideEstimates(km));
        return o;
    }

    private static JsonArray rideEstimates(double km) {
        JsonArray list = new JsonArray();
        String[][] modes = {{"walk", "5"}, {"car", "40"}};
        for (String[] mode : modes) {
            JsonObject r = new JsonObject();
            r.addProperty("type", mode[0]);
            r.addProperty("icon", "");
            r.addProperty("expected_time", Math.max(1, Math.round(km / Double.parseDouble(mode[1]) * 60)) + " min");
            list.add(r);
        }
        return list;
    }

    private StubResponse outlets(StubRequest req, JsonObject user) {
        JsonObject location = requireLocation(req);
        double[] origin = origin(req, location);
        Set<Integer> categories = categoryIds(req);
        categories.remove(-1);
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject item : items(location, req)) {
            if (!isMerchant(item) || !matchesQuery(req.p("query"), item) || !matchesFilters(req, item)) continue;
            counts.merge(item.get("category_id").getAsInt(), item.getAsJsonArray("outlets").size(), Integer::sum);
            if (!categories.isEmpty() && !categories.contains(item.get("category_id").getAsInt())) continue;
            for (JsonElement o : item.getAsJsonArray("outlets")) found.add(new JsonObject[]{item, o.getAsJsonObject()});
        }
        found.sort(Comparator.comparingDouble(p -> distanceKm(origin[0], origin[1], num(p[1], "lat"), num(p[1], "lng"))));
        JsonArray outlets = new JsonArray();
        for (JsonObject[] p : page(found, req.i("offset", 0), pageSize(req))) outlets.add(outlet(p[0], p[1], origin, user));
        JsonArray cats = new JsonArray();
        counts.forEach((id, n) -> {
            JsonObject c = category(state.category(id), List.of());
            c.addProperty("item_count", String.valueOf(n));
            cats.add(c);
        });
        JsonObject data = new JsonObject();
        data.add("outlets", outlets);
        data.add("categories", cats);
        return StubResponse.ok(outlets.size() == 0 ? "No results" : "OK", data);
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
    }

    private StubResponse filters(StubRequest req) {
        JsonObject f = state.data.getAsJsonObject("filters");
        JsonObject data = new JsonObject();
        data.add("sorting_options", f.get("sorting_options"));
        data.add("special_offer_section", f.get("special_offer_section"));
        JsonArray filters = new JsonArray();
        JsonObject category = state.category(req.i("category_id", -1));
        List<JsonObject> categoriesShown = new ArrayList<>();
        for (JsonElement c : state.array("categories")) {
            if (category == null || s(c.getAsJsonObject(), "deal_type").equals(req.p("deal_type", s(category, "deal_type")))) categoriesShown.add(c.getAsJsonObject());
        }
        Set<String> groups = new LinkedHashSet<>();
        if (category != null) groups.add(s(category, "filter"));
        else for (JsonObject c : categoriesShown) groups.add(s(c, "filter"));
        for (String group : groups) {
            JsonArray defs = f.getAsJsonObject("by_filter").getAsJsonArray(group);
            if (defs == null) continue;
            for (JsonElement d : defs) {
                JsonObject def = d.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("title", s(def, "title"));
                JsonArray options = new JsonArray();
                for (JsonElement n : def.getAsJsonArray("options")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", s(def, "param") + "_" + key(n.getAsString()));
                    o.addProperty("name", n.getAsString());
                    o.addProperty("key", key(n.getAsString()));
                    o.addProperty("api_param_name", s(def, "param"));
                    o.addProperty("image", state.baseUrl + "/img/filter_" + key(n.getAsString()) + ".png?w=32&h=32");
                    o.addProperty("image_selected", state.baseUrl + "/img/filter_" + key(n.getAsString()) + "_selected.png?w=32&h=32");
                    options.add(o);
                }
                item.add("options", options);
                filters.add(item);
            }
        }
        data.add("filters", filters);
        JsonObject cats = new JsonObject();
        cats.addProperty("title", "Categories");
        JsonArray options = new JsonArray();
        for (JsonObject c : categoriesShown) {
            JsonObject o = new JsonObject();
            o.addProperty("uid", "category_" + c.get("id").getAsInt());
            o.addProperty("name", s(c, "title"));
            o.addProperty("key", c.get("id").getAsString());
            o.addProperty("api_param_name", "category_id");
            o.addProperty("image", s(c, "image"));
            o.addProperty("image_selected", s(c, "image_selected"));
            options.add(o);
        }
        cats.add("options", options);
        data.add("categories", cats);
        return StubResponse.ok("OK", data);
    }

    private JsonObject detailSection(String identifier, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("section_identifier", identifier);
        o.addProperty("section_title", title);
        return o;
    }

    /** A tour is booked for the user while one of their tickets for it is still to be used. */
    private boolean booked(JsonObject user, String code) {
        if (user == null) return false;
        for (JsonElement e : state.array("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("user_id").getAsInt() == user.get("id").getAsInt() && s(t, "product_code").equals(code)
                    && (s(t, "status").equals("confirmed") || s(t, "status").equals("pending"))) return true;
        }
        return false;
    }

    /** 2: the offer does not cover every outlet of the merchant asked for, so the app checks the outlet it is redeemed at. */
    private int redeemability(JsonObject user, JsonObject merchant, JsonObject offer) {
        if (!unlocked(user, state.location(merchant.get("destination_id").getAsInt()))) return 0;
        if (state.redemptionCount(user.get("id").getAsInt(), offer.get("id").getAsInt()) >= offer.get("quantity").getAsInt()) return 1;
        for (JsonElement outlet : merchant.getAsJsonArray("outlets")) {
            if (!covers(offer, s(outlet.getAsJsonObject(), "id"))) return 2;
        }
        return 3;
    }

    /** Whether the offer can be redeemed at the outlet. */
    private static boolean covers(JsonObject offer, String outletId) {
        for (JsonElement id : offer.getAsJsonArray("valid_outlet_ids")) if (id.getAsString().equals(outletId)) return true;
        return false;
    }

    StubResponse dealDetails(StubRequest req, JsonObject user) {
        String source = req.p("data_source", "");
        int id = req.i("item_id", -1);
        JsonObject item = source.equals("ego") || source.isEmpty() ? state.merchant(id) : state.tour(id);
        if (item == null && !source.equals("ego")) item = state.tourByCode(req.p("item_code", ""));
        if (item == null) throw new StubResponse.Failure(404, "This item is no longer available.");
        JsonObject location = state.location(item.get("destination_id").getAsInt());
        double[] origin = origin(req, location);
        JsonObject point = nearestPoint(item, origin);
        JsonObject category = state.category(item.get("category_id").getAsInt());
        boolean merchant = isMerchant(item);
        boolean paid = unlocked(user, location);
        JsonObject pack = packFor(location);
        JsonObject purchase = pack == null ? null : purchase(user, pack);
        JsonObject info = new JsonObject();
        info.addProperty("id", item.get("id").getAsInt());
        info.addProperty("title", s(item, "name"));
        info.addProperty("name", s(item, "name"));
        info.addProperty("category", s(category, "title"));
        info.addProperty("category_id", item.get("category_id").getAsInt());
        info.addProperty("category_color", s(category, "color"));
        info.addProperty("category_image", s(category, "image"));
        info.add("hero_urls", item.get("hero_urls"));
        info.addProperty("rating", num(item, "rating"));
        info.addProperty("total_reviews", (int) num(item, "total_reviews"));
        info.addProperty("total_ratings", (int) num(item, "total_reviews"));
        info.addProperty("is_special_offer", String.valueOf(flag(item, "is_special_offer")));
        info.addProperty("special_offer_label_text", s(item, "special_offer_label_text"));
        info.addProperty("special_offer_label_bg_color", s(item, "special_offer_label_bg_color"));
        info.addProperty("price", num(item, "price"));
        info.addProperty("rr_price", num(item, "rr_price"));
        info.addProperty("currency", currency(item));
        info.addProperty("lat", num(point, "lat"));
        info.addProperty("lng", num(point, "lng"));
        info.addProperty("is_booked", !merchant && booked(user, s(item, "item_code")));
        info.addProperty("attraction_wiki_link", s(item, "attraction_wiki_link"));
        info.addProperty("attraction_id", merchant ? 0 : item.get("id").getAsInt());
        JsonArray details = new JsonArray();
        JsonObject description = detailSection("description", "About");
        description.addProperty("description", s(item, "description"));
        details.add(description);
        if (item.has("detail")) {
            JsonObject detail = detailSection("detail", "");
            detail.addProperty("description", s(item, "detail"));
            details.add(detail);
        }
        if (item.has("overview")) {
            JsonObject overview = detailSection("toursoverview", "Overview");
            overview.addProperty("description", s(item, "overview"));
            details.add(overview);
        }
        if (item.has("important_info")) {
            JsonObject important = item.getAsJsonObject("important_info").deepCopy();
            important.addProperty("section_identifier", "importantinfosection");
            important.addProperty("section_title", "Know before you go");
            details.add(important);
        }
        if (item.has("tours_and_activities")) {
            JsonObject tours = detailSection("tourandactivities", "Tours and activities");
            JsonArray list = new JsonArray();
            for (JsonElement e : item.getAsJsonArray("tours_and_activities")) {
                JsonObject tour = state.tour(e.getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("title", s(tour, "name"));
                o.addProperty("subtitle", s(tour, "duration"));
                o.addProperty("duration", s(tour, "duration"));
                o.addProperty("currency", currency(tour));
                o.addProperty("price", num(tour, "price"));
                o.addProperty("rating_count", num(tour, "rating"));
                o.addProperty("logo_url", s(tour, "logo"));
                o.addProperty("data_source", s(tour, "data_source"));
                o.addProperty("item_type", s(tour, "item_type"));
                o.addProperty("item_id", String.valueOf(tour.get("id").getAsInt()));
                o.addProperty("item_code", s(tour, "item_code"));
                o.addProperty("tour_code", s(tour, "item_code"));
                list.add(o);
            }
            tours.add("tour_and_activities", list);
            details.add(tours);
        }
        if (merchant) {
            info.addProperty("contact_no", s(item, "contact_no"));
            info.addProperty("website_url", s(item, "website_url"));
            info.addProperty("trip_adv_id", item.get("trip_adv_id").getAsLong());
            info.addProperty("uber_token", s(item, "uber_token"));
            info.addProperty("uber_client_id", s(item, "uber_client_id"));
            info.addProperty("is_purchased", paid);
            info.addProperty("product_id", pack == null ? "" : pack.get("product_id").getAsString());
            info.addProperty("tour_code", "");
            info.addProperty("rules_of_use_url", state.baseUrl + "/web/rules-of-use?merchant=" + item.get("id").getAsInt());
            info.addProperty("rules_of_use_title", "Rules of use");
            info.addProperty("deals_pack_title", pack == null ? "" : s(pack, "title"));
            JsonObject attributes = detailSection("attributes", "Details");
            attributes.add("attributes", item.get("attributes"));
            details.add(attributes);
            JsonObject offers = detailSection("offers", "Offers");
            JsonArray offerList = new JsonArray();
            for (JsonElement e : offers(item, req)) {
                JsonObject offer = e.getAsJsonObject().deepCopy();
                offer.remove("quantity");
                offer.addProperty("merchant_id", item.get("id").getAsInt());
                offer.addProperty("is_purchased", paid);
                offer.addProperty("product_id", pack == null ? 0 : pack.get("product_id").getAsInt());
                offer.addProperty("purchase_id", purchase == null ? 0 : purchase.get("order_id").getAsInt());
                offer.addProperty("redeemability", redeemability(user, item, e.getAsJsonObject()));
                offer.addProperty("currency", currency(item));
                offer.addProperty("category", s(category, "title"));
                offer.addProperty("category_color", s(category, "color"));
                offer.addProperty("category_image", s(category, "image"));
                offer.addProperty("logo", s(item, "logo"));
                offer.addProperty("details", s(offer, "offer_detail"));
                offer.addProperty("distance", distanceText(km(item, origin)));
                offerList.add(offer);
            }
            offers.add("offers", offerList);
            details.add(offers);
            JsonObject locations = detailSection("locations", "Locations");
            JsonArray locationList = new JsonArray();
            for (JsonElement e : item.getAsJsonArray("outlets")) {
                JsonObject outlet = e.getAsJsonObject();
                JsonObject l = new JsonObject();
                l.addProperty("id", outlet.get("id").getAsLong());
                l.addProperty("name", s(outlet, "name"));
                l.addProperty("lat", num(outlet, "lat"));
                l.addProperty("lng", num(outlet, "lng"));
                l.addProperty("distance", distanceText(distanceKm(origin[0], origin[1], num(outlet, "lat"), num(outlet, "lng"))));
                l.addProperty("trip_adv_id", outlet.get("trip_adv_id").getAsLong());
                locationList.add(l);
            }
            locations.add("locations", locationList);
            details.add(locations);
            JsonObject contact = detailSection("contact_information", "Contact");
            JsonArray contactData = new JsonArray();
            for (String[] row : new String[][]{{"Phone", "contact_no"}, {"Email", "email"}, {"Website", "website_url"}}) {
                JsonObject line = new JsonObject();
                line.addProperty("title", row[0]);
                line.addProperty("value", s(item, row[1]));
                contactData.add(line);
            }
            contact.add("details", contactData);
            details.add(contact);
            JsonObject cab = detailSection("cab_service", "Ride there");
            cab.add("cab_service_detail", new JsonObject());
            details.add(cab);
            if (item.get("trip_adv_id").getAsLong() > 0) {
                JsonObject reviews = detailSection("reviews", "Reviews");
                reviews.addProperty("rating", num(item, "rating"));
                reviews.addProperty("total_reviews_count", (int) num(item, "total_reviews"));
                details.add(reviews);
            }
        } else {
            info.addProperty("tour_code", s(item, "item_code"));
            info.addProperty("product_id", s(item, "item_code"));
            info.addProperty("product_code", s(item, "item_code"));
            info.addProperty("trip_adv_id", 0);
            info.addProperty("is_purchased", false);
            info.addProperty("contact_no", "");
            info.addProperty("website_url", "");
            JsonObject highlights = detailSection("tour_highlights", "Highlights");
            highlights.add("highlights", item.get("highlights"));
            details.add(highlights);
            JsonObject schedule = detailSection("tour_schedule", "Schedule");
            JsonArray features = new JsonArray();
            JsonObject duration = new JsonObject();
            duration.addProperty("title", "Duration");
            duration.addProperty("value", s(item, "duration"));
            duration.addProperty("image_url", state.baseUrl + "/img/icon_duration.png?w=24&h=24");
            features.add(duration);
            schedule.add("tour_schedule_features", features);
            details.add(schedule);
            JsonObject pricing = detailSection("pricing", "Prices");
            JsonArray prices = new JsonArray();
            String[][] bands = {{"ADULT", "Adult", "1.0"}, {"CHILD", "Child (3-11)", "0.6"}};
            for (String[] band : bands) {
                JsonObject p = new JsonObject();
                p.addProperty("code", band[0]);
                p.addProperty("description", band[1]);
                p.addProperty("currency", currency(item));
                p.addProperty("price", String.valueOf(Math.round(num(item, "price") * Double.parseDouble(band[2]))));
                prices.add(p);
            }
            pricing.add("pricing", prices);
            details.add(pricing);
            JsonObject included = detailSection("included", "What is included");
            JsonArray includes = new JsonArray();
            includes.add(s(item, "includes"));
            included.add("data", includes);
            details.add(included);
            JsonObject confidence = detailSection("book_with_confidence", "Book with confidence");
            confidence.add("booking_features", item.get("booking_features"));
            confidence.add("booking_helpline_details", item.get("booking_helpline_details"));
            details.add(confidence);
            JsonObject reviews = detailSection("review_listing", "Reviews");
            reviews.addProperty("rating", num(item, "rating"));
            reviews.addProperty("total_reviews_count", item.getAsJsonArray("reviews").size());
            reviews.add("rating_counts", ratingCounts(item.getAsJsonArray("reviews")));
            JsonArray firstReviews = new JsonArray();
            for (int i = 0; i < Math.min(3, item.getAsJsonArray("reviews").size()); i++) firstReviews.add(item.getAsJsonArray("reviews").get(i));
            reviews.add("reviews", firstReviews);
            details.add(reviews);
            JsonObject buy = detailSection("buy_section", "");
            buy.addProperty("buy_button_title", "Book now");
            buy.addProperty("price", String.valueOf((int) num(item, "price")));
            buy.addProperty("currency", currency(item));
            details.add(buy);
        }
        JsonObject map = detailSection("mapview", "Map");
        map.addProperty("lat", num(point, "lat"));
        map.addProperty("lng", num(point, "lng"));
        map.addProperty("distance", distanceText(km(item, origin)));
        details.add(map);
        JsonObject nearby = detailSection("nearby", "Nearby");
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject other : items(location, req)) if (!s(other, "item_code").equals(s(item, "item_code"))) others.add(other);
        double[] here = {num(point, "lat"), num(point, "lng")};
        others.sort(Comparator.comparingDouble(o -> km(o, here)));
        JsonArray nearbyList = new JsonArray();
        for (JsonObject other : page(others, 0, 5)) nearbyList.add(thingToDo(other, origin, user));
        nearby.add("nearby", nearbyList);
        details.add(nearby);
        info.add("details", details);
        return StubResponse.ok("OK", info);
    }

    private static JsonObject ratingCounts(JsonArray reviews) {
        JsonObject counts = new JsonObject();
        for (int i = 1; i <= 5; i++) counts.addProperty(String.valueOf(i), 0);
        for (JsonElement r : reviews) {
            String key = String.valueOf(r.getAsJsonObject().get("rating").getAsInt());
            if (counts.has(key)) counts.addProperty(key, counts.get(key).getAsInt() + 1);
        }
        return counts;
    }

    private StubResponse dealPack(StubRequest req, JsonObject user) {
        JsonObject pack = state.byId("deal_packs", "product_id", req.i("product_id", -1));
        if (pack == null) throw new StubResponse.Failure(404, "No such deals pack.");
        JsonObject purchase = purchase(user, pack);
        boolean paid = purchase != null;
        JsonObject section = new JsonObject();
        for (String key : new String[]{"details", "detail_attribute_one", "detail_attribute_two", "no_of_days_label", "no_of_days_unit",
                "no_of_persons_label", "no_of_persons_unit", "currency", "bottom_message", "image"}) {
            section.add(key, pack.get(key));
        }
        for (String key : new String[]{"no_of_days_min_value", "no_of_days_max_value", "no_of_persons_min_value", "no_of_persons_max_value", "price"}) {
            section.add(key, pack.get(key));
        }
        section.add("no_of_vouchers_by_persons", pack.get("no_of_vouchers_by_persons"));
        section.add("price_matrix", pack.get("price_matrix"));
        section.addProperty("id", pack.get("product_id").getAsInt());
        section.addProperty("user_id", user == null ? 0 : user.get("id").getAsInt());
        section.addProperty("is_purchased", paid);
        section.addProperty("purchased_for_no_of_persons", paid ? purchase.get("persons").getAsInt() : 0);
        section.add("no_of_persons_selected_value", paid ? purchase.get("persons") : pack.get("no_of_persons_min_value"));
        section.add("no_of_days_selected_value", paid ? purchase.get("days") : pack.get("no_of_days_min_value"));
        section.addProperty("trip_expiry_date", packExpiry(purchase));
        section.addProperty("order_id", paid ? purchase.get("order_id").getAsInt() : 0);
        JsonObject location = state.location(pack.get("destination_id").getAsInt());
        section.addProperty("destination_id_ego", location.get("destination_id_ego").getAsInt());
        JsonArray merchants = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement id : pack.getAsJsonArray("merchant_ids")) all.add(state.merchant(id.getAsInt()));
        for (JsonObject m : page(all, req.i("offset", 0), pageSize(req))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.get("id").getAsInt());
            o.addProperty("name", s(m, "name"));
            o.addProperty("description", s(m, "description"));
            o.addProperty("logo", s(m, "logo"));
            o.addProperty("category", s(state.category(m.get("category_id").getAsInt()), "title"));
            o.addProperty("category_image", s(state.category(m.get("category_id").getAsInt()), "image"));
            merchants.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("deals_pack_section", section);
        data.add("merchants", merchants);
        return StubResponse.ok("OK", data);
    }

    private JsonObject destination(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("region");
        o.remove("currency");
        o.addProperty("package_download_url", "https://" + StubBackend.API_HOST + StubBackend.API_BASE + "/destinations/" + d.get("id").getAsInt() + "/package.zip");
        o.addProperty("image_url", state.baseUrl + "/img/destination_" + d.get("id").getAsInt() + ".png?w=320&h=180");
        o.addProperty("flag_image", state.baseUrl + "/img/flag_" + s(d, "iso_code").toLowerCase(Locale.ROOT) + ".png?w=32&h=24");
        JsonArray cities = new JsonArray();
        if (d.has("cities")) for (JsonElement c : d.getAsJsonArray("cities")) cities.add(destination(c.getAsJsonObject()));
        o.add("cities", cities);
        o.addProperty("has_cities", cities.size() > 0);
        return o;
    }

    private StubResponse destinations(StubRequest req) {
        JsonArray top = new JsonArray();
        for (JsonObject d : state.locations()) if (d.get("is_top_destination").getAsBoolean()) top.add(destination(d));
        Map<String, JsonArray> regions = new LinkedHashMap<>();
        String query = req.p("query", "").toLowerCase(Locale.ROOT);
        for (JsonElement e : state.array("destinations")) {
            JsonObject d = e.getAsJsonObject();
            if (!query.isEmpty() && !s(d, "name").toLowerCase(Locale.ROOT).contains(query)) continue;
            regions.computeIfAbsent(s(d, "region"), k -> new JsonArray()).add(destination(d));
        }
        JsonArray all = new JsonArray();
        regions.forEach((title, list) -> {
            JsonObject group = new JsonObject();
            group.addProperty("title", title);
            group.add("destinations", list);
            all.add(group);
        });
        JsonObject data = new JsonObject();
        JsonObject picker = state.data.getAsJsonObject("destination_picker");
        data.add("is_show_all_cities", picker.get("is_show_all_cities"));
        data.add("is_show_search", picker.get("is_show_search"));
        data.add("top_destinations", top);
        data.add("all_destinations", all);
        return StubResponse.ok("OK", data);
    }

    private StubResponse countries() {
        JsonObject data = new JsonObject();
        data.add("countries", state.array("countries"));
        return StubResponse.ok("OK", data);
    }

    private static String isoDate(String ddMMyyyy) {
        String[] parts = ddMMyyyy.split("[/-]");
        if (parts.length != 3) return ddMMyyyy;
        return parts[0].length() == 4 ? ddMMyyyy : parts[2] + "-" + parts[1] + "-" + parts[0];
    }

    private StubResponse profile(StubRequest req, JsonObject user) {
        requireUser(user);
        JsonObject profile = new JsonObject();
        profile.addProperty("firstname", s(user, "firstname"));
        profile.addProperty("lastname", s(user, "lastname"));
        profile.addProperty("email", s(user, "email"));
        profile.addProperty("customer_id", user.get("id").getAsInt());
        profile.addProperty("country_of_residence", s(user, "country_of_residence"));
        profile.addProperty("nationality", s(user, "nationality"));
        profile.addProperty("profile_image", s(user, "profile_image"));
        String iso = isoDate(s(user, "date_of_birth"));
        profile.addProperty("birthdate", iso);
        try {
            profile.addProperty("formatted_birthdate", java.time.LocalDate.parse(iso).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH)));
        } catch (RuntimeException e) {
            profile.addProperty("formatted_birthdate", iso);
        }
        profile.addProperty("demographic_web_url", state.baseUrl + "/web/demographics?");
        JsonArray current = new JsonArray(), expired = new JsonArray();
        if (state.paid(user)) {
            for (JsonElement p : state.array("products")) {
                if (p.getAsJsonObject().get("user_id").getAsInt() != user.get("id").getAsInt()) continue;
                boolean over = expired(p.getAsJsonObject());
                JsonObject o = new JsonObject();
                o.addProperty("product_name", s(p.getAsJsonObject(), "product_name"));
                o.addProperty("formatted_expiry", (over ? "Expired " : "Expires ") + s(p.getAsJsonObject(), "expiry"));
                (over ? expired : current).add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("customer_profile", profile);
        data.add("current", current);
        data.add("expired", expired);
        data.add("info_section", state.array("info_section"));
        return StubResponse.ok("OK", data);
    }

    private StubResponse profileSave(StubRequest req, JsonObject user) {
        requireUser(user);
        String first = req.p("firstname"), last = req.p("lastname");
        if ((first != null && first.trim().isEmpty()) || (last != null && last.trim().isEmpty())) {
            throw new StubResponse.Failure(422, "First and last name are required.");
        }
        String[][] fields = {{"firstname", "firstname"}, {"lastname", "lastname"}, {"date_of_birth", "date_of_birth"},
                {"country_of_residence", "country_of_residence"}, {"nationality", "nationality"}};
        for (String[] f : fields) {
            String value = req.p(f[0]);
            if (value != null && !value.trim().isEmpty()) user.addProperty(f[1], value.trim());
        }
        byte[] image = req.files.get("profile_image");
        if (image != null && image.length > 0) {
            int version = user.has("image_version") ? user.get("image_version").getAsInt() + 1 : 1;
            user.addProperty("image_version", version);
            if (!state.data.has("uploads")) state.data.add("uploads", new JsonObject());
            state.data.getAsJsonObject("uploads").addProperty(String.valueOf(user.get("id").getAsInt()), Base64.getEncoder().encodeToString(image));
            user.addProperty("profile_image", state.baseUrl + "/uploads/" + user.get("id").getAsInt() + "?v=" + version);
        }
        JsonObject root = new JsonObject();
        root.addProperty("success", "true");
        root.addProperty("message", "Your profile has been updated.");
        JsonObject data = new JsonObject();
        data.addProperty("message", "Your profile has been updated.");
        root.add("data", data);
        return StubResponse.json(root);
    }

    private JsonObject ticket(JsonObject t) {
        JsonObject o = t.deepCopy();
        JsonObject status = state.data.getAsJsonObject("ticket_status").getAsJsonObject(s(t, "status"));
        o.remove("user_id");
        o.remove("status");
        o.addProperty("ticket_status_text", s(status, "text"));
        o.addProperty("ticket_status_text_color", s(status, "color"));
        o.addProperty("ticket_status_bg_color", s(status, "bg"));
        o.addProperty("ticket_availability", status.get("availability").getAsInt());
        o.addProperty("voucher_url", state.baseUrl + "/web/voucher/" + t.get("ticket_id").getAsInt());
        return o;
    }

    private StubResponse tickets(StubRequest req, JsonObject user) {
        requireUser(user);
        JsonArray list = new JsonArray();
        for (JsonElement e : state.array("tickets")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) list.add(ticket(e.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("my_tickets", list);
        return StubResponse.ok(list.size() == 0 ? "You have no tickets yet." : "OK", data);
    }

    private StubResponse cancelBooking(StubRequest req, JsonObject user) {
        requireUser(user);
        String order;
        try {
            order = new String(Base64.getDecoder().decode(req.p("__ref", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new StubResponse.Failure(400, "Invalid booking reference.");
        }
        for (JsonElement e : state.array("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (s(t, "order_number").equals(order) && t.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                if (!t.get("is_cancelable").getAsBoolean()) throw new StubResponse.Failure(422, "This booking can no longer be cancelled.");
                t.addProperty("status", "cancelled");
                t.addProperty("is_cancelable", false);
                t.addProperty("message", "This booking was cancelled.");
                return StubResponse.ok("Your booking " + order + " has been cancelled.", null);
            }
        }
        throw new StubResponse.Failure(404, "No such booking.");
    }

    private JsonObject loginData(JsonObject user, StubState.Session session) {
        JsonObject data = new JsonObject();
        data.addProperty("__app_version", "");
        data.addProperty("__company", "sample-company");
        data.addProperty("__language", "en");
        data.addProperty("__platform", "android");
        data.addProperty("__user_id", user.get("id").getAsInt());
        data.addProperty("__session_id", session.sessionId);
        data.addProperty("__session_token", session.token);
        data.addProperty("firstname", s(user, "firstname"));
        data.addProperty("lastname", s(user, "lastname"));
        data.addProperty("email", s(user, "email"));
        data.addProperty("demographics_url", state.baseUrl + "/web/demographics?");
        data.addProperty("is_demographics_updated", s(user, "is_demographics_updated"));
        data.addProperty("vip_key", "");
        data.addProperty("is_destination_selection_allowed", 1);
        data.addProperty("registration_required", false);
        data.addProperty("registration_with_facebook_required", false);
        data.addProperty("user_already_exist", false);
        data.add("company_branding", state.data.get("company_branding"));
        JsonObject location = state.location(user.has("destination_id") ? user.get("destination_id").getAsInt() : 1);
        if (location != null) data.add("destination", destination(location));
        JsonObject validation = new JsonObject();
        validation.addProperty("session_token", session.token);
        validation.addProperty("__i", String.valueOf(user.get("id").getAsInt()));
        data.add("validation_params", validation);
        return data;
    }

    private StubResponse login(StubRequest req) {
        JsonObject user = state.findUser(req.p("email"));
        if (user == null || !s(user, "password").equals(req.p("password", ""))) {
            throw new StubResponse.Failure(422, "The email or password is incorrect.");
        }
        return StubResponse.ok("Welcome back, " + s(user, "firstname") + ".", loginData(user, state.openSession(user.get("id").getAsInt())));
    }

    private StubResponse register(StubRequest req) {
        String email = req.p("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StubResponse.Failure(422, "Please enter a valid email address.");
        if (req.p("password", "").length() < 6) throw new StubResponse.Failure(422, "The password needs at least 6 characters.");
        if (req.p("firstname", "").trim().isEmpty() || req.p("lastname", "").trim().isEmpty()) {
            throw new StubResponse.Failure(422, "First and last name are required.");
        }
        if (state.findUser(email) != null) {
            JsonObject root = new JsonObject();
            root.addProperty("success", true);
            root.addProperty("message", "An account with this email already exists.");
            JsonObject data = new JsonObject();
            data.addProperty("user_already_exist", true);
            data.addProperty("user_already_exist_message", "An account with this email already exists. Please sign in.");
            root.add("data", data);
            return StubResponse.json(root);
        }
        JsonObject user = new JsonObject();
        synchronized (state) {
            user.addProperty("id", state.ids.incrementAndGet());
            user.addProperty("email", email);
            user.addProperty("password", req.p("password"));
            for (String key : new String[]{"firstname", "lastname", "gender", "date_of_birth", "nationality", "country_of_residence"}) {
                user.addProperty(key, req.p(key, "").trim());
            }
            user.addProperty("profile_image", state.baseUrl + "/img/profile_" + user.get("id").getAsInt() + ".png?w=96&h=96");
            user.addProperty("destination_id", Math.max(1, req.i("__location_id", req.i("location_id", 1))));
            user.addProperty("paid", false);
            user.addProperty("is_demographics_updated", "0");
            state.array("users").add(user);
        }
        return StubResponse.ok("Your account has been created.", loginData(user, state.openSession(user.get("id").getAsInt())));
    }

    private StubResponse forgotPassword(StubRequest req) {
        JsonObject user = state.findUser(req.p("email"));
        if (user == null) throw new StubResponse.Failure(404, "No account uses this email address.");
        // No email is sent here: the endpoint only looks up the account and returns a message that
        // reports one, whereas a real password-reset endpoint sends the email.
        JsonObject data = new JsonObject();
        data.addProperty("message", "We have emailed a link to reset your password to " + s(user, "email") + ".");
        return StubResponse.ok("Email sent", data);
    }

    /** VIP keys are a licence check: no key is ever accepted. */
    private StubResponse vipKey(StubRequest req) {
        String message = req.p("vip_key", "").trim().isEmpty() ? "Please enter a VIP key." : "This VIP key is not valid.";
        JsonObject root = new JsonObject();
        root.addProperty("success", false);
        root.addProperty("message", message);
        root.addProperty("http_code", 422);
        JsonObject info = new JsonObject();
        info.addProperty("success", false);
        info.addProperty("message", message);
        root.add("vip_key_info", info);
        return StubResponse.json(422, root);
    }

    private StubResponse logout(StubState.Session session) {
        if (session != null) state.sessions.remove(session.token);
        return StubResponse.ok("Signed out", new JsonObject());
    }

    private StubResponse redeem(StubRequest req, JsonObject user) {
        requireUser(user);
        int offerId = req.i("offer_id", -1);
        JsonObject merchant = null, offer = null;
        for (JsonElement m : state.array("merchants")) {
            for (JsonElement o : m.getAsJsonObject().getAsJsonArray("offers")) {
                if (o.getAsJsonObject().get("id").getAsInt() == offerId) {
                    merchant = m.getAsJsonObject();
                    offer = o.getAsJsonObject();
                }
            }
        }
        if (offer == null) throw new StubResponse.Failure(404, "This offer is no longer available.");
        String transaction = req.p("transaction_id", "");
        synchronized (state) {
            for (JsonObject r : state.redemptions) {
                if (!transaction.isEmpty() && s(r, "transaction_id").equals(transaction)) return redeemed(r, false);
            }
            if (!unlocked(user, state.location(merchant.get("destination_id").getAsInt()))) throw new StubResponse.Failure(422, "Buy the deals pack to redeem this offer.");
            if (!covers(offer, req.p("outlet_id", ""))) throw new StubResponse.Failure(422, "This offer cannot be redeemed at this outlet.");
            if (!s(merchant, "pin").equals(req.p("merchant_pin", ""))) throw new StubResponse.Failure(422, "The merchant PIN is incorrect.");
            int userId = user.get("id").getAsInt();
            if (state.redemptionCount(userId, offerId) >= offer.get("quantity").getAsInt()) {
                throw new StubResponse.Failure(422, "You have already used this offer.");
            }
            boolean first = true;
            for (JsonObject r : state.redemptions) first &= r.get("user_id").getAsInt() != userId;
            JsonObject r = new JsonObject();
            int id = state.ids.incrementAndGet();
            r.addProperty("redemption_id", String.valueOf(id));
            r.addProperty("redemption_code", String.format(Locale.ENGLISH, "R%06d", id));
            r.addProperty("user_id", userId);
            r.addProperty("offer_id", offerId);
            r.addProperty("outlet_id", req.i("outlet_id", 0));
            r.addProperty("product_id", req.i("product_id", 0));
            r.addProperty("transaction_id", transaction);
            r.addProperty("first", first);
            state.redemptions.add(r);
            return redeemed(r, true);
        }
    }

    private StubResponse redeemed(JsonObject r, boolean fresh) {
        JsonObject redemption = new JsonObject();
        redemption.addProperty("redemption_id", s(r, "redemption_id"));
        redemption.addProperty("redemption_code", s(r, "redemption_code"));
        redemption.addProperty("userid", r.get("user_id").getAsInt());
        redemption.addProperty("outlet_id", r.get("outlet_id").getAsInt());
        redemption.addProperty("product_id", r.get("product_id").getAsInt());
        redemption.addProperty("offer_id", r.get("offer_id").getAsInt());
        redemption.addProperty("first_redemption_popup_message", r.get("first").getAsBoolean() && fresh ? "Congratulations on your first saving!" : "");
        redemption.addProperty("is_redemption_already_made", !fresh);
        JsonObject data = new JsonObject();
        data.add("redemption", redemption);
        JsonObject root = new JsonObject();
        root.addProperty("success", "true");
        root.addProperty("message", "Offer redeemed");
        root.addProperty("code", 200);
        root.add("data", data);
        return StubResponse.json(root);
    }

    private StubResponse config(JsonObject user) {
        JsonObject data = state.data.getAsJsonObject("config").deepCopy();
        data.addProperty("is_products_unlocked", state.paid(user));
        return StubResponse.ok("OK", data);
    }

    /** Unlocks only for a user a test has marked as paid; that user is then unlocked at every location. */
    private StubResponse unlock(JsonObject user) {
        requireUser(user);
        boolean paid = state.paid(user);
        if (paid) user.addProperty("unlocked_with_miles", true);
        JsonObject data = new JsonObject();
        data.addProperty("is_products_unlocked", paid);
        data.addProperty("already_have_active_order", paid);
        JsonObject root = new JsonObject();
        root.addProperty("success", paid);
        root.addProperty("message", paid ? "Your products are unlocked." : "No purchase was found for this account; the products stay locked.");
        root.addProperty("http_code", 200);
        root.add("data", data);
        return StubResponse.json(root);
    }

    // ---- day plans ----

    private JsonObject planOutlet(JsonObject ref, double[] origin, JsonObject user) {
        String source = s(ref, "data_source");
        JsonObject o;
        if (ref.has("title")) {
            o = new JsonObject();
            o.addProperty("id", parseInt(s(ref, "item_id"), 0));
            o.addProperty("name", s(ref, "title"));
            o.addProperty("sub_title", s(ref, "sub_title"));
            o.addProperty("image_url", s(ref, "image"));
            o.addProperty("logo_url", s(ref, "logo"));
            o.addProperty("price", (int) num(ref, "price"));
            o.addProperty("currency", s(ref, "currency"));
            o.addProperty("rating", num(ref, "rating"));
            o.addProperty("category_id", parseInt(s(ref, "category_id"), 0));
            o.addProperty("deals_pack_top_message", s(ref, "deals_pack_top_message"));
            o.addProperty("destination_id", parseInt(s(ref, "destination_id"), 0));
            o.addProperty("lat", num(ref, "lat"));
            o.addProperty("lng", num(ref, "lng"));
        } else if (source.equals("google_place")) {
            JsonObject place = place(s(ref, "item_id"));
            o = new JsonObject();
            o.addProperty("id", 0);
            o.addProperty("name", s(place, "name"));
            o.addProperty("sub_title", s(place, "address"));
            o.addProperty("image_url", state.baseUrl + "/maps.googleapis.com/maps/api/place/photo?maxwidth=720&photoreference=" + place.getAsJsonArray("photos").get(0).getAsString());
            o.addProperty("destination_id", 0);
            o.addProperty("lat", num(place, "lat"));
            o.addProperty("lng", num(place, "lng"));
        } else {
            JsonObject item = source.equals("ego") ? state.merchant(parseInt(s(ref, "item_id"), -1)) : state.tour(parseInt(s(ref, "item_id"), -1));
            if (item == null) return null;
            o = thingToDo(item, origin, user);
            o.addProperty("image_url", s(item, "image"));
            o.addProperty("logo_url", s(item, "logo"));
            o.addProperty("destination_id", item.get("destination_id").getAsInt());
            o.addProperty("price", (int) num(item, "price"));
        }
        o.addProperty("data_source", source);
        o.addProperty("item_id", parseInt(s(ref, "item_id"), 0));
        o.addProperty("item_code", ref.has("item_code") ? s(ref, "item_code") : s(o, "item_code"));
        o.addProperty("item_type", ref.has("item_type") ? s(ref, "item_type") : source);
        o.addProperty("latitude", num(o, "lat"));
        o.addProperty("longitude", num(o, "lng"));
        double km = distanceKm(origin[0], origin[1], num(o, "lat"), num(o, "lng"));
        o.addProperty("distance", distanceText(km));
        o.add("ride_estimates", rideEstimates(km));
        return o;
    }

    private JsonObject plan(JsonObject plan, double[] origin, JsonObject user) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "user_id", "title", "footer_desc", "plan_date", "main_image", "sights", "expected_time",
                "is_public", "is_offline", "is_recommended"}) {
            o.add(key, plan.get(key));
        }
        JsonArray outlets = new JsonArray();
        JsonArray images = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("items")) {
            JsonObject outlet = planOutlet(e.getAsJsonObject(), origin, user);
            if (outlet == null) continue;
            outlets.add(outlet);
            if (!s(outlet, "image_url").isEmpty()) images.add(s(outlet, "image_url"));
        }
        o.add("outlets", outlets);
        o.add("sub_images", images);
        if (s(o, "main_image").isEmpty() && images.size() > 0) o.add("main_image", images.get(0));
        o.addProperty("sights", outlets.size() + " sights");
        return o;
    }

    private boolean visible(JsonObject plan, JsonObject user) {
        if (plan.get("user_id").isJsonNull() || plan.get("is_public").getAsBoolean()) return true;
        return user != null && plan.get("user_id").getAsInt() == user.get("id").getAsInt();
    }

    private StubResponse plans(StubRequest req, JsonObject user) {
        JsonObject location = requireLocation(req);
        double[] origin = origin(req, location);
        JsonArray mine = new JsonArray(), recommended = new JsonArray();
        for (JsonElement e : state.array("day_plans")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("destination_id").getAsInt() != location.get("id").getAsInt()) continue;
            if (p.get("user_id").isJsonNull()) recommended.add(plan(p, origin, user));
            else if (user != null && p.get("user_id").getAsInt() == user.get("id").getAsInt()) mine.add(plan(p, origin, user));
        }
        JsonObject data = new JsonObject();
        data.add("plans", mine);
        data.add("recommended_plans", recommended);
        data.add("info", state.data.get("day_plan_info"));
        return StubResponse.ok("OK", data);
    }

    private JsonObject planById(int id) {
        return state.byId("day_plans", "id", id);
    }

    private StubResponse planGet(StubRequest req, JsonObject user, int id) {
        JsonObject p = planById(id);
        if (p == null || !visible(p, user)) throw new StubResponse.Failure(404, "This plan is no longer available.");
        JsonObject location = state.location(p.get("destination_id").getAsInt());
        JsonArray plans = new JsonArray();
        plans.add(plan(p, origin(req, location), user));
        JsonObject data = new JsonObject();
        data.add("plans", plans);
        data.add("recommended_plans", new JsonArray());
        data.add("info", state.data.get("day_plan_info"));
        return StubResponse.ok("OK", data);
    }

    private StubResponse planSave(StubRequest req, JsonObject user, int id) {
        requireUser(user);
        JsonArray items;
        try {
            items = JsonParser.parseString(req.p("plan_items", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StubResponse.Failure(400, "plan_items is not a JSON array.");
        }
        JsonObject info = state.data.getAsJsonObject("day_plan_info");
        if (items.size() > info.get("dayplan_max_items_limit").getAsInt()) throw new StubResponse.Failure(422, s(info, "dayplan_limit_exceed_message"));
        if (items.size() == 0) throw new StubResponse.Failure(422, "Add at least one place to the plan.");
        String title = req.p("plan_title", "").trim();
        if (title.isEmpty()) throw new StubResponse.Failure(422, "Please give the plan a name.");
        JsonObject plan;
        synchronized (state) {
            if (id >= 0) {
                plan = planById(id);
                if (plan == null || plan.get("user_id").isJsonNull() || plan.get("user_id").getAsInt() != user.get("id").getAsInt()) {
                    throw new StubResponse.Failure(404, "This plan is no longer available.");
                }
            } else {
                plan = new JsonObject();
                plan.addProperty("id", state.ids.incrementAndGet());
                plan.addProperty("user_id", user.get("id").getAsInt());
                JsonObject location = location(req);
                plan.addProperty("destination_id", location != null ? location.get("id").getAsInt() : user.get("destination_id").getAsInt());
                plan.addProperty("is_recommended", false);
                plan.addProperty("main_image", "");
                plan.addProperty("footer_desc", "");
                plan.addProperty("expected_time", "");
                plan.addProperty("sights", "");
                state.array("day_plans").add(plan);
            }
            plan.addProperty("title", title);
            plan.addProperty("is_public", on(req.p("is_public")));
            plan.addProperty("is_offline", on(req.p("is_offline")));
            plan.addProperty("plan_date", planDate(req.p("plane_date", "")));
            plan.addProperty("footer_desc", items.size() + " places");
            plan.addProperty("expected_time", (items.size() * 90 / 60) + " hours");
            plan.add("items", items);
        }
        JsonObject data = new JsonObject();
        data.addProperty("plan_id", plan.get("id").getAsInt());
        return StubResponse.ok(id >= 0 ? "Your plan has been updated." : "Your plan has been saved.", data);
    }

    /** "yyyy-MM-dd hh:mm:ss z" (a picked date) or "yyyy-MM-dd'T'hh:mm:ss" (the plan's own, resent on update) to the latter. */
    private static String planDate(String sent) {
        String[] parts = sent.trim().split("[ T]");
        if (parts.length >= 2 && parts[0].matches("\\d{4}-\\d{2}-\\d{2}")) return parts[0] + "T" + parts[1];
        return java.time.LocalDateTime.now().withNano(0).toString();
    }

    private StubResponse planDelete(StubRequest req, JsonObject user, int id) {
        requireUser(user);
        synchronized (state) {
            JsonArray plans = state.array("day_plans");
            for (int i = 0; i < plans.size(); i++) {
                JsonObject p = plans.get(i).getAsJsonObject();
                if (p.get("id").getAsInt() == id && !p.get("user_id").isJsonNull() && p.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                    plans.remove(i);
                    return StubResponse.ok("Your plan has been deleted.", new JsonObject());
                }
            }
        }
        throw new StubResponse.Failure(404, "This plan is no longer available.");
    }

    JsonObject place(String placeId) {
        for (JsonElement e : state.array("places")) {
            if (s(e.getAsJsonObject(), "place_id").equals(placeId)) return e.getAsJsonObject();
        }
        throw new StubResponse.Failure(404, "No such place.");
    }

    // ---- guides ----

    JsonObject guideFor(String iata, String iso) {
        JsonObject guides = state.data.getAsJsonObject("guides");
        if (iata != null && guides.has(iata)) return guides.getAsJsonObject(iata);
        for (Map.Entry<String, JsonElement> e : guides.entrySet()) {
            if (iso != null && s(e.getValue().getAsJsonObject(), "iso").equalsIgnoreCase(iso) && (iata == null || iata.isEmpty())) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject requireGuide(StubRequest req) {
        JsonObject guide = guideFor(req.p("iata_code", ""), req.p("destination_iso_code", ""));
        if (guide == null) throw new StubResponse.Failure(404, "There is no guide for this destination yet.");
        return guide;
    }

    private StubResponse guides(StubRequest req) {
        JsonObject guide = requireGuide(req);
        JsonObject data = new JsonObject();
        data.add("guidebook", guide.get("guidebook"));
        data.add("guidebook_menu", guide.get("guidebook_menu"));
        return StubResponse.ok("OK", data);
    }

    private StubResponse guideSubSection(StubRequest req) {
        JsonObject guide = requireGuide(req);
        int section = req.i("section_id", -1);
        JsonArray list = new JsonArray();
        for (JsonElement e : guide.getAsJsonArray("pois")) {
            JsonObject poi = e.getAsJsonObject();
            if (poi.get("section_id").getAsInt() != section) continue;
            JsonObject o = new JsonObject();
            o.addProperty("item_id", poi.get("id").getAsInt());
            o.addProperty("title", s(poi, "title"));
            o.addProperty("description", s(poi, "description"));
            o.addProperty("logoImage", s(poi, "icon_image"));
            JsonArray images = new JsonArray();
            images.add(s(poi, "image"));
            o.add("images", images);
            o.addProperty("has_sub_sections", false);
            list.add(o);
        }
        if (list.size() == 0) throw new StubResponse.Failure(404, "This section has no places.");
        JsonObject data = new JsonObject();
        data.add("gettingaround", list);
        return StubResponse.ok("OK", data);
    }

    private StubResponse guideDetail(StubRequest req) {
        JsonObject guide = requireGuide(req);
        int id = req.i("item_id", -1);
        for (JsonElement e : guide.getAsJsonArray("pois")) {
            JsonObject poi = e.getAsJsonObject();
            if (poi.get("id").getAsInt() == id) {
                JsonObject o = poi.deepCopy();
                o.addProperty("arrival_guide_id", guide.get("destination_id").getAsInt() * 100 + poi.get("section_id").getAsInt());
                o.addProperty("destination_iso", s(guide, "iso"));
                o.addProperty("locale", "en");
                return StubResponse.ok("OK", o);
            }
        }
        throw new StubResponse.Failure(404, "This place is no longer in the guide.");
    }

    private StubResponse productReviews(StubRequest req) {
        JsonObject tour = state.tourByCode(req.p("product_code", ""));
        if (tour == null) throw new StubResponse.Failure(404, "No such product.");
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonElement e : tour.getAsJsonArray("reviews")) reviews.add(e.getAsJsonObject());
        switch (req.p("sorting_type", "3")) {
            case "1": reviews.sort(Comparator.comparingInt((JsonObject r) -> -r.get("rating").getAsInt())); break;
            case "2": reviews.sort(Comparator.comparingInt((JsonObject r) -> r.get("rating").getAsInt())); break;
            default: reviews.sort(Comparator.comparing((JsonObject r) -> s(r, "submissionDate")).reversed());
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : page(reviews, req.i("offset", 0), 5)) list.add(r);
        JsonObject data = new JsonObject();
        data.add("product_reviews", list);
        return StubResponse.ok(list.size() == 0 ? "No more reviews" : "OK", data);
    }
}
