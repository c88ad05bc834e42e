/*
 * Runnable for the home AI fragment that shows the audio dialog when kind is 0. Any other kind
 * dismisses the AI dialog instead.
 */
package app.ui.actions;

public final class DeferredAction implements Runnable {
    // Selects which deferred action this instance performs.
    public final int kind;
    public final HomeAiFragment fragment;

    public DeferredAction(HomeAiFragment homeAiFragment, int i) {
        this.kind = i;
        this.fragment = homeAiFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        HomeAiFragment homeAiFragment = this.fragment;
        switch (i) {
            case 0: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.showAudioDialog();
                return;
            }
            default: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.dismissAiDialog();
                return;
            }
        }
    }
}
