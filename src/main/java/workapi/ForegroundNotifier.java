package workapi;

import android.content.Context;

import java.util.UUID;

import listenable.PendingFuture;

/** Shows the foreground notification of a running work; the future completes once shown. */
public interface ForegroundNotifier {
    PendingFuture setForeground(Context context, UUID id, ForegroundDetails details);
}
