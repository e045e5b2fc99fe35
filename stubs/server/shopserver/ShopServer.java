// Stand-in for the shop's web server (www.appshop.example, www.shop.example, www.store.example):
// answers the three calls that the app's own code makes with OkHttp, from the same MariaDB
// database that DbHelper reads. It has no SMS gateway: a reset code comes back in the answer.
// The app reaches it through the JVM's standard proxy setting, which startAsProxy() sets.
package shopserver;

import com.draratra.season2.suoni.mysql.DbHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServer {
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** Starts the server on a free port of 127.0.0.1 and points http.proxyHost/Port at it. */
    public static HttpServer startAsProxy() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ShopServer::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String body;
        int status = 200;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/api/indexn.php":
                    body = newestNews();
                    break;
                case "/mes/demo/regmes1.php":
                    body = sendCode(q.get("a"));
                    break;
                case "/android/regsave.php":
                    body = savePassword(q.get("a"), q.get("b"), q.get("d"), q.get("e"));
                    break;
                default:
                    status = 404;
                    body = "not found";
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String newestNews() throws Exception {
        try (Connection conn = DbHelper.getConnection();
             PreparedStatement ps = conn.prepareStatement("select id, title from news order by id desc limit 1");
             ResultSet rs = ps.executeQuery()) {
            JSONObject news = new JSONObject();
            if (rs.next()) {
                news.put("id", rs.getInt("id")).put("newstitle", rs.getString("title"));
            }
            return news.toString();
        }
    }

    private static String sendCode(String phone) throws Exception {
        JSONObject answer = new JSONObject();
        if (memberExists(phone)) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            answer.put("islock", 1).put("codes", code);
        } else {
            answer.put("islock", 0);
        }
        return new JSONArray().put(answer).toString();
    }

    private static String savePassword(String phone, String code, String pass, String pass1) throws Exception {
        JSONObject answer = new JSONObject().put("codes", 0);
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            answer.put("msg", "验证码错误");
        } else if (pass == null || !pass.equals(pass1)) {
            answer.put("msg", "两次密码不一致");
        } else {
            try (Connection conn = DbHelper.getConnection();
                 PreparedStatement ps = conn.prepareStatement("update mem set upass = ? where uname = ?")) {
                ps.setString(1, pass);
                ps.setString(2, phone);
                ps.executeUpdate();
            }
            codes.remove(phone);
            answer.put("codes", 1).put("msg", "密码修改成功");
        }
        return new JSONArray().put(answer).toString();
    }

    private static boolean memberExists(String phone) throws SQLException {
        try (Connection conn = DbHelper.getConnection();
             PreparedStatement ps = conn.prepareStatement("select id from mem where uname = ?")) {
            ps.setString(1, phone);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }
}
