package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A destination's offline package: a zip of the API's GET answers for that destination, each stored the way the app
 * caches a response (gzip, then AES/CBC/PKCS5Padding with the cache key and IV of the settings file) under the name
 * the app's cache gives that request (recognised query values in name order, then the joined path segments).
 */
final class StubPackage {
    private static final String[] NAMED_PARAMS = {"__destination_id_ego", "__destination_id_viator", "__language", "destination_iso_code",
            "section_id", "__page", "category_id", "data_source", "deal_type", "offset", "item_code", "item_id", "item_type"};

    private final StubBackend backend;
    private final StubState state;

    StubPackage(StubBackend backend) {
        this.backend = backend;
        this.state = backend.state;
    }

    /** The cache file name the app gives a request of the API (path below the API base). */
    static String cacheName(String path, Map<String, String> params) {
        List<String> names = new ArrayList<>(params.keySet());
        Collections.sort(names);
        List<String> parts = new ArrayList<>();
        for (String name : names) {
            for (String known : NAMED_PARAMS) {
                if (name.equalsIgnoreCase(known) && !params.get(name).isEmpty()) parts.add(params.get(name));
            }
        }
        StringBuilder segments = new StringBuilder();
        for (String segment : path.split("/")) segments.append(segment);
        parts.add(segments.toString());
        return String.join("_", parts) + ".json";
    }

    byte[] build(JsonObject location, StubRequest req) {
        String language = req.p("__language", req.p("language", "en"));
        boolean guideOnly = "true".equalsIgnoreCase(req.p("arrival_guide_only"));
        Map<String, String> common = new LinkedHashMap<>();
        common.put("language", language);
        common.put("__language", language);
        common.put("__location_id", location.get("id").getAsString());
        common.put("location_id", location.get("id").getAsString());
        common.put("__destination_id_ego", location.get("destination_id_ego").getAsString());
        common.put("__destination_id_viator", location.get("destination_id_viator").getAsString());
        common.put("currency", req.p("currency", "AED"));
        Map<String, Map<String, String>> requests = new LinkedHashMap<>();
        String iata = location.get("iata_code").getAsString();
        String iso = location.get("iso_code").getAsString();
        Map<String, String> guide = with(common, "iata_code", iata, "destination_iso_code", iso, "is_guidebook_v2", "true");
        requests.put("/arrival_guides", guide);
        JsonObject guideData = new StubApi(backend).guideFor(iata, iso);
        if (guideData != null) {
            for (JsonElement s : guideData.getAsJsonArray("guidebook")) {
                String section = s.getAsJsonObject().get("section_identifier").getAsString();
                requests.put("/arrival_guides_sub_section#" + section, with(common, "iata_code", iata, "destination_iso_code", iso, "section_id", section));
            }
            for (JsonElement p : guideData.getAsJsonArray("pois")) {
                String id = p.getAsJsonObject().get("id").getAsString();
                requests.put("/arrival_guides/detail#" + id, with(common, "iata_code", iata, "destination_iso_code", iso, "item_id", id));
            }
        }
        if (!guideOnly) {
            requests.put("/home", new LinkedHashMap<>(common));
            requests.put("/categories", new LinkedHashMap<>(common));
            requests.put("/things/to/do", with(common, "dont_include_alcohol_flag", "1"));
            requests.put("/dayplans", new LinkedHashMap<>(common));
            for (JsonElement c : state.array("categories")) {
                JsonObject category = c.getAsJsonObject();
                String id = category.get("id").getAsString(), dealType = category.get("deal_type").getAsString();
                requests.put("/filters#" + id, with(common, "category_id", id, "deal_type", dealType));
                requests.put("/deals#" + id, with(common, "category_id", id, "deal_type", dealType, "offset", "0"));
            }
            for (String kind : new String[]{"merchants", "tours"}) {
                for (JsonElement e : state.array(kind)) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.get("destination_id").getAsInt() != location.get("id").getAsInt()) continue;
                    requests.put("/deal/details#" + kind + item.get("id").getAsString(), with(common,
                            "data_source", item.get("data_source").getAsString(), "item_id", item.get("id").getAsString(),
                            "item_code", item.get("item_code").getAsString(), "item_type", item.get("item_type").getAsString()));
                }
            }
            for (JsonElement e : state.array("deal_packs")) {
                JsonObject pack = e.getAsJsonObject();
                if (pack.get("destination_id").getAsInt() == location.get("id").getAsInt()) {
                    requests.put("/deal/pack/details", with(common, "product_id", pack.get("product_id").getAsString(), "offset", "0"));
                }
            }
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(backend.setting("getDE").getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(backend.setting("getDESLT").getBytes(StandardCharsets.UTF_8)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (Map.Entry<String, Map<String, String>> r : requests.entrySet()) {
                    String path = r.getKey().replaceAll("#.*", "");
                    StubRequest internal = StubRequest.internal(StubBackend.API_BASE + path, r.getValue());
                    StubResponse response;
                    try {
                        response = backend.route(withAuth(internal));
                    } catch (StubResponse.Failure failure) {
                        continue;
                    }
                    if (response.status != 200) continue;
                    zip.putNextEntry(new ZipEntry(cacheName(path, r.getValue())));
                    zip.write(cipher.doFinal(StubBackend.gzip(response.body)));
                    zip.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private StubRequest withAuth(StubRequest internal) {
        internal.headers.set("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(
                (backend.setting("getU") + ":" + backend.setting("getUP")).getBytes(StandardCharsets.UTF_8)));
        return internal;
    }

    private static Map<String, String> with(Map<String, String> base, String... pairs) {
        Map<String, String> map = new LinkedHashMap<>(base);
        for (int i = 0; i + 1 < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }
}
