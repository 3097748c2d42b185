// Stand-in for the app's REST backend (http://<host>:8080/api/..., not to be had here): a plain HTTP
// server on this machine that keeps users in memory and serves the user calls the app makes:
// POST /api/molexploreuser/save, PUT /api/molexploreuser/update, GET /api/molexploreuser/findByEmail/{email}.
// JSON as the app's UserConverter writes and reads it; it assigns "id", echoes "phoneId" and writes
// absent keys as null. The access_token query is not checked.
// Run: mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
//      java -cp target/classes:$(cat target/cp.txt) backend.MolexploreBackend 8080
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class MolexploreBackend {

    private static final String USERS = "/api/molexploreuser/";
    private static final String[] USER_KEYS = {"id", "phoneId", "dateCreated", "dateModified", "dateDeleted",
            "state", "name", "email", "password", "username", "acceptanceDate"};

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private long lastId;
    private final HttpServer server;

    /** Port 0 takes a free port. */
    public MolexploreBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(USERS, this::handleUsers);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to put in the app's "BACKEND_URL" preference. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The stored user with that e-mail, or null. */
    public synchronized JsonObject findUserByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (email.equals(user.get("email").isJsonNull() ? null : user.get("email").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private synchronized void handleUsers(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(USERS.length());
        JsonObject user = null;
        if (method.equals("POST") && path.equals("save")) {
            user = readUser(exchange);
            user.addProperty("id", ++lastId);
            if (user.get("dateCreated").isJsonNull()) {
                user.addProperty("dateCreated", System.currentTimeMillis());
            }
            users.put(lastId, user);
        } else if (method.equals("PUT") && path.equals("update")) {
            user = readUser(exchange);
            JsonElement id = user.get("id");
            if (!id.isJsonNull() && users.containsKey(id.getAsLong())) {
                user.add("dateCreated", users.get(id.getAsLong()).get("dateCreated"));
                users.put(id.getAsLong(), user);
            } else {
                user = null;
            }
        } else if (method.equals("GET") && path.startsWith("findByEmail/")) {
            user = findUserByEmail(path.substring("findByEmail/".length()));
        }
        byte[] body = user == null ? new byte[0] : gson.toJson(user).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(user == null ? 404 : 200, user == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject readUser(HttpExchange exchange) throws IOException {
        JsonObject user = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : USER_KEYS) {
            if (!user.has(key)) {
                user.add(key, JsonNull.INSTANCE);
            }
        }
        return user;
    }

    public static void main(String[] args) throws IOException {
        MolexploreBackend backend = new MolexploreBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("Molexplore backend stand-in at " + backend.getUrl());
    }
}
