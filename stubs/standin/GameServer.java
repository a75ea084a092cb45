/*
 * A stand-in for the game's server, written from the app's callers (com.telnodex.colorelax.network,
 * AlbumTabFragment, BannerFragment, ZYParamOnline, ZYGameServer); not the real server. It listens on 127.0.0.1,
 * answers from stubs/standin/data.json ("{host}" there becomes its own address), keeps what the app
 * sends in memory, and serves the pictures of stubs/standin/art: plain under /img/, and under /enc/
 * as made by the app's own EncryptoImage.encryptoImage, for the pictures the app decrypts.
 * Start it with GameServer.start(port) (0: any free port), then point the app's one setting at it:
 * System.setProperty("colorelax.server", server.base).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telnodex.colorelax.utils.EncryptoImage;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
    /** Items a page of a paged list. */
    public static final int PAGE = 4;
    private static final File DIR = new File("stubs/standin");

    /** The address the app's setting takes, e.g. http://127.0.0.1:8080 */
    public final String base;
    private final HttpServer http;
    private final JsonObject data;
    private final File encrypted;
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The ZY library's cross-promotion: tokens given at login, rewards waiting per app, statistics uploaded. */
    private static final String ZY = "/ZYGameServer/app/v1/";
    private final List<String> tokens = new ArrayList<>();
    private final Map<String, JsonArray> rewards = new HashMap<>();
    private final JsonArray statistics = new JsonArray();
    private int rids;

    private GameServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{host}", base)).getAsJsonObject();
        encrypted = Files.createTempDirectory("standin").toFile();
        for (File art : new File(DIR, "art").listFiles())
            EncryptoImage.encryptoImage(art.getPath(), new File(encrypted, art.getName()).getPath());
        http.createContext("/", this::handle);
        http.start();
    }

    public static GameServer start(int port) throws Exception {
        return new GameServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        System.out.println("game server stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).base);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        if ("POST".equals(ex.getRequestMethod())) {
            // The app posts JSON; the ZY library posts forms, and its statistics as JSON with a list.
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!text.startsWith("{")) form(text, q);
            else for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                q.put(e.getKey(), e.getValue().isJsonArray() ? e.getValue().toString() : e.getValue().getAsString());
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "image/png";
        if (path.startsWith("/img/") && new File(DIR, "art/" + name).isFile()) body = Files.readAllBytes(new File(DIR, "art/" + name).toPath());
        else if (path.startsWith("/enc/") && new File(encrypted, name).isFile()) body = Files.readAllBytes(new File(encrypted, name).toPath());
        else if (path.startsWith("/upload/") && uploads.containsKey(name)) body = uploads.get(name);
        else if (path.startsWith("/notice/")) {
            type = "text/html; charset=utf-8";
            body = ("<html><body><h1>Colorelax</h1><p>" + name + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject answer = path.startsWith(ZY) ? promo(path.substring(ZY.length()), q, ex.getRequestHeaders().getFirst("token")) : null;
            if (answer == null) answer = answer(path, q);
            type = "application/json; charset=utf-8";
            body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> q) {
        JsonObject user = data.getAsJsonObject("user");
        boolean signedIn = user.get("uid").getAsString().equals(q.get("uid"));
        switch (path) {
            case "/secretgarden/GetTypeInfo.ashx": {
                // All types when any changed after the client's maxUpdateID; the client replaces its table.
                JsonArray types = data.getAsJsonArray("types");
                for (JsonElement t : types)
                    if (t.getAsJsonObject().get("updateid").getAsInt() > num(q, "maxUpdateID")) return ashx("typelist", types);
                return ashx("typelist", new JsonArray());
            }
            case "/secretgarden/GetBannerInfo.ashx":
                return ashx("bannerlist", data.get("banners"));
            case "/secretgarden/GetPaintingInfo.ashx": {
                // The next page after the client's cursor (highest imgid and updateid shown), by imgid.
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement p : data.getAsJsonArray("paintings")) {
                    JsonObject o = p.getAsJsonObject();
                    if (o.get("typeid").getAsInt() == num(q, "typeID") && (o.get("imgid").getAsInt() > num(q, "maxListID")
                            || o.get("updateid").getAsInt() > num(q, "maxUpdateID"))) found.add(p);
                }
                found.sort((a, b) -> a.getAsJsonObject().get("imgid").getAsInt() - b.getAsJsonObject().get("imgid").getAsInt());
                return ashx("paintinglist", page(found, 0));
            }
            case "/secretgarden/GetPaintingByID.ashx": {
                JsonObject painting = find(data.getAsJsonArray("paintings"), "imgid", q.get("imgid"));
                return painting == null ? fail("no such painting") : ashx("painting", painting);
            }
            case "/api/ranking":
                return ranking(q.get("type"), num(q, "page"), q.getOrDefault("week_id", ""));
            case "/api/gallery":
                return gallery(q.get("type"), q.getOrDefault("id", ""), num(q, "page"), signedIn ? q.get("uid") : null);
            case "/api/user/login": {
                // Any sign-in of the channel comes to the one user of the stand-in.
                JsonObject auth = new JsonObject();
                auth.addProperty("uid", user.get("uid").getAsString());
                JsonObject d = new JsonObject();
                d.add("auth", auth);
                return api(d);
            }
        }
        if (path.startsWith("/ZYGameServer/app/v1/gameParam/")) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("message", "");
            o.add("dataList", data.get("params"));
            return o;
        }
        if (!path.startsWith("/api/")) return null;
        if (!signedIn) return fail("not logged in");
        switch (path) {
            case "/api/user/info":
                return api(user);
            case "/api/user/setting":
                for (String key : new String[]{"nickname", "birthday", "sex", "signature"})
                    user.addProperty(key, q.get(key));
                return api(JsonNull.INSTANCE);
            case "/api/user/avatar": {
                user.addProperty("headimg", upload(q.get("avatar")));
                JsonObject d = new JsonObject();
                d.addProperty("avatar512", user.get("headimg").getAsString());
                return api(d);
            }
            case "/api/work/publish": {
                // The work joins the artworks, newest first in the list of all.
                JsonArray thumb = new JsonArray();
                thumb.add(upload(q.get("image")));
                JsonObject image = new JsonObject();
                image.add("thumb", thumb);
                JsonObject attach = new JsonObject();
                attach.add("image", image);
                JsonObject work = new JsonObject();
                work.addProperty("id", "w" + (data.getAsJsonArray("artworks").size() + 1));
                work.addProperty("uid", user.get("uid").getAsString());
                work.addProperty("imgid", num(q, "imgid"));
                work.addProperty("create_time", q.get("createtime"));
                work.add("attach", attach);
                data.getAsJsonArray("artworks").add(work);
                JsonArray all = new JsonArray();
                all.add(work.get("id"));
                all.addAll(data.getAsJsonObject("ranking").getAsJsonArray("all"));
                data.getAsJsonObject("ranking").add("all", all);
                user.addProperty("products", user.get("products").getAsInt() + 1);
                return api(JsonNull.INSTANCE);
            }
            case "/api/notification/list": {
                // inform: all of the user's notifications; second: those of one sender.
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement n : data.getAsJsonArray("notifications"))
                    if (!"second".equals(q.get("type")) || n.getAsJsonObject().get("from_uid").getAsString().equals(q.get("from_uid")))
                        found.add(n);
                JsonArray list = page(found, num(q, "page"));
                JsonObject answer = api(list.deepCopy());
                if ("1".equals(q.get("setread")))
                    for (JsonElement n : list) n.getAsJsonObject().addProperty("is_read", "1");
                return answer;
            }
            case "/api/notification/read": {
                JsonObject n = find(data.getAsJsonArray("notifications"), "id", q.get("id"));
                if (n == null) return fail("no such notification");
                n.addProperty("is_read", "1");
                return api(JsonNull.INSTANCE);
            }
            case "/api/notification/delete": {
                JsonArray from = data.getAsJsonArray("inner".equals(q.get("type")) ? "system" : "notifications");
                JsonObject n = find(from, "id", q.get("id"));
                if (n == null) return fail("no such notification");
                from.remove(n);
                return api(JsonNull.INSTANCE);
            }
            case "/api/notification/system": {
                List<JsonElement> all = new ArrayList<>();
                data.getAsJsonArray("system").forEach(all::add);
                return api(page(all, num(q, "page")));
            }
        }
        return null;
    }

    /** The ZY library's calls (ZYGameServer): a login gives a token; an unknown token answers code 2, log in again. */
    private JsonObject promo(String call, Map<String, String> q, String token) {
        JsonObject promo = data.getAsJsonObject("promo");
        JsonObject o = zy(0, "");
        if ("login".equals(call)) {
            tokens.add("t" + (tokens.size() + 1));
            o.addProperty("token", tokens.get(tokens.size() - 1));
            return o;
        }
        if (call.startsWith("gameParam/")) return null;
        if (!tokens.contains(token)) return zy(2, "token expired");
        JsonArray waiting = rewards.computeIfAbsent(q.get("zyno"), k -> new JsonArray());
        switch (call) {
            case "gameInfo":
                for (String list : new String[]{"defaultList", "pushList"}) {
                    JsonArray games = new JsonArray();
                    for (JsonElement zyno : promo.getAsJsonArray(list)) games.add(find(promo.getAsJsonArray("games"), "zyno", zyno.getAsString()));
                    JsonObject l = new JsonObject();
                    l.add("dataList", games);
                    o.add(list, l);
                }
                return o;
            case "gamePush/jump": {
                // A click on a promoted game; its reward waits for the app (the install it stands for can't be seen here).
                JsonObject game = find(promo.getAsJsonArray("games"), "zyno", q.get("pushZyno"));
                if (game == null) return zy(1, "no such game");
                if (game.get("reward").getAsInt() > 0) {
                    JsonObject r = new JsonObject();
                    r.addProperty("rid", ++rids);
                    for (String key : new String[]{"zyno", "reward", "rewardId", "rewardName", "rewardIcon"}) r.addProperty(key, game.get(key).getAsString());
                    waiting.add(r);
                }
                return o;
            }
            case "gamePush/reward": {
                // Without rid (GET): the rewards waiting; with rid (POST, comma-joined): those claimed, which stop waiting.
                if (!q.containsKey("rid")) {
                    o.add("dataList", waiting);
                    return o;
                }
                JsonArray claimed = new JsonArray();
                for (String rid : q.get("rid").split(",")) {
                    JsonObject r = find(waiting, "rid", rid);
                    if (r != null && waiting.remove(r)) claimed.add(r);
                }
                o.add("dataList", claimed);
                return o;
            }
            case "gamePush/statistics":
                statistics.addAll(JsonParser.parseString(q.get("dataList")).getAsJsonArray());
                return o;
        }
        return null;
    }

    private static JsonObject zy(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static void form(String raw, Map<String, String> q) throws IOException {
        if (raw != null && !raw.isEmpty()) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** prop_zn, all: artworks; prop: users; prop_z, all_z: one week a page, or with a week id that week's artworks. */
    private JsonObject ranking(String type, int page, String weekId) {
        JsonObject ranking = data.getAsJsonObject("ranking");
        JsonArray weeks = ranking.getAsJsonArray("weeks");
        if ("prop_z".equals(type) || "all_z".equals(type)) {
            JsonObject week = weekId.isEmpty() ? (page < weeks.size() ? weeks.get(page).getAsJsonObject() : null) : find(weeks, "week_id", weekId);
            if (week == null) return weekId.isEmpty() ? api(JsonNull.INSTANCE) : fail("no such week");
            boolean users = "prop_z".equals(type);
            List<JsonElement> list = expand(week.getAsJsonArray(users ? "users" : "artworks"), users);
            JsonObject d = new JsonObject();
            for (String key : new String[]{"week_en", "week_cn", "week_id"}) d.add(key, week.get(key));
            d.add("list", weekId.isEmpty() ? page(list, 0, list.size()) : page(list, page));
            return api(d);
        }
        if (!ranking.has(type) || "weeks".equals(type)) return fail("no such ranking");
        return api(page(expand(ranking.getAsJsonArray(type), "prop".equals(type)), page));
    }

    /**
     * discover: all works, newest first; follow, like: the works of the users the signed-in user
     * follows, the works they like; works: the works of user id; fans, follows: the users following
     * id, followed by id; comment: the comments of work id, its pages counted from 1.
     */
    private JsonObject gallery(String type, String id, int page, String uid) {
        List<JsonElement> found = new ArrayList<>();
        if ("comment".equals(type)) {
            for (JsonElement c : data.getAsJsonArray("comments"))
                if (c.getAsJsonObject().get("wid").getAsString().equals(id)) found.add(c);
            return api(page(found, page - 1));
        }
        if ("fans".equals(type) || "follows".equals(type)) {
            for (JsonElement u : data.getAsJsonArray("users")) {
                String other = u.getAsJsonObject().get("uid").getAsString();
                if ("fans".equals(type) ? listed("follows", other, id) : listed("follows", id, other)) found.add(u);
            }
            return api(page(found, page));
        }
        if (("follow".equals(type) || "like".equals(type)) && uid == null) return fail("not logged in");
        for (JsonElement w : data.getAsJsonArray("artworks")) {
            String author = w.getAsJsonObject().get("uid").getAsString();
            if ("discover".equals(type) || "works".equals(type) && author.equals(id) || "follow".equals(type) && listed("follows", uid, author)
                    || "like".equals(type) && listed("likes", uid, w.getAsJsonObject().get("id").getAsString())) found.add(0, w);
        }
        return api(page(found, page));
    }

    /** Whether the list of key under relation (follows: uid to the uids followed, likes: uid to the works liked) holds value. */
    private boolean listed(String relation, String key, String value) {
        JsonArray list = data.getAsJsonObject(relation).getAsJsonArray(key);
        return list != null && list.contains(new JsonPrimitive(value));
    }

    private List<JsonElement> expand(JsonArray ids, boolean users) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement id : ids)
            list.add(users ? find(data.getAsJsonArray("users"), "uid", id.getAsString()) : find(data.getAsJsonArray("artworks"), "id", id.getAsString()));
        return list;
    }

    private String upload(String base64) {
        String name = uploads.size() + 1 + ".png";
        uploads.put(name, Base64.getDecoder().decode(base64));
        return base + "/upload/" + name;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list)
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray page(List<JsonElement> list, int page) {
        return page(list, page * PAGE, PAGE);
    }

    private static JsonArray page(List<JsonElement> list, int from, int count) {
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + count); i++) a.add(list.get(i));
        return a;
    }

    private static int num(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** The painting server's answer: {code, <list>, message}. */
    private static JsonObject ashx(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add(key, value);
        o.addProperty("message", "");
        return o;
    }

    /** The community server's answer: {code, data, info}. */
    private static JsonObject api(JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", value);
        o.addProperty("info", "");
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", message);
        o.addProperty("info", message);
        return o;
    }
}
