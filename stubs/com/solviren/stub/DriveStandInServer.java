/*
 * Replacement for the Google Drive v3 API server (Google's service is not reached in runs and
 * tests), on loopback over plain HTTP. Drive's tree is kept on disk under the given folder: a
 * Drive folder is a directory, a Drive file a file; an id is the entry's path below that folder
 * (URL-safe Base64), and "root" is the folder itself. Answers the calls REST makes:
 * files.list (q by name, mimeType, parent, trashed), files.create of a folder, and resumable
 * uploads (POST /upload/drive/v3/files?uploadType=resumable, then PUT of the bytes). Requests
 * without a bearer token get 401. Nothing is trashed here, and a same-named entry is replaced
 * rather than doubled.
 * Use: new DriveStandInServer(dir).start(); System.setProperty("dictacam.drive.root", getRootUrl()).
 */
package com.solviren.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriveStandInServer extends LoopbackHttpServer {
    private static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    private static final String QUOTED = "'((?:[^'\\\\]|\\\\.)*)'";
    private static final Pattern Q_PARENT = Pattern.compile(QUOTED + "\\s+in\\s+parents");
    private static final Pattern Q_NAME = Pattern.compile("\\bname\\s*=\\s*" + QUOTED);
    private static final Pattern Q_MIME = Pattern.compile("\\bmimeType\\s*=\\s*" + QUOTED);
    private static final Pattern Q_TRASHED = Pattern.compile("\\btrashed\\s*=\\s*(true|false)");
    private static final Pattern RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+)");

    private final File dir;
    /** Resumable uploads in progress, by upload id: the entry to write and the bytes so far. */
    private final Map<String, File> uploads = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> received = new ConcurrentHashMap<>();

    public DriveStandInServer(File dir) throws IOException {
        super(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * The value for REST's setting "dictacam.drive.root".
     */
    public String getRootUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    @Override
    protected Response handle(Request request) throws IOException {
        String auth = request.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer "))
            return error(401, "Login Required");
        String route = request.method + " " + request.path;
        if (route.equals("GET /drive/v3/files"))
            return list(request.query.get("q"));
        if (route.equals("POST /drive/v3/files")) {
            File entry = entryFor(new JsonParser().parse(request.bodyText()).getAsJsonObject());
            if (entry == null)
                return error(404, "File not found");
            if (isFolder(request))
                entry.mkdir();
            else
                new FileOutputStream(entry).close();
            return json(200, describe(entry));
        }
        if (route.equals("POST /upload/drive/v3/files") && "resumable".equals(request.query.get("uploadType"))) {
            File entry = entryFor(new JsonParser().parse(request.bodyText()).getAsJsonObject());
            if (entry == null)
                return error(404, "File not found");
            String uploadId = UUID.randomUUID().toString();
            uploads.put(uploadId, entry);
            received.put(uploadId, new ByteArrayOutputStream());
            return new Response(200, "application/json", "")
                    .header("Location", getRootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
        }
        if (route.equals("PUT /upload/drive/v3/files") && uploads.containsKey(String.valueOf(request.query.get("upload_id"))))
            return receive(request.query.get("upload_id"), request);
        return error(404, "Not found: " + route);
    }

    /**
     * Appends one piece of a resumable upload; 308 until every byte is in.
     */
    private Response receive(String uploadId, Request request) throws IOException {
        ByteArrayOutputStream bytes = received.get(uploadId);
        String range = request.header("Content-Range");
        long total = bytes.size() + request.body.length;
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            if (m.group(1) != null && Long.parseLong(m.group(1)) != bytes.size())
                return error(400, "Content-Range does not follow the bytes received");
            total = Long.parseLong(m.group(3));
        }
        bytes.write(request.body);
        if (bytes.size() < total) {
            Response incomplete = new Response(308, "text/plain", "");
            return bytes.size() == 0 ? incomplete : incomplete.header("Range", "bytes=0-" + (bytes.size() - 1));
        }
        File entry = uploads.remove(uploadId);
        received.remove(uploadId);
        try (OutputStream out = new FileOutputStream(entry)) {
            bytes.writeTo(out);
        }
        return json(200, describe(entry));
    }

    private Response list(String q) {
        q = q == null ? "" : q;
        // Each clause is pulled out on its own, and only its first match counts. So "or", "not"
        // and "!=" are ignored and every clause found acts as "and", unlike Drive.
        String parent = find(Q_PARENT, q);
        String name = find(Q_NAME, q);
        String mime = find(Q_MIME, q);
        String trashed = find(Q_TRASHED, q);
        JsonArray files = new JsonArray();
        // With no parent in q, only the folder's direct children are listed. Drive lists matching
        // files from every folder.
        File folder = parent == null ? dir : fileFor(parent);
        File[] children = folder == null ? null : folder.listFiles();
        if (children != null && !"true".equals(trashed)) {
            for (File child : children) {
                JsonObject meta = describe(child);
                if ((name == null || name.equals(child.getName()))
                        && (mime == null || mime.equals(meta.get("mimeType").getAsString())))
                    files.add(meta);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "drive#fileList");
        answer.add("files", files);
        return json(200, answer);
    }

    private static String find(Pattern pattern, String q) {
        Matcher m = pattern.matcher(q);
        return m.find() ? m.group(1).replace("\\'", "'").replace("\\\\", "\\") : null;
    }

    private static boolean isFolder(Request request) {
        JsonObject meta = new JsonParser().parse(request.bodyText()).getAsJsonObject();
        return meta.has("mimeType") && FOLDER_MIME.equals(meta.get("mimeType").getAsString());
    }

    /**
     * The on-disk entry that file metadata ({"name", "parents"}) names; null when the parent does
     * not exist or the name cannot be a single path segment.
     */
    private File entryFor(JsonObject meta) {
        String name = meta.has("name") ? meta.get("name").getAsString() : "Untitled";
        String parent = meta.has("parents") ? meta.getAsJsonArray("parents").get(0).getAsString() : "root";
        File folder = fileFor(parent);
        if (folder == null || !folder.isDirectory() || name.contains("/") || name.equals("..") || name.equals("."))
            return null;
        return new File(folder, name);
    }

    private File fileFor(String id) {
        if (id.equals("root"))
            return dir;
        try {
            return new File(dir, new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String idOf(File entry) {
        String path = entry.getAbsolutePath().substring(dir.getAbsolutePath().length() + 1);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(path.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject describe(File entry) {
        JsonObject meta = new JsonObject();
        meta.addProperty("kind", "drive#file");
        meta.addProperty("id", idOf(entry));
        meta.addProperty("name", entry.getName());
        String mime = URLConnection.guessContentTypeFromName(entry.getName());
        // The MIME type is guessed from the name. A mimeType sent on create or upload is not kept,
        // as Drive would keep it.
        meta.addProperty("mimeType", entry.isDirectory() ? FOLDER_MIME : mime != null ? mime : "application/octet-stream");
        return meta;
    }

    private static Response json(int code, JsonObject body) {
        return new Response(code, "application/json; charset=UTF-8", body.toString());
    }

    private static Response error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return json(code, body);
    }
}
