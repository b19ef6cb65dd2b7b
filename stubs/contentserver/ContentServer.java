package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

/**
 * Stand-in for the app's content server, for local runs and tests. A small HTTP server on
 * 127.0.0.1 whose state lives in memory, seeded from one JSON file (see seed.json beside this
 * file). Every request does the real work on that state; nothing is canned. Point the app at it
 * with the "server_baseurl" preference (baseUrl()).
 *
 * Java API: start(File seedJson, int port) / start(String seedJsonText, int port) (port 0 = any
 * free port), baseUrl() ("http://127.0.0.1:PORT"), reset(String seedJsonText) (reseed in place,
 * same port), addItems(String sectionId, String itemsJsonArray) (new content on top of a section),
 * state() (the live state, below), user(uid), section(remoteid), image(uploadedUrl) (its bytes),
 * stop(), main(seedFile [port]) which prints the base URL and keeps running.
 *
 * Seed (one JSON object; "{base}" anywhere in it is replaced by baseUrl()):
 *  "users": [{"uid":"1001", "accounts":[UserService (the "flipboard" one holds screenname = username, name,
 *            description, imageURL, email)], "friends":[Friend], "following":[], "authorizedTokens":[],
 *            "saved":[], "revision":N, "state":{"data":{...UserState data, e.g. mutedAuthors}}}]
 *  "magazines": [Magazine + "owner":uid, "contributors":[uid]]
 *  "sections": [{"remoteid","title","service","feedType","imageURL","items":[FeedItem (id, type, title,
 *            sourceURL, image, flipboardSocialId, commentary counts ...)]}]
 *  "comments": {"<social id>":[Comment]}
 *  "sectionLists": {"<service>":{"<pageKey>":{"items":[SectionListItem],"pageKey":next}}}
 *  "topics": [{"remoteid","title","feedType"}]
 *  "files": {"services.json":ConfigServices, "config.json":app config}
 * Recorded by the requests into the same state: "commentary" {socialId: counts} (taken from the items
 * at load), "likes" {socialId:[uid]}, "read" {uid:[socialId]}, "shares", "flags", "posts", "usage",
 * "shortLinks", "images", and per user "following", "authorizedTokens", "saved", "state".
 * An item's social id is its flipboardSocialId, else its id; an oid parameter may name an item by
 * either, and the social state is kept under the item's social id.
 *
 * Every route takes the acting user from the {uid} path segment and ignores the extra query
 * parameters the app adds (userid, udid, tuuid, ver, device, lang, locale, screensize, locale_cg,
 * flipster). Parameters may come in the query or, for POST, in an x-www-form-urlencoded body.
 * Repeated parameters (List / varargs) are read as lists. Envelope = FlapObjectResult:
 * {"success":true,"result":...} or {"success":false,"errormessage":"...","errorcode":N}.
 * A route that needs a user answers errorcode 1 ("unknown user") when {uid} is not a seeded user.
 *
 * FlapNetwork routes
 *  GET  /v1/curator/contributorMagazines/{uid}?contributorid=U   -> MagazineListResult
 *       {"success":true,"result":[Magazine...]}  magazines whose contributors hold U
 *  GET  /v1/curator/magazines/{uid}?ownerid=U                   -> {"success":true,"result":[Magazine...]} owned by U
 *  GET  /v1/social/recommendedTopics/{uid}?picker=B&limit=N     -> ServerTopicPickerResponse
 *       {"success":true,"result":[{"remoteid","title","feedType":"topic"}...]} (first N seeded topics)
 *  POST /v1/social/shortenSection/{uid}?sectionid&title&imageUrl[&createAction]
 *       -> ShortenSectionResponse {"success":true,"result":"<base>/s/<id>","permalink":"<base>/section/<urlenc sectionid>"}
 *       (unknown section -> success false, errormessage)
 *  POST /v1/social/shortenURL/{uid}?url=X -> ShortenURLResponse {"success":true,"result":"<base>/s/<id>","url":X}
 *  GET  /s/<id>  -> 302 to the shortened URL / section permalink
 *  POST /v1/social/imageURL/{uid}?width&height[&reserved]  body = image bytes
 *       -> {"success":true,"result":"<base>/v1/images/<n>.jpg"}; GET /v1/images/<n>.jpg serves the bytes
 *  GET  /v1/images/seed-N-{s,m,l}.jpg -> the seed's item image: stubs/contentserver/images/seed-N.jpg
 *       (from the project folder), one solid-colour placeholder for all three sizes
 *  GET  /v1/flipboard/userInfo/{uid}?states=user&revisions=N -> UserInfo
 *       {"success":true,"result":{"uid","myServices":[UserService...],"magazines":[Magazine...],
 *        "userState":{"revision":R,"state":{"data":{...}}}}}  (userState omitted when R <= N)
 *  GET  /v1/flipboard/publicUserInfo/{uid}?userids=A&userids=B -> SectionListItem of A
 *       {"type":"feed","remoteid":"flipboard/user%2FA","service":"flipboard","title":name,"description",
 *        "imageURL","items":[same shape for every id]}  (no known id -> success false)
 *  GET  /v1/social/getFriends/{uid}?service=S -> FriendsResponse {"success":true,"result":[Friend{id(long),username,image}...]}
 *  GET  /v1/social/follow/{uid}?serviceUserid=A[&serviceUserid=B]&service=S[&username=N]
 *       -> {"success":true}; records {service,serviceUserid,username} in the user's "following"
 *  GET  /v1/social/unfollow/{uid}?serviceUserid=A..&service=S[&username] -> {"success":true}; removes them
 *  POST /v1/social/compose/{uid}?service=S&url=U&sectionid=X&target=T..&link=L..  form: message
 *       -> {"success":true,"result":"<new item id>"}; builds a post item (text=message, sourceURL=U);
 *       each target equal to a magazine's magazineTarget adds the item on top of that magazine's section
 *       (this is the flip into a magazine); the others are recorded in "posts".
 *  GET  /v1/social/sectionSearch/{uid}?categories=mention&q=Q
 *       -> {"success":true,"result":[{"class":"user","remoteid":"flipboard/user%2F<uid>","service","userid",
 *       "username","title":name,"imageURL"}...]}
 *       users whose username or name starts with Q (case-insensitive)
 *  GET  /v1/flipboard/authorizeToken/{uid}?ownerid=O&token=T -> {"success":true}; adds T to the user's
 *       authorizedTokens (missing token -> success false)
 *  POST /v1/social/reply/{uid}?oid=O&link=L..  form: text
 *       -> {"success":true,"result":Comment}; Comment = {"id","type":"comment","text","userid",
 *       "authorUsername","authorDisplayName","authorImage","dateCreated"(seconds)}; commentCount+1
 *       a user whose record has "relogin":true (its session ended) gets success false with
 *       "result":{"action":"relogin"} instead
 *  POST /v1/social/replyRemove/{uid}?oid=O&target=CommentId -> {"success":true,"result":removed Comment};
 *       only its author may remove it (else success false); commentCount-1
 *  GET  /v1/flipboard/checkUsername/{uid}?username=N -> CheckUsernameResponse {"success":true,"available":B}
 *       available = no other user's flipboard screenname equals N (case-insensitive)
 *  GET  /v1/content/flipus/{uid}?url=Q -> FlipusResponse {"success":true,"result":[SearchResultItem...]}
 *       sections whose remoteid equals Q or title contains Q: {"class":"section" ("newsstand" for a topic),"remoteid","title","service","imageURL"};
 *       items whose sourceURL equals Q or title contains Q: {"class":"item","title","sourceURL","item":FeedItem}
 *  POST /v1/flipboard/updateEmail/{uid}?email=E -> {"success":true,"result":E}; stored on the flipboard account
 *  POST /v1/flipboard/authenticateWithLayer/{uid}  form: nonce
 *       -> LayerTokenResponse {"success":true,"result":"<identity token: base64 of {sub:uid,nonce}>"}
 *
 * Routes of the app's other requests (Flap requests, sections, social, usage, watched files)
 *  POST /v1/flipboard/updateAccount/{uid}  form: name, screenname, description, imageUrl
 *       -> {"success":true,"result":UserService(flipboard)}; stores them on the flipboard account;
 *       screenname held by another user -> success false, errorcode 2, errormessage
 *  GET  /v1/flipboard/updateFeed/{uid}?sections=SID[&limit=N]
 *       -> {"success":true,"result":{"remoteid","title","service","imageURL","feedType","items":[FeedItem...],"EOF":true}}
 *       items carry the acting user's "liked" and "isRead" flags and the current "commentary" counts;
 *       unknown section -> success false
 *  POST /v1/social/like/{uid}?oid=O   -> {"success":true,"result":CommentaryItem}; records the like, likeCount+1
 *  POST /v1/social/unlike/{uid}?oid=O -> same; removes it, likeCount-1
 *  GET  /v1/social/activity/{uid}?oid=O[&oid=P] -> CommentaryResult {"success":true,"items":[CommentaryItem...]}
 *       (the same list also as "result")
 *       CommentaryItem = {"id":O,"commentCount","likeCount","shareCount","profileMetrics":[Metric],
 *       "liked":B (acting user),"commentary":[Comment...]}
 *  POST /v1/social/share/{uid}  form: oid, service, url, sectionid[, text]
 *       -> {"success":true,"result":CommentaryItem}; records the share, shareCount+1
 *  POST /v1/curator/setSectionCover/{uid}  form: sectionid, oid -> {"success":true}; the section's "coverItemId"
 *       becomes oid (unknown section -> success false); updateFeed then serves first a
 *       {"type":"sectionCover","id":"cover-<sectionid>","mainItem":that item}
 *  POST /v1/social/flagItem/{uid}  form: oid, url, sectionid, type (reason: inappropriate, reportUser...)
 *       -> {"success":true}; stores the flag
 *  POST /v1/flipboard/read/{uid}  form: sectionid, oid.. (repeated), read=true|false
 *       -> {"success":true}; marks those items read/unread for the user
 *  POST /v1/social/saveForLater/{uid}  form: service, oid, url, title
 *       -> {"success":true}; appends {service,oid,url,title} to the user's "saved"
 *  POST /v1/curator/createMagazine/{uid}  form: title, magazineVisibility, imageURL[, magazineCategory]
 *       -> {"success":true,"result":{"magazine":Magazine}}; Magazine = {"remoteid":"flipboard/magazine%2F<n>",
 *       "title","service":"flipboard","magazineTarget":"flipboard/magazine/<n>","magazineVisibility",
 *       "magazineCategory","magazineIsDefault":false,"link":imageURL,"owner":uid}; also an empty section
 *  GET  /v1/flipboard/sectionList/{uid}?service=S[&pageKey=K]
 *       -> {"success":true,"result":{"items":[SectionListItem...],"pageKey":next or null}} from seed
 *       sectionLists[S][K]; no pageKey = the first page, K = "getMyLists?service=S"
 *  POST /v1/usage  body: deflated "data=<urlencoded JSON array of UsageEvent>" (Content-Encoding: deflate)
 *       -> {"success":true}; events appended to state "usage"
 *  GET  /v1/static/<name> (e.g. services.json = ConfigServices, config.json = app config)
 *       -> the seed's files[name] JSON; 404 when absent
 *  POST /v1/flipboard/putState/{uid}  form: state (UserState JSON) -> {"success":true,"result":newRevision}
 */
