package com.lorvenex.hoctienganh.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Plays one row's audio from local storage, first stopping any sound that is currently playing.
 */
final class PlayClickListener implements View.OnClickListener {
    final SpeakingAdapter adapter;
    final int position;

    PlayClickListener(SpeakingAdapter alertAdapter, int position) {
        this.adapter = alertAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        try {
            // Stop and reset happen only while a sound is playing. Exceptions are swallowed so the
            // new sound is still attempted.
            if (SpeakingAdapter.getMediaPlayer(adapter) != null && SpeakingAdapter.getMediaPlayer(adapter).isPlaying()) {
                SpeakingAdapter.getMediaPlayer(adapter).stop();
                SpeakingAdapter.getMediaPlayer(adapter).reset();
            }
        } catch (Exception e) {
            // Errors while stopping the previous sound are ignored
        }

        // The name is audioName plus ".mp3" inside getFilesDir(); for example "hello" becomes
        // files/hello.mp3.
        String fileName = adapter.items.get(position).audioName + ".mp3";
        File localFile = new File(adapter.context.getFilesDir(), fileName);
        if (localFile.exists()) {
            try {
                // The previous player is freed before the tapped row's sound replaces it.
                if (adapter.mediaPlayer != null) {
                    adapter.mediaPlayer.release();
                }
                adapter.mediaPlayer = MediaPlayer.create(adapter.context, Uri.parse(localFile.toString()));
                SpeakingAdapter.getMediaPlayer(adapter).start();
                SpeakingAdapter.getMediaPlayer(adapter).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer player) {
                        // Returns the finished player to the idle state.
                        player.reset();
                    }
                });
            } catch (Exception e) {
                // A sound that cannot be read, such as a partly downloaded file, shows the same
                // error as a missing one.
                SpeakingAdapter.showPlayError(adapter);
                return;
            }
        } else {
            SpeakingAdapter.showPlayError(adapter);
        }
    }
}
