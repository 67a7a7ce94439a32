/* A plain stand-in for the payment SDK/service (WeChat Pay, Alipay), which can't be had here: it pays
 * nothing and always answers unpaid. */
package com.payment;

public class PayService {

	/** Pays amount for order orderId through channel ("WX" or "ZFB"); true only when paid. */
	public static boolean pay(String channel, String orderId, String amount) {
		return false;
	}
}
