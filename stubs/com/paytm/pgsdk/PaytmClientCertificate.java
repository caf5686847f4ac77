// Stand-in for the Paytm PG SDK's PaytmClientCertificate, written for this app; the app only
// passes null, so it has no members.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
