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

    @Override
    public void init()
    {
        // The parent init runs first, before this class sets up its own state.
        super.init();
        // The AudioManager is fetched from the application context here, so audioManager stays
        // null until init() has run.
        audioManager = (AudioManager) RalleRia.getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
