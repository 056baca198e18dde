// Stand-in for the servers the app reaches and that can't be had here: the video lookup service
// (POST /api/dl/, form fields "text" and "key": a Blowfish-encrypted Facebook link and its key,
// Base64) and Instagram's post pages (/p/<shortcode>/?__a=1). Every answer comes from the request
// and from the media folder it is given:
//   facebook/<video id>/title.txt and one file per quality, named after it ("720p.mp4");
//   instagram/<shortcode>/ the post's files, one for a single post, several for a sidecar.
// The files themselves are served under /media/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MediaServer {

    private static final Pattern VIDEO_ID = Pattern.compile("/videos/(\\d+)");
    private static final Pattern LEADING_NUMBER = Pattern.compile("^(\\d+)");
    private final File mediaFolder;
    private final HttpServer server;

    /** Starts on a free port of this machine's loopback address. */
    public MediaServer(File mediaFolder) throws IOException {
        this.mediaFolder = mediaFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/dl/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, lookUp(exchange).toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/p/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject post = instagramPost(exchange);
                send(exchange, post == null ? 404 : 200, (post == null ? "Not found" : post.toString()).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(mediaFolder, exchange.getRequestURI().getPath().substring("/media/".length()));
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject lookUp(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        try {
            String link;
            try {
                Cipher cipher = Cipher.getInstance("Blowfish");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getMimeDecoder().decode(form.get("key")), "Blowfish"));
                link = new String(cipher.doFinal(Base64.getMimeDecoder().decode(form.get("text"))), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return failed("The link could not be decrypted");
            }
            Matcher videoId = VIDEO_ID.matcher(link);
            if (!videoId.find()) {
                return failed("No video id in the link");
            }
            File videoFolder = new File(mediaFolder, "facebook/" + videoId.group(1));
            File titleFile = new File(videoFolder, "title.txt");
            File[] files = videoFolder.listFiles();
            if (files == null || !titleFile.isFile()) {
                return failed("No video found for id " + videoId.group(1));
            }
            // Best quality first: the larger the number the file's name starts with.
            Arrays.sort(files, Comparator.comparingInt(MediaServer::qualityOf).reversed());
            JSONArray urls = new JSONArray();
            for (File file : files) {
                if (!file.equals(titleFile)) {
                    String name = file.getName();
                    urls.put(new JSONObject()
                            .put("url", mediaUrl(exchange, file))
                            .put("ext", name.substring(name.lastIndexOf('.') + 1))
                            .put("resolution", name.substring(0, name.lastIndexOf('.'))));
                }
            }
            JSONObject result = new JSONObject()
                    .put("display_id", videoId.group(1))
                    .put("title", new String(Files.readAllBytes(titleFile.toPath()), StandardCharsets.UTF_8).trim())
                    .put("ext", urls.length() > 0 ? urls.getJSONObject(0).getString("ext") : "")
                    .put("webpage_url", link)
                    .put("urls", urls);
            return new JSONObject().put("status", "success").put("result", new JSONArray().put(result));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject failed(String message) throws JSONException {
        return new JSONObject().put("status", "failed").put("msg", message);
    }

    private static int qualityOf(File file) {
        Matcher number = LEADING_NUMBER.matcher(file.getName());
        return number.find() ? Integer.parseInt(number.group(1)) : 0;
    }

    /** The post's reply, or null for an unknown post or a request without "__a=1". */
    private JSONObject instagramPost(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String shortcode = exchange.getRequestURI().getPath().substring("/p/".length()).replace("/", "");
        File[] files = new File(mediaFolder, "instagram/" + shortcode).listFiles();
        // Unlike Instagram, whose reply to a post carries many more fields, this reply holds only
        // the shortcode, is_video and the media URLs, all built from the folder's sorted files.
        if (query == null || !Arrays.asList(query.split("&")).contains("__a=1") || shortcode.isEmpty() || files == null || files.length == 0) {
            return null;
        }
        Arrays.sort(files);
        try {
            JSONObject media = new JSONObject().put("shortcode", shortcode);
            if (files.length == 1) {
                putItem(exchange, media, files[0]);
            } else {
                JSONArray edges = new JSONArray();
                for (File file : files) {
                    edges.put(new JSONObject().put("node", putItem(exchange, new JSONObject(), file)));
                }
                media.put("is_video", false).put("edge_sidecar_to_children", new JSONObject().put("edges", edges));
            }
            return new JSONObject().put("graphql", new JSONObject().put("shortcode_media", media));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject putItem(HttpExchange exchange, JSONObject item, File file) throws JSONException {
        boolean isVideo = file.getName().toLowerCase().matches(".*\\.(mp4|mov|webm)");
        return item.put("is_video", isVideo).put(isVideo ? "video_url" : "display_url", mediaUrl(exchange, file));
    }

    private String mediaUrl(HttpExchange exchange, File file) {
        String path = mediaFolder.toURI().relativize(file.toURI()).getPath();
        // Media links are plain http to whatever Host the request named, so they lead back to this
        // server and not to Instagram's or Facebook's own https media hosts.
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/" + path;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
