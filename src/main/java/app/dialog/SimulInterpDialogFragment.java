package app.dialog;

/**
 * The voice assistant dialog as the AI home screen shows it outside the Chinese locale; it listens
 * and answers the same way as VoiceAssistantDialogFragment.
 */
public class SimulInterpDialogFragment extends VoiceAssistantDialogFragment {
}
