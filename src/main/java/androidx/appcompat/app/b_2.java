package androidx.appcompat.app;

import android.view.View;

import app.ui.listener.RecordViewMode;
import com.selviro.ai.ui.RecordSummaryActivity;

/**
 * A click listener of the build's short name, chosen by kind. Kind 8: the record summary
 * screen's "original text" tab, which shows the transcript (the summary tab is
 * RecordSummaryTask 0).
 */
public final class b_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 8:
                ((RecordSummaryActivity) target).switchViewMode(RecordViewMode.ORIGIN);
                return;
            default:
                throw new IllegalStateException("b_2 kind " + kind);
        }
    }
}
