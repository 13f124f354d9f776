// Stand-in for the SDK's com.h.a.z.u.free.IFreeResultListener (the SDK can't be had): the listener
// type Facade.onResume takes; the game passes null and no member is called.
package com.h.a.z.u.free;

public interface IFreeResultListener {
}
