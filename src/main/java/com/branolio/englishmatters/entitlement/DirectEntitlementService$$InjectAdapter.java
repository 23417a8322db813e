/*
 * Dagger binding that builds DirectEntitlementService by constructor injection. attach resolves
 * the five constructor dependencies by their class-name keys, getDependencies reports them for
 * graph validation, and get pulls one instance from each and calls the constructor, so attach has
 * to run before get. There is no members-injection step, so the class implements only Provider.
 */
package com.branolio.englishmatters.entitlement;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.branolio.englishmatters.entitlement.DirectEntitlementService}.
 */
public final class DirectEntitlementService$$InjectAdapter extends Binding<com.branolio.englishmatters.entitlement.DirectEntitlementService>
    implements Provider<com.branolio.englishmatters.entitlement.DirectEntitlementService> {
  /**
   * Each field stays null until attach and holds the binding whose get supplies the matching
   * constructor argument.
   */
  private Binding<com.branolio.englishmatters.signal.SignalFactory> signalFactory;
  private Binding<com.branolio.englishmatters.utils.HttpUtils> httpUtils;
  private Binding<com.branolio.englishmatters.configuration.SettingsService> settingsService;
  private Binding<com.branolio.englishmatters.utils.DeviceUtils> deviceUtils;
  private Binding<com.branolio.englishmatters.entitlement.DirectEntitlementParser> xmlParser;

  public DirectEntitlementService$$InjectAdapter() {
    super("com.branolio.englishmatters.entitlement.DirectEntitlementService", "members/com.branolio.englishmatters.entitlement.DirectEntitlementService", true, com.branolio.englishmatters.entitlement.DirectEntitlementService.class);
  }

  @Override
  public void attach(Linker linker) {
    // Passing the service class as requiredBy lets a missing binding be reported against
    // DirectEntitlementService.
    signalFactory = (Binding<com.branolio.englishmatters.signal.SignalFactory>) linker.requestBinding("com.branolio.englishmatters.signal.SignalFactory", com.branolio.englishmatters.entitlement.DirectEntitlementService.class);
    httpUtils = (Binding<com.branolio.englishmatters.utils.HttpUtils>) linker.requestBinding("com.branolio.englishmatters.utils.HttpUtils", com.branolio.englishmatters.entitlement.DirectEntitlementService.class);
    settingsService = (Binding<com.branolio.englishmatters.configuration.SettingsService>) linker.requestBinding("com.branolio.englishmatters.configuration.SettingsService", com.branolio.englishmatters.entitlement.DirectEntitlementService.class);
    deviceUtils = (Binding<com.branolio.englishmatters.utils.DeviceUtils>) linker.requestBinding("com.branolio.englishmatters.utils.DeviceUtils", com.branolio.englishmatters.entitlement.DirectEntitlementService.class);
    xmlParser = (Binding<com.branolio.englishmatters.entitlement.DirectEntitlementParser>) linker.requestBinding("com.branolio.englishmatters.entitlement.DirectEntitlementParser", com.branolio.englishmatters.entitlement.DirectEntitlementService.class);
  }

  /**
   * All five go into getBindings because they are consumed through get as constructor arguments;
   * injectMembersBindings stays empty.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(signalFactory);
    getBindings.add(httpUtils);
    getBindings.add(settingsService);
    getBindings.add(deviceUtils);
    getBindings.add(xmlParser);
  }

  @Override
  public com.branolio.englishmatters.entitlement.DirectEntitlementService get() {
    // Argument order must match the constructor: signal factory, HTTP utils, settings, device
    // utils, then parser.
    return new com.branolio.englishmatters.entitlement.DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(), deviceUtils.get(), xmlParser.get());
  }
}
