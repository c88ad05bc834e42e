/*
 * Callbacks for a chat's start, its cancellation and each partial text update.
 */
package app.ai.model;

public interface ChatStateListener {

    void onStart();

    void onCancel();

    void onPartial(String partial);
}
