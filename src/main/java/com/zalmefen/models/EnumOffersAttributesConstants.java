/*
 * Two offer attribute kinds, each with a numeric code from toInteger and a lowercase key from
 * toString.
 */
package com.zalmefen.models;

/**
 * Constants for the additional details and voucher details attributes.
 */

public enum EnumOffersAttributesConstants {

  ADDITIONAL_DETAILS(1) {
    @Override
    public String toString() {
      // name() still yields ADDITIONAL_DETAILS, so valueOf cannot parse this key.
      return "additional_details";
    }
  },

  VOUCHERS_DETAILS(2) {
    @Override
    public String toString() {
      return "voucher_details";
    }
  };

  public int constantValue;

  EnumOffersAttributesConstants(int value) {
    this.constantValue = value;
  }

  public int toInteger() {
    return constantValue;
  }


}
