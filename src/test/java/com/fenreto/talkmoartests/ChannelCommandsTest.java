package com.fenreto.talkmoartests;

import org.junit.Before;
import org.junit.Test;

/**
 * The channel commands, each run by players who hold every permission node, so that only the
 * channel's own rules (owner, channel op, invite, ban) decide.
 */
public class ChannelCommandsTest extends ServerTestBase {

	@Before
	public void players() throws Exception {
		joinAsOps("alice", "bob", "carol");
	}

	@Test
	public void createMakesTheCreatorOwnerMemberAndActive() throws Exception {
		// The join notice shows the creator is already a member of Trade before the success line
		// is printed.
		String out = run("alice: /talkmoar create Trade");
		assertPrinted(out, "[alice] [Trade] alice joined the channel.", "[alice] Channel creation successful.");
		// bob is still only in Main and receives nothing, so alice's chat now goes to Trade.
		assertNotPrinted(run("alice: deal"), "[bob]");
		// Without a channel name, op acts on alice's active channel, Trade, which she owns.
		assertPrinted(run("alice: /talkmoar op bob"), "[alice] [Trade] bob is now op.");
		// Channel names ignore case, so "trade" collides with "Trade".
		assertPrinted(run("bob: /talkmoar create trade"), "[bob] That channel already exists.");
	}

	@Test
	public void deleteIsForTheOwnerAndMovesMembersOff() throws Exception {
		run("alice: /talkmoar create Trade", "bob: /talkmoar join Trade");
		// Membership alone is not enough; delete needs the owner.
		assertPrinted(run("bob: /talkmoar delete Trade"), "[bob] You are not the owner of that channel.");

		String out = run("alice: /talkmoar delete Trade");
		assertPrinted(out, "[bob] [Trade] alice deleted the channel.", "[alice] Channel deletion successful.");
		// bob gets alice's line tagged Main, so deleting her active channel put her back in Main.
		assertPrinted(run("alice: back in main"), "[bob] [Main] [Admin] alice: back in main");
		assertPrinted(run("bob: /talkmoar join Trade"), "[bob] That channel does not exist.");
	}

	@Test
	public void joinMakesAMemberWithoutChangingTheActiveChannel() throws Exception {
		run("alice: /talkmoar create Trade");
		String out = run("bob: /talkmoar join Trade");
		assertPrinted(out, "[alice] [Trade] bob joined the channel.", "[bob] Joined successfully.");
		// bob gets Trade lines as a member, although his own active channel stays Main.
		assertPrinted(run("alice: deal"), "[bob] [Trade] [Admin] alice: deal");
		// carol gets bob's chat in Main, so join did not change his active channel.
		assertPrinted(run("bob: hi"), "[carol] [Main] [Admin] bob: hi");
	}

	@Test
	public void leaveAnnouncesAndEndsMembership() throws Exception {
		run("alice: /talkmoar create Trade", "bob: /talkmoar join Trade");
		// The leaver gets the notice too, so it is sent while bob is still a member.
		assertPrinted(run("bob: /talkmoar leave Trade"), "[alice] [Trade] bob left the channel.",
				"[bob] [Trade] bob left the channel.", "[bob] Left channel successfully.");
		assertNotPrinted(run("alice: deal"), "[bob]");
		assertPrinted(run("bob: /talkmoar leave Trade"), "[bob] You are not in that channel.");
	}

	@Test
	public void switchLeavesEveryChannelAndMakesTheNewOneActive() throws Exception {
		run("alice: /talkmoar create Trade", "alice: /talkmoar create Games");
		String out = run("bob: /talkmoar switch Trade");
		// carol, still in Main, sees bob leave it: switch leaves every channel, not only the
		// active one.
		assertPrinted(out, "[carol] [Main] bob left the channel.", "[bob] Switched channel successfully.");
		// The console receives bob's Trade chat as well.
		assertPrinted(run("bob: deal"), "[console] [Trade] [Admin] bob: deal");
		assertNotPrinted(run("carol: hi"), "[bob]");

		// The second switch leaves Trade, the channel taken by the first.
		assertPrinted(run("bob: /talkmoar switch Games"), "[bob] [Trade] bob left the channel.");
	}

