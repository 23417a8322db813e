/*
 * Checked exception that wraps the I/O, XML or number error raised while parsing a sign-in reply.
 */
package com.branolio.englishmatters.entitlement;

public class DirectEntitlementParserException extends Exception {
  private static final long serialVersionUID = 1L;

  public DirectEntitlementParserException(Throwable throwable) {
    super(throwable);
  }
}
