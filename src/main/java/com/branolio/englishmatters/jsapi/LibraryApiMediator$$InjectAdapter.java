/*
 * Dagger 1 members-injection binding for LibraryApiMediator. attach looks up one binding per
 * @Inject service field plus the members binding of JsApiMediator, and injectMembers fills the
 * eight service fields before letting that supertype binding set the inherited fields. The null
 * provide key means this binding cannot construct the mediator: callers build it with a WebView,
 * and JsApiMediator's constructor asks the application graph to inject it by its runtime class.
 * Because that call happens inside super(webView), the fields are already set when
 * LibraryApiMediator's constructor body registers the services.
 */
package com.branolio.englishmatters.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<LibraryApiMediator>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * <ul>
 * <li>Injects dependencies into the LibraryApiMediator type</li>
 * <li>Upholds the contract of {@link dagger.MembersInjector#injectMembers(Object)}</li>
 * </ul>
 */
public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator>
        implements MembersInjector<LibraryApiMediator> {

    private Binding<AnalyticsApi> _analyticsApi;
    private Binding<AuthenticationApi> _authenticationApi;
    private Binding<ConfigurationApi> _configurationApi;
    private Binding<DeviceApi> _deviceApi;
    private Binding<DialogApi> _dialogApi;
    private Binding<LibraryApi> _libraryApi;
    private Binding<SettingsApi> _settingsApi;
    private Binding<TransactionApi> _transactionApi;
    /**
     * Members binding of JsApiMediator, used to inject the fields declared there, such as
     * _threadUtils.
     */
    private Binding<JsApiMediator> supertype;

    /**
     * Creates a new binding to {@link LibraryApiMediator},
     * injecting dependencies into the LibraryApiMediator type.
     */
    public LibraryApiMediator$$InjectAdapter() {
        // No provide key and not a singleton, so only members injection is offered, and each
        // inject call asks every service binding for its instance again.
        super(null, "members/com.branolio.englishmatters.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
    }

    /**
     * Acquires references to all of this binding's dependencies, to be injected
     * into the LibraryApiMediator's {@code @Inject} fields
     * and constructor.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // Keys are fully qualified class names. LibraryApi's adapter registers itself as a
        // singleton, so every mediator gets the same LibraryApi and shares its mediator set.
        _authenticationApi = (Binding<AuthenticationApi>)
                linker.requestBinding("com.branolio.englishmatters.jsapi.AuthenticationApi", LibraryApiMediator.class);
        _libraryApi = (Binding<LibraryApi>)
                linker.requestBinding("com.branolio.englishmatters.jsapi.LibraryApi", LibraryApiMediator.class);
        _transactionApi = (Binding<TransactionApi>)
                linker.requestBinding("com.branolio.englishmatters.jsapi.TransactionApi", LibraryApiMediator.class);
        _dialogApi = (Binding<DialogApi>)
                linker.requestBinding("com.branolio.englishmatters.jsapi.DialogApi", LibraryApiMediator.class);
        _deviceApi = (Binding<DeviceApi>)
                linker.requestBinding("com.branolio.englishmatters.jsapi.DeviceApi", LibraryApiMediator.class);
        _settingsApi = (Binding<SettingsApi>)
                linker.requestBinding("com.branolio.englishmatters.jsapi.SettingsApi", LibraryApiMediator.class);
        _configurationApi = (Binding<ConfigurationApi>)
                linker.requestBinding("com.branolio.englishmatters.jsapi.ConfigurationApi", LibraryApiMediator.class);
        _analyticsApi = (Binding<AnalyticsApi>)
                linker.requestBinding("com.branolio.englishmatters.jsapi.AnalyticsApi", LibraryApiMediator.class);
        // Looked up by its members key, with the two flags passed as Dagger's mustHaveInjections
        // (false) and library (true) settings for this lookup.
        supertype = (Binding<JsApiMediator>)
                linker.requestBinding("members/com.branolio.englishmatters.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
    }

    /**
     * Returns the binding's transitive dependencies.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings,
                                          Set<Binding<?>> injectMembersBindings) {
        // Every dependency here is field-injected, so all of them go to injectMembersBindings;
        // getBindings stays empty because there is no constructor injection.
        injectMembersBindings.add(_authenticationApi);
        injectMembersBindings.add(_libraryApi);
        injectMembersBindings.add(_transactionApi);
        injectMembersBindings.add(_dialogApi);
        injectMembersBindings.add(_deviceApi);
        injectMembersBindings.add(_settingsApi);
        injectMembersBindings.add(_configurationApi);
        injectMembersBindings.add(_analyticsApi);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects dependencies into the fields and methods of {@code instance}.
     * Dependencies are also injected into superclass fields and methods.
     */
    @Override public void injectMembers(LibraryApiMediator instance) {
        // Each get() asks that service's binding for an instance; for a singleton binding such as
        // LibraryApi, this is the one shared instance.
        instance._authenticationApi = _authenticationApi.get();
        instance._libraryApi = _libraryApi.get();
        instance._transactionApi = _transactionApi.get();
        instance._dialogApi = _dialogApi.get();
        instance._deviceApi = _deviceApi.get();
        instance._settingsApi = _settingsApi.get();
        instance._configurationApi = _configurationApi.get();
        instance._analyticsApi = _analyticsApi.get();
        // Injects the JsApiMediator fields, which per its adapter is _threadUtils, the value
        // sendToBridge uses.
        supertype.injectMembers(instance);
    }

}
