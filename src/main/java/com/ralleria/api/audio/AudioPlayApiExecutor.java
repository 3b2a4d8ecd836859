/*
 * Supplies an ApiExecutor whose API forwards every playback call to the runtime's audio
 * controller. Playback started by play reports back through one shared listener. Its callbacks
 * post actions typed by event and keyed by the message id, carrying the message as data. Posted
 * actions pass through a CommonDeduplicator set at construction.
 */
package com.ralleria.api.audio;

import com.ralleria.application.RalleRia;
import com.ralleria.audio.player.PlayerListener;
import com.ralleria.flux.api.ApiExecutor;
import com.ralleria.flux.deduplication.CommonDeduplicator;
import com.weldera.rush.core.XRushMessage;

public class AudioPlayApiExecutor extends ApiExecutor<AudioPlayApi> {

    @Override
    protected AudioPlayApi createApi () {
        return createAudioPlayApi();
    }

    public AudioPlayApiExecutor() {
        setDeduplicator(new CommonDeduplicator());
    }

    protected AudioPlayApi createAudioPlayApi () {
        return new AudioPlayApi() {
            public void play(XRushMessage message) {
                RalleRia.getRuntime().getInstrumentation().getAudioController().play(message, playerListener);
            }

            public void stop(XRushMessage message) {
                RalleRia.getRuntime().getInstrumentation().getAudioController().stop(message);
            }

            public void seek(XRushMessage message, float progress, boolean ended) {
                // Posts the same progress-change action type as onProgress, keyed by message id
                // and carrying the requested progress, before asking the controller to seek.
                postAction(0, createAction("audio_play_progress_change", message.mMsgId, "progress", progress, "data", message));
                RalleRia.getRuntime().getInstrumentation().getAudioController().seek(message, progress, ended);
            }

            public void stopAll() {
                RalleRia.getRuntime().getInstrumentation().getAudioController().stopAll();
            }
        };
    }

    /* 播放回调 */
    private final PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onPositionChanged(XRushMessage message, long duration) {
            postAction(0, createAction("audio_play_duration_confirm", message.mMsgId, "duration", duration, "data", message));
        }

        @Override
        public void onStateChanged(XRushMessage message, int state) {
            postAction(0, createAction("audio_play_state_change", message.mMsgId, "state", state, "data", message));
        }

        @Override
        public void onProgress(XRushMessage message,float position, int duration) {
            // Only the position is sent, under the progress key; the duration argument is not part
            // of the action.
            postAction(0, createAction("audio_play_progress_change", message.mMsgId, "progress", position, "data", message));
        }
    };
}
