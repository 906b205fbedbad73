// Stand-in for the app's backend (the real one can't be had): a plain HTTP server on 127.0.0.1 that
// answers the paths of the app's Retrofit services in the app's envelope {"code":..,"message":..,"data":..}.
// State is kept in memory (Store) and computed from the requests; what a backend holds beforehand comes
// from data.json beside this file. A path with no handler answers 200 with no data and is logged.
// Compiled with the tests, not into the app; the tests and StartApp start it and point the app at it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {
    private static Backend running;

    /** The handler classes, one per Retrofit service of the app. */
    private static final List<Class<? extends Handler>> HANDLERS = Arrays.asList(
            AppServiceHandler.class, UserServiceHandler.class, LiveRoomServiceHandler.class,
            ProgramServiceHandler.class, PublishServiceHandler.class, ChatRoomServiceHandler.class,
            StatisticsServiceHandler.class, TaskServiceHandler.class, MessageServiceHandler.class,
            RechargeServiceHandler.class, RankingsServiceHandler.class, InterestingServiceHandler.class,
            WorldCupServiceHandler.class, DinosaurEggServiceHandler.class);

    private final HttpServer http;
    private Store store;
    private final Map<Class<?>, Handler> handlers = new HashMap<>();
    private final Map<String, Method> routes = new HashMap<>();
    private final Map<String, Handler> owners = new HashMap<>();
    /** Paths asked for that no handler answers, in order. */
    public final List<String> unhandled = new ArrayList<>();

    private Backend() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        reset();
    }

    /** The running stand-in (started on first use), its state fresh from data.json. */
    public static synchronized Backend start() {
        try {
            if (running == null) running = new Backend();
            else running.reset();
            return running;
        } catch (IOException e) {
            throw new IllegalStateException("the server stand-in did not start", e);
        }
    }

    /** The base URL the app is pointed at, as the environment screen would set it. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void reset() {
        store = new Store();
        handlers.clear();
        routes.clear();
        owners.clear();
        unhandled.clear();
        for (Class<? extends Handler> type : HANDLERS) {
            try {
                Handler handler = type.getDeclaredConstructor().newInstance();
                handler.attach(this, store);
                handlers.put(type, handler);
                for (Method m : type.getDeclaredMethods()) {
                    Api api = m.getAnnotation(Api.class);
                    if (api == null) continue;
                    m.setAccessible(true);
                    for (String path : api.value()) {
                        if (routes.put(path, m) != null) throw new IllegalStateException("two handlers for " + path);
                        owners.put(path, handler);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Handler handler : handlers.values()) handler.loaded();
    }

    public Store store() {
        return store;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Handler> T handler(Class<T> type) {
        return (T) handlers.get(type);
    }

    /** The last SMS code the stand-in sent to this number (the SMS gateway is not rebuilt). */
    public synchronized String lastSms(String mobile) {
        return store.smsCodes.get(mobile);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] raw = read(exchange.getRequestBody());
        if (servePicture(exchange, path)) return;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JSONObject answer = new JSONObject(true);
        synchronized (this) {
            Call call = new Call(store, path, exchange.getRequestHeaders().getFirst("x-inf"), raw,
                    type != null && type.startsWith("multipart/"));
            Method method = routes.get(path);
            Object data = null;
            int code = 200;
            String message = "";
            if (method == null) {
                unhandled.add(path);
                System.out.println("server: no handler for " + path + " " + new String(raw, StandardCharsets.UTF_8));
            } else {
                try {
                    data = method.invoke(owners.get(path), call);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof Fail) {
                        code = ((Fail) e.getCause()).code;
                        message = e.getCause().getMessage();
                        data = ((Fail) e.getCause()).data;
                    } else {
                        e.getCause().printStackTrace();
                        code = -1;
                        message = String.valueOf(e.getCause());
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            answer.put("code", code);
            answer.put("message", message);
            answer.put("data", data);
        }
        byte[] out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A picture the data file names ("pictures": its path to a placeholder image beside data.json), answered as the image. */
    private boolean servePicture(HttpExchange exchange, String path) throws IOException {
        JSONObject pictures = store.data.getJSONObject("pictures");
        String name = pictures == null ? null : pictures.getString(path);
        if (name == null) return false;
        byte[] out = Files.readAllBytes(new File("stubs/server", name).toPath());
        exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(name));
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
