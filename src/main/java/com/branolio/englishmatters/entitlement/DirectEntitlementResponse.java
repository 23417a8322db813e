/*
 * Sign-in result; -1 and null fields mean the value was never set.
 */
package com.branolio.englishmatters.entitlement;

public class DirectEntitlementResponse {
  public int httpResponseCode = -1;
  public String token = null;
  public String errorCode = null;
}
