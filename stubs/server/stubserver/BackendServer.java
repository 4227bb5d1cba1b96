// Stand-in for the Gymwolf app's backend, for tests and local runs:
// the JSON-over-HTTP endpoints the app calls, answered from the in-memory Store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the app's JSON endpoints over the JDK's built-in HTTP server, on localhost only. A route
 * is looked up by "METHOD path" with leading slashes stripped. The body must be a JSON object or
 * empty, and the query string is decoded into a map. The route then runs while holding the Store's
 * lock. Routes that need an account call Call.user(), which resolves the session_id and throws a
 * 401 ApiError when it is missing or unknown. An ApiError becomes its own status with {"error":
 * true, "message"}, and any other RuntimeException becomes a 500. A separate /url context answers
 * HTML instead of JSON.
 */
public class BackendServer {

    private interface Route {
        JsonObject handle(Call call);
    }

    /** One request: the JSON body (empty object when there is none) and the query parameters. */
    private class Call {
        final JsonObject body;
        final Map<String, String> query;

        Call(JsonObject body, Map<String, String> query) {
            this.body = body;
            this.query = query;
        }

        /** session_id as a body string, a body object {"session_id": "..."}, or a query parameter. */
        String sessionId() {
            JsonElement s = body.get("session_id");
            if (s != null && s.isJsonObject()) s = s.getAsJsonObject().get("session_id");
            String id = s != null && s.isJsonPrimitive() ? s.getAsString() : query.get("session_id");
            return Store.blank(id) ? null : id;
        }

        Store.User user() {
            Store.User u = store.userBySession(sessionId());
            if (u == null) throw new ApiError(401, sessionId() == null ? "Missing session_id" : "Unknown session_id");
            return u;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        routes.put("POST signup", c -> session(store.createUser()));
        routes.put("POST login", this::login);
        routes.put("POST facebook_login", this::facebookLogin);
        routes.put("POST front_data", this::frontData);
        routes.put("POST exercises_detailed", this::exercisesDetailed);
        routes.put("POST workouts", this::workouts);
        routes.put("POST workout_templates", c -> object("workout_templates", array(store.plans(c.user()))));
        routes.put("POST add_exercise", c -> store.addExercise(c.user(), c.body));
        routes.put("GET exercise", c -> {
            c.user();
            return store.exercise(c.query.get("exercise_id"));
        });
        routes.put("POST save_workout", c -> store.saveWorkout(c.user(), c.body));
        routes.put("POST fcm_token", this::fcmToken);
        routes.put("POST workout", c -> store.workout(c.user(), Store.str(c.body, "workout_id")));
        routes.put("POST delete_workout", c -> {
            store.deleteWorkout(c.user(), Store.str(c.body, "workout_id"));
            return new JsonObject();
        });
        routes.put("POST add_workout_comment", c -> {
            JsonObject out = object("success", true);
            out.add("workout_comment", store.addComment(c.user(), Store.str(c.body, "workout_id"), Store.str(c.body, "comment")));
            return out;
        });
        routes.put("POST workout_template", c -> object("workout_template", store.plan(Store.str(c.body, "workout_template_id"))));
        routes.put("POST workout_from_template", c -> store.workoutFromPlan(c.user(), Store.str(c.body, "template_workout_id")));
        routes.put("POST create_workout_template", c -> object("template_workout_id",
                store.createPlan(c.user(), Store.str(c.body, "workout_id"), Store.str(c.body, "name"))));
        routes.put("GET graph/progress", c -> object("data", store.progress(c.user())));
        routes.put("GET graph/dashboard", c -> object("data", object("weeks", store.weeks(c.user()))));
        routes.put("GET chat", c -> object("chats", array(store.chats(c.user()))));
        routes.put("GET followers", c -> store.followers(c.user()));
        routes.put("GET search/users", c -> object("users", array(store.searchUsers(c.query.get("search")))));
        routes.put("POST chat/messages", c -> object("chat_messages",
                array(store.conversation(c.user(), store.userById(Store.str(c.body, "user_id"))))));
        routes.put("POST chat/send", this::sendMessage);
        routes.put("GET my_personal_trainer", c -> store.myTrainer(c.user()));
        routes.put("GET personal_trainers", c -> object("personal_trainers", store.personalTrainers()));
        routes.put("POST save_profile", this::saveProfile);
        routes.put("POST logout", this::logout);
        http.createContext("/", this::handle);
        http.createContext("/url", this::webPage);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Gymwolf stand-in backend listening on " + server.url());
    }

