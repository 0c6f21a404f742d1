/*
 * Stand-in for the ad server (an ad service, not rebuilt here): listens on 127.0.0.1 and serves one
 * ads file of JSON (appKey, code, config, message, data). "${server}" in the file stands for this
 * server's own address. getAdvNoValid answers status 100000 with the ads when the app key and code
 * match, else 100001; advPollReportNoValid prints and keeps each report; a GET serves the files
 * beside the ads file. Start it alone: mvn -q compile exec:java -Dexec.mainClass=adserver.AdServer
 * -Dexec.args="example/ads.json 8091"
 */
package adserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class AdServer implements HttpHandler {
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final File dir;
    private final String url;
    public final JSONObject ads;

    public AdServer(File adsFile, int port) throws IOException {
        dir = adsFile.getAbsoluteFile().getParentFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ads = JSON.parseObject(new String(Files.readAllBytes(adsFile.toPath()), StandardCharsets.UTF_8).replace("${server}", url));
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The base URL to give the plug-in as its uniplugin.server setting. */
    public String getUrl() {
        return url;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = new byte[0];
        int code = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject();
            if ("getAdvNoValid".equals(path)) {
                boolean match = ads.getString("appKey").equals(request.getString("appKey"))
                        && ads.getString("code").equals(request.getString("code"));
                reply.put("status", match ? "100000" : "100001");
                if (match) {
                    reply.put("config", ads.get("config"));
                    reply.put("message", ads.get("message"));
                    reply.put("data", ads.get("data"));
                }
            } else if ("advPollReportNoValid".equals(path)) {
                JSONObject report = request.getJSONObject("advPollReport");
                System.out.println("Ad server got report: " + report);
                reports.add(report);
                reply.put("status", "100000");
            } else {
                code = 404;
            }
            body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(dir, path);
            if (file.isFile()) body = Files.readAllBytes(file.toPath());
            else code = 404;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8091);
        System.out.println("Ad server on " + server.getUrl() + " with " + args[0]);
    }
}
