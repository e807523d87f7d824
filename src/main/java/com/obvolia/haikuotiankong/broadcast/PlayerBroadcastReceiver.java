/*
 * Turns four custom player action strings from incoming broadcasts into the previous, pause, play
 * and next commands of the player from SongPlayer.getInstance().
 */
package com.obvolia.haikuotiankong.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.player.Player;
import app.player.SongPlayer;

public class PlayerBroadcastReceiver extends BroadcastReceiver {

    public Player player;

    public PlayerBroadcastReceiver() {
        // Fetched once when the receiver is constructed, not again on each broadcast.
        player = SongPlayer.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Any action other than the four listed falls through and does nothing.
        switch (action) {
            case "haikuotiankong.action.player.prev":
                player.playPrevious();
                break;
            case "haikuotiankong.action.player.pause":
                player.pause();
                break;
            case "haikuotiankong.action.player.play":
                player.play();
                break;
            case "haikuotiankong.action.player.next":
                player.next();
                break;
        }
    }
}
