// Stand-in for the app's own server (settings registration and data feeds), JDK only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The app's own server's stand-in, on localhost only. It takes the settings registrations
 * (GET /setting/RSW010110, RSW030110, RSW090110, RSW100110), keeping what each device sent and
 * answering OK, or NG when device_id or the call's setting is missing; any other GET path P is
 * answered with the file P of the data folder (query dropped, trailing spaces trimmed), with the
 * date marks @TODAY@, @TODAY_DASH@ and @TOMORROW_DASH@ set to the current Asia/Tokyo dates, or
 * 404 when there is no such file.
 *
 * Run from the project root: java stubs/server/stubserver/StubServer.java stubs/server/data
 */
public class StubServer {

    public static final int PORT = 8931;

    /** Registration call -> the parameter holding its setting. */
    private static final Map<String, String> CALLS = Map.of(
            "RSW010110", "location",
            "RSW030110", "country_Id",
            "RSW090110", "language",
            "RSW100110", "purpose");

    private static StubServer sShared;

    private final HttpServer mServer;
    private final Path mDataDir;
    /** device_id -> call (for RSW010110 "RSW010110/" + which) -> parameters of the last call. */
    private final Map<String, Map<String, Map<String, String>>> mRegistrations;
    /** Path -> body served instead of its file; it is also the lock over both maps. */
    private final Map<String, String> mOverrides;

    private StubServer(HttpServer server, Path dataDir, Map<String, Map<String, Map<String, String>>> registrations,
            Map<String, String> overrides) {
        mServer = server;
        mDataDir = dataDir;
        mRegistrations = registrations;
        mOverrides = overrides;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(PORT, Paths.get(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println("Serving on http://localhost:" + PORT + "/ the files of " + server.mDataDir.toAbsolutePath() + ":");
        if (Files.isDirectory(server.mDataDir)) {
            try (Stream<Path> files = Files.walk(server.mDataDir)) {
                files.filter(Files::isRegularFile).sorted()
                        .forEach(f -> System.out.println("  /" + server.mDataDir.relativize(f).toString().replace('\\', '/')));
            }
        }
        System.out.println("and the registrations /setting/" + String.join(", /setting/", CALLS.keySet()));
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(httpServer, dataDir, new HashMap<>(), new HashMap<>());
        httpServer.createContext("/", server::handle);
        httpServer.start();
        return server;
    }

    /**
     * Starts the server on PORT with stubs/server/data once per JVM, and returns it. Robolectric
     * loads this class anew in each of its sandboxes (one per graphics mode), so the running server
     * and its state are handed on through the system properties.
     */
    @SuppressWarnings("unchecked")
    public static synchronized StubServer ensureStarted() throws IOException {
        if (sShared == null) {
            synchronized (System.getProperties()) {
                Object[] running = (Object[]) System.getProperties().get(StubServer.class.getName());
                if (running == null) {
                    sShared = start(PORT, Paths.get("stubs/server/data"));
                    System.getProperties().put(StubServer.class.getName(),
                            new Object[]{sShared.mServer, sShared.mRegistrations, sShared.mOverrides});
                } else {
                    sShared = new StubServer((HttpServer) running[0], Paths.get("stubs/server/data"),
                            (Map<String, Map<String, Map<String, String>>>) running[1], (Map<String, String>) running[2]);
                }
            }
        }
        return sShared;
    }

    public void stop() {
        mServer.stop(0);
        synchronized (StubServer.class) {
            if (sShared == this) {
                sShared = null;
                System.getProperties().remove(StubServer.class.getName());
            }
        }
    }

    /**
     * What a device last sent with a call ("RSW030110", "RSW090110", "RSW100110", or
     * "RSW010110/" + which), or null.
     */
    public Map<String, String> registration(String deviceId, String call) {
        synchronized (mOverrides) {
            Map<String, Map<String, String>> calls = mRegistrations.get(deviceId);
            return calls == null ? null : calls.get(call);
        }
    }

    /** Serves body for path (e.g. "main_tsunami") instead of its file; a null body gives 404. */
    public void override(String path, String body) {
        synchronized (mOverrides) {
            mOverrides.put(trimPath(path), body);
        }
    }

    public void clearOverrides() {
        synchronized (mOverrides) {
            mOverrides.clear();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = trimPath(exchange.getRequestURI().getPath());
        String body;
        synchronized (mOverrides) {
            if (mOverrides.containsKey(path)) {
                body = mOverrides.get(path);
            } else if (path.startsWith("setting/") && CALLS.containsKey(path.substring(8))) {
                body = register(path.substring(8), parseQuery(exchange.getRequestURI().getRawQuery()));
            } else {
                Path file = mDataDir.resolve(path);
                body = Files.isRegularFile(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
            }
        }
        if (body == null) {
            System.out.println("GET /" + path + " -> 404");
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = replaceDates(body).getBytes(StandardCharsets.UTF_8);
        String start = body.trim();
        boolean json = start.startsWith("{") || start.startsWith("[");
        String type = json ? "application/json" : start.startsWith("<") ? "text/html" : "text/plain";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps one registration and gives the answer: OK, or NG when something needed is missing. */
    private String register(String call, Map<String, String> params) {
        String deviceId = params.get("device_id");
        String setting = params.get(CALLS.get(call));
        String which = params.get("which");
        String answer = "OK";
        if (isEmpty(deviceId) || isEmpty(setting) || (call.equals("RSW010110") && isEmpty(which))) {
            answer = "NG";
        } else {
            Map<String, Map<String, String>> calls = mRegistrations.computeIfAbsent(deviceId, k -> new HashMap<>());
            String key = call.equals("RSW010110") ? call + "/" + which : call;
            if (call.equals("RSW010110") && setting.equals("delete")) {
                calls.remove(key);
            } else {
                calls.put(key, params);
            }
        }
        System.out.println("Registration " + call + " " + params + " -> " + answer);
        return answer;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** "/main_weather/WSCS_1.dat " -> "main_weather/WSCS_1.dat" (the URI path is already decoded). */
    private static String trimPath(String path) {
        String trimmed = path.strip();
        return trimmed.startsWith("/") ? trimmed.substring(1) : trimmed;
    }

    private static String replaceDates(String body) {
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Tokyo"));
        DateTimeFormatter dash = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return body.replace("@TODAY@", today.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")))
                .replace("@TODAY_DASH@", today.format(dash))
                .replace("@TOMORROW_DASH@", today.plusDays(1).format(dash));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
