/*
 * Stand-in for the content back ends: the upload server (https://api.upload.example:
 * PrepareUploadService's /api/signature, then the PUT and GET of the URLs it hands out), the mail
 * attachment host (https://us-api.mailservice.example and https://hz-api.mailservice.example:
 * AttachementUtils' /api/get_attachment and /api/get_thumbnail, serving the uploaded files), the
 * URL-preview server (https://api.messenger.example/api/url_preview), the self-upgrade server
 * (https://api.example/api/check_upgrade) and the feedback servers (ReportService's
 * /api/send_feedback, ReportFileService's /api/upload_log). Files, previews, feedback and logs are
 * kept in memory.
 */
package com.ralleria.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class ContentService {

    /**
     * A file announced by /api/signature; bytes stays null until the PUT brings content of the
     * announced length and MD5.
     */
    private static final class StoredFile {
        final String name;
        final String mime;
        final int thumbnailSize;
        final long length;
        final String md5;
        volatile byte[] bytes;

        StoredFile(String name, String mime, int thumbnailSize, long length, String md5) {
            this.name = name;
            this.mime = mime;
            this.thumbnailSize = thumbnailSize;
            this.length = length;
            this.md5 = md5;
        }
    }

    /**
     * The build offered by /api/check_upgrade, from -Dstandin.release.file (the package),
     * -Dstandin.release.build and -Dstandin.release.version; none when the file is unset.
     */
    private static final class Release {
        final int build;
        final String version;
        final String key;
        final String md5;

        Release(int build, String version, String key, String md5) {
            this.build = build;
            this.version = version;
            this.key = key;
            this.md5 = md5;
        }
    }

    private final AccountService accounts;
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> previews = new ConcurrentHashMap<>();
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, Object>> logs = Collections.synchronizedList(new ArrayList<>());
    private final Release release;

    ContentService(AccountService accounts) throws IOException {
        this.accounts = accounts;
        String releaseFile = System.getProperty("standin.release.file");
        if (releaseFile == null) {
            release = null;
        } else {
            byte[] bytes = Files.readAllBytes(new File(releaseFile).toPath());
            StoredFile file = new StoredFile(new File(releaseFile).getName(),
                    "application/vnd.android.package-archive", 0, bytes.length, md5(bytes));
            file.bytes = bytes;
            String key = UUID.randomUUID().toString();
            files.put(key, file);
            release = new Release(Integer.getInteger("standin.release.build", 0),
                    System.getProperty("standin.release.version", ""), key, file.md5);
        }
    }

    boolean handle(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/files/")) {
            file(exchange, path.substring("/files/".length()));
            return true;
        }
        switch (path) {
            case "/api/signature":
                signature(exchange);
                return true;
            case "/api/get_attachment":
            case "/api/get_thumbnail":
                attachment(exchange, path.equals("/api/get_thumbnail"));
                return true;
            case "/api/url_preview":
                urlPreview(exchange);
                return true;
            case "/api/check_upgrade":
                checkUpgrade(exchange);
                return true;
            case "/api/send_feedback":
                sendFeedback(exchange);
                return true;
            case "/api/upload_log":
                uploadLog(exchange);
                return true;
            default:
                return false;
        }
    }

    // ---- upload and download ----

    /**
     * For a signed-in client: announces the file and hands out where to PUT it and where it will
     * be served, with the headers the PUT must carry.
     */
    private void signature(HttpExchange exchange) throws IOException {
        if (!accounts.isSignedIn(exchange)) {
            StandInServer.sendError(exchange, 401, "E1999");
            return;
        }
        Map<String, String> query = StandInServer.query(exchange);
        String name = query.get("name");
        String mime = query.get("mime");
        String length = query.get("contentLength");
        String md5 = query.get("hashMd5");
        if (name == null || mime == null || length == null || md5 == null) {
            StandInServer.sendError(exchange, 400, "E1999");
            return;
        }
        int thumbnailSize = query.get("size") == null ? 0 : Integer.parseInt(query.get("size"));
        String key = UUID.randomUUID().toString();
        files.put(key, new StoredFile(name, mime, thumbnailSize, Long.parseLong(length), md5));
        String url = StandInServer.origin(exchange) + "/files/" + key;
        JsonObject headers = new JsonObject();
        headers.addProperty("Content-Type", mime);
        JsonObject body = new JsonObject();
        body.addProperty("key", key);
        body.addProperty("upload_url", url);
        body.addProperty("download_url", url);
        if (thumbnailSize > 0) {
            body.addProperty("thumbnail_url", url + "?thumbnail");
        }
        body.add("headers", headers);
        StandInServer.sendJson(exchange, 200, body);
    }

    /**
     * PUT stores the content of an announced file once length and MD5 match; GET serves it, or
     * with ?thumbnail an image scaled down to the thumbnail size announced for it.
     */
    private void file(HttpExchange exchange, String key) throws IOException {
        StoredFile file = files.get(key);
        if (file == null) {
            StandInServer.sendError(exchange, 404, "E1999");
        } else if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] bytes = StandInServer.readAll(exchange.getRequestBody());
            if (bytes.length != file.length || !md5(bytes).equals(file.md5)) {
                StandInServer.sendError(exchange, 400, "E1999");
                return;
            }
            file.bytes = bytes;
            StandInServer.send(exchange, 200, "text/plain", new byte[0]);
        } else if (file.bytes == null) {
            StandInServer.sendError(exchange, 404, "E1999");
        } else if ("thumbnail".equals(exchange.getRequestURI().getQuery()) && file.thumbnailSize > 0) {
            StandInServer.send(exchange, 200, "image/png", thumbnail(file, file.thumbnailSize));
        } else {
            sendFile(exchange, file);
        }
    }

    /**
     * For a signed-in client: the attachment that a sender's app uploaded, by the key its mail
     * carries (attachmentKey), for the mail (mailId) of the account (email) that reads it; as a
     * thumbnail of the given size when asked for one.
     */
    private void attachment(HttpExchange exchange, boolean thumbnail) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        String key = query.get("attachmentKey");
        if (!accounts.isSignedIn(exchange)) {
            StandInServer.sendError(exchange, 401, "E1999");
        } else if (key == null || query.get("mailId") == null || query.get("email") == null
                || (thumbnail && query.get("size") == null)) {
            StandInServer.sendError(exchange, 400, "E1999");
        } else if (files.get(key) == null || files.get(key).bytes == null) {
            StandInServer.sendError(exchange, 404, "E1999");
        } else if (thumbnail) {
            StandInServer.send(exchange, 200, "image/png", thumbnail(files.get(key), Integer.parseInt(query.get("size"))));
        } else {
            sendFile(exchange, files.get(key));
        }
    }

    /** The file's content, under its name. */
    private static void sendFile(HttpExchange exchange, StoredFile file) throws IOException {
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file.name + "\"");
        StandInServer.send(exchange, 200, file.mime, file.bytes);
    }

    /**
     * The image scaled so its longer side is at most the size, as PNG; content that is not a
     * readable image is served as it is.
     */
    private static byte[] thumbnail(StoredFile file, int size) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.bytes));
        if (image == null) {
            return file.bytes;
        }
        double scale = Math.min(1.0, (double) size / Math.max(image.getWidth(), image.getHeight()));
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "png", out);
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- URL preview ----

    /**
     * Reads the page the URL names: the title, the description and a logo, each from the page's
     * Open Graph tags when it has them. Answers are kept per URL until forceRefresh=true.
     */
    private void urlPreview(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        String url = query.get("url");
        if (url == null || url.isEmpty()) {
            StandInServer.sendError(exchange, 400, "E1999");
            return;
        }
        JsonObject preview = "true".equals(query.get("forceRefresh")) ? null : previews.get(url);
        if (preview == null) {
            Document page;
            try {
                page = Jsoup.connect(url).timeout(10000).get();
            } catch (IOException e) {
                StandInServer.sendError(exchange, 502, "E1999");
                return;
            }
            preview = new JsonObject();
            preview.addProperty("title", firstNonEmpty(
                    meta(page, "meta[property=og:title]", "content"), page.title()));
            preview.addProperty("description", firstNonEmpty(
                    meta(page, "meta[property=og:description]", "content"),
                    meta(page, "meta[name=description]", "content")));
            preview.addProperty("logo", firstNonEmpty(
                    meta(page, "meta[property=og:image]", "abs:content"),
                    meta(page, "link[rel~=(?i)icon]", "abs:href")));
            previews.put(url, preview);
        }
        StandInServer.sendJson(exchange, 200, preview);
    }

    private static String meta(Document page, String selector, String attribute) {
        Element element = page.select(selector).first();
        return element == null ? null : element.attr(attribute);
    }

    private static String firstNonEmpty(String first, String second) {
        return first != null && !first.isEmpty() ? first : second == null || second.isEmpty() ? null : second;
    }

    // ---- self-upgrade ----

    /**
     * upgrade_state 2 with the release's version, download URL and MD5 when the release's build is
     * newer than buildNum; 1 (up to date) otherwise.
     */
    private void checkUpgrade(HttpExchange exchange) throws IOException {
        String buildNum = StandInServer.query(exchange).get("buildNum");
        if (buildNum == null) {
            StandInServer.sendError(exchange, 400, "E1999");
            return;
        }
        JsonObject body = new JsonObject();
        if (release != null && release.build > Integer.parseInt(buildNum)) {
            body.addProperty("upgrade_state", 2);
            body.addProperty("latest_version", release.version);
            body.addProperty("change_log", "");
            body.addProperty("url", StandInServer.origin(exchange) + "/files/" + release.key);
            body.addProperty("md5", release.md5);
        } else {
            body.addProperty("upgrade_state", 1);
        }
        StandInServer.sendJson(exchange, 200, body);
    }

    // ---- feedback and logs ----

    /**
     * Keeps the report; result is false for one without a feedback_type.
     */
    private void sendFeedback(HttpExchange exchange) throws IOException {
        JsonObject report = StandInServer.readJson(exchange);
        boolean accepted = StandInServer.string(report, "feedback_type") != null;
        if (accepted) {
            feedback.add(report);
        }
        JsonObject body = new JsonObject();
        body.addProperty("result", accepted);
        StandInServer.sendJson(exchange, 200, body);
    }

    /**
     * Keeps the text parts and the zip of a multipart log upload; result is false when no
     * non-empty "file" part came.
     */
    private void uploadLog(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int boundaryAt = contentType.indexOf("boundary=");
        Map<String, Object> log = new HashMap<>();
        if (boundaryAt >= 0) {
            String boundary = contentType.substring(boundaryAt + "boundary=".length()).replace("\"", "");
            parseMultipart(StandInServer.readAll(exchange.getRequestBody()), boundary, log);
        }
        boolean accepted = log.get("file") instanceof byte[] && ((byte[]) log.get("file")).length > 0;
        if (accepted) {
            logs.add(log);
        }
        JsonObject body = new JsonObject();
        body.addProperty("result", accepted);
        StandInServer.sendJson(exchange, 200, body);
    }

    /**
     * Puts each part under its form name: file parts as bytes, the others as text.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, Object> parts) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with the delimiter minus its CRLF; prefixing one makes every part alike.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(data, delimiter, headersStart);
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(data, headersEnd + 4, content, 0, content.length);
            String name = headerParam(headers, "name");
            if (name != null) {
                parts.put(name, headerParam(headers, "filename") != null
                        ? content : new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerParam(String headers, String param) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern
                .compile("[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
