/*
 * Fixed set of payment method identifiers; name() and valueOf() use the constant names exactly as
 * written.
 */
package com.dornetor.sdk.pgbase.data.payment;

public enum PaymentMethodCode {
	
	ezpay_cc, ezpay_atm, ezpay_webatm, ezpay_mmk,
	
	gash_point,
	
	gash_twm_mobile,
	
	gash_fet_mobile,
	
	gash_cht_mobile,
	
	gash_cht_lc,
	
	gash_hinet,
	
	gash_point_hk, gash_hk_aaa,
	
	mycard_tfr, mycard_web,
	
	omypay,
	
	mycard_ingame,

	google_play

}
