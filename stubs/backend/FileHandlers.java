// Part of the stand-in backend server (the real server is not available).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The image host: POST /upload (multipart/form-data, part "file") stores the file and answers
 * {"errorcode":200,"fileid":"..."}; GET /file/{fileId} (any ?size=) serves it back.
 */
final class FileHandlers {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    private FileHandlers() {
    }

    static void install(BackendServer server) {
        FileHandlers state = new FileHandlers();

        server.http("/upload", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] data = null;
            if ("POST".equals(exchange.getRequestMethod()) && type != null && type.contains("boundary=")) {
                String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                data = filePart(readAll(exchange.getRequestBody()), boundary);
            }
            if (data == null || data.length == 0) {
                BackendServer.sendJson(exchange, 200, "{\"errorcode\":400}");
                return;
            }
            String id = "f" + state.nextId.getAndIncrement();
            state.files.put(id, data);
            BackendServer.sendJson(exchange, 200, "{\"errorcode\":200,\"fileid\":\"" + id + "\"}");
        });

        server.http("/file/", exchange -> {
            byte[] data = state.files.get(exchange.getRequestURI().getPath().substring("/file/".length()));
            if (data == null) {
                BackendServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            BackendServer.send(exchange, 200, "application/octet-stream", data);
        });
    }

    /** The body of the part named "file", or null. */
    static byte[] filePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headersStart = at + delimiter.length + 2; // the CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) {
                return null;
            }
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"file\"")) {
                int dataStart = headersEnd + 4;
                int dataEnd = next - 2; // the CRLF before the next delimiter
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                return data;
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
