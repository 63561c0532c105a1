/*
 * Serves five JSON POST endpoints on the loopback address from an in-memory map of users keyed by
 * username. Every handler goes through answer, which is synchronized on the one shared instance,
 * so requests reach the map one at a time: it pulls flat "key": value members from the body with a
 * regex, passes them to the endpoint function, and writes the returned map back as a JSON object
 * with status 200. register adds a user on first sight with an id of map size plus one; credit
 * adds tcoin; the two spend routes record an id and deduct 3500 or 3000 coins when the balance
 * covers it, else answer status false.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's JSON backend (the .php endpoints under /api), which can't be had here.
 * Plain JDK: it keeps users in memory and answers each request from that state. It listens on
 * 127.0.0.1 only. Run it with {@code java stubs/backend/BackendStub.java 8080}.
 */
public class BackendStub {
    private static final Pattern MEMBER =
            Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

    private static class User {
        final int userid;
        final String name, username;
        int coins;
        final List<String> requests = new ArrayList<>();

        User(int userid, String name, String username) {
            this.userid = userid;
            this.name = name;
            this.username = username;
        }
    }

    private final Map<String, User> users = new HashMap<>();

    public static HttpServer start(int port) throws IOException {
        BackendStub backend = new BackendStub();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/reguser.php", exchange -> backend.answer(exchange, backend::register));
        server.createContext("/api/usercoins.php", exchange -> backend.answer(exchange, backend::coins));
        server.createContext("/api/cointransaction.php", exchange -> backend.answer(exchange, backend::credit));
        server.createContext("/api/redeemrequest.php",
                exchange -> backend.answer(exchange, request -> backend.spend(request, 3500, "ffuid")));
        server.createContext("/api/unbanrequest.php",
                exchange -> backend.answer(exchange, request -> backend.spend(request, 3000, "suspendedid")));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at http://127.0.0.1:" + server.getAddress().getPort());
    }

    private Map<String, Object> register(Map<String, String> request) {
        String username = request.get("username");
        if (username == null || username.isEmpty()) {
            return status(false);
        }
        User user = users.computeIfAbsent(username, u -> new User(users.size() + 1, request.get("name"), u));
        Map<String, Object> answer = status(true);
        answer.put("userid", user.userid);
        answer.put("name", user.name);
        answer.put("username", user.username);
        answer.put("coins", user.coins);
        return answer;
    }

    private Map<String, Object> coins(Map<String, String> request) {
        User user = users.get(request.get("username"));
        return user == null ? status(false) : balance(user);
    }

    private Map<String, Object> credit(Map<String, String> request) {
        User user = users.get(request.get("username"));
        if (user == null) {
            return status(false);
        }
        user.coins += Integer.parseInt(request.get("tcoin"));
        return balance(user);
    }

    /** Records a redeem or unban request that costs {@code price} coins, if the user has them. */
    private Map<String, Object> spend(Map<String, String> request, int price, String idKey) {
        User user = users.get(request.get("username"));
        if (user == null || user.coins < price) {
            return status(false);
        }
        user.requests.add(idKey + ":" + request.get(idKey));
        user.coins -= price;
        return balance(user);
    }

    private static Map<String, Object> status(boolean status) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        return answer;
    }

    private static Map<String, Object> balance(User user) {
        Map<String, Object> answer = status(true);
        answer.put("coins", user.coins);
        return answer;
    }

    private synchronized void answer(HttpExchange exchange, Function<Map<String, String>, Map<String, Object>> endpoint)
            throws IOException {
        Map<String, String> request = new HashMap<>();
        Matcher member = MEMBER.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (member.find()) {
            request.put(unescape(member.group(1)), member.group(2) != null ? unescape(member.group(2)) : member.group(3));
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : endpoint.apply(request).entrySet()) {
            Object value = entry.getValue();
            json.append(json.length() > 1 ? "," : "").append(quote(entry.getKey())).append(':')
                    .append(value instanceof String ? quote((String) value) : String.valueOf(value));
        }
        byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                c = text.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(text.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n' || c == 't' || c == 'r' || c == 'b' || c == 'f') {
                    c = "\n\t\r\b\f".charAt("ntrbf".indexOf(c));
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
