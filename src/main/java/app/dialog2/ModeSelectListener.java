package app.dialog2;

/**
 * Told which row of the picker dialog was chosen.
 */
public interface ModeSelectListener {
    void onModeSelected(int position);
}
