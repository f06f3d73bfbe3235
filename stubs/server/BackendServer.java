/*
 * Stand-in for the app's back end, which can't be had: a small local HTTP server for the tests and
 * for trying the app by hand. It keeps the JSON documents that clients send and answers from them:
 * PUT or POST on a path stores the body there (POST on a path that holds nothing yet stores it as
 * it is; POST on a stored path adds the body under path/<new id> with that "id"), GET answers the
 * document of the path, or {"items": [...], "hasMore": false} of the documents stored directly
 * under it, HEAD answers whether the path holds one, DELETE removes it. A path that holds nothing
 * gets 404 with an error body of the form that the app parses ({"errors": [{"status", "title"}]}).
 * Sign-in by e-mail: POST /v1/login/email with {"email", "password"} checks them against the
 * account document stored (PUT) at /v1/accounts/<email>, {"password": ..., "organizationTokens":
 * [...]}, and answers its organisation tokens (the bare array that the app's converter reads), or
 * 401. A web session: POST /service/user/cookie with the bearer of a token that a stored account
 * holds answers a new session cookie (Set-Cookie), or 401. The notification centre: POST
 * /v1/notification/list answers the notification groups stored under /v1/notification/items
 * (only the unread ones when the request has "isRead": false) with the count of the unread ones, "maxResults" at a
 * time from the request's "cursor" (an offset), with the next page's "cursor" and "more"; GET
 * /v1/notification/countUnread answers that count; POST /v1/notification/setRead (setUnread) marks the stored group
 * of its "notificationId" read (unread) and answers it as {"notificationGroup"}, POST /v1/notification/setAllAsRead
 * marks them all read and answers the unread count (0), DELETE /v1/notification/delete?uid=<id> removes that group
 * and DELETE /v1/notification/deleteAll removes them all. A widget's
 * blocks: POST .../widgets/<widget>/blocks
 * answers the blocks stored under that path's /items, the body's "maxItems" at a time from the "cursor" header (an
 * offset), as a page of a block list ({"widget": {"body": {"container": {"items": [...]}}}, "more", "cursor"}); a
 * block's "post" of a stored community post carries that post's title and content as they are stored. A social network sign-in: GET
 * /v2/organizations/<org>/social-advocacy/social-network/oauth-authorize/<network> answers 302 to the
 * network's sign-in page (the network can't be had: this server's /oauth/<network>/authorize) with the
 * redirect_uri .../oauth-callback/<network> of the same organisation; GET on that callback links the
 * account, stored and answered as .../social-network/accesses/<network>.
 * The community lists (GET /v1/community/get?uid=<id> answers the one stored there): POST
 * /v1/community/list, /v1/community/searchForPosting and searchForSharing answer the communities stored under
 * /v1/community/items (those whose document holds the request's "query", when it has one) as one
 * page, {"items": [...]}. The content streams: POST /v1/stream/list answers the streams stored under
 * /v1/stream/items, POST /v1/stream/content/list the contents stored under
 * /v1/stream/items/<configurationId>/contents (404 for a stream that isn't stored), each as one page from the
 * request's "cursor" (an offset), "maxResults" at a time, with the next page's "cursor" and "more"; so does
 * POST /v1/content/list with the contents stored under /v1/content/items/<id> of the request's "ids", in order.
 * A community's posts: POST /v1/community/post/save stores the post of the request (a new one gets an id; an update
 * keeps the members that it doesn't carry) under /v1/community/post/items/<id>, GET /v1/community/post/get?uid=<id>
 * reads it, each as {"post": ...}; GET /v1/community/post/delete?uid=<id> removes it; POST /v1/community/post/pin and
 * unpin record it on the stored post's share in the request's community.
 * The search: POST /v1/omnisearch/search answers the results stored under /v1/omnisearch/items/<id> whose
 * text holds the request's "query" (in any case), a page at a time from its "wCursor", as {"items", "more"}.
 * A user's history: GET /v2/organizations/<org>/users/<user>/history answers the entries stored under that
 * path + "/items/<id>", a page at a time from its "cursor", as {"items", "more", "cursor"}. A user's saved items: GET
 * /v2/organizations/<org>/users/<user>/saved-items answers the items stored under that path + "/<id>" (only those
 * whose "resourcePreview" is of the query's "resourceId", when it has one) in the same pages; DELETE removes one.
 * An organisation sign-in's reads: GET /v1/customer/get?id=<org> answers the organisation stored at
 * /v1/customers/<org>; GET /v1/user/device/init (the device's registration) answers the user stored at
 * /v1/users/<email> of the account whose organisation token is the bearer, or 401.
 * A content's comment: POST /v1/comment/save stores the comment of the request (a new one gets an id) under
 * /v1/comment/items/<id>, with "createdAt", "status" LIVE and its content's "instance" (of the document at
 * /v1/content/items/<content>, or of the post at /v1/community/post/items/<content>) when it has none, and answers
 * {"comment": ...}.
 * A content's comments: GET /v1/comment/list answers those stored there of the query's "content" and "parent" (none:
 * the content's own), newest first for the "sortOrder" -createdAt, a page at a time from its "cursor".
 * A comment's like: POST /v1/comment/like or unlike?uid=<id> records it on the stored comment ("liked", "likes").
 * A new post's or comment's author ("authorDetails", "authorProperties") is the user stored at /v1/users/<email> of the
 * account whose organisation token is the bearer, with the rights that the back end gives an author ("canEdit", and a
 * post's "canDelete"); a new post also gets its "publicationDate" (now, unless it has one) and its community
 * ("parentContentDetails", the one stored under /v1/community/items/<its externalKey>), as the back end gives them. The communities to share a post in: POST /v1/community/searchForSharing answers as
 * /v1/community/searchForPosting; POST /v1/community/post/share?postId=<id> adds a share in each of the request's
 * communities ("users") to the stored post's "visibleInCommunitiesDetails". A text's translation, which a translation service would make and which can't be had
 * here: POST /v1/translate/get answers {"translation": "[<targetLanguage>] <text>"}, the request's text unchanged after
 * its target language.
 * An app directory's entries: POST /v1/directory/entry/list answers the entries stored under
 * /v1/directory/entry/items/<id> of the request's "directory", a page at a time as the content streams.
 * A sign-in link: POST /v1/otp-requests?email=<email> keeps the request with a new one-time code under
 * /v1/otp-requests/<code> when an account is stored for the e-mail (401 otherwise); GET /v1/otp/<code> answers
 * that account's first organisation token once (401 for a code that isn't held; a document stored at that path
 * answers as any other).
 * A content: GET /v1/content/get?uid=<id> answers the content stored at /v1/content/items/<id> as {"content": ...}.
 * A secured media upload: POST /v1/document/uploadUrl/get answers where to send the bytes of a new media
 * ({"uploadUrl": this server's /v1/media/uploads/<id>, "httpMethod": "PUT", "formDataField": "binary", "mediaId"}),
 * which the PUT stores as any document; POST /v1/document/get with a "mediaId" path ending in "resource=<id>"
 * answers that media ({"id"}) once its bytes are stored, 404 before.
 * An upload to the user's files: GET /v1/document/myfiles/uploadUrl/get answers where to POST a new media's file
 * (this server's /v1/media/myfiles/<id>), whose multipart POST keeps the file and the media and answers the media.
 * Media routes answer under the app's media upload base (/_ah/api/<its name>) too.
 * A folder's documents: POST /v1/document/list answers those stored under /v1/document/items + its "docPath", of its
 * "searchTypes", a page at a time as the content streams.
 * An organisation's reports: POST /v2/organizations/<org>/reports keeps the report of the bearer's account under
 * .../reports/items/<id> with its "reporter" (409 when the account already reported that resource), HEAD
 * .../reports/mine?resourceId=&resourceType= answers whether it did (200 or 404); GET
 * /v2/organizations/<org>/reported-resources answers the resources that those reports name, of its "resourceTypes".
 * The social advocacy dashboard: POST /v2/organizations/<org>/social-advocacy/dashboard answers the entries stored
 * under that path + "/items" a page at a time, as the content streams do; GET .../social-advocacy/shareable-contents
 * answers those stored under it whose link is of the query's "contentInternalId".
 * An organisation's play videos: GET /v2/organizations/<org>/videos answers those stored under that path + "/<id>"
 * whose "siteId" is one of the query's "siteIds", a page at a time from its "cursor", as {"items", "more", "cursor"}.
 * A play video's upload: POST /v2/organizations/<org>/videos keeps a new video there and answers where to PUT its
 * bytes; PATCH .../videos/<id> records its title and language.
 * An organisation's users: GET /v2/organizations/<org>/users answers those stored under that path + "/<id>" whose
 * document holds the query's "blob" (in any case), a page at a time; GET .../batch/users/<id>/profile-with-extensions
 * answers that user's "profile", "follow" and "installed-extensions" as one batch of {"status", "body"}; POST
 * .../users/<id>/qr-code/otp keeps a new one-time sign-in code for that user's "email" and answers {"otpId", "expiresAt"}.
 * The journeys: GET /v2/organizations/<org>/my-enrollments and .../my-enrollment-items answer the enrolments and items
 * stored under them (those of the query's "enrollmentIds", or of its "enrollmentId"), and DELETE
 * .../journeys/<j>/enrollments/<e>/items/<i> records the item's "isAcknowledged". The terms: GET
 * /v1/user/hasacceptedTerms?hasAccepted=<true|false> records it on the user's "settings".
 *
 * An organisation's identity provider (a sign-in service outside the app, not rebuilt): GET on a page stored
 * (PUT) under /idp/, {"account": <e-mail>}, stands for that account's completed sign-in there and answers 302 to
 * the login host's https://<login host>/redirect?token=<new session>; GET /v1/get-token with the Cookie
 * "session=<that session>" answers the account's first organisation token (the bare object that the app's converter
 * reads), or 401.
 *
 * The login host: serveLoginHost answers the same over HTTPS on port 443 of the address that the app's login host
 * resolves to (the run's hosts file, jdk.net.hosts.file, points it at this machine), with the key of the run's key
 * store (javax.net.ssl.keyStore, made with keytool for that host, which the run trusts: javax.net.ssl.trustStore).
 *
 * Start: java stubs/server/BackendServer.java [port]   (0 or nothing: a free port, printed)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    private final Map<String, String> documents = new ConcurrentSkipListMap<>();
    private final HttpServer server;
    private HttpServer login;
    private String loginHost;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(http);
        http.createContext("/", backend::handle);
        http.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL that the app's setting is pointed at, e.g. http://127.0.0.1:port */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + port();
    }

    /** Answers as this server does over HTTPS on port 443 of the address that [host] resolves to. */
    public BackendServer serveLoginHost(String host) throws Exception {
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(host), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        https.createContext("/", this::handle);
        https.start();
        login = https;
        loginHost = host;
        return this;
    }

    public void stop() {
        server.stop(0);
        if (login != null) {
            login.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The media upload base (an organisation web host's /_ah/api/<its name>) answers as the rest of this server.
        String path = normalize(exchange.getRequestURI().getPath()).replaceFirst("^/_ah/api/[^/]+(?=/)", "");
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (notificationCentre(exchange, method, path, body)) {
                return;
            }
            if (method.equals("POST") && (path.equals("/v1/community/list") || path.equals("/v1/community/searchForPosting")
                    || path.equals("/v1/community/searchForSharing"))) {
                String query = stringField(body, "query");
                List<String> items = new ArrayList<>(childrenOf("/v1/community/items"));
                items.removeIf(item -> query != null && !item.contains(query));
                send(exchange, 200, "{\"items\":[" + String.join(",", items) + "]}");
                return;
            }
            String community = "/v1/community/items/" + queryParameter(exchange, "uid");
            if (method.equals("GET") && path.equals("/v1/community/get") && documents.containsKey(community)) {
                send(exchange, 200, documents.get(community));
                return;
            }
            if (method.equals("GET") && socialNetworkSignIn(exchange, path)) {
                return;
            }
            if (method.equals("GET") && organizationSignIn(exchange, path)) {
                return;
            }
            if (method.equals("POST") && WIDGET_BLOCKS.matcher(path).matches()) {
                List<String> blocks = new ArrayList<>();
                childrenOf(path + "/items").forEach(block -> blocks.add(withStoredPost(block)));
                pageOfBlocks(exchange, body, blocks);
                return;
            }
            if (method.equals("POST") && contentStreams(exchange, path, body)) {
                return;
            }
            if (communityPosts(exchange, method, path, body)) {
                return;
            }
            if (method.equals("POST") && path.equals("/v1/comment/save")) {
                saveComment(exchange, body);
                return;
            }
            if (method.equals("GET") && path.equals("/v1/comment/list")) {
                listComments(exchange);
                return;
            }
            if (method.equals("POST") && path.matches("/v1/comment/(un)?like")) {
                likeComment(exchange, path.endsWith("/like"));
                return;
            }
            if (method.equals("POST") && translationAndSharing(exchange, path, body)) {
                return;
            }
            if (method.equals("GET") && path.equals("/v1/content/get")) {
                String uid = queryParameter(exchange, "uid");
                String content = uid == null ? null : documents.get(CONTENTS + "/" + uid);
                if (content == null) {
                    notFound(exchange, CONTENTS + "/" + uid);
                } else {
                    send(exchange, 200, "{\"content\":" + content + "}");
                }
                return;
            }
            if (method.equals("POST") && path.equals("/v1/omnisearch/search")) {
                search(exchange, body);
                return;
            }
            if (method.equals("POST") && mediaUploads(exchange, path, body)) {
                return;
            }
            if (myFilesUpload(exchange, method, path, body)) {
                return;
            }
            if (method.equals("POST") && path.equals("/v1/document/list")) {
                documentList(exchange, body);
                return;
            }
            if (method.equals("GET") && identityProvider(exchange, path)) {
                return;
            }
            if (oneTimeSignIn(exchange, method, path)) {
                return;
            }
            if (reports(exchange, method, path, body)) {
                return;
            }
            if (method.equals("GET") && path.matches("/v2/organizations/[^/]+/reported-resources")) {
                reportedResources(exchange, path);
                return;
            }
            if (socialAdvocacy(exchange, method, path, body)) {
                return;
            }
            if (method.equals("GET") && path.matches("/v2/organizations/[^/]+/videos")) {
                videoGallery(exchange, path);
                return;
            }
            if (videoUpload(exchange, method, path, body)) {
                return;
            }
            if (method.equals("GET") && path.matches("/v2/organizations/[^/]+/users/[^/]+/history")) {
                page(exchange, childrenOf(path + "/items"));
                return;
            }
            if (method.equals("GET") && path.matches("/v2/organizations/[^/]+/users/[^/]+/saved-items")) {
                String resource = queryParameter(exchange, "resourceId");
                page(exchange, childrenOf(path).stream()
                        .filter(item -> resource == null || item.contains("\"resourcePreview\":{\"id\":\"" + resource + "\""))
                        .collect(java.util.stream.Collectors.toList()));
                return;
            }
            if (method.equals("GET") && users(exchange, path)) {
                return;
            }
            if (journeys(exchange, method, path, body) || termsAccepted(exchange, path)) {
                return;
            }
            if (method.equals("POST") && path.matches("/v2/organizations/[^/]+/users/[^/]+/qr-code/otp")) {
                peerToPeerOtp(exchange, path.substring(0, path.length() - "/qr-code/otp".length()));
                return;
            }
            switch (method) {
                case "PUT":
                    documents.put(path, body);
                    send(exchange, 200, body);
                    break;
                case "POST":
                    if (path.equals("/v1/login/email")) {
                        loginWithEmail(exchange, body);
                    } else if (path.equals("/service/user/cookie")) {
                        sessionCookie(exchange);
                    } else if (documents.containsKey(path)) {
                        String id = UUID.randomUUID().toString();
                        String withId = withId(body, id);
                        documents.put(path + "/" + id, withId);
                        send(exchange, 201, withId);
                    } else {
                        documents.put(path, body);
                        send(exchange, 201, body);
                    }
                    break;
                case "GET":
                    String document = documents.get(path);
                    if (document != null) {
                        send(exchange, 200, document);
                    } else {
                        List<String> children = childrenOf(path);
                        if (children.isEmpty()) {
                            notFound(exchange, path);
                        } else {
                            send(exchange, 200, "{\"items\":[" + String.join(",", children) + "],\"hasMore\":false}");
                        }
                    }
                    break;
                case "HEAD":
                    exchange.sendResponseHeaders(documents.containsKey(path) ? 200 : 404, -1);
                    break;
                case "DELETE":
                    if (documents.remove(path) != null) {
                        exchange.sendResponseHeaders(204, -1);
                    } else {
                        notFound(exchange, path);
                    }
                    break;
                default:
                    sendError(exchange, 405, "Method not allowed: " + method);
            }
        } finally {
            exchange.close();
        }
    }

    private void loginWithEmail(HttpExchange exchange, String body) throws IOException {
        String email = stringField(body, "email");
        String account = email == null ? null : documents.get("/v1/accounts/" + email);
        String password = stringField(body, "password");
        if (account == null || password == null || !password.equals(stringField(account, "password"))) {
            sendError(exchange, 401, "Wrong e-mail or password");
            return;
        }
        send(exchange, 200, arrayOf(account, "organizationTokens"));
    }

    /**
     * A web session for an organisation token that a stored account holds: POST /service/user/cookie
     * with "Authorization: Bearer <token>" answers a new session in Set-Cookie; any other token, 401.
     */
    private void sessionCookie(HttpExchange exchange) throws IOException {
        if (accountOfBearer(exchange) == null) {
            sendError(exchange, 401, "Unknown organisation token");
            return;
        }
        exchange.getResponseHeaders().set("Set-Cookie", "session=" + UUID.randomUUID() + "; Path=/; HttpOnly");
        exchange.sendResponseHeaders(204, -1);
    }

    /** The path of the stored account that holds the request's bearer token among its organisation tokens, or null. */
    private String accountOfBearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization == null || !authorization.startsWith("Bearer ") ? "" : authorization.substring(7);
        return token.isEmpty() ? null : documents.entrySet().stream().filter(entry ->
                entry.getKey().startsWith("/v1/accounts/") && entry.getValue().contains("\"token\":\"" + token + "\""))
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    /** The value of the request's query parameter {@code name}, or null when it has none. */
    private static String queryParameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        java.util.regex.Matcher value = java.util.regex.Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query == null ? "" : query);
        return value.find() ? value.group(1) : null;
    }

    /** Each value of the request's query parameter {@code name}, decoded, in their order. */
    private static List<String> queryParameters(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        java.util.regex.Matcher value = java.util.regex.Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query == null ? "" : query);
        List<String> values = new ArrayList<>();
        while (value.find()) {
            values.add(decoded(value.group(1)));
        }
        return values;
    }

    /** The organisation and the device's user that an organisation sign-in reads; false for any other call. */
    private boolean organizationSignIn(HttpExchange exchange, String path) throws IOException {
        if (path.equals("/v1/customer/get")) {
            String id = queryParameter(exchange, "id");
            String customer = id == null ? null : documents.get("/v1/customers/" + id);
            if (customer == null) {
                notFound(exchange, path);
            } else {
                send(exchange, 200, customer);
            }
            return true;
        }
        if (!path.equals("/v1/user/device/init")) {
            return false;
        }
        String account = accountOfBearer(exchange);
        String user = account == null ? null : documents.get("/v1/users/" + account.substring("/v1/accounts/".length()));
        if (user == null) {
            sendError(exchange, 401, "Unknown organisation token");
        } else {
            send(exchange, 200, user);
        }
        return true;
    }

    private static final String OTP_REQUESTS = "/v1/otp-requests";

    /**
     * A sign-in link: POST /v1/otp-requests?email=<email> for an e-mail that a stored account has keeps the
     * request with a new one-time code under /v1/otp-requests/<code> (the e-mail with the link can't be sent;
     * GET reads the code), 401 for any other e-mail; GET /v1/otp/<code> answers the first organisation token of
     * that account and uses the code up, 401 for a code that isn't held (a document stored there answers as any
     * other). False for any other call.
     */
    private boolean oneTimeSignIn(HttpExchange exchange, String method, String path) throws IOException {
        if (method.equals("POST") && path.equals(OTP_REQUESTS)) {
            String email = queryParameter(exchange, "email");
            email = email == null ? null : java.net.URLDecoder.decode(email, StandardCharsets.UTF_8);
            if (email == null || !documents.containsKey("/v1/accounts/" + email)) {
                sendError(exchange, 401, "Unknown e-mail address");
                return true;
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            String request = "{\"code\":\"" + code + "\",\"email\":\"" + email + "\"}";
            documents.put(OTP_REQUESTS + "/" + code, request);
            send(exchange, 201, request);
            return true;
        }
        if (!method.equals("GET") || !path.startsWith("/v1/otp/") || documents.containsKey(path)) {
            return false;
        }
        String request = documents.remove(OTP_REQUESTS + "/" + path.substring("/v1/otp/".length()));
        String account = request == null ? null : documents.get("/v1/accounts/" + stringField(request, "email"));
        String token = account == null ? null : firstObjectOf(account, "organizationTokens");
        if (token == null) {
            sendError(exchange, 401, "Unknown or used sign-in link");
        } else {
            send(exchange, 200, token);
        }
        return true;
    }

    private static final String SESSIONS = "/idp-sessions/";

    /**
     * The identity provider's page stored at {@code path} under /idp/ redirects to the login host's /redirect with
     * a new session of its account; /v1/get-token exchanges a held session for that account's first organisation
     * token. False for any other call.
     */
    private boolean identityProvider(HttpExchange exchange, String path) throws IOException {
        String page = path.startsWith("/idp/") ? documents.get(path) : null;
        if (page != null) {
            String session = UUID.randomUUID().toString().replace("-", "");
            documents.put(SESSIONS + session, page);
            exchange.getResponseHeaders().set("Location", "https://" + loginHost + "/redirect?token=" + session);
            exchange.sendResponseHeaders(302, -1);
            return true;
        }
        if (!path.equals("/v1/get-token")) {
            return false;
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String session = cookie == null || !cookie.startsWith("session=") ? null : documents.get(SESSIONS + cookie.substring(8));
        String account = session == null ? null : documents.get("/v1/accounts/" + stringField(session, "account"));
        String token = account == null ? null : firstObjectOf(account, "organizationTokens");
        if (token == null) {
            sendError(exchange, 401, "Unknown session");
        } else {
            send(exchange, 200, token);
        }
        return true;
    }

    private static final String MEDIA_UPLOADS = "/v1/media/uploads";

    /**
     * A secured media upload: POST /v1/document/uploadUrl/get gives a new media id and answers where to PUT its
     * bytes (this server's MEDIA_UPLOADS/<id>); POST /v1/document/get answers the media of the request's "mediaId",
     * a resource path ending in "resource=<id>", once its bytes are stored there (404 before). False for any other call.
     */
    private boolean mediaUploads(HttpExchange exchange, String path, String body) throws IOException {
        if (path.equals("/v1/document/uploadUrl/get")) {
            String id = UUID.randomUUID().toString();
            String uploadUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + MEDIA_UPLOADS + "/" + id;
            send(exchange, 200, "{\"uploadUrl\":\"" + uploadUrl + "\",\"httpMethod\":\"PUT\",\"formDataField\":\"binary\","
                    + "\"mediaId\":\"" + id + "\"}");
            return true;
        }
        if (!path.equals("/v1/document/get")) {
            return false;
        }
        String mediaId = stringField(body, "mediaId");
        String id = mediaId == null ? "" : mediaId.substring(mediaId.lastIndexOf("resource=") + 1 + "resource".length());
        if (mediaId == null || !mediaId.contains("resource=") || !documents.containsKey(MEDIA_UPLOADS + "/" + id)) {
            notFound(exchange, MEDIA_UPLOADS + "/" + id);
        } else {
            send(exchange, 200, "{\"id\":\"" + id + "\"}");
        }
        return true;
    }

    /** This server's address as the request reached it: its scheme and Host header. */
    private static String here(HttpExchange exchange) {
        return (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host");
    }

    private static final String MY_FILES = "/v1/media/myfiles";

    /**
     * An upload to the user's files: GET /v1/document/myfiles/uploadUrl/get gives a new media id and answers where to
     * POST its file ({"uploadUrl"}: this server's MY_FILES/<id> with the query's instance, fileName and lang); the
     * multipart POST there keeps the file part's bytes at MY_FILES/<id>/file and the media (its id, instance, name and
     * one file of the part's type in that lang, served from there) at MY_FILES/<id>, and answers {"items":[media]}.
     * False for any other call.
     */
    private boolean myFilesUpload(HttpExchange exchange, String method, String path, String body) throws IOException {
        String here = here(exchange);
        if (method.equals("GET") && path.equals("/v1/document/myfiles/uploadUrl/get")) {
            send(exchange, 200, "{\"uploadUrl\":\"" + here + MY_FILES + "/" + UUID.randomUUID() + "?" + exchange.getRequestURI().getRawQuery() + "\"}");
            return true;
        }
        if (!method.equals("POST") || !path.matches(MY_FILES + "/[^/]+")) {
            return false;
        }
        String boundary = "--" + exchange.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=", "");
        int start = body.indexOf(boundary) + boundary.length();
        String part = body.substring(start, body.indexOf("\r\n" + boundary, start));
        String headers = part.substring(0, part.indexOf("\r\n\r\n"));
        java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
        documents.put(path + "/file", part.substring(headers.length() + 4));
        String id = path.substring(MY_FILES.length() + 1);
        String lang = queryParameter(exchange, "lang");
        String name = queryParameter(exchange, "fileName").replace("\\", "\\\\").replace("\"", "\\\"");
        String media = "{\"id\":\"" + id + "\",\"instance\":\"" + queryParameter(exchange, "instance") + "\",\"name\":{\"" + lang + "\":\"" + name
                + "\"},\"content\":[{\"fileId\":\"" + id + "\",\"lang\":\"" + lang + "\",\"mimeType\":\"" + (type.find() ? type.group(1) : "application/octet-stream")
                + "\",\"name\":\"" + name + "\",\"url\":\"" + here + path + "/file\"}]}";
        documents.put(path, media);
        send(exchange, 200, "{\"items\":[" + media + "]}");
        return true;
    }

    private static final String DOCUMENTS = "/v1/document/items";

    /**
     * A folder's documents: POST /v1/document/list answers those stored directly under DOCUMENTS + the request's
     * "docPath", of its "searchTypes" (FOLDER a drillable one, IMAGE one whose file is an image, OTHER the rest), a
     * page at a time as the content streams.
     */
    private void documentList(HttpExchange exchange, String body) throws IOException {
        String types = arrayOf(body, "searchTypes");
        List<String> items = new ArrayList<>(childrenOf(normalize(DOCUMENTS + "/" + stringField(body, "docPath"))));
        items.removeIf(item -> types != null && !types.contains("\"" + (item.matches("(?s).*\"drillable\"\\s*:\\s*true.*") ? "FOLDER"
                : item.matches("(?s).*\"mimeType\"\\s*:\\s*\"image/.*") ? "IMAGE" : "OTHER") + "\""));
        pageOfBody(exchange, body, items);
    }

    /** The first object of the array member {@code name} of a JSON object, or null. */
    private static String firstObjectOf(String json, String name) {
        return valueAt(json, "\"" + name + "\"\\s*:\\s*\\[\\s*\\{");
    }

    /** The array member {@code name} of a JSON object, or null. */
    private static String arrayOf(String json, String name) {
        return valueAt(json, "\"" + name + "\"\\s*:\\s*\\[");
    }

    /** The JSON object or array that opens at the end of the first match of {@code opening}, or null. */
    private static String valueAt(String json, String opening) {
        java.util.regex.Matcher array = java.util.regex.Pattern.compile(opening).matcher(json);
        if (!array.find()) {
            return null;
        }
        int start = array.end() - 1;
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if ((c == '}' || c == ']') && --depth == 0) {
                return json.substring(start, i + 1);
            }
        }
        return null;
    }

    private static final java.util.regex.Pattern SOCIAL_NETWORK_OAUTH =
            java.util.regex.Pattern.compile("(/v2/organizations/[^/]+/social-advocacy/social-network/)oauth-(authorize|callback)/([^/]+)");

    /** The social network sign-in's authorize redirect and its callback; false for any other call. */
    private boolean socialNetworkSignIn(HttpExchange exchange, String path) throws IOException {
        java.util.regex.Matcher oauth = SOCIAL_NETWORK_OAUTH.matcher(path);
        if (!oauth.matches()) {
            return false;
        }
        String network = oauth.group(3);
        if (oauth.group(2).equals("authorize")) {
            exchange.getResponseHeaders().set("Location", baseUrl() + "/oauth/" + network + "/authorize?redirect_uri="
                    + baseUrl() + oauth.group(1) + "oauth-callback/" + network);
            exchange.sendResponseHeaders(302, -1);
        } else {
            String access = "{\"socialNetworkId\":\"" + network + "\"}";
            documents.put(oauth.group(1) + "accesses/" + network, access);
            send(exchange, 200, access);
        }
        return true;
    }

    private static final java.util.regex.Pattern WIDGET_BLOCKS = java.util.regex.Pattern.compile(".*/widgets/[^/]+/blocks");

    private static final String NOTIFICATIONS = "/v1/notification/items";
    private static final java.util.regex.Pattern UNREAD = java.util.regex.Pattern.compile("\"isRead\"\\s*:\\s*false");
    private static final java.util.regex.Pattern READ = java.util.regex.Pattern.compile("\"isRead\"\\s*:\\s*true");

    /**
     * The notification centre's list (a page at a time), unread count, read, unread, all-read, delete and delete-all
     * calls; false for any other call.
     */
    private boolean notificationCentre(HttpExchange exchange, String method, String path, String body) throws IOException {
        if (method.equals("POST") && path.equals("/v1/notification/list")) {
            List<String> unread = unreadGroups();
            List<String> items = UNREAD.matcher(body).find() ? unread : childrenOf(NOTIFICATIONS);
            pageOfBody(exchange, body, items, "],\"unreadNotificationsCount\":\"" + unread.size() + "\",");
            return true;
        }
        if (method.equals("GET") && path.equals("/v1/notification/countUnread")) {
            send(exchange, 200, "{\"unreadNotificationsCount\":\"" + unreadGroups().size() + "\"}");
            return true;
        }
        if (method.equals("POST") && (path.equals("/v1/notification/setRead") || path.equals("/v1/notification/setUnread"))) {
            boolean read = path.endsWith("/setRead");
            String id = stringField(body, "notificationId");
            String group = id == null ? null : documents.get(NOTIFICATIONS + "/" + id);
            if (group == null) {
                notFound(exchange, path);
            } else {
                group = (read ? UNREAD : READ).matcher(group).replaceFirst("\"isRead\":" + read);
                documents.put(NOTIFICATIONS + "/" + id, group);
                send(exchange, 200, "{\"notificationGroup\":" + group + "}");
            }
            return true;
        }
        if (method.equals("POST") && path.equals("/v1/notification/setAllAsRead")) {
            for (String id : new ArrayList<>(documents.keySet())) {
                if (id.startsWith(NOTIFICATIONS + "/")) documents.put(id, UNREAD.matcher(documents.get(id)).replaceAll("\"isRead\":true"));
            }
            send(exchange, 200, "{\"unreadNotificationsCount\":\"0\"}");
            return true;
        }
        if (method.equals("DELETE") && path.equals("/v1/notification/delete")) {
            String group = NOTIFICATIONS + "/" + queryParameter(exchange, "uid");
            if (documents.remove(group) == null) {
                notFound(exchange, group);
            } else {
                exchange.sendResponseHeaders(204, -1);
            }
            return true;
        }
        if (method.equals("DELETE") && path.equals("/v1/notification/deleteAll")) {
            documents.keySet().removeIf(key -> key.startsWith(NOTIFICATIONS + "/"));
            exchange.sendResponseHeaders(204, -1);
            return true;
        }
        return false;
    }

    /** The stored notification groups that are unread. */
    private List<String> unreadGroups() {
        List<String> unread = new ArrayList<>();
        for (String group : childrenOf(NOTIFICATIONS)) {
            if (UNREAD.matcher(group).find()) unread.add(group);
        }
        return unread;
    }

    private static final String STREAMS = "/v1/stream/items";
    private static final String CONTENTS = "/v1/content/items";

    /**
     * The content streams' list, a stream's content list, a content list (the contents stored under
     * CONTENTS of the request's "ids", in their order) and an app directory's entries (those stored under
     * /v1/directory/entry/items of the request's "directory"), a page at a time; false for any other call.
     */
    private boolean contentStreams(HttpExchange exchange, String path, String body) throws IOException {
        String container = STREAMS;
        List<String> items = null;
        if (path.equals("/v1/content/list")) {
            items = new ArrayList<>();
            java.util.regex.Matcher ids = java.util.regex.Pattern.compile("\"ids\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(body);
            java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(ids.find() ? ids.group(1) : "");
            while (id.find()) {
                String content = documents.get(CONTENTS + "/" + id.group(1));
                if (content != null) {
                    items.add(content);
                }
            }
        } else if (path.equals("/v1/directory/entry/list")) {
            String directory = stringField(body, "directory");
            items = new ArrayList<>(childrenOf("/v1/directory/entry/items"));
            items.removeIf(entry -> !java.util.Objects.equals(directory, stringField(entry, "directory")));
        } else if (path.equals("/v1/stream/content/list")) {
            String stream = STREAMS + "/" + stringField(body, "configurationId");
            if (!documents.containsKey(stream)) {
                notFound(exchange, stream);
                return true;
            }
            container = stream + "/contents";
        } else if (!path.equals("/v1/stream/list")) {
            return false;
        }
        if (items == null) {
            items = childrenOf(container);
        }
        pageOfBody(exchange, body, items);
        return true;
    }

    /**
     * The entries given, "maxResults" at a time from the request body's "cursor" (an offset), with the next page's
     * "cursor" and "more".
     */
    private void pageOfBody(HttpExchange exchange, String body, List<String> items) throws IOException {
        pageOfBody(exchange, body, items, "],");
    }

    /** As {@link #pageOfBody(HttpExchange, String, List)}, with the members that {@code close} adds after the items. */
    private void pageOfBody(HttpExchange exchange, String body, List<String> items, String close) throws IOException {
        sendPage(exchange, items, stringField(body, "cursor"),
                java.util.regex.Pattern.compile("\"maxResults\"\\s*:\\s*(\\d+)").matcher(body), "{\"items\":[", close);
    }

    /**
     * A block list's page: the blocks given, the request body's "maxItems" at a time from its "cursor" header (an
     * offset), with the next page's "cursor" and "more".
     */
    private void pageOfBlocks(HttpExchange exchange, String body, List<String> blocks) throws IOException {
        sendPage(exchange, blocks, exchange.getRequestHeaders().getFirst("cursor"),
                java.util.regex.Pattern.compile("\"maxItems\"\\s*:\\s*\"?(\\d+)").matcher(body), "{\"widget\":{\"body\":{\"container\":{\"items\":[", "]}}},");
    }

    /**
     * Sends the {@code items} from the offset {@code cursor} (none: the first), as many as {@code max} finds (all when it
     * finds none), after {@code open} and before {@code close}, then the next page's "cursor" and "more".
     */
    private void sendPage(HttpExchange exchange, List<String> items, String cursor, java.util.regex.Matcher max, String open, String close)
            throws IOException {
        int from = cursor == null || cursor.isEmpty() ? 0 : Math.min(Integer.parseInt(cursor), items.size());
        int to = max.find() ? Math.min(items.size(), from + Integer.parseInt(max.group(1))) : items.size();
        boolean more = to < items.size();
        send(exchange, 200, open + String.join(",", items.subList(from, to)) + close
                + (more ? "\"cursor\":\"" + to + "\"," : "") + "\"more\":" + more + "}");
    }

    private static final String SEARCH = "/v1/omnisearch/items";

    /**
     * The search: the results stored under SEARCH whose text holds the request's "query" (in any case),
     * "maxResults" at a time from the request's "wCursor" (an offset), with their count, the next page's
     * "wCursor" and "more".
     */
    private void search(HttpExchange exchange, String body) throws IOException {
        String query = stringField(body, "query");
        List<String> items = new ArrayList<>(childrenOf(SEARCH));
        items.removeIf(item -> query != null && !item.toLowerCase(java.util.Locale.ROOT).contains(query.toLowerCase(java.util.Locale.ROOT)));
        String cursor = stringField(body, "wCursor");
        int from = cursor == null ? 0 : Math.min(Integer.parseInt(cursor), items.size());
        java.util.regex.Matcher max = java.util.regex.Pattern.compile("\"maxResults\"\\s*:\\s*(\\d+)").matcher(body);
        int to = max.find() ? Math.min(items.size(), from + Integer.parseInt(max.group(1))) : items.size();
        boolean more = to < items.size();
        send(exchange, 200, "{\"items\":[" + String.join(",", items.subList(from, to)) + "],\"resultCountExact\":" + items.size() + ","
                + (more ? "\"wCursor\":\"" + to + "\"," : "") + "\"more\":" + more + "}");
    }

    /**
     * A user's history or saved items: the entries given (in the order of their ids), "maxResults" at a time
     * from the query's "cursor" (an offset), with "more" and the next page's "cursor".
     */
    private void page(HttpExchange exchange, List<String> items) throws IOException {
        page(exchange, items, "cursor");
    }

    /** The same page, with the next page's cursor under {@code next}. */
    private void page(HttpExchange exchange, List<String> items, String next) throws IOException {
        String cursor = queryParameter(exchange, "cursor");
        String max = queryParameter(exchange, "maxResults");
        int from = cursor == null || cursor.isEmpty() ? 0 : Math.min(Integer.parseInt(cursor), items.size());
        int to = max == null ? items.size() : Math.min(items.size(), from + Integer.parseInt(max));
        boolean more = to < items.size();
        send(exchange, 200, "{\"items\":[" + String.join(",", items.subList(from, to)) + "],\"more\":" + more
                + (more ? ",\"" + next + "\":\"" + to + "\"" : "") + "}");
    }

    /**
     * A user's one-time login link (a colleague's, or the owner's that invites the organisation): for the user stored
     * at {@code user}, keeps a new code with the user's "email" under /v1/otp-requests/<code>, which GET /v1/otp/<code>
     * signs in with once, and answers {"otpId", "expiresAt"} (in 15 minutes); 404 when no user is stored there.
     */
    private void peerToPeerOtp(HttpExchange exchange, String user) throws IOException {
        String email = documents.containsKey(user) ? stringField(documents.get(user), "email") : null;
        if (email == null) {
            notFound(exchange, user);
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        documents.put(OTP_REQUESTS + "/" + code, "{\"code\":\"" + code + "\",\"email\":\"" + email + "\"}");
        send(exchange, 201, "{\"otpId\":\"" + code + "\",\"expiresAt\":\"" + java.time.Instant.now().plusSeconds(900) + "\"}");
    }

    private static final java.util.regex.Pattern PROFILE_BATCH =
            java.util.regex.Pattern.compile("(/v2/organizations/[^/]+)/batch/users/([^/]+)/profile-with-extensions");

    /**
     * An organisation's users, stored under /v2/organizations/<org>/users/<id>: GET .../users answers those whose
     * document holds the query's "blob" (in any case), each with its organisation as "customer", a page at a time as
     * a user's history is (the next one from "nextCursor"); GET
     * .../batch/users/<id>/profile-with-extensions answers the batch of the user's "profile" (that document, or 404),
     * "follow" (whether /v1/user/<id>/follow holds one) and "installed-extensions" (those stored under that user's
     * path + "/installed-extensions"), each as {"status", "body"} (a batch stored at that path answers as any other
     * document). False for any other call.
     */
    private boolean users(HttpExchange exchange, String path) throws IOException {
        if (path.matches("/v2/organizations/[^/]+/users")) {
            String blob = decoded(queryParameter(exchange, "blob"));
            List<String> items = new ArrayList<>(childrenOf(path));
            items.removeIf(item -> blob != null && !item.toLowerCase(java.util.Locale.ROOT).contains(blob.toLowerCase(java.util.Locale.ROOT)));
            items.replaceAll(item -> withMember(item, "customer", path.split("/")[3]));
            page(exchange, items, "nextCursor");
            return true;
        }
        java.util.regex.Matcher batch = PROFILE_BATCH.matcher(path);
        if (!batch.matches() || documents.containsKey(path)) {
            return false;
        }
        String user = batch.group(1) + "/users/" + batch.group(2);
        String profile = documents.get(user);
        send(exchange, 200, "{\"responses\":{\"profile\":" + (profile == null
                ? "{\"status\":404,\"body\":{\"errors\":[{\"status\":404,\"title\":\"Not found: " + user + "\"}]}}"
                : "{\"status\":200,\"body\":" + profile + "}")
                + ",\"follow\":{\"status\":200,\"body\":{\"followed\":" + documents.containsKey("/v1/user/" + batch.group(2) + "/follow") + "}}"
                + ",\"installed-extensions\":{\"status\":200,\"body\":{\"items\":["
                + String.join(",", childrenOf(user + "/installed-extensions")) + "],\"more\":false}}}}");
        return true;
    }

    private static final java.util.regex.Pattern ENROLLMENT_ITEM =
            java.util.regex.Pattern.compile("(/v2/organizations/[^/]+)/journeys/[^/]+/enrollments/[^/]+/items/([^/]+)");

    /**
     * The journeys: GET /v2/organizations/<org>/my-enrollments answers the enrolments stored under that path + "/<id>"
     * (those of the query's "enrollmentIds", when it has them) and GET .../my-enrollment-items the items stored under
     * that path + "/<id>" (those whose "endUserEnrollmentPreview" is of the query's "enrollmentId", when it has one),
     * a page at a time from its "cursor" (either path answers as any other when it holds a document or nothing); DELETE
     * .../journeys/<j>/enrollments/<e>/items/<i> with {"isAcknowledged"} records it on the item stored at
     * .../my-enrollment-items/<i> and answers the item, 404 when none is stored. False for any other call.
     */
    private boolean journeys(HttpExchange exchange, String method, String path, String body) throws IOException {
        java.util.regex.Matcher item = ENROLLMENT_ITEM.matcher(path);
        if (method.equals("DELETE") && item.matches()) {
            String stored = item.group(1) + "/my-enrollment-items/" + item.group(2);
            if (!documents.containsKey(stored)) {
                notFound(exchange, stored);
                return true;
            }
            String acknowledged = withBoolean(documents.get(stored), "isAcknowledged",
                    body.matches("(?s).*\"isAcknowledged\"\\s*:\\s*true.*"));
            documents.put(stored, acknowledged);
            send(exchange, 200, acknowledged);
            return true;
        }
        if (!method.equals("GET") || !path.matches("/v2/organizations/[^/]+/my-enrollment(s|-items)") || documents.containsKey(path)
                || childrenOf(path).isEmpty()) {
            return false;
        }
        String ids = decoded(queryParameter(exchange, "enrollmentIds"));
        String enrollment = decoded(queryParameter(exchange, "enrollmentId"));
        List<String> items = new ArrayList<>(path.endsWith("-items") || ids == null ? childrenOf(path) : List.of());
        for (String id : path.endsWith("-items") || ids == null ? new String[0] : ids.split(",")) {
            if (documents.containsKey(path + "/" + id)) {
                items.add(documents.get(path + "/" + id));
            }
        }
        items.removeIf(entry -> enrollment != null && !entry.matches("(?s).*\"endUserEnrollmentPreview\"\\s*:\\s*\\{\\s*\"id\"\\s*:\\s*\""
                + java.util.regex.Pattern.quote(enrollment) + "\".*"));
        page(exchange, items);
        return true;
    }

    /**
     * The terms' acceptance: GET or POST /v1/user/hasacceptedTerms?hasAccepted=<true|false> records it as the
     * "settings.hasAcceptedTerms" of the user stored at /v1/user/get (the user that the app reads) and of the user stored
     * at /v1/users/<email> of the account that holds the bearer token; 404 when neither is stored. False for any other call.
     */
    private boolean termsAccepted(HttpExchange exchange, String path) throws IOException {
        if (!path.equals("/v1/user/hasacceptedTerms")) {
            return false;
        }
        String account = accountOfBearer(exchange);
        boolean accepted = Boolean.parseBoolean(queryParameter(exchange, "hasAccepted"));
        boolean recorded = false;
        for (String user : account == null ? List.of("/v1/user/get") : List.of("/v1/user/get", "/v1/users/" + account.substring("/v1/accounts/".length()))) {
            String stored = documents.get(user);
            if (stored != null) {
                documents.put(user, withTermsAccepted(stored, accepted));
                recorded = true;
            }
        }
        if (recorded) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            notFound(exchange, "/v1/user/get");
        }
        return true;
    }

    /** The user with its "settings" holding "hasAcceptedTerms": {@code accepted} (settings added when it has none). */
    private static String withTermsAccepted(String user, boolean accepted) {
        java.util.regex.Matcher settings = java.util.regex.Pattern.compile("\"settings\"\\s*:\\s*\\{").matcher(user);
        if (settings.find()) {
            return user.substring(0, settings.end() - 1) + withBoolean(user.substring(settings.end() - 1), "hasAcceptedTerms", accepted);
        }
        String rest = user.trim().substring(1).trim();
        return "{\"settings\":{\"hasAcceptedTerms\":" + accepted + "}" + (rest.equals("}") ? "}" : "," + rest);
    }

    /**
     * The JSON object that begins {@code json} with its boolean member {@code name} set to {@code value}: rewritten where
     * it stands, else added first.
     */
    private static String withBoolean(String json, String name, boolean value) {
        String member = "\"" + name + "\":" + value;
        String stored = "\"" + java.util.regex.Pattern.quote(name) + "\"\\s*:\\s*(true|false|null)";
        if (java.util.regex.Pattern.compile(stored).matcher(json).find()) {
            return json.replaceFirst(stored, member);
        }
        String rest = json.trim().substring(1).trim();
        return "{" + member + (rest.startsWith("}") ? "" : ",") + rest;
    }

    /**
     * The social advocacy dashboard: POST /v2/organizations/<org>/social-advocacy/dashboard answers the entries
     * stored under that path + "/items", "maxResults" at a time from the request's "cursor" (an offset), with the
     * next page's "cursor" and "more"; GET .../social-advocacy/shareable-contents?contentInternalId=<id> answers
     * the shareable contents stored under that path whose link is of that content. False for any other call.
     */
    private boolean socialAdvocacy(HttpExchange exchange, String method, String path, String body) throws IOException {
        if (method.equals("POST") && path.matches("/v2/organizations/[^/]+/social-advocacy/dashboard")) {
            pageOfBody(exchange, body, childrenOf(path + "/items"));
            return true;
        }
        if (method.equals("GET") && path.matches("/v2/organizations/[^/]+/social-advocacy/shareable-contents")) {
            String content = "\"contentInternalId\":\"" + queryParameter(exchange, "contentInternalId") + "\"";
            List<String> items = new ArrayList<>(childrenOf(path));
            items.removeIf(item -> !item.contains(content));
            send(exchange, 200, "{\"items\":[" + String.join(",", items) + "]}");
            return true;
        }
        return false;
    }

    /**
     * An organisation's play videos: GET /v2/organizations/<org>/videos answers the videos stored under that path
     * + "/<id>" whose "siteId" is one of the query's "siteIds", in the pages of a user's history.
     */
    private void videoGallery(HttpExchange exchange, String path) throws IOException {
        List<String> sites = new ArrayList<>();
        for (String site : queryParameters(exchange, "siteIds")) {
            sites.add("\"siteId\":\"" + site + "\"");
        }
        List<String> items = new ArrayList<>(childrenOf(path));
        items.removeIf(item -> sites.stream().noneMatch(item::contains));
        page(exchange, items);
    }

    /**
     * A play video's upload: POST /v2/organizations/<org>/videos keeps the request's video under that path + "/<id>", with
     * a new id and its gallery as its "siteId", and answers its "videoId", "assetId" and where to PUT its bytes
     * ({"upload": {"url": that path + "/<id>/file"}}), which the PUT stores as any document; PATCH .../videos/<id> records
     * the request's "title" and "description" (the video's language tag) on the stored video, 404 when none is stored.
     * False for any other call.
     */
    private boolean videoUpload(HttpExchange exchange, String method, String path, String body) throws IOException {
        if (method.equals("POST") && path.matches("/v2/organizations/[^/]+/videos")) {
            String id = UUID.randomUUID().toString();
            documents.put(path + "/" + id, updated(withId(body, id), "{\"siteId\":\"" + stringField(body, "galleryId") + "\"}"));
            send(exchange, 200, "{\"videoId\":\"" + id + "\",\"assetId\":\"" + id + "\",\"upload\":{\"url\":\"" + here(exchange) + path + "/" + id + "/file\"}}");
            return true;
        }
        if (!method.equals("PATCH") || !path.matches("/v2/organizations/[^/]+/videos/[^/]+")) {
            return false;
        }
        String video = documents.get(path);
        if (video == null) {
            notFound(exchange, path);
        } else {
            documents.put(path, updated(video, body));
            exchange.sendResponseHeaders(204, -1);
        }
        return true;
    }

    private static final String POSTS = "/v1/community/post/items";

    /**
     * A community's posts: POST /v1/community/post/save stores the request's post under POSTS/<id>
     * (a new id for a post without one; an update of a post that isn't stored is 404, and keeps the members that the
     * request doesn't carry), GET /v1/community/post/get?uid=<id> reads it; both answer {"post": ...}. GET
     * /v1/community/post/delete?uid=<id> removes it (404 when it isn't stored). POST /v1/community/post/pin or unpin of
     * {"uid","communityId"} sets "isPinned" on the stored post's share in that community (and on the post, in its own
     * community) and answers the post; 404 when it isn't stored. GET /v1/community/post/list?contentId=<community>
     * answers the stored posts whose "externalKey" is that community (only the pinned ones for isPinned=true, of the
     * "postType"s and holding the "query" that it names) as one page. False for any other call.
     */
    private boolean communityPosts(HttpExchange exchange, String method, String path, String body) throws IOException {
        String post;
        if (method.equals("POST") && path.equals("/v1/community/post/save")) {
            // The request's own "id" comes first; an "id" further in is an attachment's.
            String id = body.trim().matches("(?s)\\{\\s*\"id\"\\s*:\\s*\".*") ? stringField(body, "id") : null;
            if (id != null && !documents.containsKey(POSTS + "/" + id)) {
                notFound(exchange, POSTS + "/" + id);
                return true;
            }
            post = id != null ? updated(documents.get(POSTS + "/" + id), body)
                    : updated(withMember(byAuthor(exchange, withId(body, UUID.randomUUID().toString()), "authorDetails", "canEdit", "canDelete"),
                    "publicationDate", java.time.Instant.now().toString()), "{\"parentContentDetails\":"
                    + documents.getOrDefault("/v1/community/items/" + stringField(body, "externalKey"), "null") + "}");
            documents.put(POSTS + "/" + stringField(post, "id"), post);
        } else if (method.equals("GET") && path.equals("/v1/community/post/get")) {
            String uid = queryParameter(exchange, "uid");
            post = uid == null ? null : documents.get(POSTS + "/" + uid);
            if (post == null) {
                notFound(exchange, path);
                return true;
            }
        } else if (method.equals("GET") && path.equals("/v1/community/post/delete")) {
            String uid = queryParameter(exchange, "uid");
            if (uid == null || documents.remove(POSTS + "/" + uid) == null) {
                notFound(exchange, path);
            } else {
                send(exchange, 200, "{}");
            }
            return true;
        } else if (method.equals("POST") && path.matches("/v1/community/post/(un)?pin")) {
            post = documents.get(POSTS + "/" + stringField(body, "uid"));
            if (post == null) {
                notFound(exchange, path);
                return true;
            }
            String pinned = String.valueOf(path.endsWith("/pin"));
            String community = "\"" + stringField(body, "communityId") + "\"";
            List<String> shares = new ArrayList<>();
            for (String share : parts(String.valueOf(members(post).get("\"visibleInCommunitiesDetails\"")))) {
                String postedTo = members(share).get("\"postedTo\"");
                shares.add(postedTo != null && community.equals(members(postedTo).get("\"id\"")) ? updated(share, "{\"isPinned\":" + pinned + "}") : share);
            }
            post = updated(post, "{\"visibleInCommunitiesDetails\":[" + String.join(",", shares) + "]"
                    + (community.equals("\"" + stringField(post, "externalKey") + "\"") ? ",\"isPinned\":" + pinned : "") + "}");
            documents.put(POSTS + "/" + stringField(post, "id"), post);
            send(exchange, 200, post);
            return true;
        } else if (method.equals("GET") && path.equals("/v1/community/post/list")) {
            String types = queryParameter(exchange, "postType");
            String query = queryParameter(exchange, "query");
            List<String> items = new ArrayList<>(childrenOf(POSTS));
            items.removeIf(item -> !String.valueOf(queryParameter(exchange, "contentId")).equals(stringField(item, "externalKey"))
                    || "true".equals(queryParameter(exchange, "isPinned")) && !item.matches("(?s).*\"isPinned\"\\s*:\\s*true.*")
                    || types != null && !List.of(decoded(types).split(",")).contains(stringField(item, "postType"))
                    || query != null && !item.contains(decoded(query)));
            send(exchange, 200, "{\"items\":[" + String.join(",", items) + "],\"more\":false}");
            return true;
        } else {
            return false;
        }
        send(exchange, 200, "{\"post\":" + post + "}");
        return true;
    }

    private static final java.util.regex.Pattern REPORTS = java.util.regex.Pattern.compile("(/v2/organizations/[^/]+/reports)(/mine)?");

    /**
     * An organisation's reports, each kept with its "reporter", the e-mail of the account whose organisation token is
     * the bearer (401 when no stored account holds it): POST .../reports keeps the report of the request under
     * .../reports/items/<id> and answers it (409 when that account already reported the same "resourceId" and
     * "resourceType"); HEAD .../reports/mine?resourceId=&resourceType= answers 200 when it did, 404 when not.
     */
    private boolean reports(HttpExchange exchange, String method, String path, String body) throws IOException {
        java.util.regex.Matcher reports = REPORTS.matcher(path);
        if (!reports.matches() || !method.equals(reports.group(2) == null ? "POST" : "HEAD")) {
            return false;
        }
        String account = accountOfBearer(exchange);
        if (account == null) {
            sendError(exchange, 401, "Unknown organisation token");
            return true;
        }
        String reporter = account.substring("/v1/accounts/".length());
        boolean mine = method.equals("HEAD");
        String resourceId = mine ? decoded(queryParameter(exchange, "resourceId")) : stringField(body, "resourceId");
        String resourceType = mine ? decoded(queryParameter(exchange, "resourceType")) : stringField(body, "resourceType");
        String items = reports.group(1) + "/items";
        boolean reported = childrenOf(items).stream().anyMatch(report -> reporter.equals(stringField(report, "reporter"))
                && java.util.Objects.equals(resourceId, stringField(report, "resourceId"))
                && java.util.Objects.equals(resourceType, stringField(report, "resourceType")));
        if (mine) {
            exchange.sendResponseHeaders(reported ? 200 : 404, -1);
        } else if (reported) {
            sendError(exchange, 409, "Already reported");
        } else {
            String id = UUID.randomUUID().toString();
            String report = withMember(withId(body, id), "reporter", reporter);
            documents.put(items + "/" + id, report);
            send(exchange, 201, report);
        }
        return true;
    }

    /**
     * The resources that an organisation's kept reports name, each once as {"id", "type"}, of the query's
     * "resourceTypes" (all when it has none), a page at a time as a user's history is.
     */
    private void reportedResources(HttpExchange exchange, String path) throws IOException {
        List<String> types = queryParameters(exchange, "resourceTypes");
        List<String> items = new ArrayList<>();
        for (String report : childrenOf(path.replace("/reported-resources", "/reports/items"))) {
            String item = "{\"id\":\"" + stringField(report, "resourceId") + "\",\"type\":\"" + stringField(report, "resourceType") + "\"}";
            if ((types.isEmpty() || types.contains(stringField(report, "resourceType"))) && !items.contains(item)) {
                items.add(item);
            }
        }
        page(exchange, items);
    }

    private static String decoded(String value) {
        return value == null ? null : java.net.URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static final String COMMENTS = "/v1/comment/items";

    /**
     * A content's comment: POST /v1/comment/save stores the request's comment under COMMENTS/<id> (a new id
     * for a comment without one; an update of a comment that isn't stored is 404, and keeps the stored members, such as
     * its author and "canEdit", that the request doesn't carry), with what the back end
     * adds when the request has none: "createdAt" (now), "status" LIVE and the "instance" of its content,
     * the document stored at /v1/content/items/<content> or the post at POSTS/<content>; it answers {"comment": ...}.
     */
    private void saveComment(HttpExchange exchange, String body) throws IOException {
        // The request's own "id" comes first; an "id" further in is an attachment's.
        String id = body.trim().matches("(?s)\\{\\s*\"id\"\\s*:\\s*\".*") ? stringField(body, "id") : null;
        if (id != null && !documents.containsKey(COMMENTS + "/" + id)) {
            notFound(exchange, COMMENTS + "/" + id);
            return;
        }
        String content = documents.getOrDefault(CONTENTS + "/" + stringField(body, "content"),
                documents.getOrDefault(POSTS + "/" + stringField(body, "content"), "{}"));
        String comment = id != null ? updated(documents.get(COMMENTS + "/" + id), body) : byAuthor(exchange, withId(body, UUID.randomUUID().toString()), "authorProperties", "canEdit");
        id = stringField(comment, "id");
        comment = withMember(comment, "createdAt", java.time.Instant.now().toString());
        comment = withMember(comment, "status", "LIVE");
        comment = withMember(comment, "instance", stringField(content, "instance"));
        documents.put(COMMENTS + "/" + id, comment);
        send(exchange, 200, "{\"comment\":" + comment + "}");
    }

    /**
     * A content's comments: GET /v1/comment/list answers the comments stored under COMMENTS of the query's "content"
     * and "parent" (the content's own comments when it has none, with their replies for "withAnswers" true), newest
     * first for the "sortOrder" -createdAt, in the pages of a user's history.
     */
    private void listComments(HttpExchange exchange) throws IOException {
        String content = queryParameter(exchange, "content");
        String parent = queryParameter(exchange, "parent");
        boolean answers = parent == null && "true".equals(queryParameter(exchange, "withAnswers"));
        List<String> items = new ArrayList<>(childrenOf(COMMENTS));
        items.removeIf(comment -> !java.util.Objects.equals(content, stringField(comment, "content"))
                || !answers && !java.util.Objects.equals(parent, stringField(comment, "parent")));
        java.util.Comparator<String> created = java.util.Comparator.comparing(comment -> String.valueOf(stringField(comment, "createdAt")));
        items.sort("-createdAt".equals(queryParameter(exchange, "sortOrder")) ? created.reversed() : created);
        page(exchange, items);
    }

    /**
     * A comment's like: POST /v1/comment/like or unlike?uid=<id> records "liked" on the comment stored under COMMENTS
     * and counts it in or out of its "likes" (once); 404 when it isn't stored.
     */
    private void likeComment(HttpExchange exchange, boolean liked) throws IOException {
        String path = COMMENTS + "/" + queryParameter(exchange, "uid");
        String comment = documents.get(path);
        if (comment == null) {
            notFound(exchange, path);
            return;
        }
        Map<String, String> members = members(comment);
        int likes = Integer.parseInt(members.getOrDefault("\"likes\"", "0"));
        if (liked != "true".equals(members.get("\"liked\""))) {
            likes += liked ? 1 : -1;
        }
        documents.put(path, updated(comment, "{\"liked\":" + liked + ",\"likes\":" + likes + "}"));
        exchange.sendResponseHeaders(204, -1);
    }

    /**
     * A text's translation (a translation service can't be had here, so none is made): POST /v1/translate/get
     * answers {"translation"} of the request's "text" marked with its "targetLanguage", "[<targetLanguage>] <text>".
     * A post's share: POST /v1/community/post/share?postId=<id> adds to the stored post's "visibleInCommunitiesDetails" a
     * share in each community of the request's "users" (the community stored under /v1/community/items, posted by the
     * bearer's user, now) and answers {"post"}; 404 when the post isn't stored. False for any other call.
     */
    private boolean translationAndSharing(HttpExchange exchange, String path, String body) throws IOException {
        if (path.equals("/v1/translate/get")) {
            send(exchange, 200, "{\"translation\":\"[" + stringField(body, "targetLanguage") + "] " + stringField(body, "text") + "\"}");
            return true;
        }
        if (!path.equals("/v1/community/post/share")) {
            return false;
        }
        String post = documents.get(POSTS + "/" + queryParameter(exchange, "postId"));
        if (post == null) {
            notFound(exchange, path);
            return true;
        }
        List<String> shares = new ArrayList<>(parts(members(post).getOrDefault("\"visibleInCommunitiesDetails\"", "[]")));
        String user = userOfBearer(exchange);
        for (String id : parts(String.valueOf(arrayOf(body, "users")))) {
            String community = documents.getOrDefault("/v1/community/items/" + id.replace("\"", ""), "{\"id\":" + id + "}");
            shares.add("{\"postedAt\":\"" + java.time.Instant.now() + "\"," + (user == null ? "" : "\"postedBy\":" + user + ",")
                    + "\"postedTo\":" + community + "}");
        }
        post = updated(post, "{\"visibleInCommunitiesDetails\":[" + String.join(",", shares) + "]}");
        documents.put(POSTS + "/" + stringField(post, "id"), post);
        send(exchange, 200, "{\"post\":" + post + "}");
        return true;
    }

    /** The user stored at /v1/users/<email> of the account whose organisation token is the request's bearer, or null. */
    private String userOfBearer(HttpExchange exchange) {
        String account = accountOfBearer(exchange);
        return account == null ? null : documents.get("/v1/users/" + account.substring("/v1/accounts/".length()));
    }

    /**
     * A new post or comment [json] with its author as the member [name]: the user stored at /v1/users/<email> of the
     * account whose organisation token is the request's bearer, with the [rights] ("canEdit", ...) that the back end
     * gives an author; [json] as it is when no stored account's user holds the bearer.
     */
    private String byAuthor(HttpExchange exchange, String json, String name, String... rights) {
        String user = userOfBearer(exchange);
        if (user == null) {
            return json;
        }
        StringBuilder author = new StringBuilder("{\"" + name + "\":" + user);
        for (String right : rights) {
            author.append(",\"").append(right).append("\":true");
        }
        return updated(json, author.append("}").toString());
    }

    /** Puts the string member {@code name} first into a JSON object, unless it has one or the value is null. */
    private static String withMember(String json, String name, String value) {
        String trimmed = json.trim();
        if (value == null || stringField(trimmed, name) != null) {
            return trimmed;
        }
        String rest = trimmed.substring(1).trim();
        return "{\"" + name + "\":\"" + value + "\"" + (rest.equals("}") ? "}" : "," + rest);
    }

    private static final String STRING_VALUE = "\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"";

    /** The value of a top-level string member of a JSON object, or null. */
    private static String stringField(String json, String name) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\"" + java.util.regex.Pattern.quote(name) + "\"" + STRING_VALUE).matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private List<String> childrenOf(String path) {
        String prefix = path.equals("/") ? "/" : path + "/";
        List<String> children = new ArrayList<>();
        for (Map.Entry<String, String> entry : documents.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0) {
                children.add(entry.getValue());
            }
        }
        return children;
    }

    private static String normalize(String path) {
        String collapsed = path.replaceAll("/+", "/");
        return collapsed.length() > 1 && collapsed.endsWith("/") ? collapsed.substring(0, collapsed.length() - 1) : collapsed;
    }

    /** A block of a stored community post, with the post's title and content as stored now (their first translation). */
    private String withStoredPost(String block) {
        String post = members(block).get("\"post\"");
        String stored = post == null ? null : documents.get(POSTS + "/" + stringField(post, "postId"));
        if (stored == null) {
            return block;
        }
        List<String> texts = new ArrayList<>();
        for (String name : new String[] {"\"title\"", "\"content\""}) {
            String translations = members(stored).get(name);
            if (translations != null && translations.startsWith("{") && !members(translations).isEmpty()) {
                texts.add(name + ":" + members(translations).values().iterator().next());
            }
        }
        return updated(block, "{\"post\":" + updated(post, "{" + String.join(",", texts) + "}") + "}");
    }

    /** The stored JSON object with the top-level members of the update: each member that the update carries replaces its own. */
    private static String updated(String stored, String update) {
        Map<String, String> members = members(stored);
        members.putAll(members(update));
        List<String> joined = new ArrayList<>();
        members.forEach((name, value) -> joined.add(name + ":" + value));
        return "{" + String.join(",", joined) + "}";
    }

    /** The top-level members of a JSON object, in their order: each name (quoted) with its value's text. */
    private static Map<String, String> members(String json) {
        Map<String, String> members = new java.util.LinkedHashMap<>();
        for (String member : parts(json)) {
            int colon = member.indexOf(':', member.indexOf('"', 1) + 1);
            members.put(member.substring(0, colon).trim(), member.substring(colon + 1).trim());
        }
        return members;
    }

    /** The top-level parts of a JSON object or array, in their order: an object's members, an array's elements. */
    private static List<String> parts(String json) {
        List<String> parts = new ArrayList<>();
        String body = json.trim();
        int depth = 0;
        int start = 1;
        boolean inString = false;
        for (int i = 1; i < body.length(); i++) {
            char c = body.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']' ? depth-- == 0 : c == ',' && depth == 0) {
                String part = body.substring(start, i).trim();
                if (!part.isEmpty()) parts.add(part);
                start = i + 1;
            }
        }
        return parts;
    }

    /** Puts "id" first into a JSON object body, unless it already has one. */
    private static String withId(String body, String id) {
        String trimmed = body.trim();
        if (!trimmed.startsWith("{") || trimmed.matches("(?s)\\{\\s*\"id\"\\s*:.*")) {
            return trimmed;
        }
        String rest = trimmed.substring(1).trim();
        return "{\"id\":\"" + id + "\"" + (rest.equals("}") ? "}" : "," + rest);
    }

    private static void notFound(HttpExchange exchange, String path) throws IOException {
        sendError(exchange, 404, "Not found: " + path);
    }

    private static void sendError(HttpExchange exchange, int status, String title) throws IOException {
        String json = "{\"errors\":[{\"status\":" + status + ",\"title\":\"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}";
        send(exchange, status, json);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Back-end stand-in listening on " + backend.baseUrl());
    }
}
