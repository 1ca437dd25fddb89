// Stand-in for the app's account backend (the server behind ApiService and AccountService), which
// can't be had here. A small HTTP server on 127.0.0.1 that the tests and the README start run: it
// holds the users and pending sign-ups given to it, checks what the app sends and computes each
// answer. Errors are non-2xx answers whose body carries the RS code under error.exception.
package backend;

import com.brirotix.creditcom.Shared.RegSitePlatformStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class AccountBackend {
    /** Private half of the server key whose public half the app ships as server_public_key. */
    private static final String SERVER_PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQC2XnEsOBRTkG37umuBBlzibewcZ3w36ijSCVQY97jQssDmjmUcJxytmriWbw+a7N8/oXvw1VOqruSa69naaulIw5YVofF/L9jN9vZx/KSDutido9r3ED9zcIaPO9q+O+uOGXUjElzoon3WnrCAt/kM8mfa74SLsDMam9WMcIOJrAwN1VAhG0/N8lJXn75WvrOJKlX+W4iEaW3Oh8RTs3ewRT8np8SQBputNYpQjgYrdCTbkzUizgbIy1J5J9ADMhPSIt6eDF3LxJh2tGqRPZW1D26Xxyh7ycbIUL+Z3wiW19HaPf30v4hwn4wuylpMGSK9ljxkoZfp8cjAloD7MUEjAgMBAAECggEAAM3fz+Mba9bqNT74NGRzymfTr7hhGtoEfhCed1G4VetD4IBmP76IaNeS0s8AkZ1TyrMKmeBG8yy8Q1ag6k6oYrLCGaxSJU5vtVDOe2gyzYXoaKGNWKOQtBCd90m7SDV5b3H7S0FMeZYl2elvO9IT3hO/k36U5gzL3OUtBuaEHfpLVk6vQ9d8+lwKXmsfuuSiGCb2VtaCcCvhv/3QkU73vCth9pIj+MXmgtHkOfhOLpr3tbEbLSHK6WuWr13kGBvGtt4d5PwfaSszK5dOe9Ae2qCtOflh43j4JIli0KVdD2DiNl5z3h5/r8qk90Oj+1ig1wkOEPAq3KoInJ7RIqF70QKBgQDnfbezFVX5ercBHm4U6tEE+lr6OEYMX6W1XPLa+vlGV7VLxW1ZsUXVpwUaDWYFf1UYsFLmC4nWMtZwMZlSgNXWGLaJejIpOvISewTY5Kia1CxlVle/KnGLvTrOLX+8YCipJ7unVv9u8f6z5qrxcY2mNkVnG+2AxD5RS5gD6U1ryQKBgQDJrVQG4JWpufg8cXMUlwLz12WC7TGWHWUCFBIzpVGg1j5Wosz7VZCwIGg0JlbQ6uGlt19t4iUlxHYejelSGtXBI97QLZTC7Gfs7DRf9nR/+Tg0FX20vYotTtMyDzQnPO9MyrkMllbcHcgJFRga6fL2LtPX8pKbSFcY+0IG3DFjiwKBgQCv7sv+PujogmszXn0rSIsyzVL3eG1EWi0GeW3ZH4T0ARS4UYOZ9zCsABPQiP5Qj0WNTfSzAXHwaRKwkgGEwoXCAWY5dbVJwJLZmMVGUgISKc7T9ZsanpdNLLPUnp/F+w7sAFaOB4B6QVDiSR0CAts0x2pXwtHuWzdBccJGtrkwgQKBgEqjCNvatciweHv2CH7wPDl916WSnq1Nh5ozT2Epp4H8h+mMKoxBaGCmPao/HhYHNycbLAgAj3rgsE4yeszV/ZGS8tzcYZeZ4gQ+jkuNbCQIWZJ8+Z6wHrkR2PtHwSdcV7t1svJDmTWxF9y0n80mE7KkNeZPcY5iQUmPgyoCx4xtAoGAEzae/mm5T2/5eZB6gMe853W3/FncecDVGEz9Xeb1RwevaIi90748GJAS2bQlBPFcMZj0npdjKNzPyPSQ9PTgspV+ssGEmgLMQ/6FAuF/aSDomOUt0V/omLMSdLjMYCkgemMWIEhLNT2aZlhrHWeDRIjVVtHc2U1G5B77WgvRpqI=";
    static final int MAX_LOGIN_ATTEMPTS = 6;
    static final int MAX_SIGNUP_MISSES = 3;

    public static class User {
        public final String email;
        String password;
        final String last4;
        public final String firstName;
        public final String lastName;
        public final String ucid;
        public final List<Map<String, String>> addresses = new ArrayList<>();
        public final List<Map<String, String>> phones = new ArrayList<>();
        int failedLogins;
        boolean locked;

        User(String email, String password, String last4, String firstName, String lastName, String ucid) {
            this.email = email;
            this.password = password;
            this.last4 = last4;
            this.firstName = firstName;
            this.lastName = lastName;
            this.ucid = ucid;
        }
    }

    private static class PendingSignup {
        final String email;
        final String last4;
        int misses;

        PendingSignup(String email, String last4) {
            this.email = email;
            this.last4 = last4;
        }
    }

    private final Gson gson = new Gson();
    private final String apiKey;
    private final PrivateKey serverKey;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> loginTokens = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, User> resetTokens = new HashMap<>();
    private final Map<String, PendingSignup> signupTokens = new HashMap<>();
    /** Links that the live backend would email, newest last. */
    public final List<String> sentLinks = new ArrayList<>();
    private HttpServer server;

    /** apiKeySeed is the app's api_key_seed setting; forgot password wants its SHA-256 hex. */
    public AccountBackend(String apiKeySeed) throws GeneralSecurityException {
        apiKey = sha256Hex(apiKeySeed);
        serverKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SERVER_PRIVATE_KEY)));
    }

    public synchronized User addUser(String email, String password, String last4, String firstName, String lastName) {
        User user = new User(email, password, last4, firstName, lastName, String.valueOf(1000 + users.size()));
        users.put(email.toLowerCase(), user);
        return user;
    }

    /** An invited account: returns the sign-up link that the invitation email holds. */
    public synchronized String addPendingSignup(String email, String last4) {
        String token = UUID.randomUUID().toString();
        signupTokens.put(token, new PendingSignup(email, last4));
        return send("creditcom://signup?token=" + token);
    }

    /** Starts on 127.0.0.1 at a free port and returns the base URL the app should use. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = exchange.getRequestMethod().equals("POST")
                ? gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class)
                : null;
        try {
            switch (route) {
                case "POST /auth/login": login(exchange, body); break;
                case "POST /auth/login/token": loginWithToken(exchange, body); break;
                case "GET /customer/personal-info": personalInfo(exchange); break;
                case "GET /auth/link-token": validateLinkToken(exchange, query.get("token")); break;
                case "POST /auth/forgot-password": forgotPassword(exchange, body); break;
                case "GET /password/username": userNameForResetToken(exchange, query.get("token")); break;
                case "POST /password/reset": resetPassword(exchange, body); break;
                case "GET /signup/email": emailForSignupToken(exchange, query.get("token")); break;
                case "POST /signup": signup(exchange, body, Boolean.parseBoolean(query.get("login"))); break;
                default: error(exchange, RegSitePlatformStatus.INVALID_RESOURCE_PATH);
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            error(exchange, RegSitePlatformStatus.DECRYPTION_FAILURE);
        }
    }

    private void login(HttpExchange exchange, JsonObject body) throws IOException, GeneralSecurityException {
        String email = decrypt(body.get("userName").getAsString());
        String password = decrypt(body.get("password").getAsString());
        User user = users.get(email.toLowerCase());
        if (user == null) {
            error(exchange, RegSitePlatformStatus.LOGIN_FAILED);
        } else if (user.locked) {
            error(exchange, RegSitePlatformStatus.LOGIN_FAILED_EXCEEDED_ATTEMPTS_BLOCKING_LOGIN);
        } else if (!user.password.equals(password)) {
            user.failedLogins++;
            user.locked = user.failedLogins >= MAX_LOGIN_ATTEMPTS;
            error(exchange, user.locked ? RegSitePlatformStatus.LOGIN_FAILED_EXCEEDED_ATTEMPTS : RegSitePlatformStatus.LOGIN_FAILED);
        } else {
            user.failedLogins = 0;
            String token = UUID.randomUUID().toString();
            loginTokens.put(token, user);
            PublicKey deviceKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getMimeDecoder().decode(body.get("deviceKey").getAsString())));
            JsonObject data = new JsonObject();
            data.addProperty("status", true);
            data.addProperty("token", encrypt(token, deviceKey));
            data.addProperty("tokenExpiry", encrypt(String.valueOf(System.currentTimeMillis() + 30 * 60 * 1000), deviceKey));
            openSession(exchange, user);
            ok(exchange, data);
        }
    }

    private void loginWithToken(HttpExchange exchange, JsonObject body) throws IOException, GeneralSecurityException {
        User user = loginTokens.get(decrypt(body.get("token").getAsString()));
        if (user == null) {
            error(exchange, RegSitePlatformStatus.INVALID_LOGIN_CREDENTIALS);
        } else if (user.locked) {
            error(exchange, RegSitePlatformStatus.LOGIN_FAILED_EXCEEDED_ATTEMPTS_BLOCKING_LOGIN);
        } else {
            openSession(exchange, user);
            ok(exchange, null);
        }
    }

    /** Needs the session cookie that sign-in set. */
    private void personalInfo(HttpExchange exchange) throws IOException {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        User user = cookie == null ? null : sessions.get(cookie.replaceAll(".*XSRF-TOKEN=([^;]*).*", "$1"));
        if (user == null) {
            error(exchange, RegSitePlatformStatus.UNAUTHORIZED);
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("ucid", user.ucid);
        info.addProperty("clientId", "C" + user.ucid);
        JsonObject name = new JsonObject();
        name.addProperty("firstName", user.firstName);
        name.addProperty("lastName", user.lastName);
        info.add("personalInfo", name);
        info.add("addresses", gson.toJsonTree(user.addresses));
        info.add("emails", gson.toJsonTree(List.of(Map.of("emailAddress", user.email, "type", "PRIMARY"))));
        info.add("phones", gson.toJsonTree(user.phones));
        respond(exchange, 200, info);
    }

    private void validateLinkToken(HttpExchange exchange, String token) throws IOException {
        if (resetTokens.containsKey(token) || signupTokens.containsKey(token)) {
            ok(exchange, null);
        } else {
            error(exchange, RegSitePlatformStatus.INVALID_PASSWORD_RESET_TOKEN);
        }
    }

    private void forgotPassword(HttpExchange exchange, JsonObject body) throws IOException {
        String email = body.get("emailAddress").getAsString();
        if (!apiKey.equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))) {
            error(exchange, RegSitePlatformStatus.CUSTOMERMASTER_INVALID_REQUEST_HEADERS);
        } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
            error(exchange, RegSitePlatformStatus.INVALID_EMAIL);
        } else if (!users.containsKey(email.toLowerCase())) {
            error(exchange, RegSitePlatformStatus.INVALID_USERNAME);
        } else {
            String token = UUID.randomUUID().toString();
            resetTokens.put(token, users.get(email.toLowerCase()));
            send("creditcom://reset-password?token=" + token);
            ok(exchange, null);
        }
    }

    private void userNameForResetToken(HttpExchange exchange, String token) throws IOException {
        User user = resetTokens.get(token);
        if (user == null) {
            error(exchange, RegSitePlatformStatus.INVALID_PASSWORD_RESET_TOKEN);
        } else {
            ok(exchange, user.email);
        }
    }

    private void resetPassword(HttpExchange exchange, JsonObject body) throws IOException {
        User user = resetTokens.get(body.get("forgotPasswordToken").getAsString());
        if (user == null || !user.email.equalsIgnoreCase(body.get("userName").getAsString())) {
            error(exchange, RegSitePlatformStatus.INVALID_PASSWORD_RESET_TOKEN);
        } else {
            resetTokens.remove(body.get("forgotPasswordToken").getAsString());
            user.password = body.get("password").getAsString();
            user.failedLogins = 0;
            user.locked = false;
            ok(exchange, null);
        }
    }

    private void emailForSignupToken(HttpExchange exchange, String token) throws IOException {
        PendingSignup pending = signupTokens.get(token);
        if (pending == null) {
            error(exchange, RegSitePlatformStatus.INVALID_PASSWORD_RESET_TOKEN);
        } else {
            ok(exchange, pending.email);
        }
    }

    /** Misses of the last 4 answer RS-144, and CCS-154 once MAX_SIGNUP_MISSES are reached. */
    private void signup(HttpExchange exchange, JsonObject body, boolean login) throws IOException {
        String email = body.get("emailAddress").getAsString();
        Map.Entry<String, PendingSignup> invite = signupTokens.entrySet().stream()
                .filter(e -> e.getValue().email.equalsIgnoreCase(email)).findFirst().orElse(null);
        if (invite == null) {
            error(exchange, RegSitePlatformStatus.CUSTOMER_NOT_FOUND);
        } else if (invite.getValue().misses >= MAX_SIGNUP_MISSES) {
            error(exchange, 400, "CCS-154", "Too many attempts");
        } else if (!invite.getValue().last4.equals(body.get("last4OfSSN").getAsString())) {
            invite.getValue().misses++;
            if (invite.getValue().misses >= MAX_SIGNUP_MISSES) {
                error(exchange, 400, "CCS-154", "Too many attempts");
            } else {
                error(exchange, RegSitePlatformStatus.INVALID_SSN_CREDENTIAL);
            }
        } else {
            signupTokens.remove(invite.getKey());
            User user = addUser(email, body.get("password").getAsString(), invite.getValue().last4, "", "");
            if (login) openSession(exchange, user);
            ok(exchange, null);
        }
    }

    private String send(String link) {
        sentLinks.add(link);
        System.out.println("AccountBackend sent link: " + link);
        return link;
    }

    private void openSession(HttpExchange exchange, User user) {
        String xsrf = UUID.randomUUID().toString();
        sessions.put(xsrf, user);
        exchange.getResponseHeaders().add("Set-Cookie", "XSRF-TOKEN=" + xsrf + "; Path=/");
    }

    private String decrypt(String encrypted) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, serverKey);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    private static String encrypt(String plain, PublicKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static String sha256Hex(String text) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private void ok(HttpExchange exchange, Object data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", true);
        envelope.add("data", gson.toJsonTree(data));
        respond(exchange, 200, envelope);
    }

    private void error(HttpExchange exchange, RegSitePlatformStatus status) throws IOException {
        error(exchange, status.getHttpStatusCode(), status.getCode(), status.getMsg());
    }

    private void error(HttpExchange exchange, int httpStatus, String code, String message) throws IOException {
        JsonObject exception = new JsonObject();
        exception.addProperty("errorCode", code);
        exception.addProperty("errorMsg", message);
        JsonObject error = new JsonObject();
        error.add("exception", exception);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", false);
        envelope.addProperty("message", message);
        envelope.add("error", error);
        respond(exchange, httpStatus, envelope);
    }

    private void respond(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
