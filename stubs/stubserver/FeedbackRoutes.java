/*
 * Stand-in backend (see StubServer): the settings endpoints. /feedback/submitFeedback keeps what a
 * logged-in account sends; /download/ serves the files it holds (an APK for the in-app download).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedbackRoutes {

    /** Each stored feedback as {account, content}. */
    private static final List<String[]> FEEDBACKS = Collections.synchronizedList(new ArrayList<String[]>());
    /** name → bytes of the files /download/ serves. */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    static void register() {
        StubServer.accountRoute("/api/feedback/submitFeedback", (request, account) -> {
            String content = request.param("content");
            if (content == null || content.isEmpty()) {
                return StubServer.reply(400, "feedback is empty", null);
            }
            FEEDBACKS.add(new String[]{account, content});
            return StubServer.ok(null);
        });
        StubServer.route("/download/argun.apk", request -> FILES.get("argun.apk"));
        reset();
    }

    static void reset() {
        FEEDBACKS.clear();
        FILES.clear();
        // An APK-sized file: a zip header and 64 KB that the download reports progress over.
        byte[] apk = new byte[64 * 1024];
        apk[0] = 'P';
        apk[1] = 'K';
        apk[2] = 3;
        apk[3] = 4;
        FILES.put("argun.apk", apk);
    }

    /** The feedback stored so far, as {account, content}. */
    public static List<String[]> feedbacks() {
        return new ArrayList<>(FEEDBACKS);
    }

    /** The bytes /download/{name} serves. */
    public static byte[] file(String name) {
        return FILES.get(name);
    }
}
