// Stand-in for the Gymwolf app's backend, for tests and local runs:
// the in-memory state (catalogue, users, sessions, workouts, chat), seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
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
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps all state in memory, built once from the seed JSON: catalogue groups and their exercises,
 * then users, then trainers, then follow links, which are resolved by e-mail after every seed
 * account exists. Per-user workouts, plans and own exercises are stored as JsonObjects, and the
 * public readers hand out deep copies. Its public instance methods are synchronized and report bad
 * input as ApiError with an HTTP status, which BackendServer turns into the response. Each change
 * to a user's workouts or own exercises bumps that user's modification marker, which front_data,
 * workouts and exercises_detailed report.
 */
public class Store {

    private static final double LB = 0.45359237; // kg
    private static final int DAY = 86400; // s

    /** An account, registered or anonymous. Change it only through Store methods. */
    public static class User {
        public final String id;
        public String email, name, username, picture;
        String passwordMd5, fcmToken;
        JsonObject settings = JsonParser.parseString("{\"units\":\"kg\",\"sex\":\"male\"}").getAsJsonObject();
        public boolean showAds = true;
        /** The user's personal trainer and the end of the paid period ("yyyy-MM-dd HH:mm:ss"). */
        public User trainer;
        public String paidForTrainerUntil;
        int workoutsModified = now(), exercisesModified = now();
        final List<JsonObject> workouts = new ArrayList<>(), plans = new ArrayList<>(), exercises = new ArrayList<>();
        public final java.util.Set<User> following = new java.util.LinkedHashSet<>();

        User(String id) {
            this.id = id;
        }
    }

