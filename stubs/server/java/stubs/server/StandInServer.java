/*
 * Stand-in for the app's HTTP API server, which can't be had here: the app's Retrofit interfaces
 * (app.net.api.*) talk to one server under the path prefix /app/, with the envelope
 * {success, message, recode, data} and the headers appId, channelId and token. This class answers
 * every endpoint the app calls, on 127.0.0.1 only, from records kept in memory and seeded from
 * stubs/server/data.json; it also serves the media those records point at (a WAV tone per song,
 * generated PNGs for images, small payloads for videos and the apk).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubs.server.Data.*;

public final class StandInServer {
    static final String OK = "000000";
    /** recode for a call that needs a user but came without a valid token. */
    static final String NOT_LOGGED_IN = "401001";
    static final String BAD_PARAM = "400001";
    static final String NOT_FOUND = "404001";
    static final String REFUSED = "409001";
    /** recode of score/online-time once today's online-time score is used up. */
    static final String ONLINE_CAP = "500024";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path seed;
    private Data data;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> mediaCache = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, Integer> failing = new HashMap<>();
    private long nextId = 1000;
    private HttpServer server;
    private ExecutorService executor;
    private String root;

    private StandInServer(Path seed) {
        this.seed = seed;
        reset();
    }

    /** Back to the seed data, keeping the port and the open connections. */
    public synchronized void reset() {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        smsCodes.clear();
        failing.clear();
        nextId = 1000;
    }

    /** The next request to this API path (as "GET song/list" is "song/list") for this page (currentPage or pageNum), or for any page if null, answers 500. */
    public synchronized void failNext(String path, Integer pageNo) {
        failing.put(path, pageNo == null ? -1 : pageNo);
    }

    /** Starts on 127.0.0.1 at the port given (0 = any free one), seeded from stubs/server/data.json. */
    public static StandInServer start(int port) {
        return start(port, dataFile());
    }

    public static StandInServer start(int port, Path dataJson) {
        StandInServer s = new StandInServer(dataJson);
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        s.root = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
        return s;
    }

    /** The data file: system property standin.data, else stubs/server/data.json under the working directory. */
    static Path dataFile() {
        String p = System.getProperty("standin.data");
        return p != null ? Paths.get(p) : Paths.get("stubs", "server", "data.json");
    }

    public String baseUrl() {
        return root + "app/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last sent to this number (the stand-in's SMS gateway), or null. */
    public synchronized String sentAuthCode(String msisdn) {
        return smsCodes.get(msisdn);
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: method, path below /app/, parameters from query and form body, token header. */
    static final class Req {
        String method, path, token;
        final Map<String, String> p = new HashMap<>();

        String str(String name) {
            String v = p.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String name) {
            String v = str(name);
            if (v == null) {
                throw new ApiError(BAD_PARAM, "缺少参数: " + name);
            }
            return v;
        }

        int num(String name, int def) {
            String v = str(name);
            try {
                return v == null ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, "参数格式错误: " + name);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/media/")) {
                serveMedia(ex, path.substring("/media/".length()));
                return;
            }
            if (!path.startsWith("/app/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req();
            req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            req.path = URLDecoder.decode(path.substring("/app/".length()), StandardCharsets.UTF_8);
            req.token = ex.getRequestHeaders().getFirst("token");
            parseForm(ex.getRequestURI().getRawQuery(), req.p);
            try (InputStream in = ex.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(body, req.p);
                }
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            Object result = null;
            synchronized (this) {
                Integer page = failing.get(req.path);
                if (page != null && (page < 0 || String.valueOf(page).equals(req.p.getOrDefault("currentPage", req.p.get("pageNum"))))) {
                    failing.remove(req.path);
                    throw new IllegalStateException("failNext " + req.path);
                }
                try {
                    result = route(req);
                    envelope.put("success", true);
                    envelope.put("message", "成功");
                    envelope.put("recode", OK);
                    envelope.put("data", result);
                } catch (ApiError e) {
                    envelope.put("success", false);
                    envelope.put("message", e.getMessage());
                    envelope.put("recode", e.code);
                }
            }
            if (result == NO_ROUTE) {
                send(ex, 404, "application/json; charset=utf-8", "{\"status\":404,\"error\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static final Object NO_ROUTE = new Object();

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** /media/audio/{songId}.wav, /media/img/{name}.png, /media/video/{name}.mp4, /media/apk/{name}.apk; honours a byte Range. */
    private void serveMedia(HttpExchange ex, String name) throws IOException {
        byte[] body;
        String type;
        synchronized (this) {
            body = mediaCache.get(name);
            if (body == null) {
                if (name.startsWith("audio/") && name.endsWith(".wav")) {
                    SongRec s = song(name.substring(6, name.length() - 4));
                    // A song is served as a generated tone of 1 to 4 seconds, whatever its stored
                    // length, and not as its real audio. A song without toneHz gets a pitch
                    // between 330 and 729 Hz, taken from the hash of its id.
                    body = s == null ? null : Media.wavTone(s.toneHz > 0 ? s.toneHz : 330 + Math.floorMod(s.id.hashCode(), 400),
                            Math.min(Math.max(s.seconds, 1), 4));
                } else if (name.startsWith("img/") && name.endsWith(".png")) {
                    body = Media.png(name.substring(4, name.length() - 4));
                } else if (name.startsWith("video/") || name.startsWith("apk/")) {
                    body = Media.video(name);
                }
                if (body != null) {
                    mediaCache.put(name, body);
                }
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        type = name.endsWith(".wav") ? "audio/wav" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int start = se[0].isEmpty() ? 0 : Integer.parseInt(se[0].trim());
            int end = se.length > 1 && !se[1].isEmpty() ? Math.min(Integer.parseInt(se[1].trim()), body.length - 1) : body.length - 1;
            if (start < body.length && start <= end) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
                byte[] part = java.util.Arrays.copyOfRange(body, start, end + 1);
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(206, part.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(part);
                }
                ex.close();
                return;
            }
        }
        send(ex, 200, type, body);
        ex.close();
    }

    // ---------------------------------------------------------------- routing

    private Object route(Req r) {
        String m = r.method, path = r.path;
        switch (m + " " + path) {
            // comments
            case "GET comment/like-comment-id-list": return likedCommentIds(r);
            case "PUT comment": return likeComment(r);
            case "GET comment/comment-count": return (int) data.comments.stream().filter(c -> r.need("id").equals(c.songId) || r.need("id").equals(c.collectionId)).count();
            case "GET comment/song": return pageOf(commentsOf(song(r.need("songId")) == null ? null : r.need("songId"), null, r), r.num("currentPage", 1), r.num("size", 10));
            case "GET comment/collection": return pageOf(commentsOf(null, coll(r.need("collectionId")) == null ? null : r.need("collectionId"), r), r.num("currentPage", 1), r.num("size", 10));
            case "POST comment": return postComment(r);
            // reports
            case "POST data/play-record/duration":
            case "POST data/play-record": return report(r);
            case "POST data/user-info/location": return location(r);
            case "PUT user-operation/add-record-download-record": return download(r);
            case "POST data/songsheetshare": return shareCollection(r);
            case "POST data/songsharerecord": return shareSong(r);
            // misc
            case "GET app-background-image/all-images": return data.backgroundImages.stream().map(this::withUrls).collect(Collectors.toList());
            case "GET app-release/latest-application": return latestVersion(r);
            // music
            case "GET search/hottest-search-words": return hotWords();
            case "GET playlist/page": return pageOf(ownPlaylists(me(r)), r.num("currentPage", 1), r.num("size", 10));
            case "GET theme/list-detail": return pageOf(data.themes.stream().map(this::discoverEntry).collect(Collectors.toList()), r.num("currentPage", 1), r.num("size", 10));
            case "GET banner-list/page": return pageOf(data.banners.stream().map(this::coll).filter(Objects::nonNull).map(this::banner).collect(Collectors.toList()), r.num("currentPage", 1), r.num("size", 10));
            case "PUT user-operation/collect-song": return collectSong(r);
            case "GET theme/classify": return pageOf(theme(r.need("themeId")).classifies.stream().map(c -> classifyEntity(c, r.need("themeId"))).collect(Collectors.toList()), r.num("currentPage", 1), r.num("size", 10));
            case "GET music/search": return search(r);
            case "PUT playlist": return updatePlaylist(r);
            case "GET music/private-recommend": return privateRecommend(r);
            case "GET module/children": return moduleChildren(r.str("parentId"));
            case "PUT user-operation/collect-collection": return collectCollection(r);
            case "GET music": return pageOf(songsOf(collOrPlaylist(r.need("collectionId"), r)), r.num("pageNum", 1), r.num("limit", 10));
            case "GET theme/classify-detail-list": return classifyDetails(r);
            case "DELETE playlist/song": return removePlaylistSong(r);
            case "DELETE user-operation/batch-cancel-collect-song": return cancelSongs(r, r.need("songIds").split(","));
            case "GET playlist/song-page": return pageOf(songsOf(myPlaylist(r, r.need("playlistId"))), r.num("currentPage", 1), r.num("size", 10));
            case "POST playlist/song": return addPlaylistSong(r);
            case "DELETE user-operation/cancel-collect-song": return cancelSongs(r, new String[]{r.need("songId")});
            case "GET theme/classify/collection-list": return pageOf(forms(classify(r.need("classifyId")).collections, r), r.num("currentPage", 1), r.num("size", 10));
            case "DELETE user-operation/cancel-collect-collection": return cancelCollection(r);
            case "GET recommend-hottest": return pageOf(hottest(r), r.num("currentPage", 1), r.num("size", 10));
            case "POST playlist": return createPlaylist(r);
            case "GET module-collection/page": return pageOf(forms(module(r.need("moduleId")).collections, r), r.num("currentPage", 1), r.num("size", 10));
            case "GET theme/collection-list": return pageOf(forms(theme(r.need("themeId")).collections, r), r.num("currentPage", 1), r.num("size", 10));
            case "GET recommend-daily/latest": return daily(data.dailyRecommend, r);
            case "GET user-operation/check-collection-collected": return needUser(r).collectedCollections.contains(r.need("collectionId"));
            case "GET user-operation/check-collected": return needUser(r).favoriteSongs.contains(r.need("songId"));
            case "GET update-daily/latest": return daily(data.dailyUpdate, r);
            case "GET ranking-list": return pageOf(forms(data.rankings, r), r.num("currentPage", 1), r.num("size", 100));
            // scores
            case "GET user-info/score": return Map.of("totalScore", totalScore(needUser(r)));
            case "POST score/online-time": return onlineTime(r);
            case "POST score/invitation-code": return redeemInvitation(r);
            case "GET score/detail": return scoreDetails(r);
            case "POST score/collect": return collectTask(r);
            case "GET score/task-complete-status": return taskStatus(needUser(r));
            case "GET user-info/check-invitation-code": return needUser(r).need2InvitationCode;
            case "POST score/sign-in": return signIn(needUser(r));
            case "GET score/task-list": return data.tasks.stream().map(this::taskEntity).collect(Collectors.toList());
            case "GET score/system-config": return data.scoresConfig;
            case "GET score/user-score-expend-total": return scoreSum(needUser(r), 2);
            case "GET score/invitation-info": return invitationInfo(needUser(r));
            // users
            case "GET user-info": return userJson(needUser(r), false);
            case "GET user-operation/favorite-song-list": return pageOf(songsOf(needUser(r).favoriteSongs), r.num("currentPage", 1), r.num("size", 10));
            case "POST user-info/send-auth-code": return sendAuthCode(r);
            case "POST user-info/validate-auth-code": return validateAuthCode(r);
            case "POST user-info/wx-login": return wxLogin(r);
            case "POST user-info/update-info": return updateInfo(r);
            case "GET user-operation/collected-list": return pageOf(forms(needUser(r).collectedCollections, r), r.num("currentPage", 1), r.num("size", 10));
            default:
        }
        String[] seg = path.split("/");
        if (m.equals("GET") && seg.length == 3 && path.startsWith("music/song-url/")) {
            return songUrl(seg[2], r.str("fileType"));
        }
        if (m.equals("GET") && seg.length == 2 && seg[0].equals("collection")) {
            return form(collOrPlaylist(seg[1], r), r);
        }
        if (m.equals("DELETE") && seg.length == 2 && seg[0].equals("playlist")) {
            CollRec p = myPlaylist(r, seg[1]);
            data.collections.remove(p);
            return Map.of("id", p.id);
        }
        return NO_ROUTE;
    }

    // ---------------------------------------------------------------- lookups and JSON shapes

    String abs(String p) {
        return p == null || p.isEmpty() || p.startsWith("http://") || p.startsWith("https://") ? p : root + p;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    String newId(String prefix) {
        return prefix + (++nextId);
    }

    SongRec song(String id) {
        return data.songs.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
    }

    SongRec needSong(String id) {
        SongRec s = song(id);
        if (s == null) {
            throw new ApiError(NOT_FOUND, "歌曲不存在");
        }
        return s;
    }

    CollRec coll(String id) {
        return data.collections.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    /** An editorial collection, or a playlist of the calling user; other users' playlists are not shown. */
    CollRec collOrPlaylist(String id, Req r) {
        CollRec c = coll(id);
        if (c == null || c.ownerId != null && (me(r) == null || !c.ownerId.equals(me(r).id))) {
            throw new ApiError(NOT_FOUND, "歌单不存在");
        }
        return c;
    }

    CollRec myPlaylist(Req r, String id) {
        UserRec u = needUser(r);
        CollRec c = coll(id);
        if (c == null || !u.id.equals(c.ownerId)) {
            throw new ApiError(NOT_FOUND, "歌单不存在");
        }
        return c;
    }

    ThemeRec theme(String id) {
        return data.themes.stream().filter(t -> t.id.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "主题不存在"));
    }

    ClassifyRec classify(String id) {
        return data.themes.stream().flatMap(t -> t.classifies.stream()).filter(c -> c.id.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "分类不存在"));
    }

    ModuleRec module(String id) {
        return data.modules.stream().filter(mo -> mo.id.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "模块不存在"));
    }

    UserRec me(Req r) {
        if (r.token == null || r.token.isEmpty()) {
            return null;
        }
        return data.users.stream().filter(u -> r.token.equals(u.token)).findFirst().orElse(null);
    }

    UserRec needUser(Req r) {
        UserRec u = me(r);
        if (u == null) {
            throw new ApiError(NOT_LOGGED_IN, "请先登录");
        }
        return u;
    }

    UserRec user(String id) {
        return data.users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    /** HttpDataRecords: current page (from 1) of size items, with the total and the page count. */
    static Map<String, Object> pageOf(List<?> all, int current, int size) {
        current = Math.max(current, 1);
        size = size <= 0 ? 10 : size;
        int from = (int) Math.min((long) (current - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("records", new ArrayList<>(all.subList(from, to)));
        m.put("total", all.size());
        m.put("size", size);
        m.put("current", current);
        m.put("pages", (all.size() + size - 1) / size);
        m.put("searchCount", true);
        return m;
    }

    Map<String, Object> songJson(SongRec s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("songName", s.songName);
        m.put("autherName", s.autherName);
        m.put("duration", String.format("%02d:%02d", s.seconds / 60, s.seconds % 60));
        String img = abs(s.imagePath != null ? s.imagePath : "media/img/song-" + s.id + ".png");
        m.put("imagePath", img);
        m.put("playerImage", img);
        m.put("intro", s.intro);
        m.put("sourceName", s.songName + ".wav");
        m.put("createTime", s.createTime);
        m.put("playbackVolume", s.playbackVolume);
        m.put("state", "1");
        m.put("newSong", s.newSong);
        return m;
    }

    List<Map<String, Object>> songsOf(Collection<String> ids) {
        return ids.stream().map(this::song).filter(Objects::nonNull).map(this::songJson).collect(Collectors.toList());
    }

    List<Map<String, Object>> songsOf(CollRec c) {
        return songsOf(c.songs);
    }

    String image(CollRec c) {
        if (c.imagePath != null) {
            return abs(c.imagePath);
        }
        if (c.ownerId != null && !c.songs.isEmpty() && song(c.songs.get(0)) != null) {
            return (String) songJson(song(c.songs.get(0))).get("imagePath");
        }
        return abs("media/img/coll-" + c.id + ".png");
    }

    /** A SongForm; favorited is left out so the app asks check-collection-collected itself. */
    Map<String, Object> form(CollRec c, Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("collectionId", c.id);
        m.put("name", c.name);
        m.put("intro", c.intro);
        m.put("type", c.type);
        m.put("imagePath", image(c));
        m.put("coverImageUrl", c.coverImageUrl != null ? abs(c.coverImageUrl) : image(c));
        if (c.coverVideoUrl != null) {
            m.put("coverVideoUrl", abs(c.coverVideoUrl));
        }
        m.put("videoDuration", c.videoDuration);
        m.put("songNums", c.songs.size());
        m.put("hotScore", c.hotScore);
        m.put("collectedAmount", c.collectedAmount + (int) data.users.stream().filter(u -> u.collectedCollections.contains(c.id)).count());
        m.put("state", 1);
        m.put("createTime", c.createTime);
        m.put("tags", c.tags);
        return m;
    }

    List<Map<String, Object>> forms(Collection<String> ids, Req r) {
        return ids.stream().map(this::coll).filter(Objects::nonNull).map(c -> form(c, r)).collect(Collectors.toList());
    }

    Map<String, Object> banner(CollRec c) {
        Map<String, Object> m = form(c, null);
        m.put("bannerPath", abs(c.bannerPath != null ? c.bannerPath : "media/img/banner-" + c.id + ".png"));
        return m;
    }

    Map<String, Object> withUrls(Map<String, Object> in) {
        Map<String, Object> m = new LinkedHashMap<>(in);
        for (String k : new String[]{"imageUrl", "qrCodeImageUrl", "appPackageUrl"}) {
            if (m.get(k) instanceof String) {
                m.put(k, abs((String) m.get(k)));
            }
        }
        return m;
    }

    /** One DiscoverListEntity of the home feed, built from a theme (layoutTypeId 1..6). */
    Map<String, Object> discoverEntry(ThemeRec t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("title", t.title);
        m.put("intro", t.intro);
        m.put("layoutTypeId", t.layoutTypeId);
        m.put("moduleId", t.moduleId);
        String cover = abs(t.coverImageUrl != null ? t.coverImageUrl : "media/img/theme-" + t.id + ".png");
        m.put("coverImageUrl", cover);
        m.put("imagePath", cover);
        if (t.coverVideoUrl != null) {
            m.put("coverVideoUrl", abs(t.coverVideoUrl));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : t.collections) {
            CollRec c = coll(id);
            if (c == null) {
                continue;
            }
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", c.id);
            e.put("name", c.name);
            e.put("intro", c.intro);
            e.put("imagePath", image(c));
            e.put("coverImageUrl", c.coverImageUrl != null ? abs(c.coverImageUrl) : image(c));
            if (c.coverVideoUrl != null) {
                e.put("coverVideoUrl", abs(c.coverVideoUrl));
            }
            e.put("videoDuration", c.videoDuration);
            list.add(e);
        }
        m.put("collectionList", list);
        if (t.collectionId != null && coll(t.collectionId) != null) {
            m.put("collectionId", t.collectionId);
            m.put("songList", coll(t.collectionId).songs.stream().map(this::song).filter(Objects::nonNull).map(s -> {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", s.id);
                e.put("songName", s.songName);
                e.put("autherName", s.autherName);
                e.put("imagePath", songJson(s).get("imagePath"));
                e.put("intro", s.intro);
                e.put("newSong", s.newSong);
                return e;
            }).collect(Collectors.toList()));
        }
        return m;
    }

    Map<String, Object> classifyEntity(ClassifyRec c, String themeId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("name", c.name);
        m.put("themeId", themeId);
        m.put("createTime", c.createTime);
        return m;
    }

    /** DateLineFormEntity pages: the theme's classifies as dated groups, each with up to collectionSize collections. */
    Object classifyDetails(Req r) {
        ThemeRec t = theme(r.need("themeId"));
        int per = r.num("collectionSize", 1000);
        List<Map<String, Object>> groups = new ArrayList<>();
        for (ClassifyRec c : t.classifies) {
            Map<String, Object> g = classifyEntity(c, t.id);
            g.put("collectionList", c.collections.stream().map(this::coll).filter(Objects::nonNull).limit(per).map(cr -> {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", cr.id);
                e.put("name", cr.name);
                e.put("intro", cr.intro);
                e.put("imagePath", image(cr));
                return e;
            }).collect(Collectors.toList()));
            groups.add(g);
        }
        return pageOf(groups, r.num("currentPage", 1), r.num("size", 10));
    }

    /** An editorial list: neither a user's playlist nor one of the daily lists. */
    boolean editorial(CollRec c) {
        return c.ownerId == null && !c.id.equals(data.dailyRecommend) && !c.id.equals(data.dailyUpdate);
    }

    List<Map<String, Object>> hottest(Req r) {
        return data.collections.stream().filter(this::editorial)
                .sorted(Comparator.comparingInt((CollRec c) -> c.hotScore).reversed())
                .map(c -> form(c, r)).collect(Collectors.toList());
    }

    /** recommend-daily / update-daily: the day's list as {playlist, songs}. */
    Object daily(String id, Req r) {
        CollRec c = coll(id);
        if (c == null) {
            throw new ApiError(NOT_FOUND, "今日暂无歌单");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> f = form(c, r);
        f.put("createTime", today() + " 00:00:00");
        m.put("playlist", f);
        List<Map<String, Object>> songs = songsOf(c);
        m.put("songs", songs);
        m.put("total", songs.size());
        return m;
    }

    /** Songs a logged-in user hasn't collected come first; a guest gets the list as stored. */
    Object privateRecommend(Req r) {
        UserRec u = me(r);
        List<String> ids = new ArrayList<>(data.privateRecommend);
        if (u != null) {
            ids.sort(Comparator.comparing(u.favoriteSongs::contains));
        }
        return songsOf(ids);
    }

    Object moduleChildren(String parentId) {
        boolean known = data.modules.stream().anyMatch(mo -> mo.id.equals(parentId));
        return data.modules.stream().filter(mo -> known ? parentId.equals(mo.parentId) : mo.parentId == null).map(mo -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", mo.id);
            m.put("createTime", mo.createTime);
            m.put("updateTime", mo.updateTime);
            m.put("name", mo.name);
            m.put("parentId", mo.parentId);
            m.put("type", mo.type);
            return m;
        }).collect(Collectors.toList());
    }

    Object hotWords() {
        return data.hotSearchWords.stream().sorted(Comparator.comparingInt((HotWord h) -> h.rank).reversed()).limit(10).map(h -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("searchWords", h.searchWords);
            m.put("rank", h.rank);
            return m;
        }).collect(Collectors.toList());
    }

    /** music/search: keyword in names, singers and intros; searchType 0 both, 1 song lists, 2 songs; currentPage from 0. */
    Object search(Req r) {
        String kw = r.need("keyWord").trim().toLowerCase(Locale.ROOT);
        int type = r.num("searchType", 0), page = Math.max(r.num("currentPage", 0), 0), size = r.num("size", 10);
        if (type < 0 || type > 2) {
            throw new ApiError(BAD_PARAM, "搜索类型错误");
        }
        HotWord hw = data.hotSearchWords.stream().filter(h -> h.searchWords.equalsIgnoreCase(kw)).findFirst().orElse(null);
        if (hw == null) {
            hw = new HotWord();
            hw.searchWords = r.need("keyWord").trim();
            data.hotSearchWords.add(hw);
        }
        hw.rank++;
        Predicate<String> hit = s -> s != null && s.toLowerCase(Locale.ROOT).contains(kw);
        List<Map<String, Object>> songs = type == 1 ? List.of() : data.songs.stream()
                .filter(s -> hit.test(s.songName) || hit.test(s.autherName) || hit.test(s.intro)).map(this::songJson).collect(Collectors.toList());
        List<Map<String, Object>> colls = type == 2 ? List.of() : data.collections.stream().filter(this::editorial)
                .filter(c -> hit.test(c.name) || hit.test(c.intro) || c.tags.stream().anyMatch(hit)).map(c -> form(c, r)).collect(Collectors.toList());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("collectionInfoEntityPage", springPage(colls, page, size));
        m.put("songInfoEntityPage", springPage(songs, page, size));
        return m;
    }

    static Map<String, Object> springPage(List<?> all, int page, int size) {
        size = size <= 0 ? 10 : size;
        int from = (int) Math.min((long) page * size, all.size());
        int to = Math.min(from + size, all.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", new ArrayList<>(all.subList(from, to)));
        m.put("number", page);
        m.put("numberOfElements", to - from);
        m.put("size", size);
        m.put("totalElements", all.size());
        m.put("totalPages", (all.size() + size - 1) / size);
        return m;
    }

    Object songUrl(String songId, String fileType) {
        SongRec s = needSong(songId);
        if (fileType != null && !fileType.equalsIgnoreCase("wav")) {
            throw new ApiError(NOT_FOUND, "该格式的音频不存在: " + fileType);
        }
        int seconds = Math.min(Math.max(s.seconds, 1), 4);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "url-" + s.id);
        m.put("songId", s.id);
        m.put("filePath", root + "media/audio/" + s.id + ".wav");
        m.put("format", "wav");
        m.put("bitRate", "128");
        m.put("fileType", "wav");
        m.put("size", 44 + 8000 * 2 * seconds);
        m.put("duration", seconds);
        m.put("createTime", s.createTime);
        return m;
    }

    Object latestVersion(Req r) {
        String platform = r.str("platformId");
        List<Map<String, Object>> match = data.appVersions.stream()
                .filter(v -> platform == null || platform.equals(v.get("platformId"))).collect(Collectors.toList());
        if (match.isEmpty()) {
            match = data.appVersions;
        }
        if (match.isEmpty()) {
            throw new ApiError(NOT_FOUND, "暂无版本信息");
        }
        return withUrls(match.get(match.size() - 1));
    }

    // ---------------------------------------------------------------- collecting, playlists

    void event(UserRec u, String action) {
        u.events.computeIfAbsent(action, k -> new ArrayList<>()).add(today());
    }

    Object collectSong(Req r) {
        UserRec u = needUser(r);
        SongRec s = needSong(r.need("songId"));
        if (!u.favoriteSongs.contains(s.id)) {
            u.favoriteSongs.add(0, s.id);
            event(u, "collect");
        }
        return Map.of("songId", s.id, "collected", true);
    }

    Object cancelSongs(Req r, String[] ids) {
        UserRec u = needUser(r);
        int removed = 0;
        for (String id : ids) {
            if (u.favoriteSongs.remove(id.trim())) {
                removed++;
            }
        }
        return Map.of("removed", removed);
    }

    Object collectCollection(Req r) {
        UserRec u = needUser(r);
        CollRec c = collOrPlaylist(r.need("collectionId"), r);
        if (!u.collectedCollections.contains(c.id)) {
            u.collectedCollections.add(0, c.id);
        }
        return Map.of("collectionId", c.id, "collected", true);
    }

    Object cancelCollection(Req r) {
        UserRec u = needUser(r);
        return Map.of("removed", u.collectedCollections.remove(r.need("collectionId")) ? 1 : 0);
    }

    List<Map<String, Object>> ownPlaylists(UserRec u) {
        if (u == null) {
            throw new ApiError(NOT_LOGGED_IN, "请先登录");
        }
        return data.collections.stream().filter(c -> u.id.equals(c.ownerId)).map(c -> form(c, null)).collect(Collectors.toList());
    }

    Object createPlaylist(Req r) {
        UserRec u = needUser(r);
        String name = r.need("name").trim();
        if (name.isEmpty() || name.length() > 40) {
            throw new ApiError(BAD_PARAM, "歌单名称应为1到40个字");
        }
        if (data.collections.stream().anyMatch(c -> u.id.equals(c.ownerId) && name.equals(c.name))) {
            throw new ApiError(REFUSED, "已有同名歌单");
        }
        CollRec c = new CollRec();
        c.id = newId("p");
        c.name = name;
        c.ownerId = u.id;
        c.type = 1;
        c.createTime = now();
        data.collections.add(c);
        return Map.of("id", c.id, "name", c.name);
    }

    Object updatePlaylist(Req r) {
        CollRec c = myPlaylist(r, r.need("id"));
        if (r.str("name") != null) {
            c.name = r.str("name").trim();
        }
        if (r.p.containsKey("intro")) {
            c.intro = r.p.get("intro");
        }
        if (r.str("imagePath") != null) {
            c.imagePath = r.str("imagePath");
        }
        return Map.of("id", c.id, "name", c.name);
    }

    Object addPlaylistSong(Req r) {
        CollRec c = myPlaylist(r, r.need("playlistId"));
        SongRec s = needSong(r.need("songId"));
        if (c.songs.contains(s.id)) {
            throw new ApiError(REFUSED, "歌曲已在歌单中");
        }
        c.songs.add(s.id);
        return Map.of("playlistId", c.id, "songNums", c.songs.size());
    }

    Object removePlaylistSong(Req r) {
        CollRec c = myPlaylist(r, r.need("playlistId"));
        if (!c.songs.remove(r.need("songId"))) {
            throw new ApiError(NOT_FOUND, "歌单中没有这首歌");
        }
        return Map.of("playlistId", c.id, "songNums", c.songs.size());
    }

    // ---------------------------------------------------------------- comments

    List<Map<String, Object>> commentsOf(String songId, String collectionId, Req r) {
        if (songId == null && collectionId == null) {
            throw new ApiError(NOT_FOUND, "评论对象不存在");
        }
        return data.comments.stream()
                .filter(c -> songId != null ? songId.equals(c.songId) : collectionId.equals(c.collectionId))
                .sorted(Comparator.comparing((CommentRec c) -> c.createTime).thenComparingInt(data.comments::indexOf).reversed())
                .map(this::commentJson).collect(Collectors.toList());
    }

    Map<String, Object> commentJson(CommentRec c) {
        UserRec u = user(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("userId", c.userId);
        m.put("userNickname", u != null ? u.nickname : "用户已注销");
        m.put("userHeadImgPath", u != null ? abs(u.headImgPath) : null);
        m.put("songId", c.songId);
        if (c.songId != null && song(c.songId) != null) {
            m.put("songName", song(c.songId).songName);
        }
        m.put("collectionId", c.collectionId);
        if (c.collectionId != null && coll(c.collectionId) != null) {
            m.put("collectionName", coll(c.collectionId).name);
        }
        m.put("commentCreateTime", c.createTime);
        m.put("commentContent", c.content);
        m.put("likeCount", c.likeCount);
        return m;
    }

    /** subjectType 1 = song list (collection), 2 = song. */
    String subject(Req r) {
        int type = r.num("subjectType", 0);
        String id = r.need("subjectId");
        if (type == 2 ? song(id) == null : type == 1 ? coll(id) == null : true) {
            throw new ApiError(NOT_FOUND, "评论对象不存在");
        }
        return id;
    }

    Object postComment(Req r) {
        UserRec u = needUser(r);
        String id = subject(r);
        String content = r.need("commentContent").trim();
        if (content.isEmpty() || content.length() > 500) {
            throw new ApiError(BAD_PARAM, "评论内容应为1到500个字");
        }
        CommentRec c = new CommentRec();
        c.id = newId("cm");
        c.userId = u.id;
        if (r.num("subjectType", 0) == 2) {
            c.songId = id;
        } else {
            c.collectionId = id;
        }
        c.content = content;
        c.createTime = now();
        data.comments.add(c);
        if (content.length() >= data.scoresConfig.score_comment_words_limit) {
            event(u, "comment");
        }
        return commentJson(c);
    }

    Object likeComment(Req r) {
        UserRec u = needUser(r);
        subject(r);
        String cid = r.need("commentId");
        CommentRec c = data.comments.stream().filter(x -> x.id.equals(cid)).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "评论不存在"));
        boolean liked = !u.likedComments.remove(c.id);
        if (liked) {
            u.likedComments.add(c.id);
        }
        c.likeCount = Math.max(0, c.likeCount + (liked ? 1 : -1));
        return Map.of("commentId", c.id, "liked", liked, "likeCount", c.likeCount);
    }

    Object likedCommentIds(Req r) {
        UserRec u = needUser(r);
        String id = subject(r);
        boolean song = r.num("subjectType", 0) == 2;
        return data.comments.stream().filter(c -> id.equals(song ? c.songId : c.collectionId) && u.likedComments.contains(c.id))
                .map(c -> Map.of("value", c.id)).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- reports

    Object report(Req r) {
        SongRec s = needSong(r.need("songId"));
        if (r.path.endsWith("duration")) {
            int played = r.num("durationSeconds", 0), total = r.num("totalSeconds", 0);
            if (played < 0 || total < 0) {
                throw new ApiError(BAD_PARAM, "时长不能为负");
            }
            s.playedSeconds += Math.min(played, total > 0 ? total : played);
            return Map.of("songId", s.id, "playedSeconds", s.playedSeconds);
        }
        s.playbackVolume++;
        return Map.of("songId", s.id, "playbackVolume", s.playbackVolume);
    }

    Object location(Req r) {
        UserRec u = needUser(r);
        for (String k : new String[]{"lon", "lat", "country", "province", "city", "locationDetail"}) {
            if (r.p.containsKey(k)) {
                u.location.put(k, r.p.get(k));
            }
        }
        return new LinkedHashMap<>(u.location);
    }

    Object download(Req r) {
        needUser(r);
        SongRec s = needSong(r.need("songId"));
        s.downloads++;
        return Map.of("songId", s.id, "downloads", s.downloads);
    }

    Object shareCollection(Req r) {
        CollRec c = collOrPlaylist(r.need("collectionId"), r);
        c.shares++;
        return Map.of("collectionId", c.id, "shares", c.shares);
    }

    Object shareSong(Req r) {
        SongRec s = needSong(r.need("songId"));
        s.shares++;
        return Map.of("songId", s.id, "shares", s.shares);
    }

    // ---------------------------------------------------------------- users

    Map<String, Object> userJson(UserRec u, boolean withToken) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nickname", u.nickname);
        m.put("headImgPath", abs(u.headImgPath));
        m.put("sex", u.sex);
        m.put("signature", u.signature);
        m.put("unionId", u.unionId);
        m.put("openId", u.openId);
        m.put("province", u.province);
        m.put("city", u.city);
        m.put("country", u.country);
        m.put("createTime", u.createTime);
        m.put("platformId", u.platformId);
        m.put("msisdn", u.msisdn);
        m.put("intro", u.intro);
        m.put("status", u.status);
        m.put("mobileAppId", u.mobileAppId);
        m.put("need2InvitationCode", u.need2InvitationCode);
        m.put("birthDate", u.birthDate);
        if (withToken) {
            m.put("token", u.token);
        }
        return m;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A WeChat auth code names a WeChat account (openId); an unknown one becomes a new user. */
    Object wxLogin(Req r) {
        String code = r.need("code");
        UserRec u = data.users.stream().filter(x -> code.equals(x.wxCode) || ("o-" + code).equals(x.openId)).findFirst().orElse(null);
        if (u == null) {
            u = new UserRec();
            u.id = newId("u");
            u.openId = "o-" + code;
            u.unionId = "un-" + code;
            u.nickname = "微信用户" + u.id.substring(1);
            u.headImgPath = "media/img/avatar-" + u.id + ".png";
            u.createTime = now();
            u.status = "1";
            u.need2InvitationCode = true;
            u.invitationCode = invitationCodeFor(u);
            data.users.add(u);
        }
        u.mobileAppId = r.str("mobileAppId");
        u.platformId = r.str("platformId");
        u.token = newToken();
        return userJson(u, true);
    }

    String invitationCodeFor(UserRec u) {
        String code;
        do {
            code = "HK" + (1000 + random.nextInt(9000));
        } while (userByInvitation(code) != null);
        return code;
    }

    UserRec userByInvitation(String code) {
        return data.users.stream().filter(x -> code.equalsIgnoreCase(x.invitationCode)).findFirst().orElse(null);
    }

    Object updateInfo(Req r) {
        UserRec u = needUser(r);
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            String v = e.getValue();
            switch (e.getKey()) {
                case "nickname":
                    if (v.trim().isEmpty() || v.length() > 20) {
                        throw new ApiError(BAD_PARAM, "昵称应为1到20个字");
                    }
                    u.nickname = v.trim();
                    break;
                case "sex":
                    if (!v.equals("0") && !v.equals("1") && !v.equals("2")) {
                        throw new ApiError(BAD_PARAM, "性别取值错误");
                    }
                    u.sex = Integer.parseInt(v);
                    break;
                case "intro": u.intro = v; break;
                case "signature": u.signature = v; break;
                case "birthDate": u.birthDate = v; break;
                case "headImgPath": u.headImgPath = v; break;
                case "province": u.province = v; break;
                case "city": u.city = v; break;
                case "country": u.country = v; break;
                default:
            }
        }
        return u.token;
    }

    /**
     * No SMS is sent here: the six-digit code is only kept in smsCodes and printed to standard
     * output, and sentAuthCode reads it back.
     */
    Object sendAuthCode(Req r) {
        needUser(r);
        String msisdn = r.need("msisdn");
        if (!msisdn.matches("1\\d{10}")) {
            throw new ApiError(BAD_PARAM, "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(msisdn, code);
        System.out.println("[stand-in SMS] " + msisdn + ": " + code);
        return Map.of("msisdn", msisdn, "expireSeconds", 300);
    }

    /** Binds the number when the code is the one sent to it; answers with the user's new token. */
    Object validateAuthCode(Req r) {
        UserRec u = needUser(r);
        String msisdn = r.need("msisdn");
        String sent = smsCodes.get(msisdn);
        if (sent == null || !sent.equals(r.need("authCode"))) {
            throw new ApiError(BAD_PARAM, "验证码错误");
        }
        smsCodes.remove(msisdn);
        if (data.users.stream().anyMatch(x -> x != u && msisdn.equals(x.msisdn))) {
            throw new ApiError(REFUSED, "该手机号已绑定其他账号");
        }
        u.msisdn = msisdn;
        u.token = newToken();
        return u.token;
    }

    // ---------------------------------------------------------------- scores and tasks

    int scoreSum(UserRec u, int type) {
        return data.scoreRecords.stream().filter(s -> s.userId.equals(u.id) && s.type == type).mapToInt(s -> s.score).sum();
    }

    int totalScore(UserRec u) {
        return scoreSum(u, 1) - scoreSum(u, 2);
    }

    void award(UserRec u, TaskRec t, int score, String desc) {
        ScoreRec s = new ScoreRec();
        s.id = newId("sr");
        s.userId = u.id;
        s.taskId = t != null ? t.id : null;
        s.taskName = t != null ? t.taskName : desc;
        s.type = 1;
        s.score = score;
        s.desc = desc;
        s.createTime = now();
        data.scoreRecords.add(s);
    }

    TaskRec taskByAction(String action) {
        return data.tasks.stream().filter(t -> action.equals(t.action)).findFirst().orElse(null);
    }

    static boolean daily(TaskRec t) {
        return !"hard".equals(t.type) && !"easy".equals(t.type);
    }

    int taskCount(UserRec u, TaskRec t) {
        if ("online".equals(t.action)) {
            return u.onlineMinutes.getOrDefault(today(), 0);
        }
        if ("sign_in".equals(t.action)) {
            return u.signInDays.contains(today()) ? 1 : 0;
        }
        List<String> days = u.events.getOrDefault(t.action, List.of());
        return (int) days.stream().filter(d -> !daily(t) || d.equals(today())).count();
    }

    boolean taskCollected(UserRec u, TaskRec t) {
        return u.collectedTasks.contains(daily(t) ? t.id + "@" + today() : t.id);
    }

    Map<String, Object> taskEntity(TaskRec t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("taskName", t.taskName);
        m.put("type", t.type);
        m.put("taskDesc", t.taskDesc);
        m.put("score", t.score);
        m.put("limitCount", t.limitCount);
        return m;
    }

    Object taskStatus(UserRec u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (TaskRec t : data.tasks) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("count", taskCount(u, t));
            s.put("isCollect", taskCollected(u, t) ? 1 : 0);
            m.put(t.id, s);
        }
        return m;
    }

    /** Claims a finished task's score (score x limitCount); sign-in, online time and redeeming pay out by themselves. */
    Object collectTask(Req r) {
        UserRec u = needUser(r);
        String id = r.need("taskId");
        TaskRec t = data.tasks.stream().filter(x -> x.id.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "任务不存在"));
        if ("sign_in".equals(t.action) || "online".equals(t.action) || "redeem".equals(t.action)) {
            throw new ApiError(REFUSED, "该任务积分自动发放");
        }
        if (taskCollected(u, t)) {
            throw new ApiError(REFUSED, "积分已领取");
        }
        if (taskCount(u, t) < t.limitCount) {
            throw new ApiError(REFUSED, "任务未完成");
        }
        u.collectedTasks.add(daily(t) ? t.id + "@" + today() : t.id);
        int score = t.score * Math.max(t.limitCount, 1);
        award(u, t, score, t.taskName);
        return score;
    }

    int streak(UserRec u) {
        LocalDate d = LocalDate.now();
        if (!u.signInDays.contains(d.toString())) {
            d = d.minusDays(1);
        }
        int n = 0;
        while (u.signInDays.contains(d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    int signInScore(int dayOfCycle) {
        List<Integer> s = data.signInScores;
        return s.isEmpty() ? 0 : s.get(Math.min(dayOfCycle, s.size()) - 1);
    }

    /** Signs in once a day (again the same day only answers the state); details are the 7 days of the current cycle. */
    Object signIn(UserRec u) {
        if (!u.signInDays.contains(today())) {
            u.signInDays.add(today());
            int day = (streak(u) - 1) % 7 + 1;
            award(u, taskByAction("sign_in"), signInScore(day), "连续签到第" + streak(u) + "天");
        }
        int s = streak(u);
        int done = s == 0 ? 0 : (s - 1) % 7 + 1;
        List<Map<String, Object>> details = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            details.add(Map.of("score", signInScore(i), "signIn", i <= done));
        }
        return Map.of("continuousCount", s, "details", details);
    }

    /** Adds whole minutes online today; every score_online_base_time minutes pay the online task's score, up to its limit. */
    Object onlineTime(Req r) {
        UserRec u = needUser(r);
        int minutes = r.num("time", -1);
        if (minutes < 0 || minutes > 24 * 60) {
            throw new ApiError(BAD_PARAM, "时长错误");
        }
        TaskRec t = taskByAction("online");
        int base = Math.max(data.scoresConfig.score_online_base_time, 1);
        int cap = t == null ? 0 : t.limitCount * base;
        int before = u.onlineMinutes.getOrDefault(today(), 0);
        if (t == null || before >= cap) {
            throw new ApiError(ONLINE_CAP, "今日在线时长积分已达上限");
        }
        int after = Math.min(before + minutes, cap);
        u.onlineMinutes.put(today(), after);
        int blocks = after / base - before / base;
        if (blocks > 0) {
            award(u, t, blocks * t.score, "在线" + after + "分钟");
        }
        return "已记录" + after + "分钟";
    }

    /** holdInvitationCodeStatus 1 redeems a friend's code once; 0 declines. Either way the user is asked no more. */
    Object redeemInvitation(Req r) {
        UserRec u = needUser(r);
        int hold = r.num("holdInvitationCodeStatus", 1);
        if (!u.need2InvitationCode) {
            throw new ApiError(REFUSED, u.invitedBy != null ? "已使用过邀请码" : "无需填写邀请码");
        }
        if (hold == 0) {
            u.need2InvitationCode = false;
            return 0;
        }
        String code = r.need("invitationCode").trim();
        UserRec inviter = userByInvitation(code);
        if (inviter == null) {
            throw new ApiError(NOT_FOUND, "邀请码不存在");
        }
        if (inviter == u) {
            throw new ApiError(REFUSED, "不能使用自己的邀请码");
        }
        u.need2InvitationCode = false;
        u.invitedBy = inviter.id;
        event(inviter, "invite");
        event(u, "redeem");
        TaskRec t = taskByAction("redeem");
        int score = t == null ? 0 : t.score;
        if (t != null) {
            u.collectedTasks.add(t.id);
            award(u, t, score, "填写邀请码");
        }
        return score;
    }

    /** type 1 income, 2 expense; monthTime "2024-6" (or "2024-06"); newest first. */
    Object scoreDetails(Req r) {
        UserRec u = needUser(r);
        int type = r.num("type", 1);
        String month = r.need("monthTime");
        String[] ym = month.split("-");
        String prefix;
        try {
            prefix = String.format("%04d-%02d", Integer.parseInt(ym[0].trim()), Integer.parseInt(ym[1].trim()));
        } catch (RuntimeException e) {
            throw new ApiError(BAD_PARAM, "月份格式错误");
        }
        List<Map<String, Object>> list = data.scoreRecords.stream()
                .filter(s -> s.userId.equals(u.id) && s.type == type && s.createTime.startsWith(prefix))
                .sorted(Comparator.comparing((ScoreRec s) -> s.createTime).thenComparingInt(data.scoreRecords::indexOf).reversed()).map(s -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", s.id);
                    m.put("taskId", s.taskId);
                    m.put("taskName", s.taskName);
                    m.put("userId", s.userId);
                    m.put("userNickname", u.nickname);
                    m.put("type", s.type);
                    m.put("score", s.score);
                    m.put("desc", s.desc);
                    m.put("createTime", s.createTime);
                    return m;
                }).collect(Collectors.toList());
        return pageOf(list, r.num("currentPage", 1), r.num("size", 20));
    }

    Object invitationInfo(UserRec u) {
        if (u.invitationCode == null) {
            u.invitationCode = invitationCodeFor(u);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("invitationCode", u.invitationCode);
        m.put("qrCodeImageUrl", root + "media/img/qr-" + u.invitationCode + ".png");
        m.put("shareUrl", (data.shareBase != null ? data.shareBase : "http://share.example/") + "#/invite?code=" + u.invitationCode);
        m.put("invitationRuleDesc", data.invitationRuleDesc);
        return m;
    }
}
