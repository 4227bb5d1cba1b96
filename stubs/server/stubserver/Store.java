// Stand-in for the Gymwolf app's backend, for tests and local runs:
// the in-memory state (catalogue, users, sessions, workouts), seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {

    /** An account, registered or anonymous. Change it only through Store methods. */
    public static class User {
        public final String id;
        public String email, name, username, picture;
        String passwordMd5, fcmToken;
        JsonObject settings = JsonParser.parseString("{\"units\":\"kg\",\"sex\":\"male\"}").getAsJsonObject();
        boolean showAds = true;
        int workoutsModified = now(), exercisesModified = now();
        final List<JsonObject> workouts = new ArrayList<>(), plans = new ArrayList<>(), exercises = new ArrayList<>();

        User(String id) {
            this.id = id;
        }
    }

    private final List<JsonObject> groups = new ArrayList<>(); // {group_id, name, exercises}
    private final Map<Integer, JsonObject> catalogue = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>(), facebookUsers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1, nextWorkoutId = 1, nextExerciseId = 1000;

    /** Reads stubs/server/seed.json under the working directory, else the file named by -Dstubserver.seed. */
    public static Store load() throws IOException {
        Path path = Paths.get("stubs/server/seed.json");
        if (!Files.isRegularFile(path) && System.getProperty("stubserver.seed") != null) {
            path = Paths.get(System.getProperty("stubserver.seed"));
        }
        if (!Files.isRegularFile(path)) {
            throw new FileNotFoundException("No seed file " + path.toAbsolutePath()
                    + "; run from the project root or pass -Dstubserver.seed=<path>");
        }
        try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    public Store(JsonObject seed) {
        for (JsonObject group : objects(seed, "muscle_groups")) {
            for (JsonObject e : objects(group, "exercises")) {
                setGroup(e, group);
                catalogue.put(Integer.parseInt(str(e, "id")), e);
                nextExerciseId = Math.max(nextExerciseId, Integer.parseInt(str(e, "id")) + 1);
            }
            groups.add(group);
        }
        for (JsonObject s : objects(seed, "users")) {
            User u = createUser();
            u.email = str(s, "email");
            u.passwordMd5 = str(s, "password_md5");
            u.name = str(s, "name");
            u.username = str(s, "username");
            if (s.has("settings")) u.settings = s.getAsJsonObject("settings");
            for (JsonObject w : objects(s, "workouts")) saveWorkout(u, fromSeed(w));
            for (JsonObject p : objects(s, "workout_templates")) u.plans.add(fromSeed(p));
        }
    }

    /** Turns days_ago into workout_date, fills exercise refs from the catalogue, derives muscle_groups. */
    private JsonObject fromSeed(JsonObject w) {
        if (w.has("days_ago")) {
            w.addProperty("workout_date", String.valueOf(now() - w.remove("days_ago").getAsInt() * 86400));
        }
        JsonArray muscleGroups = new JsonArray();
        java.util.Set<String> seen = new HashSet<>();
        for (JsonObject we : objects(w, "exercises")) {
            JsonObject e = catalogue.get(Integer.parseInt(str(we.get("exercise"), "id"))).deepCopy();
            we.add("exercise", e);
            if (!seen.add(str(e, "muscle_group_original_name"))) continue;
            JsonObject g = new JsonObject();
            g.addProperty("muscle_group_name", str(e, "muscle_group_original_name"));
            muscleGroups.add(g);
        }
        if (!w.has("muscle_groups")) w.add("muscle_groups", muscleGroups);
        return w;
    }

    // ---- users and sessions

    public synchronized User createUser() {
        User u = new User(String.valueOf(nextUserId++));
        users.add(u);
        return u;
    }

    public synchronized User userByEmail(String email) {
        for (User u : users) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    /** The user with this e-mail and password MD5 (hex), or null. */
    public synchronized User login(String email, String passwordMd5) {
        User u = userByEmail(email);
        return u != null && u.passwordMd5 != null && u.passwordMd5.equalsIgnoreCase(passwordMd5) ? u : null;
    }

    /** The user linked to a Facebook token; a new user is created and linked when there is none. */
    public synchronized User facebookUser(String token) {
        User u = facebookUsers.get(token);
        if (u == null) facebookUsers.put(token, u = createUser());
        return u;
    }

    public synchronized void linkFacebook(String token, User u) {
        facebookUsers.put(token, u);
    }

    public synchronized String newSession(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String id = String.format("%032x", new BigInteger(1, b));
        sessions.put(id, u);
        return id;
    }

    public synchronized User userBySession(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /** Ends the session; the push token sent with it no longer reaches the user. */
    public synchronized void logout(User u, String sessionId, String fcmToken) {
        sessions.remove(sessionId);
        if (fcmToken != null && fcmToken.equals(u.fcmToken)) u.fcmToken = null;
    }

    /**
     * Saves save_profile's JSON: the name, the e-mail (refused when another account holds it), the
     * password MD5 (with its confirmation) and the settings given.
     */
    public synchronized void saveProfile(User u, JsonObject in) {
        String name = str(in, "name"), email = str(in, "email"), password = str(in, "password");
        User holder = blank(email) ? null : userByEmail(email);
        if (holder != null && holder != u) throw new ApiError(409, "This e-mail is already in use");
        if (!blank(password) && !password.equals(str(in, "password_confirmation"))) {
            throw new ApiError(400, "Passwords do not match");
        }
        if (!blank(name)) u.name = name;
        if (!blank(email)) u.email = email;
        if (!blank(password)) u.passwordMd5 = password;
        JsonElement settings = in.get("settings");
        if (settings != null && settings.isJsonObject()) {
            for (Map.Entry<String, JsonElement> s : settings.getAsJsonObject().entrySet()) u.settings.add(s.getKey(), s.getValue().deepCopy());
        }
    }

    public synchronized void setFcmToken(User u, String token) {
        u.fcmToken = token;
    }

    public synchronized String fcmToken(User u) {
        return u.fcmToken;
    }

    /** UserData JSON with totals computed from the stored workouts (weight_lifted in kg). */
    public synchronized JsonObject userJson(User u) {
        JsonObject j = new JsonObject();
        j.addProperty("id", u.id);
        j.addProperty("email", u.email);
        j.addProperty("name", u.name);
        j.addProperty("username", u.username);
        j.addProperty("picture", u.picture);
        j.addProperty("show_ads", u.showAds);
        j.add("settings", u.settings.deepCopy());
        double kg = 0;
        for (JsonObject w : u.workouts) {
            for (JsonObject e : objects(w, "exercises")) {
                for (JsonObject s : objects(e, "sets")) {
                    String unit = s.has("unit") ? str(s, "unit") : str(u.settings, "units");
                    double lifted = num(str(s, "weight")) * num(str(s, "reps"));
                    kg += unit == null || unit.equals("kg") ? lifted : lifted * 0.45359237;
                }
            }
        }
        j.addProperty("weight_lifted", Math.round(kg * 100) / 100.0);
        j.addProperty("workouts_added", u.workouts.size());
        return j;
    }

    // ---- exercises

    /** The catalogue groups with the user's own exercises added to their group. */
    public synchronized JsonArray exerciseGroups(User u) {
        JsonArray out = new JsonArray();
        for (JsonObject g : groups) {
            String name = str(g, "name");
            JsonObject o = new JsonObject();
            o.add("group_id", g.get("group_id"));
            o.addProperty("name", name);
            o.addProperty("translation", name);
            o.addProperty("value", name.toLowerCase(Locale.ROOT));
            JsonArray list = g.getAsJsonArray("exercises").deepCopy();
            for (JsonObject e : u.exercises) if (name.equals(str(e, "muscle_group_original_name"))) list.add(e.deepCopy());
            o.add("exercises", list);
            out.add(o);
        }
        return out;
    }

    /** Stores a user-owned exercise from the client's Exercise JSON; the text "null" counts as null. */
    public synchronized JsonObject addExercise(User u, JsonObject in) {
        JsonObject e = new JsonObject();
        for (Map.Entry<String, JsonElement> f : in.entrySet()) {
            if (!isNullText(f.getValue())) e.add(f.getKey(), f.getValue().deepCopy());
        }
        for (String k : new String[]{"session_id", "error", "message", "id", "unsyncedExerciseId"}) e.remove(k);
        String groupName = "1".equals(str(e, "is_cardio")) ? "Cardio" : str(e, "muscle_group_original_name");
        JsonObject group = null;
        for (JsonObject g : groups) if (str(g, "name").equalsIgnoreCase(groupName)) group = g;
        if (group == null) throw new ApiError(400, "Unknown muscle group: " + groupName);
        if (blank(str(e, "name"))) throw new ApiError(400, "Exercise name is required");
        e.addProperty("id", String.valueOf(nextExerciseId++));
        setGroup(e, group);
        u.exercises.add(e);
        u.exercisesModified = bump(u.exercisesModified);
        JsonObject out = e.deepCopy();
        if (!isNullText(in.get("unsyncedExerciseId"))) out.add("unsyncedExerciseId", in.get("unsyncedExerciseId"));
        return out;
    }

    public synchronized List<JsonObject> customExercises(User u) {
        return copies(u.exercises);
    }

    private static void setGroup(JsonObject e, JsonObject group) {
        String name = str(group, "name");
        e.addProperty("muscle_group_id", group.get("group_id").getAsInt());
        e.addProperty("muscle_group_name", name);
        e.addProperty("muscle_group_original_name", name);
        e.addProperty("is_cardio", name.equals("Cardio") ? "1" : "0");
        if (!e.has("images")) e.add("images", new JsonArray());
    }

    // ---- workouts and plans

    public synchronized List<JsonObject> workouts(User u) {
        return copies(u.workouts);
    }

    public synchronized List<JsonObject> plans(User u) {
        return copies(u.plans);
    }

    /**
     * Creates or updates a workout from the client's JSON, as save_workout does: the target is the
     * user's workout with this id/workout_id (404 if there is none), else the one with this
     * unsynced_workout_id, else a new one. Returns the stored workout.
     */
    public synchronized JsonObject saveWorkout(User u, JsonObject in) {
        JsonObject w = in.deepCopy();
        for (String k : new String[]{"session_id", "error", "message"}) w.remove(k);
        String id = blank(str(w, "id")) ? str(w, "workout_id") : str(w, "id");
        String unsyncedId = str(w, "unsynced_workout_id");
        JsonObject old = null;
        for (JsonObject o : u.workouts) {
            if (blank(id) ? !blank(unsyncedId) && unsyncedId.equals(str(o, "unsynced_workout_id")) : id.equals(str(o, "id"))) old = o;
        }
        if (!blank(id) && old == null) throw new ApiError(404, "Workout " + id + " not found");
        id = old != null ? str(old, "id") : String.valueOf(nextWorkoutId++);
        w.addProperty("id", id);
        w.addProperty("workout_id", id);
        w.addProperty("user_id", u.id);
        if (old != null && blank(unsyncedId) && old.has("unsynced_workout_id")) w.add("unsynced_workout_id", old.get("unsynced_workout_id"));
        String date = str(w, "workout_date");
        w.addProperty("workout_date", date != null && date.matches("\\d{1,10}") ? date
                : old != null ? str(old, "workout_date") : String.valueOf(now()));
        if (blank(str(w, "is_cardio"))) w.addProperty("is_cardio", "0");
        for (JsonObject we : objects(w, "exercises")) {
            JsonArray sets = new JsonArray();
            for (JsonObject s : objects(we, "sets")) if (!blank(str(s, "reps")) || !blank(str(s, "weight"))) sets.add(s);
            we.add("sets", sets);
        }
        JsonArray muscleGroups = new JsonArray();
        java.util.Set<String> seen = new HashSet<>();
        for (JsonObject g : objects(w, "muscle_groups")) if (seen.add(str(g, "muscle_group_name"))) muscleGroups.add(g);
        w.add("muscle_groups", muscleGroups);
        // Comments are the server's: an update keeps the stored ones.
        JsonElement comments = old != null ? old.get("comments") : w.get("comments");
        w.add("comments", comments != null && comments.isJsonArray() ? comments : new JsonArray());
        JsonElement cardio = w.get("exercise");
        if (cardio != null && cardio.isJsonObject()) {
            JsonObject c = cardio.getAsJsonObject();
            if (blank(str(c, "name"))) c.addProperty("name", str(c, "exercise_name"));
            if (blank(str(c, "exercise_name"))) c.addProperty("exercise_name", str(c, "name"));
        }
        if (old != null) u.workouts.set(u.workouts.indexOf(old), w);
        else u.workouts.add(w);
        u.workoutsModified = bump(u.workoutsModified);
        return w.deepCopy();
    }

    // ---- helpers

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** Next value of a modification marker: unix seconds, strictly increasing. */
    static int bump(int last) {
        return Math.max(now(), last + 1);
    }

    /** The value under key as a string, or null when absent, null or not a primitive. */
    static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) return null;
        JsonElement v = o.getAsJsonObject().get(key);
        return v != null && v.isJsonPrimitive() ? v.getAsString() : null;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isNullText(JsonElement v) {
        return v == null || v.isJsonNull() || v.isJsonPrimitive() && v.getAsString().equals("null");
    }

    private static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The JSON objects in the array under key (other elements are skipped). */
    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement a = o.get(key);
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(o.deepCopy());
        return out;
    }
}
