// Stand-in for the SDK's Unity bridge com.h.a.z.u.Facade4Unity (the SDK and Unity can't be had): the
// entry points a Unity script calls. Each creates its numbered part, which hands the game's
// listener to the Facade or to RankUtil; the SDK posted these to the UI thread, the stand-in runs them
// in place.
package com.h.a.z.u;

public class Facade4Unity {
	public static void Init() {
		new Facade4Unity$1().run();
	}

	public static void Pay(int index, Object... msgArgs) {
		Facade.Instance().pay(index, msgArgs);
	}

	public static void GetRank() {
		new Facade4Unity$17().run();
	}

	public static void GetLevelRank(int level) {
		new Facade4Unity$18(level).run();
	}

	public static void GetMyselfRank(String user) {
		new Facade4Unity$19(user).run();
	}

	/** The SDK data sent with SdkInitSuccess: the stand-in has only the game's package name. */
	public static String GetXData() {
		return Facade.Instance().packageName();
	}

	/** The payment's message args as the text after "index:", joined by ",". */
	static String access$1(Object[] msgArgs) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < msgArgs.length; i++) {
			text.append(i == 0 ? "" : ",").append(msgArgs[i]);
		}
		return text.toString();
	}
}
