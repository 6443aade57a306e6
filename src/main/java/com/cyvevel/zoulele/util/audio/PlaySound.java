package com.cyvevel.zoulele.util.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放短音效（如金币声）
 */
public class PlaySound {

    /**
     * Plays a raw resource once and releases the player when it completes or fails.
     */
    public static void play(Context context, int rawResId) {
        // create prepares the player at once and returns null on failure, such as a bad resource
        // id; nothing plays then.
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.setOnErrorListener((mp, what, extra) -> {
            mp.release();
            // True marks the error handled, so the completion listener is not also called on the
            // released player.
            return true;
        });
        player.start();
    }
}