	@Test
	public void toChangesTheActiveChannelOfAMember() throws Exception {
		run("alice: /talkmoar create Trade", "carol: /talkmoar create Games", "bob: /talkmoar join Trade");
		// to only changes the active channel of a channel bob already belongs to.
		run("bob: /talkmoar to Trade");
		assertPrinted(run("bob: deal"), "[alice] [Trade] [Admin] bob: deal");
		// to needs membership and does not join Games.
		assertPrinted(run("bob: /talkmoar to Games"), "[bob] You are not in that channel.");

		run("bob: /talkmoar switch Trade");
		// After the switch bob belongs to Trade only, yet "to main" succeeds and announces a join,
		// unlike "to Games" above.
		assertPrinted(run("bob: /talkmoar to main"), "[console] [Main] bob joined the channel.");
		assertPrinted(run("bob: hi"), "[console] [Main] [Admin] bob: hi");
	}

	@Test
	public void inviteOpensAndUninviteClosesAPrivateChannel() throws Exception {
		// From here on Club admits only invited players, and bob has no invite.
		run("alice: /talkmoar create Club", "alice: /talkmoar setprivate Club true");
		assertPrinted(run("bob: /talkmoar join Club"), "[bob] You are not invited to that channel.");
		// Inviting needs channel op; holding every permission node does not help bob.
		assertPrinted(run("bob: /talkmoar invite carol Club"), "[bob] You are not op in that channel.");

		assertPrinted(run("alice: /talkmoar invite bob Club"), "[alice] [Club] bob was invited.");
		assertPrinted(run("bob: /talkmoar join Club"), "[bob] Joined successfully.");

		// bob leaves first, so his next join shows whether the uninvite took effect.
		run("bob: /talkmoar leave Club");
		assertPrinted(run("alice: /talkmoar uninvite bob Club"), "[alice] [Club] bob was uninvited.");
		assertPrinted(run("bob: /talkmoar join Club"), "[bob] You are not invited to that channel.");
	}

	@Test
	public void setPrivateIsForChannelOpsAndAnnounced() throws Exception {
		run("alice: /talkmoar create Club", "bob: /talkmoar join Club");
		// bob is a member but not a channel op.
		assertPrinted(run("bob: /talkmoar setprivate Club true"), "[bob] You are not op in that channel.");
		// Every member is told of the change, here bob.
		assertPrinted(run("alice: /talkmoar setprivate Club true"), "[bob] [Club] The channel is now private.");
		assertPrinted(run("alice: /talkmoar setprivate Club false"), "[bob] [Club] The channel is now public.");
	}

	@Test
	public void opAndDeopAreForTheOwnerAndGiveChannelOpRights() throws Exception {
		run("alice: /talkmoar create Club", "bob: /talkmoar join Club");
		assertPrinted(run("alice: /talkmoar op bob Club"), "[bob] [Club] bob is now op.");
		// Now a channel op, bob may invite.
		assertPrinted(run("bob: /talkmoar invite carol Club"), "[bob] Invited successfully.");
		// Granting op stays with the owner, even for a channel op.
		assertPrinted(run("bob: /talkmoar op carol Club"), "[bob] You are not the owner of that channel.");
		assertPrinted(run("alice: /talkmoar op bob Club"), "[alice] That player is already op in that channel.");

		assertPrinted(run("alice: /talkmoar deop bob Club"), "[bob] [Club] bob is no longer op.");
		assertPrinted(run("bob: /talkmoar invite carol Club"), "[bob] You are not op in that channel.");
		assertPrinted(run("alice: /talkmoar deop bob Club"), "[alice] That player is not op.");
	}

