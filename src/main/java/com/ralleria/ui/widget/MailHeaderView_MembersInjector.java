/*
 * Sets MailHeaderView's appApi field from its provider after the LinearLayout injector has handled
 * inherited members. The constructor asserts that both collaborators are non-null, which is
 * checked only when assertions are enabled. Injecting into null throws NullPointerException.
 * create builds an injector from the same two arguments.
 */
package com.ralleria.ui.widget;

import android.widget.LinearLayout;

import com.ralleria.api.core.IAppApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailHeaderView_MembersInjector
    implements MembersInjector<MailHeaderView> {
  private final MembersInjector<LinearLayout> superInjector;
  private final Provider<IAppApi> appApiProvider;

  public MailHeaderView_MembersInjector(
      MembersInjector<LinearLayout> superInjector,
      Provider<IAppApi> appApiProvider) {  
    assert superInjector != null;
    this.superInjector = superInjector;
    assert appApiProvider != null;
    this.appApiProvider = appApiProvider;
  }

  @Override
  public void injectMembers(MailHeaderView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected first, so the view's own field is set last.
    superInjector.injectMembers(instance);
    instance.appApi = appApiProvider.get();
  }

  public static MembersInjector<MailHeaderView> create(
      MembersInjector<LinearLayout> superInjector,
      Provider<IAppApi> appApiProvider) {  
      return new MailHeaderView_MembersInjector(superInjector, appApiProvider);
  }
}
