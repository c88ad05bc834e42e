// Stand-in for the chat, drawing and summary services of the app's backend (see BackendServer), plain like the
// speech stand-ins: openai/chat/completions answers from the messages sent (it restates the last question and the
// one before it); openai/images/generations draws a picture for the prompt (colours and shapes from its words) and
// serves it; ifly/summary/create starts a summary task of the text sent, whose result (ifly/summary/result) is
// pending (taskStatus 1) until its estimated time has passed, then done (taskStatus 0) with the text's first
// sentences as the summary.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class Assistant {
    /** How many sentences of a text make its summary. */
    static final int SUMMARY_SENTENCES = 2;

    private final BackendServer server;
    private final AtomicInteger ids = new AtomicInteger();
    /** Summary tasks by id: the summary and when it is done (ms). */
    private final Map<String, Object[]> tasks = new ConcurrentHashMap<>();

    Assistant(BackendServer server) {
        this.server = server;
    }

    void routes(Map<String, Function<BackendServer.Request, Object>> routes) {
        routes.put("openai/chat/completions", this::chat);
        routes.put("openai/images/generations", this::draw);
        routes.put("ifly/summary/create", this::summarise);
        routes.put("ifly/summary/result", this::result);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private Object chat(BackendServer.Request q) {
        List<String> asked = new ArrayList<>();
        JsonArray messages = q.json == null ? null : q.json.getAsJsonArray("messages");
        for (JsonElement message : messages == null ? new JsonArray() : messages) {
            if ("user".equals(text(message.getAsJsonObject(), "role")) && !text(message.getAsJsonObject(), "content").isBlank()) {
                asked.add(text(message.getAsJsonObject(), "content").trim());
            }
        }
        if (asked.isEmpty()) {
            return new BackendServer.Failure(400, "no user message");
        }
        // The reply only echoes the user's messages, while OpenAI's chat completions service
        // writes a new reply with a model, so system and assistant messages sent here never change
        // the answer.
        String reply = "You said: " + asked.get(asked.size() - 1)
                + (asked.size() > 1 ? " (before that: " + asked.get(asked.size() - 2) + ")" : "");
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", reply);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", message);
        choice.addProperty("finish_reason", "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", "chatcmpl-" + ids.incrementAndGet());
        // Any model named in the request is ignored and a fixed name is reported instead, whereas
        // OpenAI names the model that answered; this answer also lacks the object, created and
        // usage fields of OpenAI's response.
        answer.addProperty("model", "stand-in");
        answer.add("choices", choices);
        return answer;
    }

    private Object draw(BackendServer.Request q) {
        String prompt = text(q.json, "prompt").trim();
        if (prompt.isEmpty()) {
            return new BackendServer.Failure(400, "prompt missing");
        }
        int n = q.json.has("n") ? Math.max(1, Math.min(4, q.json.get("n").getAsInt())) : 1;
        String[] size = text(q.json, "size").split("x");
        int width = size.length == 2 ? Math.min(512, Integer.parseInt(size[0])) : 512;
        int height = size.length == 2 ? Math.min(512, Integer.parseInt(size[1])) : 512;
        JsonArray data = new JsonArray();
        for (int i = 0; i < n; i++) {
            byte[] png = Catalog.picture(prompt + "#" + i, width, height, prompt.split("\\s+").length);
            JsonObject image = new JsonObject();
            image.addProperty("url", server.keep(q.base, "draw/" + ids.incrementAndGet() + ".png", png, "image/png"));
            data.add(image);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("created", System.currentTimeMillis() / 1000);
        answer.add("data", data);
        return answer;
    }

    private static Map<String, Object> summaryAnswer(String code, String desc, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("desc", desc);
        answer.put("data", data);
        return answer;
    }

    private Object summarise(BackendServer.Request q) {
        String text = text(q.json, "text").trim();
        if (text.isEmpty()) {
            return summaryAnswer("10106", "text missing", null);
        }
        StringBuilder summary = new StringBuilder();
        String[] sentences = text.split("(?<=[.!?\u3002\uff01\uff1f])\\s*");
        for (int i = 0; i < Math.min(SUMMARY_SENTENCES, sentences.length); i++) {
            summary.append(sentences[i]).append(i + 1 < Math.min(SUMMARY_SENTENCES, sentences.length) ? " " : "");
        }
        int cost = Math.min(3000, 200 + 2 * text.length());
        String taskId = "task" + ids.incrementAndGet();
        tasks.put(taskId, new Object[] {summary.toString(), System.currentTimeMillis() + cost});
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("taskId", taskId);
        data.put("estimatedCost", cost);
        return summaryAnswer("000000", "success", data);
    }

    private Object result(BackendServer.Request q) {
        Object[] task = tasks.get(text(q.json, "taskId"));
        if (task == null) {
            return summaryAnswer("10107", "no such task", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        boolean done = System.currentTimeMillis() >= (Long) task[1];
        data.put("taskStatus", done ? 0 : 1);
        if (done) {
            Map<String, String> info = new LinkedHashMap<>();
            info.put("summary", (String) task[0]);
            data.put("textSummaryInfo", info);
        }
        return summaryAnswer("000000", "success", data);
    }
}
