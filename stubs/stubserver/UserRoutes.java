/*
 * Stand-in backend (see StubServer): the start and account endpoints: the update check, the SMS code, register and
 * login. It holds the apps' releases, the sent codes and the registered accounts.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class UserRoutes {

    private static final class Release {
        String version;
        boolean force;
        String url;
        String description;
    }

    private static final class Account {
        int memberId;
        String password;
    }

    /** app_id → its newest release. */
    private static final Map<String, Release> RELEASES = new ConcurrentHashMap<>();
    /** mobile → the last SMS code sent to it. */
    static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** username → account. */
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    static void register() {
        StubServer.route("/updateapi/", UserRoutes::checkUpdate);
        StubServer.route("/api/sms/code/send", UserRoutes::sendCode);
        StubServer.route("/api/user/regist", UserRoutes::regist);
        StubServer.route("/api/user/login", UserRoutes::login);
    }

    static void reset() {
        RELEASES.clear();
        SMS_CODES.clear();
        ACCOUNTS.clear();
    }

    /** Publishes a release of an app: from now on the update check offers it to older versions. */
    public static void release(String appId, String version, boolean force, String description) {
        Release release = new Release();
        release.version = version;
        release.force = force;
        release.url = "http://api.sample-host.example/download/" + appId + "-" + version + ".apk";
        release.description = description;
        RELEASES.put(appId, release);
    }

    private static Object checkUpdate(StubServer.Request request) {
        String appId = request.param("app_id");
        String version = request.param("version");
        Release release = appId == null ? null : RELEASES.get(appId);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (release == null) {
            answer.put("code", 404);
            answer.put("msg", "No release of " + appId);
            return answer;
        }
        if (version == null || version.isEmpty()) {
            answer.put("code", 300);
            answer.put("msg", "The version is missing");
            return answer;
        }
        boolean hasUpdate = compareVersions(release.version, version) > 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hasUpdate", hasUpdate);
        data.put("forceUpdate", hasUpdate && release.force);
        data.put("newVersion", release.version);
        data.put("url", release.url);
        data.put("description", hasUpdate ? release.description : "");
        answer.put("code", 200);
        answer.put("msg", "success");
        answer.put("data", data);
        return answer;
    }

    /** Compares dotted version numbers part by part ("1.10" is newer than "1.9"). */
    static int compareVersions(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? parsePart(as[i]) : 0;
            int y = i < bs.length ? parsePart(bs[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Sends (here: keeps) a six-digit code for the mobile number. */
    private static Object sendCode(StubServer.Request request) {
        String mobile = request.param("mobile");
        if (mobile == null || !mobile.matches("\\d{6,15}")) {
            return StubServer.map("code", 300, "msg", "Invalid mobile number", "result", false);
        }
        SMS_CODES.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return StubServer.map("code", 200, "msg", "success", "result", true);
    }

    private static Object regist(StubServer.Request request) {
        String username = request.param("username");
        String password = request.param("password");
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return StubServer.reply(300, "Username and password are required", null);
        }
        Account account = new Account();
        account.password = password;
        synchronized (ACCOUNTS) {
            if (ACCOUNTS.containsKey(username)) {
                return StubServer.reply(300, "This phone number is already registered", null);
            }
            account.memberId = ACCOUNTS.size() + 1;
            ACCOUNTS.put(username, account);
        }
        return StubServer.ok(StubServer.map("memberId", account.memberId));
    }

    private static Object login(StubServer.Request request) {
        String username = request.param("username");
        String account = accountName(username);
        Account found = account == null ? null : ACCOUNTS.get(account);
        if (found == null || !found.password.equals(request.param("password"))) {
            return StubServer.reply(300, "Wrong phone number or password", null);
        }
        return StubServer.ok(StubServer.map("token", StubServer.newToken(account), "memberId", found.memberId));
    }

    /**
     * The account a login name belongs to: accounts register with the bare number (and their countryId),
     * while the app logs in with the country's dialling prefix 86 in front.
     */
    private static String accountName(String username) {
        if (username == null) {
            return null;
        }
        if (!ACCOUNTS.containsKey(username) && username.startsWith("86")) {
            return username.substring(2);
        }
        return username;
    }
}
