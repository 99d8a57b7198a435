package navserver;

/*
 * Stands in for the navigation server the program talks to. A small HTTP server on loopback that
 * answers from the data files in its data folder (stubs/data): places.txt, pois.txt,
 * categories.txt, traffic.txt and the resource folders under res/ (among them inbox/, the messages
 * sent to the user: lines flags;text;place label;lat;lon, flags 2 new).
 *
 * Start: java -cp target/classes navserver.NavServer [PORT [DATA_DIR]]   (defaults 18642, stubs/data)
 * In-process: NavServer s = NavServer.start(port, dataDir); ... s.stop();
 *
 * WIRE FORMAT (the one place it is written down; the client side is unnamed.Connection).
 * All numbers big-endian as DataOutputStream writes them; UTF = writeUTF; coordinates are degrees
 * times 100000 as int; distances in metres, times in seconds.
 *
 * Request:  POST {Server-Url}/{kind}   kind = decimal request kind, body = the request's payload.
 *           Headers X-User, X-Password (login) and X-Setup (setup value).
 * Answer:   records until end of stream:  byte code, int length, byte[length] data.
 *           code >= 0: data for Loadable.onData(request, code, data).
 *           code <  0: an error; data is one UTF message, for Loadable.onError(request, code, message).
 *           End of stream: Loadable.onClose(request).
 * Login:    no non-empty X-User -> error -4 "login required" (any non-empty name is accepted).
 * Setup:    then no non-empty X-Setup -> error -61 "setup required" (any non-empty value is accepted).
 * Unknown kind -> error -11.
 *
 * PLACE record: byte type, UTF name, UTF city, UTF region, UTF country, UTF postalCode, UTF street,
 *   UTF label, int lat, int lon, UTF extra, int minX, int minY, int maxX, int maxY (bounding box,
 *   lon/lat), byte level (zoom), boolean hasExtra.
 *   type 1 house number, 3 city, 4 intersection, 8 street, 13 POI.
 * POI record: PLACE record (type 13), long id, int categoryId, UTF categoryName, UTF phone,
 *   int distance (from the search point).
 *
 * kind 1 POI search: int categoryId (0 = all; a category matches its sub-categories too), int lat,
 *   int lon, UTF query (name contains, any case; "" = all), int filter (> 0: at most this many
 *   metres away; otherwise ignored), int start, int end (inclusive)
 *   -> record 7: int total, int first, int count (at most 20), count POI records, nearest first.
 * kind 2 geocode: UTF countryCode (first two letters compared; "" = any), byte mode (4 street +
 *   house number, 5 street + cross street), UTF city, UTF street, UTF houseNumber, UTF crossStreet,
 *   UTF state ("" for none)
 *   -> record 9: int count, count PLACE records: a city alone (type 3) when street is "", else an
 *   intersection (4) for mode 5 with a cross street, a house number (1) for mode 4 with a number,
 *   else streets (8). City and street empty -> error -9 "Please enter a city or street.";
 *   nothing found -> error -80.
 * kind 3 reverse geocode: int lat, int lon -> record 10: the PLACE record of the nearest known place
 *   (hasExtra true).
 * kind 4 route: byte action (1 = walk, else drive), byte type, int originLat, int originLon,
 *   int destLat, int destLon, boolean useTraffic, int routeOptions, boolean followMode (type,
 *   routeOptions and followMode are not used here).
 *   The path goes north/south from the origin, then east/west to the destination; its distance is
 *   the great-circle distance times 1.25, its time that distance at 1.4 m/s walking or 11 m/s
 *   driving, plus the traffic delay. Same origin and destination -> error -50. Answer:
 *   record 18: short n, n segment-type bytes (one a path leg: 1 street, 2 main road = 2 km or
 *              more), int refresh interval (120 with traffic, else 600), byte traffic level
 *              (0 clear, 1 events on the route, 2 no traffic asked), int 0, byte 1, UTF summary.
 *   record 5:  int distance, int time, int n, n x (int lat, int lon) path points.
 *   record 6:  int n, n x (UTF instruction, int distance): "Head north", "Turn left and head east",
 *              "Arrive at <destination label>" (distance 0).
 *   record 30: UTF origin label, UTF destination label (the nearest known places).
 *   record 36: int traffic delay (60 s for each severity step of each event on the route; 0
 *              without traffic).
 *   record 33, only with useTraffic: int count, count x (UTF label, int from, int to, byte severity
 *              1..3, UTF description); from/to are metres along the route; an event lies on the
 *              route when it is within 150 m of the path.
 * GET {Server-Url}/res/{lang}/{folder}: the files of res/{folder}/, those of res/{folder}/{lang}/
 *   replacing the ones of the same name, as: int count, count x (UTF fileName, int length, bytes).
 *   Unknown folder -> HTTP 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class NavServer {

    static class Place {
        int type, lat, lon;
        String name, city, state, country, postal, street, number, cross, label;
    }

    static final class Poi extends Place {
        long id;
        int category;
        String phone;
    }

    static final class Event {
        String label, description;
        int lat, lon, length, severity;
    }

    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Body {
        void write(DataOutputStream d) throws IOException;
    }

    static final double DETOUR = 1.25;

    private final HttpServer http;
    private final File res;
    private final List<Place> places = new ArrayList<>();
    private final List<Poi> pois = new ArrayList<>();
    private final Map<Integer, String[]> categories = new HashMap<>();
    private final List<Event> events = new ArrayList<>();

    private NavServer(int port, String dataDir) throws IOException {
        File dir = new File(dataDir);
        res = new File(dir, "res");
        for (String[] f : lines(new File(dir, "places.txt"))) {
            Place p = new Place();
            p.type = Integer.parseInt(f[0]);
            p.city = f[1];
            p.street = f[2];
            p.number = f[3];
            p.cross = f[4];
            p.state = f[5];
            p.country = f[6];
            p.postal = f[7];
            p.lat = deg(f[8]);
            p.lon = deg(f[9]);
            p.name = p.type == 3 ? p.city : p.type == 1 ? p.number + " " + p.street
                    : p.type == 4 ? p.street + " & " + p.cross : p.street;
            p.label = p.type == 3 ? p.city + ", " + p.country : p.name + ", " + p.city;
            places.add(p);
        }
        for (String[] f : lines(new File(dir, "categories.txt"))) {
            categories.put(Integer.parseInt(f[0]), new String[] {f[1], f[2]});
        }
        for (String[] f : lines(new File(dir, "pois.txt"))) {
            Poi p = new Poi();
            p.type = 13;
            p.id = Long.parseLong(f[0]);
            p.category = Integer.parseInt(f[1]);
            p.name = f[2];
            p.street = f[3];
            p.city = f[4];
            p.country = f[5];
            p.phone = f[6];
            p.lat = deg(f[7]);
            p.lon = deg(f[8]);
            p.state = p.postal = "";
            p.label = p.name + ", " + p.street;
            pois.add(p);
        }
        for (String[] f : lines(new File(dir, "traffic.txt"))) {
            Event e = new Event();
            e.label = f[0];
            e.lat = deg(f[1]);
            e.lon = deg(f[2]);
            e.length = Integer.parseInt(f[3]);
            e.severity = Integer.parseInt(f[4]);
            e.description = f[5];
            events.add(e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static NavServer start(int port, String dataDir) throws IOException {
        NavServer s = new NavServer(port, dataDir);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18642;
        start(port, args.length > 1 ? args[1] : "stubs/data");
        System.out.println("navigation server stand-in on http://127.0.0.1:" + port);
    }

    private static List<String[]> lines(File f) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String l : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            if (!l.trim().isEmpty() && !l.startsWith("#")) {
                out.add(l.split(";", -1));
            }
        }
        return out;
    }

    private static int deg(String s) {
        return (int) Math.round(Double.parseDouble(s) * 100000);
    }

    private void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        int status = 200;
        String[] path = ex.getRequestURI().getPath().split("/");
        try {
            if (path.length == 4 && path[1].equals("res")) {
                if (!bundle(path[2], path[3], out)) {
                    status = 404;
                }
            } else {
                answer(ex, Integer.parseInt(path[1]), new DataInputStream(ex.getRequestBody()), out);
            }
        } catch (Exception e) {
            status = 400;
            body.reset();
        }
        ex.sendResponseHeaders(status, body.size() == 0 ? -1 : body.size());
        body.writeTo(ex.getResponseBody());
        ex.close();
    }

    private void answer(HttpExchange ex, int kind, DataInputStream in, DataOutputStream out) throws IOException {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        try {
            if (empty(ex.getRequestHeaders().getFirst("X-User"))) {
                throw new Refusal(-4, "login required");
            }
            if (empty(ex.getRequestHeaders().getFirst("X-Setup"))) {
                throw new Refusal(-61, "setup required");
            }
            DataOutputStream d = new DataOutputStream(records);
            switch (kind) {
                case 1: search(in, d); break;
                case 2: geocode(in, d); break;
                case 3: reverse(in, d); break;
                case 4: route(in, d); break;
                default: throw new Refusal(-11, "unknown request kind " + kind);
            }
            records.writeTo(out);
        } catch (Refusal r) {
            record(out, r.code, d -> d.writeUTF(r.getMessage()));
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void record(DataOutputStream out, int code, Body body) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        body.write(new DataOutputStream(b));
        out.writeByte(code);
        out.writeInt(b.size());
        b.writeTo(out);
    }

    private static void place(DataOutputStream d, Place p, boolean hasExtra) throws IOException {
        int box = p.type == 3 ? 5000 : p.type == 8 ? 1000 : 200;
        d.writeByte(p.type);
        for (String s : new String[] {p.name, p.city, p.state, p.country, p.postal, p.street, p.label}) {
            d.writeUTF(s);
        }
        d.writeInt(p.lat);
        d.writeInt(p.lon);
        d.writeUTF("");
        d.writeInt(p.lon - box);
        d.writeInt(p.lat - box);
        d.writeInt(p.lon + box);
        d.writeInt(p.lat + box);
        d.writeByte(p.type == 3 ? 10 : p.type == 8 ? 14 : 16);
        d.writeBoolean(hasExtra);
    }

    private void search(DataInputStream in, DataOutputStream out) throws IOException {
        int category = in.readInt(), lat = in.readInt(), lon = in.readInt();
        String query = in.readUTF().toLowerCase();
        int filter = in.readInt(), start = in.readInt(), end = in.readInt();
        List<Poi> hits = pois.stream()
                .filter(p -> category == 0 || p.category == category
                        || categories.get(p.category)[0].equals(String.valueOf(category)))
                .filter(p -> p.name.toLowerCase().contains(query))
                .filter(p -> filter <= 0 || distance(lat, lon, p.lat, p.lon) <= filter)
                .sorted(Comparator.comparingDouble(p -> distance(lat, lon, p.lat, p.lon)))
                .collect(Collectors.toList());
        int first = Math.max(0, Math.min(start, hits.size()));
        int count = Math.max(0, Math.min(Math.min(end - start + 1, 20), hits.size() - first));
        record(out, 7, d -> {
            d.writeInt(hits.size());
            d.writeInt(first);
            d.writeInt(count);
            for (Poi p : hits.subList(first, first + count)) {
                place(d, p, false);
                d.writeLong(p.id);
                d.writeInt(p.category);
                d.writeUTF(categories.get(p.category)[1]);
                d.writeUTF(p.phone);
                d.writeInt((int) Math.round(distance(lat, lon, p.lat, p.lon)));
            }
        });
    }

    private void geocode(DataInputStream in, DataOutputStream out) throws IOException, Refusal {
        String country = in.readUTF();
        byte mode = in.readByte();
        String city = in.readUTF(), street = in.readUTF(), number = in.readUTF(), cross = in.readUTF(),
                state = in.readUTF();
        if (city.isEmpty() && street.isEmpty()) {
            throw new Refusal(-9, "Please enter a city or street.");
        }
        int type = street.isEmpty() ? 3 : mode == 5 && !cross.isEmpty() ? 4 : mode == 4 && !number.isEmpty() ? 1 : 8;
        List<Place> hits = places.stream()
                .filter(p -> p.type == type && has(p.city, city) && has(p.state, state)
                        && (country.length() < 2 || p.country.equalsIgnoreCase(country.substring(0, 2))))
                .filter(p -> type == 3 || (type == 4
                        ? has(p.street, street) && has(p.cross, cross) || has(p.street, cross) && has(p.cross, street)
                        : has(p.street, street)))
                .filter(p -> type != 1 || p.number.equalsIgnoreCase(number))
                .collect(Collectors.toList());
        if (hits.isEmpty()) {
            throw new Refusal(-80, "No place matches " + Stream.of(number, street, cross, city)
                    .filter(s -> !s.isEmpty()).collect(Collectors.joining(" ")) + ".");
        }
        record(out, 9, d -> {
            d.writeInt(hits.size());
            for (Place p : hits) {
                place(d, p, false);
            }
        });
    }

    private static boolean has(String value, String part) {
        return value.toLowerCase().contains(part.toLowerCase());
    }

    private void reverse(DataInputStream in, DataOutputStream out) throws IOException {
        Place p = nearest(in.readInt(), in.readInt());
        record(out, 10, d -> place(d, p, true));
    }

    private Place nearest(int lat, int lon) {
        return places.stream().min(Comparator.comparingDouble(p -> distance(lat, lon, p.lat, p.lon))).get();
    }

    private void route(DataInputStream in, DataOutputStream out) throws IOException, Refusal {
        byte action = in.readByte();
        in.readByte();
        int[] from = {in.readInt(), in.readInt()}, to = {in.readInt(), in.readInt()};
        boolean traffic = in.readBoolean();
        if (from[0] == to[0] && from[1] == to[1]) {
            throw new Refusal(-50, "The start and the destination are the same place.");
        }
        List<int[]> path = new ArrayList<>();
        path.add(from);
        if (from[0] != to[0] && from[1] != to[1]) {
            path.add(new int[] {to[0], from[1]});
        }
        path.add(to);
        int legs = path.size() - 1;
        double[] length = new double[legs];
        double pathLength = 0;
        for (int i = 0; i < legs; i++) {
            length[i] = distance(path.get(i)[0], path.get(i)[1], path.get(i + 1)[0], path.get(i + 1)[1]);
            pathLength += length[i];
        }
        int total = (int) Math.round(distance(from[0], from[1], to[0], to[1]) * DETOUR);
        double scale = total / pathLength;

        // traffic events within 150 m of a leg, at their place along the route
        List<int[]> onRoute = new ArrayList<>();
        int delay = 0;
        for (int k = 0; traffic && k < events.size(); k++) {
            Event e = events.get(k);
            double along = 0;
            for (int i = 0; i < legs; i++) {
                double[] a = metres(path.get(i)[0], path.get(i)[1], new int[] {e.lat, e.lon}), b = metres(path.get(i + 1)[0], path.get(i + 1)[1], path.get(i));
                double t = Math.max(0, Math.min(1, (-a[0] * b[0] - a[1] * b[1]) / (b[0] * b[0] + b[1] * b[1])));
                if (Math.hypot(a[0] + t * b[0], a[1] + t * b[1]) <= 150) {
                    double at = along + t * length[i];
                    onRoute.add(new int[] {k, (int) Math.max(0, (at - e.length / 2.0) * scale),
                            (int) Math.min(total, (at + e.length / 2.0) * scale)});
                    delay += 60 * e.severity;
                    break;
                }
                along += length[i];
            }
        }
        int time = (int) Math.round(total / (action == 1 ? 1.4 : 11.0)) + delay;
        int level = !traffic ? 2 : onRoute.isEmpty() ? 0 : 1;
        String summary = String.format("%.1f km, %d min", total / 1000.0, (time + 59) / 60)
                + (onRoute.isEmpty() ? "" : ", " + onRoute.size() + " traffic events");
        String fromLabel = nearest(from[0], from[1]).label, toLabel = nearest(to[0], to[1]).label;

        record(out, 18, d -> {
            d.writeShort(legs);
            for (double l : length) {
                d.writeByte(l >= 2000 ? 2 : 1);
            }
            d.writeInt(traffic ? 120 : 600);
            d.writeByte(level);
            d.writeInt(0);
            d.writeByte(1);
            d.writeUTF(summary);
        });
        record(out, 5, d -> {
            d.writeInt(total);
            d.writeInt(time);
            d.writeInt(path.size());
            for (int[] p : path) {
                d.writeInt(p[0]);
                d.writeInt(p[1]);
            }
        });
        record(out, 6, d -> {
            d.writeInt(legs + 1);
            double[] previous = null;
            for (int i = 0; i < legs; i++) {
                double[] v = metres(path.get(i + 1)[0], path.get(i + 1)[1], path.get(i));
                String heading = Math.abs(v[1]) >= Math.abs(v[0]) ? (v[1] > 0 ? "north" : "south")
                        : (v[0] > 0 ? "east" : "west");
                d.writeUTF(previous == null ? "Head " + heading
                        : "Turn " + (previous[0] * v[1] - previous[1] * v[0] > 0 ? "left" : "right")
                                + " and head " + heading);
                d.writeInt((int) Math.round(length[i] * scale));
                previous = v;
            }
            d.writeUTF("Arrive at " + toLabel);
            d.writeInt(0);
        });
        record(out, 30, d -> {
            d.writeUTF(fromLabel);
            d.writeUTF(toLabel);
        });
        int trafficDelay = delay;
        record(out, 36, d -> d.writeInt(trafficDelay));
        if (traffic) {
            record(out, 33, d -> {
                d.writeInt(onRoute.size());
                for (int[] r : onRoute) {
                    Event e = events.get(r[0]);
                    d.writeUTF(e.label);
                    d.writeInt(r[1]);
                    d.writeInt(r[2]);
                    d.writeByte(e.severity);
                    d.writeUTF(e.description);
                }
            });
        }
    }

    private boolean bundle(String lang, String folder, DataOutputStream out) throws IOException {
        File dir = new File(res, folder);
        if (folder.startsWith(".") || lang.startsWith(".") || !dir.isDirectory()) {
            return false;
        }
        Map<String, File> files = new TreeMap<>();
        for (File d : new File[] {dir, new File(dir, lang)}) {
            File[] list = d.listFiles();
            for (int i = 0; list != null && i < list.length; i++) {
                if (list[i].isFile()) {
                    files.put(list[i].getName(), list[i]);
                }
            }
        }
        out.writeInt(files.size());
        for (Map.Entry<String, File> f : files.entrySet()) {
            byte[] data = Files.readAllBytes(f.getValue().toPath());
            out.writeUTF(f.getKey());
            out.writeInt(data.length);
            out.write(data);
        }
        return true;
    }

    /** Great-circle distance in metres. */
    static double distance(int lat1, int lon1, int lat2, int lon2) {
        double f1 = Math.toRadians(lat1 / 1e5), f2 = Math.toRadians(lat2 / 1e5);
        double df = f2 - f1, dl = Math.toRadians((lon2 - lon1) / 1e5);
        double h = Math.sin(df / 2) * Math.sin(df / 2) + Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Metres east and north of origin (flat, good for a city). */
    static double[] metres(int lat, int lon, int[] origin) {
        double k = 6371000 * Math.PI / 180 / 1e5;
        return new double[] {(lon - origin[1]) * k * Math.cos(Math.toRadians(origin[0] / 1e5)), (lat - origin[0]) * k};
    }
}
