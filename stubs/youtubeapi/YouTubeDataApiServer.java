/*
 * Stand-in for the YouTube Data API v3 server, which can't be reached here. It listens on
 * 127.0.0.1 and answers playlistItems, playlists, search and videos from a channel data file (see
 * stubs/channel.json), in the JSON shapes the real API gives, paging by maxResults and pageToken.
 * A request without a key gets the API's 403 error. See README.md, "Stand-ins".
 *
 * Run alone: mvn -q compile exec:java -Dexec.classpathScope=compile
 *   -Dexec.mainClass=youtubeapi.YouTubeDataApiServer -Dexec.args="PORT DATA_FILE"
 */
package youtubeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeDataApiServer {
    private static final int MAX_RESULTS = 50;
    private static final int DEFAULT_RESULTS = 5;

    private final HttpServer server;
    private final String channelId;
    private final Map<String, JSONObject> videos = new LinkedHashMap<>();
    private final Map<String, JSONObject> playlists = new LinkedHashMap<>();

    /**
     * Reads the data file and starts serving at http://127.0.0.1:port/youtube/v3/ (port 0 takes a
     * free one). The file holds channelId, videos (id, title, description, thumbnail, viewCount)
     * and playlists (id, title, thumbnail, and the ids of their videos in order).
     */
    public YouTubeDataApiServer(int port, File dataFile) throws IOException, JSONException {
        JSONObject channel = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        channelId = channel.getString("channelId");
        JSONArray videoArray = channel.getJSONArray("videos");
        for (int i = 0; i < videoArray.length(); i++) {
            videos.put(videoArray.getJSONObject(i).getString("id"), videoArray.getJSONObject(i));
        }
        JSONArray playlistArray = channel.getJSONArray("playlists");
        for (int i = 0; i < playlistArray.length(); i++) {
            playlists.put(playlistArray.getJSONObject(i).getString("id"), playlistArray.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/v3/", this::handle);
        server.start();
    }

    /** The base address to give the app as the system property "youtube.api.url". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
        int status = 200;
        JSONObject answer;
        try {
            if (!query.containsKey("key")) {
                status = 403;
                answer = error(status, "The request is missing a valid API key.");
            } else if (method.equals("playlistItems")) {
                JSONObject playlist = playlists.get(query.get("playlistId"));
                if (playlist == null) {
                    status = 404;
                    answer = error(status, "The playlist identified with the request's playlistId parameter cannot be found.");
                } else {
                    List<JSONObject> items = new ArrayList<>();
                    JSONArray ids = playlist.getJSONArray("videos");
                    for (int i = 0; i < ids.length(); i++) {
                        JSONObject video = videos.get(ids.getString(i));
                        JSONObject snippet = snippet(video);
                        snippet.put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id")));
                        items.add(new JSONObject().put("kind", "youtube#playlistItem").put("snippet", snippet)
                                .put("contentDetails", new JSONObject().put("videoId", video.getString("id"))));
                    }
                    answer = page(items, query);
                }
            } else if (method.equals("playlists")) {
                List<JSONObject> items = new ArrayList<>();
                // A channelId other than the data file's gives an empty list here, whereas the
                // real API lists that other channel's playlists.
                if (channelId.equals(query.get("channelId"))) {
                    for (JSONObject playlist : playlists.values()) {
                        items.add(new JSONObject().put("kind", "youtube#playlist").put("id", playlist.getString("id"))
                                .put("snippet", snippet(playlist)));
                    }
                }
                answer = page(items, query);
            } else if (method.equals("search")) {
                List<JSONObject> found = new ArrayList<>();
                // Matching here is a case-insensitive substring test on titles alone, kept in
                // data-file order unless order=viewCount. The real search endpoint ranks results
                // by relevance over more than titles.
                String q = query.getOrDefault("q", "").toLowerCase();
                if (channelId.equals(query.get("channelId"))) {
                    for (JSONObject video : videos.values()) {
                        if (video.getString("title").toLowerCase().contains(q)) found.add(video);
                    }
                }
                if ("viewCount".equals(query.get("order"))) {
                    found.sort((a, b) -> Long.compare(b.optLong("viewCount"), a.optLong("viewCount")));
                }
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject video : found) {
                    items.add(new JSONObject().put("kind", "youtube#searchResult")
                            .put("id", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id")))
                            .put("snippet", snippet(video)));
                }
                answer = page(items, query);
            } else if (method.equals("videos")) {
                JSONArray items = new JSONArray();
                for (String id : query.getOrDefault("id", "").split(",")) {
                    JSONObject video = videos.get(id);
                    if (video != null) {
                        items.put(new JSONObject().put("kind", "youtube#video").put("id", id).put("snippet", snippet(video))
                                .put("statistics", new JSONObject().put("viewCount", String.valueOf(video.optLong("viewCount")))));
                    }
                }
                answer = new JSONObject().put("kind", "youtube#videoListResponse").put("items", items);
            } else {
                status = 404;
                answer = error(status, "Not Found");
            }
        } catch (NumberFormatException | JSONException e) {
            status = 400;
            answer = error(status, "Bad request: " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * One page of items: at most maxResults (5 when not given, never more than 50) from the offset
     * that pageToken names, with nextPageToken while more remain.
     */
    private static JSONObject page(List<JSONObject> items, Map<String, String> query) throws JSONException {
        int size = Math.min(Integer.parseInt(query.getOrDefault("maxResults", String.valueOf(DEFAULT_RESULTS))), MAX_RESULTS);
        int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        JSONArray array = new JSONArray();
        for (int i = from; i < Math.min(from + size, items.size()); i++) {
            array.put(items.get(i));
        }
        JSONObject answer = new JSONObject().put("items", array)
                .put("pageInfo", new JSONObject().put("totalResults", items.size()).put("resultsPerPage", size));
        if (from + size < items.size()) {
            // The token is the plain offset of the next item. For example, 12 items at the default
            // 5 per page give "5" and then "10", whereas the real API's page tokens are opaque
            // strings.
            answer.put("nextPageToken", String.valueOf(from + size));
        }
        return answer;
    }

    /** Title, description and thumbnails of a video or playlist of the data file. */
    private static JSONObject snippet(JSONObject resource) throws JSONException {
        // One url serves as both the medium and the high thumbnail, and no default size is given,
        // whereas the real API returns each size with its own url and dimensions.
        JSONObject thumbnail = new JSONObject().put("url", resource.getString("thumbnail"));
        return new JSONObject().put("title", resource.getString("title"))
                .put("description", resource.optString("description"))
                .put("thumbnails", new JSONObject().put("medium", thumbnail).put("high", thumbnail));
    }

    private static JSONObject error(int code, String message) {
        return new JSONObject(Map.of("error", Map.of("code", code, "message", message)));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    public static void main(String[] args) throws Exception {
        YouTubeDataApiServer server = new YouTubeDataApiServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("YouTube Data API stand-in serving " + args[1] + " at " + server.getUrl());
    }
}
