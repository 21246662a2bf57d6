/*
 * Each test starts from a fresh copy of the jar, so config.yml holds the written defaults and Main
 * is the only channel. Lines are asserted per recipient, which also shows who did not receive a
 * line.
 */
package com.fenreto.talkmoartests;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The jobs of the plug-in as a whole: enable, join, chat, quit, reload, version and the errors.
 */
public class TalkMoarTest extends ServerTestBase {

	@Test
	public void enableWritesConfigAndPutsOnlinePlayersIntoMain() throws Exception {
		String config = Files.readString(new File(plugins, "TalkMoar/config.yml").toPath());
		// Enabling has already written the default config, with a buffer of 20.
		assertTrue(config, config.contains("buffer-size: 20"));

		// The reload disables and re-enables the plug-in, and alice, already online, must be put
		// back into Main.
		run("join alice", "reload");
		assertPrinted(run("alice: still here"), "[alice] [Main] alice: still here");
	}

	@Test
	public void joiningPlayerEntersMainAndIsAnnounced() throws Exception {
		run("join alice");
		String out = run("join bob");
		assertPrinted(out, "[alice] [Main] bob joined the channel.", "[bob] [Main] bob joined the channel.",
				"[console] [Main] bob joined the channel.");
		assertPrinted(run("bob: hi"), "[alice] [Main] bob: hi");
	}

	@Test
	public void chatReachesOnlyTheActiveChannelsMembersFormattedAndNumbered() throws Exception {
		joinAsOps("alice", "dave");
		// carol gets only the admin group node, without op; dave's switch to Trade takes him out
		// of Main.
		run("join bob", "join carol", "perm carol talkmoar.group.admin", "alice: /talkmoar create Trade",
				"dave: /talkmoar switch Trade");

		String out = run("bob: hello");
		assertPrinted(out, "[bob] [Main] bob: hello", "[carol] [Main] bob: hello", "[console] [Main] bob: hello");
		// The server's own "<bob>" line is missing, so the plug-in left the event no recipients
		// and sent the lines itself.
		assertNotPrinted(out, "[dave]", "<bob>");
		// The group node adds the [Admin] tag, as ops get too.
		assertPrinted(run("carol: hi"), "[bob] [Main] [Admin] carol: hi");
		assertPrinted(run("alice: in trade"), "[dave] [Trade] [Admin] alice: in trade");

		out = run("alice: /talkmoar playback 5 Main");
		assertPrinted(out, "[alice] (1) [Main] bob: hello", "[alice] (2) [Main] [Admin] carol: hi");
		// Without a channel, playback reads alice's active Trade, where the third chat line got id
		// 3.
		assertPrinted(run("alice: /talkmoar playback 1"), "[alice] (3) [Trade] [Admin] alice: in trade");
	}

	@Test
	public void quitDropsThePlayerFromTheirChannels() throws Exception {
		joinAsOps("alice", "bob");
		run("bob: /talkmoar create Trade", "alice: /talkmoar join Trade", "quit bob");

		// Neither Main nor Trade sends anything to bob once he has quit.
		String out = run("alice: hello", "alice: /talkmoar to Trade", "alice: trade");
		assertNotPrinted(out, "[bob]");
	}

	@Test
	public void reloadGivesEveryChannelTheNewBufferSize() throws Exception {
		joinAsOps("alice");
		// A buffer of 2 keeps only ids 2 and 3, so id 1 has dropped out.
		configure("channel:\n  buffer-size: 2\n");
		run("alice: one", "alice: two", "alice: three");

		assertPrinted(run("alice: /talkmoar report 1"), "[alice] Invalid message ID.");
		assertPrinted(run("alice: /talkmoar report 2"), "[alice] Message reported successfully. Thank you!");
	}

	@Test
	public void versionShowsTheJarsBuildNumber() throws Exception {
		assertPrinted(run("/talkmoar version"), "[console] TalkMoar by Talvenko", "[console] Build 12");
	}

	@Test
	public void errorsAnswerWithUsageOrMessage() throws Exception {
		run("join bob");
		// With no arguments onCommand returns false, so the server prints the usage from
		// plugin.yml.
		assertPrinted(run("/talkmoar"), "[console] /talkmoar create|delete|join|leave|switch|to <channel>");
		assertPrinted(run("/talkmoar nonsense"), "[console] Unknown command.");
		assertPrinted(run("/talkmoar create Trade"), "[console] Sorry, this command must be executed as a player.");
		// bob holds no node until the op line below.
		assertPrinted(run("bob: /talkmoar create Trade"), "[bob] Permission denied.");
		assertPrinted(run("/talkmoar reload"), "[console] TalkMoar configuration reloaded successfully.");
		assertPrinted(run("bob: /talkmoar reload"), "[bob] Permission denied.");

		// op grants every node, so the remaining answers come from the argument and state checks.
		run("op bob");
		assertPrinted(run("bob: /talkmoar join"), "[bob] Usage: /talkmoar join <channel>");
		assertPrinted(run("bob: /talkmoar leave Nowhere"), "[bob] That channel does not exist.");
		// Without a channel name, invite first checks that the named player is online.
		assertPrinted(run("bob: /talkmoar invite nobody"), "[bob] That player is not online.");
	}
}
