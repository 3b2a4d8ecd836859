package com.ralleria.audio;

import android.content.Context;
import android.media.AudioManager;

import com.ralleria.application.Instrumentation;
import com.ralleria.application.RalleRia;
import com.ralleria.audio.player.PlayerListener;
import com.ralleria.audio.recorder.RecordListener;
import com.weldera.rush.core.XRushMessage;

public abstract class AudioController extends Instrumentation
{
    protected AudioManager audioManager;
    public abstract void stop();

    public abstract void setStreamType(int streamType);
    public abstract void setRecordListener(RecordListener listener);

    public abstract boolean play(XRushMessage msg);

    public abstract boolean playWithVolume(final XRushMessage msg, float volume, boolean repeat);

    public abstract boolean playWithListener(final XRushMessage msg, PlayerListener listener);

    /**
     * Plays the message, or resumes it when it is the one paused.
     */
    public abstract void play(XRushMessage msg, PlayerListener listener);

    /**
     * Pauses the message if it is the one playing.
     */
    public abstract void stop(XRushMessage msg);

    /**
     * Moves the message to progress (0 to 1) if it is the current one, and resumes it if resume is
     * set and it is paused.
     */
    public abstract void seek(XRushMessage msg, float progress, boolean resume);

    public abstract void stopAll();

    @Override
    protected void initialize()
    {
        // The parent initialize runs first, before this class sets up its own state.
        super.initialize();
        // The AudioManager is fetched from the application context here, so audioManager stays
        // null until initialize() has run.
        audioManager = (AudioManager) RalleRia.getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
