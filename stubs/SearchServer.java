// Stand-in for the app's remote search service, on this machine. POST /searchName {"number": "..."}
// answers {"status":"1","name":"..."} when stubs/directory.txt (a "number,name" a line) lists the
// number, else {"status":"0"}. From the project's root: java stubs/SearchServer.java [port]

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchServer {
    private static final Pattern NUMBER = Pattern.compile("\"number\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws Exception {
        Map<String, String> directory = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs", "directory.txt"))) {
            String[] parts = line.split(",", 2);
            if (parts.length == 2) directory.put(parts[0].trim(), parts[1].trim());
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/searchName", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher matcher = NUMBER.matcher(body);
            String name = matcher.find() ? directory.get(matcher.group(1).trim()) : null;
            String answer = name == null ? "{\"status\":\"0\"}"
                    : "{\"status\":\"1\",\"name\":\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("Search stand-in listening on http://localhost:" + port + "/");
    }
}