    private final List<JsonObject> groups = new ArrayList<>(); // {group_id, name, exercises}
    private final Map<Integer, JsonObject> catalogue = new HashMap<>();
    private final List<User> users = new ArrayList<>(), trainers = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>(); // oldest first
    private final Map<String, User> sessions = new HashMap<>(), facebookUsers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1, nextWorkoutId = 1, nextExerciseId = 1000, nextCommentId = 1, nextPlanId = 1000;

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
        for (JsonObject s : objects(seed, "users")) seedUser(s);
        for (JsonObject s : objects(seed, "personal_trainers")) trainers.add(seedUser(s));
        for (JsonObject s : objects(seed, "users")) {
            JsonElement follows = s.get("following");
            if (follows != null) for (JsonElement e : follows.getAsJsonArray()) userByEmail(str(s, "email")).following.add(userByEmail(e.getAsString()));
        }
    }

    private User seedUser(JsonObject s) {
        User u = createUser();
        u.email = str(s, "email");
        u.passwordMd5 = str(s, "password_md5");
        u.name = str(s, "name");
        u.username = str(s, "username");
        u.picture = str(s, "picture");
        if (s.has("settings")) u.settings = s.getAsJsonObject("settings");
        for (JsonObject w : objects(s, "workouts")) saveWorkout(u, fromSeed(w));
        for (JsonObject p : objects(s, "workout_templates")) u.plans.add(fromSeed(p));
        return u;
    }

    /** Turns days_ago into workout_date, fills exercise refs from the catalogue, derives muscle_groups. */
    private JsonObject fromSeed(JsonObject w) {
        if (w.has("days_ago")) {
            w.addProperty("workout_date", String.valueOf(now() - w.remove("days_ago").getAsInt() * DAY));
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
            for (JsonObject e : objects(w, "exercises")) kg += tonnage(u, e, "kg");
        }
        j.addProperty("weight_lifted", Math.round(kg * 100) / 100.0);
        j.addProperty("workouts_added", u.workouts.size());
        return j;
    }

    public synchronized User userById(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        throw new ApiError(404, "User " + id + " not found");
    }

    // ---- chat

    /** One chat message; read is the receiver's. */
    public static class Message {
        final User from, to;
        final String text;
        final Instant created;
        boolean read;

        Message(User from, User to, String text, Instant created) {
            this.from = from;
            this.to = to;
            this.text = text;
            this.created = created;
        }
    }

    /** Stores a message from one user to another, sent at this time. */
    public synchronized Message send(User from, User to, String text, Instant created) {
        if (blank(text)) throw new ApiError(400, "The message is empty");
        Message m = new Message(from, to, text, created.truncatedTo(java.time.temporal.ChronoUnit.SECONDS));
        messages.add(m);
        return m;
    }

    /** The user's chats, newest first: each other user with the last message between them. */
    public synchronized List<JsonObject> chats(User u) {
        Map<User, Message> last = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.from == u || m.to == u) last.putIfAbsent(m.from == u ? m.to : m.from, m);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<User, Message> e : last.entrySet()) {
            JsonObject chat = new JsonObject();
            chat.add("chat_message", messageJson(e.getValue(), u));
            chat.add("user", chatUser(e.getKey()));
            out.add(chat);
        }
        return out;
    }

    /** The messages between the user and the other one, newest first; those the user received are now read. */
    public synchronized List<JsonObject> conversation(User u, User other) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.from == u && m.to == other || m.from == other && m.to == u) out.add(messageJson(m, u));
            if (m.from == other && m.to == u) m.read = true;
        }
        return out;
    }

    /** Users whose name, username or e-mail contains the term (case aside). */
    public synchronized List<JsonObject> searchUsers(String term) {
        List<JsonObject> out = new ArrayList<>();
        String t = term == null ? "" : term.toLowerCase(Locale.ROOT);
        for (User u : users) {
            for (String s : new String[]{u.name, u.username, u.email}) {
                if (!t.isEmpty() && s != null && s.toLowerCase(Locale.ROOT).contains(t)) {
                    out.add(chatUser(u));
                    break;
                }
            }
        }
        return out;
    }

    /** {"following": users the user follows, "followers": users who follow the user}. */
    public synchronized JsonObject followers(User u) {
        JsonArray following = new JsonArray(), followers = new JsonArray();
        for (User f : u.following) following.add(chatUser(f));
        for (User f : users) if (f.following.contains(u)) followers.add(chatUser(f));
        JsonObject out = new JsonObject();
        out.add("following", following);
        out.add("followers", followers);
        return out;
    }

    /** The message as the viewer sees it: is_received when the viewer is its receiver. */
    public static JsonObject messageJson(Message m, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("message", m.text);
        o.addProperty("created", m.created.toString());
        o.addProperty("is_received", m.to == viewer);
        o.addProperty("is_read", m.read);
        return o;
    }

    public static JsonObject chatUser(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(u.id));
        o.addProperty("username", u.username);
        o.addProperty("name", u.name);
        o.addProperty("picture", u.picture);
        return o;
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

    /** Any exercise by id: the catalogue's or any user's own. */
    public synchronized JsonObject exercise(String id) {
        for (User u : users) for (JsonObject e : u.exercises) if (str(e, "id").equals(id)) return e.deepCopy();
        JsonObject e = id != null && id.matches("\\d{1,9}") ? catalogue.get(Integer.parseInt(id)) : null;
        if (e == null) throw new ApiError(404, "Exercise " + id + " not found");
        return e.deepCopy();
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

    /** The user's workout with this id; 404 when there is none. */
    public synchronized JsonObject workout(User u, String id) {
        return owned(u, id).deepCopy();
    }

    public synchronized void deleteWorkout(User u, String id) {
        u.workouts.remove(owned(u, id));
        u.workoutsModified = bump(u.workoutsModified);
    }

    /** Adds a comment by the user to the user's workout, or to a trainee's, and returns it. */
    public synchronized JsonObject addComment(User u, String workoutId, String text) {
        if (blank(text)) throw new ApiError(400, "The comment is empty");
        JsonObject w = null;
        for (User owner : users) if (owner == u || owner.trainer == u) for (JsonObject o : owner.workouts) if (str(o, "id").equals(workoutId)) w = o;
        if (w == null) throw new ApiError(404, "Workout " + workoutId + " not found");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextCommentId++));
        c.addProperty("user_id", u.id);
        c.addProperty("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        c.addProperty("comment", text);
        c.addProperty("name", u.name);
        c.addProperty("username", u.username);
        c.addProperty("user_picture", u.picture);
        w.getAsJsonArray("comments").add(c);
        u.workoutsModified = bump(u.workoutsModified);
        return c.deepCopy();
    }

    /** A new plan of the user named name, with the exercises and sets of the user's workout. */
    public synchronized String createPlan(User u, String workoutId, String name) {
        if (blank(name)) throw new ApiError(400, "The plan needs a name");
        JsonObject plan = new JsonObject();
        JsonObject w = owned(u, workoutId);
        String id = String.valueOf(nextPlanId++);
        plan.addProperty("id", id);
        plan.addProperty("name", name);
        plan.addProperty("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        for (String k : new String[]{"exercises", "muscle_groups", "is_cardio"}) if (w.has(k)) plan.add(k, w.get(k).deepCopy());
        u.plans.add(plan);
        return id;
    }

    /** Any user's plan by id, as plans are shared (e.g. a trainer's). */
    public synchronized JsonObject plan(String id) {
        for (User u : users) for (JsonObject p : u.plans) if (str(p, "id").equals(id)) return p.deepCopy();
        throw new ApiError(404, "Workout plan " + id + " not found");
    }

    /** A new workout of the user, dated now, with the plan's exercises and sets. */
    public synchronized JsonObject workoutFromPlan(User u, String planId) {
        JsonObject w = plan(planId);
        w.remove("id");
        w.remove("name");
        w.addProperty("workout_date", String.valueOf(now()));
        return saveWorkout(u, w);
    }

    // ---- personal trainers

    public synchronized List<User> trainers() {
        return new ArrayList<>(trainers);
    }

    /** The trainer catalogue. */
    public synchronized JsonArray personalTrainers() {
        JsonArray out = new JsonArray();
        for (User t : trainers) out.add(chatUser(t));
        return out;
    }

    /**
     * The user's trainer with the paid period, the trainer's comments on the user's workouts and
     * the trainer's plans, newest first.
     */
    public synchronized JsonObject myTrainer(User u) {
        if (u.trainer == null) throw new ApiError(404, "This user doesn't have a personal trainer");
        JsonArray comments = new JsonArray(), plans = new JsonArray();
        for (JsonObject w : u.workouts) {
            for (JsonObject c : objects(w, "comments")) {
                if (!u.trainer.id.equals(str(c, "user_id"))) continue;
                JsonObject workout = new JsonObject(), comment = new JsonObject();
                workout.addProperty("id", Long.parseLong(str(w, "id")));
                workout.addProperty("date", str(w, "workout_date"));
                workout.addProperty("is_cardio", "1".equals(str(w, "is_cardio")));
                workout.add("muscle_groups", groupNames(w));
                comment.addProperty("id", Long.parseLong(str(c, "id")));
                comment.addProperty("created", str(c, "created"));
                comment.addProperty("comment", str(c, "comment"));
                comment.add("workout", workout);
                comments.add(comment);
            }
        }
        for (JsonObject p : u.trainer.plans) {
            JsonObject plan = new JsonObject();
            plan.addProperty("id", Long.parseLong(str(p, "id")));
            plan.addProperty("name", str(p, "name"));
            plan.addProperty("created", str(p, "created"));
            plan.add("muscle_groups", groupNames(p));
            plans.add(plan);
        }
        JsonObject out = new JsonObject();
        out.add("personal_trainer", chatUser(u.trainer));
        out.add("recent_comments", reversed(comments));
        out.add("workout_plans", reversed(plans));
        out.addProperty("paid_for_trainer_until", u.paidForTrainerUntil);
        return out;
    }

    private static JsonArray groupNames(JsonObject workout) {
        JsonArray names = new JsonArray();
        for (JsonObject g : objects(workout, "muscle_groups")) names.add(str(g, "muscle_group_name"));
        return names;
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) out.add(a.get(i));
        return out;
    }

    private JsonObject owned(User u, String workoutId) {
        for (JsonObject w : u.workouts) if (str(w, "id").equals(workoutId)) return w;
        throw new ApiError(404, "Workout " + workoutId + " not found");
    }

    /** Weight times reps over an exercise's sets, in this unit ("kg", else lb); a set without a unit is in the user's. */
    private static double tonnage(User u, JsonObject exercise, String unit) {
        double sum = 0;
        for (JsonObject s : objects(exercise, "sets")) {
            double lifted = num(str(s, "weight")) * num(str(s, "reps"));
            boolean fromKg = isKg(s.has("unit") ? str(s, "unit") : str(u.settings, "units"));
            sum += fromKg == isKg(unit) ? lifted : fromKg ? lifted / LB : lifted * LB;
        }
        return sum;
    }

    private static boolean isKg(String unit) {
        return unit == null || unit.equals("kg");
    }

    // ---- graphs

    /**
     * The progress pages' figures, each for the last 30 days (period1) and the 30 days before
     * (period2): workouts, popular exercises (how many workouts hold each), gym tonnage in the
     * user's unit and reps, cardio distance in metres and duration in seconds, and the workouts
     * themselves, newest first.
     */
    public synchronized JsonObject progress(User u) {
        long[] workouts = new long[2], gymWorkouts = new long[2], reps = new long[2];
        long[] cardioWorkouts = new long[2], distance = new long[2], duration = new long[2];
        double[] tonnage = new double[2];
        JsonArray[] gymList = {new JsonArray(), new JsonArray()}, cardioList = {new JsonArray(), new JsonArray()};
        List<Map<String, Integer>> popular = Arrays.asList(new LinkedHashMap<>(), new LinkedHashMap<>());
        List<JsonObject> sorted = copies(u.workouts);
        sorted.sort(Comparator.comparingDouble(w -> -num(str(w, "workout_date"))));
        for (JsonObject w : sorted) {
            long age = now() - (long) num(str(w, "workout_date"));
            int p = age < 30L * DAY ? 0 : age < 60L * DAY ? 1 : -1;
            if (p < 0) continue;
            workouts[p]++;
            JsonObject item = new JsonObject();
            item.addProperty("id", Long.parseLong(str(w, "id")));
            item.addProperty("notes", blank(str(w, "notes")) ? "" : str(w, "notes"));
            item.addProperty("workout_date", (long) num(str(w, "workout_date")));
            java.util.Set<String> names = new java.util.LinkedHashSet<>();
            if ("1".equals(str(w, "is_cardio"))) {
                JsonObject e = cardioExercise(w.get("exercise"));
                item.add("exercise", e);
                cardioWorkouts[p]++;
                distance[p] += e.get("distance").getAsLong();
                duration[p] += e.get("duration").getAsLong();
                cardioList[p].add(item);
                names.add(str(e, "name"));
            } else {
                JsonArray exercises = new JsonArray();
                for (JsonObject we : objects(w, "exercises")) {
                    JsonObject e = gymExercise(u, we);
                    exercises.add(e);
                    tonnage[p] += e.get("tonnage").getAsDouble();
                    reps[p] += e.get("reps").getAsLong();
                    names.add(str(e, "name"));
                }
                item.add("exercises", exercises);
                gymWorkouts[p]++;
                gymList[p].add(item);
            }
            for (String name : names) if (name != null) popular.get(p).merge(name, 1, Integer::sum);
        }
        JsonArray[] popularList = {new JsonArray(), new JsonArray()};
        for (int p = 0; p < 2; p++) {
            List<Map.Entry<String, Integer>> counts = new ArrayList<>(popular.get(p).entrySet());
            counts.sort((a, b) -> b.getValue() - a.getValue());
            for (Map.Entry<String, Integer> c : counts) {
                JsonObject e = new JsonObject();
                e.addProperty("name", c.getKey());
                e.addProperty("workouts", c.getValue());
                popularList[p].add(e);
            }
        }
        JsonObject summary = new JsonObject(), gym = new JsonObject(), cardio = new JsonObject(), out = new JsonObject();
        summary.add("workouts_added", pair(workouts));
        summary.add("popular_exercises", pair(popularList));
        gym.add("tonnage", pair(tonnage));
        gym.add("reps", pair(reps));
        gym.add("workouts_added", pair(gymWorkouts));
        gym.add("workouts", pair(gymList));
        cardio.add("distance", pair(distance));
        cardio.add("duration", pair(duration));
        cardio.add("workouts_added", pair(cardioWorkouts));
        cardio.add("workouts", pair(cardioList));
        out.add("summary", summary);
        out.add("gym", gym);
        out.add("cardio", cardio);
        return out;
    }

    /** A gym workout's exercise on the progress pages: name, tonnage in the user's unit, reps. */
    private static JsonObject gymExercise(User u, JsonObject workoutExercise) {
        int reps = 0;
        for (JsonObject s : objects(workoutExercise, "sets")) reps += (int) num(str(s, "reps"));
        JsonObject e = new JsonObject();
        e.addProperty("name", str(workoutExercise.get("exercise"), "name"));
        e.addProperty("tonnage", tonnage(u, workoutExercise, str(u.settings, "units")));
        e.addProperty("reps", reps);
        return e;
    }

    /** A cardio workout's exercise on the progress pages, distance in metres and duration ("H:M:S") in seconds. */
    private static JsonObject cardioExercise(JsonElement c) {
        long seconds = 0;
        String duration = str(c, "duration");
        if (duration != null) for (String part : duration.split(":")) seconds = seconds * 60 + (long) num(part);
        JsonObject e = new JsonObject();
        e.addProperty("name", str(c, "name"));
        e.addProperty("distance", Math.round(num(str(c, "distance")) * ("km".equals(str(c, "distance_units")) ? 1000 : 1)));
        e.addProperty("duration", seconds);
        e.addProperty("calories", (int) num(str(c, "calories")));
        e.addProperty("heart_rate", (int) num(str(c, "heart_rate")));
        e.addProperty("incline", (float) num(str(c, "incline")));
        return e;
    }

    /** Gym and cardio workouts per week (Sunday to Saturday, the server's days) for the last 8 weeks, this week first. */
    public synchronized JsonArray weeks(User u) {
        int[][] counts = new int[8][2];
        long saturday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY)).toEpochDay();
        for (JsonObject w : u.workouts) {
            long day = Instant.ofEpochSecond((long) num(str(w, "workout_date"))).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
            long week = Math.floorDiv(saturday - day, 7);
            if (week >= 0 && week < 8) counts[(int) week]["1".equals(str(w, "is_cardio")) ? 1 : 0]++;
        }
        JsonArray out = new JsonArray();
        for (int[] c : counts) {
            JsonObject o = new JsonObject();
            o.addProperty("gym", c[0]);
            o.addProperty("cardio", c[1]);
            out.add(o);
        }
        return out;
    }

    /** {"period1": values[0], "period2": values[1]} of a two-element array. */
    private static JsonObject pair(Object values) {
        JsonArray a = new Gson().toJsonTree(values).getAsJsonArray();
        JsonObject o = new JsonObject();
        o.add("period1", a.get(0));
        o.add("period2", a.get(1));
        return o;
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
