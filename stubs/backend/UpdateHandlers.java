// Part of the stand-in backend server (the real server is not available).
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App update over HTTP: GET /version/1 announces the newest version and GET /apk/{name} serves its
 * APK. Both come from system properties read at each request: backend.update.code (the version
 * code; without it there is no update), backend.update.apk (the APK file), and optionally
 * backend.update.version (name), backend.update.text and backend.update.force (1 = forced).
 */
final class UpdateHandlers {
    static final String CODE = "backend.update.code";
    static final String APK = "backend.update.apk";
    static final String VERSION = "backend.update.version";
    static final String TEXT = "backend.update.text";
    static final String FORCE = "backend.update.force";

    private UpdateHandlers() {
    }

    static void install(BackendServer server) {
        server.http("/version/1", exchange -> {
            Map<String, Object> info = new LinkedHashMap<>();
            String code = System.getProperty(CODE);
            String apk = System.getProperty(APK);
            if (code == null || apk == null) {
                info.put("version", "");
                info.put("code", 0);
                info.put("text", "");
                info.put("url", "");
                info.put("md5", "");
                info.put("force", 0);
            } else {
                Path file = Path.of(apk);
                info.put("version", System.getProperty(VERSION, code));
                info.put("code", Integer.parseInt(code));
                info.put("text", System.getProperty(TEXT, ""));
                info.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/apk/" + file.getFileName());
                info.put("md5", md5(Files.readAllBytes(file)));
                info.put("force", Integer.getInteger(FORCE, 0));
            }
            BackendServer.sendJson(exchange, 200, new Gson().toJson(info));
        });

        // Only the APK the setting names is served.
        server.http("/apk/", exchange -> {
            String apk = System.getProperty(APK);
            String name = exchange.getRequestURI().getPath().substring("/apk/".length());
            if (apk == null || !name.equals(Path.of(apk).getFileName().toString())) {
                BackendServer.sendJson(exchange, 404, "{\"error_code\":404}");
                return;
            }
            BackendServer.send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(Path.of(apk)));
        });
    }

    private static String md5(byte[] data) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
