// Stand-in for the app's backend server: the shipped tables (data.json) and what is computed from them
// (weather per nearest city, line statuses, stops and journeys over a small network), written from the app's calls.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import static server.DropsServer.fail;
import static server.DropsServer.m;
import static server.DropsServer.ok;

class Tables {

    static final int CHANGE_MINUTES = 3;
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final String[] AIR = {"Good", "Fair", "Moderate", "Poor", "Very Poor"};

    static class City {
        String name, sunrise, sunset;
        double lat, lon, temp_c, wind_mph;
        int cloud, aqi;
    }

    static class Line {
        String id, name, mode, color, status, reason;
        int severity;
    }

    static class Route {
        String line, mode;
        int minutes;
        String[] stops;
    }

    static class Blog {
        int id;
        String category, title, description, plain_text, feature_image, created_at;
    }

    static class News {
        int id;
        String title, description, image_thumbnail, date_published, new_url;
    }

    static class Country {
        int id;
        String name, phonecode, flag;
    }

    static class Settings {
        String city_txt, status_txt;
        int cases, recovered;
    }

    static class Data {
        List<City> cities;
        List<Line> lines;
        List<Route> routes;
        List<Blog> blogs;
        List<News> news;
        List<Country> countries;
        Settings settings;
    }

    static class Stop {
        String icsId, name;
        List<String> modes = new ArrayList<>();
        List<Edge> edges = new ArrayList<>();
    }

    static class Edge {
        Stop from, to;
        Route route;
    }

    final Data data;
    final Map<String, Stop> stops = new LinkedHashMap<>();

