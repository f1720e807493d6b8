// Stand-in for the billing library's purchase, written for this project from its callers. The
// stand-in never completes a purchase, so none is ever made.
package com.android.billingclient.api;

public class Purchase {
}
