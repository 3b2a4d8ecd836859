/*
 * Stand-in for the Rush login server (https://api.example: LoginService's /login, /addEmailUser,
 * /reset_password, /mail_server_info and /api/get_connector_info; and, for the engine stand-in,
 * which reaches its users here as the engine reaches them on its server, /engine/find_user and
 * /engine/password) and for Gmail's OAuth sign-in
 * (https://accounts.google.com/o/oauth2/auth and /token, https://www.googleapis.com/oauth2/v1/
 * userinfo). Users, sessions, codes and tokens are kept in memory; the mail providers and the
 * Gmail clients it knows are small fixed tables.
 */
package com.ralleria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class AccountService {

    /**
     * The server type of the region a user was added in, as the app's Rush-Server-Type header
     * gives it; a login or reset sent to the other region fails as if the user did not exist.
     */
    private static final class User {
        final String email;
        final long rushId;
        final String serverType;
        volatile String password;

        User(String email, long rushId, String serverType, String password) {
            this.email = email;
            this.rushId = rushId;
            this.serverType = serverType;
            this.password = password;
        }
    }

    private static final class Session {
        final String email;
        final String token;

        Session(String email, String token) {
            this.email = email;
            this.token = token;
        }
    }

    /**
     * A made-up mail provider: its type as the server numbers them (1 Google, 2 IMAP, 3 Exchange)
     * and where its mail servers are.
     */
    private static final class Provider {
        final int type;
        final String imapAddress;
        final int imapPort;
        final boolean imapSsled;
        final String smtpAddress;
        final int smtpPort;
        final boolean smtpSsled;

        Provider(int type, String imapAddress, int imapPort, boolean imapSsled,
                 String smtpAddress, int smtpPort, boolean smtpSsled) {
            this.type = type;
            this.imapAddress = imapAddress;
            this.imapPort = imapPort;
            this.imapSsled = imapSsled;
            this.smtpAddress = smtpAddress;
            this.smtpPort = smtpPort;
            this.smtpSsled = smtpSsled;
        }
    }

    private static final Provider GOOGLE = new Provider(1, "imap.gmail.com", 993, true, "smtp.gmail.com", 465, true);

    /** The providers this server knows, by mail domain; mail at any other domain is set up by hand. */
    private static final Map<String, Provider> PROVIDERS = Map.of(
            "gmail.com", GOOGLE,
            "googlemail.com", GOOGLE,
            "example.org", new Provider(2, "imap.example.org", 993, true, "smtp.example.org", 465, true),
            "example.com", new Provider(2, "imap.example.com", 993, true, "smtp.example.com", 587, false),
            "example.net", new Provider(2, "imap.example.net", 993, true, "smtp.example.net", 465, true),
            "mail.example.net", new Provider(2, "imap.mail.example.net", 993, true, "smtp.mail.example.net", 465, true),
            "corp.example", new Provider(3, "exchange.corp.example", 443, true, "exchange.corp.example", 443, true));

    /** The OAuth clients that Gmail's sign-in stand-in knows: client id to client secret. */
    private static final Map<String, String> GMAIL_CLIENTS = Map.of(
            "standin-gmail-client", "standin-gmail-secret",
            "standin-gmail-cn-client", "standin-gmail-cn-secret");

    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** By access id. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final AtomicLong nextRushId = new AtomicLong(100001);

    /** Gmail authorization code to {email, client id, redirect uri}; each code is used once. */
    private final Map<String, String[]> gmailCodes = new ConcurrentHashMap<>();
    /** Gmail access token to email. */
    private final Map<String, String> gmailTokens = new ConcurrentHashMap<>();

    boolean handle(HttpExchange exchange, String path) throws IOException {
        switch (path) {
            case "/login":
                login(exchange);
                return true;
            case "/addEmailUser":
                addEmailUser(exchange);
                return true;
            case "/reset_password":
                resetPassword(exchange);
                return true;
            case "/mail_server_info":
                mailServerInfo(exchange);
                return true;
            case "/api/get_connector_info":
                connectorInfo(exchange);
                return true;
            case "/engine/find_user":
                findUser(exchange);
                return true;
            case "/engine/password":
                password(exchange);
                return true;
            case "/o/oauth2/auth":
                gmailAuthorize(exchange);
                return true;
            case "/o/oauth2/token":
                gmailToken(exchange);
                return true;
            case "/oauth2/v1/userinfo":
                gmailUserInfo(exchange);
                return true;
            default:
                return false;
        }
    }

    /**
     * True when the request carries the access id and token of a live session, as the app's
     * RushHeaderInterceptor sends them after a login.
     */
    boolean isSignedIn(HttpExchange exchange) {
        Session session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Rush-Access-Id")));
        return session != null
                && session.token.equals(exchange.getRequestHeaders().getFirst("Rush-Auth-Token"));
    }

    private static String serverType(HttpExchange exchange) {
        return exchange.getRequestHeaders().getFirst("Rush-Server-Type");
    }

    /**
     * A new session for the user, answered as the app's LoginResponse.
     */
    private void sendLogin(HttpExchange exchange, User user, boolean isRegister) throws IOException {
        String accessId = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        sessions.put(accessId, new Session(user.email, token));
        JsonObject body = new JsonObject();
        body.addProperty("rush_id", user.rushId);
        body.addProperty("is_register", isRegister);
        body.addProperty("access_id", accessId);
        body.addProperty("access_token", token);
        StandInServer.sendJson(exchange, 200, body);
    }

    /**
     * E1006 for an account unknown in this region, E1020 for a wrong password.
     */
    private void login(HttpExchange exchange) throws IOException {
        JsonObject request = StandInServer.readJson(exchange);
        User user = users.get(String.valueOf(StandInServer.string(request, "account")));
        if (user == null || !Objects.equals(user.serverType, serverType(exchange))) {
            StandInServer.sendError(exchange, 404, "E1006");
        } else if (!user.password.equals(StandInServer.string(request, "password"))) {
            StandInServer.sendError(exchange, 401, "E1020");
        } else {
            sendLogin(exchange, user, true);
        }
    }

    /**
     * Adds the mail user, or signs an existing one in again. The mail credentials are checked as
     * far as this server can: a Gmail token must be one the sign-in stand-in issued for that
     * address; an Exchange sign-in that carries domain credentials (server_profile_type 3) must
     * name the user (the address or the part before its @) with the password it was first added
     * with, which a new user's domain password becomes; any other account must repeat that
     * password as its access token. A failed check is E2000 with mail code 10006, as the app reads
     * it.
     */
    private void addEmailUser(HttpExchange exchange) throws IOException {
        JsonObject request = StandInServer.readJson(exchange);
        String email = StandInServer.string(request, "email");
        String accessToken = StandInServer.string(request, "access_token");
        if (email == null || accessToken == null) {
            StandInServer.sendError(exchange, 400, "E1999");
            return;
        }
        boolean gmail = "1".equals(StandInServer.string(request, "email_type"));
        String domainUsername = StandInServer.string(request, "domain_username");
        String domainPassword = StandInServer.string(request, "domain_password");
        boolean domainSignIn = "3".equals(StandInServer.string(request, "server_profile_type"))
                && domainUsername != null && domainPassword != null;
        String password = domainSignIn ? domainPassword : accessToken;
        User user = users.get(email);
        boolean credentialsValid = gmail
                ? email.equals(gmailTokens.get(accessToken))
                : (!domainSignIn || domainUsername.equals(email) || email.startsWith(domainUsername + "@"))
                        && (user == null || user.password.equals(password));
        if (!credentialsValid) {
            JsonObject body = new JsonObject();
            body.addProperty("code", "E2000");
            body.addProperty("mail_auth_check_error_code", "10006");
            StandInServer.sendJson(exchange, 401, body);
            return;
        }
        boolean isRegister = user != null;
        if (user == null) {
            user = new User(email, nextRushId.getAndIncrement(), serverType(exchange), password);
            users.put(email, user);
        } else if (gmail) {
            user.password = accessToken;
        }
        sendLogin(exchange, user, isRegister);
    }

    /**
     * E1012 for an address unknown in this region; otherwise the address is echoed. No mail is
     * sent.
     */
    private void resetPassword(HttpExchange exchange) throws IOException {
        String email = StandInServer.query(exchange).get("email");
        User user = email == null ? null : users.get(email);
        if (user == null || !Objects.equals(user.serverType, serverType(exchange))) {
            StandInServer.sendError(exchange, 404, "E1012");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        StandInServer.sendJson(exchange, 200, body);
    }

    /**
     * The settings of the provider that holds the domain (Google's for a Gmail account type); E1002
     * for a domain of no provider known here.
     */
    private void mailServerInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        String domain = query.get("domain");
        if (domain == null || domain.isEmpty()) {
            StandInServer.sendError(exchange, 400, "E1999");
            return;
        }
        domain = domain.toLowerCase();
        Provider provider = "1".equals(query.get("type")) ? GOOGLE : PROVIDERS.get(domain);
        if (provider == null) {
            StandInServer.sendError(exchange, 404, "E1002");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("domain", domain);
        body.addProperty("type", provider.type);
        body.addProperty("imap_address", provider.imapAddress);
        body.addProperty("imap_port", provider.imapPort);
        body.addProperty("imap_ssled", provider.imapSsled);
        body.addProperty("smtp_address", provider.smtpAddress);
        body.addProperty("smtp_port", provider.smtpPort);
        body.addProperty("smtp_ssled", provider.smtpSsled);
        StandInServer.sendJson(exchange, 200, body);
    }

    /**
     * For a signed-in client: the chat connectors listed in -Dstandin.connectors as
     * host:port[:operator] entries separated by commas (none when unset). Where the client is, this
     * server can't tell, so "client" is left out.
     */
    private void connectorInfo(HttpExchange exchange) throws IOException {
        if (!isSignedIn(exchange)) {
            StandInServer.sendError(exchange, 401, "E1999");
            return;
        }
        JsonArray connectors = new JsonArray();
        for (String entry : StandInServer.split(System.getProperty("standin.connectors"))) {
            String[] fields = entry.split(":");
            JsonObject connector = new JsonObject();
            connector.addProperty("address", fields[0]);
            connector.addProperty("port", Integer.parseInt(fields[1]));
            connector.addProperty("operator", fields.length > 2 ? Integer.parseInt(fields[2]) : 0);
            connectors.add(connector);
        }
        JsonObject body = new JsonObject();
        body.add("connectors", connectors);
        StandInServer.sendJson(exchange, 200, body);
    }

    /**
     * For a signed-in client: the user with the "email" or the "rush_id" asked for, with both, or
     * E1006.
     */
    private void findUser(HttpExchange exchange) throws IOException {
        JsonObject request = StandInServer.readJson(exchange);
        String email = StandInServer.string(request, "email");
        String rushId = StandInServer.string(request, "rush_id");
        User found = null;
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(String.valueOf(email)) || String.valueOf(user.rushId).equals(rushId)) {
                found = user;
            }
        }
        if (!isSignedIn(exchange) || found == null) {
            StandInServer.sendError(exchange, 404, "E1006");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("rush_id", found.rushId);
        body.addProperty("email", found.email);
        StandInServer.sendJson(exchange, 200, body);
    }

    /**
     * Sets the signed-in user's "password"; when the request names the "old_password" too, only if
     * it is the user's (else E1020).
     */
    private void password(HttpExchange exchange) throws IOException {
        JsonObject request = StandInServer.readJson(exchange);
        Session session = isSignedIn(exchange) ? sessions.get(exchange.getRequestHeaders().getFirst("Rush-Access-Id")) : null;
        User user = session == null ? null : users.get(session.email);
        String oldPassword = StandInServer.string(request, "old_password");
        String password = StandInServer.string(request, "password");
        if (user == null || password == null) {
            StandInServer.sendError(exchange, 401, "E1999");
        } else if (oldPassword != null && !user.password.equals(oldPassword)) {
            StandInServer.sendError(exchange, 401, "E1020");
        } else {
            user.password = password;
            StandInServer.sendJson(exchange, 200, new JsonObject());
        }
    }

    // ---- Gmail sign-in ----

    /**
     * The sign-in page: asks for the address, then sends the browser to the redirect URI with a
     * one-time code.
     */
    private void gmailAuthorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        String email = query.get("email");
        String redirectUri = query.get("redirect_uri");
        if (email == null || email.isEmpty() || redirectUri == null) {
            StringBuilder form = new StringBuilder("<html><body><form method=\"get\">"
                    + "<input name=\"email\" type=\"email\" placeholder=\"Email\">");
            for (Map.Entry<String, String> entry : query.entrySet()) {
                form.append("<input type=\"hidden\" name=\"").append(escape(entry.getKey()))
                        .append("\" value=\"").append(escape(entry.getValue())).append("\">");
            }
            form.append("<button>Sign in</button></form></body></html>");
            StandInServer.send(exchange, 200, "text/html; charset=utf-8",
                    form.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String code = UUID.randomUUID().toString();
        gmailCodes.put(code, new String[]{email, query.get("client_id"), redirectUri});
        exchange.getResponseHeaders().set("Location", redirectUri
                + (redirectUri.contains("?") ? "&" : "?") + "code=" + URLEncoder.encode(code, "UTF-8"));
        exchange.sendResponseHeaders(302, -1);
    }

    /**
     * Trades a code for tokens when the client is a known one with its secret, and client id and
     * redirect URI match those the code was issued for.
     */
    private void gmailToken(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.parseParams(
                new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String[] grant = form.get("code") == null ? null : gmailCodes.remove(form.get("code"));
        if (!"authorization_code".equals(form.get("grant_type")) || grant == null
                || form.get("client_secret") == null
                || !form.get("client_secret").equals(GMAIL_CLIENTS.get(String.valueOf(form.get("client_id"))))
                || !Objects.equals(grant[1], form.get("client_id"))
                || !Objects.equals(grant[2], form.get("redirect_uri"))) {
            JsonObject body = new JsonObject();
            body.addProperty("error", "invalid_grant");
            StandInServer.sendJson(exchange, 400, body);
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        gmailTokens.put(accessToken, grant[0]);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("refresh_token", UUID.randomUUID().toString());
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", 3600);
        StandInServer.sendJson(exchange, 200, body);
    }

    private void gmailUserInfo(HttpExchange exchange) throws IOException {
        String accessToken = StandInServer.query(exchange).get("access_token");
        String email = accessToken == null ? null : gmailTokens.get(accessToken);
        if (email == null) {
            JsonObject body = new JsonObject();
            body.addProperty("error", "invalid_token");
            StandInServer.sendJson(exchange, 401, body);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("verified_email", true);
        StandInServer.sendJson(exchange, 200, body);
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
