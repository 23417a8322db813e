/*
 * Wires LibraryActivity into the Dagger 1 object graph by hand, in the shape of a generated
 * adapter. attach resolves a binding for each of the eight services plus a members-only binding
 * for the PurchasingActivity superclass. getDependencies reports all nine for graph validation.
 * injectMembers assigns the activity's own fields and then delegates to the superclass binding, so
 * one call fills the fields declared at both levels.
 */
package com.branolio.englishmatters;

import com.branolio.englishmatters.auth.AuthProgressDialogFactory;
import com.branolio.englishmatters.auth.AuthenticationHandlerFactory;
import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.purchasing.PurchasingActivity;
import com.branolio.englishmatters.utils.AssetUtils;
import com.branolio.englishmatters.utils.DeviceUtils;
import com.branolio.englishmatters.utils.ExternalIntentHandler;
import com.branolio.englishmatters.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** A {@code binding} between the injector and the {@link LibraryActivity} class. */
public final class LibraryActivity$$InjectAdapter extends Binding<LibraryActivity>
    implements MembersInjector<LibraryActivity>, Provider<LibraryActivity>
{
  // Bindings.
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<LibraryModel> _libraryModel;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<AuthenticationHandlerFactory> _authenticationHandlerFactory;
  private Binding<AuthProgressDialogFactory> _authProgressDialogFactory;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<AssetUtils> _assetUtils;
  /**
   * Members-injection binding for the superclass, used to fill fields that PurchasingActivity
   * declares; it provides no instance of its own.
   */
  private Binding<PurchasingActivity> supertype;

  /** Initialize and name this {@code binding}. */
  public LibraryActivity$$InjectAdapter()
  {
    // Arguments are the provide key, the members key, a non-singleton flag and the injected class;
    // the members key is the one used when the activity injects itself.
    super("com.branolio.englishmatters.LibraryActivity",
    	  "members/com.branolio.englishmatters.LibraryActivity",
    	  false, LibraryActivity.class);
  }

  /**
   * Register this {@code binding}.
   */
  @Override
  public void attach(Linker linker)
  {
    // Every key here is a fully qualified type name and must match what a module provides; a key
    // with no provider fails when the graph links.
    _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding(
    		"com.branolio.englishmatters.utils.DeviceUtils", LibraryActivity.class);
    
    _libraryModel = (Binding<LibraryModel>)linker.requestBinding(
    		"com.branolio.englishmatters.library.model.LibraryModel", LibraryActivity.class);
    
    _externalIntentHandler = (Binding<ExternalIntentHandler>)linker.requestBinding(
    		"com.branolio.englishmatters.utils.ExternalIntentHandler", LibraryActivity.class);
    
    _authenticationHandlerFactory = (Binding<AuthenticationHandlerFactory>)linker.requestBinding(
    		"com.branolio.englishmatters.auth.AuthenticationHandlerFactory", LibraryActivity.class);
    
    _authProgressDialogFactory = (Binding<AuthProgressDialogFactory>)linker.requestBinding(
    		"com.branolio.englishmatters.auth.AuthProgressDialogFactory", LibraryActivity.class);
    
    _networkUtils = (Binding<NetworkUtils>)linker.requestBinding(
    		"com.branolio.englishmatters.utils.NetworkUtils", LibraryActivity.class);
    
    _settingsService = (Binding<SettingsService>)linker.requestBinding(
    		"com.branolio.englishmatters.configuration.SettingsService", LibraryActivity.class);
    
    _assetUtils = (Binding<AssetUtils>)linker.requestBinding(
    		"com.branolio.englishmatters.utils.AssetUtils", LibraryActivity.class);

    // The "members/" prefix asks for a members-only binding of the superclass. The false flag lets
    // linking succeed even if PurchasingActivity had no injectable fields, and the true flag marks
    // the request as library-style.
    supertype = (Binding<PurchasingActivity>)linker.requestBinding(
    		"members/com.branolio.englishmatters.purchasing.PurchasingActivity", LibraryActivity.class, false, true);
  }

  /**
   * Add the transitive dependencies of this {@code binding}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_authenticationHandlerFactory);
    injectMembersBindings.add(_authProgressDialogFactory);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_assetUtils);
    // Adding the superclass binding here makes validation also walk the superclass's dependencies,
    // not only the eight fields declared on LibraryActivity.
    injectMembersBindings.add(supertype);
  }

  /**
   * Return a fully-injected activity.
   */
  @Override
  public LibraryActivity get()
  {
	  // Construction through the no-arg constructor, followed by member injection through this
	  // adapter.
	  LibraryActivity result = new LibraryActivity();
      injectMembers(result);
      return result;
  }

  /**
   * Inject the dependencies into an Android instance.
   */
  @Override
  public void injectMembers(LibraryActivity target)
  {
    // These are plain assignments to package-private fields, so they need this adapter to share
    // LibraryActivity's package.
    target._deviceUtils = _deviceUtils.get();
    target._libraryModel = _libraryModel.get();
    target._externalIntentHandler = _externalIntentHandler.get();
    target._authenticationHandlerFactory = _authenticationHandlerFactory.get();
    target._authProgressDialogFactory = _authProgressDialogFactory.get();
    target._networkUtils = _networkUtils.get();
    target._settingsService = _settingsService.get();
    target._assetUtils = _assetUtils.get();
    
    // The subclass fields are set first and the superclass fields after; neither step reads the
    // other's fields, so the order has no effect here.
    supertype.injectMembers(target);	  
  }
}