	@Test
	public void playbackShowsTheLastLinesWithTheirIds() throws Exception {
		// "one" and "two" get ids 1 and 2 in Main; create moves alice to Trade, where "three" gets
		// id 3. Ids are therefore counted across channels, not per channel.
		run("alice: one", "alice: two", "alice: /talkmoar create Trade", "alice: three");

		// Without a channel, playback reads bob's active Main. Its last three entries are "one",
		// "two" and alice's leave notice, which shows (*) instead of a number.
		String out = run("bob: /talkmoar playback 3");
		assertPrinted(out, "[bob] (1) [Main] [Admin] alice: one", "[bob] (2) [Main] [Admin] alice: two",
				"[bob] (*) [Main] alice left the channel.");
		// bob's own join notice is older than the last three entries, so it is not played back.
		assertNotPrinted(out, "bob joined");

		out = run("bob: /talkmoar playback all Trade");
		// "all" asks for the whole buffer, announced as up to 20, the default buffer size.
		assertPrinted(out, "[bob] Playing back up to 20 messages from Trade...",
				"[bob] (*) [Trade] alice joined the channel.", "[bob] (3) [Trade] [Admin] alice: three",
				"[bob] Playback complete.");
	}

	@Test
	public void banThrowsOutAndKeepsOutUntilUnban() throws Exception {
		run("alice: /talkmoar create Trade", "bob: /talkmoar join Trade");
		// Banning needs channel op as well, and it is refused with its own wording.
		assertPrinted(run("bob: /talkmoar ban carol Trade"), "[bob] Permission denied in that channel.");

		// Without a channel, ban acts on alice's active Trade. bob sees the notice, so it goes out
		// before he is removed.
		assertPrinted(run("alice: /talkmoar ban bob"), "[alice] [Trade] bob was banned.", "[bob] [Trade] bob was banned.");
		assertNotPrinted(run("alice: deal"), "[bob]");
		assertPrinted(run("bob: /talkmoar join Trade"), "[bob] You are banned from that channel.");
		// A repeated ban is refused rather than announced again.
		assertPrinted(run("alice: /talkmoar ban bob"), "[alice] That player is already banned.");

		assertPrinted(run("alice: /talkmoar unban bob Trade"), "[alice] [Trade] bob was unbanned.");
		// The unban lifts the block, but bob must join again to become a member.
		assertPrinted(run("bob: /talkmoar join Trade"), "[bob] Joined successfully.");
		assertPrinted(run("alice: /talkmoar unban bob"), "[alice] That player is not banned.");
	}

	@Test
	public void mainHasNoOwner() throws Exception {
		// Main has no owner, so even players holding every node can't delete it. op and deop
		// without a channel act on alice's active channel, Main, and are refused the same way.
		assertPrinted(run("alice: /talkmoar delete main"), "[alice] You are not the owner of that channel.");
		assertPrinted(run("alice: /talkmoar op bob"), "[alice] You are not the owner of that channel.");
		assertPrinted(run("alice: /talkmoar deop bob"), "[alice] You are not the owner of that channel.");
	}

	@Test
	public void switchedMemberFallsBackToMainOnDeleteAndBan() throws Exception {
		// switch leaves Main, so Trade becomes bob's only channel.
		run("alice: /talkmoar create Trade", "bob: /talkmoar switch Trade");
		// Losing his only channel puts bob back into Main, announced as a join.
		assertPrinted(run("alice: /talkmoar delete Trade"), "[carol] [Main] bob joined the channel.",
				"[alice] Channel deletion successful.");
		assertPrinted(run("bob: hi"), "[carol] [Main] [Admin] bob: hi");

		run("alice: /talkmoar create Games", "bob: /talkmoar switch Games");
		// A ban from his only, active channel falls back to Main in the same way.
		assertPrinted(run("alice: /talkmoar ban bob Games"), "[carol] [Main] bob joined the channel.");
		assertPrinted(run("bob: hi again"), "[carol] [Main] [Admin] bob: hi again");
	}

	@Test
	public void leavingTheActiveChannelFallsBackToMain() throws Exception {
		// bob ends up a member of Main and Trade, with Trade active.
		run("alice: /talkmoar create Trade", "bob: /talkmoar join Trade", "bob: /talkmoar to Trade");
		run("bob: /talkmoar leave Trade");
		// After he leaves Trade, his chat goes to Main again.
		assertPrinted(run("bob: hi"), "[carol] [Main] [Admin] bob: hi");
	}
}
