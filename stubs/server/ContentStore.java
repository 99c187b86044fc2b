/*
 * Stands in for the content service's database: the seed file (stubs/server/seed.json) held in
 * memory as lists of org.json objects by collection name, changed by ContentServer's writes.
 * Replies are "views": copies of the stored objects with the fields the app's models read
 * (counts, publisher names and avatars) computed from the data.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentStore {

    /**
     * Seed fields holding epoch seconds; reset treats a value of zero or below as an offset from
     * load time rather than an absolute time.
     */
    static final String[] TIME_KEYS = {"publishTime", "createTimeStamp", "timeStamp"};

    private final String seedPath;
    /**
     * Collection name to its stored objects; views and lookups read these same objects.
     */
    private final Map<String, List<JSONObject>> data = new LinkedHashMap<>();
    /**
     * The seed's "app" object; optJSONObject yields null when the seed has none, so app() can
     * return null.
     */
    private JSONObject app = new JSONObject();

    public ContentStore(String seedPath) {
        this.seedPath = seedPath;
        // Loads at once, so a missing or unparsable seed makes the constructor throw
        // IllegalStateException.
        reset();
    }

    /** Reloads the seed file, dropping every change. */
    public synchronized void reset() {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
            // Read once so every relative time in one load shares the same base.
            long now = now();
            // Cleared only after the file has been read and parsed, so an unreadable or malformed
            // file leaves the previous data in place.
            data.clear();
            for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONArray arr = seed.optJSONArray(key);
                // Members that are not arrays, such as "app", are not collections and are skipped
                // here.
                if (arr == null) continue;
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    for (String t : TIME_KEYS) {
                        // The default 1 leaves non-numeric values alone; e.g. publishTime "-3600"
                        // loaded at now 1000000 becomes "996400", one hour before load, and "0"
                        // becomes the load time itself.
                        if (o.has(t) && o.optLong(t, 1) <= 0) o.put(t, String.valueOf(now + o.optLong(t)));
                    }
                    // Runs after the offset rewrite, so the formatted createTime shows the
                    // absolute time.
                    if (o.has("createTimeStamp") && !o.has("createTime")) o.put("createTime", time(o.optString("createTimeStamp")));
                    list.add(o);
                }
                data.put(key, list);
            }
            app = seed.optJSONObject("app");
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + seedPath, e);
        }
    }

    /** The live list of one collection (users, companies, articles, projects, jobs, menus, funcs, industries,
     *  provinces, cities, sliders, comments, messages, follows, favs, flows). */
    public synchronized List<JSONObject> list(String collection) {
        // Unknown names get an empty list that is kept, so callers may add to it; the returned
        // list is the stored one, and changing it changes the store.
        return data.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    public JSONObject app() {
        return app;
    }

    public synchronized JSONObject find(String collection, String key, String value) {
        // First match in list order; values are compared as strings through optString, so a stored
        // number 5 matches "5".
        for (JSONObject o : list(collection)) if (eq(o, key, value)) return o;
        return null;
    }

    /** A user by uId or by login name (email). */
    public synchronized JSONObject user(String uIdOrEmail) {
        JSONObject u = find("users", "uId", uIdOrEmail);
        // Ids are tried before login names, so a username equal to some user's uId finds that
        // other user.
        return u != null ? u : find("users", "username", uIdOrEmail);
    }

    /** The favourite records (faId, uId, favType 1 article / 2 project / 3 job, conId) of a user. */
    public synchronized List<JSONObject> favourites(String uId) {
        return where("favs", o -> eq(o, "uId", uId));
    }

    public synchronized List<JSONObject> where(String collection, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        // A new list, but its elements are the stored objects themselves, not copies.
        for (JSONObject o : list(collection)) if (p.test(o)) out.add(o);
        return out;
    }

    int count(String collection, Predicate<JSONObject> p) {
        return where(collection, p).size();
    }

    /** Adds an object under the next numeric id of key, stamped with the current time. */
    JSONObject add(String collection, String key, JSONObject o) throws JSONException {
        int max = 0;
        // optInt gives 0 for a missing or non-numeric id; ids "3" and "7" give "8", and an empty
        // collection gives "1".
        for (JSONObject e : list(collection)) max = Math.max(max, e.optInt(key));
        o.put(key, String.valueOf(max + 1));
        o.put("createTimeStamp", String.valueOf(now())).put("createTime", time(String.valueOf(now())));
        list(collection).add(o);
        return o;
    }

    boolean follows(String uId, String relationType, String rfId) {
        return count("follows", o -> eq(o, "uId", uId) && eq(o, "relationType", relationType) && eq(o, "rfId", rfId)) > 0;
    }

    /** A person (userType 1) or company (userType 2) by id. */
    JSONObject owner(String userType, String id) {
        // Any userType other than "2", including empty, is looked up among users.
        return "2".equals(userType) ? find("companies", "companyId", id) : find("users", "uId", id);
    }

    static String name(JSONObject owner) {
        // Companies are told apart by having a companyId; a missing owner gives an empty name.
        return owner == null ? "" : owner.has("companyId") ? owner.optString("companyName") : owner.optString("nickname");
    }

    static String avatar(JSONObject owner) {
        return owner == null ? "" : owner.optString("avatar");
    }

    /** A copy of o carrying the computed fields that the app's model of that collection reads. */
    JSONObject view(String collection, JSONObject o) throws JSONException {
        // Copied through its JSON text, so the removals and computed fields below never touch the
        // stored object.
        JSONObject v = new JSONObject(o.toString());
        switch (collection) {
            case "users": {
                String id = o.optString("uId");
                // Sign-in secrets and linked-account fields are dropped from the reply only; the
                // stored user keeps them.
                v.remove("password");
                v.remove("qqunion");
                v.remove("sina");
                // followersCount counts follow records this user made (uId is the user), while
                // friendsCount counts records pointing at the user (rfId is the user); all counts
                // are strings.
                v.put("followersCount", String.valueOf(count("follows", f -> eq(f, "uId", id) && eq(f, "relationType", "1"))));
                v.put("friendsCount", String.valueOf(count("follows", f -> eq(f, "rfId", id) && eq(f, "relationType", "1"))));
                v.put("followCompanyCount", String.valueOf(count("follows", f -> eq(f, "uId", id) && eq(f, "relationType", "2"))));
                v.put("favArticlesCount", String.valueOf(count("favs", f -> eq(f, "uId", id) && eq(f, "favType", "1"))));
                v.put("favProjectsCount", String.valueOf(count("favs", f -> eq(f, "uId", id) && eq(f, "favType", "2"))));
                v.put("favJobsCount", String.valueOf(count("favs", f -> eq(f, "uId", id) && eq(f, "favType", "3"))));
                contentCounts(v, "1", id);
                break;
            }
            case "companies": {
                String id = o.optString("companyId");
                v.put("friendsCount", String.valueOf(count("follows", f -> eq(f, "rfId", id) && eq(f, "relationType", "2"))));
                // The company's logo object supplies avatar_100 when present, otherwise its plain
                // avatar field.
                v.put("avatar_100", o.optJSONObject("logo") != null ? o.optJSONObject("logo").optString("avatar_100") : avatar(o));
                contentCounts(v, "2", id);
                break;
            }
            case "articles":
            case "projects": {
                // "1" and "2" are the same codes used by favType in favs and cType in comments.
                String type = collection.equals("articles") ? "1" : "2";
                String id = o.optString(type.equals("1") ? "articleId" : "proId");
                JSONObject pub = owner(o.optString("userType"), o.optString("publisher"));
                // An unknown publisher gives empty name, avatar and email rather than an error.
                v.put("pubName", name(pub)).put("pubAvatar", avatar(pub)).put("pubEmail", pub == null ? "" : pub.optString("email"));
                v.put("commentCount", String.valueOf(count("comments", c -> eq(c, "cType", type) && eq(c, "conId", id))));
                v.put("collectCount", String.valueOf(count("favs", f -> eq(f, "favType", type) && eq(f, "conId", id))));
                break;
            }
            case "jobs": {
                JSONObject com = find("companies", "companyId", o.optString("companyId"));
                v.put("comName", name(com)).put("comLogo", avatar(com));
                break;
            }
            case "comments": {
                JSONObject u = owner(o.optString("uType"), o.optString("userId"));
                v.put("userNickName", name(u)).put("userAvatar", avatar(u)).put("userUri", uri(o.optString("uType"), o.optString("userId")));
                // Reply fields are added only when the comment answers someone.
                if (o.optString("replyuId").length() > 0) {
                    v.put("replyName", name(owner(o.optString("replyUtype"), o.optString("replyuId"))));
                    v.put("replyUri", uri(o.optString("replyUtype"), o.optString("replyuId")));
                }
                // Only top-level comments (parentComId "0") get their replies nested; each reply
                // is rendered by this same method, and none gives replyCount "0" with an empty
                // replyCom.
                if (eq(o, "parentComId", "0")) {
                    JSONArray replies = new JSONArray();
                    for (JSONObject r : where("comments", c -> eq(c, "parentComId", o.optString("comId")))) replies.put(view("comments", r));
                    v.put("replyCount", String.valueOf(replies.length())).put("replyCom", replies);
                }
                break;
            }
            // Other collections come back as plain copies with nothing added.
            default:
                break;
        }
        return v;
    }

    /** Article and project counts of a publisher, as the person and company models name them. */
    private void contentCounts(JSONObject v, String userType, String id) throws JSONException {
        // Matching on both publisher and userType keeps a person and a company that share an id
        // apart.
        List<JSONObject> arts = where("articles", a -> eq(a, "publisher", id) && eq(a, "userType", userType));
        List<JSONObject> pros = where("projects", p -> eq(p, "publisher", id) && eq(p, "userType", userType));
        v.put("articlesCount", String.valueOf(arts.size())).put("projectsCount", String.valueOf(pros.size()));
        v.put("dmArticlesCount", flagged(arts, "dmCollect")).put("dmArtJingCount", flagged(arts, "dmHighlight"));
        // dmProjectsCount and dmProCount are both counted from the dmCollect flag.
        v.put("dmProjectsCount", flagged(pros, "dmCollect")).put("dmProCount", flagged(pros, "dmCollect"));
        v.put("weeklyProCount", flagged(pros, "isWeekly")).put("monthlyProCount", flagged(pros, "isMonthly"));
        v.put("internationProCount", flagged(pros, "isInternational"));
    }

    private static String flagged(List<JSONObject> l, String key) {
        int n = 0;
        // A flag counts when it reads "1" or "true"; optString turns a stored boolean true into
        // "true".
        for (JSONObject o : l) if (eq(o, key, "1") || eq(o, key, "true")) n++;
        return String.valueOf(n);
    }

    static String uri(String userType, String id) {
        // e.g. uri("2", "5") gives HOST + "/company/5"; any other userType gives a /people/ path.
        return ContentServer.HOST + ("2".equals(userType) ? "/company/" : "/people/") + id;
    }

    static boolean eq(JSONObject o, String key, String value) {
        // A null value never matches, while "" matches an object lacking the key, since optString
        // returns "" for it.
        return value != null && value.equals(o.optString(key));
    }

    static long now() {
        // Epoch seconds, the unit every stored time key uses.
        return System.currentTimeMillis() / 1000;
    }

    static String time(String seconds) {
        // Seconds are turned back into milliseconds for Date; the text uses the JVM's default time
        // zone, and a non-numeric string throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
