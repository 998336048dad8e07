// Stand-in for the app's server (the dating-site API that GetDataService calls), which cannot be had.
// An in-memory HTTP server on 127.0.0.1 doing the real work of every endpoint in GetDataService:
// form-encoded POSTs, GETs with ?id=, the SiteName header, "Authorization: Basic <username>:<token>" (plain text),
// HTTP 200 with a JSON body on success, {"Message":"..."} with 400/401/404 on failure.
// It starts empty: members come only from POST /Api/Account/Register.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    //non-premium members may send this many messages a day
    public static final int DAILY_MESSAGE_LIMIT = 10;
    static final String ANONYMOUS = "dummyuser123";
    static final String DENIED = "Authorization has been denied for this request.";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter BIRTHDAY = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH);

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    //the store, guarded by this
    private final List<Member> members = new ArrayList<>();
    private final List<Link> favourites = new ArrayList<>();
    private final List<Link> blocks = new ArrayList<>();
    private final List<Link> views = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<String[]> enquiries = new ArrayList<>();
    private final List<String> verificationEmails = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    private int nextMemberId = 1;
    private int nextViewId = 1;

    //a favourite, block or recent view (from → to); lists keep the newest first
    private static final class Link {
        final int id;
        final Member from;
        final Member to;
        final LocalDateTime date = LocalDateTime.now();

        Link(int id, Member from, Member to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    //a message; each side can clear it for itself
    private static final class Msg {
        final Member from;
        final Member to;
        final String body;
        final LocalDateTime date = LocalDateTime.now();
        boolean read;
        boolean clearedByFrom;
        boolean clearedByTo;

        Msg(Member from, Member to, String body) {
            this.from = from;
            this.to = to;
            this.body = body;
        }

        boolean visibleTo(Member m) {
            return (from == m && !clearedByFrom) || (to == m && !clearedByTo);
        }

        Member partnerOf(Member m) {
            return from == m ? to : from;
        }
    }

    //a failed request: status code and the {"Message"} text
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Handler {
        Object handle(Request r);
    }

    //one request: headers, query and form fields, and the base URL the client used
    static final class Request {
        final HttpExchange exchange;
        final Map<String, String> fields = new HashMap<>();
        final String base;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String host = exchange.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
            parse(exchange.getRequestURI().getRawQuery());
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        }

        private void parse(String form) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IllegalArgumentException e) {
                    throw new Fail(400, "The request is not form-encoded.");
                }
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        //a field, "" when missing
        String p(String name) {
            String value = fields.get(name);
            return value == null ? "" : value.trim();
        }

        //a field that must not be empty
        String required(String name) {
            String value = p(name);
            if (value.isEmpty()) {
                throw new Fail(400, name + " is required.");
            }
            return value;
        }

        //an int field; fallback when empty
        int number(String name, int fallback) {
            String value = p(name);
            try {
                return value.isEmpty() ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new Fail(400, name + " must be a number.");
            }
        }
    }

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        //#1-#5, #29-#33, #36-#38
        route("POST", "/Api/Account/Login", this::login);
        route("POST", "/Api/Account/ForgotPasswordV3", this::forgotPassword);
        route("POST", "/Api/Account/ContactV3", this::contact);
        route("POST", "/Api/Notification/GetMembersHomeNotification", this::notifications);
        route("POST", "/Api/Account/UpdateDeviceToken", this::updateDeviceToken);
        route("POST", "/Api/Account/UpdateProfile", this::updateProfile);
        route("POST", "/Api/Account/UpdateLocation", this::updateLocation);
        route("POST", "/Api/Account/DeleteProfile", this::deleteProfile);
        route("GET", "/Api/Account/GetUserSettings", this::settings);
        route("POST", "/Api/Account/UpdateSettings", this::updateSettings);
        route("POST", "/Api/Account/UpdateUserPremiumMembership", this::upgrade);
        route("POST", "/Api/Account/Register", this::register);
        route("POST", "/Api/Account/SendVerificationEmail", this::sendVerificationEmail);
        //#6-#8, #34, #35
        route("POST", "/Api/Profile/GetUserProfilesV3", this::profiles);
        route("GET", "/Api/Profile/GetUserProfile", this::profile);
        route("POST", "/Api/Profile/GetRelationships", this::relationships);
        route("POST", "/Api/Profile/UploadImage", this::uploadImage);
        route("POST", "/Api/Profile/DeletePhoto", this::deletePhoto);
        //#9-#16
        route("POST", "/Api/Favourite/CreateFavourite", r -> createLink(r, favourites, "FavouriteSenderUsername", "FavouriteReceiverUsername"));
        route("POST", "/Api/Favourite/DeleteFavourite", r -> deleteLink(r, favourites, "FavouriteSenderUsername", "FavouriteReceiverUsername"));
        route("POST", "/Api/Favourite/GetFavouritesV3", r -> listLinks(r, favourites, "FavouriteSenderUsername"));
        route("POST", "/Api/Favourite/ClearAllFavourites", r -> clearLinks(r, favourites, "FavouriteSenderUsername"));
        route("POST", "/Api/Block/CreateBlock", r -> createLink(r, blocks, "BlockSenderUsername", "BlockReceiverUsername"));
        route("POST", "/Api/Block/DeleteBlock", r -> deleteLink(r, blocks, "BlockSenderUsername", "BlockReceiverUsername"));
        route("POST", "/Api/Block/GetBlocksV3", r -> listLinks(r, blocks, "BlockSenderUsername"));
        route("POST", "/Api/Block/ClearAllBlocks", r -> clearLinks(r, blocks, "BlockSenderUsername"));
        //#17-#21
        route("POST", "/Api/Message/SendMessage", this::sendMessage);
        route("POST", "/Api/Message/GetAllMessagesV3", this::allMessages);
        route("POST", "/Api/Message/GetConversation", this::conversation);
        route("POST", "/Api/Message/ClearConversation", this::clearConversation);
        route("POST", "/Api/Message/ClearAllMessages", this::clearAllMessages);
        //#22-#28
        route("POST", "/Api/Match/GetMatches", this::matches);
        route("GET", "/Api/Match/GetUserMatchCriteria", this::matchCriteria);
        route("POST", "/Api/Match/UpdateUserMatchCriteria", this::updateMatchCriteria);
        route("POST", "/Api/Search/PopulateUnauthenticatedSearchViews", this::unauthenticatedSearchViews);
        route("POST", "/Api/Search/PopulateAuthenticatedSearchViews", this::authenticatedSearchViews);
        route("POST", "/Api/Recent/GetRecentViews", this::recentViews);
        route("POST", "/Api/Recent/ClearAllRecentViews", this::clearViews);
    }

    //starts on 127.0.0.1 at a random port
    public static StubServer start() {
        try {
            StubServer stub = new StubServer();
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("The stub server could not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    //ContactV3 enquiries: {name, email, message}
    public synchronized List<String[]> enquiries() {
        return new ArrayList<>(enquiries);
    }

    //addresses given to SendVerificationEmail
    public synchronized List<String> verificationEmailsSentTo() {
        return new ArrayList<>(verificationEmails);
    }

    //addresses given to ForgotPasswordV3 that belong to a member
    public synchronized List<String> passwordResetsSentTo() {
        return new ArrayList<>(passwordResets);
    }

    // ---- plumbing ----

    private void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object result = dispatch(exchange);
            if (result instanceof byte[]) {
                type = "image/jpeg";
                out = (byte[]) result;
            } else {
                out = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = gson.toJson(obj("Message", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = gson.toJson(obj("Message", "An error has occurred.")).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        OutputStream body = exchange.getResponseBody();
        body.write(out);
        body.close();
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        Request r = new Request(exchange);
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (method.equals("GET") && path.startsWith("/Images/")) {
            return image(path.substring("/Images/".length()));
        }
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Handler handler = routes.get(method + " " + path);
        if (handler == null) {
            throw new Fail(404, "Not found");
        }
        String siteName = r.header("SiteName");
        if (siteName == null || siteName.trim().isEmpty()) {
            throw new Fail(400, "The SiteName header is required.");
        }
        synchronized (this) {
            return handler.handle(r);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    //a JSON object from key, value, key, value...
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String tf(boolean value) {
        return value ? "True" : "False";
    }

    static String date(LocalDateTime value) {
        return DATE.format(value);
    }

    //"05 March 1990"
    private static LocalDate birthday(String value, String field) {
        try {
            LocalDate birthday = LocalDate.parse(value, BIRTHDAY);
            if (birthday.plusYears(18).isAfter(LocalDate.now())) {
                throw new Fail(400, "You must be at least 18 years old.");
            }
            return birthday;
        } catch (DateTimeParseException e) {
            throw new Fail(400, field + " must be a date like 05 March 1990.");
        }
    }

    //"True"/"False" (any case) → "true"/"false"
    private static String bool(Request r, String field) {
        String value = r.p(field).toLowerCase(Locale.ROOT);
        if (!value.equals("true") && !value.equals("false")) {
            throw new Fail(400, field + " must be True or False.");
        }
        return value;
    }

    private Member find(String username) {
        for (Member m : members) {
            if (m.username.equalsIgnoreCase(username.trim())) {
                return m;
            }
        }
        return null;
    }

    private Member findByEmail(String email) {
        for (Member m : members) {
            if (m.email.equalsIgnoreCase(email.trim())) {
                return m;
            }
        }
        return null;
    }

    //the username and email must be nobody else's (me: the member changing them, null for a new one)
    private void checkFree(String username, String email, Member me) {
        Member sameName = find(username);
        if ((sameName != null && sameName != me) || username.equalsIgnoreCase(ANONYMOUS)) {
            throw new Fail(400, "Username already exists");
        }
        Member sameEmail = findByEmail(email);
        if (sameEmail != null && sameEmail != me) {
            throw new Fail(400, "Email already exists");
        }
    }

    //the member named in field; 404 when there is none
    private Member other(Request r, String field) {
        Member m = find(r.p(field));
        if (m == null) {
            throw new Fail(404, "The member " + r.p(field) + " does not exist.");
        }
        return m;
    }

    //the member of "Authorization: Basic <username>:<token>", who must also be the acting member named in field
    private Member auth(Request r, String field) {
        String header = r.header("Authorization");
        Member m = null;
        if (header != null && header.startsWith("Basic ")) {
            String credentials = header.substring("Basic ".length()).trim();
            int colon = credentials.lastIndexOf(':');
            Member named = colon > 0 ? find(credentials.substring(0, colon)) : null;
            if (named != null && named.token.equals(credentials.substring(colon + 1))) {
                m = named;
            }
        }
        if (m == null || !m.username.equalsIgnoreCase(r.p(field))) {
            throw new Fail(401, DENIED);
        }
        m.lastActivity = LocalDateTime.now();
        return m;
    }

    private static Link link(List<Link> list, Member from, Member to) {
        for (Link l : list) {
            if (l.from == from && l.to == to) {
                return l;
            }
        }
        return null;
    }

    private boolean blockedEitherWay(Member a, Member b) {
        return link(blocks, a, b) != null || link(blocks, b, a) != null;
    }

    //{key: one page of items, "Paging": {...}}; flags exactly "True"/"False"
    private static Map<String, Object> page(Request r, String key, List<?> all) {
        int number = r.number("PageNumber", 1);
        int size = r.number("PageSize", 15);
        if (number < 1 || size < 1) {
            throw new Fail(400, "PageNumber and PageSize must be positive.");
        }
        int total = all.size();
        int pages = (total + size - 1) / size;
        int from = Math.min((number - 1) * size, total);
        int to = Math.min(number * size, total);
        Map<String, Object> paging = obj(
            "TotalNumberOfResults", Integer.toString(total),
            "FromResult", Integer.toString(to > from ? from + 1 : 0),
            "ToResult", Integer.toString(to > from ? to : 0),
            "ShowBothButtons", tf(pages > 1 && number > 1 && number < pages),
            "ShowPreviousButtonOnly", tf(pages > 1 && number >= pages),
            "ShowNextButtonOnly", tf(pages > 1 && number == 1));
        return obj(key, new ArrayList<>(all.subList(from, to)), "Paging", paging);
    }

    //Who/Match row: the other member with the given date key
    private static Map<String, Object> row(Member other, String base, String dateKey, LocalDateTime date) {
        return obj("OtherUsername", other.username, "OtherUsernameGender", other.gender(),
            "MediumImageName", other.photoUrl(base), "UserOnline", tf(other.online()), dateKey, date(date));
    }

    private static double miles(Member a, Member b) {
        double lat1 = Math.toRadians(Double.parseDouble(a.latitude));
        double lat2 = Math.toRadians(Double.parseDouble(b.latitude));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(Double.parseDouble(b.longitude) - Double.parseDouble(a.longitude));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    //whether c has every wanted detail (Lookups.KEYS order, "" = any) and an age in [min, max]
    private static boolean meets(Member c, String[] wanted, int min, int max) {
        for (int i = 0; i < Lookups.KEYS.length; i++) {
            if (!wanted[i].isEmpty() && !wanted[i].equalsIgnoreCase(c.details.get(Lookups.KEYS[i]))) {
                return false;
            }
        }
        return c.age() >= min && c.age() <= max;
    }

    private Object image(String name) {
        synchronized (this) {
            for (Member m : members) {
                if (m.photo != null && m.imageName().equals(name)) {
                    return m.photo;
                }
            }
        }
        throw new Fail(404, "Not found");
    }

    // ---- account ----

    //#37 → {"Token"}
    private Object register(Request r) {
        String username = r.required("Username");
        String password = r.required("Password");
        String email = r.required("Email");
        LocalDate birthday = birthday(r.required("DateOfBirth"), "DateOfBirth");
        String[] basics = {r.required("Gender"), r.required("Country"), r.required("Sexuality")};
        String[] fields = {"Gender", "Country", "Sexuality"};
        for (int i = 0; i < 3; i++) {
            basics[i] = Lookups.known(i, basics[i]);
            if (basics[i] == null) {
                throw new Fail(400, "Unknown " + fields[i] + ".");
            }
        }
        checkFree(username, email, null);
        Member m = new Member(nextMemberId++);
        m.username = username;
        m.password = password;
        m.email = email;
        m.birthday = birthday;
        for (int i = 0; i < 3; i++) {
            m.details.put(Lookups.KEYS[i], basics[i]);
        }
        m.aboutMe = r.p("AboutMe");
        m.platformType = r.p("PlatformType");
        //one token per member, kept across logins and renames
        m.token = UUID.randomUUID().toString().replace("-", "");
        members.add(m);
        return obj("Token", m.token);
    }

    //#1 → {"Token","Premium","UserEmail","Verified"}
    private Object login(Request r) {
        Member m = find(r.p("Username"));
        if (m == null || !m.password.equals(r.p("Password"))) {
            throw new Fail(400, "The username or password is incorrect.");
        }
        m.lastActivity = LocalDateTime.now();
        return obj("Token", m.token, "Premium", m.premium, "UserEmail", m.email, "Verified", m.verified);
    }

    //#2
    private Object forgotPassword(Request r) {
        Member m = findByEmail(r.required("Email"));
        if (m == null) {
            throw new Fail(400, "We could not find a member with that email address.");
        }
        passwordResets.add(m.email);
        return obj();
    }

    //#3
    private Object contact(Request r) {
        enquiries.add(new String[]{r.required("CurrentUsernameLoggedIn"), r.required("ContactEmail"), r.required("MessageBody")});
        return obj();
    }

    //#38
    private Object sendVerificationEmail(Request r) {
        auth(r, "Username");
        verificationEmails.add(r.required("Email"));
        return obj();
    }

    //#5
    private Object updateDeviceToken(Request r) {
        auth(r, "Username").androidDeviceToken = r.p("AndroidDeviceToken");
        return obj();
    }

    //#36
    private Object upgrade(Request r) {
        auth(r, "Username").premium = true;
        return obj();
    }

    //#29: CurrentUsername/CurrentEmail identify the member; everything is checked before anything changes
    private Object updateProfile(Request r) {
        Member me = auth(r, "CurrentUsername");
        if (!me.email.equalsIgnoreCase(r.p("CurrentEmail"))) {
            throw new Fail(401, DENIED);
        }
        String username = r.required("UpdateUsername");
        String email = r.required("UpdateEmail");
        LocalDate birthday = birthday(r.required("UpdateDateOfBirth"), "UpdateDateOfBirth");
        String[] details = new String[Lookups.KEYS.length];
        for (int i = 0; i < details.length; i++) {
            details[i] = Lookups.known(i, i < 3 ? r.required(Lookups.UPDATE[i]) : r.p(Lookups.UPDATE[i]));
            if (details[i] == null) {
                throw new Fail(400, "Unknown " + Lookups.UPDATE[i].substring("Update".length()) + ".");
            }
        }
        String visible = r.p("UpdateVisibility").isEmpty() ? tf(me.visible) : bool(r, "UpdateVisibility");
        checkFree(username, email, me);
        me.username = username;
        me.email = email;
        if (!r.p("UpdatePassword").isEmpty()) {
            me.password = r.p("UpdatePassword");
        }
        me.birthday = birthday;
        for (int i = 0; i < details.length; i++) {
            me.details.put(Lookups.KEYS[i], details[i]);
        }
        me.aboutMe = r.p("UpdateAboutMe");
        me.visible = visible.equalsIgnoreCase("true");
        return obj();
    }

    //#30: "" and "" clear the location
    private Object updateLocation(Request r) {
        Member me = auth(r, "Username");
        String latitude = r.p("Latitude");
        String longitude = r.p("Longitude");
        if (!latitude.isEmpty() || !longitude.isEmpty()) {
            try {
                double lat = Double.parseDouble(latitude);
                double lon = Double.parseDouble(longitude);
                if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                throw new Fail(400, "Latitude and Longitude must be coordinates.");
            }
        }
        me.latitude = latitude;
        me.longitude = longitude;
        return obj();
    }

    //#31: the member and everything involving them go; the token dies with the member
    private Object deleteProfile(Request r) {
        Member me = auth(r, "Username");
        members.remove(me);
        for (List<Link> list : Arrays.asList(favourites, blocks, views)) {
            list.removeIf(l -> l.from == me || l.to == me);
        }
        messages.removeIf(m -> m.from == me || m.to == me);
        return obj();
    }

    //#32 → bare User
    private Object settings(Request r) {
        return auth(r, "id").user(r.base);
    }

    //#33 → {"HowLongRemaining"}: a premium member not promoted yet who asks for it is promoted for 7 days
    private Object updateSettings(Request r) {
        Member me = auth(r, "Username");
        Map<String, String> switches = new LinkedHashMap<>();
        for (String key : me.settings.keySet()) {
            if (!r.p(key).isEmpty()) {
                switches.put(key, bool(r, key));
            }
        }
        me.settings.putAll(switches);
        if (me.settings.get("PromoteProfile").equals("true") && me.premium && !me.promoted()) {
            me.promotedUntil = LocalDateTime.now().plusDays(7);
            return obj("HowLongRemaining", "7 days");
        }
        return obj("HowLongRemaining", null);
    }

    //#4 → {"Notifications":{...}}
    private Object notifications(Request r) {
        Member me = auth(r, "Username");
        int unread = 0;
        for (Msg m : messages) {
            if (m.to == me && !m.clearedByTo && !m.read) {
                unread++;
            }
        }
        return obj("Notifications", obj(
            "Username", me.username,
            "NumberOfNewMessages", unread,
            "HasAPrimaryImageBeenUploaded", tf(me.photo != null),
            "HaveNotFilledInPremiumDetails", tf(!me.hasPremiumDetails()),
            "NumberOfNewGifts", 0,
            "HaveNotFilledInMatchCriteria", tf(!me.criteriaFilled),
            "HaveNotSelectedHoroscope", tf(me.details.get("HoroscopeName").isEmpty()),
            "EmailVerified", tf(me.verified)));
    }

    // ---- profiles ----

    //#6 → {"Users","Paging"}: visible members meeting every criterion sent; promoted first, then newest
    private Object profiles(Request r) {
        String[] wanted = new String[Lookups.KEYS.length];
        for (int i = 0; i < wanted.length; i++) {
            String value = r.p(Lookups.SEARCH[i]);
            wanted[i] = i < 9 ? (value.isEmpty() ? "" : Lookups.byId(Lookups.NAMES[i], value)) : Lookups.known(i, value);
            if (wanted[i] == null) {
                throw new Fail(400, "Unknown " + Lookups.SEARCH[i] + ".");
            }
        }
        int min = r.number("MinimumAge", 0);
        int max = r.number("MaximumAge", Integer.MAX_VALUE);
        Member me = r.p("Username").equalsIgnoreCase(ANONYMOUS) ? null : find(r.p("Username"));
        int distance = -1;
        if (!r.p("DistanceId").isEmpty()) {
            distance = Lookups.miles(r.p("DistanceId"));
            if (distance < 0) {
                throw new Fail(400, "Unknown DistanceId.");
            }
            if (me == null || !me.hasLocation()) {
                distance = -1;
            }
        }
        List<Object> promoted = new ArrayList<>();
        List<Object> others = new ArrayList<>();
        for (int i = members.size() - 1; i >= 0; i--) {
            Member c = members.get(i);
            if (c == me || !c.visible || (me != null && blockedEitherWay(me, c)) || !meets(c, wanted, min, max)) {
                continue;
            }
            if (distance >= 0 && (!c.hasLocation() || miles(me, c) > distance)) {
                continue;
            }
            (c.promoted() ? promoted : others).add(c.user(r.base));
        }
        promoted.addAll(others);
        return page(r, "Users", promoted);
    }

    //#7 → bare User
    private Object profile(Request r) {
        return other(r, "id").user(r.base);
    }

    //#8 → {"Relationship":{...}}; records that the viewer saw the profile
    private Object relationships(Request r) {
        Member me = auth(r, "CurrentLoggedInUsername");
        Member viewed = other(r, "UsernameViewing");
        if (viewed != me) {
            views.remove(link(views, me, viewed));
            views.add(0, new Link(nextViewId++, me, viewed));
        }
        String distance = me.hasLocation() && viewed.hasLocation() ? Long.toString(Math.round(miles(me, viewed))) : "";
        return obj("Relationship", obj(
            "CurrentLoggedInUsername", me.username,
            "UsernameViewing", viewed.username,
            "IsUserBlocked", tf(link(blocks, me, viewed) != null),
            "IsUserFriends", tf(link(favourites, me, viewed) != null),
            "HaveBeenBlockedByTheProfileTheyAreViewing", tf(link(blocks, viewed, me) != null),
            "DistanceBetweenTwoUsers", distance,
            "CurrentLoggedInUserIsVerified", tf(me.verified)));
    }

    //#34: ImageData is Base64 (with line breaks) of a JPEG
    private Object uploadImage(Request r) {
        Member me = auth(r, "Username");
        byte[] jpeg;
        try {
            jpeg = Base64.getMimeDecoder().decode(r.required("ImageData"));
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "ImageData is not Base64.");
        }
        if (jpeg.length < 3 || jpeg[0] != (byte) 0xFF || jpeg[1] != (byte) 0xD8) {
            throw new Fail(400, "ImageData is not a JPEG image.");
        }
        me.photo = jpeg;
        me.photoVersion++;
        return obj();
    }

    //#35
    private Object deletePhoto(Request r) {
        auth(r, "Username").photo = null;
        return obj();
    }

    // ---- favourites (#9-#12) and blocks (#13-#16) ----

    private Object createLink(Request r, List<Link> list, String senderField, String receiverField) {
        Member me = auth(r, senderField);
        Member other = other(r, receiverField);
        if (other == me) {
            throw new Fail(400, "You cannot add yourself.");
        }
        if (link(list, me, other) == null) {
            list.add(0, new Link(0, me, other));
        }
        return obj();
    }

    private Object deleteLink(Request r, List<Link> list, String senderField, String receiverField) {
        Member me = auth(r, senderField);
        list.remove(link(list, me, other(r, receiverField)));
        return obj();
    }

    //→ {"Users","Paging"}, newest first
    private Object listLinks(Request r, List<Link> list, String senderField) {
        Member me = auth(r, senderField);
        List<Object> users = new ArrayList<>();
        for (Link l : list) {
            if (l.from == me) {
                users.add(l.to.user(r.base));
            }
        }
        return page(r, "Users", users);
    }

    private Object clearLinks(Request r, List<Link> list, String senderField) {
        Member me = auth(r, senderField);
        list.removeIf(l -> l.from == me);
        return obj();
    }

    // ---- messages ----

    //#17
    private Object sendMessage(Request r) {
        Member me = auth(r, "CurrentUsernameLoggedIn");
        Member other = other(r, "OtherUsername");
        String body = r.required("MessageBody");
        if (other == me || blockedEitherWay(me, other)) {
            throw new Fail(400, "You cannot message this member.");
        }
        if (!me.premium) {
            int sentToday = 0;
            for (Msg m : messages) {
                if (m.from == me && m.date.toLocalDate().equals(LocalDate.now())) {
                    sentToday++;
                }
            }
            if (sentToday >= DAILY_MESSAGE_LIMIT) {
                throw new Fail(400, "You have reached the maximum daily number of messages. Upgrade to send more.");
            }
        }
        messages.add(new Msg(me, other, body));
        return obj();
    }

    //a Message as seen by me
    private static Map<String, Object> message(Msg m, Member me, String base, boolean read) {
        Member other = m.partnerOf(me);
        return obj("OtherUsername", other.username, "OtherUsernameGender", other.gender(),
            "MediumImageName", other.photoUrl(base), "MessageBody", m.body, "MessageFromUsername", m.from.username,
            "MessageDate", date(m.date), "MessageRead", tf(read));
    }

    //#18 → {"Messages","Paging"}: the latest message per partner, newest first; unread when the partner sent me unread ones
    private Object allMessages(Request r) {
        Member me = auth(r, "CurrentUsernameLoggedIn");
        Map<Member, Msg> latest = new LinkedHashMap<>();
        Set<Member> unread = new LinkedHashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Msg m = messages.get(i);
            if (m.visibleTo(me)) {
                if (!latest.containsKey(m.partnerOf(me))) {
                    latest.put(m.partnerOf(me), m);
                }
                if (m.to == me && !m.read) {
                    unread.add(m.from);
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Member, Msg> e : latest.entrySet()) {
            list.add(message(e.getValue(), me, r.base, !unread.contains(e.getKey())));
        }
        return page(r, "Messages", list);
    }

    //#19 → {"Messages"} newest first; the ones they sent me become read
    private Object conversation(Request r) {
        Member me = auth(r, "CurrentUsernameLoggedIn");
        Member other = other(r, "OtherUsername");
        List<Object> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Msg m = messages.get(i);
            if (m.visibleTo(me) && m.partnerOf(me) == other) {
                list.add(message(m, me, r.base, m.read));
                if (m.to == me) {
                    m.read = true;
                }
            }
        }
        return obj("Messages", list);
    }

    //#20: for me only
    private Object clearConversation(Request r) {
        Member me = auth(r, "CurrentUsernameLoggedIn");
        clearMessages(me, other(r, "OtherUsername"));
        return obj();
    }

    //#21: for me only
    private Object clearAllMessages(Request r) {
        clearMessages(auth(r, "CurrentUsernameLoggedIn"), null);
        return obj();
    }

    //hides my messages with other (null = everyone)
    private void clearMessages(Member me, Member other) {
        for (Msg m : messages) {
            if (other == null || m.partnerOf(me) == other) {
                if (m.from == me) {
                    m.clearedByFrom = true;
                }
                if (m.to == me) {
                    m.clearedByTo = true;
                }
            }
        }
    }

    // ---- matches, search lists, recent views ----

    //#22 → {"Matches","Paging"}: other visible, unblocked members meeting my saved criteria, newest first
    private Object matches(Request r) {
        Member me = auth(r, "CurrentUsernameLoggedIn");
        List<Object> list = new ArrayList<>();
        if (me.criteriaFilled) {
            String[] wanted = new String[Lookups.KEYS.length];
            for (int i = 0; i < wanted.length; i++) {
                wanted[i] = me.criteria.get(Lookups.KEYS[i]);
            }
            int min = Integer.parseInt(me.criteria.get("MinimumAge"));
            int max = Integer.parseInt(me.criteria.get("MaximumAge"));
            for (int i = members.size() - 1; i >= 0; i--) {
                Member c = members.get(i);
                if (c != me && c.visible && !blockedEitherWay(me, c) && meets(c, wanted, min, max)) {
                    list.add(row(c, r.base, "LastActivityDate", c.lastActivity));
                }
            }
        }
        return page(r, "Matches", list);
    }

    //#23 → bare User carrying the criteria
    private Object matchCriteria(Request r) {
        Member me = auth(r, "id");
        Map<String, Object> user = obj("UserId", me.id, "Username", me.username);
        user.putAll(me.criteria);
        return user;
    }

    //#24: names, "" = any
    private Object updateMatchCriteria(Request r) {
        Member me = auth(r, "CurrentUsername");
        Map<String, String> criteria = new LinkedHashMap<>();
        for (int i = 0; i < Lookups.KEYS.length; i++) {
            String name = Lookups.known(i, r.p(Lookups.KEYS[i]));
            if (name == null) {
                throw new Fail(400, "Unknown " + Lookups.KEYS[i] + ".");
            }
            criteria.put(Lookups.KEYS[i], name);
        }
        int min = r.number("MinimumAge", 18);
        int max = r.number("MaximumAge", 99);
        if (min < 18 || max > 99 || min > max) {
            throw new Fail(400, "The ages must be from 18 to 99, minimum first.");
        }
        criteria.put("MinimumAge", Integer.toString(min));
        criteria.put("MaximumAge", Integer.toString(max));
        me.criteria.putAll(criteria);
        me.criteriaFilled = true;
        return obj();
    }

    //#25
    private Map<String, Object> unauthenticatedSearchViews(Request r) {
        return obj("Genders", Lookups.json(Lookups.GENDERS), "Countries", Lookups.json(Lookups.COUNTRIES),
            "Sexualities", Lookups.json(Lookups.SEXUALITIES));
    }

    //#26: the lists of #25 and the premium ones
    private Object authenticatedSearchViews(Request r) {
        Map<String, Object> views = unauthenticatedSearchViews(r);
        views.putAll(obj("LookingFor", Lookups.json(Lookups.LOOKING_FOR),
            "Relationships", Lookups.json(Lookups.RELATIONSHIPS), "Occupations", Lookups.json(Lookups.OCCUPATIONS),
            "Ethnicities", Lookups.json(Lookups.ETHNICITIES), "BodyTypes", Lookups.json(Lookups.BODY_TYPES),
            "Horoscopes", Lookups.json(Lookups.HOROSCOPES), "Distances", Lookups.distances()));
        return views;
    }

    //#27 → {"RecentViews","Paging"}: who viewed me, newest first
    private Object recentViews(Request r) {
        Member me = auth(r, "CurrentUsernameLoggedIn");
        List<Object> list = new ArrayList<>();
        for (Link l : views) {
            if (l.to == me) {
                Map<String, Object> row = obj("RecentViewId", l.id);
                row.putAll(row(l.from, r.base, "DateViewed", l.date));
                list.add(row);
            }
        }
        return page(r, "RecentViews", list);
    }

    //#28
    private Object clearViews(Request r) {
        Member me = auth(r, "CurrentUsernameLoggedIn");
        views.removeIf(l -> l.to == me);
        return obj();
    }
}
