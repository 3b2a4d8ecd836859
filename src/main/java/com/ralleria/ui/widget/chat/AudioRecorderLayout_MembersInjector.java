/*
 * Fills the audioController field of an AudioRecorderLayout. injectMembers first passes the
 * instance to the FrameLayout injector for superclass members, then sets the field from the
 * provider. The static create method gives the same result as calling the constructor.
 */
package com.ralleria.ui.widget.chat;

import android.widget.FrameLayout;

import com.ralleria.audio.AudioController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioRecorderLayout_MembersInjector implements MembersInjector<AudioRecorderLayout> {
  private final MembersInjector<FrameLayout> frameLayoutInjector;
  private final Provider<AudioController> audioControllerProvider;

  public AudioRecorderLayout_MembersInjector(
      MembersInjector<FrameLayout> frameLayoutInjector,
      Provider<AudioController> audioControllerProvider) {
    // These null checks are Java asserts, so they only run when assertions are enabled for the
    // JVM.
    assert frameLayoutInjector != null;
    this.frameLayoutInjector = frameLayoutInjector;
    assert audioControllerProvider != null;
    this.audioControllerProvider = audioControllerProvider;
  }

  @Override
  public void injectMembers(AudioRecorderLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so the layout's own field is set after them.
    frameLayoutInjector.injectMembers(instance);
    instance.audioController = audioControllerProvider.get();
  }

  public static MembersInjector<AudioRecorderLayout> create(
      MembersInjector<FrameLayout> frameLayoutInjector,
      Provider<AudioController> audioControllerProvider) {
    return new AudioRecorderLayout_MembersInjector(frameLayoutInjector, audioControllerProvider);
  }
}