    /** Starts on localhost at this port (0 picks a free one), with state from the seed file. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(HttpServer.create(new InetSocketAddress("localhost", port), 0), Store.load());
        server.http.start();
        return server;
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    // ---- endpoints

    private JsonObject login(Call c) {
        Store.User u = store.login(Store.str(c.body, "email"), Store.str(c.body, "password"));
        if (u == null) throw new ApiError(401, "Invalid login data");
        return session(u);
    }

    /** {"token"} logs in (or creates) the token's user; {"token", "session_id"} links the token to that user. */
    private JsonObject facebookLogin(Call c) {
        String token = Store.str(c.body, "token");
        if (Store.blank(token)) throw new ApiError(400, "Missing Facebook token");
        if (c.sessionId() == null) return session(store.facebookUser(token));
        Store.User u = c.user();
        store.linkFacebook(token, u);
        return session(u);
    }

    private JsonObject frontData(Call c) {
        Store.User u = c.user();
        JsonObject modified = object("exercises", String.valueOf(u.exercisesModified));
        modified.addProperty("workouts", String.valueOf(u.workoutsModified));
        JsonObject out = object("user", store.userJson(u));
        out.add("modified", modified);
        return out;
    }

    private JsonObject exercisesDetailed(Call c) {
        Store.User u = c.user();
        JsonObject out = object("muscle_groups", store.exerciseGroups(u));
        out.addProperty("modified", String.valueOf(u.exercisesModified));
        return out;
    }

    private JsonObject workouts(Call c) {
        Store.User u = c.user();
        JsonObject out = object("workouts", array(store.workouts(u)));
        out.addProperty("modified", String.valueOf(u.workoutsModified));
        return out;
    }

    private JsonObject fcmToken(Call c) {
        Store.User u = c.user();
        String token = Store.str(c.body, "fcm_token");
        if (Store.blank(token)) throw new ApiError(400, "Missing fcm_token");
        store.setFcmToken(u, token);
        return object("success", true);
    }

    private JsonObject sendMessage(Call c) {
        Store.User u = c.user(), to = store.userById(Store.str(c.body, "user_id"));
        JsonObject out = object("success", true);
        out.add("user", Store.chatUser(to));
        out.add("chat_message", Store.messageJson(store.send(u, to, Store.str(c.body, "message"), java.time.Instant.now()), u));
        return out;
    }

    private JsonObject saveProfile(Call c) {
        store.saveProfile(c.user(), c.body);
        JsonObject out = object("success", true);
        out.addProperty("message", "Profile saved");
        return out;
    }

    private JsonObject logout(Call c) {
        store.logout(c.user(), c.sessionId(), Store.str(c.body, "fcm_token"));
        return object("success", true);
    }

    private JsonObject session(Store.User u) {
        return object("session_id", store.newSession(u));
    }

    /**
     * The web pages the app opens in a browser (url?page=premium&session_id=...): a billing
     * stand-in, where no payment is ever completed, so nothing about the user changes.
     */
    private void webPage(HttpExchange ex) throws IOException {
        String session = query(ex.getRequestURI().getRawQuery()).get("session_id");
        boolean known = store.userBySession(Store.blank(session) ? null : session) != null;
        String text = known ? "The payment is not completed." : "Please log in to the app first.";
        byte[] bytes = ("<!DOCTYPE html><html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(known ? 200 : 401, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject out;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null) throw new ApiError(404, "Unknown endpoint: " + ex.getRequestMethod() + " /" + path);
            Call call = new Call(readBody(ex.getRequestBody()), query(ex.getRequestURI().getRawQuery()));
            synchronized (store) { // a request sees and changes the state as one step
                out = route.handle(call);
            }
        } catch (ApiError e) {
            status = e.status;
            out = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = error("Internal error: " + e);
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        if (text.trim().isEmpty()) return new JsonObject();
        try {
            JsonElement body = JsonParser.parseString(text);
            if (body.isJsonObject()) return body.getAsJsonObject();
        } catch (JsonParseException e) {
            // answered below
        }
        throw new ApiError(400, "Request body must be a JSON object");
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject o = object("error", true);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
