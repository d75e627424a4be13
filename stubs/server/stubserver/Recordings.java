/*
 * Part of the backend replacement (StubServer): the recording endpoints of ApiService2 — multipart
 * upload (v4/app/file/upload, bytes kept in memory), the list with paging and folder, source,
 * keyword and recycle filters, rename, move, recycle and restore, delete and delete all, speakers,
 * content, summary and to-dos, folders, share links, exports, transcription commit / detail /
 * summary / retry, scene templates, the AI diary, storage usage, feedback and dictionary look-ups.
 * Speech recognition and summarising are beyond any served package, so this is a plain stand-in:
 * the "transcript" is one segment per 30 s of audio (times in seconds; the length read by Debian's
 * ffprobe, or taken as bytes / 16000 for an upload it can't read) naming the file and the byte
 * range, and the "summary" lists the file's name, size, length and language;
 * with it come one insight per speaker (their share of the segments), one to-do per segment
 * (review its time span) and a summaryUrl serving the summary's Markdown. Exports are files of the
 * asked type holding the text: DOCX (Apache POI), PDF (Helvetica text pages, Apache PDFBox), PNG
 * or JPEG (the text drawn by the JDK's java.awt), else plain text.
 * A committed transcription moves on by one step per poll: 15 (running) -> 16 (transcript) -> 20
 * (summary); an empty upload fails with 17. Minutes are charged on commit (Pay).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import static stubserver.Accounts.need;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;

class Recordings {

    static final int NORMAL = 10, RECYCLED = 20;
    static final int RUNNING = 15, TRANSCRIBED = 16, FAILED = 17, SUMMARISED = 20;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Rec {
        int id;
        long userId;
        String fileName, fileIdentify, mac, startTime, language = "", key;
        int sourceType, transcriptStatus, recycleStatus = NORMAL, shareStatus, summaryType;
        long folderId;
        byte[] bytes;
        double seconds;
        List<Map<String, Object>> timeline = new ArrayList<>();
        String title, markdown;
        List<String> keywords = new ArrayList<>();
        List<Map<String, Object>> todos = new ArrayList<>();
        List<Map<String, Object>> insights = new ArrayList<>();

        double duration() {
            return seconds;
        }
    }

    private final StubServer server;
    private final Map<Integer, Rec> recs = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> folders = new LinkedHashMap<>();
    private final Map<String, StubServer.Raw> downloads = new HashMap<>();
    private final Map<Long, Long> selectedTemplate = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private int nextRec = 1;
    private long nextFolder = 1, nextTodo = 1;

    /** Scene templates: {id, title, category}; category ids 1..3. */
    private static final Object[][] TEMPLATES = {
            {1L, "General summary", 1L}, {2L, "Meeting minutes", 1L}, {3L, "Interview", 2L},
            {4L, "Lecture notes", 2L}, {5L, "Sales call", 3L}, {6L, "Daily stand-up", 3L}};
    private static final String[] CATEGORIES = {"General", "Study", "Work"};
    private static final String[] FEEDBACK_TYPES = {"Bug", "Suggestion", "Device", "Account", "Other"};

    Recordings(StubServer s) {
        server = s;
        s.route("v4/app/file/upload", this::upload);
        s.route("ai/recording/list", c -> list(c.user(), c));
        s.route("ai/recording/updateName", c -> {
            own(c, (int) c.num("recordingId", 0)).fileName = need(c.str("fileName"), "fileName");
            return true;
        });
        s.route("ai/recording/move", c -> {
            long folderId = c.num("folderId", 0);
            if (folderId != 0 && !ownsFolder(c.user(), folderId)) throw fail(1101, "Folder not found");
            for (JsonElement e : c.json().getAsJsonArray("recordingIds")) own(c, e.getAsInt()).folderId = folderId;
            return true;
        });
        s.route("ai/recording/recycle/move", c -> {
            for (Rec r : ids(c)) r.recycleStatus = RECYCLED;
            return true;
        });
        s.route("ai/recording/recycle/restore", c -> {
            for (Rec r : ids(c)) r.recycleStatus = NORMAL;
            return true;
        });
        s.route("ai/recording/recycle/delete", c -> {
            for (Rec r : ids(c)) recs.remove(r.id);
            return true;
        });
        s.route("ai/recording/deleteBatch", c -> {
            for (Rec r : ids(c)) recs.remove(r.id);
            return true;
        });
        s.route("ai/recording/deleteAll", c -> {
            long uid = c.user().userId;
            int before = recs.size();
            recs.values().removeIf(r -> r.userId == uid);
            return (before - recs.size()) + " recordings deleted";
        });
        s.route("ai/recording/updateSpeaker", this::updateSpeaker);
        s.route("ai/recording/updateSummary", this::updateSummary);
        s.route("ai/recording/updateContent", this::updateContent);
        s.route("ai/recording/updateTodo", this::updateTodo);
        s.route("ai/recording/share", c -> {
            String form = new String(c.body, StandardCharsets.UTF_8);
            Rec r = own(c, Integer.parseInt(StubServer.Call.dec(form.replaceAll(".*recordingId=([^&]*).*", "$1"))));
            String token = UUID.randomUUID().toString().replace("-", "");
            r.shareStatus = 1;
            downloads.put("share/" + token, new StubServer.Raw("text/html;charset=UTF-8", page(r).getBytes(StandardCharsets.UTF_8)));
            return map("shareUrl", server.baseUrl() + "share/" + token, "shareToken", token,
                    "expireTime", LocalDateTime.now().plusDays(7).format(TIME));
        });
        s.route("ai/recording/exportTranscript", c -> export(c, "transcript"));
        s.route("ai/recording/exportSummary", c -> export(c, "summary"));
        s.route("ai/recording/exportMindmap", c -> export(c, "mindmap"));
        s.route("ai/folder/create", c -> {
            long uid = c.user().userId;
            String name = need(c.str("folderName"), "folderName");
            for (Map<String, Object> f : folders.values())
                if (f.get("userId").equals(uid) && name.equals(f.get("folderName"))) throw fail(1102, "Folder already exists");
            long id = nextFolder++;
            Map<String, Object> f = map("id", id, "folderName", name, "userId", uid, "client", "android",
                    "createTime", LocalDateTime.now().format(TIME), "folderIdentify", "folder-" + id, "syncStatus", 1);
            folders.put(id, f);
            return f;
        });
        s.route("ai/folder/list", c -> {
            long uid = c.user().userId;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : folders.values()) {
                if (!f.get("userId").equals(uid)) continue;
                long n = recs.values().stream().filter(r -> r.userId == uid && r.recycleStatus == NORMAL && r.folderId == (long) f.get("id")).count();
                list.add(map("folderId", f.get("id"), "folderName", f.get("folderName"), "createTime", f.get("createTime"), "recordingCount", n));
            }
            long loose = recs.values().stream().filter(r -> r.userId == uid && r.recycleStatus == NORMAL && r.folderId == 0).count();
            return map("folders", list, "totalCount", list.size(), "uncategorizedCount", loose);
        });
        s.route("ai/folder/update", c -> {
            long id = c.num("folderId", 0);
            if (!ownsFolder(c.user(), id)) throw fail(1101, "Folder not found");
            folders.get(id).put("folderName", need(c.str("folderName"), "folderName"));
            return true;
        });
        s.route("ai/folder/delete", c -> {
            long id = c.num("folderId", 0);
            if (!ownsFolder(c.user(), id)) throw fail(1101, "Folder not found");
            folders.remove(id);
            for (Rec r : recs.values()) if (r.folderId == id) r.folderId = 0;
            return true;
        });
        s.route("v3/ai/transcript/commit", this::commit);
        s.route("v3/ai/transcript/retry", this::commit);
        s.route("v2/ai/transcript/detail", c -> poll(own(c, (int) c.qNum("recordingId", 0))));
        s.route("v2/ai/transcript/summary", c -> poll(own(c, (int) c.qNum("recordingId", 0))));
        s.route("v2/ai/summary/retry", c -> {
            Rec r = own(c, (int) c.num("recordingId", 0));
            if (r.transcriptStatus != TRANSCRIBED && r.transcriptStatus != SUMMARISED) throw fail(1201, "No transcript to summarise");
            r.summaryType = (int) c.num("type", 0);
            r.transcriptStatus = TRANSCRIBED;
            return data(r);
        });
        s.route("ai/scene-templates/all", c -> {
            Long sel = selected(c);
            List<Map<String, Object>> cats = new ArrayList<>();
            for (int i = 0; i < CATEGORIES.length; i++) {
                List<Map<String, Object>> ts = new ArrayList<>();
                for (Object[] t : TEMPLATES) if ((long) t[2] == i + 1) ts.add(template(t, sel));
                cats.add(map("id", (long) i + 1, "title", CATEGORIES[i], "sortOrder", i, "templates", ts));
            }
            return cats;
        });
        s.route("ai/scene-templates/quick-select", c -> quick(selected(c)));
        s.routePrefix("ai/scene-templates/", c -> {
            long id = Long.parseLong(c.route.split("/")[2]);
            if (Arrays.stream(TEMPLATES).noneMatch(t -> (long) t[0] == id)) throw fail(1301, "Template not found");
            selectedTemplate.put(c.user().userId, id);
            return quick(id);
        });
        s.route("ai/diary/list", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, List<Rec>> d : days(c.user().userId).entrySet()) list.add(diary(d.getKey(), d.getValue(), false));
            return map("list", list, "pageNum", 1, "pageSize", list.size(), "totalPage", 1, "totalSize", list.size());
        });
        s.route("ai/diary/detail", c -> diaryOf(c));
        s.route("ai/diary/shareDocument", c -> {
            Map<String, Object> d = diaryOf(c);
            String format = c.q("format") == null ? "md" : c.q("format");
            String key = "diary/" + d.get("id") + "-" + UUID.randomUUID().toString().substring(0, 8) + "." + format;
            downloads.put(key, document(format, (String) d.get("content")));
            return map("fileUrl", server.baseUrl() + key, "format", format);
        });
        s.route("app/storage/usage", c -> {
            long uid = c.user().userId, quota = 10L * 1024 * 1024 * 1024, used = 0;
            for (Rec r : recs.values()) if (r.userId == uid) used += r.bytes.length;
            return map("usedBytes", used, "totalQuotaBytes", quota, "remainingBytes", quota - used,
                    "usagePercentage", (int) (used * 100 / quota), "lastCalculatedAt", LocalDateTime.now().format(TIME));
        });
        s.route("app/feedback/getFeedbackType", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < FEEDBACK_TYPES.length; i++) list.add(map("type", i + 1, "label", FEEDBACK_TYPES[i]));
            return list;
        });
        s.route("app/feedback/submit", c -> {
            long type = c.num("type", 0);
            if (type < 1 || type > FEEDBACK_TYPES.length) throw fail(1401, "Unknown feedback type");
            feedback.add(map("userId", c.user().userId, "type", type, "content", need(c.str("content"), "content"),
                    "contactInfo", c.str("contactInfo")));
            return "Feedback " + feedback.size() + " received";
        });
        s.route("app/dict/getByCode", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            if ("ai_models".equals(c.q("dictCode"))) {
                list.add(map("code", "openai", "name", "Default", "displayName", "Default", "type", "openai"));
                list.add(map("code", "doubao-deepseek", "name", "DeepSeek", "displayName", "DeepSeek", "type", "doubao-deepseek"));
                list.add(map("code", "Qwen", "name", "Qwen", "displayName", "Qwen", "type", "Qwen"));
            }
            return list;
        });
        s.routePrefix("files/", c -> get(c));
        s.routePrefix("exports/", c -> get(c));
        s.routePrefix("share/", c -> get(c));
        s.routePrefix("diary/", c -> get(c));
        s.routePrefix("summaries/", c -> {
            for (Rec r : recs.values())
                if (summaryUrl(r).equals(server.baseUrl() + c.route)) return new StubServer.Raw("text/markdown;charset=UTF-8", r.markdown.getBytes(StandardCharsets.UTF_8));
            throw fail(404, "No such file");
        });
    }

    private Object get(StubServer.Call c) {
        StubServer.Raw raw = downloads.get(c.route);
        if (raw == null) throw fail(404, "No such file");
        return raw;
    }

    private Object upload(StubServer.Call c) {
        Accounts.Account a = c.user();
        Map<String, Multipart.Part> p = c.multipart();
        Multipart.Part file = p.get("file");
        if (file == null) throw fail(400, "file is required");
        String mac = p.containsKey("mac") ? p.get("mac").text() : "";
        String identify = p.containsKey("fileIdentify") ? p.get("fileIdentify").text() : file.fileName;
        Rec r = null;
        for (Rec x : recs.values()) if (x.userId == a.userId && x.mac.equals(mac) && x.fileIdentify.equals(identify)) r = x;
        if (r == null) {
            r = new Rec();
            r.id = nextRec++;
            r.userId = a.userId;
            recs.put(r.id, r);
        }
        r.mac = mac;
        r.fileIdentify = identify;
        r.fileName = p.containsKey("fileName") ? p.get("fileName").text() : file.fileName;
        r.sourceType = p.containsKey("sourceType") ? Integer.parseInt(p.get("sourceType").text().trim()) : 0;
        r.startTime = p.containsKey("startTime") ? p.get("startTime").text() : LocalDateTime.now().format(TIME);
        r.bytes = file.bytes;
        r.seconds = length(file.bytes);
        r.key = UUID.randomUUID().toString().substring(0, 8);
        r.transcriptStatus = 0;
        String url = "files/" + r.id + "-" + r.key + "/" + (file.fileName == null ? "audio" : file.fileName);
        downloads.put(url, new StubServer.Raw("application/octet-stream", r.bytes));
        return map("recordingId", String.valueOf(r.id), "fileUrl", server.baseUrl() + url, "mac", mac,
                "fileName", r.fileName, "fileSize", r.bytes.length);
    }

    private String fileUrl(Rec r) {
        for (String k : downloads.keySet()) if (k.startsWith("files/" + r.id + "-" + r.key + "/")) return server.baseUrl() + k;
        return "";
    }

    private Object list(Accounts.Account a, StubServer.Call c) {
        String keyword = c.q("keyword");
        List<Rec> all = new ArrayList<>();
        for (Rec r : recs.values()) {
            if (r.userId != a.userId) continue;
            if (c.q("recycleStatus") != null && r.recycleStatus != c.qNum("recycleStatus", 0)) continue;
            if (c.q("folderId") != null && r.folderId != c.qNum("folderId", 0)) continue;
            if (c.q("sourceType") != null && r.sourceType != c.qNum("sourceType", 0)) continue;
            if (keyword != null && !keyword.isEmpty() && !r.fileName.contains(keyword) && !text(r).contains(keyword)) continue;
            all.add(r);
        }
        all.sort(Comparator.comparing((Rec r) -> r.startTime).reversed());
        int pageNum = (int) Math.max(1, c.qNum("pageNum", 1)), pageSize = (int) Math.max(1, c.qNum("pageSize", 20));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) page.add(item(all.get(i)));
        return map("list", page, "pageNum", pageNum, "pageSize", pageSize,
                "totalPage", (all.size() + pageSize - 1) / pageSize, "totalSize", all.size());
    }

    private Map<String, Object> item(Rec r) {
        return map("recordingId", r.id, "type", r.sourceType, "sourceType", r.sourceType, "transcriptStatus", r.transcriptStatus,
                "fileName", r.fileName, "startTime", r.startTime, "duration", r.duration(), "fileUrl", fileUrl(r),
                "keywordList", r.keywords, "syncStatus", 1, "uploadStatus", 1, "client", "android",
                "fileIdentify", r.fileIdentify, "mac", r.mac, "summaryUrl", summaryUrl(r), "recycleStatus", r.recycleStatus,
                "folderId", r.folderId, "shareStatus", r.shareStatus);
    }

    private Rec own(StubServer.Call c, int id) {
        Rec r = recs.get(id);
        if (r == null || r.userId != c.user().userId) throw fail(1001, "Recording not found");
        return r;
    }

    private List<Rec> ids(StubServer.Call c) {
        List<Rec> list = new ArrayList<>();
        for (String s : need(c.str("recordingIds"), "recordingIds").split(",")) list.add(own(c, Integer.parseInt(s.trim())));
        return list;
    }

    private boolean ownsFolder(Accounts.Account a, long id) {
        Map<String, Object> f = folders.get(id);
        return f != null && f.get("userId").equals(a.userId);
    }

    private Object commit(StubServer.Call c) {
        Rec r = own(c, (int) c.num("recordingId", 0));
        if (r.transcriptStatus == RUNNING) throw fail(1202, "Transcription already running");
        server.pay.chargeMinutes(c.user(), (int) Math.max(1, Math.ceil(r.duration() / 60)));
        r.language = c.str("recordingLanguage") == null ? "" : c.str("recordingLanguage");
        r.summaryType = (int) c.num("type", 0);
        r.transcriptStatus = r.bytes.length == 0 ? FAILED : RUNNING;
        return data(r);
    }

    /** Each poll moves a running job on by one step and answers with what is there now. */
    private Object poll(Rec r) {
        if (r.transcriptStatus == RUNNING) {
            r.timeline = transcribe(r);
            r.keywords = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(r.fileName.replaceAll("\\.[^.]*$", "").split("[^\\p{L}\\p{N}]+"))));
            r.keywords.removeIf(String::isEmpty);
            r.transcriptStatus = TRANSCRIBED;
        } else if (r.transcriptStatus == TRANSCRIBED) {
            r.title = r.fileName.replaceAll("\\.[^.]*$", "");
            r.markdown = "# " + r.title + "\n\n- File: " + r.fileName + "\n- Size: " + r.bytes.length + " bytes\n- Length: "
                    + Math.round(r.duration()) + " s\n- Language: " + r.language + "\n- Segments: " + r.timeline.size()
                    + "\n- Template: " + r.summaryType + "\n";
            Map<String, Integer> speakers = new LinkedHashMap<>();
            for (Map<String, Object> t : r.timeline) speakers.merge((String) t.get("speaker"), 1, Integer::sum);
            r.insights = new ArrayList<>();
            speakers.forEach((who, n) -> r.insights.add(map("title", who, "content", who + " speaks in " + n + " of " + r.timeline.size() + " segment(s).")));
            r.todos = new ArrayList<>();
            for (Map<String, Object> t : r.timeline)
                r.todos.add(todo("Review " + t.get("speaker") + ", " + t.get("startTime") + "-" + t.get("endTime") + " s"));
            r.transcriptStatus = SUMMARISED;
        }
        return data(r);
    }

    /** The summary's Markdown as a served document, once the recording is summarised. */
    private String summaryUrl(Rec r) {
        return r.transcriptStatus == SUMMARISED ? server.baseUrl() + "summaries/" + r.id + "-" + r.key + ".md" : "";
    }

    private Map<String, Object> todo(String content) {
        Map<String, Object> todo = map("todoId", nextTodo, "id", nextTodo, "content", content, "completed", false);
        nextTodo++;
        return todo;
    }

    private List<Map<String, Object>> transcribe(Rec r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int start = 0, i = 0; start < r.duration(); start += 30, i++) {
            double end = Math.min(r.duration(), start + 30);
            long from = Math.round(r.bytes.length * start / r.duration()), to = Math.round(r.bytes.length * end / r.duration());
            list.add(map("startTime", seconds(start), "endTime", seconds(end), "duration", seconds(end - start),
                    "speaker", "Speaker " + (i % 2 + 1), "content", "Recording " + r.fileName + ", bytes " + from + "-" + to
                            + " of " + r.bytes.length + "."));
        }
        return list;
    }

    /** Seconds to a tenth, as the app reads them: 30, 75.6. */
    private static String seconds(double s) {
        return BigDecimal.valueOf(s).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The audio's length in seconds as ffprobe reads it, or bytes / 16000 when it can't. */
    private static double length(byte[] audio) {
        try {
            Path f = Files.createTempFile("upload", null);
            try {
                Files.write(f, audio);
                Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                        "-of", "csv=p=0", f.toString()).redirectErrorStream(true).start();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
                if (p.waitFor() == 0) return Double.parseDouble(out);
            } finally {
                Files.delete(f);
            }
        } catch (IOException | InterruptedException | NumberFormatException e) {
            // not audio that ffprobe reads
        }
        return audio.length / 16000.0;
    }

    private Map<String, Object> data(Rec r) {
        boolean hasText = r.transcriptStatus == TRANSCRIBED || r.transcriptStatus == SUMMARISED;
        return map("recordingId", r.id, "fileName", r.fileName, "fileUrl", fileUrl(r), "mac", r.mac,
                "type", r.summaryType, "transcriptStatus", r.transcriptStatus, "taskStatus", r.transcriptStatus,
                "recordingLanguage", r.language, "timelineList", hasText ? r.timeline : new ArrayList<>(),
                "keywordList", hasText ? r.keywords : new ArrayList<>(),
                "title", r.transcriptStatus == SUMMARISED ? r.title : null,
                "markdown", r.transcriptStatus == SUMMARISED ? r.markdown : null,
                "todoList", r.todos, "insights", r.transcriptStatus == SUMMARISED ? r.insights : new ArrayList<>(),
                "summaryUrl", summaryUrl(r), "sourceType", r.sourceType,
                "recycleStatus", r.recycleStatus, "folderId", r.folderId);
    }

    private static String text(Rec r) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> t : r.timeline) sb.append(t.get("speaker")).append(": ").append(t.get("content")).append('\n');
        return sb.toString();
    }

    private Object updateSpeaker(StubServer.Call c) {
        Rec r = own(c, (int) c.num("recordingId", 0));
        String newName = need(c.str("newSpeakerName"), "newSpeakerName");
        String oldName = c.str("oldSpeakerName");
        int index = (int) c.num("segmentIndex", -1);
        boolean all = Boolean.parseBoolean(c.str("applyToAll"));
        for (int i = 0; i < r.timeline.size(); i++) {
            Map<String, Object> t = r.timeline.get(i);
            if (all ? t.get("speaker").equals(oldName) : i == index) t.put("speaker", newName);
        }
        return true;
    }

    /** Each update's segment (segmentIndex) takes its newContent. */
    private Object updateContent(StubServer.Call c) {
        Rec r = own(c, (int) c.num("recordingId", 0));
        JsonArray updates = c.json().getAsJsonArray("updates");
        for (JsonElement e : updates == null ? new JsonArray() : updates) {
            JsonObject u = e.getAsJsonObject();
            int i = u.get("segmentIndex").getAsInt();
            if (i < 0 || i >= r.timeline.size()) throw fail(400, "No segment " + i);
            r.timeline.get(i).put("content", u.get("newContent").getAsString());
        }
        return true;
    }

    /** Title, markdown and keywordList each replace the stored one when the body carries them. */
    private Object updateSummary(StubServer.Call c) {
        Rec r = own(c, (int) c.num("recordingId", 0));
        JsonObject body = c.json();
        if (body.has("title") && !body.get("title").isJsonNull()) r.title = body.get("title").getAsString();
        if (body.has("markdown") && !body.get("markdown").isJsonNull()) r.markdown = body.get("markdown").getAsString();
        if (body.has("keywordList") && body.get("keywordList").isJsonArray()) {
            r.keywords = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("keywordList")) r.keywords.add(e.getAsString());
        }
        return true;
    }

    private Object updateTodo(StubServer.Call c) {
        Rec r = own(c, (int) c.num("recordingId", 0));
        JsonArray items = c.json().getAsJsonArray("items");
        for (JsonElement e : items == null ? new JsonArray() : items) {
            JsonObject it = e.getAsJsonObject();
            long id = it.has("todoId") && !it.get("todoId").isJsonNull() ? it.get("todoId").getAsLong() : 0;
            Map<String, Object> todo = null;
            for (Map<String, Object> t : r.todos) if ((long) t.get("todoId") == id) todo = t;
            boolean deleted = it.has("deleted") && it.get("deleted").getAsBoolean();
            if (todo == null) {
                if (deleted) continue;
                todo = todo("");
                r.todos.add(todo);
            } else if (deleted) {
                r.todos.remove(todo);
                continue;
            }
            if (it.has("content") && !it.get("content").isJsonNull()) todo.put("content", it.get("content").getAsString());
            if (it.has("completed") && !it.get("completed").isJsonNull()) todo.put("completed", it.get("completed").getAsBoolean());
        }
        return r.todos;
    }

    private Object export(StubServer.Call c, String kind) throws IOException {
        Rec r = own(c, (int) c.qNum("recordingId", 0));
        if (r.transcriptStatus != TRANSCRIBED && r.transcriptStatus != SUMMARISED) throw fail(1203, "Nothing transcribed yet");
        String format = c.q("format") == null ? "txt" : c.q("format");
        String content;
        if (kind.equals("transcript")) content = text(r);
        else if (r.markdown == null) throw fail(1204, "No summary yet");
        else if (kind.equals("summary")) content = r.markdown;
        else content = "# " + r.title + "\n" + String.join("", r.keywords.stream().map(k -> "## " + k + "\n").toArray(String[]::new));
        String key = "exports/" + UUID.randomUUID().toString().substring(0, 8) + "/" + r.title + "-" + kind + "." + format;
        downloads.put(key, document(format, content));
        return map("fileUrl", server.baseUrl() + key, "fileName", r.title + "-" + kind + "." + format);
    }

    /** The text as a file of the asked format: docx, pdf, png / jpeg, else plain text. */
    static StubServer.Raw document(String format, String text) throws IOException {
        String[] lines = text.split("\n", -1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (format.toLowerCase()) {
            case "docx":
                try (XWPFDocument doc = new XWPFDocument()) {
                    for (String l : lines) doc.createParagraph().createRun().setText(l);
                    doc.write(out);
                }
                return new StubServer.Raw("application/vnd.openxmlformats-officedocument.wordprocessingml.document", out.toByteArray());
            case "pdf":
                // Helvetica text, 50 lines a page; what its encoding lacks shows as "?".
                try (PDDocument doc = new PDDocument()) {
                    PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
                    for (int p = 0; p < Math.max(1, lines.length); p += 50) {
                        PDPage page = new PDPage(PDRectangle.A4);
                        doc.addPage(page);
                        try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                            content.beginText();
                            content.setFont(font, 11);
                            content.setLeading(14);
                            content.newLineAtOffset(50, 800);
                            for (int i = p; i < Math.min(lines.length, p + 50); i++) {
                                content.showText(lines[i].replaceAll("[^\\x20-\\x7E]", "?"));
                                content.newLine();
                            }
                            content.endText();
                        }
                    }
                    doc.save(out);
                }
                return new StubServer.Raw("application/pdf", out.toByteArray());
            case "png":
            case "jpg":
            case "jpeg": {
                BufferedImage image = new BufferedImage(800, 40 + 20 * lines.length, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.setColor(Color.BLACK);
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
                for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 20, 30 + 20 * i);
                g.dispose();
                String type = format.equalsIgnoreCase("png") ? "png" : "jpeg";
                ImageIO.write(image, type, out);
                return new StubServer.Raw("image/" + type, out.toByteArray());
            }
            default:
                return new StubServer.Raw("text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }


    private String page(Rec r) {
        return "<html><body><h1>" + r.fileName + "</h1><pre>" + text(r).replace("<", "&lt;") + "</pre></body></html>";
    }

    private Long selected(StubServer.Call c) {
        Long sel = selectedTemplate.get(c.user().userId);
        return c.q("selectedTemplateId") != null ? Long.valueOf(c.q("selectedTemplateId")) : sel;
    }

    private static Map<String, Object> template(Object[] t, Long sel) {
        return map("id", t[0], "title", t[1], "icon", null, "tags", List.of(CATEGORIES[(int) (long) t[2] - 1]),
                "sortOrder", t[0], "selected", t[0].equals(sel));
    }

    /** The first three templates, with the selected one first when it is not among them. */
    private static List<Map<String, Object>> quick(Long sel) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] t : TEMPLATES) if (t[0].equals(sel)) list.add(template(t, sel));
        for (Object[] t : TEMPLATES) if (list.size() < 3 && !t[0].equals(sel)) list.add(template(t, sel));
        return list;
    }

    /** Transcribed recordings grouped by the day they were made, newest day first. */
    private Map<String, List<Rec>> days(long uid) {
        Map<String, List<Rec>> days = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (Rec r : recs.values()) {
            if (r.userId == uid && r.recycleStatus == NORMAL && r.transcriptStatus >= TRANSCRIBED && r.transcriptStatus != FAILED)
                days.computeIfAbsent(r.startTime.substring(0, 10), k -> new ArrayList<>()).add(r);
        }
        return days;
    }

    private Map<String, Object> diaryOf(StubServer.Call c) {
        String id = String.valueOf(c.qNum("id", 0));
        for (Map.Entry<String, List<Rec>> d : days(c.user().userId).entrySet())
            if (d.getKey().replace("-", "").equals(id)) return diary(d.getKey(), d.getValue(), true);
        throw fail(1501, "Diary not found");
    }

    private Map<String, Object> diary(String day, List<Rec> list, boolean detail) {
        double total = 0;
        StringBuilder content = new StringBuilder("# " + day + "\n");
        List<Map<String, Object>> recordings = new ArrayList<>();
        for (Rec r : list) {
            total += r.duration();
            content.append("\n## ").append(r.fileName).append("\n").append(text(r));
            recordings.add(map("recordingId", r.id, "startTime", r.startTime, "duration", r.duration(), "title", r.fileName, "deleted", false));
        }
        Map<String, Object> m = map("id", Long.parseLong(day.replace("-", "")), "diaryDate", day, "title", "Diary " + day,
                "headline", list.size() + " recordings, " + Math.round(total) + " s", "totalDuration", total, "segmentCount", (long) list.size());
        if (detail) {
            m.put("content", content.toString());
            m.put("highlights", new ArrayList<>());
            m.put("recordings", recordings);
        }
        return m;
    }
}
