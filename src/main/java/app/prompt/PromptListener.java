package app.prompt;

import app.download.DownloadListener;

import java.io.File;
import java.io.IOException;

/**
 * A DownloadListener that only wants the finished file or a plain failure notice.
 */
public interface PromptListener extends DownloadListener {
    void onFinish(File file);

    void onFileError();

    @Override
    default void applyOtaFile(File file) {
        onFinish(file);
    }

    @Override
    default void onIoError(IOException exception) {
        onFileError();
    }

    @Override
    default void onPercent(int percent) {
    }
}
