// Stand-in for the app's backend server (BASE_URL + "/Api/v1/..."), written from the app's calls.
// Holds users, members, drops uses, steps, favourites and uploads in memory; tables come from data.json
// (path: system property "drops.server.data", default stubs/server/data.json relative to the working directory).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class DropsServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int PAGE = 5;
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User {
        int id, stepGoal = 10000, weatherType = 1;
        String firstName, lastName, email, mobile, password, countryId, profilePic, createdAt, otp, socialId, loginType;
        boolean verified;
        TreeMap<LocalDate, Integer> steps = new TreeMap<>();
        Set<Integer> favourites = new HashSet<>();
    }

    static class Member {
        int id, userId;
        String name, profilePic, isPrimary;
    }

    static class Use {
        int userId;
        Integer memberId;
        LocalDateTime at;
        int count;
    }

    static class Req {
        Map<String, String> f = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();

        String s(String key) {
            return f.getOrDefault(key, "").trim();
        }
    }

    private final HttpServer http;
    private final Tables tables;
    private final Random random = new Random();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Member> members = new ArrayList<>();
    private final List<Use> uses = new ArrayList<>();
    private final List<Map<String, Object>> tickets = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int userIds, memberIds;

    private DropsServer(int port) throws IOException {
        tables = new Tables(System.getProperty("drops.server.data", "stubs/server/data.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static DropsServer start(int port) throws IOException {
        return new DropsServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DropsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Drops stand-in server at " + server.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/Api/v1/")) {
                byte[] file = files.get(path.substring(1));
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, file == null ? 404 : 200, type == null ? "application/octet-stream" : type, file == null ? new byte[0] : file);
                return;
            }
            String name = path.substring(8), arg = "";
            int slash = name.indexOf('/');
            if (slash > 0) {
                arg = name.substring(slash + 1);
                name = name.substring(0, slash);
            }
            Object out;
            synchronized (this) {
                out = route(name, arg, read(ex), ex.getRequestHeaders().getFirst("Authorization"));
            }
            if (out == null) send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h);
                byte[] value = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file == null) r.f.put(name, new String(value, UTF_8));
                else if (!file.isEmpty()) {
                    r.fileNames.put(name, file);
                    r.files.put(name, value);
                }
            }
        } else {
            for (String pair : new String(body, UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) r.f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return r;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private String store(Req r, String part, String dir) {
        if (!r.files.containsKey(part)) return null;
        String path = "uploads/" + dir + "/" + (files.size() + 1) + "_" + r.fileNames.get(part).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, r.files.get(part));
        return path;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(String message, Object data) {
        return m("flag", true, "message", message, "data", data);
    }

    static Map<String, Object> fail(String message) {
        return m("flag", false, "message", message);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Object route(String name, String arg, Req r, String auth) {
        switch (name) {
            case "signup": return signup(r);
            case "mobile_verify": return verify(r);
            case "resend_otp": return resendOtp(r);
            case "login": return login(r);
            case "get-countries": return ok("Success", tables.data.countries);
            case "covid-exposure-updates": return page(tables.blogs("update"), r.s("page"), "Data not found");
            case "covid-exposure-drops-top-blogs": return page(tables.blogs("drops"), r.s("page"), "Data not found");
            case "blog-details": return blogDetails(num(arg));
        }
        User u = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        if (u == null) return m("flag", false, "message", "Unauthenticated", "code", "999");
        switch (name) {
            case "get_customer_profile": return ok("Success", profile(u));
            case "update_customer_profile": return updateProfile(u, r);
            case "update_customer_field": return updateField(u, r);
            case "add-member": return addMember(u, r);
            case "update-member": return updateMember(u, num(arg), r);
            case "member-list": return ok("Success", memberList(u));
            case "drops-used-count": return recordUse(u, r, false);
            case "sanitation-drops-usage": return recordUse(u, r, true);
            case "calendar-sanitation-drops-used": return calendar(u, r);
            case "sync-step-counter": return syncSteps(u, r);
            case "new_dashboard": return dashboard(u, r);
            case "new-current-weather": return currentWeather(r);
            case "get-line-mode-status": return ok("Success", tables.lineStatus(r.s("modes")));
            case "search-stop-point": return ok("Success", tables.searchStops(r.s("search")));
            case "get-journeys": return tables.journey(r.s("from_icsId"), r.s("to_icsId"), r.s("time"));
            case "get_setting": return setting();
            case "news-feed": return newsFeed(u, r);
            case "favorite-news-updates": return favourite(u, r);
            case "submit-support": return support(u, r);
            default: return null;
        }
    }

    // ---- users ----

    private User find(String key) {
        for (User u : users) {
            if (!key.isEmpty() && (key.equalsIgnoreCase(u.email) || key.equals(u.mobile))) return u;
        }
        return null;
    }

    private User newUser(Req r, String email, String mobile) {
        User u = new User();
        u.id = ++userIds;
        u.firstName = r.s("first_name");
        u.lastName = r.s("last_name");
        u.email = email;
        u.mobile = mobile;
        u.password = r.f.getOrDefault("password", "");
        u.countryId = r.s("country_id");
        u.profilePic = store(r, "profile_pic", "profile");
        u.createdAt = LocalDateTime.now().format(STAMP);
        users.add(u);
        Member own = new Member();
        own.id = ++memberIds;
        own.userId = u.id;
        own.isPrimary = "1";
        members.add(own);
        syncOwnMember(u);
        return u;
    }

    private void syncOwnMember(User u) {
        for (Member own : members) {
            if (own.userId == u.id && "1".equals(own.isPrimary)) {
                own.name = (u.firstName + " " + u.lastName).trim();
                own.profilePic = u.profilePic;
            }
        }
    }

    private void newOtp(User u) {
        u.otp = String.format("%04d", random.nextInt(10000));
        System.out.println("SMS to " + u.mobile + " (" + u.email + "): your Drops code is " + u.otp);
    }

    private Object signup(Req r) {
        String email = r.s("email"), mobile = r.s("mobile");
        if (email.isEmpty() || mobile.isEmpty() || r.s("password").isEmpty()) return fail("Email, mobile and password are required");
        if (find(email) != null) return fail("This email is already registered");
        if (find(mobile) != null) return fail("This mobile number is already registered");
        User u = newUser(r, email, mobile);
        newOtp(u);
        return ok("OTP sent to your mobile number", m("first_name", u.firstName, "last_name", u.lastName, "mobile", u.mobile, "otp", u.otp));
    }

    private Object verify(Req r) {
        User u = find(r.s("mobile"));
        if (u == null) return fail("Mobile number not found");
        if (u.otp == null || !u.otp.equals(r.s("otp"))) return fail("Invalid OTP");
        u.otp = null;
        u.verified = true;
        return ok("Mobile number verified", null);
    }

    private Object resendOtp(Req r) {
        User u = find(r.s("username"));
        if (u == null) return fail("User not found");
        newOtp(u);
        return ok("OTP sent again", null);
    }

    private Object login(Req r) {
        String type = r.s("login_type").isEmpty() ? "1" : r.s("login_type");
        boolean isNew = false;
        User u = null;
        if (type.equals("1")) {
            String key = !r.s("email").isEmpty() ? r.s("email") : !r.s("mobile").isEmpty() ? r.s("mobile") : r.s("username");
            u = find(key);
            if (u == null || u.password.isEmpty() || !u.password.equals(r.f.getOrDefault("password", ""))) return fail("Invalid login details");
            if (!u.verified) return fail("Please verify your mobile number first");
        } else {
            String socialId = r.s("social_id");
            if (socialId.isEmpty()) return fail("social_id is required");
            for (User x : users) if (socialId.equals(x.socialId) && type.equals(x.loginType)) u = x;
            if (u == null) u = find(r.s("email"));
            if (u == null) {
                u = newUser(r, r.s("email"), "");
                isNew = true;
            }
            if (u.profilePic == null) u.profilePic = store(r, "profile_pic", "profile");
            syncOwnMember(u);
            u.socialId = socialId;
            u.loginType = type;
            u.verified = true;
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u);
        return ok("Login successful", m("token", token, "is_new_registation", isNew));
    }

    private Map<String, Object> profile(User u) {
        return m("id", u.id, "first_name", u.firstName, "last_name", u.lastName, "email", u.email, "mobile", u.mobile,
                "country_id", u.countryId, "profile_pic", u.profilePic, "created_at", u.createdAt,
                "step_goal", u.stepGoal, "weather_type", u.weatherType);
    }

    private Object updateProfile(User u, Req r) {
        String email = r.f.getOrDefault("email", u.email).trim(), mobile = r.f.getOrDefault("mobile", u.mobile).trim();
        for (User x : users) {
            if (x != u && ((!email.isEmpty() && email.equalsIgnoreCase(x.email)) || (!mobile.isEmpty() && mobile.equals(x.mobile)))) {
                return fail("This email or mobile number is used by another account");
            }
        }
        if (!r.s("password").isEmpty()) {
            if (!u.password.equals(r.f.getOrDefault("old_password", ""))) return fail("Old password is wrong");
            u.password = r.f.get("password");
        }
        u.firstName = r.f.getOrDefault("first_name", u.firstName).trim();
        u.lastName = r.f.getOrDefault("last_name", u.lastName).trim();
        u.email = email;
        u.mobile = mobile;
        String pic = store(r, "profile_pic", "profile");
        if (pic != null) u.profilePic = pic;
        syncOwnMember(u);
        return ok("Profile updated successfully", profile(u));
    }

    private Object updateField(User u, Req r) {
        if (r.f.containsKey("password")) {
            if (!u.password.equals(r.f.getOrDefault("old_password", ""))) return fail("Current password is wrong");
            if (r.f.get("password").isEmpty() || !r.f.get("password").equals(r.f.get("password_confirmation"))) {
                return fail("New password and confirmation do not match");
            }
            u.password = r.f.get("password");
        }
        if (r.f.containsKey("step_goal")) {
            if (num(r.s("step_goal")) <= 0) return fail("Step goal must be a positive number");
            u.stepGoal = num(r.s("step_goal"));
        }
        if (r.f.containsKey("weather_type")) {
            if (num(r.s("weather_type")) != 1 && num(r.s("weather_type")) != 2) return fail("weather_type must be 1 or 2");
            u.weatherType = num(r.s("weather_type"));
        }
        return ok("Updated successfully", profile(u));
    }

    // ---- members ----

    private static Map<String, Object> member(Member x) {
        return m("id", x.id, "name", x.name, "profile_pic", x.profilePic, "is_primary", x.isPrimary);
    }

    private List<Object> memberList(User u) {
        List<Object> list = new ArrayList<>();
        for (String primary : new String[]{"1", "0"}) {
            for (Member x : members) if (x.userId == u.id && primary.equals(x.isPrimary)) list.add(member(x));
        }
        return list;
    }

    private Object addMember(User u, Req r) {
        if (r.s("name").isEmpty()) return fail("Name is required");
        Member x = new Member();
        x.id = ++memberIds;
        x.userId = u.id;
        x.name = r.s("name");
        x.profilePic = store(r, "profile_pic", "members");
        x.isPrimary = "0";
        members.add(x);
        return ok("Member added successfully", member(x));
    }

    private Object updateMember(User u, int id, Req r) {
        for (Member x : members) {
            if (x.id == id && x.userId == u.id) {
                if (!r.s("name").isEmpty()) x.name = r.s("name");
                String pic = store(r, "profile_pic", "members");
                if (pic != null) x.profilePic = pic;
                return ok("Member updated successfully", member(x));
            }
        }
        return fail("Member not found");
    }

    // ---- drops ----

    static LocalDateTime parseDateTime(String s) {
        String[] parts = s.trim().split("[ T]");
        for (String pattern : new String[]{"yyyy-M-d", "d-M-yyyy", "d/M/yyyy"}) {
            try {
                LocalDate date = LocalDate.parse(parts[0], DateTimeFormatter.ofPattern(pattern));
                LocalTime time = parts.length > 1 ? LocalTime.parse(parts[1], DateTimeFormatter.ofPattern("H:m[:s]")) : LocalTime.now();
                return date.atTime(time);
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    private Object recordUse(User u, Req r, boolean sanitation) {
        Use use = new Use();
        use.userId = u.id;
        use.at = r.s("usage_date").isEmpty() && sanitation ? LocalDateTime.now() : parseDateTime(r.s("usage_date"));
        use.count = r.s("used_count").isEmpty() && sanitation ? 1 : num(r.s("used_count"));
        if (use.at == null) return fail("Invalid usage date");
        if (use.count < 1) return fail("Used count must be at least 1");
        String memberId = r.s("member_id");
        if (sanitation && !memberId.isEmpty()) {
            for (Member x : members) if (x.id == num(memberId) && x.userId == u.id) use.memberId = x.id;
            if (use.memberId == null) return fail("Member not found");
        }
        uses.add(use);
        return ok("Drops usage saved", m("today_drops_usage", daily(u).getOrDefault(LocalDate.now(), 0)));
    }

    private TreeMap<LocalDate, Integer> daily(User u) {
        TreeMap<LocalDate, Integer> days = new TreeMap<>();
        for (Use x : uses) if (x.userId == u.id) days.merge(x.at.toLocalDate(), x.count, Integer::sum);
        return days;
    }

    private Object calendar(User u, Req r) {
        LocalDateTime at = parseDateTime(r.s("month_date"));
        LocalDate month = (at == null ? LocalDate.now() : at.toLocalDate()).withDayOfMonth(1);
        TreeMap<LocalDate, Integer> days = daily(u);
        List<Object> weekly = new ArrayList<>(), monthly = new ArrayList<>();
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            weekly.add(m("date", monday.plusDays(i).toString(), "total_usage", days.getOrDefault(monday.plusDays(i), 0)));
        }
        for (Map.Entry<LocalDate, Integer> e : days.subMap(month, month.plusMonths(1)).entrySet()) {
            monthly.add(m("date", e.getKey().toString(), "total_usage", e.getValue()));
        }
        return ok("Success", m("today_drops_usage", days.getOrDefault(LocalDate.now(), 0),
                "weekly_drops_usage", weekly, "monthly_drops_usage", monthly));
    }

    // ---- steps ----

    private Object syncSteps(User u, Req r) {
        if (!r.s("sync_data").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.s("sync_data")).getAsJsonArray()) {
                JsonObject day = e.getAsJsonObject();
                LocalDateTime date = parseDateTime(day.get("date").getAsString());
                for (Map.Entry<String, JsonElement> field : day.entrySet()) {
                    if (date != null && !field.getKey().equals("date") && field.getValue().isJsonPrimitive()) {
                        u.steps.merge(date.toLocalDate(), field.getValue().getAsInt(), Math::max);
                    }
                }
            }
        }
        List<Object> last = new ArrayList<>();
        for (int i = 7; i >= 0; i--) {
            LocalDate day = LocalDate.now().minusDays(i);
            last.add(m("date", day.toString(), "steps", u.steps.getOrDefault(day, 0)));
        }
        return ok("Success", last);
    }

    // ---- weather ----

    private Object dashboard(User u, Req r) {
        Tables.City city = tables.city(r.s("latitude"), r.s("longitude"), r.s("city"));
        Map<String, Object> w = tables.weather(city);
        int total = 0;
        LocalDateTime last = null;
        for (Use x : uses) {
            if (x.userId != u.id) continue;
            total += x.count;
            if (last == null || x.at.isAfter(last)) last = x.at;
        }
        return ok("Success", m("location", city.name,
                "current_weather", m("current_forecast", w.get("current_forecast"), "upcoming_forecast", w.get("upcoming_forecast")),
                "air_pollution", w.get("air_pollution"), "weather_type", u.weatherType, "step_goal", u.stepGoal,
                "drops_usage", total, "today_drops_usage", daily(u).getOrDefault(LocalDate.now(), 0),
                "last_sanitised", last == null ? null : (int) Math.max(0, Duration.between(last, LocalDateTime.now()).toHours()),
                "total_members", memberList(u)));
    }

    private Object currentWeather(Req r) {
        Tables.City city = tables.city(r.s("latitude"), r.s("longitude"), r.s("city"));
        Map<String, Object> w = tables.weather(city);
        w.put("location", city.name);
        return ok("Success", w);
    }

    // ---- news, blogs, settings, support ----

    static Object page(List<?> items, String page, String empty) {
        int p = Math.max(1, num(page.isEmpty() ? "1" : page));
        int from = (p - 1) * PAGE;
        if (from >= items.size()) return m("flag", false, "message", empty, "data", new ArrayList<>());
        return ok("Success", items.subList(from, Math.min(items.size(), from + PAGE)));
    }

    private Object blogDetails(int id) {
        Tables.Blog blog = null;
        List<Object> more = new ArrayList<>();
        for (Tables.Blog b : tables.data.blogs) {
            if (b.id == id) blog = b;
            else if (b.category.equals("update") && more.size() < 4) more.add(b);
        }
        return blog == null ? fail("Data not found") : ok("Success", m("blogs", blog, "more_updates", more));
    }

    private Object setting() {
        Tables.Settings s = tables.data.settings;
        return ok("Success", m("city_txt", s.city_txt, "status_txt", s.status_txt, "cases", s.cases,
                "recovered", s.recovered, "new_drops_top", tables.blogs("drops").size()));
    }

    private Object newsFeed(User u, Req r) {
        String query = r.s("query").toLowerCase();
        List<JsonObject> items = new ArrayList<>();
        for (Tables.News n : tables.data.news) {
            if (!(n.title + " " + n.description).toLowerCase().contains(query)) continue;
            if (r.s("get_favorites").equals("1") && !u.favourites.contains(n.id)) continue;
            JsonObject item = GSON.toJsonTree(n).getAsJsonObject();
            item.addProperty("is_favorite", u.favourites.contains(n.id));
            items.add(item);
        }
        items.sort((a, b) -> a.get("date_published").getAsString().compareTo(b.get("date_published").getAsString()));
        if (!r.s("sorting").equalsIgnoreCase("asc")) Collections.reverse(items);
        if (items.isEmpty() && num(r.s("page")) <= 1) return ok("Data not found", items);
        return page(items, r.s("page"), "Data not found");
    }

    private Object favourite(User u, Req r) {
        int id = num(r.s("news_search_id"));
        for (Tables.News n : tables.data.news) {
            if (n.id != id) continue;
            if (r.s("is_favorite").equals("1")) u.favourites.add(id);
            else u.favourites.remove(id);
            return ok(r.s("is_favorite").equals("1") ? "Added to favourites" : "Removed from favourites", null);
        }
        return fail("News not found");
    }

    private Object support(User u, Req r) {
        if (r.s("description").isEmpty()) return fail("Please describe the issue");
        Map<String, Object> ticket = m("id", tickets.size() + 1, "user_id", u.id, "location", r.s("location"),
                "description", r.s("description"), "file", store(r, "file", "support"),
                "created_at", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(STAMP));
        tickets.add(ticket);
        return ok("Your issue has been submitted", ticket);
    }
}
