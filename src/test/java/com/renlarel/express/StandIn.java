package com.renlarel.express;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import server.StandInServer;

/** Test side of the backend stand-in: start it (before the app reads its setting) and wait for replies. */
public final class StandIn {

	private StandIn() {
	}

	/** Starts the stand-in once and merges the seed into it. Call from @BeforeClass. */
	public static void start(String seedJson) {
		StandInServer.start();
		StandInServer.seed(seedJson);
	}

	/** Runs the paused main looper for the given time, leaving room for the stand-in's replies. */
	public static void settle(long millis) {
		for (long ms = 0; ms < millis; ms += 100) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
