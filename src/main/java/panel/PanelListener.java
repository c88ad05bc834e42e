package panel;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

/**
 * Listener of the volume bar on the device panel. A panel that only mirrors the system volume
 * keeps these defaults, which ignore drags.
 */
public interface PanelListener extends OnRangeChangedListener {
    @Override
    default void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
    }

    @Override
    default void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

    @Override
    default void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }
}
