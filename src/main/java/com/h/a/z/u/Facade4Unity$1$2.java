/*
 * Relays each of four payment outcomes to Unity under its own message name: cancel, failure,
 * success and timeout. The payload is the index, a colon, then the text Facade4Unity.access$1
 * builds from msgArgs, so index 2 gives a payload starting "2:".
 */
package com.h.a.z.u;

import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.u.UnityMassager;

class Facade4Unity$1$2 implements IPaymentResult {
    final Facade4Unity$1 outer;

    Facade4Unity$1$2(Facade4Unity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(int index, Object... msgArgs) {
        UnityMassager.Send("PaymentOnCancel", index + ":" + Facade4Unity.access$1(msgArgs));
    }

    @Override
    public void onFailure(int index, Object... msgArgs) {
        UnityMassager.Send("PaymentOnFailure", index + ":" + Facade4Unity.access$1(msgArgs));
    }

    @Override
    public void onSuccess(int index, Object... msgArgs) {
        UnityMassager.Send("PaymentOnSuccess", index + ":" + Facade4Unity.access$1(msgArgs));
    }

    @Override
    public void onTimesOut(int index, Object... msgArgs) {
        UnityMassager.Send("PaymentOnTimesOut", index + ":" + Facade4Unity.access$1(msgArgs));
    }
}
