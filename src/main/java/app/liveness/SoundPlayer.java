package app.liveness;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import androidx.fragment.app.FragmentActivity;

public final class SoundPlayer {

    public static final AudioAttributes audioAttributes = new AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .build();
    public MediaPlayer mediaPlayer;

    /**
     * MediaPlayer.create returns a prepared player, so start can follow at once. The field keeps
     * only the latest player; the one before is released.
     */
    public void play(FragmentActivity activity, int soundId) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(activity, soundId);
        mediaPlayer.setAudioAttributes(audioAttributes);
        mediaPlayer.start();
    }
}
