// Stand-in for the outside servers of the news screen (the RSS feeds and the blog, not to be had here):
// a plain HTTP server on this machine that serves, built from the items it is given, an RSS 2.0 feed at
// /rss and the blog page at /blog.
// Run: mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
//      java -cp target/classes:$(cat target/cp.txt) news.MolexploreNews 8082 [title description link]...
package news;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MolexploreNews {

    private final List<String[]> items = new ArrayList<>();
    private final HttpServer server;

    /** Port 0 takes a free port. */
    public MolexploreNews(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rss", exchange -> send(exchange, "application/rss+xml", rss()));
        server.createContext("/blog", exchange -> send(exchange, "text/html", blog()));
    }

    /** One more item of the feed and the blog; the image link may be null. */
    public synchronized void addItem(String title, String description, String link, String imageLink) {
        items.add(new String[]{title, description, link, imageLink});
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to put in the app's "NEWS_FEEDS" preference. */
    public String getFeedUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rss";
    }

    /** The address to put in the app's "BLOG_URL" preference. */
    public String getBlogUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/blog";
    }

    private synchronized String rss() {
        // The channel has only a title, although RSS 2.0 also requires a link and a description.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\"><channel><title>Molexplore</title>\n");
        for (String[] item : items) {
            xml.append("<item><title>").append(escape(item[0])).append("</title><description>")
                    .append(escape(item[1])).append("</description><link>").append(escape(item[2])).append("</link>");
            if (item[3] != null) {
                // The enclosure always says image/png with length 0, whatever the image is, while
                // RSS 2.0 has length be the file's size in bytes.
                xml.append("<enclosure url=\"").append(escape(item[3])).append("\" type=\"image/png\" length=\"0\"/>");
            }
            xml.append("</item>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    private synchronized String blog() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Molexplore blog</title></head><body><h1>Molexplore blog</h1>\n");
        for (String[] item : items) {
            html.append("<h2><a href=\"").append(escape(item[2])).append("\">").append(escape(item[0])).append("</a></h2><p>")
                    .append(escape(item[1])).append("</p>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        MolexploreNews news = new MolexploreNews(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        for (int i = 1; i + 2 < args.length; i += 3) {
            news.addItem(args[i], args[i + 1], args[i + 2], null);
        }
        news.start();
        System.out.println("Feed " + news.getFeedUrl() + ", blog " + news.getBlogUrl());
    }
}
