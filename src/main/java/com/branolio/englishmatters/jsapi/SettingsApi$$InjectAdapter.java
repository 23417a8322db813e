package com.branolio.englishmatters.jsapi;

import com.branolio.englishmatters.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<SettingsApi>} which supports constructor injection.
 */
public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi>
    implements MembersInjector<SettingsApi>, Provider<SettingsApi> {
  private Binding<TrackerService> trackerService;

  private Binding<JsApiService> supertype;

  public SettingsApi$$InjectAdapter() {
    // Having both a provide key and a members key lets this binding construct SettingsApi as well
    // as inject an existing instance.
    super("com.branolio.englishmatters.jsapi.SettingsApi", "members/com.branolio.englishmatters.jsapi.SettingsApi", false, SettingsApi.class);
  }

  /**
   * Used internally by ObjectGraphs to link bindings/providers after all
   * bindings have been created.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("com.branolio.englishmatters.analytics.TrackerService", SettingsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.branolio.englishmatters.jsapi.JsApiService", SettingsApi.class, false, true);
  }

  /**
   * Appends this binding's dependencies to the given set. These dependencies
   * must be ready before {@link #injectMembers} or {@link #get} is called.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // TrackerService is a constructor argument, so it must be ready before get(). The supertype is
    // needed only for member injection.
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public SettingsApi get() {
    // The object is constructed first and injected second, so JsApiService's injected fields are
    // still unset while the constructor runs.
    SettingsApi result = new SettingsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of {@code object} according to this binding's key.
   */
  @Override
  public void injectMembers(SettingsApi object) {
    // SettingsApi declares no injected fields of its own, so only the superclass members are
    // filled here.
    supertype.injectMembers(object);
  }
}
