// Part of the stand-in backend server (the real server is not available).
package backend;

import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server: the framed protobuf socket (port 81) and HTTP (ports 83 and 90, same routes),
 * with all state in memory. Start with {@link #start()}, stop with {@link #stop()}.
 * Parts add socket commands with {@link #on(int, Handler)} and HTTP paths with {@link #http(String, HttpHandler)}
 * from an install(BackendServer) method called in {@link #installAll()}.
 */
public final class BackendServer {
    public static final int SOCKET_PORT = 81;
    public static final int[] HTTP_PORTS = {83, 90};
    public static final String BIND = "127.0.0.1";
    /** Commands a connection may send before logging in (others get errorcode 401 or are ignored). */
    public static final Set<Integer> OPEN_COMMANDS = Set.of(0, 2, 4);

    static volatile boolean verbose = Boolean.getBoolean("backend.log");

    private final Accounts accounts = new Accounts();
    private final Messages messages = new Messages(this);
    private final Gifts gifts = Gifts.load();
    private final Loves loves = new Loves(this);
    private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, HttpHandler> routes = new ConcurrentHashMap<>();
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final Map<Long, Connection> online = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final List<HttpServer> httpServers = new ArrayList<>();
    private final List<Runnable> stopHooks = new java.util.concurrent.CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;

    private BackendServer() {
        installAll();
    }

    /** Every part's commands and HTTP paths: later parts add their install call here. */
    private void installAll() {
        CoreHandlers.install(this);
        MessageHandlers.install(this);
        UserHandlers.install(this);
        XQHandlers.install(this);
        FileHandlers.install(this);
        BarHandlers.install(this);
        GiftHandlers.install(this);
        LoveHandlers.install(this);
        UpdateHandlers.install(this);
    }

    /** Starts on the bind address and ports given by system properties (backend.bind, backend.socketPort, backend.httpPorts) or the defaults. */
    public static BackendServer start() throws IOException {
        String ports = System.getProperty("backend.httpPorts");
        int[] httpPorts = HTTP_PORTS;
        if (ports != null && !ports.isBlank()) {
            String[] parts = ports.split(",");
            httpPorts = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                httpPorts[i] = Integer.parseInt(parts[i].trim());
            }
        }
        return start(System.getProperty("backend.bind", BIND), Integer.getInteger("backend.socketPort", SOCKET_PORT), httpPorts);
    }

    /** Starts on the given address and ports (0 = any free port; see {@link #socketPort()}, {@link #httpPorts()}). */
    public static BackendServer start(String bind, int socketPort, int... httpPorts) throws IOException {
        BackendServer server = new BackendServer();
        try {
            InetAddress address = InetAddress.getByName(bind);
            server.serverSocket = new ServerSocket();
            server.serverSocket.setReuseAddress(true);
            server.serverSocket.bind(new InetSocketAddress(address, socketPort), 50);
            for (int port : httpPorts) {
                HttpServer http = HttpServer.create(new InetSocketAddress(address, port), 50);
                http.createContext("/", server::route);
                http.setExecutor(server.pool);
                http.start();
                server.httpServers.add(http);
            }
        } catch (IOException e) {
            server.stop();
            throw e;
        }
        server.pool.execute(server::acceptLoop);
        return server;
    }

    public void stop() {
        stopHooks.forEach(Runnable::run);
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        // HttpServer.stop waits up to a second for its dispatcher: stop them side by side.
        List<Thread> stopping = new ArrayList<>();
        for (HttpServer http : httpServers) {
            Thread t = new Thread(() -> http.stop(0));
            t.start();
            stopping.add(t);
        }
        for (Thread t : stopping) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        for (Connection c : connections) {
            c.close();
        }
        pool.shutdownNow();
    }

    // ---- registration -------------------------------------------------------------------

    /** Sets the handler of a request command (replaces any earlier one). */
    public void on(int command, Handler handler) {
        handlers.put(command, handler);
    }

    /** Runs when the server stops: parts that serve on their own sockets close them here. */
    public void onStop(Runnable hook) {
        stopHooks.add(hook);
    }

    /** Sets the handler of every HTTP path starting with prefix (longest prefix wins), on all HTTP ports. */
    public void http(String prefix, HttpHandler handler) {
        routes.put(prefix, handler);
    }

    // ---- state and connections ----------------------------------------------------------

    public Accounts accounts() {
        return accounts;
    }

    /** Chat, comment and system messages of every user. */
    public Messages messages() {
        return messages;
    }

    public Account account(long uid) {
        return accounts.get(uid);
    }

    public Gifts gifts() {
        return gifts;
    }

    public Loves loves() {
        return loves;
    }

    /** The connection logged in as uid, or null. */
    public Connection connectionOf(long uid) {
        return online.get(uid);
    }

    public boolean isOnline(long uid) {
        return online.containsKey(uid);
    }

    /** Sends a push (key 0) to uid's connection; false when uid is not connected. */
    public boolean push(long uid, int command, MessageLite message) {
        Connection c = online.get(uid);
        return c != null && c.push(command, message);
    }

    /** Open socket connections (logged in or not). */
    public int connectionCount() {
        return connections.size();
    }

    /** The address the server listens on (parts that open their own listeners use it too). */
    public String bindAddress() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int socketPort() {
        return serverSocket.getLocalPort();
    }

    public int[] httpPorts() {
        return httpServers.stream().mapToInt(h -> h.getAddress().getPort()).toArray();
    }

    /** Binds the connection to uid (login); a previous connection of uid stays open but gets no pushes. */
    public void bind(Connection connection, long uid) {
        connection.bind(uid);
        online.put(uid, connection);
    }

    // ---- socket -------------------------------------------------------------------------

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Connection c = new Connection(this, socket);
                connections.add(c);
                log("connected " + c.remote());
                pool.execute(c::run);
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    log("accept: " + e.getMessage());
                }
            }
        }
    }

    void closed(Connection c) {
        connections.remove(c);
        if (c.uid() != 0) {
            online.remove(c.uid(), c);
        }
        log("closed " + c.remote() + " uid " + c.uid());
    }

    void dispatch(Connection c, Frames.Frame frame) {
        int command = frame.command();
        if (!c.isLoggedIn() && !OPEN_COMMANDS.contains(command)) {
            if (Frames.hasErrorcode(command + 1)) {
                c.send(command + 1, frame.key(), Frames.errorBody(401));
            }
            return;
        }
        Handler handler = handlers.get(command);
        if (handler == null) {
            log("no handler for " + Connection.describe(command));
            return;
        }
        try {
            handler.handle(new Request(this, c, command, frame.key(), frame.body()));
        } catch (Exception e) {
            System.err.println("[backend] " + Connection.describe(command) + " failed: " + e);
            e.printStackTrace();
            if (Frames.hasErrorcode(command + 1)) {
                c.send(command + 1, frame.key(), Frames.errorBody(500));
            }
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------

    private void route(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String best = null;
            for (String prefix : routes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            log("http " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (best == null) {
                sendJson(exchange, 404, "{\"error_code\":404}");
                return;
            }
            try {
                routes.get(best).handle(exchange);
            } catch (Exception e) {
                System.err.println("[backend] http " + path + " failed: " + e);
                e.printStackTrace();
                sendJson(exchange, 500, "{\"error_code\":500}");
            }
        }
    }

    /** Sends a JSON answer (UTF-8). */
    public static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static void log(String line) {
        if (verbose) {
            System.out.println("[backend] " + line);
        }
    }

    /** Runs the server until the JVM is stopped; -Dbackend.log=false silences the per-frame log. */
    public static void main(String[] args) throws Exception {
        verbose = !"false".equals(System.getProperty("backend.log"));
        BackendServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("backend ready: socket " + server.serverSocket.getInetAddress().getHostAddress() + ":"
                + server.socketPort() + ", http " + java.util.Arrays.toString(server.httpPorts()));
        new CountDownLatch(1).await();
    }
}
