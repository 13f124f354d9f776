// Stand-in for the ad and payment SDK's com.h.a.z.u.Facade (the SDK can't be had). It shows no ad:
// showAd records and logs each request; onQuit shows the SDK's quit dialog; billing answers unpaid.
package com.h.a.z.u;

import android.app.Activity;
import android.util.Log;

import com.h.a.z.u.ad.IAd;
import com.h.a.z.u.f.AbsPaymentAdaptor;
import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.free.IFreeResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Facade {
	private static final Facade instance = new Facade();

	/** Each ad request as "MODE@POS", in order; showAd is called from the UI and the game loop thread. */
	public final List<String> adRequests = Collections.synchronizedList(new ArrayList<String>());
	private AbsPaymentAdaptor adaptor;
	private IPaymentResult paymentResult;

	public interface ICompleteListener {
		void success();
	}

	public static Facade Instance() {
		return instance;
	}

	public void onCreate(Activity activity) {
		this.adaptor = new AbsPaymentAdaptor(activity);
	}

	public void onStart() {
	}

	public void onResume(IFreeResultListener listener) {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void showAd(IAd.AD_MODE mode, IAd.AD_POS pos) {
		adRequests.add(mode + "@" + pos);
		Log.i("Facade", "showAd " + mode + " at " + pos);
	}

	public void onQuit() {
		adaptor.onQuit();
	}

	/** Init always succeeds; payment outcomes go to the given listener. */
	public void init(ICompleteListener complete, IPaymentResult result) {
		this.paymentResult = result;
		complete.success();
	}

	/** There is no store: the purchase at index is always cancelled, unpaid. */
	public void pay(int index, Object... msgArgs) {
		paymentResult.onCancel(index, msgArgs);
	}

	String packageName() {
		return adaptor == null ? "" : adaptor.context.getPackageName();
	}
}
