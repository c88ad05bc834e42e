/*
 * Serves ProductDetailActivity both as a list observer and as the click handler for FAQ and video
 * items. As an observer, type 0 feeds the FAQ adapter and any other type feeds the video adapter.
 * A question click opens WebActivity on the question's page, titled with the question text. A
 * video click hands the file path to the system to view as MP4 video.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Observer;

import com.selviro.sanshui.data.response.QuestionData;
import com.selviro.sanshui.data.response.VideoData;
import com.selviro.sanshui.ui.activity.ProductDetailActivity;
import com.selviro.sanshui.ui.activity.WebActivity;

import java.util.List;

import content.QuestionListener;
import content.VideoListener;

public final class ProductDetailObserver implements Observer, QuestionListener, VideoListener {

    public final int type;
    public final ProductDetailActivity activity;

    public ProductDetailObserver(ProductDetailActivity productDetailActivity, int i) {
        this.type = i;
        this.activity = productDetailActivity;
    }

    @Override // content.QuestionListener
    public final void onQuestionClick(QuestionData questionData) {
        int i = ProductDetailActivity.defaultValue;
        Context context = this.activity;
        String question = questionData.getQuestion();
        String questionPage = questionData.getQuestionPage();
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", question);
        intent.putExtra("url", questionPage);
        context.startActivity(intent);
    }

    @Override // content.VideoListener
    public final void onVideoClick(VideoData videoData) {
        int i = ProductDetailActivity.defaultValue;
        String filePath = videoData.getFilePath();
        Intent intent = new Intent("android.intent.action.VIEW");
        // The path is parsed as a URI and given the MIME type video/mp4, so the system picks a
        // viewer by that type.
        intent.setDataAndType(Uri.parse(filePath), "video/mp4");
        activity.startActivity(intent);
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ProductDetailActivity activity = this.activity;
        switch (this.type) {
            case 0:
                List list = (List) obj;
                int i = ProductDetailActivity.defaultValue;
                // Only the first six questions are shown: 10 items give 6, 4 give 4, and an empty
                // list gives an empty one; subList returns a view of the original list.
                activity.faqAdapter.submitList(list.subList(0, Math.min(list.size(), 6)));
                return;
            default:
                activity.videoAdapter.submitList((List) obj);
                return;
        }
    }
}
