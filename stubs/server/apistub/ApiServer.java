/*
 * The stand-in for the app's web API (connection.Api), for tests and the start: a small HTTP server
 * on 127.0.0.1 with one endpoint for each method of Api, answering from data.json beside it. Texts
 * come in the language that the "Language" header names (English when absent); every endpoint but
 * /api/token checks the Base64 "Token" header against the tokens that /api/token gave out; lists
 * are filtered and paged by the request's parameters; posted forms, survey answers and device
 * tokens are validated and stored. Errors go in the header that the app reads (BaseResponse:
 * header.code, header.messages, header.hasError). Image URLs point at this server, which serves
 * the placeholder PNGs under /images/.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, String> LANGUAGES = Map.of("Turkish", "tr", "English", "en", "Bulgarian", "bg");
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** The page size of /api/news, which has no size parameter. */
    private static final int NEWS_PAGE_SIZE = 20;
    /** EventType values. */
    private static final int PAST = 1, CURRENT = 2, FUTURE = 3;

    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService executor;
    private final String root;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> contactMessages = new CopyOnWriteArrayList<>();
    private final AtomicInteger lastContactId = new AtomicInteger();
    private final List<JsonObject> surveyAnswers = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> deviceTokens = new ConcurrentHashMap<>();

    private interface Endpoint {
        JsonElement answer(Request request) throws ApiException;
    }

    /** Loads the data and starts answering on 127.0.0.1 at a free port. */
    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    private ApiServer() throws IOException {
        try (Reader reader = new InputStreamReader(ApiServer.class.getResourceAsStream("/apistub/data.json"), UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        registerEndpoints();
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "api-stub");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The base URL that ApiManager takes: http://127.0.0.1:PORT/api/ */
    public String baseUrl() {
        return root + "api/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The posted contact messages, each with the "id" it was given and the request's "language". */
    public List<JsonObject> contactMessages() {
        return List.copyOf(contactMessages);
    }

    /** The accepted survey answers, as posted: {"QuizId":..,"Answers":[..]}. */
    public List<JsonObject> surveyAnswers() {
        return List.copyOf(surveyAnswers);
    }

    /** The last posted device token model for each dId. */
    public Map<String, JsonObject> deviceTokens() {
        return Map.copyOf(deviceTokens);
    }

    // ------------------------------------------------------------------ endpoints

    private void registerEndpoints() {
        endpoint("GET", "token", r -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            JsonObject result = new JsonObject();
            result.addProperty("token", token);
            return result;
        });
        endpoint("POST", "device/token", this::updateDeviceToken);
        endpoint("GET", "events", this::events);
        endpoint("POST", "contact", this::contact);
        endpoint("GET", "exchanges", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject rate : list("exchanges")) {
                JsonObject o = new JsonObject();
                put(o, "title", r.text(rate, "title"));
                put(o, "buy", str(rate, "buy"));
                put(o, "sell", str(rate, "sell"));
                o.addProperty("increasing", rate.get("increasing").getAsBoolean());
                result.add(o);
            }
            return result;
        });
        endpoint("GET", "news", r -> {
            int type = r.intParam("type"), page = r.intParam("page");
            return contentPage(r, type, 1, page, NEWS_PAGE_SIZE, "news?type=" + type);
        });
        endpoint("GET", "contents", r -> {
            int type = r.intParam("type"), status = r.intParam("status");
            int page = r.intParam("page"), size = r.intParam("size");
            return contentPage(r, type, status, page, size, "contents?type=" + type + "&status=" + status + "&size=" + size);
        });
        endpoint("GET", "news/detail", r -> {
            int id = r.intParam("id");
            JsonObject item = find("contents", id);
            if (item != null && intOr(item, "status", 1) == 1) return content(item, r);
            JsonObject event = require(find("events", id));
            return content(event, r);
        });
        endpoint("GET", "pages", r -> {
            JsonObject page = require(find("pages", r.intParam("id")));
            JsonObject o = texts(page, r, "title", "summary", "body");
            o.addProperty("id", page.get("id").getAsInt());
            JsonArray photos = images(page.getAsJsonArray("photos"));
            put(o, "photo", photos.size() > 0 ? photos.get(0).getAsString() : null);
            put(o, "video", video(str(page, "video")));
            put(o, "videoPhoto", image(str(page, "videoPhoto")));
            o.add("photos", photos);
            return o;
        });
        endpoint("GET", "president/message", r -> {
            JsonObject message = data.getAsJsonObject("president");
            JsonObject o = texts(message, r, "title", "summary", "body");
            o.addProperty("id", message.get("id").getAsInt());
            put(o, "photo", image(str(message, "photo")));
            return o;
        });
        endpoint("GET", "places/promos", r -> places(r, place -> bool(place, "promo")));
        endpoint("GET", "places/groups", r -> {
            List<JsonObject> groups = list("groups");
            groups.sort(Comparator.comparingInt(group -> group.get("order").getAsInt()));
            JsonArray result = new JsonArray();
            for (JsonObject group : groups) result.add(group(group, r));
            return result;
        });
        endpoint("GET", "places/group", r -> group(require(find("groups", r.intParam("id"))), r));
        endpoint("GET", "places/detail", r -> place(require(find("places", r.intParam("id"))), r));
        endpoint("GET", "map/places", r -> places(r, this::hasPin));
        endpoint("GET", "map/places/category", r -> {
            int categoryId = require(find("categories", r.intParam("id"))).get("id").getAsInt();
            return places(r, place -> hasPin(place) && place.get("cat").getAsInt() == categoryId);
        });
        endpoint("GET", "places/categories", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject category : list("categories")) result.add(category(category, r));
            return result;
        });
        endpoint("GET", "surveys", r -> {
            r.intParam("platform");
            JsonArray result = new JsonArray();
            for (JsonObject survey : list("surveys")) result.add(survey(survey, r));
            return result;
        });
        endpoint("GET", "surveys/detail", r -> survey(require(find("surveys", r.intParam("id"))), r));
        endpoint("POST", "surveys/finish", this::finishSurvey);
        endpoint("GET", "transportation/stops", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject stop : list("stops")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", stop.get("id").getAsInt());
                put(o, "title", r.text(stop, "title"));
                JsonArray location = stop.getAsJsonArray("loc");
                o.addProperty("latitude", location.get(0).getAsString());
                o.addProperty("longitude", location.get(1).getAsString());
                o.addProperty("type", stop.get("type").getAsInt());
                o.add("lines", lines(stop, r));
                result.add(o);
            }
            return result;
        });
        endpoint("GET", "transportation/types", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject type : list("transportTypes")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", type.get("id").getAsInt());
                put(o, "title", r.text(type, "title"));
                put(o, "icon", image(str(type, "icon")));
                result.add(o);
            }
            return result;
        });
        endpoint("GET", "weather", r -> {
            JsonObject weather = data.getAsJsonObject("weather");
            int celsius = weather.get("celsius").getAsInt();
            JsonObject o = new JsonObject();
            put(o, "weather", r.text(weather, "weather"));
            o.addProperty("temperature_C", celsius);
            o.addProperty("temperature_F", Math.round(celsius * 9 / 5.0 + 32));
            put(o, "iconUrl", image(str(weather, "icon")));
            o.addProperty("dateString", LocalDateTime.now().format(DATE_FORMAT));
            return o;
        });
    }

    private void endpoint(String method, String path, Endpoint endpoint) {
        endpoints.put(method + " /api/" + path, endpoint);
    }

    private JsonElement updateDeviceToken(Request r) throws ApiException {
        JsonObject body = r.body();
        String deviceId = requireText(body, "dId");
        requireText(body, "token");
        deviceTokens.put(deviceId, body);
        return new JsonPrimitive(true);
    }

    /**
     * Checks the fields in the form's order; the ID number only when the language is Turkish. The
     * type is the subject's position in the form: 0 demand, 1 suggestion, 2 complaint.
     */
    private JsonElement contact(Request r) throws ApiException {
        JsonObject body = r.body();
        if (!has(body, "type")) throw new ApiException(400, "required", "type");
        int type;
        try {
            type = body.get("type").getAsInt();
        } catch (RuntimeException e) {
            type = -1;
        }
        if (type < 0 || type > 2) throw new ApiException(400, "invalid", "type");
        requireText(body, "fullName");
        if (r.lang.equals("tr")) requireText(body, "tckn");
        requireText(body, "phoneNumber");
        requireText(body, "message");
        int id = lastContactId.incrementAndGet();
        body.addProperty("id", id);
        body.addProperty("language", r.lang);
        contactMessages.add(body);
        return new JsonPrimitive(id);
    }

    /** Accepts one answer of the quiz's own for each of its questions, and nothing else. */
    private JsonElement finishSurvey(Request r) throws ApiException {
        JsonObject body = r.body();
        ApiException invalid = new ApiException(400, "survey", null);
        int quizId;
        JsonArray answers;
        try {
            quizId = body.get("QuizId").getAsInt();
            answers = body.getAsJsonArray("Answers");
        } catch (RuntimeException e) {
            throw invalid;
        }
        if (answers == null) throw invalid;
        JsonObject survey = require(find("surveys", quizId));
        JsonArray questions = survey.getAsJsonArray("questions");
        Set<Integer> answered = new HashSet<>();
        for (JsonElement element : answers) {
            int questionId, answerId;
            try {
                questionId = element.getAsJsonObject().get("QuestionId").getAsInt();
                answerId = element.getAsJsonObject().get("AnswerId").getAsInt();
            } catch (RuntimeException e) {
                throw invalid;
            }
            JsonObject question = findIn(questions, questionId);
            if (question == null || findIn(question.getAsJsonArray("answers"), answerId) == null
                    || !answered.add(questionId)) throw invalid;
        }
        if (answered.size() != questions.size()) throw invalid;
        surveyAnswers.add(body);
        return new JsonPrimitive(true);
    }

    /** Events of one EventType, decided from their start and end against the current date. */
    private JsonElement events(Request r) throws ApiException {
        r.intParam("platform");
        int type = r.intParam("type");
        if (type < PAST || type > FUTURE) throw new ApiException(400, "parameter", "type");
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : list("events")) {
            LocalDateTime start = eventTime(event, "start");
            LocalDateTime end = eventTime(event, "end");
            int eventType = end.isBefore(now) ? PAST : start.isAfter(now) ? FUTURE : CURRENT;
            if (eventType == type) events.add(event);
        }
        Comparator<JsonObject> byStart = Comparator.comparing(event -> eventTime(event, "start"));
        events.sort(type == PAST ? byStart.reversed() : byStart);
        JsonArray items = new JsonArray();
        for (JsonObject event : events) items.add(content(event, r));
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.add("nextUrl", JsonNull.INSTANCE);
        return result;
    }

    /** An event's start or end in the data, "DAYS'T'HH:mm": a day offset from the server's today, and a time. */
    private static LocalDateTime eventTime(JsonObject event, String key) {
        String[] value = str(event, key).split("T");
        return LocalDate.now().plusDays(Long.parseLong(value[0])).atTime(LocalTime.parse(value[1]));
    }

    /**
     * One page of news (ContentType 1) or announcements (3) with the given status and a title in
     * the request's language, newest first; nextUrl asks for the following page, and is null on
     * the last one.
     */
    private JsonElement contentPage(Request r, int type, int status, int page, int size, String query) throws ApiException {
        String typeName = type == 1 ? "News" : type == 3 ? "Announcement" : null;
        if (typeName == null) throw new ApiException(400, "parameter", "type");
        if (page < 1) throw new ApiException(400, "parameter", "page");
        if (size < 1) throw new ApiException(400, "parameter", "size");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject item : list("contents")) {
            if (typeName.equals(str(item, "type")) && intOr(item, "status", 1) == status
                    && has(item.getAsJsonObject("title"), r.lang)) matching.add(item);
        }
        matching.sort(Comparator.comparing((JsonObject item) -> str(item, "date")).reversed());
        JsonArray items = new JsonArray();
        int from = (page - 1) * size, to = Math.min(matching.size(), page * size);
        for (int i = from; i < to; i++) items.add(content(matching.get(i), r));
        JsonObject result = new JsonObject();
        result.add("nextUrl", to < matching.size() ? new JsonPrimitive(baseUrl() + query + "&page=" + (page + 1)) : JsonNull.INSTANCE);
        result.add("items", items);
        return result;
    }

    // ------------------------------------------------------------------ result shapes

    /** A ContentModel: news, announcement or event; an event's date is its start. */
    private JsonObject content(JsonObject item, Request r) {
        JsonObject o = texts(item, r, "title", "summary", "body");
        if (!o.has("body")) put(o, "body", "<p>" + r.text(item, "summary") + "</p>");
        int id = item.get("id").getAsInt();
        o.addProperty("id", id);
        o.addProperty("type", has(item, "type") ? str(item, "type") : "Event");
        o.addProperty("date", has(item, "date") ? str(item, "date") : eventTime(item, "start").format(DATE_FORMAT));
        o.addProperty("url", root + "contents/" + id);
        String image = image(str(item, "img"));
        o.addProperty("image", image);
        o.addProperty("coverImage", image);
        JsonArray images = new JsonArray();
        images.add(image);
        if (item.has("more")) images.addAll(images(item.getAsJsonArray("more")));
        o.add("images", images);
        return o;
    }

    private JsonArray places(Request r, Predicate<JsonObject> filter) {
        JsonArray result = new JsonArray();
        for (JsonObject place : list("places")) {
            if (filter.test(place)) result.add(place(place, r));
        }
        return result;
    }

    private boolean hasPin(JsonObject place) {
        return has(find("categories", place.get("cat").getAsInt()), "pin") && place.getAsJsonArray("loc").size() > 0;
    }

    /** A PlaceModel; its categories hold its own category, without places. */
    private JsonObject place(JsonObject place, Request r) {
        int id = place.get("id").getAsInt();
        JsonObject category = find("categories", place.get("cat").getAsInt());
        JsonObject o = texts(place, r, "title", "summary", "body", "address");
        o.addProperty("id", id);
        JsonArray photos = images(place.getAsJsonArray("photos"));
        put(o, "photo", photos.size() > 0 ? photos.get(0).getAsString() : null);
        o.add("photos", photos);
        put(o, "phoneNumber", str(place, "phone"));
        put(o, "emailAddress", str(place, "email"));
        put(o, "webSite", str(place, "web"));
        o.addProperty("categoryId", category.get("id").getAsInt());
        JsonArray locations = new JsonArray();
        for (JsonElement element : place.getAsJsonArray("loc")) {
            JsonObject location = new JsonObject();
            location.add("latitude", element.getAsJsonArray().get(0));
            location.add("longitude", element.getAsJsonArray().get(1));
            locations.add(location);
        }
        if (locations.size() > 0) {
            o.add("latitude", locations.get(0).getAsJsonObject().get("latitude"));
            o.add("longitude", locations.get(0).getAsJsonObject().get("longitude"));
        }
        o.add("locations", locations);
        o.addProperty("url", root + "places/" + id);
        put(o, "pin", image(str(category, "pin")));
        o.addProperty("showPromo", bool(place, "promo"));
        if (has(place, "hours") || has(place, "weekdays")) o.add("times", texts(place, r, "hours", "weekdays", "weekend"));
        if (has(place, "prices")) {
            JsonObject prices = place.getAsJsonObject("prices").deepCopy();
            if (bool(prices, "needTicket")) prices.addProperty("ticketUrl", root + "tickets/" + id);
            o.add("prices", prices);
        }
        JsonArray categories = new JsonArray();
        JsonObject summary = categorySummary(category, r);
        summary.add("places", new JsonArray());
        categories.add(summary);
        o.add("categories", categories);
        o.add("lines", lines(place, r));
        return o;
    }

    private JsonObject categorySummary(JsonObject category, Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", category.get("id").getAsInt());
        put(o, "title", r.text(category, "title"));
        put(o, "icon", image(str(category, "pin")));
        return o;
    }

    /** A PlaceCategory with its places. */
    private JsonObject category(JsonObject category, Request r) {
        JsonObject o = categorySummary(category, r);
        int id = category.get("id").getAsInt();
        o.add("places", places(r, place -> place.get("cat").getAsInt() == id));
        return o;
    }

    /** A PlaceGroupModel whose items are its categories with their places. */
    private JsonObject group(JsonObject group, Request r) {
        JsonObject o = texts(group, r, "title", "summary", "body");
        o.addProperty("id", group.get("id").getAsInt());
        put(o, "icon", image(str(group, "icon")));
        put(o, "photo", image(str(group, "photo")));
        put(o, "videoUrl", video(str(group, "video")));
        put(o, "videoPhoto", image(str(group, "videoPhoto")));
        o.addProperty("order", group.get("order").getAsInt());
        o.addProperty("showOnMap", bool(group, "showOnMap"));
        JsonArray items = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("categories")) items.add(category(find("categories", id.getAsInt()), r));
        o.add("items", items);
        return o;
    }

    /** A SurveyModel with its questions and their answers, ordered as in the data. */
    private JsonObject survey(JsonObject survey, Request r) {
        JsonObject o = texts(survey, r, "title", "summary", "fromDate", "toDate", "startText", "endText");
        o.addProperty("id", survey.get("id").getAsInt());
        JsonArray questions = new JsonArray();
        for (JsonElement question : survey.getAsJsonArray("questions")) {
            JsonObject q = orderedItem(question.getAsJsonObject(), questions.size() + 1, r);
            JsonArray answers = new JsonArray();
            for (JsonElement answer : question.getAsJsonObject().getAsJsonArray("answers")) {
                answers.add(orderedItem(answer.getAsJsonObject(), answers.size() + 1, r));
            }
            q.add("answers", answers);
            questions.add(q);
        }
        o.add("questions", questions);
        return o;
    }

    private JsonObject orderedItem(JsonObject item, int order, Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", item.get("id").getAsInt());
        put(o, "title", r.text(item, "title"));
        o.addProperty("order", order);
        return o;
    }

    /** The bus lines (id, code, title) that the place or stop names by id. */
    private JsonArray lines(JsonObject owner, Request r) {
        JsonArray result = new JsonArray();
        if (!owner.has("lines")) return result;
        for (JsonElement id : owner.getAsJsonArray("lines")) {
            JsonObject line = find("lines", id.getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("id", line.get("id").getAsInt());
            put(o, "code", str(line, "code"));
            put(o, "title", r.text(line, "title"));
            result.add(o);
        }
        return result;
    }

    /** An object holding the given text fields of source that are present, in the request's language. */
    private JsonObject texts(JsonObject source, Request r, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) put(o, key, r.text(source, key));
        return o;
    }

    private String image(String name) {
        return name == null ? null : root + "images/" + name + ".png";
    }

    private String video(String name) {
        return name == null ? null : root + "videos/" + name;
    }

    private JsonArray images(JsonArray names) {
        JsonArray result = new JsonArray();
        for (JsonElement name : names) result.add(image(name.getAsString()));
        return result;
    }

    // ------------------------------------------------------------------ data helpers

    private List<JsonObject> list(String name) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(name)) result.add(element.getAsJsonObject());
        return result;
    }

    private JsonObject find(String list, int id) {
        return findIn(data.getAsJsonArray(list), id);
    }

    private static JsonObject findIn(JsonArray array, int id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject require(JsonObject found) throws ApiException {
        if (found == null) throw new ApiException(404, "notFound", null);
        return found;
    }

    private static String requireText(JsonObject body, String key) throws ApiException {
        String value = has(body, key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsString().trim() : "";
        if (value.isEmpty()) throw new ApiException(400, "required", key);
        return value;
    }

    private static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    private static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }

    private static boolean bool(JsonObject o, String key) {
        return has(o, key) && o.get(key).getAsBoolean();
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        return has(o, key) ? o.get(key).getAsInt() : fallback;
    }

    private static void put(JsonObject o, String key, String value) {
        if (value != null) o.addProperty(key, value);
    }

    // ------------------------------------------------------------------ HTTP

    private static final class ApiException extends Exception {
        final int code;
        final String messageKey;
        final String field;

        ApiException(int code, String messageKey, String field) {
            super(messageKey);
            this.code = code;
            this.messageKey = messageKey;
            this.field = field;
        }
    }

    private final class Request {
        final HttpExchange exchange;
        final String lang;
        final Map<String, String> query = new HashMap<>();

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            String language = exchange.getRequestHeaders().getFirst("Language");
            this.lang = language == null ? "en" : LANGUAGES.getOrDefault(language, "en");
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) query.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
                }
            }
        }

        int intParam(String name) throws ApiException {
            try {
                return Integer.parseInt(query.get(name));
            } catch (NumberFormatException e) {
                throw new ApiException(400, "parameter", name);
            }
        }

        JsonObject body() throws ApiException {
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), UTF_8)) {
                JsonObject body = GSON.fromJson(reader, JsonObject.class);
                if (body != null) return body;
            } catch (IOException | JsonParseException | ClassCastException e) {
                // answered below as an invalid request
            }
            throw new ApiException(400, "body", null);
        }

        /** The text in this request's language when the value is a {"tr","en","bg"} map, else the value itself. */
        String text(JsonObject source, String key) {
            if (!has(source, key)) return null;
            JsonElement value = source.get(key);
            if (!value.isJsonObject()) return value.getAsString();
            JsonObject texts = value.getAsJsonObject();
            return has(texts, lang) ? str(texts, lang) : str(texts, "en");
        }

        /** The error's message in this request's language; a form field is named by its label, a parameter as it is. */
        String message(ApiException e) {
            String message = text(data.getAsJsonObject("messages"), e.messageKey);
            if (e.field == null) return message;
            JsonObject labels = data.getAsJsonObject("fields");
            boolean labelled = !e.messageKey.equals("parameter") && has(labels, e.field);
            return message.replace("#field", labelled ? text(labels, e.field) : e.field);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("/images/")) {
                serveImage(exchange, path.substring("/images/".length()));
                return;
            }
            Request request = new Request(exchange);
            Endpoint endpoint = endpoints.get(exchange.getRequestMethod() + " " + path);
            JsonObject answer;
            if (endpoint == null) {
                answer = envelope(404, request.message(new ApiException(404, "notFound", null)), JsonNull.INSTANCE);
            } else {
                try {
                    if (!path.equals("/api/token") && !tokens.contains(decodeToken(exchange.getRequestHeaders().getFirst("Token")))) {
                        throw new ApiException(401, "unauthorized", null);
                    }
                    answer = envelope(200, null, endpoint.answer(request));
                } catch (ApiException e) {
                    answer = envelope(e.code, request.message(e), JsonNull.INSTANCE);
                }
            }
            send(exchange, endpoint == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static String decodeToken(String header) {
        try {
            return header == null ? "" : new String(Base64.getDecoder().decode(header), UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static JsonObject envelope(int code, String error, JsonElement result) {
        JsonObject header = new JsonObject();
        header.addProperty("code", code);
        JsonArray messages = new JsonArray();
        if (error != null) messages.add(error);
        header.add("messages", messages);
        header.addProperty("hasError", error != null);
        JsonObject answer = new JsonObject();
        answer.add("header", header);
        answer.add("result", result);
        return answer;
    }

    private void serveImage(HttpExchange exchange, String name) throws IOException {
        InputStream image = name.matches("[A-Za-z0-9_-]+\\.png") ? ApiServer.class.getResourceAsStream("/apistub/images/" + name) : null;
        if (image == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        try (image) {
            send(exchange, 200, "image/png", image.readAllBytes());
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