public class ContentServer {
    private final HttpServer server;
    private final Map<String, byte[]> images = new HashMap<>();
    private JsonObject state;
    private int nextId;

    private ContentServer(String seedJsonText, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        load(seedJsonText);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static ContentServer start(File seedJson, int port) throws IOException {
        return start(new String(Files.readAllBytes(seedJson.toPath()), StandardCharsets.UTF_8), port);
    }

    public static ContentServer start(String seedJsonText, int port) throws IOException {
        return new ContentServer(seedJsonText, port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Replaces the whole state with a fresh seed; the port stays. */
    public synchronized void reset(String seedJsonText) {
        load(seedJsonText);
    }

    /** Puts new items (a JSON array of FeedItem) on top of a section, made if missing, as new content would arrive. */
    public synchronized void addItems(String sectionId, String itemsJsonArray) {
        if (section(sectionId) == null) {
            JsonObject s = new JsonObject();
            s.addProperty("remoteid", sectionId);
            arr(state, "sections").add(s);
        }
        JsonArray items = arr(section(sectionId), "items");
        JsonArray added = new JsonParser().parse(itemsJsonArray).getAsJsonArray();
        JsonArray all = new JsonArray();
        for (JsonElement item : added) {
            takeCommentary(item.getAsJsonObject());
            all.add(item);
        }
        all.addAll(items);
        section(sectionId).add("items", all);
    }

    /** The live state: the seed plus everything the requests recorded. Read it under this server's lock. */
    public synchronized JsonObject state() {
        return state;
    }

    public synchronized JsonObject user(String uid) {
        for (JsonElement u : arr(state, "users")) {
            if (uid.equals(str(u.getAsJsonObject(), "uid"))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized JsonObject section(String remoteid) {
        for (JsonElement s : arr(state, "sections")) {
            if (remoteid.equals(str(s.getAsJsonObject(), "remoteid"))) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** The bytes of an uploaded image, by the URL the upload returned. */
    public synchronized byte[] image(String url) {
        return images.get(url.substring(url.lastIndexOf('/') + 1));
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.baseUrl());
    }

    private void load(String seedJsonText) {
        state = new JsonParser().parse(seedJsonText.replace("{base}", baseUrl())).getAsJsonObject();
        images.clear();
        nextId = 1000;
        for (String key : new String[] {"comments", "commentary", "likes", "read", "shortLinks", "sectionLists", "files"}) {
            obj(state, key);
        }
        for (JsonElement s : arr(state, "sections")) {
            for (JsonElement item : arr(s.getAsJsonObject(), "items")) {
                takeCommentary(item.getAsJsonObject());
            }
        }
    }

    /** The counts live in state.commentary by social id; the item's own copy is replaced when it is served. */
    private void takeCommentary(JsonObject item) {
        JsonObject counts = commentary(socialId(item));
        if (item.has("commentary")) {
            for (Map.Entry<String, JsonElement> e : item.getAsJsonObject("commentary").entrySet()) {
                counts.add(e.getKey(), e.getValue());
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, List<String>> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.equals("/v1/usage")) {
                if ("deflate".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                    body = inflate(body);
                }
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            int slash = path.lastIndexOf('/');
            String route = path.substring(0, slash);
            String last = URLDecoder.decode(path.substring(slash + 1), "UTF-8");
            synchronized (this) {
                if (route.equals("/s") && state.getAsJsonObject("shortLinks").has(last)) {
                    ex.getResponseHeaders().add("Location", str(state.getAsJsonObject("shortLinks"), last));
                    send(ex, 302, "text/plain", new byte[0]);
                    return;
                }
                if (route.equals("/v1/images") && images.containsKey(last)) {
                    send(ex, 200, "image/jpeg", images.get(last));
                    return;
                }
                File seedImage = new File("stubs/contentserver/images", last.replaceFirst("-[sml]\\.jpg$", ".jpg"));
                if (route.equals("/v1/images") && last.matches("seed-\\d+-[sml]\\.jpg") && seedImage.isFile()) {
                    send(ex, 200, "image/jpeg", Files.readAllBytes(seedImage.toPath()));
                    return;
                }
                JsonElement res = path.equals("/v1/usage") ? usage(p) : route(route, last, p, body);
                if (res == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement route(String route, String uid, Map<String, List<String>> p, byte[] body) {
        JsonObject u = user(uid);
        switch (route) {
            case "/v1/static":
                return state.getAsJsonObject("files").get(uid);
            case "/v1/curator/contributorMagazines":
                return magazines("contributors", p1(p, "contributorid"));
            case "/v1/curator/magazines":
                return magazines("owner", p1(p, "ownerid"));
            case "/v1/social/recommendedTopics": {
                JsonArray topics = new JsonArray();
                int limit = p1(p, "limit") == null ? Integer.MAX_VALUE : Integer.parseInt(p1(p, "limit"));
                for (JsonElement t : arr(state, "topics")) {
                    if (topics.size() < limit) {
                        topics.add(t);
                    }
                }
                return ok(topics);
            }
            case "/v1/social/shortenSection": {
                JsonObject s = section(String.valueOf(p1(p, "sectionid")));
                if (s == null) {
                    return fail(3, "unknown section " + p1(p, "sectionid"));
                }
                String permalink = baseUrl() + "/section/" + encode(str(s, "remoteid"));
                JsonObject r = ok(new JsonPrimitive(shorten(permalink)));
                r.addProperty("permalink", permalink);
                return r;
            }
            case "/v1/social/shortenURL": {
                String url = p1(p, "url");
                if (url == null) {
                    return fail(3, "missing url");
                }
                JsonObject r = ok(new JsonPrimitive(shorten(url)));
                r.addProperty("url", url);
                return r;
            }
            case "/v1/social/imageURL": {
                if (u == null) {
                    return unknownUser();
                }
                String name = (nextId++) + ".jpg";
                images.put(name, body);
                JsonObject info = new JsonObject();
                info.addProperty("uid", uid);
                info.addProperty("width", p1(p, "width"));
                info.addProperty("height", p1(p, "height"));
                info.addProperty("size", body.length);
                obj(state, "images").add(name, info);
                return ok(new JsonPrimitive(baseUrl() + "/v1/images/" + name));
            }
            case "/v1/flipboard/userInfo": {
                if (u == null) {
                    return unknownUser();
                }
                JsonObject r = new JsonObject();
                r.addProperty("uid", uid);
                r.add("myServices", arr(u, "accounts"));
                r.add("magazines", magazines("owner", uid).get("result"));
                int revision = u.has("revision") ? u.get("revision").getAsInt() : 0;
                String since = p1(p, "revisions");
                if (since == null || revision > Integer.parseInt(since)) {
                    JsonObject userState = new JsonObject();
                    userState.addProperty("revision", revision);
                    userState.add("state", obj(u, "state"));
                    r.add("userState", userState);
                }
                return ok(r);
            }
            case "/v1/flipboard/putState": {
                if (u == null) {
                    return unknownUser();
                }
                JsonObject userState = new JsonParser().parse(String.valueOf(p1(p, "state"))).getAsJsonObject();
                u.add("state", userState.has("state") ? userState.get("state") : userState);
                int revision = (u.has("revision") ? u.get("revision").getAsInt() : 0) + 1;
                u.addProperty("revision", revision);
                return ok(new JsonPrimitive(revision));
            }
            case "/v1/flipboard/publicUserInfo": {
                JsonArray items = new JsonArray();
                for (String id : ps(p, "userids")) {
                    JsonObject other = user(id);
                    if (other != null) {
                        items.add(userListItem(other));
                    }
                }
                if (items.size() == 0) {
                    return fail(1, "unknown user");
                }
                JsonObject r = new JsonParser().parse(items.get(0).toString()).getAsJsonObject();
                r.add("items", items);
                return r;
            }
            case "/v1/social/getFriends":
                if (u == null) {
                    return unknownUser();
                }
                return ok(arr(u, "friends"));
            case "/v1/social/follow":
            case "/v1/social/unfollow": {
                if (u == null) {
                    return unknownUser();
                }
                JsonArray following = arr(u, "following");
                for (String id : ps(p, "serviceUserid")) {
                    for (int i = following.size() - 1; i >= 0; i--) {
                        JsonObject f = following.get(i).getAsJsonObject();
                        if (id.equals(str(f, "serviceUserid")) && String.valueOf(p1(p, "service")).equals(str(f, "service"))) {
                            following.remove(i);
                        }
                    }
                    if (route.endsWith("/follow")) {
                        JsonObject f = new JsonObject();
                        f.addProperty("service", p1(p, "service"));
                        f.addProperty("serviceUserid", id);
                        f.addProperty("username", p1(p, "username"));
                        following.add(f);
                    }
                }
                return ok(null);
            }
            case "/v1/social/compose": {
                if (u == null) {
                    return unknownUser();
                }
                JsonObject me = account(u, "flipboard");
                JsonObject item = new JsonObject();
                String id = "post-" + (nextId++);
                item.addProperty("id", id);
                item.addProperty("type", "post");
                item.addProperty("service", p1(p, "service") == null ? "flipboard" : p1(p, "service"));
                item.addProperty("text", p1(p, "message"));
                item.addProperty("sourceURL", p1(p, "url"));
                item.addProperty("sectionID", p1(p, "sectionid"));
                item.addProperty("userid", uid);
                item.addProperty("authorUsername", str(me, "screenname"));
                item.addProperty("authorDisplayName", str(me, "name"));
                item.addProperty("flipboardSocialId", id);
                JsonObject original = findItem(p1(p, "url"));
                if (original != null) {
                    item.addProperty("title", str(original, "title"));
                    item.add("image", original.get("image"));
                }
                for (String target : ps(p, "target")) {
                    JsonObject magazine = null;
                    for (JsonElement m : arr(state, "magazines")) {
                        if (target.equals(str(m.getAsJsonObject(), "magazineTarget"))) {
                            magazine = m.getAsJsonObject();
                        }
                    }
                    if (magazine != null) {
                        JsonObject s = section(str(magazine, "remoteid"));
                        if (s == null) {
                            s = magazineSection(magazine);
                        }
                        JsonArray items = new JsonArray();
                        items.add(item);
                        items.addAll(arr(s, "items"));
                        s.add("items", items);
                    } else {
                        JsonObject post = new JsonObject();
                        post.addProperty("target", target);
                        post.add("item", item);
                        arr(state, "posts").add(post);
                    }
                }
                return ok(new JsonPrimitive(id));
            }
            case "/v1/social/sectionSearch": {
                String q = String.valueOf(p1(p, "q")).toLowerCase(Locale.ROOT);
                JsonArray result = new JsonArray();
                for (JsonElement e : arr(state, "users")) {
                    JsonObject fl = account(e.getAsJsonObject(), "flipboard");
                    if (String.valueOf(str(fl, "screenname")).toLowerCase(Locale.ROOT).startsWith(q)
                            || String.valueOf(str(fl, "name")).toLowerCase(Locale.ROOT).startsWith(q)) {
                        JsonObject r = new JsonObject();
                        r.addProperty("class", "user");
                        r.addProperty("remoteid", "flipboard/user%2F" + str(e.getAsJsonObject(), "uid"));
                        r.addProperty("service", "flipboard");
                        r.addProperty("userid", str(e.getAsJsonObject(), "uid"));
                        r.addProperty("username", str(fl, "screenname"));
                        r.addProperty("title", str(fl, "name"));
                        r.addProperty("imageURL", str(fl, PROFILE_IMAGE));
                        result.add(r);
                    }
                }
                return ok(result);
            }
            case "/v1/flipboard/authorizeToken": {
                if (u == null) {
                    return unknownUser();
                }
                if (p1(p, "token") == null || p1(p, "token").isEmpty()) {
                    return fail(4, "missing token");
                }
                JsonObject t = new JsonObject();
                t.addProperty("token", p1(p, "token"));
                t.addProperty("ownerid", p1(p, "ownerid"));
                arr(u, "authorizedTokens").add(t);
                return ok(null);
            }
            case "/v1/social/reply": {
                if (u == null) {
                    return unknownUser();
                }
                if (u.has("relogin") && u.get("relogin").getAsBoolean()) {
                    JsonObject relogin = fail(6, "sign in again");
                    JsonObject action = new JsonObject();
                    action.addProperty("action", "relogin");
                    relogin.add("result", action);
                    return relogin;
                }
                String oid = canon(p1(p, "oid"));
                JsonObject me = account(u, "flipboard");
                JsonObject c = new JsonObject();
                c.addProperty("id", "comment-" + (nextId++));
                c.addProperty("type", "comment");
                c.addProperty("text", p1(p, "text"));
                c.addProperty("userid", uid);
                c.addProperty("authorUsername", str(me, "screenname"));
                c.addProperty("authorDisplayName", str(me, "name"));
                c.addProperty("authorImage", str(me, PROFILE_IMAGE));
                c.addProperty("dateCreated", System.currentTimeMillis() / 1000);
                c.add("links", links(ps(p, "link")));
                arr(state.getAsJsonObject("comments"), oid).add(c);
                bump(commentary(oid), "commentCount", 1);
                return ok(c);
            }
            case "/v1/social/replyRemove": {
                if (u == null) {
                    return unknownUser();
                }
                String oid = canon(p1(p, "oid"));
                JsonArray comments = arr(state.getAsJsonObject("comments"), oid);
                for (int i = 0; i < comments.size(); i++) {
                    JsonObject c = comments.get(i).getAsJsonObject();
                    if (String.valueOf(p1(p, "target")).equals(str(c, "id"))) {
                        if (!uid.equals(str(c, "userid"))) {
                            return fail(5, "not your comment");
                        }
                        comments.remove(i);
                        bump(commentary(oid), "commentCount", -1);
                        return ok(c);
                    }
                }
                return fail(5, "no such comment");
            }
            case "/v1/flipboard/checkUsername": {
                JsonObject r = ok(null);
                r.addProperty("available", !screennameTaken(String.valueOf(p1(p, "username")), uid));
                return r;
            }
            case "/v1/content/flipus": {
                String q = String.valueOf(p1(p, "url"));
                String lower = q.toLowerCase(Locale.ROOT);
                JsonArray result = new JsonArray();
                for (JsonElement e : arr(state, "sections")) {
                    JsonObject s = e.getAsJsonObject();
                    if (q.equals(str(s, "remoteid")) || String.valueOf(str(s, "title")).toLowerCase(Locale.ROOT).contains(lower)) {
                        JsonObject r = new JsonObject();
                        r.addProperty("class", "topic".equals(str(s, "feedType")) ? "newsstand" : "section");
                        for (String key : new String[] {"remoteid", "title", "service", "imageURL"}) {
                            r.add(key, s.get(key));
                        }
                        result.add(r);
                    }
                    for (JsonElement i : arr(s, "items")) {
                        JsonObject item = i.getAsJsonObject();
                        if (q.equals(str(item, "sourceURL")) || String.valueOf(str(item, "title")).toLowerCase(Locale.ROOT).contains(lower)) {
                            JsonObject r = new JsonObject();
                            r.addProperty("class", "item");
                            r.add("title", item.get("title"));
                            r.add("sourceURL", item.get("sourceURL"));
                            r.add("item", served(item, uid));
                            result.add(r);
                        }
                    }
                }
                return ok(result);
            }
            case "/v1/flipboard/updateEmail":
                if (u == null) {
                    return unknownUser();
                }
                account(u, "flipboard").addProperty("email", p1(p, "email"));
                return ok(new JsonPrimitive(String.valueOf(p1(p, "email"))));
            case "/v1/flipboard/authenticateWithLayer": {
                if (u == null) {
                    return unknownUser();
                }
                JsonObject claims = new JsonObject();
                claims.addProperty("sub", uid);
                claims.addProperty("nonce", p1(p, "nonce"));
                return ok(new JsonPrimitive(Base64.getEncoder().encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8))));
            }
            case "/v1/flipboard/updateAccount": {
                if (u == null) {
                    return unknownUser();
                }
                String screenname = p1(p, "screenname");
                if (screenname != null && screennameTaken(screenname, uid)) {
                    return fail(2, "The username " + screenname + " is taken");
                }
                JsonObject me = account(u, "flipboard");
                set(me, "name", p1(p, "name"));
                set(me, "screenname", screenname);
                set(me, "description", p1(p, "description"));
                set(me, PROFILE_IMAGE, p1(p, "imageUrl"));
                return ok(me);
            }
            case "/v1/flipboard/updateFeed": {
                String sid = String.valueOf(p1(p, "sections"));
                JsonObject s = section(sid);
                if (s == null) {
                    return fail(3, "unknown section " + sid);
                }
                JsonObject r = new JsonObject();
                for (Map.Entry<String, JsonElement> e : s.entrySet()) {
                    if (!e.getKey().equals("items")) {
                        r.add(e.getKey(), e.getValue());
                    }
                }
                int limit = p1(p, "limit") == null ? Integer.MAX_VALUE : Integer.parseInt(p1(p, "limit"));
                JsonArray items = new JsonArray();
                String coverItemId = str(s, "coverItemId");
                for (JsonElement i : arr(s, "items")) {
                    if (coverItemId != null && coverItemId.equals(str(i.getAsJsonObject(), "id"))) {
                        // The item set as the cover comes first as well, inside a sectionCover item.
                        JsonObject cover = new JsonObject();
                        cover.addProperty("type", "sectionCover");
                        cover.addProperty("id", "cover-" + sid);
                        cover.add("mainItem", served(i.getAsJsonObject(), uid));
                        items.add(cover);
                    }
                }
                for (JsonElement i : arr(s, "items")) {
                    if (items.size() < limit) {
                        items.add(served(i.getAsJsonObject(), uid));
                    }
                }
                r.add("items", items);
                r.addProperty("EOF", true);
                return ok(r);
            }
            case "/v1/social/like":
            case "/v1/social/unlike": {
                if (u == null) {
                    return unknownUser();
                }
                String oid = canon(p1(p, "oid"));
                JsonArray likes = arr(state.getAsJsonObject("likes"), oid);
                boolean liked = likes.contains(new JsonPrimitive(uid));
                boolean like = route.endsWith("/like");
                if (like != liked) {
                    if (like) {
                        likes.add(new JsonPrimitive(uid));
                    } else {
                        likes.remove(new JsonPrimitive(uid));
                    }
                    bump(commentary(oid), "likeCount", like ? 1 : -1);
                }
                return ok(activity(oid, uid));
            }
            case "/v1/social/activity": {
                JsonArray items = new JsonArray();
                for (String oid : ps(p, "oid")) {
                    items.add(activity(canon(oid), uid));
                }
                JsonObject r = ok(items);
                r.add("items", items);
                return r;
            }
            case "/v1/curator/setSectionCover": {
                if (u == null) {
                    return unknownUser();
                }
                JsonObject s = section(String.valueOf(p1(p, "sectionid")));
                if (s == null) {
                    return fail(3, "unknown section");
                }
                s.addProperty("coverItemId", p1(p, "oid"));
                return ok(null);
            }
            case "/v1/social/share":
            case "/v1/social/flagItem":
            case "/v1/social/saveForLater": {
                if (u == null) {
                    return unknownUser();
                }
                JsonObject record = new JsonObject();
                record.addProperty("uid", uid);
                for (Map.Entry<String, List<String>> e : p.entrySet()) {
                    if (!EXTRAS.contains(e.getKey())) {
                        record.addProperty(e.getKey(), e.getValue().get(0));
                    }
                }
                if (route.endsWith("/saveForLater")) {
                    arr(u, "saved").add(record);
                    return ok(null);
                }
                if (route.endsWith("/flagItem")) {
                    arr(state, "flags").add(record);
                    return ok(null);
                }
                arr(state, "shares").add(record);
                String oid = canon(p1(p, "oid"));
                bump(commentary(oid), "shareCount", 1);
                return ok(activity(oid, uid));
            }
            case "/v1/flipboard/read": {
                if (u == null) {
                    return unknownUser();
                }
                JsonArray read = arr(state.getAsJsonObject("read"), uid);
                for (String oid : ps(p, "oid")) {
                    read.remove(new JsonPrimitive(canon(oid)));
                    if (!"false".equals(p1(p, "read"))) {
                        read.add(new JsonPrimitive(canon(oid)));
                    }
                }
                return ok(null);
            }
            case "/v1/curator/createMagazine": {
                if (u == null) {
                    return unknownUser();
                }
                int n = nextId++;
                JsonObject m = new JsonObject();
                m.addProperty("remoteid", "flipboard/magazine%2F" + n);
                m.addProperty("title", p1(p, "title"));
                m.addProperty("service", "flipboard");
                m.addProperty("magazineTarget", "flipboard/magazine/" + n);
                m.addProperty("magazineVisibility", p1(p, "magazineVisibility"));
                m.addProperty("magazineCategory", p1(p, "magazineCategory"));
                m.addProperty("magazineIsDefault", false);
                m.addProperty("link", p1(p, "imageURL"));
                m.addProperty("owner", uid);
                m.add("contributors", new JsonArray());
                arr(state, "magazines").add(m);
                magazineSection(m);
                JsonObject r = new JsonObject();
                r.add("magazine", m);
                return ok(r);
            }
            case "/v1/flipboard/sectionList": {
                JsonObject lists = state.getAsJsonObject("sectionLists").getAsJsonObject(String.valueOf(p1(p, "service")));
                String pageKey = p1(p, "pageKey") != null ? p1(p, "pageKey") : "getMyLists?service=" + p1(p, "service");
                JsonElement page = lists == null ? null : lists.get(pageKey);
                if (page == null) {
                    return fail(3, "no list " + pageKey);
                }
                return ok(page);
            }
            default:
                return null;
        }
    }

    private JsonElement usage(Map<String, List<String>> p) {
        JsonElement events = new JsonParser().parse(String.valueOf(p1(p, "data")));
        if (events.isJsonArray()) {
            arr(state, "usage").addAll(events.getAsJsonArray());
        } else {
            arr(state, "usage").add(events);
        }
        return ok(null);
    }

    private JsonObject magazines(String key, String uid) {
        JsonArray result = new JsonArray();
        for (JsonElement m : arr(state, "magazines")) {
            JsonElement v = m.getAsJsonObject().get(key);
            if (v != null && (v.isJsonArray() ? v.getAsJsonArray().contains(new JsonPrimitive(String.valueOf(uid))) : v.getAsString().equals(uid))) {
                result.add(m);
            }
        }
        return ok(result);
    }

    private JsonObject magazineSection(JsonObject magazine) {
        JsonObject s = new JsonObject();
        s.add("remoteid", magazine.get("remoteid"));
        s.add("title", magazine.get("title"));
        s.addProperty("service", "flipboard");
        s.addProperty("feedType", "magazine");
        s.add("items", new JsonArray());
        arr(state, "sections").add(s);
        return s;
    }

    private JsonObject userListItem(JsonObject u) {
        JsonObject fl = account(u, "flipboard");
        JsonObject r = new JsonObject();
        r.addProperty("type", "feed");
        r.addProperty("remoteid", "flipboard/user%2F" + str(u, "uid"));
        r.addProperty("service", "flipboard");
        r.addProperty("title", str(fl, "name"));
        r.addProperty("description", str(fl, "description"));
        r.addProperty("imageURL", str(fl, PROFILE_IMAGE));
        return r;
    }

    /** A copy of the item as the acting user sees it: current counts, liked and read flags. */
    private JsonObject served(JsonObject item, String uid) {
        JsonObject copy = new JsonParser().parse(item.toString()).getAsJsonObject();
        String oid = socialId(item);
        copy.add("commentary", commentary(oid));
        copy.addProperty("liked", arr(state.getAsJsonObject("likes"), oid).contains(new JsonPrimitive(uid)));
        copy.addProperty("isRead", arr(state.getAsJsonObject("read"), uid).contains(new JsonPrimitive(oid)));
        return copy;
    }

    private JsonObject activity(String oid, String uid) {
        JsonObject r = new JsonObject();
        r.addProperty("id", oid);
        for (Map.Entry<String, JsonElement> e : commentary(oid).entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        r.addProperty("liked", arr(state.getAsJsonObject("likes"), oid).contains(new JsonPrimitive(uid)));
        r.add("commentary", arr(state.getAsJsonObject("comments"), oid));
        return r;
    }

    private JsonObject findItem(String sourceURL) {
        return findItem(item -> sourceURL != null && sourceURL.equals(str(item, "sourceURL")));
    }

    /** The first item of any section that matches. */
    private JsonObject findItem(Predicate<JsonObject> match) {
        for (JsonElement s : arr(state, "sections")) {
            for (JsonElement i : arr(s.getAsJsonObject(), "items")) {
                if (match.test(i.getAsJsonObject())) {
                    return i.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Whether a user other than uid has this screenname on the flipboard account, case aside. */
    private boolean screennameTaken(String name, String uid) {
        for (JsonElement e : arr(state, "users")) {
            String taken = str(account(e.getAsJsonObject(), "flipboard"), "screenname");
            if (!uid.equals(str(e.getAsJsonObject(), "uid")) && name.equalsIgnoreCase(taken)) {
                return true;
            }
        }
        return false;
    }

    private String shorten(String url) {
        String id = Integer.toString(1000 + nextId++, 36);
        state.getAsJsonObject("shortLinks").addProperty(id, url);
        return baseUrl() + "/s/" + id;
    }

    private JsonObject commentary(String oid) {
        JsonObject all = obj(state, "commentary");
        if (!all.has(oid)) {
            JsonObject c = new JsonObject();
            c.addProperty("commentCount", 0);
            c.addProperty("likeCount", 0);
            c.addProperty("shareCount", 0);
            all.add(oid, c);
        }
        return all.getAsJsonObject(oid);
    }

    /** The social id of the item an oid names (by id or social id); the oid itself when no item has it. */
    private String canon(String oid) {
        String id = String.valueOf(oid);
        JsonObject item = findItem(i -> id.equals(str(i, "id")) || id.equals(str(i, "flipboardSocialId")));
        return item == null ? id : socialId(item);
    }

    private static String socialId(JsonObject item) {
        return item.has("flipboardSocialId") ? str(item, "flipboardSocialId") : str(item, "id");
    }

    private static JsonObject account(JsonObject user, String service) {
        for (JsonElement a : arr(user, "accounts")) {
            if (service.equals(str(a.getAsJsonObject(), "service"))) {
                return a.getAsJsonObject();
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("service", service);
        a.addProperty("userid", str(user, "uid"));
        arr(user, "accounts").add(a);
        return a;
    }

    private static void bump(JsonObject counts, String key, int delta) {
        counts.addProperty(key, (counts.has(key) ? counts.get(key).getAsInt() : 0) + delta);
    }

    private static void set(JsonObject o, String key, String value) {
        if (value != null) {
            o.addProperty(key, value);
        }
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        if (result != null) {
            r.add("result", result);
        }
        return r;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("errorcode", code);
        r.addProperty("errormessage", message);
        return r;
    }

    private static JsonObject unknownUser() {
        return fail(1, "unknown user");
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonArray)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonObject)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The link parameters, each an FLObject's JSON. */
    private static JsonArray links(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(new JsonParser().parse(v));
        }
        return a;
    }

    private static String p1(Map<String, List<String>> p, String key) {
        List<String> v = p.get(key);
        return v == null ? null : v.get(0);
    }

    private static List<String> ps(Map<String, List<String>> p, String key) {
        return p.containsKey(key) ? p.get(key) : new ArrayList<String>();
    }

    private static void parseForm(String text, Map<String, List<String>> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            p.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] inflate(byte[] data) throws IOException {
        try {
            return readAll(new InflaterInputStream(new ByteArrayInputStream(data)));
        } catch (ZipException e) {
            return readAll(new InflaterInputStream(new ByteArrayInputStream(data), new Inflater(true)));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().add("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** The query parameters the app adds to every request; never part of a stored record. */
    private static final List<String> EXTRAS = Arrays.asList("userid", "udid", "tuuid", "ver", "device", "lang", "locale", "screensize", "locale_cg", "flipster");
    /** UserService key of the profile image URL. */
    private static final String PROFILE_IMAGE = "imageURL";
}
