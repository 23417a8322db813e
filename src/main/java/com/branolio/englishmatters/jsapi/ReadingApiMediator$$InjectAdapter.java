package com.branolio.englishmatters.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder<ReadingApiMediator>} which injects the members in
 * {@link com.branolio.englishmatters.jsapi.ReadingApiMediator}.
 */
public final class ReadingApiMediator$$InjectAdapter extends
    Binding<ReadingApiMediator> implements MembersInjector<ReadingApiMediator> {
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<ReadingApi> _readingApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<FolioDataApi> _folioDataApi;

  private Binding<JsApiMediator> supertype;

  public ReadingApiMediator$$InjectAdapter() {
    // A null provide key makes this a members-only binding. It never constructs
    // ReadingApiMediator, whose constructor takes a WebView and is not injectable.
    super(null, "members/com.branolio.englishmatters.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
  }

  /**
   * Used internally by ObjectGraphs to link bindings/providers after all
   * bindings have been created.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the fully qualified type name, so renaming or moving one of these classes breaks
    // the lookup.
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.branolio.englishmatters.jsapi.TransactionApi", ReadingApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("com.branolio.englishmatters.jsapi.DialogApi", ReadingApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.branolio.englishmatters.jsapi.DeviceApi", ReadingApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.branolio.englishmatters.jsapi.ConfigurationApi", ReadingApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.branolio.englishmatters.jsapi.AnalyticsApi", ReadingApiMediator.class);
    _readingApi = (Binding<ReadingApi>) linker.requestBinding("com.branolio.englishmatters.jsapi.ReadingApi", ReadingApiMediator.class);
    _folioDataApi = (Binding<FolioDataApi>) linker.requestBinding("com.branolio.englishmatters.jsapi.FolioDataApi", ReadingApiMediator.class);
    // The supertype is requested as a members binding so that JsApiMediator's own injected fields
    // are reached through it.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.branolio.englishmatters.jsapi.JsApiMediator", ReadingApiMediator.class, false, true);
  }

  /**
   * Appends this binding's dependencies to the given set. These dependencies
   * must be ready before {@link #injectMembers} is invoked, or
   * {@link #get} is called.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
    // Every dependency goes into the inject set and none into the get set, because this binding
    // only injects members.
    injectBindings.add(_transactionApi);
    injectBindings.add(_dialogApi);
    injectBindings.add(_deviceApi);
    injectBindings.add(_configurationApi);
    injectBindings.add(_analyticsApi);
    injectBindings.add(_readingApi);
    injectBindings.add(_folioDataApi);
    injectBindings.add(supertype);
  }

  /**
   * Inject dependencies to the given object using this binding. This should
   * always be invoked after this binding's own {@link #get} method is called.
   */
  @Override
  public void injectMembers(ReadingApiMediator object) {
    // Every field is overwritten on each call, so injecting the same object twice replaces its
    // services with whatever the bindings return at that time.
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    object._readingApi = _readingApi.get();
    object._folioDataApi = _folioDataApi.get();
    // This hands off to the JsApiMediator binding so inherited injected fields are filled as well.
    // Without it they stay null.
    supertype.injectMembers(object);
  }
}
