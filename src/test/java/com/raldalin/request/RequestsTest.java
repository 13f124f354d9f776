/*
 * Posts both request types to a local StubServer on a system-chosen port. It checks each reply and
 * the exact body the server received. RequestConfig's static URLs are pointed at the server before
 * the requests are built, and the server is stopped after each test.
 */
package com.raldalin.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.raldalin.request.context.ContextPostRequest;
import com.raldalin.request.params.ParamsPostRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
	/**
	 * Port 0 lets the system pick a free port, which server.port() reports.
	 */
	private final StubServer server = StubServer.start(0);
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		server.stop();
	}

	// Runs the request on its own thread, as callers must, and returns its reply.
	private static String run(BaseRequest request) throws InterruptedException {
		// A one-element array lets the lambda hand back the reply; join() makes that write visible
		// to the caller.
		String[] reply = new String[1];
		Thread thread = new Thread(() -> reply[0] = request.execute());
		thread.start();
		thread.join();
		return reply[0];
	}

	@Test
	public void eachRequestPostsItsBodyToItsUrlAndReturnsTheReply() throws Exception {
		RequestConfig.contextUrl = "http://127.0.0.1:" + server.port() + "/context";
		RequestConfig.paramsUrl = "http://127.0.0.1:" + server.port() + "/params";
		// Both bodies begin with the package name and versionCode 1; the params body appends its
		// encoded fields after this prefix.
		String base = "appPackname=" + context.getPackageName() + "&versionCode=1";

		assertEquals("ok:/context", run(new ContextPostRequest(context)));
		assertEquals("ok:/params", run(new ParamsPostRequest(context, "k1", 7, 3)));

		assertEquals(Arrays.asList(base), server.received("/context"));
		// The names and separators are the KeyTable tokens (the ids themselves).
		assertEquals(Arrays.asList(base + "&655362655361k165536065536365536176553606553646553613"),
				server.received("/params"));
	}
}
