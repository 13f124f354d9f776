// Stand-in for the SDK's Facade4Unity$1 (the SDK can't be had; a top-level class because the game's
// code names it with the $): starts the SDK init with the game's init and payment listeners.
package com.h.a.z.u;

class Facade4Unity$1 implements Runnable {
	@Override
	public void run() {
		Facade.Instance().init(new Facade4Unity$1$1(this), new Facade4Unity$1$2(this));
	}
}
