/*
 * Replacement for the Dropbox API v2 server (Dropbox's service is not reached in runs and tests),
 * on loopback over HTTPS, since the Dropbox SDK only speaks https://<host>/ (no port: listen on
 * 443). Files are kept on disk under the given folder at their Dropbox path. Answers what the app
 * calls: POST /oauth2/token (the sign-in stand-in: issues a new token), and, for tokens it issued
 * only (others get 401 invalid_access_token), POST /2/users/get_current_account (one stand-in
 * account) and POST /2/files/upload (Dropbox-API-Arg "path"; the body is the file).
 * TLS: keyStore holds one RSA key and certificate (SAN ip:127.0.0.1), which the client must
 * trust; under Robolectric the "Conscrypt" provider makes the server side.
 * Use: new DropboxStandInServer(dir, 443, keyStore, password).start();
 * System.setProperty("dictacam.dropbox.host", "127.0.0.1").
 */
package com.solviren.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Keeps issued tokens only in an in-memory set, so they never expire and do not outlive the
 * server, and /oauth2/token gives one to any caller without checking a code or app credentials, as
 * Dropbox does.
 */
public class DropboxStandInServer extends LoopbackHttpServer {
    /** Dropbox account ids are 40 characters long. */
    private static final String ACCOUNT_ID = "dbid:AAStandInAccount0000000000000000000";

    private final File dir;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    public DropboxStandInServer(File dir, int port, KeyStore keyStore, char[] keyPassword) throws IOException, GeneralSecurityException {
        super(serverSocket(port, keyStore, keyPassword));
        this.dir = dir;
        dir.mkdirs();
    }

    private static ServerSocket serverSocket(int port, KeyStore keyStore, char[] keyPassword) throws IOException, GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, keyPassword);
        SSLContext ssl = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /**
     * A new access token that the API calls accept from now on.
     */
    public String issueToken() {
        String token = new BigInteger(160, random).toString(32);
        tokens.add(token);
        return token;
    }

    @Override
    protected Response handle(Request request) throws IOException {
        String route = request.method + " " + request.path;
        if (route.equals("POST /oauth2/token")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", issueToken());
            answer.addProperty("token_type", "bearer");
            answer.addProperty("account_id", ACCOUNT_ID);
            return json(200, answer);
        }
        String auth = request.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
            JsonObject tag = new JsonObject();
            tag.addProperty(".tag", "invalid_access_token");
            JsonObject answer = new JsonObject();
            answer.addProperty("error_summary", "invalid_access_token/");
            answer.add("error", tag);
            return json(401, answer);
        }
        if (route.equals("POST /2/users/get_current_account"))
            return json(200, account());
        if (route.equals("POST /2/files/upload"))
            return upload(request);
        return new Response(400, "text/plain", "Unknown API function: " + request.path);
    }

    private Response upload(Request request) throws IOException {
        JsonObject arg = new JsonParser().parse(request.header("Dropbox-API-Arg")).getAsJsonObject();
        String path = arg.get("path").getAsString();
        if (!path.startsWith("/") || path.endsWith("/") || path.contains("/../") || path.endsWith("/.."))
            return new Response(400, "text/plain", "Error in call to API function \"files/upload\": malformed path " + path);
        // The body always overwrites whatever is at this path; mode, autorename and content hash
        // in Dropbox-API-Arg are ignored, whereas Dropbox by default does not overwrite an
        // existing file with different content.
        File file = new File(dir, path.substring(1));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(request.body);
        }
        String now = time(new Date());
        JsonObject meta = new JsonObject();
        meta.addProperty("name", file.getName());
        meta.addProperty("id", "id:" + Integer.toHexString(path.toLowerCase(Locale.US).hashCode()));
        meta.addProperty("client_modified", arg.has("client_modified") ? arg.get("client_modified").getAsString() : now);
        meta.addProperty("server_modified", now);
        meta.addProperty("rev", String.format(Locale.US, "%016x", System.currentTimeMillis()));
        meta.addProperty("size", request.body.length);
        meta.addProperty("path_lower", path.toLowerCase(Locale.US));
        meta.addProperty("path_display", path);
        return json(200, meta);
    }

    /**
     * Every accepted token maps to this one fixed account.
     */
    private static JsonObject account() {
        JsonObject name = new JsonObject();
        name.addProperty("given_name", "Stand");
        name.addProperty("surname", "In");
        name.addProperty("familiar_name", "Stand");
        name.addProperty("display_name", "Stand In");
        name.addProperty("abbreviated_name", "SI");
        JsonObject type = new JsonObject();
        type.addProperty(".tag", "basic");
        JsonObject root = new JsonObject();
        root.addProperty(".tag", "user");
        root.addProperty("root_namespace_id", "1");
        root.addProperty("home_namespace_id", "1");
        JsonObject account = new JsonObject();
        account.addProperty("account_id", ACCOUNT_ID);
        account.add("name", name);
        account.addProperty("email", "stand-in@example.com");
        account.addProperty("email_verified", true);
        account.addProperty("disabled", false);
        account.addProperty("locale", "en");
        account.addProperty("referral_link", "https://127.0.0.1/referrals/stand-in");
        account.addProperty("is_paired", false);
        account.add("account_type", type);
        account.add("root_info", root);
        return account;
    }

    private static String time(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static Response json(int code, JsonObject body) {
        return new Response(code, "application/json", body.toString());
    }
}
