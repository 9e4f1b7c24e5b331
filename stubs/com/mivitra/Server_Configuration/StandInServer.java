// Stand-in written for this project, replacing the app's server (users_data.php, transaction_status.php and the
// Paytm order request) with a small HTTP server on 127.0.0.1. Point the preference "server_url" at start().
package com.mivitra.Server_Configuration;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer implements HttpHandler {
    private static HttpServer server;
    private static volatile boolean paid;
    private static volatile String askedOrder;

    // Only a test's own call makes transaction_status.php answer paid; no setting does.
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    // The order id that transaction_status.php was last asked about.
    public static String askedOrder() {
        return askedOrder;
    }

    // Starts the server once and returns its base address, ending in "/".
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new StandInServer());
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                exchange.getRequestHeaders().getFirst("Content-Type"));
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        try {
            if (path.endsWith("users_data.php") && "update_user".equals(fields.get("action"))) {
                answer.put("response", true).put("message", "Updated")
                        .put("data", new JSONArray().put(new JSONObject(fields)));
            } else if (path.endsWith("transaction_status.php")) {
                askedOrder = fields.get("order_id");
                answer.put("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE").put("RESPCODE", paid ? "01" : "227")
                        .put("RESPMSG", paid ? "Txn Success" : "Not paid").put("ORDERID", askedOrder)
                        .put("TXNID", paid ? "TXN" + askedOrder : "").put("BANKTXNID", paid ? "BANK" + askedOrder : "");
            } else {
                answer = new JSONObject(fields).put("CUST_ID", "CUST1").put("CHECKSUMHASH", "STANDIN")
                        .put("MID", "STANDIN").put("INDUSTRY_TYPE_ID", "Retail").put("CHANNEL_ID", "WAP")
                        .put("WEBSITE", "STANDIN").put("CALLBACK_URL", "").put("EMAIL", "");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    // Reads a multipart/form-data or a URL-encoded body.
    private static Map<String, String> fields(String body, String type) {
        Map<String, String> fields = new HashMap<>();
        if (type != null && type.startsWith("multipart/")) {
            for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int nameAt = part.indexOf("name=\""), valueAt = part.indexOf("\r\n\r\n");
                if (nameAt >= 0 && valueAt >= 0)
                    fields.put(part.substring(nameAt + 6, part.indexOf('"', nameAt + 6)), part.substring(valueAt + 4, part.length() - 2));
            }
        } else {
            for (String pair : body.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2)
                    fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