    Tables(String path) throws IOException {
        data = DropsServer.GSON.fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Data.class);
        for (Route route : data.routes) {
            Stop prev = null;
            for (String name : route.stops) {
                Stop s = stops.computeIfAbsent(name, n -> new Stop());
                if (s.name == null) {
                    s.name = name;
                    s.icsId = String.valueOf(1000100 + stops.size());
                }
                if (!s.modes.contains(route.mode)) s.modes.add(route.mode);
                if (prev != null) {
                    link(prev, s, route);
                    link(s, prev, route);
                }
                prev = s;
            }
        }
    }

    private static void link(Stop from, Stop to, Route route) {
        Edge e = new Edge();
        e.from = from;
        e.to = to;
        e.route = route;
        from.edges.add(e);
    }

    List<Blog> blogs(String category) {
        List<Blog> list = new ArrayList<>();
        for (Blog b : data.blogs) if (b.category.equals(category)) list.add(b);
        list.sort(Comparator.comparing((Blog b) -> b.created_at).reversed());
        return list;
    }

    // ---- weather: the nearest city's base values shaped by hour of day and day ----

    City city(String lat, String lon, String name) {
        try {
            double la = Double.parseDouble(lat), lo = Double.parseDouble(lon);
            City best = null;
            double bestD = Double.MAX_VALUE;
            for (City c : data.cities) {
                double dx = (c.lon - lo) * Math.cos(Math.toRadians(la)), dy = c.lat - la, d = dx * dx + dy * dy;
                if (d < bestD) {
                    bestD = d;
                    best = c;
                }
            }
            return best;
        } catch (NumberFormatException e) {
            for (City c : data.cities) if (c.name.equalsIgnoreCase(name)) return c;
            return data.cities.get(0);
        }
    }

    static double r1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static Map<String, Object> condition(int cloud) {
        return cloud < 25 ? m("text", "Sunny", "code", 800) : cloud < 50 ? m("text", "Partly cloudy", "code", 802)
                : cloud < 75 ? m("text", "Cloudy", "code", 804) : m("text", "Patchy rain possible", "code", 300);
    }

    Map<String, Object> weather(City c) {
        List<Object> days = new ArrayList<>();
        Map<String, Object> current = null;
        LocalDate today = LocalDate.now();
        int nowHour = LocalTime.now().getHour();
        for (int d = 0; d < 7; d++) {
            LocalDate day = today.plusDays(d);
            long epoch = day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            long n = day.toEpochDay() + c.name.length();
            double shift = n % 5 - 2, sum = 0, maxWind = 0;
            int clouds = 0;
            List<Object> hours = new ArrayList<>();
            for (int h = 0; h < 24; h++) {
                double temp = r1(c.temp_c + shift + 4 * Math.sin((h - 9) * Math.PI / 12));
                double wind = r1(Math.max(0, c.wind_mph + shift + 3 * Math.sin(h * Math.PI / 12)));
                int cloud = (int) ((c.cloud + 13 * (n % 7) + 2 * h) % 101);
                Map<String, Object> hour = m("time_epoch", epoch + h * 3600, "time", day + String.format(" %02d:00", h),
                        "temp_c", temp, "temp_f", r1(temp * 9 / 5 + 32), "wind_mph", wind, "cloud", cloud, "condition", condition(cloud));
                hours.add(hour);
                if (d == 0 && h == nowHour) current = hour;
                sum += temp;
                maxWind = Math.max(maxWind, wind);
                clouds += cloud;
            }
            days.add(m("date", day.toString(), "date_epoch", epoch,
                    "day", m("avgtemp_c", r1(sum / 24), "avgtemp_f", r1(sum / 24 * 9 / 5 + 32), "maxwind_mph", maxWind, "condition", condition(clouds / 24)),
                    "astro", m("sunrise", c.sunrise, "sunset", c.sunset), "hour", hours));
        }
        return m("current_forecast", current, "upcoming_forecast", days,
                "air_pollution", m("airpollution_result", c.aqi, "airpollution_result_txt", AIR[c.aqi - 1]));
    }

    // ---- travel ----

    List<Object> lineStatus(String modes) {
        List<String> wanted = Arrays.asList(modes.split("\\s*,\\s*"));
        List<Object> list = new ArrayList<>();
        for (Line l : data.lines) {
            if (!modes.isEmpty() && !wanted.contains(l.mode)) continue;
            list.add(m("id", l.id, "name", l.name, "modeName", l.mode, "colorCode", l.color,
                    "lineStatuses", Collections.singletonList(m("statusSeverity", l.severity, "statusSeverityDescription", l.status,
                            "reason", l.reason, "validityPeriods", new ArrayList<>(), "disruption", null))));
        }
        return list;
    }

    Map<String, Object> searchStops(String text) {
        List<Object> matches = new ArrayList<>();
        for (Stop s : stops.values()) {
            if (!text.isEmpty() && s.name.toLowerCase().contains(text.toLowerCase())) {
                matches.add(m("icsId", s.icsId, "id", s.icsId, "name", s.name, "modes", s.modes));
            }
        }
        return m("query", text, "total", matches.size(), "matches", matches);
    }

    private Stop stop(String icsId) {
        for (Stop s : stops.values()) if (s.icsId.equals(icsId)) return s;
        return null;
    }

    Object journey(String fromId, String toId, String time) {
        Stop from = stop(fromId), to = stop(toId);
        if (from == null || to == null) return fail("Stop not found");
        if (from == to) return fail("Start and destination are the same stop");
        // Search over (stop, line) states: each state is the edge that reached the stop; a change of line costs
        // CHANGE_MINUTES plus a tenth so that, at equal time, fewer changes win.
        Map<Edge, Integer> dist = new HashMap<>();
        Map<Edge, Edge> prev = new HashMap<>();
        PriorityQueue<Edge> queue = new PriorityQueue<>(Comparator.comparingInt(dist::get));
        for (Edge e : from.edges) {
            dist.put(e, e.route.minutes * 10);
            queue.add(e);
        }
        Edge last = null;
        while (!queue.isEmpty()) {
            Edge e = queue.poll();
            if (e.to == to) {
                last = e;
                break;
            }
            for (Edge next : e.to.edges) {
                int d = dist.get(e) + next.route.minutes * 10 + (next.route != e.route ? CHANGE_MINUTES * 10 + 1 : 0);
                if (d < dist.getOrDefault(next, Integer.MAX_VALUE)) {
                    queue.remove(next);
                    dist.put(next, d);
                    prev.put(next, e);
                    queue.add(next);
                }
            }
        }
        if (last == null) return fail("No journey found");
        List<Edge> path = new ArrayList<>();
        for (Edge e = last; e != null; e = prev.get(e)) path.add(0, e);

        String digits = time.replaceAll("\\D", "");
        LocalDateTime t = digits.length() == 4
                ? LocalDate.now().atTime(Integer.parseInt(digits.substring(0, 2)) % 24, Integer.parseInt(digits.substring(2)) % 60)
                : LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        List<Object> legs = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < path.size(); ) {
            Edge first = path.get(i);
            int j = i;
            while (j + 1 < path.size() && path.get(j + 1).route == first.route) j++;
            if (i > 0) {
                legs.add(leg(t, CHANGE_MINUTES, "Change to the " + first.route.line + " line", first.from, first.from, "walking"));
                t = t.plusMinutes(CHANGE_MINUTES);
                total += CHANGE_MINUTES;
            }
            int minutes = (j - i + 1) * first.route.minutes;
            Stop end = path.get(j).to;
            legs.add(leg(t, minutes, first.route.line + " line to " + end.name, first.from, end, first.route.mode));
            t = t.plusMinutes(minutes);
            total += minutes;
            i = j + 1;
        }
        return ok("Success", m("duration", total, "legs", legs));
    }

    private static Map<String, Object> leg(LocalDateTime t, int minutes, String instruction, Stop from, Stop to, String mode) {
        return m("duration", minutes, "departureTime", iso(t), "arrivalTime", iso(t.plusMinutes(minutes)),
                "instruction", instruction, "departurePoint", m("commonName", from.name, "icsCode", from.icsId),
                "arrivalPoint", m("commonName", to.name, "icsCode", to.icsId), "mode", m("id", mode, "name", mode),
                "disruptions", new ArrayList<>());
    }

    static String iso(LocalDateTime t) {
        return t.format(ISO);
    }
}
