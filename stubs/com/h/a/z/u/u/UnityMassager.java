// Stand-in for the SDK's com.h.a.z.u.u.UnityMassager, which hands messages to the Unity receiver (the
// Unity host can't be had): it prints and records each message.
package com.h.a.z.u.u;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityMassager {
	/** Each message sent, as {message, payload}, in order. */
	public static final List<String[]> sent = Collections.synchronizedList(new ArrayList<String[]>());

	public static void Send(String message, String payload) {
		sent.add(new String[] { message, payload });
		System.out.println(message + " " + payload);
	}
}
