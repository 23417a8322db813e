/*
 * Dagger binding that creates DirectEntitlementParser through its no-argument constructor and then
 * fills the fields it inherits from BaseXmlParser. attach must run before get or injectMembers,
 * because it sets the supertype binding that both of them use.
 */
package com.branolio.englishmatters.entitlement;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.branolio.englishmatters.entitlement.DirectEntitlementParser}.
 */
public final class DirectEntitlementParser$$InjectAdapter extends Binding<com.branolio.englishmatters.entitlement.DirectEntitlementParser>
    implements MembersInjector<com.branolio.englishmatters.entitlement.DirectEntitlementParser>, Provider<com.branolio.englishmatters.entitlement.DirectEntitlementParser> {
  /**
   * Members binding of BaseXmlParser, null until attach; it carries out the parser's field
   * injection.
   */
  private Binding<com.branolio.englishmatters.utils.BaseXmlParser> supertype;

  public DirectEntitlementParser$$InjectAdapter() {
    super("com.branolio.englishmatters.entitlement.DirectEntitlementParser", "members/com.branolio.englishmatters.entitlement.DirectEntitlementParser", true, com.branolio.englishmatters.entitlement.DirectEntitlementParser.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<com.branolio.englishmatters.utils.BaseXmlParser>) linker.requestBinding("members/com.branolio.englishmatters.utils.BaseXmlParser", com.branolio.englishmatters.entitlement.DirectEntitlementParser.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a members dependency is reported, since the constructor takes no arguments and nothing
    // is resolved through get.
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.branolio.englishmatters.entitlement.DirectEntitlementParser get() {
    com.branolio.englishmatters.entitlement.DirectEntitlementParser result = new com.branolio.englishmatters.entitlement.DirectEntitlementParser();
    // Runs the BaseXmlParser field injection on the new instance before it is handed out.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.branolio.englishmatters.entitlement.DirectEntitlementParser object) {
    supertype.injectMembers(object);
  }
}
