package com.fenreto.talkmoartests;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

import standin.UpdateService;

/**
 * The build check and chat reports, against the stand-in update and report service on this
 * machine.
 */
public class ServiceTest extends ServerTestBase {
	private final ByteArrayOutputStream served = new ByteArrayOutputStream();
	private HttpServer service;

	/**
	 * Starts the service, points the build check at it through the JVM's proxy settings, as the
	 * README's start command does, and enables the plug-in again so that the check runs.
	 */
	private int startService(int latestBuild) throws Exception {
		service = UpdateService.start(0, latestBuild, new PrintStream(served, true, UTF_8));
		int port = service.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		run("reload");
		return port;
	}

	@After
	public void stopService() {
		service.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private String awaitServed(String line) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about ten seconds, and returns the log either way, so a
		// failed assertion shows what did arrive.
		for (int tries = 0; tries < 100 && !served.toString(UTF_8).contains(line); tries++) {
			Thread.sleep(100);
		}
		return served.toString(UTF_8);
	}

	@Test
	public void newerBuildIsToldToAdminsOnJoin() throws Exception {
		run("perm admin talkmoar.admin");
		startService(13);
		awaitServed("GET http://updates.example/api/version/talkmoar.php");
		String out = "";
		// The answer to the check may come later than the request, so the joins repeat, up to 50
		// times, until the notice appears.
		for (int tries = 0; tries < 50 && !out.contains("New build"); tries++) {
			Thread.sleep(100);
			out = run("join admin", "join player", "quit admin", "quit player");
		}
		assertPrinted(out, "[admin] [TalkMoar] New build #13 available!");
		// Only holders of talkmoar.admin are told; "player" holds no node.
		assertNotPrinted(out, "[player] [TalkMoar]");
	}

	@Test
	public void olderBuildIsNotTold() throws Exception {
		run("perm admin talkmoar.admin");
		startService(11);
		awaitServed("GET ");
		// Leaves time for the answer to be handled before asserting that nothing is said.
		Thread.sleep(500);
		assertNotPrinted(run("join admin"), "New build");
	}

	@Test
	public void reportReachesStaffAndTheService() throws Exception {
		// 12 equals the jar's own build, as shown by the version test, so no new-build notice is
		// involved here.
		int port = startService(12);
		configure("report:\n  remote:\n    enabled: true\n    url: http://127.0.0.1:" + port + "/report\n");
		joinAsOps("staff");
		// carol's line is the first chat in Main, so it gets id 1.
		run("join bob", "perm bob talkmoar.channel.report", "join carol", "carol: hello there");

		String out = run("bob: /talkmoar report 1");
		assertPrinted(out, "[staff] [Report] bob reported a message in Main:", "[staff] (1) hello there",
				"[bob] Message reported successfully. Thank you!");
		// carol is not staff and gets no report notice.
		assertNotPrinted(out, "[carol] [Report]");
		assertPrinted(awaitServed("reporter=bob"), "POST /report", "id=1", "channel=Main", "player=carol",
				"message=hello there", "reporter=bob");

		// An id that is not in the buffer is refused.
		assertPrinted(run("bob: /talkmoar report 99"), "[bob] Invalid message ID.");
	}
}
