/*
 * Drives one MediaRecorder for voice capture and one MediaPlayer for audio messages, reporting
 * both through listeners on the main thread. A recording starts in setRecordListener and ends in
 * setStreamType or in the next setRecordListener call. finishRecording then decides whether to
 * keep or delete the file. Playback goes through start; stop, pause, resume and completion all
 * route through release so the progress tick and the player are torn down together.
 */
package com.ralleria.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralleria.audio.player.AudioInfo;
import com.ralleria.audio.player.PlayerListener;
import com.ralleria.audio.recorder.RecordInfo;
import com.ralleria.audio.recorder.RecordListener;
import com.ralleria.resource.AudioResource;
import com.weldera.rush.core.XRushMessage;

import java.io.File;
import java.io.IOException;

/**
 * Records voice messages into the audio cache and plays audio messages, one of each at a time.
 * Play states as the audio store keeps them: 0 stopped, 1 playing, 2 paused.
 */
public class RushAudioController extends AudioController {

    /**
     * Both ticks repost themselves at this interval, so the listeners get about ten updates a
     * second.
     */
    private static final long TICK_MILLIS = 100;
    /**
     * Shorter recordings are dropped, as the recorder view tells the user.
     */
    private static final long MIN_RECORD_MILLIS = 1000;

    /**
     * The handler is bound to the main looper, so the ticks and every listener callback they
     * trigger run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaRecorder recorder;
    private RecordListener recordListener;
    private RecordInfo recordInfo;

    private MediaPlayer player;
    private AudioInfo current;
    private PlayerListener playerListener;
    private boolean paused;

    /**
     * Reports elapsed milliseconds and the peak amplitude since the last call, and keeps reposting
     * until finishRecording removes it.
     */
    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            recordListener.onLevelUpdate(System.currentTimeMillis() - recordInfo.startTime, recorder.getMaxAmplitude());
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            // The position is a fraction of the duration; for example, 2500 ms into a 10000 ms
            // clip reports 0.25.
            reportProgress((float) player.getCurrentPosition() / player.getDuration());
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    /**
     * Starts a recording that reports to the listener. Playback stops first, and a recording still
     * running is thrown away.
     */
    @Override
    public void setRecordListener(RecordListener listener) {
        if (recorder != null) {
            finishRecording(false);
        }
        stopAll();

        recordListener = listener;
        recordInfo = new RecordInfo();
        recordInfo.fileName = System.currentTimeMillis() + ".m4a";
        recordInfo.filePath = new AudioResource(recordInfo.fileName).getPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordInfo.filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            recordListener = null;
            // On a setup failure, onStop is called with status 0 and onStart is never called. The
            // file name is already set, but startTime is still unset.
            listener.onStop(0, recordInfo);
            return;
        }
        // The start time is taken after start returns, so the measured duration excludes the
        // prepare time.
        recordInfo.startTime = System.currentTimeMillis();
        listener.onStart();
        handler.postDelayed(recordTick, TICK_MILLIS);
    }

    /**
     * Ends the recording: 1 hands it to the listener, 0 throws it away. Without a recording
     * nothing happens.
     */
    @Override
    public void setStreamType(int streamType) {
        if (recorder != null) {
            finishRecording(streamType == 1);
        }
    }

    private void finishRecording(boolean keep) {
        handler.removeCallbacks(recordTick);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded
            stopped = false;
        }
        recorder.release();
        recorder = null;
        recordInfo.endTime = System.currentTimeMillis();
        recordInfo.durationMillis = recordInfo.endTime - recordInfo.startTime;

        RecordListener listener = recordListener;
        recordListener = null;
        // Kept only when asked to keep, the stop succeeded and at least 1000 ms were recorded. For
        // example, 800 ms with keep gives status 0, the file is deleted, and onStop(0) is called.
        boolean succeed = keep && stopped && recordInfo.durationMillis >= MIN_RECORD_MILLIS;
        if (!succeed) {
            new File(recordInfo.filePath).delete();
        }
        if (keep) {
            recordInfo.status = succeed ? 1 : 0;
            listener.onStop(recordInfo.status, recordInfo);
        } else {
            listener.onCancel();
        }
    }

    @Override
    public boolean play(XRushMessage msg) {
        return playWithVolume(msg, 1f, false);
    }

    @Override
    public boolean playWithVolume(XRushMessage msg, float volume, boolean repeat) {
        return start(msg, null, volume, repeat);
    }

    @Override
    public boolean playWithListener(XRushMessage msg, PlayerListener listener) {
        return start(msg, listener, 1f, false);
    }

    @Override
    public void play(XRushMessage msg, PlayerListener listener) {
        // This tap toggles: the same paused message resumes where it stopped, while any other
        // message restarts from the beginning.
        if (paused && isCurrent(msg)) {
            resume();
        } else {
            start(msg, listener, 1f, false);
        }
    }

    @Override
    public void stop(XRushMessage msg) {
        if (!paused && isCurrent(msg)) {
            player.pause();
            paused = true;
            handler.removeCallbacks(playTick);
            reportState(2);
        }
    }

    @Override
    public void seek(XRushMessage msg, float progress, boolean resume) {
        if (isCurrent(msg)) {
            // For example, a progress of 0.5 on an 8000 ms clip seeks to 4000 ms. A clip that is
            // playing keeps playing.
            player.seekTo((int) (progress * player.getDuration()));
            if (resume && paused) {
                resume();
            }
        }
    }

    @Override
    public void stopAll() {
        stop();
    }

    @Override
    public void stop() {
        if (player != null) {
            // release runs first, and current and the listener are cleared only afterwards,
            // because reportState reads both and still has to deliver state 0.
            release();
            reportState(0);
            current = null;
            playerListener = null;
        }
    }

    /**
     * Plays the message's local file from the start. Whatever played before is stopped first.
     */
    private boolean start(XRushMessage msg, PlayerListener listener, float volume, boolean repeat) {
        stop();
        current = new AudioInfo(msg);
        current.volume = volume;
        playerListener = listener;

        player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(msg.mMedia.mLocation);
            player.setVolume(volume, volume);
            player.setLooping(repeat);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            // The listener is already set at this point, so a failed prepare still reports state 0
            // to it before returning false.
            stop();
            return false;
        }
        player.setOnCompletionListener(mp -> onCompletion());
        if (playerListener != null) {
            playerListener.onPositionChanged(msg, player.getDuration());
        }
        player.start();
        paused = false;
        reportState(1);
        handler.postDelayed(playTick, TICK_MILLIS);
        return true;
    }

    private void resume() {
        player.start();
        paused = false;
        reportState(1);
        handler.postDelayed(playTick, TICK_MILLIS);
    }

    private void onCompletion() {
        // The count is raised before the final progress report, so the listener sees 1.0 together
        // with the new count, and then state 0.
        current.playCount++;
        reportProgress(1f);
        stop();
    }

    private void release() {
        // The tick is removed before the player is released, so a tick already queued can never
        // call into a released player.
        handler.removeCallbacks(playTick);
        player.release();
        player = null;
        paused = false;
    }

    private boolean isCurrent(XRushMessage msg) {
        // Matches by message id, not by object identity, so a fresh copy of the playing message
        // still counts as current.
        return current != null && TextUtils.equals(current.message.mMsgId, msg.mMsgId);
    }

    private void reportState(int state) {
        // play and playWithVolume start without a listener, so their playback reports neither
        // state nor progress.
        if (playerListener != null) {
            playerListener.onStateChanged(current.message, state);
        }
    }

    private void reportProgress(float progress) {
        if (playerListener != null) {
            playerListener.onProgress(current.message, progress, current.playCount);
        }
    }
}
