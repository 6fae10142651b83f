/*
 * Stand-in for the shop's server, which can't be had here. It answers the app's master-data POST
 * (/mobileshopfiltertree) from the JSON files of a data folder, one a vendor, named after its
 * vendorid: {"minVersionCode": N, "data": {...}}. An unknown vendor, or a versioncode below the
 * vendor's minimum, gets success 0 with a message. It also serves the images under images/ there.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopServer {

    public static void main(String[] args) throws IOException {
        start(8080, new File("stubs/data"));
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/mobileshopfiltertree", exchange -> {
            try {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] nameValue = pair.split("=", 2);
                    form.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
                }
                File vendorFile = new File(dataDir, form.get("vendorid") + ".json");
                JSONObject result = new JSONObject();
                if (!vendorFile.isFile()) {
                    result.put("success", 0).put("message", "Unknown vendor");
                } else {
                    JSONObject vendor = new JSONObject(new String(Files.readAllBytes(vendorFile.toPath()), StandardCharsets.UTF_8));
                    if (Integer.parseInt(form.get("versioncode")) < vendor.getInt("minVersionCode")) {
                        result.put("success", 0).put("message", "This version is no longer supported, please update the app");
                    } else {
                        result.put("success", 1).put("message", "OK").put("data", vendor.getJSONObject("data"));
                    }
                }
                send(exchange, 200, new JSONObject().put("commandResult", result).toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                send(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/images/", exchange -> {
            File image = new File(dataDir, exchange.getRequestURI().getPath().substring(1));
            send(exchange, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
