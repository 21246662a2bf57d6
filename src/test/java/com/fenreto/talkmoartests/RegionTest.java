/*
 * Drives chat regions through "select" and "move" lines: a selection becomes a named region,
 * channels are tied to regions, and each move fires an event that joins or leaves those channels.
 * Regions are off until config.yml enables them, so the first test configures them first and the
 * second expects every region command refused.
 */
package com.fenreto.talkmoartests;

import org.junit.Test;

/**
 * Chat regions through the WorldEdit stand-in: made from a selection, tied to channels, and
 * joined by walking in.
 */
public class RegionTest extends ServerTestBase {

	@Test
	public void walkingIntoARegionJoinsItsChannelsAndOutLeavesThem() throws Exception {
		joinAsOps("alice", "bob", "carol");
		configure("regions:\n  enabled: true\n");
		run("alice: /talkmoar create North", "carol: /talkmoar create South");
		assertPrinted(run("alice: /talkmoar region-create Hill"),
				"[alice] No area selected - use the WorldEdit wand to select one.");

		run("select alice 0 0 0 10 10 10");
		assertPrinted(run("alice: /talkmoar region-create Hill"), "[alice] Region created successfully!");
		// Corners may come in any order: the selection is ordered to x 20 through 30.
		run("select alice 30 0 0 20 10 10");
		assertPrinted(run("alice: /talkmoar region-create Lake"), "[alice] Region created successfully!");
		// Region names ignore case.
		assertPrinted(run("alice: /talkmoar region-create lake"), "[alice] That region already exists, sorry!");
		run("alice: /talkmoar region-channel-add Hill North", "alice: /talkmoar region-channel-add Lake South");

		// 5,5,5 lies in Hill only, so bob joins North and not South.
		String out = run("move bob 5 5 5");
		assertPrinted(out, "[alice] [North] bob joined the channel.");
		assertNotPrinted(out, "South");
		assertPrinted(run("move bob 50 5 5"), "[alice] [North] bob left the channel.");

		assertPrinted(run("alice: /talkmoar region-channel-remove Lake South"), "[alice] Channel removed successfully.");
		// x 25 lies inside Lake, but South is no longer tied to it.
		assertNotPrinted(run("move bob 25 5 5"), "South");
		assertPrinted(run("alice: /talkmoar region-delete Lake"), "[alice] Region deleted successfully!");
		assertPrinted(run("alice: /talkmoar region-delete Lake"), "[alice] That region does not exist.");
		// Deleting Lake leaves Hill working.
		assertPrinted(run("move bob 5 5 5"), "[alice] [North] bob joined the channel.");
	}

	@Test
	public void regionCommandsAnswerThatRegionsAreDisabled() throws Exception {
		joinAsOps("alice");
		run("alice: /talkmoar create North", "select alice 0 0 0 10 10 10");
		String out = run("alice: /talkmoar region-create Hill", "alice: /talkmoar region-channel-add Hill North",
				"alice: /talkmoar region-channel-remove Hill North", "alice: /talkmoar region-delete Hill");
		// Three repeats plus the last line make four, one refusal per region command.
		assertPrinted(out, "[alice] Chat regions are disabled on this server!\n".repeat(3)
				+ "[alice] Chat regions are disabled on this server!");
		// With regions disabled, moving into the selected area joins nothing.
		assertNotPrinted(run("move alice 5 5 5"), "joined");
	}
}
