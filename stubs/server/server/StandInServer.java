package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Backend stand-in: a small HTTP server on 127.0.0.1 that stands in for the app's backend
 * (the paths that unnamed.ExpressApi posts to). It keeps what the app posts in an in-memory
 * {@link Store} and answers from it. Tests and the launcher start it in-process.
 */
public final class StandInServer {

    /** One server path: gets the parsed request and the store, returns the JSON reply. */
    public interface Route {
        JSONObject handle(Form form, Store store) throws Exception;
    }

    /** The areas whose routes this server serves; each area adds its own paths. */
    private static final List<Consumer<Map<String, Route>>> AREAS = List.of(
            StandInRoutes::install,   // standin/seed, standin/smsCode
            TakeRoutes::install,      // tasks, walk-in pickups, take records, robInfo/*, broadcast/queryTaskDetail
            AuthRoutes::install,      // newRegister/*
            StationRoutes::install,   // expBasGateway/getNets, expGateway/mobileRegistration
            PhotoRoutes::install,     // expGateway/upLoadPhoto, expGateway/queryPhotoByid
            SmsWalletRoutes::install, // expGateway/sendSms, doSmsSend, querySmsSendRecord, wallet/*
            ShellRoutes::install,     // appVersionInfo, insertWxSignLog, adviceInfo, getShortUrl, pages
            CustomerRoutes::install,  // customerInfo/* (customers, their couriers and contacts)
            SendRoutes::install);     // delivery: pickup, delivery tasks, scan-send, signing, send records, prices

    private static final Store STORE = new Store();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static String url;

    static {
        for (Consumer<Map<String, Route>> area : AREAS) {
            area.accept(ROUTES);
        }
    }

    private StandInServer() {
    }

    /**
     * Starts the server once per JVM (later calls return the same URL). The port comes from the
     * system property express.port, or is a free one when that is absent or 0. Sets the system
     * property express.server to the returned URL, "http://127.0.0.1:PORT/".
     */
    public static synchronized String start() {
        if (server != null) {
            return url;
        }
        String setting = System.getProperty("express.port", "").trim();
        int port = setting.isEmpty() ? 0 : Integer.parseInt(setting);
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind port " + port, e);
        }
        server.createContext("/", StandInServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("express.server", url);
        return url;
    }

    /** Stops the server; the store keeps its contents for a later start(). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            url = null;
        }
    }

    /** Merges seed JSON into the store, as POST /standin/seed does (format: see Store.seed). */
    public static void seed(String json) {
        synchronized (STORE) {
            STORE.seed(Reply.parse(json));
        }
    }

    /** The in-memory store, for tests that check what the app has posted. */
    public static Store store() {
        return STORE;
    }

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject reply;
        byte[] file;
        try {
            Form form = Form.read(ex);
            Route route = ROUTES.get(form.path);
            synchronized (STORE) {
                file = STORE.files.get(form.path);
            }
            if (file != null) {
                reply = null;
            } else if (route == null) {
                status = 404;
                reply = Reply.fail("no such path: " + form.path);
            } else {
                synchronized (STORE) {
                    reply = route.handle(form, STORE);
                }
            }
        } catch (Exception e) {
            status = 500;
            file = null;
            reply = Reply.fail("stand-in error: " + e);
        }
        // A path in Store.files (an uploaded photo, or a page for the WebViews) is served as its bytes.
        byte[] bytes = file != null ? file : reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file == null ? "application/json; charset=UTF-8"
                : bytes.length > 0 && bytes[0] == '<' ? "text/html; charset=UTF-8" : "image/jpeg");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
