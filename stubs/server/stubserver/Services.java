/*
 * Part of the backend replacement (StubServer): the app version check (CheckUpdateRepository,
 * app/application/checkVersionByCode), the H5 document pages (DocUtils, appAbout/h5/<name>_<lang>),
 * firmware for the pens (offered in the bind answer's otaArray and served at firmware/...), the
 * product's feature flags, text translation and TTS (ApiConfig.AI_GPT_BASE_API translate/text
 * and audio/tts) and photo translation (ApiService2 translate/photo). Reading text in pictures,
 * translation and speech synthesis are beyond any served package, so these are plain stand-ins: a
 * "translation" is the text marked with the target language, a photo's "text" names the file and
 * its size and is drawn translated on a strip under the photo, and "speech" is a silent 16 kHz WAV
 * whose length follows the text (60 ms a character).
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;

class Services {

    static class Firmware {
        final String version;
        final byte[] image;

        Firmware(String version, byte[] image) {
            this.version = version;
            this.image = image;
        }
    }

    static class Release {
        final int versionCode, upgradeType;
        final String version;

        Release(int versionCode, String version, int upgradeType) {
            this.versionCode = versionCode;
            this.version = version;
            this.upgradeType = upgradeType;
        }
    }

    /** deviceType -> newest firmware published for it. */
    final Map<String, Firmware> firmware = new HashMap<>();
    Release release;
    private final StubServer server;

    Services(StubServer s) {
        server = s;
        s.route("app/application/checkVersionByCode", c -> {
            int current = (int) c.qNum("versionCode", 0);
            Release r = release;
            boolean newer = r != null && r.versionCode > current;
            return map("appCode", c.q("appCode"), "clientType", (int) c.qNum("clientType", 1), "appName", c.q("appCode"),
                    "version", newer ? r.version : null, "needUpdate", newer, "upgradeType", newer ? r.upgradeType : 0,
                    "downloadUrl", newer ? server.baseUrl() + "appAbout/h5/download_" + r.versionCode : null,
                    "description", newer ? "Version " + r.version : null, "appMarketArray", List.of(), "releaseRegion", 0);
        });
        s.routePrefix("appAbout/h5/", c -> {
            String name = c.route.substring("appAbout/h5/".length());
            int cut = name.lastIndexOf('_');
            String doc = cut > 0 ? name.substring(0, cut) : name, lang = cut > 0 ? name.substring(cut + 1) : "";
            String title = doc.replace('_', ' ');
            String html = "<html lang=\"" + lang + "\"><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>Language: " + lang + "</p></body></html>";
            return new StubServer.Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
        s.routePrefix("firmware/", c -> {
            String name = c.route.substring("firmware/".length());
            for (Map.Entry<String, Firmware> e : firmware.entrySet())
                if (name.equals(fileName(e.getKey(), e.getValue()))) return new StubServer.Raw("application/octet-stream", e.getValue().image);
            throw fail(404, "No such firmware");
        });
        s.route("translate/text", c -> {
            String text = c.str("content", "text", "contents", "mContents");
            String lang = c.str("language", "tarLanguage", "targetLanguage", "mLanguage");
            if (text == null) throw fail(400, "content is required");
            return new StubServer.Raw("text/plain;charset=UTF-8", ("[" + lang + "] " + text).getBytes(StandardCharsets.UTF_8));
        });
        s.route("translate/photo", c -> {
            Multipart.Part image = c.multipart().get("image");
            BufferedImage photo = image == null ? null : ImageIO.read(new ByteArrayInputStream(image.bytes));
            if (photo == null) throw fail(400, "image is required");
            String text = "[" + c.q("tarLanguage") + "] Photo " + image.fileName + ", " + photo.getWidth() + "x" + photo.getHeight();
            BufferedImage out = new BufferedImage(photo.getWidth(), photo.getHeight() + 24, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.drawImage(photo, 0, 0, null);
            g.setColor(Color.WHITE);
            g.fillRect(0, photo.getHeight(), out.getWidth(), 24);
            g.setColor(Color.BLACK);
            g.drawString(text, 4, photo.getHeight() + 17);
            g.dispose();
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            ImageIO.write(out, "jpg", jpg);
            return map("image", Base64.getEncoder().encodeToString(jpg.toByteArray()));
        });
        s.route("audio/tts", c -> {
            String text = c.str("content", "text", "contents", "mContents");
            if (text == null) throw fail(400, "content is required");
            return new StubServer.Raw("audio/wav", silence(text.length() * 60));
        });
    }

    private static String fileName(String deviceType, Firmware f) {
        return deviceType + "_" + f.version + ".bin";
    }

    /** The OTA block of a bind answer: the newest firmware for the pen's type when it is newer than the pen's. */
    Map<String, Object> otaConfig(Map<String, Object> eq) {
        String type = String.valueOf(eq.get("deviceType"));
        String current = String.valueOf(eq.get("deviceVersion"));
        Firmware f = firmware.get(type);
        boolean newer = f != null && compare(f.version, current) > 0;
        return map("id", eq.get("id"), "deviceSn", eq.get("snNumber"), "deviceMac", eq.get("mac"), "deviceName", eq.get("deviceName"),
                "deviceType", type, "protocol", eq.get("protocol"), "deviceOldVersion", current,
                "deviceVersion", f == null ? current : f.version, "deviceUpdateVersion", f == null ? current : f.version,
                "otaArray", newer ? "[" + server.baseUrl() + "firmware/" + fileName(type, f) + "]" : "",
                "otaForce", 0, "otaTip", newer ? "Firmware " + f.version + " is available" : "", "deleted", "0");
    }

    /** Feature flags of the product, sent with each v4 bind answer. */
    Map<String, Object> projectInfo() {
        return map("supportAi", true, "supportTranslation", true, "supportLiveTranslation", true, "supportPhotoTranslation", true,
                "supportVideoTranslation", true, "supportSimultaneousInterpretation", true, "supportFreeTalk", true,
                "supportDailyDiary", true, "supportVoiceNote", true, "showTransferSpeed", true, "showCustomerContact", true,
                "customerContactCode", "contact_us", "timestamp", System.currentTimeMillis(),
                "aiModels", List.of(map("code", "openai", "name", "Default", "displayName", "Default"),
                        map("code", "doubao-deepseek", "name", "DeepSeek", "displayName", "DeepSeek"),
                        map("code", "Qwen", "name", "Qwen", "displayName", "Qwen")));
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"); non-digits are ignored. */
    static int compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = String.valueOf(b).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /** A 16 kHz mono 16-bit WAV of silence lasting this many milliseconds. */
    static byte[] silence(int millis) {
        int data = 16000 * 2 * millis / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + data, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 16000, 4);
        le(out, 32000, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, data, 4);
        out.writeBytes(new byte[data]);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int n) {
        for (int i = 0; i < n; i++) out.write(v >> (8 * i) & 0xff);
    }
}
