/*
 * Updates the white-noise screen from the player's observed values, choosing by the kind fixed at
 * construction. Kind 0 expects a MusicData and shows its name and picture. Every other kind reads
 * the value as the playing flag and sets the play button and its label. Each change writes
 * straight into the activity's binding.
 */
package listeners;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.MusicData;
import com.selviro.sanshui.ui.activity.WhiteMusicActivity;

import databinding.WhiteMusicBinding;

/**
 * The white-noise screen's view of the player, by kind: 0 the chosen track (its name and
 * picture), 1 whether it is playing (the play button shows pause while playing).
 */
public final class WhiteMusicStateObserver implements Observer {
    public final WhiteMusicActivity activity;
    public final int kind;

    public WhiteMusicStateObserver(WhiteMusicActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object obj) {
        WhiteMusicBinding binding = activity.binding;
        switch (kind) {
            case 0: {
                MusicData music = (MusicData) obj;
                // A null track empties the name but leaves the last picture in place.
                if (music == null) {
                    binding.tvNoiseName.setText("");
                    return;
                }
                binding.tvNoiseName.setText(music.getName());
                // Glide refuses loads for a destroyed activity, so a late change skips the
                // picture.
                if (!activity.isDestroyed()) {
                    Glide.with(activity).load(music.getImage()).into(binding.ivWhiteNoiseBg);
                }
                return;
            }
            default: {
                // Null or any non-Boolean value counts as not playing.
                boolean playing = Boolean.TRUE.equals(obj);
                binding.ivPlayOrPause.setSelected(playing);
                binding.tvPlayPause.setText(playing ? R.string.pause : R.string.play_or_pause);
                return;
            }
        }
    }
}
