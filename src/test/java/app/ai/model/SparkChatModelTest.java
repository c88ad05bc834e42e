/*
 * Exercises SparkChatModel through a ChatViewModel. A helper gives the view model a fresh message
 * list and attaches a TextObserver. Each test asks with isSupported, waits until the model stops
 * running, then drains the main looper so that list updates posted to it are applied. The expected
 * replies echo the question and show that earlier turns are kept until reset.
 */
package app.ai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.speech.SettingsHolder;
import app.viewmodel2.ChatViewModel;
import app.viewmodel2.TextObserver;

/** Chat: a question to the Spark model gets a reply streamed in pieces into the chat list. */
@RunWith(RobolectricTestRunner.class)
public class SparkChatModelTest {

    private static SparkChatModel model(ChatViewModel vm) {
        vm.messageData = new MutableLiveData();
        // The cast expects asrEngine to be a SparkChatModel; each test sets useGpt false before it
        // builds the view model.
        SparkChatModel model = (SparkChatModel) vm.asrEngine;
        model.addListener(new TextObserver(vm, 0));
        return model;
    }

    private static void await(SparkChatModel model) throws InterruptedException {
        // Polls for at most 250 × 20 ms. The assertion fails if the model is still running, and
        // idling then applies what was posted to the main thread.
        for (int i = 0; i < 250 && model.isRunning(); i++) Thread.sleep(20);
        assertFalse(model.isRunning());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void questionGetsStreamedReplyInTheChatList() throws Exception {
        // settings is a shared static, so each test sets useGpt itself and does not depend on the
        // order in which tests run.
        SettingsHolder.settings.useGpt = false;
        ChatViewModel vm = new ChatViewModel();
        SparkChatModel model = model(vm);
        // reset clears turns remembered from any earlier test.
        model.reset();
        assertTrue(model.isSupported("q1", "How far is the moon"));
        await(model);
        // For "How far is the moon" the reply is the echoed question, a line break, then
        // "(generalv3.5)".
        assertEquals("You said: How far is the moon\n(generalv3.5)", model.findChatItem("q1").getMsg());
        List<AIChatListItem> shown = (List<AIChatListItem>) vm.messageData.getValue();
        assertEquals(1, shown.size());
        assertEquals(model.findChatItem("q1").getMsg(), shown.get(0).getMsg());
    }

    @Test
    public void followUpRemembersEmptyQuestionFailsAndResetForgets() throws Exception {
        SettingsHolder.settings.useGpt = false;
        SparkChatModel model = model(new ChatViewModel());
        model.reset();
        model.isSupported("a", "hello");
        await(model);
        model.isSupported("b", "and now");
        await(model);
        // The second reply quotes the first question, so earlier turns go along with a follow-up.
        assertTrue(model.findChatItem("b").getMsg().contains("Before that you said: hello"));
        // A question made only of a space gets the app's generate_error_content string in place of
        // a reply.
        model.isSupported("c", " ");
        await(model);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.generate_error_content),
                model.findChatItem("c").getMsg());
        model.start(); // saves the list
        // After reset, findChatItem answers null for old tags, and the next reply has no "Before
        // that" part.
        model.reset();
        assertEquals(null, model.findChatItem("a"));
        model.isSupported("d", "fresh");
        await(model);
        assertFalse(model.findChatItem("d").getMsg().contains("Before that"));
    }
}
