/*
 * Builds the dialog around one MediaPlayer that it owns, shows it, then wires the neutral button,
 * which `getButton` only returns once the dialog is shown. Each Play goes through `play`, which
 * rebuilds the player from idle. `showState` keeps the message and label in step with
 * `isPlaying()`, and this covers a failed start too.
 */
package com.solviren.view.custom;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.solviren.core.BaseActivity;
import com.mitatia.dictacam.R;

import java.io.File;

/**
 * Plays a photo's audio note in a dialog that shows whether it is playing; Play and Stop switch it,
 * and the player is released when the dialog closes.
 */
public class PreviewAudioDialog {

    public static void startDialog(BaseActivity activity, final File file) {
        final MediaPlayer player = new MediaPlayer();
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(file.getName())
                .setMessage(R.string.preview_stopped)
                .setNeutralButton(R.string.preview_play, null)
                .setPositiveButton(R.string.close, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Dismissal is the one place the player is released, so closing the dialog in any
                // way ends playback.
                player.release();
            }
        });
        dialog.show();

        final Button playButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // When the file plays to its end, the dialog goes back to the stopped message and the Play
        // label.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                showState(dialog, playButton, false);
            }
        });
        // Set after show() so a tap switches playback without closing the dialog.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player.isPlaying()) {
                    player.stop();
                    showState(dialog, playButton, false);
                } else {
                    play(player, file);
                    showState(dialog, playButton, player.isPlaying());
                }
            }
        });
        play(player, file);
        showState(dialog, playButton, player.isPlaying());
    }

    /**
     * `reset()` comes first because a stopped player can't be started again without a new data
     * source and prepare. A missing or unreadable file is only printed, so the player stays idle
     * and the caller's `isPlaying()` check shows the stopped state.
     */
    private static void play(MediaPlayer player, File file) {
        try {
            player.reset();
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showState(AlertDialog dialog, Button playButton, boolean playing) {
        dialog.setMessage(dialog.getContext().getString(playing ? R.string.preview_playing : R.string.preview_stopped));
        playButton.setText(playing ? R.string.preview_stop : R.string.preview_play);
    }
}
