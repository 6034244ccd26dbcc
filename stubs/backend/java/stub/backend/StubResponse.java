package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One answer of the stub backend: status, content type, body and extra headers. */
public final class StubResponse {
    public final int status;
    public final String contentType;
    public final byte[] body;
    /** Text bodies may be gzipped when the request asks for it; binary bodies never are. */
    public final boolean compressible;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public StubResponse(int status, String contentType, byte[] body, boolean compressible) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.compressible = compressible;
    }

    public static StubResponse json(int status, JsonElement json) {
        return new StubResponse(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8), true);
    }

    public static StubResponse json(JsonElement json) {
        return json(200, json);
    }

    /** The {success, message, http_code, data} envelope of the app's API. */
    public static StubResponse ok(String message, JsonElement data) {
        JsonObject root = new JsonObject();
        root.addProperty("success", true);
        root.addProperty("message", message);
        root.addProperty("http_code", 200);
        if (data != null) root.add("data", data);
        return json(root);
    }

    public static StubResponse error(int status, String message) {
        JsonObject root = new JsonObject();
        root.addProperty("success", false);
        root.addProperty("message", message);
        root.addProperty("http_code", status);
        return json(status, root);
    }

    public static StubResponse html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new StubResponse(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), true);
    }

    public StubResponse header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Thrown by endpoint code to answer with an error. */
    public static class Failure extends RuntimeException {
        public final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
