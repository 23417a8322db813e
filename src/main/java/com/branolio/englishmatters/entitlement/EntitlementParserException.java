/*
 * Checked exception carrying the cause of an entitlement parsing failure.
 */
package com.branolio.englishmatters.entitlement;

public class EntitlementParserException extends Exception {
  private static final long serialVersionUID = 1L;

  public EntitlementParserException(Throwable throwable) {
    super(throwable);
  }
}
