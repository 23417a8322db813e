/*
 * Plain value holder for one entitlement whose equality, hash and string form all use the same
 * four fields.
 */
package com.branolio.englishmatters.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class Entitlement {
  public String productId = null;
  public String type = null;
  public String subscriberId = null;
  public String subscriberType = null;

  public Entitlement() {
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("productId", productId)
        .add("type", type)
        .add("subscriberId", subscriberId)
        .add("subscriberType", subscriberType)
        .toString();
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal objects get equal hashes.
    return Objects.hashCode(productId, type, subscriberId, subscriberType);
  }

  @Override
  public boolean equals(Object object) {
    // instanceof makes null and other types unequal; fields are compared with null-safe equality,
    // so two all-null entitlements are equal.
    boolean isEqual = false;

    if (object instanceof Entitlement) {
      Entitlement other = (Entitlement) object;
      isEqual = Objects.equal(productId, other.productId) &&
          Objects.equal(type, other.type) &&
          Objects.equal(subscriberId, other.subscriberId) &&
          Objects.equal(subscriberType, other.subscriberType);
    }

    return isEqual;
  }
}
