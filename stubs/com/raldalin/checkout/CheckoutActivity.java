/*
 * Stand-in for the billing SDK's checkout screen (action "joy.sdk.intent.action.checkout", started by
 * com.raldalin.ads.AdRemovalHelper). No payment service here: it answers unpaid (RESULT_CANCELED) and
 * closes at once.
 */
package com.raldalin.checkout;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class CheckoutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Checkout", "charge point " + getIntent().getIntExtra("extra_of_pay_param_charge_point", 0) + ": unpaid");
		setResult(RESULT_CANCELED);
		finish();
	}
}
