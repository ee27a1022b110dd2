package com.lorvenex.hoctienganh.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Same behaviour as PlayClickListener, attached to the whole row instead of the speak button.
 */
final class ItemClickListener implements View.OnClickListener {
    final SpeakingAdapter adapter;
    final int position;

    ItemClickListener(SpeakingAdapter alertAdapter, int position) {
        this.adapter = alertAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        try {
            // Only a playing sound is stopped and reset. Errors are ignored so playback of the
            // tapped row still proceeds.
            if (SpeakingAdapter.getMediaPlayer(adapter) != null && SpeakingAdapter.getMediaPlayer(adapter).isPlaying()) {
                SpeakingAdapter.getMediaPlayer(adapter).stop();
                SpeakingAdapter.getMediaPlayer(adapter).reset();
            }
        } catch (Exception e) {
            // Errors while stopping the previous sound are ignored
        }

        // Looks for audioName plus ".mp3" in the app's files directory, for example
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
                        // Puts the player back into the idle state once the sound ends.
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
