// Stand-in for the content, firmware, payment and device-authorisation part of the app's backend (see
// BackendServer). The lists come from the data file beside it (content.json; "{base}" in it stands for the base
// URL the request came to): banners, white-noise music, shop products by series, questions and videos by page,
// product and firmware info by product id, payment plans by earbud model. It makes what the lists point at: a
// placeholder picture (one solid shape in colours from the name), a white-noise WAV, a firmware image, and the
// pages (agreement, privacy, question, product manual, shop); no video (the app hands a video's address to another
// app). Payment is a billing stand-in: an order is never paid, and no earbud is on the authorised list. Device
// authorisation is a licence server: it always refuses.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.imageio.ImageIO;

public final class Catalog {
    public static final int MISSING = 1001;
    public static final int REFUSED = 4030;
    public static final int NOT_FOUND = 4040;
    /** Where the pages are. */
    static final String WEB = "index.php/home/web/";

    private final String data;
    /** Orders by id: plan, earbud and state ("0": not paid; nothing ever pays one). */
    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();

    Catalog() {
        try (InputStream in = Catalog.class.getResourceAsStream("content.json")) {
            data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void routes(Map<String, Function<BackendServer.Request, Object>> routes) {
        routes.put("content/banners", q -> BackendServer.ok(data(q).get("banners")));
        routes.put("content/musics", q -> {
            JsonObject musics = new JsonObject();
            musics.add("recommendList", data(q).get("musics"));
            return BackendServer.ok(musics);
        });
        routes.put("content/products", q -> {
            JsonArray products = new JsonArray();
            for (JsonElement product : data(q).getAsJsonArray("products")) {
                if (q.get("type").isEmpty() || q.get("type").equals(text(product, "type"))) {
                    products.add(product);
                }
            }
            return BackendServer.ok(products);
        });
        routes.put("content/questions", q -> {
            JsonArray questions = data(q).getAsJsonArray("questions");
            for (JsonElement question : questions) {
                question.getAsJsonObject().addProperty("questionPage", q.base + WEB + "question/" + text(question, "id"));
            }
            return BackendServer.ok(page(questions, q));
        });
        routes.put("content/videos", q -> BackendServer.ok(page(data(q).getAsJsonArray("videos"), q)));
        routes.put("product/info", q -> {
            JsonObject firmware = firmware(q);
            JsonArray list = new JsonArray();
            if (firmware != null) {
                JsonObject product = new JsonObject();
                product.addProperty("pid", q.get("productId"));
                product.addProperty("name", text(firmware, "name"));
                JsonArray files = firmwareFiles(firmware, q);
                product.addProperty("firmwareNum", String.valueOf(files.size()));
                product.add("firmwareList", files);
                list.add(product);
            }
            return BackendServer.answer(firmware == null ? NOT_FOUND : 0, firmware == null ? "no such product" : "ok", list);
        });
        // answered as the OtaInfo itself; an unknown product gets 404
        routes.put("product/ota", q -> {
            JsonObject firmware = firmware(q);
            if (firmware == null) {
                return null;
            }
            JsonObject ota = new JsonObject();
            ota.addProperty("version", text(firmware, "version"));
            ota.addProperty("upgradableVersion", text(firmware, "version"));
            ota.addProperty("firmwareUpgradeDesc", text(firmware, "desc"));
            ota.addProperty("firmwareFileUrl", text(firmwareFiles(firmware, q).get(0), "url"));
            return ota;
        });
        routes.put("pay/chargeList", q -> {
            JsonObject plans = plans(q);
            return plans == null ? BackendServer.answer(NOT_FOUND, "no plans for this earbud", new JsonArray())
                    : BackendServer.ok(plans.get("list"));
        });
        routes.put("pay/setInfo", q -> {
            JsonObject set = new JsonObject();
            set.add("demoVideoUrl", data(q).get("demoVideoUrl"));
            return BackendServer.ok(set);
        });
        routes.put("pay/payData", this::order);
        routes.put("pay/orderInfo", q -> {
            Map<String, Object> order = orders.get(q.get("orderNo"));
            if (order == null) {
                return BackendServer.answer(NOT_FOUND, "no such order", null);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("orderId", q.get("orderNo"));
            info.put("status", order.get("status"));
            return BackendServer.ok(info);
        });
        routes.put("device/authList", q -> BackendServer.ok(new JsonArray()));
        for (String call : new String[] {"check", "bind", "activate"}) {
            routes.put("api/device/auth/" + call, q -> BackendServer.answer(REFUSED, "device not authorised", null));
        }
        routes.put(WEB.substring(0, WEB.indexOf('/') + 1), this::page);
    }

    /** The shop's page. */
    String shopUrl(String base) {
        return base + WEB + "shop";
    }

    /** The data file as seen from the request's base URL. */
    private JsonObject data(BackendServer.Request q) {
        return JsonParser.parseString(data.replace("{base}", q.base)).getAsJsonObject();
    }

    private static String text(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** {total, allData} of page {@code page} (from 1) of {@code size} items. */
    private static JsonObject page(JsonArray items, BackendServer.Request q) {
        int page = q.get("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(q.get("page")));
        int size = q.get("size").isEmpty() ? items.size() : Math.max(1, Integer.parseInt(q.get("size")));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            slice.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", items.size());
        answer.add("allData", slice);
        return answer;
    }

    /** The firmware entry whose productIds hold the request's productId (null when none). */
    private JsonObject firmware(BackendServer.Request q) {
        for (JsonElement entry : data(q).getAsJsonArray("firmware")) {
            for (JsonElement id : entry.getAsJsonObject().getAsJsonArray("productIds")) {
                if (id.getAsString().equals(q.get("productId"))) {
                    return entry.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The entry's packages, one per type, with the URL that serves each. */
    private static JsonArray firmwareFiles(JsonObject firmware, BackendServer.Request q) {
        JsonArray files = new JsonArray();
        for (JsonElement type : firmware.getAsJsonArray("files")) {
            JsonObject file = new JsonObject();
            file.addProperty("type", type.getAsString());
            file.addProperty("version", text(firmware, "version"));
            file.addProperty("url", q.base + "files/firmware/" + q.get("productId") + "-" + type.getAsString()
                    + "-" + text(firmware, "version") + ".bin");
            files.add(file);
        }
        return files;
    }

    /** The plans of the earbud model (bid, pid) of the request (null when it has none). */
    private JsonObject plans(BackendServer.Request q) {
        for (JsonElement entry : data(q).getAsJsonArray("plans")) {
            if (q.get("bid").equals(text(entry, "bid")) && q.get("pid").equals(text(entry, "pid"))) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** Places an order for a plan: the answer holds the order id and the WeChat Pay parameters of it. */
    private Object order(BackendServer.Request q) {
        JsonObject plans = plans(q);
        JsonObject plan = null;
        for (JsonElement entry : plans == null ? new JsonArray() : plans.getAsJsonArray("list")) {
            if (q.get("chargeId").equals(text(entry, "id"))) {
                plan = entry.getAsJsonObject();
            }
        }
        if (plan == null || q.get("mac").isEmpty()) {
            return BackendServer.answer(NOT_FOUND, "no such plan for this earbud", null);
        }
        String orderId = "SO" + System.currentTimeMillis() + orders.size();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("chargeId", q.get("chargeId"));
        order.put("mac", q.get("mac"));
        order.put("status", "0");
        orders.put(orderId, order);
        Map<String, String> pay = new LinkedHashMap<>();
        pay.put("appId", text(data(q), "wxAppId"));
        pay.put("partnerId", text(data(q), "wxPartnerId"));
        pay.put("prepayId", "wx" + Integer.toHexString(orderId.hashCode()) + orders.size());
        pay.put("packageValue", "Sign=WXPay");
        pay.put("nonceStr", Long.toHexString(new Random().nextLong()));
        pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("sign", Integer.toHexString(pay.toString().hashCode()).toUpperCase());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("orderId", orderId);
        answer.put("payData", pay);
        return BackendServer.ok(answer);
    }

    /** What the lists point at under files/: img/NAME.png, sound/NAME.wav, firmware/NAME.bin (null for anything else). */
    BackendServer.Served make(String path) {
        String name = path.substring(path.indexOf('/') + 1);
        Random random = new Random(name.hashCode());
        if (path.startsWith("img/") && path.endsWith(".png")) {
            return new BackendServer.Served(picture(name, 480, 270, 1), "image/png", name);
        }
        if (path.startsWith("sound/") && path.endsWith(".wav")) {
            int samples = 16000 * 2;
            ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
            for (int i = 0; i < samples; i++) {
                wav.putShort((short) (random.nextGaussian() * 3000));
            }
            return new BackendServer.Served(wav.array(), "audio/wav", name);
        }
        if (path.startsWith("firmware/") && path.endsWith(".bin")) {
            byte[] image = new byte[16 * 1024];
            random.nextBytes(image);
            byte[] header = ("FIRMWARE " + name.substring(0, name.length() - 4) + "\n").getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(header, 0, image, 0, header.length);
            return new BackendServer.Served(image, "application/octet-stream", name);
        }
        return null;
    }

    /** A PNG of {@code shapes} solid circles on a background, in colours that come from {@code text}. */
    static byte[] picture(String text, int width, int height, int shapes) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Random random = new Random(text.hashCode());
        Color background = Color.getHSBColor(random.nextFloat(), 0.45f, 0.85f);
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < shapes; i++) {
            g.setColor(Color.getHSBColor(random.nextFloat(), 0.7f, 0.5f));
            int size = Math.min(width, height) / 3 + random.nextInt(Math.min(width, height) / 3);
            g.fillOval(random.nextInt(Math.max(1, width - size)), random.nextInt(Math.max(1, height - size)), size, size);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The pages: an agreement or the privacy policy in the asked language, a question, a product's manual (htmlPage?pid=), the shop. */
    private Object page(BackendServer.Request q) {
        String name = q.path.substring(WEB.length());
        JsonObject data = data(q);
        String title;
        StringBuilder body = new StringBuilder();
        if (data.getAsJsonObject("pages").has(name)) {
            JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(name);
            String lang = "zh".equals(q.get("lang")) ? "zh" : "en";
            title = text(page, "title_" + lang);
            body.append("<p>").append(escape(text(page, lang))).append("</p>");
        } else if (name.startsWith("question/") || name.equals("htmlPage")) {
            // a question by id; a product's manual by pid (a shop product, else an earbud model's firmware entry)
            boolean question = name.startsWith("question/");
            String id = question ? name.substring(name.indexOf('/') + 1) : q.get("pid");
            JsonElement found = null;
            for (JsonElement item : data.getAsJsonArray(question ? "questions" : "products")) {
                if (text(item, question ? "id" : "pid").equals(id)) {
                    found = item;
                }
            }
            q.fields.put("productId", id);
            if (found == null && !question) {
                found = firmware(q);
            }
            if (found == null) {
                return null;
            }
            title = text(found, question ? "question" : "name");
            body.append("<p>").append(escape(text(found, question ? "answer" : "desc"))).append("</p>");
        } else if (name.equals("shop")) {
            title = "Shop";
            for (JsonElement product : data.getAsJsonArray("products")) {
                body.append("<p>").append(escape(text(product, "name"))).append(": ")
                        .append(escape(text(product, "desc"))).append("</p>");
            }
        } else {
            return null;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
        return new BackendServer.Served(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8", name);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
