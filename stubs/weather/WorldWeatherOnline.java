// Stand-in for World Weather Online's local weather API (http://api.worldweatheronline.com/premium/v1/
// weather.ashx, not to be had here): a plain HTTP server on this machine that answers
// GET /premium/v1/weather.ashx?key=..&q=<lat>,<lon>&format=json&num_of_days=1[&date=yyyy-MM-dd] with the
// JSON of that API (values as strings, as it writes them), worked out from the latitude, longitude and
// date (today when none is given): the clear-sky UV index of the sun's height at noon, a temperature
// from the latitude, the season and the longitude, and a humidity. A missing key or a query that is
// not a latitude and longitude gets the API's error answer. Only one day is served.
// Run: mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
//      java -cp target/classes:$(cat target/cp.txt) weather.WorldWeatherOnline 8081
package weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class WorldWeatherOnline {

    private final HttpServer server;

    /** Port 0 takes a free port. */
    public WorldWeatherOnline(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/premium/v1/weather.ashx", this::handleWeather);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to put in the app's "WEATHER_URL" preference. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The day's weather at that place, as the API writes it. */
    public static JsonObject weather(double latitude, double longitude, LocalDate date) {
        int day = date.getDayOfYear();
        // The sun's declination and its height at noon
        double declination = 23.44 * Math.sin(Math.toRadians(360.0 / 365 * (284 + day)));
        double noonHeight = 90 - Math.abs(latitude - declination);
        long uvIndex = noonHeight <= 0 ? 0 : Math.round(12.5 * Math.pow(Math.sin(Math.toRadians(noonHeight)), 2.42));
        // Warmest in mid-July in the north, mid-January in the south; the longitude stands for the land
        double season = Math.cos(2 * Math.PI * (day - 196) / 365.0) * Math.signum(latitude);
        double mean = 28 - 0.35 * Math.abs(latitude) + 0.2 * Math.abs(latitude) * season + 2 * Math.sin(Math.toRadians(longitude));
        double humidity = 55 + 25 * Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(2 * longitude)) - 10 * season;

        JsonObject weather = new JsonObject();
        weather.addProperty("date", date.toString());
        weather.addProperty("maxtempC", String.valueOf(Math.round(mean + 5)));
        weather.addProperty("mintempC", String.valueOf(Math.round(mean - 5)));
        weather.addProperty("uvIndex", String.valueOf(uvIndex));
        JsonArray hourly = new JsonArray();
        for (int hour = 0; hour < 24; hour += 3) {
            // Coolest and dampest before dawn
            double daytime = -Math.cos(2 * Math.PI * (hour - 3) / 24.0);
            JsonObject entry = new JsonObject();
            entry.addProperty("time", String.valueOf(hour * 100));
            entry.addProperty("tempC", String.valueOf(Math.round(mean + 5 * daytime)));
            entry.addProperty("humidity", String.valueOf(Math.round(Math.max(5, Math.min(100, humidity - 15 * daytime)))));
            hourly.add(entry);
        }
        weather.add("hourly", hourly);
        return weather;
    }

    private void handleWeather(HttpExchange exchange) throws IOException {
        // Only key, q and date are read. A format or num_of_days value is ignored, so the answer
        // is always JSON, while the real API can also answer in XML.
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8).trim());
            }
        }
        JsonObject data = new JsonObject();
        int status = 200;
        String error = null;
        String[] place = query.getOrDefault("q", "").split(",");
        if (query.getOrDefault("key", "").isEmpty()) {
            status = 403;
            error = "API key has not been provided.";
        } else {
            try {
                double latitude = Double.parseDouble(place[0]);
                double longitude = Double.parseDouble(place[1]);
                if (place.length != 2 || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                    throw new IllegalArgumentException();
                }
                String date = query.get("date");
                JsonObject request = new JsonObject();
                request.addProperty("type", "LatLon");
                request.addProperty("query", "Lat " + place[0] + " and Lon " + place[1]);
                JsonArray requests = new JsonArray();
                requests.add(request);
                data.add("request", requests);
                JsonArray days = new JsonArray();
                days.add(weather(latitude, longitude, date == null || date.equals("today") ? LocalDate.now() : LocalDate.parse(date)));
                data.add("weather", days);
            } catch (RuntimeException e) {
                status = 400;
                error = "Unable to find any matching weather location to the query submitted!";
            }
        }
        if (error != null) {
            JsonObject message = new JsonObject();
            message.addProperty("msg", error);
            JsonArray errors = new JsonArray();
            errors.add(message);
            data = new JsonObject();
            data.add("error", errors);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        WorldWeatherOnline weather = new WorldWeatherOnline(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        weather.start();
        System.out.println("World Weather Online stand-in at " + weather.getUrl());
    }
}
