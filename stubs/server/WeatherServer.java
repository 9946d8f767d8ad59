// Stand-in: the weather server the app's WeatherApi talks to. Run: java stubs/server/WeatherServer.java [port] [data dir]
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.Comparator;

public class WeatherServer {

    static Path data;

    public static void main(String[] args) throws IOException {
        data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/", WeatherServer::handle);
        server.start();
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        String id = param(query, "areaId");
        String body = null;
        int code = 404;
        try {
            if (path.equals("/api/city")) {
                code = 400;
                String[] loc = param(query, "location").split(",");
                body = "{\"data\":" + nearestCity(Double.parseDouble(loc[0]), Double.parseDouble(loc[1])) + "}";
            } else if (path.equals("/api/weather") && id.matches("\\d+")) {
                body = "{\"data\":" + Files.readString(data.resolve("weather/" + id + ".json"))
                        .replace("\"updateTimeStamp\":0", "\"updateTimeStamp\":" + System.currentTimeMillis()) + "}";
            } else if (path.equals("/api/version")) {
                // versionCode 1 = the app's own: no update
                body = Files.readString(data.resolve("version.json"));
            }
        } catch (RuntimeException | NoSuchFileException ignored) {
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = body.getBytes("UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    static String param(String query, String name) {
        String q = "&" + query;
        int i = q.indexOf("&" + name + "=");
        return i < 0 ? "" : q.substring(i + name.length() + 2).split("&")[0];
    }

    static String nearestCity(double lat, double lng) throws IOException {
        Object[] c = Files.readAllLines(data.resolve("cities.tsv")).stream().map(l -> l.split("\t"))
                .min(Comparator.comparingDouble(a -> Math.hypot(Double.parseDouble(a[5]) - lat, Double.parseDouble(a[6]) - lng)))
                .get();
        return String.format("{\"areaId\":\"%s\",\"name\":\"%s\",\"pinyin\":\"%s\",\"city\":\"%s\",\"province\":\"%s\","
                + "\"position\":{\"lat\":%s,\"lng\":%s}}", c);
    }
}
