/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerFragment (the real player needs the
 * YouTube app, which cannot run here). It shows a plain view naming the video loaded into it, and
 * initialisation always succeeds; the developer key is not used.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private TextView screen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setMinHeight(400);
        return screen;
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                screen.setText("YouTube video " + videoId);
            }

            @Override
            public void setPlayerStyle(PlayerStyle style) {
            }
        }, false);
    }
}
