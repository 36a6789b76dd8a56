/*
 * Stand-in backend (see StubServer): the forum endpoints. Sections, topics, replies and
 * likes are kept in memory; every request needs the token handed out at login.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ForumRoutes {

    private static class Section {
        int id;
        String name;
    }

    private static class Topic {
        int id;
        int sectionId;
        String author;
        String title;
        String content;
        final Set<String> likes = new HashSet<>();
        final List<Reply> replies = new ArrayList<>();
    }

    private static class Reply {
        int id;
        String author;
        String content;
        String createTime;
        final Set<String> likes = new HashSet<>();
    }

    private static final String[] SECTIONS = {"Announcements", "Battles", "Guns and gear", "Tactics",
            "Rooms", "Teams", "Events", "Help", "Feedback", "Screenshots", "Trading", "Off-topic"};

    private static final List<Section> sections = new ArrayList<>();
    /** Newest first. */
    private static final List<Topic> topics = new ArrayList<>();
    private static int nextTopicId;
    private static int nextReplyId;

    static void register() {
        reset();
        StubServer.accountRoute("/api/bbs/sectionList", ForumRoutes::sectionList);
        StubServer.accountRoute("/api/bbs/hotTopicList", ForumRoutes::hotTopicList);
        StubServer.accountRoute("/api/bbs/topicList", ForumRoutes::topicList);
        StubServer.accountRoute("/api/bbs/publishTopic", ForumRoutes::publishTopic);
        StubServer.accountRoute("/api/bbs/topicDetail", ForumRoutes::topicDetail);
        StubServer.accountRoute("/api/bbs/topicLike", (request, account) -> likeTopic(request, account, true));
        StubServer.accountRoute("/api/bbs/cancelTopicLike", (request, account) -> likeTopic(request, account, false));
        StubServer.accountRoute("/api/bbs/commentList", ForumRoutes::commentList);
        StubServer.accountRoute("/api/bbs/topicReplyLike", (request, account) -> likeReply(request, account, true));
        StubServer.accountRoute("/api/bbs/cancelTopicReplyLike", (request, account) -> likeReply(request, account, false));
        StubServer.accountRoute("/api/bbs/replyTopic", ForumRoutes::replyTopic);
    }

    /** The forum as it starts: its sections, and a few topics and replies from the game's team. */
    static synchronized void reset() {
        sections.clear();
        topics.clear();
        nextTopicId = 1;
        nextReplyId = 1;
        for (String name : SECTIONS) {
            Section section = new Section();
            section.id = sections.size() + 1;
            section.name = name;
            sections.add(section);
        }
        for (int i = 1; i <= 12; i++) {
            addTopic(1, "ARGun team", "Update notes " + i, "What changed in version 1." + i + ".");
        }
        Topic welcome = addTopic(2, "ARGun team", "Welcome to the battles", "Post your best rounds here.");
        addReply(welcome, "ARGun team", "Good luck and have fun!");
        addReply(welcome, "ARGun team", "Rooms open every evening.");
    }

    private static Topic addTopic(int sectionId, String author, String title, String content) {
        Topic topic = new Topic();
        topic.id = nextTopicId++;
        topic.sectionId = sectionId;
        topic.author = author;
        topic.title = title;
        topic.content = content;
        topics.add(0, topic);
        return topic;
    }

    private static void addReply(Topic topic, String author, String content) {
        Reply reply = new Reply();
        reply.id = nextReplyId++;
        reply.author = author;
        reply.content = content;
        reply.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        topic.replies.add(0, reply);
    }

    private static synchronized Object sectionList(StubServer.Request request, String account) {
        List<Object> result = new ArrayList<>();
        for (Section section : page(request, sections)) {
            result.add(StubServer.map("id", section.id, "name", section.name, "icon", ""));
        }
        return StubServer.ok(result);
    }

    /** Topics by likes and replies together, most first. */
    private static synchronized Object hotTopicList(StubServer.Request request, String account) {
        List<Topic> hot = new ArrayList<>(topics);
        hot.sort((a, b) -> (b.likes.size() + b.replies.size()) - (a.likes.size() + a.replies.size()));
        return StubServer.ok(topicRows(page(request, hot)));
    }

    private static synchronized Object topicList(StubServer.Request request, String account) {
        List<Topic> inSection = new ArrayList<>();
        for (Topic topic : topics) {
            if (String.valueOf(topic.sectionId).equals(request.param("sectionId"))) {
                inSection.add(topic);
            }
        }
        return StubServer.ok(topicRows(page(request, inSection)));
    }

    private static synchronized Object publishTopic(StubServer.Request request, String account) {
        Section section = null;
        for (Section each : sections) {
            if (String.valueOf(each.id).equals(request.param("sectionId"))) {
                section = each;
            }
        }
        if (section == null) {
            return StubServer.reply(404, "no such section", null);
        }
        if (isBlank(request.param("title")) || isBlank(request.param("content"))) {
            return StubServer.reply(400, "title and content are needed", null);
        }
        addTopic(section.id, account, request.param("title"), request.param("content"));
        return StubServer.ok(null);
    }

    private static synchronized Object topicDetail(StubServer.Request request, String account) {
        Topic topic = topic(request.param("topicId"));
        if (topic == null) {
            return StubServer.reply(404, "no such topic", null);
        }
        Map<String, Object> detail = StubServer.map("headerImg", "", "nickName", topic.author,
                "title", topic.title, "content", topic.content, "commentNum", topic.replies.size(),
                "hasLike", topic.likes.contains(account) ? 1 : 0);
        return StubServer.ok(detail);
    }

    private static synchronized Object likeTopic(StubServer.Request request, String account, boolean like) {
        Topic topic = topic(request.param("topicId"));
        if (topic == null) {
            return StubServer.reply(404, "no such topic", null);
        }
        return like(topic.likes, account, like);
    }

    private static synchronized Object commentList(StubServer.Request request, String account) {
        Topic topic = topic(request.param("topicId"));
        if (topic == null) {
            return StubServer.reply(404, "no such topic", null);
        }
        List<Object> result = new ArrayList<>();
        for (Reply reply : page(request, topic.replies)) {
            result.add(StubServer.map("id", reply.id, "headerImg", "", "nickName", reply.author,
                    "content", reply.content, "createTime", reply.createTime,
                    "likeCount", reply.likes.size(), "hasLike", reply.likes.contains(account) ? 1 : 0));
        }
        return StubServer.ok(result);
    }

    private static synchronized Object likeReply(StubServer.Request request, String account, boolean like) {
        for (Topic topic : topics) {
            for (Reply reply : topic.replies) {
                if (String.valueOf(reply.id).equals(request.param("topicReplyId"))) {
                    return like(reply.likes, account, like);
                }
            }
        }
        return StubServer.reply(404, "no such reply", null);
    }

    private static synchronized Object replyTopic(StubServer.Request request, String account) {
        Topic topic = topic(request.param("topicId"));
        if (topic == null) {
            return StubServer.reply(404, "no such topic", null);
        }
        if (isBlank(request.param("content"))) {
            return StubServer.reply(400, "the reply is empty", null);
        }
        addReply(topic, account, request.param("content"));
        return StubServer.ok(null);
    }

    private static Object like(Set<String> likes, String account, boolean like) {
        if (like ? !likes.add(account) : !likes.remove(account)) {
            return StubServer.reply(409, like ? "already liked" : "not liked", null);
        }
        return StubServer.ok(null);
    }

    private static List<Object> topicRows(List<Topic> page) {
        List<Object> rows = new ArrayList<>();
        for (Topic topic : page) {
            rows.add(StubServer.map("id", topic.id, "headerImg", "", "nickName", topic.author,
                    "title", topic.title, "content", topic.content,
                    "likeCount", topic.likes.size(), "commentNum", topic.replies.size()));
        }
        return rows;
    }

    /** The rows of page {@code page} (from 1) of {@code row} rows; empty past the end. */
    private static <T> List<T> page(StubServer.Request request, List<T> all) {
        int page = number(request.param("page"), 1);
        int row = number(request.param("row"), 10);
        int from = (page - 1) * row;
        if (page < 1 || row < 1 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + row)));
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Topic topic(String id) {
        for (Topic topic : topics) {
            if (String.valueOf(topic.id).equals(id)) {
                return topic;
            }
        }
        return null;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
