/*
 * Builds and field-injects SignOut objects for a Dagger 1 object graph. The linker calls attach
 * first, which resolves a binding for each of the six injected services and for the members of the
 * Operation superclass. get and injectMembers read those bindings, so neither works before attach
 * has run. get calls the no-argument constructor and then injectMembers. That method fills
 * SignOut's own fields and then passes the same object to the superclass injector.
 */
package com.branolio.englishmatters.library.operation;

import com.branolio.englishmatters.auth.AuthenticationProvider;
import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.entitlement.EntitlementService;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.persistence.PersistenceManager;
import com.branolio.englishmatters.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SignOut$$InjectAdapter extends Binding<SignOut> implements Provider<SignOut>, MembersInjector<SignOut> {
  private Binding<LibraryModel> _libraryModel;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<EntitlementService> _entitlementService;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<SettingsService> _settingsService;
  private Binding<AuthenticationProvider> _authenticationProvider;
  /**
   * Binding for the injectable members of the Operation superclass, so fields declared there are
   * filled as well.
   */
  private Binding<Operation> supertype;

  public SignOut$$InjectAdapter() {
    // The first key is used when SignOut is requested as a dependency, and the second when an
    // existing instance only needs its members injected; false marks the binding as not a
    // singleton.
    super("com.branolio.englishmatters.library.operation.SignOut", "members/com.branolio.englishmatters.library.operation.SignOut", false, com.branolio.englishmatters.library.operation.SignOut.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.branolio.englishmatters.auth.AuthenticationProvider", com.branolio.englishmatters.library.operation.SignOut.class);
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.branolio.englishmatters.entitlement.EntitlementService", com.branolio.englishmatters.library.operation.SignOut.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.branolio.englishmatters.library.model.LibraryModel", com.branolio.englishmatters.library.operation.SignOut.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.branolio.englishmatters.utils.NetworkUtils", com.branolio.englishmatters.library.operation.SignOut.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.branolio.englishmatters.persistence.PersistenceManager", com.branolio.englishmatters.library.operation.SignOut.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.branolio.englishmatters.configuration.SettingsService", com.branolio.englishmatters.library.operation.SignOut.class);
    // Requested with the members key rather than the provide key because only Operation's fields
    // are injected into this object and no separate Operation is created.
    supertype = (Binding<Operation>) linker.requestBinding("members/com.branolio.englishmatters.library.operation.Operation", com.branolio.englishmatters.library.operation.SignOut.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because the
    // constructor takes no arguments and all values arrive through fields.
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.branolio.englishmatters.library.operation.SignOut get() {
    com.branolio.englishmatters.library.operation.SignOut result = new com.branolio.englishmatters.library.operation.SignOut();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.branolio.englishmatters.library.operation.SignOut object) {
    // SignOut's fields are package-private, which lets this adapter in the same package assign
    // them directly.
    object._authenticationProvider = _authenticationProvider.get();
    object._entitlementService = _entitlementService.get();
    object._libraryModel = _libraryModel.get();
    object._networkUtils = _networkUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._settingsService = _settingsService.get();
    // Superclass fields are filled last, after all of SignOut's own fields.
    supertype.injectMembers(object);
  }

}
