package compat;

import android.view.View;
import android.view.WindowInsetsController;

/**
 * Controls the system bars through the platform WindowInsetsController (API 30 and later).
 */
public final class SimulInterpInfoViewHolder {
    public final WindowInsetsController controller;

    public SimulInterpInfoViewHolder(View view) {
        this(view.getWindowInsetsController());
    }

    public SimulInterpInfoViewHolder(WindowInsetsController controller) {
        this.controller = controller;
    }
}
