package com.kh.kamusbisindo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kh.kamusbisindo.models.YoutubeConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import youtubeapi.YouTubeDataApiServer;

/**
 * Runs the YouTube Data API stand-in of stubs/ on channel data that a test makes, at the address
 * that the build gives the app ("youtube.api.url"), and waits for the app's requests.
 */
public final class ApiStandIn {
    private static YouTubeDataApiServer server;
    private static HttpServer plain;

    /** An empty channel with the app's channel id; fill it with video and playlist. */
    public static JSONObject channel() throws Exception {
        return new JSONObject().put("channelId", YoutubeConfig.getChannelId())
                .put("videos", new JSONArray()).put("playlists", new JSONArray());
    }

    public static void video(JSONObject channel, String id, String title, long viewCount) throws Exception {
        channel.getJSONArray("videos").put(new JSONObject().put("id", id).put("title", title)
                .put("description", "about " + title).put("thumbnail", "http://localhost/" + id + ".jpg")
                .put("viewCount", viewCount));
    }

    public static void playlist(JSONObject channel, String id, String title, String... videoIds) throws Exception {
        channel.getJSONArray("playlists").put(new JSONObject().put("id", id).put("title", title)
                .put("thumbnail", "http://localhost/" + id + ".jpg").put("videos", new JSONArray(videoIds)));
    }

    /** (Re)starts the stand-in on this channel. */
    public static void serve(JSONObject channel) throws Exception {
        stop();
        File file = File.createTempFile("channel", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), channel.toString().getBytes(StandardCharsets.UTF_8));
        server = new YouTubeDataApiServer(URI.create(YoutubeConfig.getApiUrl()).getPort(), file);
    }

    /** In the stand-in's place, answers the app's requests with these bodies in turn, then the last. */
    public static void answer(String... bodies) throws IOException {
        stop();
        AtomicInteger count = new AtomicInteger();
        plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(YoutubeConfig.getApiUrl()).getPort()), 0);
        plain.createContext("/", exchange -> {
            byte[] body = bodies[Math.min(count.getAndIncrement(), bodies.length - 1)].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        plain.start();
    }

    public static void stop() {
        if (server != null) server.stop();
        if (plain != null) plain.stop(0);
        server = null;
        plain = null;
    }

    /** Every network of the device reports itself disconnected. */
    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Runs the main looper, moving its clock on, until the condition holds (ten seconds at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The item view of a list's row, bound as the list would bind it. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
