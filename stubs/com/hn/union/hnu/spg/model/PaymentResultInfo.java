/* Stand-in for the SDK's payment result; the billing stand-in never pays, so none is made. */
package com.hn.union.hnu.spg.model;

public class PaymentResultInfo {
}
