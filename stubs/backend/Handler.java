// Part of the stand-in backend server (the real server is not available).
package backend;

/** Handles one socket request command; register with {@link BackendServer#on(int, Handler)}. */
@FunctionalInterface
public interface Handler {
    void handle(Request request) throws Exception;
}
