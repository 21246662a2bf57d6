package com.fenreto.talkmoartests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the stand-in server on a copy of target/TalkMoar.jar in a new folder, and reads what it
 * prints.
 */
public abstract class ServerTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected File plugins;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void startServer() throws Exception {
		plugins = folder.newFolder("plugins");
		Files.copy(Paths.get("target", "TalkMoar.jar"), plugins.toPath().resolve("TalkMoar.jar"));
		server = new Server(plugins, new PrintStream(printed, true, StandardCharsets.UTF_8));
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Hands the lines to the server and gives back what it printed meanwhile.
	 */
	protected String run(String... lines) throws Exception {
		printed.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Makes each player an op, so that every permission node is granted, and lets them join.
	 */
	protected void joinAsOps(String... names) throws Exception {
		for (String name : names) {
			run("op " + name, "join " + name);
		}
	}

	/**
	 * Writes config.yml and has TalkMoar read it again.
	 */
	protected void configure(String yaml) throws Exception {
		Files.writeString(new File(plugins, "TalkMoar/config.yml").toPath(), yaml);
		run("/talkmoar reload");
	}

	protected static void assertPrinted(String output, String... lines) {
		for (String line : lines) {
			assertTrue("missing " + line + " in\n" + output, output.contains(line + "\n"));
		}
	}

	protected static void assertNotPrinted(String output, String... lines) {
		for (String line : lines) {
			assertFalse("unexpected " + line + " in\n" + output, output.contains(line));
		}
	}
}
