/*
 * When playback completes, stops, resets and then releases the player, so that instance can't be
 * used again afterwards.
 */
package unnamed;

import android.media.MediaPlayer;

public final class ReleasingCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer player) {
        player.stop();
        player.reset();
        player.release();
    }
}
