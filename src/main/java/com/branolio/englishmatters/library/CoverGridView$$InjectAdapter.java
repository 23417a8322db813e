package com.branolio.englishmatters.library;

import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.utils.AssetUtils;
import com.branolio.englishmatters.utils.DeviceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder<CoverGridView>} which injects the members in
 * {@link com.branolio.englishmatters.library.CoverGridView}.
 */
public final class CoverGridView$$InjectAdapter extends
    Binding<CoverGridView> implements MembersInjector<CoverGridView> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<AssetUtils> _assetUtils;

  public CoverGridView$$InjectAdapter() {
    // Members-only binding. The view is built by layout inflation, and its constructor asks the
    // application graph to fill these fields.
    super(null, "members/com.branolio.englishmatters.library.CoverGridView", false, CoverGridView.class);
  }

  /**
   * Used internally by ObjectGraphs to link bindings/providers after all
   * bindings have been created.
   */
  @Override public void attach(Linker linker) {
    // Each key is the fully qualified type name, so renaming or moving one of these classes breaks
    // the lookup.
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.branolio.englishmatters.utils.DeviceUtils", CoverGridView.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.branolio.englishmatters.configuration.SettingsService", CoverGridView.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.branolio.englishmatters.library.model.LibraryModel", CoverGridView.class);
    _assetUtils = (Binding<AssetUtils>) linker.requestBinding("com.branolio.englishmatters.utils.AssetUtils", CoverGridView.class);
  }

  /**
   * Appends this binding's dependencies to the given set. These dependencies
   * must be ready before {@link #injectMembers} is invoked, or
   * {@link #get} is called.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
    // All four dependencies are injected members, so everything goes into the inject set.
    injectBindings.add(_deviceUtils);
    injectBindings.add(_settingsService);
    injectBindings.add(_libraryModel);
    injectBindings.add(_assetUtils);
  }

  /**
   * Inject dependencies to the given object using this binding. This should
   * always be invoked after this binding's own {@link #get} method is called.
   */
  @Override
  public void injectMembers(CoverGridView object) {
    // Fields are assigned directly with no supertype step, which requires them to stay
    // package-visible rather than private.
    object._deviceUtils = _deviceUtils.get();
    object._settingsService = _settingsService.get();
    object._libraryModel = _libraryModel.get();
    object._assetUtils = _assetUtils.get();
  }
}
