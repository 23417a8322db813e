/*
 * Wires HtmlLibraryFragment into the Dagger 1 object graph by hand, in the shape of Dagger's
 * generated adapters. The Linker first calls attach to resolve one binding for each of the three
 * services. getDependencies then reports those bindings for graph validation, and injectMembers
 * copies each binding's value into the fragment's package-private fields. get combines
 * construction with member injection.
 */
package com.branolio.englishmatters;

import com.branolio.englishmatters.analytics.TrackerServiceUtils;
import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.utils.PreferencesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** A {@code binding} between the injector and the {@link HtmlLibraryFragment} class. */
public final class HtmlLibraryFragment$$InjectAdapter extends Binding<HtmlLibraryFragment>
    implements MembersInjector<HtmlLibraryFragment>, Provider<HtmlLibraryFragment>
{
  // Bindings.
	private Binding<PreferencesService> _preferencesService;
	/**
	 * Like the other two binding fields, this stays null until attach runs, so injectMembers must
	 * not be called before linking.
	 */
	private Binding<SettingsService> _settingsService;
	private Binding<TrackerServiceUtils> _trackerServiceUtils;

  /** Initialize and name this {@code binding}. */
  public HtmlLibraryFragment$$InjectAdapter()
  {
    // Arguments are the provide key, the members-injection key, a non-singleton flag and the
    // injected class.
    super("com.branolio.englishmatters.HtmlLibraryFragment",
    	  "members/com.branolio.englishmatters.HtmlLibraryFragment",
    	  false,
    	  HtmlLibraryFragment.class);
  }

  /**
   * Register this {@code binding}.
   */
  @Override
  public void attach(Linker linker)
  {
	  // The key is the fully qualified type name, and it must match the key under which the
	  // graph's module provides the service; the fragment class is passed as the requester.
	  _preferencesService = (Binding<PreferencesService>)linker.requestBinding(
	    		"com.branolio.englishmatters.utils.PreferencesService", HtmlLibraryFragment.class);
	  
	  _settingsService = (Binding<SettingsService>)linker.requestBinding(
	    		"com.branolio.englishmatters.configuration.SettingsService", HtmlLibraryFragment.class);
	  
	  _trackerServiceUtils = (Binding<TrackerServiceUtils>)linker.requestBinding(
	    		"com.branolio.englishmatters.analytics.TrackerServiceUtils", HtmlLibraryFragment.class);
  }

  /**
   * Add the transitive dependencies of this {@code binding}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // All three go into the members set and none into the get set, because the fragment receives
    // them only through field injection and not through constructor parameters.
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_trackerServiceUtils);
  }

  /**
   * Return a fully-injected fragment.
   */
  @Override
  public HtmlLibraryFragment get()
  {
	  // Built with the public no-arg constructor, then its fields are filled from this adapter's
	  // bindings.
	  HtmlLibraryFragment result = new HtmlLibraryFragment();
      injectMembers(result);
      return result;
  }

  /**
   * Inject the dependencies into an Android instance.
   */
  @Override
  public void injectMembers(HtmlLibraryFragment target)
  {
	  // Each get call asks the binding for a value at injection time, so whether fragments share
	  // one service instance depends on how the module scopes it.
	  target._preferencesService = _preferencesService.get();
	  target._settingsService = _settingsService.get();
	  target._trackerServiceUtils = _trackerServiceUtils.get();
  }
}
