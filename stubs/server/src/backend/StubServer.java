/*
 * STAND-IN: this server stands in for the app's REST backend (ApiClient.BASE_URL, https://service.example/api/),
 * which cannot be had here. It is not that backend: it is a small replacement written from the app's callers
 * (ApiInterface and the screens that read the answers), serving every ApiInterface path under /api/ on a free
 * 127.0.0.1 port, from data it keeps in memory, seeded from /stub/seed.json (stubs/server/resources/stub/).
 * Placeholder images and the PDF are served from /stub/files/ at /files/<name>; uploaded pictures too.
 * "Mail" (OTPs) is not sent anywhere: each mail is appended to StubServer.mails and printed as a "MAIL " line.
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    /** The mail log: every mail the server "sends", also printed to stdout as a line starting with "MAIL ". */
    public static final List<String> mails = Collections.synchronizedList(new ArrayList<String>());

    private static String apiUrl;
    private static String filesUrl;
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final List<JsonObject> states = new ArrayList<>(), clinics = new ArrayList<>(), services = new ArrayList<>(),
            offers = new ArrayList<>(), dentists = new ArrayList<>(), users = new ArrayList<>(), reviews = new ArrayList<>(),
            appointments = new ArrayList<>(), requests = new ArrayList<>(), finances = new ArrayList<>();
    private static JsonObject cities, home;
    private static final Map<String, Integer> tokens = new HashMap<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();

    private StubServer() {
    }

    /** Starts the server once per JVM and answers its base URL, "http://127.0.0.1:<port>/api/". */
    public static synchronized String start() {
        if (apiUrl != null) return apiUrl;
        try {
            load();
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", StubServer::handle);
            // The dispatcher thread inherits the daemon flag of the thread that starts the server.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            filesUrl = base + "files/";
            apiUrl = base + "api/";
            return apiUrl;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    // ---------------------------------------------------------------- data

    private static void load() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub/seed.json")) {
            if (in == null) throw new IOException("/stub/seed.json is not on the class path");
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            fill(states, seed, "states");
            fill(clinics, seed, "clinics");
            fill(services, seed, "services");
            fill(offers, seed, "offers");
            fill(dentists, seed, "dentists");
            fill(users, seed, "users");
            fill(reviews, seed, "reviews");
            fill(appointments, seed, "appointments");
            fill(requests, seed, "finance_requests");
            fill(finances, seed, "scheduled_finances");
            cities = seed.getAsJsonObject("cities");
            home = seed.getAsJsonObject("home");
        }
    }

    private static void fill(List<JsonObject> list, JsonObject seed, String key) {
        for (JsonElement e : seed.getAsJsonArray(key)) list.add(e.getAsJsonObject());
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String k) {
        return toInt(s(o, k));
    }

    private static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int toInt(String v) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A number as text without a needless ".0": 4.0 -> "4", 3.75 -> "3.75", 333.3333 -> "333.33". */
    private static String num(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static double round1(double v) {
        return BigDecimal.valueOf(v).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    private static String url(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : filesUrl + name;
    }

    private static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject o : list) if (i(o, "id") == id) return o;
        return null;
    }

    private static int nextId(List<JsonObject> list) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, i(o, "id"));
        return max + 1;
    }

    private static String stateName(String code) {
        for (JsonObject st : states) if (s(st, "state_code").equalsIgnoreCase(code)) return s(st, "state");
        return "";
    }

    /** A state given by code or by name, as its code ("" if it is neither). */
    private static String stateCode(String v) {
        for (JsonObject st : states)
            if (s(st, "state_code").equalsIgnoreCase(v.trim()) || s(st, "state").equalsIgnoreCase(v.trim())) return s(st, "state_code");
        return "";
    }

    private static JsonObject user(String email) {
        for (JsonObject u : users) if (s(u, "email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private static String otp() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    private static void mail(String to, String text) {
        String line = "MAIL to " + to + ": " + text;
        mails.add(line);
        System.out.println(line);
    }

    private static double rating(JsonObject r) {
        return (d(r, "staff_rating") + d(r, "price_rating") + d(r, "service_level") + d(r, "value_money")) / 4;
    }

    private static List<JsonObject> reviewsOf(int officeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : reviews) if (i(r, "office_id") == officeId) out.add(r);
        return out;
    }

    private static double average(int officeId) {
        List<JsonObject> list = reviewsOf(officeId);
        double sum = 0;
        for (JsonObject r : list) sum += rating(r);
        return list.isEmpty() ? 0 : sum / list.size();
    }

    // ---------------------------------------------------------------- answers

    private static JsonObject env(boolean isError, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("isError", isError);
        o.addProperty("message", message);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    private static final class Reply {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private static Reply ok(boolean isError, String message, JsonElement result) {
        return new Reply(200, env(isError, message, result));
    }

    private static Reply status(int code, String message) {
        return new Reply(code, env(true, message, null));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static JsonObject profile(JsonObject u) {
        JsonObject p = new JsonObject();
        p.addProperty("id", i(u, "id"));
        for (String k : new String[]{"first_name", "last_name", "mobile", "email", "gender", "birth_date"}) p.addProperty(k, s(u, k));
        p.addProperty("image", url(s(u, "image")));
        p.addProperty("address", s(u, "address"));
        p.addProperty("city", s(u, "city"));
        p.addProperty("state", stateName(s(u, "state_code")));
        p.addProperty("state_code", s(u, "state_code"));
        p.addProperty("country", s(u, "country"));
        p.addProperty("zipcode", s(u, "zipcode"));
        return p;
    }

    /** Logs the user in: a fresh bearer token and the profile, with messagee "already login many time". */
    private static Reply session(JsonObject u, String message) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        tokens.put(token, i(u, "id"));
        JsonObject p = profile(u);
        p.addProperty("token", token);
        p.addProperty("otp", "");
        p.addProperty("messagee", "already login many time");
        p.addProperty("message", "already login many time");
        return ok(false, message, p);
    }

    private static void addDevice(JsonObject u, String dtoken) {
        if (!u.has("devices")) u.add("devices", new JsonArray());
        JsonArray devices = u.getAsJsonArray("devices");
        for (JsonElement e : devices) if (e.getAsString().equals(dtoken)) return;
        if (!dtoken.isEmpty()) devices.add(dtoken);
    }

    private static boolean knownDevice(JsonObject u, String dtoken) {
        if (!u.has("devices") || dtoken.isEmpty()) return false;
        for (JsonElement e : u.getAsJsonArray("devices")) if (e.getAsString().equals(dtoken)) return true;
        return false;
    }

    private static JsonObject clinicItem(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(c, "id"));
        o.addProperty("office_name", s(c, "office_name"));
        o.addProperty("owner", s(c, "owner"));
        o.addProperty("person_designation", s(c, "person_designation"));
        o.addProperty("mobile", s(c, "mobile"));
        address(o, c);
        o.addProperty("image", url(s(c, "image")));
        o.addProperty("avg_rating", round1(average(i(c, "id"))));
        return o;
    }

    /** The clinic's postal address, as every answer that names a clinic carries it. */
    private static void address(JsonObject o, JsonObject c) {
        o.addProperty("address", s(c, "address"));
        o.addProperty("city", s(c, "city"));
        o.addProperty("state", stateName(s(c, "state")));
        o.addProperty("zipcode", s(c, "zipcode"));
    }

    /** Where the clinic is and when it opens, as the clinic-detail and dentist answers carry it. */
    private static void place(JsonObject o, JsonObject c) {
        o.addProperty("office_name", s(c, "office_name"));
        o.addProperty("office_mobile", s(c, "mobile"));
        address(o, c);
        o.addProperty("lat", s(c, "lat"));
        o.addProperty("lng", s(c, "lng"));
        o.addProperty("mon_to_fri", s(c, "mon_to_fri"));
        o.addProperty("sat", s(c, "sat"));
        o.addProperty("sun", s(c, "sun"));
        double avg = round1(average(i(c, "id")));
        o.addProperty("avg_ratig", num(avg));
        o.addProperty("avg_rating", avg);
    }

    private static JsonObject clinicDetail(JsonObject c) {
        JsonObject o = clinicItem(c);
        o.addProperty("description", s(c, "description"));
        place(o, c);
        return o;
    }

    private static JsonObject dentist(JsonObject d) {
        JsonObject c = byId(clinics, i(d, "office_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", i(d, "id"));
        o.addProperty("office_id", i(d, "office_id"));
        o.addProperty("owner", s(d, "owner"));
        o.addProperty("email", s(d, "email"));
        o.addProperty("mobile", s(d, "mobile"));
        o.addProperty("image", url(s(d, "image")));
        o.addProperty("description", s(d, "description"));
        place(o, c);
        return o;
    }

    private static JsonObject serviceItem(JsonObject sv) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(sv, "id"));
        o.addProperty("office_id", s(sv, "office_id"));
        o.addProperty("office_name", s(byId(clinics, i(sv, "office_id")), "office_name"));
        for (String k : new String[]{"service_name", "category_name", "service_price", "service_duration", "service_description"})
            o.addProperty(k, s(sv, k));
        o.addProperty("image", url(s(sv, "image")));
        return o;
    }

    private static JsonObject offerItem(JsonObject of) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(of, "id"));
        o.addProperty("office_id", i(of, "office_id"));
        o.addProperty("office_name", s(byId(clinics, i(of, "office_id")), "office_name"));
        for (String k : new String[]{"offer_name", "descriptions", "discription", "minimum_amount", "discount", "end_date"})
            o.addProperty(k, s(of, k));
        o.addProperty("image", url(s(of, "image")));
        return o;
    }

    private static JsonObject withImage(JsonObject src) {
        JsonObject o = src.deepCopy();
        if (o.has("image")) o.addProperty("image", url(s(o, "image")));
        return o;
    }

    private static JsonObject acceptOffer(JsonObject a) {
        double base = d(a, "service_base_price"), discount = d(a, "discount"), down = d(a, "down_payment");
        double interest = d(a, "interest");
        int plan = Math.max(1, i(a, "emi_plan"));
        double price = base - discount, financed = price - down, total = financed * (1 + interest / 100);
        JsonObject o = new JsonObject();
        o.addProperty("service_base_price", num(base));
        o.addProperty("discount", num(discount));
        o.addProperty("service_price", num(price));
        o.addProperty("down_payment", num(down));
        o.addProperty("finance_amount", num(financed));
        o.addProperty("emi_plan", String.valueOf(plan));
        o.addProperty("interest", num(interest));
        o.addProperty("final_finance_amount", money(total));
        o.addProperty("emi_amount", money(total / plan));
        return o;
    }

    private static boolean owns(JsonObject u, JsonObject rec) {
        int pid = i(rec, "patient_id");
        return pid == i(u, "id") || (pid <= 0 && s(rec, "email").equalsIgnoreCase(s(u, "email")));
    }

    private static String unpaidOrPaid(JsonObject f) {
        return i(f, "paid_emis") < i(f, "emi_plan") ? "Unpaid" : "Paid";
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        byte[] raw = null;
        String type = "application/json; charset=UTF-8";
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                synchronized (LOCK) {
                    raw = uploads.get(name);
                }
                if (raw == null && !name.contains("/") && !name.contains("..")) {
                    try (InputStream in = StubServer.class.getResourceAsStream("/stub/files/" + name)) {
                        if (in != null) raw = readAll(in);
                    }
                }
                type = contentType(name);
                reply = raw == null ? status(404, "No such file: " + name) : null;
            } else if (path.startsWith("/api/")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                synchronized (LOCK) {
                    reply = route(path.substring(5).trim(), q, body, ex);
                }
            } else {
                reply = status(404, "Not found: " + path);
            }
        } catch (RuntimeException e) {
            reply = status(400, "Bad request: " + e);
        }
        if (reply != null) {
            raw = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply == null ? 200 : reply.code, head ? -1 : raw.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(raw);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = new JsonParser().parse(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The patient behind "Authorization: Bearer <token>", or null for a guest or an unknown token. */
    private static JsonObject patient(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        h = h.trim();
        if (h.regionMatches(true, 0, "Bearer", 0, 6)) h = h.substring(6).trim();
        Integer id = h.isEmpty() ? null : tokens.get(h);
        return id == null ? null : byId(users, id);
    }

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h == null ? "" : h.trim().replaceFirst("(?i)^Bearer", "").trim();
    }

    private static Reply route(String name, Map<String, String> q, byte[] body, HttpExchange ex) {
        switch (name) {
            case "signup": return signup(json(body));
            case "login": return login(json(body));
            case "verify_login": return verifyLogin(json(body));
            case "forgot_password": return forgotPassword(q.getOrDefault("email", ""));
            case "verify_otp": return verifyOtp(json(body));
            case "get_city": return city(q.getOrDefault("state", ""));
            case "dashboard": return dashboard();
            case "offer": return ok(false, "Success", offerList(0));
            case "services": return ok(false, "Success", serviceList(0));
            case "clinic_list": return search("");
            case "search": return search(q.getOrDefault("key_word", ""));
            case "clinic_detail": return clinicDetail(toInt(q.getOrDefault("office_id", "")));
            case "clinic_service": return clinicList(toInt(q.getOrDefault("office_id", "")), serviceList(toInt(q.getOrDefault("office_id", ""))), "service");
            case "clinic_offers": return clinicList(toInt(q.getOrDefault("office_id", "")), offerList(toInt(q.getOrDefault("office_id", ""))), "offer");
            case "clinic_rating": return clinicRating(toInt(q.getOrDefault("office_id", "")));
            case "apply_finance": return applyFinance(json(body), patient(ex));
            default: break;
        }
        JsonObject u = patient(ex);
        switch (name) {
            case "profile_detail": case "profile_update": case "update_image": case "logout": case "appointment_list":
            case "view_appointment": case "finance_request_list": case "scheduled_finance_list": case "view_scheduled_finance":
            case "check_rating": case "give_clinic_rating":
                if (u == null) return status(401, "Unauthorized");
                break;
            default:
                return status(404, "Not found: /api/" + name);
        }
        switch (name) {
            case "profile_detail": return ok(false, "Success", profile(u));
            case "profile_update": return profileUpdate(u, json(body), bearer(ex));
            case "update_image": return updateImage(u, body, ex.getRequestHeaders().getFirst("Content-Type"));
            case "logout":
                tokens.remove(bearer(ex));
                return ok(false, "Logout Successful", new JsonPrimitive(""));
            case "appointment_list": return appointmentList(u, q.getOrDefault("filter", ""));
            case "view_appointment": return viewAppointment(u, toInt(q.getOrDefault("appointment_id", "")));
            case "finance_request_list": return financeRequestList(u, q.getOrDefault("filter", ""));
            case "scheduled_finance_list": return scheduledFinanceList(u);
            case "view_scheduled_finance": return viewScheduledFinance(u, toInt(q.getOrDefault("finance_id", "")));
            case "check_rating": return checkRating(u, toInt(q.getOrDefault("office_id", "")));
            default: return giveRating(u, json(body));
        }
    }

    // ---------------------------------------------------------------- accounts

    private static Reply signup(JsonObject b) {
        String email = s(b, "email").trim(), password = s(b, "password").trim();
        if (!email.contains("@") || password.isEmpty()) return ok(true, "email and password are required", null);
        if (user(email) != null) return status(409, "Email already registered");
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId(users));
        u.addProperty("email", email);
        u.addProperty("password", password);
        for (String k : new String[]{"first_name", "last_name", "mobile", "gender", "birth_date", "address", "zipcode"}) u.addProperty(k, s(b, k).trim());
        String city = s(b, "city").trim();
        u.addProperty("city", city.equals("null") || city.equals("Select") ? "" : city);
        u.addProperty("state_code", stateCode(s(b, "state")));
        u.addProperty("country", "United States");
        u.addProperty("image", "");
        u.addProperty("verified", false);
        u.add("devices", new JsonArray());
        String otp = otp();
        u.addProperty("otp", otp);
        users.add(u);
        mail(email, "your sign-up OTP is " + otp);
        JsonObject r = profile(u);
        r.addProperty("messagee", "otp sent");
        r.addProperty("message", "otp sent");
        return ok(false, "Registered, OTP sent", r);
    }

    private static Reply login(JsonObject b) {
        JsonObject u = user(s(b, "email"));
        if (u == null || !s(u, "password").equals(s(b, "password").trim())) return ok(true, "Email or password does not match", null);
        String dtoken = s(b, "dtoken").trim();
        if (toInt(s(b, "first_attampt")) == 1) {
            String pending = s(u, "otp");
            if (pending.isEmpty() || !pending.equals(s(b, "otp").trim())) return ok(true, "Invalid OTP", null);
            u.addProperty("otp", "");
            u.addProperty("verified", true);
            addDevice(u, dtoken);
            return session(u, "Login Successful");
        }
        if (!s(u, "verified").equals("true")) return status(400, "Please verify your account");
        if (knownDevice(u, dtoken)) return session(u, "Login Successful");
        String otp = otp();
        u.addProperty("otp", otp);
        mail(s(u, "email"), "your login OTP is " + otp);
        JsonObject r = new JsonObject();
        r.addProperty("email", s(u, "email"));
        r.addProperty("messagee", "otp sent");
        r.addProperty("message", "otp sent");
        return ok(false, "OTP sent", r);
    }

    private static Reply verifyLogin(JsonObject b) {
        JsonObject u = user(s(b, "email"));
        if (u == null || s(u, "otp").isEmpty() || !s(u, "otp").equals(s(b, "otp").trim())) return ok(true, "Invalid OTP", null);
        u.addProperty("otp", "");
        u.addProperty("verified", true);
        addDevice(u, s(b, "dtoken").trim());
        return session(u, "Login Successful");
    }

    private static Reply forgotPassword(String email) {
        JsonObject u = user(email);
        if (u == null) return ok(true, "Email does not match with our records", new JsonPrimitive(""));
        String otp = otp();
        u.addProperty("reset_otp", otp);
        mail(s(u, "email"), "your password reset OTP is " + otp);
        return ok(false, "OTP sent to your email", new JsonPrimitive(""));
    }

    private static Reply verifyOtp(JsonObject b) {
        JsonObject u = user(s(b, "email"));
        String password = s(b, "password").trim();
        if (u == null || s(u, "reset_otp").isEmpty() || !s(u, "reset_otp").equals(s(b, "otp").trim()) || password.isEmpty())
            return ok(true, "Invalid otp", new JsonPrimitive(""));
        u.addProperty("password", password);
        u.addProperty("reset_otp", "");
        return ok(false, "Password changed successfully", new JsonPrimitive(""));
    }

    private static Reply profileUpdate(JsonObject u, JsonObject b, String token) {
        for (String k : new String[]{"first_name", "last_name", "gender", "birth_date", "address", "city", "zipcode", "mobile"})
            if (b.has(k)) u.addProperty(k, s(b, k).trim());
        if (b.has("state")) u.addProperty("state_code", stateCode(s(b, "state")));
        if (!s(b, "password").trim().isEmpty()) u.addProperty("password", s(b, "password").trim());
        JsonObject r = profile(u);
        r.addProperty("token", token);
        return ok(false, "Profile updated successfully", r);
    }

    private static Reply updateImage(JsonObject u, byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return status(400, "multipart/form-data expected");
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            if (!headers.matches("(?is).*content-disposition:[^\r\n]*[;\\s]name=\"image\".*")) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            String file = m.find() ? m.group(1) : "";
            String ext = file.contains(".") ? file.substring(file.lastIndexOf('.')).toLowerCase().replaceAll("[^a-z0-9.]", "") : ".png";
            String name = "upload_" + i(u, "id") + "_" + (uploads.size() + 1) + ext;
            uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            u.addProperty("image", name);
            JsonObject r = new JsonObject();
            r.addProperty("image", url(name));
            return ok(false, "Profile image updated successfully", r);
        }
        return status(400, "the part \"image\" is missing");
    }

    // ---------------------------------------------------------------- places and clinics

    private static Reply city(String code) {
        JsonArray list = new JsonArray();
        String key = stateCode(code);
        if (!key.isEmpty() && cities.has(key))
            for (JsonElement c : cities.getAsJsonArray(key)) {
                JsonObject o = new JsonObject();
                o.addProperty("city", c.getAsString());
                o.addProperty("state_code", key);
                list.add(o);
            }
        return list.size() == 0 ? ok(true, "No city found", list) : ok(false, "Success", list);
    }

    private static JsonArray offerList(int officeId) {
        JsonArray a = new JsonArray();
        for (JsonObject o : offers) if (officeId == 0 || i(o, "office_id") == officeId) a.add(offerItem(o));
        return a;
    }

    private static JsonArray serviceList(int officeId) {
        JsonArray a = new JsonArray();
        for (JsonObject sv : services) if (officeId == 0 || i(sv, "office_id") == officeId) a.add(serviceItem(sv));
        return a;
    }

    private static Reply clinicList(int officeId, JsonArray list, String what) {
        if (byId(clinics, officeId) == null) return ok(true, "No clinic found", new JsonArray());
        return list.size() == 0 ? ok(true, "No " + what + " found", list) : ok(false, "Success", list);
    }

    private static Reply search(String keyword) {
        String k = keyword.trim().toLowerCase();
        JsonArray a = new JsonArray();
        for (JsonObject c : clinics)
            if (k.isEmpty() || s(c, "office_name").toLowerCase().contains(k) || s(c, "owner").toLowerCase().contains(k)
                    || s(c, "city").toLowerCase().contains(k)) a.add(clinicItem(c));
        return ok(false, a.size() == 0 ? "No clinic found" : "Success", a);
    }

    private static Reply clinicDetail(int officeId) {
        JsonObject c = byId(clinics, officeId);
        return c == null ? ok(true, "No clinic found", null) : ok(false, "Success", clinicDetail(c));
    }

    private static Reply dashboard() {
        JsonObject r = new JsonObject();
        JsonObject form = new JsonObject();
        form.addProperty("disclouser_form", s(home, "disclouser_form"));
        r.add("disclouser_form", form);
        r.add("state_list", array(states));
        JsonObject slider = new JsonObject();
        slider.addProperty("title", s(home, "slider_title"));
        r.add("home_slider", slider);
        r.add("about_us", withImage(home.getAsJsonObject("about_us")));
        r.add("about_us_page", withImage(home.getAsJsonObject("about_us_page")));
        r.add("offers", offerList(0));
        JsonArray ds = new JsonArray();
        for (JsonObject d : dentists) ds.add(dentist(d));
        r.add("dentists", ds);
        JsonArray cr = new JsonArray(), partners = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("customer_review")) cr.add(withImage(e.getAsJsonObject()));
        for (JsonElement e : home.getAsJsonArray("our_partner")) partners.add(withImage(e.getAsJsonObject()));
        r.add("customer_review", cr);
        r.add("our_partner", partners);
        JsonArray offices = new JsonArray(), catalog = new JsonArray();
        for (JsonObject c : clinics)
            for (JsonObject sv : services)
                if (i(sv, "office_id") == i(c, "id")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("office_id", s(c, "id"));
                    o.addProperty("office_name", s(c, "office_name"));
                    o.addProperty("service_id", s(sv, "id"));
                    offices.add(o);
                }
        for (JsonObject sv : services) {
            JsonObject o = new JsonObject();
            o.addProperty("service_id", s(sv, "id"));
            o.addProperty("service_name", s(sv, "service_name"));
            catalog.add(o);
        }
        r.add("offices", offices);
        r.add("service", catalog);
        return ok(false, "Success", r);
    }

    // ---------------------------------------------------------------- ratings

    private static JsonObject ownReview(JsonObject u, int officeId) {
        for (JsonObject r : reviews) if (i(r, "office_id") == officeId && i(r, "user_id") == i(u, "id")) return r;
        return null;
    }

    private static Reply clinicRating(int officeId) {
        JsonObject c = byId(clinics, officeId);
        if (c == null) return ok(true, "No clinic found", null);
        JsonArray list = new JsonArray();
        for (JsonObject r : reviewsOf(officeId)) {
            JsonObject w = byId(users, i(r, "user_id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", i(r, "id"));
            o.addProperty("office_name", s(c, "office_name"));
            o.addProperty("rating", num(rating(r)));
            o.addProperty("review", s(r, "review"));
            o.addProperty("user_name", (s(w, "first_name") + " " + s(w, "last_name")).trim());
            o.addProperty("user_image", url(s(w, "image")));
            list.add(o);
        }
        JsonObject res = new JsonObject();
        res.addProperty("avg_rating", BigDecimal.valueOf(average(officeId)).setScale(2, RoundingMode.HALF_UP).floatValue());
        res.add("cust_reviews", list);
        res.addProperty("total_reviews", list.size());
        return ok(false, "Success", res);
    }

    private static JsonObject reviewItem(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(r, "id"));
        o.addProperty("office_id", s(r, "office_id"));
        o.addProperty("user_id", i(r, "user_id"));
        o.addProperty("rating", num(rating(r)));
        o.addProperty("review", s(r, "review"));
        for (String k : new String[]{"staff_rating", "price_rating", "service_level", "value_money"}) o.addProperty(k, String.valueOf(i(r, k)));
        o.addProperty("created_at", s(r, "created_at"));
        o.addProperty("updated_at", s(r, "updated_at"));
        return o;
    }

    private static Reply checkRating(JsonObject u, int officeId) {
        if (byId(clinics, officeId) == null) return ok(true, "No clinic found", null);
        JsonObject r = ownReview(u, officeId);
        return ok(false, r == null ? "Not rated yet" : "Success", r == null ? null : reviewItem(r));
    }

    private static Reply giveRating(JsonObject u, JsonObject b) {
        int officeId = i(b, "office_id");
        if (byId(clinics, officeId) == null) return status(400, "Unknown office_id");
        String text = s(b, "review").trim();
        if (text.isEmpty()) return status(400, "review is required");
        String[] keys = {"staff_rating", "price_rating", "service_level", "value_money"};
        for (String k : keys) if (i(b, k) < 1 || i(b, k) > 5) return status(400, k + " must be 1 to 5");
        JsonObject r = ownReview(u, officeId);
        boolean added = r == null;
        String now = LocalDate.now().toString();
        if (added) {
            r = new JsonObject();
            r.addProperty("id", nextId(reviews));
            r.addProperty("office_id", officeId);
            r.addProperty("user_id", i(u, "id"));
            r.addProperty("created_at", now);
            reviews.add(r);
        }
        for (String k : keys) r.addProperty(k, i(b, k));
        r.addProperty("review", text);
        r.addProperty("updated_at", now);
        JsonObject out = reviewItem(r);
        out.addProperty("rating", rating(r));
        return ok(false, added ? "Rating added successfully" : "Rating updated successfully", out);
    }

    // ---------------------------------------------------------------- appointments and finance

    private static Reply appointmentList(JsonObject u, String filter) {
        String want = filter.equals("0") ? "Booked" : filter.equals("1") ? "Completed" : filter.equals("2") ? "Rejected" : null;
        JsonArray a = new JsonArray();
        for (JsonObject ap : appointments) {
            if (!owns(u, ap) || (want != null && !want.equals(s(ap, "status")))) continue;
            JsonObject dr = byId(dentists, i(ap, "doctor_id")), c = byId(clinics, i(ap, "office_id")), sv = byId(services, i(ap, "service_id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", i(ap, "id"));
            o.addProperty("appointment_no", s(ap, "appointment_no"));
            o.addProperty("appointment_date", s(ap, "date"));
            o.addProperty("appointment_time", s(ap, "time"));
            o.addProperty("doctor_name", s(dr, "owner"));
            o.addProperty("doctor_image", url(s(dr, "image")));
            o.addProperty("office_name", s(c, "office_name"));
            o.addProperty("service_name", s(sv, "service_name"));
            o.addProperty("discount", d(ap, "discount"));
            o.addProperty("payable_amount", d(ap, "total_amount") - d(ap, "discount"));
            o.addProperty("finance_id", Math.max(0, i(ap, "finance_id")));
            o.addProperty("status", s(ap, "status"));
            a.add(o);
        }
        return ok(false, a.size() == 0 ? "No appointment found" : "Success", a);
    }

    private static Reply viewAppointment(JsonObject u, int id) {
        JsonObject ap = byId(appointments, id);
        if (ap == null || !owns(u, ap)) return ok(true, "No appointment found", null);
        JsonObject dr = byId(dentists, i(ap, "doctor_id")), c = byId(clinics, i(ap, "office_id")), sv = byId(services, i(ap, "service_id"));
        JsonObject dc = dr == null ? null : byId(clinics, i(dr, "office_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("appointment_id", s(ap, "appointment_no"));
        o.addProperty("appointment_datetime", s(ap, "date") + " " + s(ap, "time"));
        o.addProperty("patient_id", s(u, "id"));
        o.addProperty("office_id", s(ap, "office_id"));
        o.addProperty("office_name", s(c, "office_name"));
        o.addProperty("office_address", s(c, "address"));
        o.addProperty("office_city", s(c, "city"));
        o.addProperty("office_state", stateName(s(c, "state")));
        o.addProperty("office_zip", s(c, "zipcode"));
        o.addProperty("office_phone", s(c, "mobile"));
        o.addProperty("doctor_id", s(ap, "doctor_id"));
        o.addProperty("doctor_name", s(dr, "owner"));
        o.addProperty("doctor_email", s(dr, "email"));
        o.addProperty("doctor_address", s(dc, "address"));
        o.addProperty("doctor_city", s(dc, "city"));
        o.addProperty("doctor_state", stateName(s(dc, "state")));
        o.addProperty("doctor_zip", s(dc, "zipcode"));
        o.addProperty("service_id", s(ap, "service_id"));
        o.addProperty("service_name", s(sv, "service_name"));
        o.addProperty("finance_id", String.valueOf(Math.max(0, i(ap, "finance_id"))));
        o.addProperty("is_financed", i(ap, "finance_id") > 0 ? "Yes" : "No");
        o.addProperty("status", s(ap, "status"));
        o.addProperty("total_amount", num(d(ap, "total_amount")));
        o.addProperty("discount", num(d(ap, "discount")));
        o.addProperty("down_payment", num(d(ap, "down_payment")));
        o.addProperty("payable_amount", num(d(ap, "total_amount") - d(ap, "discount")));
        o.addProperty("created_at", s(ap, "date"));
        o.addProperty("updated_at", s(ap, "date"));
        return ok(false, "Success", o);
    }

    private static Reply financeRequestList(JsonObject u, String filter) {
        String want = filter.equals("2") ? "No Response" : filter.equals("1") ? "Approved" : filter.equals("3") ? "Scheduled"
                : filter.equals("0") ? "Rejected" : null;
        JsonArray a = new JsonArray();
        for (JsonObject rq : requests) {
            if (!owns(u, rq) || (want != null && !want.equals(s(rq, "status")))) continue;
            JsonObject c = byId(clinics, i(rq, "office_id")), sv = byId(services, i(rq, "service_id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", i(rq, "id"));
            o.addProperty("office_logo", url(s(c, "image")));
            o.addProperty("office_owner", s(c, "owner"));
            o.addProperty("office_name", s(c, "office_name"));
            o.addProperty("phone_no", s(c, "mobile"));
            address(o, c);
            o.addProperty("service_name", s(sv, "service_name"));
            o.addProperty("service_price", s(rq, "requested_amount"));
            o.addProperty("status", s(rq, "status"));
            o.addProperty("month", String.valueOf(Math.max(0, i(rq, "month"))));
            o.addProperty("date", s(rq, "date"));
            JsonArray offersOut = new JsonArray();
            if (rq.has("accept_offer")) for (JsonElement e : rq.getAsJsonArray("accept_offer")) offersOut.add(acceptOffer(e.getAsJsonObject()));
            o.add("accept_offer", offersOut);
            a.add(o);
        }
        return ok(false, a.size() == 0 ? "No request found" : "Success", a);
    }

    private static final String[] APPLY_KEYS = {"housing", "first_name", "last_name", "email", "mobile", "birth_date", "address",
            "city", "state", "zipcode", "gender", "office_id", "service_id", "requested_amount", "monthly_salary", "snn"};
    private static final String[] APPLY_FILLED = {"first_name", "last_name", "email", "mobile", "birth_date", "address", "zipcode",
            "office_id", "requested_amount", "monthly_salary", "snn"};

    private static Reply applyFinance(JsonObject b, JsonObject u) {
        for (String k : APPLY_KEYS) if (!b.has(k) || b.get(k).isJsonNull()) return ok(true, k + " is required", new JsonPrimitive(""));
        for (String k : APPLY_FILLED) if (s(b, k).trim().isEmpty()) return ok(true, k + " is required", new JsonPrimitive(""));
        int officeId = i(b, "office_id");
        if (byId(clinics, officeId) == null) return ok(true, "Please select a valid office", new JsonPrimitive(""));
        if (d(b, "requested_amount") <= 0) return ok(true, "requested_amount must be a positive number", new JsonPrimitive(""));
        JsonObject sv = byId(services, i(b, "service_id"));
        JsonObject rq = new JsonObject();
        rq.addProperty("id", nextId(requests));
        rq.addProperty("patient_id", u == null ? 0 : i(u, "id"));
        rq.addProperty("email", u == null ? s(b, "email").trim() : s(u, "email"));
        rq.addProperty("office_id", officeId);
        rq.addProperty("service_id", sv != null && i(sv, "office_id") == officeId ? i(sv, "id") : 0);
        rq.addProperty("status", "No Response");
        rq.addProperty("month", 0);
        rq.addProperty("requested_amount", num(d(b, "requested_amount")));
        rq.addProperty("date", LocalDate.now().toString());
        rq.add("accept_offer", new JsonArray());
        rq.add("applicant", b.deepCopy());
        requests.add(rq);
        return ok(false, "Apply for finance successfully", new JsonPrimitive("request " + i(rq, "id") + " recorded"));
    }

    private static Reply scheduledFinanceList(JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject f : finances) {
            if (!owns(u, f)) continue;
            JsonObject c = byId(clinics, i(f, "office_id")), sv = byId(services, i(f, "service_id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", i(f, "id"));
            o.addProperty("office_name", s(c, "office_name"));
            o.addProperty("service_name", s(sv, "service_name"));
            o.addProperty("image", url(s(c, "image")));
            o.addProperty("total_amount", d(f, "amount"));
            o.addProperty("emi_plan", i(f, "emi_plan"));
            o.addProperty("downpayment", i(f, "downpayment"));
            o.addProperty("status", unpaidOrPaid(f));
            a.add(o);
        }
        return ok(false, a.size() == 0 ? "No finance found" : "Success", a);
    }

    private static Reply viewScheduledFinance(JsonObject u, int id) {
        JsonObject f = byId(finances, id);
        if (f == null || !owns(u, f)) return ok(true, "No finance found", null);
        JsonObject c = byId(clinics, i(f, "office_id")), dr = byId(dentists, i(f, "doctor_id"));
        int plan = Math.max(1, i(f, "emi_plan"));
        String emi = money((d(f, "amount") - d(f, "downpayment")) / plan);
        JsonObject office = new JsonObject();
        office.addProperty("office_name", s(c, "office_name"));
        office.addProperty("office_logo", url(s(c, "image")));
        office.addProperty("mobile", s(c, "mobile"));
        address(office, c);
        office.addProperty("contact_person_name", s(f, "contact_person_name"));
        office.addProperty("doctor_name", s(dr, "owner"));
        JsonObject info = new JsonObject();
        info.addProperty("amount", d(f, "amount"));
        info.addProperty("emi_plan", String.valueOf(plan));
        info.addProperty("card_type", s(f, "card_type"));
        info.addProperty("card_brand", s(f, "card_brand"));
        info.addProperty("last_four_digit", s(f, "last_four_digit"));
        JsonObject pdf = new JsonObject();
        pdf.addProperty("patient_document", url(s(f, "patient_document")));
        JsonObject stripe = new JsonObject();
        stripe.addProperty("monthly_emi", emi);
        stripe.addProperty("down_payment", num(d(f, "downpayment")));
        stripe.addProperty("paid_status", s(f, "paid_status"));
        JsonObject docs = new JsonObject();
        JsonObject seedDocs = f.getAsJsonObject("documents");
        for (String k : new String[]{"discloser_form", "customer_id_proof", "signature"}) docs.addProperty(k, url(s(seedDocs, k)));
        JsonArray emis = new JsonArray();
        LocalDate first = LocalDate.parse(s(f, "first_due"));
        for (int k = 0; k < plan; k++) {
            JsonObject e = new JsonObject();
            e.addProperty("id", id * 100 + k + 1);
            e.addProperty("emi_amount", emi);
            e.addProperty("due_date", first.plusMonths(k).toString());
            e.addProperty("status", k < i(f, "paid_emis") ? "1" : "0");
            emis.add(e);
        }
        JsonObject r = new JsonObject();
        r.add("office", office);
        r.add("finance_information", info);
        r.add("pdf_document", pdf);
        r.add("stripe_information", stripe);
        r.add("document", docs);
        r.add("emis", emis);
        return ok(false, "Success", r);
    }
}
