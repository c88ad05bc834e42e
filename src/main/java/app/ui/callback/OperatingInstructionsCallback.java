package app.ui.callback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Observer;

import com.selviro.sanshui.data.response.QuestionData;
import com.selviro.sanshui.data.response.VideoData;
import com.selviro.sanshui.ui.activity.OperatingInstructionsActivity;
import com.selviro.sanshui.ui.activity.WebActivity;

import java.util.List;

import content.QuestionListener;
import content.VideoListener;

/**
 * The instructions screen's list callbacks in one class: type 0 shows the loaded questions, type 1
 * the loaded videos; as an adapter listener a question opens its page and a video its file.
 */
public final class OperatingInstructionsCallback implements Observer, QuestionListener, VideoListener {

    public final int type;
    public final OperatingInstructionsActivity activity;

    public OperatingInstructionsCallback(OperatingInstructionsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // A null list (nothing loaded yet) shows an empty list.
        switch (this.type) {
            case 0:
                activity.faqAdapter.submitList((List) obj);
                return;
            default:
                activity.videoAdapter.submitList((List) obj);
                return;
        }
    }

    @Override
    public final void onQuestionClick(QuestionData questionData) {
        Context context = this.activity;
        // The question is the page title and its questionPage the address shown.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", questionData.getQuestion());
        intent.putExtra("url", questionData.getQuestionPage());
        context.startActivity(intent);
    }

    @Override
    public final void onVideoClick(VideoData videoData) {
        // Played by whichever app views video/mp4.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoData.getFilePath()), "video/mp4");
        activity.startActivity(intent);
    }
}
