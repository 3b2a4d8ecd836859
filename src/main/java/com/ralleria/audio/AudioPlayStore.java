/*
 * Holds the current audio playback's media id, duration, state and progress as observable store
 * fields, which only onAction updates from dispatched actions and which the getters expose for
 * reading. Duration, state and progress start at zero, and the media id starts unset.
 */
package com.ralleria.audio;

import android.text.TextUtils;

import com.ralleria.application.RushStore;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.weldera.rush.core.XRushMessage;

public class AudioPlayStore extends RushStore {
    private final StoreField<String> mediaId = StoreField.create();
    private final StoreField<Long> duration = StoreField.of(0L);

    private final StoreField<Integer> state = StoreField.of(0);
    private final StoreField<Float> progress = StoreField.of(0F);

    public ObservableValue<Integer> getState() {
        return state.observable();
    }

    public ObservableValue<Float> getProgress() { return progress.observable(); }

    public ObservableValue<String> getMediaId() {
        return mediaId.observable();
    }

    public ObservableValue<Long> getDuration() {
        return duration.observable();
    }

    @Override
    public void onAction(Action action) {
        // A duration of zero or less falls back to the message's media duration times 1000, so a
        // reported 0 with mDuration 5 stores 5000.
        if (TextUtils.equals(action.type, "audio_play_duration_confirm")) {
            long reportedDuration = (long) action.getData("duration");
            if (reportedDuration <= 0) {
                XRushMessage msg = action.getData("data");
                reportedDuration = 1000 * msg.mMedia.mDuration;
            }
            duration.setValue(reportedDuration);
        } else if (TextUtils.equals(action.type, "audio_play_state_change")) {
            // The action's subtype names the media the state belongs to, and the id is written
            // only when it differs from the stored one.
            if (!TextUtils.equals(mediaId.getValue(), action.subtype)) {
                mediaId.setValue(action.subtype);
            }
            state.setValue(action.<Integer>getData("state"));
        }else if (TextUtils.equals(action.type, "audio_play_progress_change")) {
            progress.setValue(action.<Float>getData("progress"));
        }
    }
}
