// Stand-in for the SDK's com.h.a.z.u.f.IPaymentResult (the SDK can't be had): the payment outcomes
// billing reports for the purchase at index, with the purchase's message args.
package com.h.a.z.u.f;

public interface IPaymentResult {
	void onCancel(int index, Object... msgArgs);

	void onFailure(int index, Object... msgArgs);

	void onSuccess(int index, Object... msgArgs);

	void onTimesOut(int index, Object... msgArgs);
}
