package content;

import com.selviro.sanshui.data.response.QuestionData;

/**
 * Told which question in a question list was tapped.
 */
public interface QuestionListener {
    void onQuestionClick(QuestionData data);
}
