/*
 * Integration tests that launch the stub server jar as its own java process in a fresh temporary
 * folder holding the built pUtils jar. A test writes console lines to the server's input and a
 * background thread moves its merged output into a queue. start must come first; each await takes
 * lines up to its text, so later awaits see only later output, and stop checks a clean exit and
 * returns whatever no await took.
 */
package me.seltatec.pUtils;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Starts the stand-in server as README does, on target/pUtils.jar in a temporary server folder.
public class ServerIT {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Process server;
	private PrintStream console;
	private Thread reader;
	private final BlockingQueue<String> output = new LinkedBlockingQueue<>();

	@Before
	public void install() throws Exception {
		// A @Rule, not a @ClassRule, so each test gets a fresh folder with just this jar
		// installed.
		Files.copy(Paths.get("target/pUtils.jar"), folder.newFolder("plugins").toPath().resolve("pUtils.jar"));
	}

	private String start() throws Exception {
		// The working directory is the temporary folder, which the stub server uses as its own;
		// error output is merged so printed stack traces reach the queue too.
		server = new ProcessBuilder("java", "-Dpastebin.raw=" + folder.getRoot().toURI(), "-jar", new File("stubs/target/server.jar").getAbsolutePath())
				.directory(folder.getRoot()).redirectErrorStream(true).start();
		console = new PrintStream(server.getOutputStream(), true);
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Draining the pipe keeps the server from blocking on output; the thread ends when the
		// process closes its output.
		reader = new Thread(() -> out.lines().forEach(output::add));
		reader.start();
		// The stub prints Done once every plugin is loaded and enabled, so the returned text holds
		// all enable messages.
		return await("Done");
	}

	// The lines printed up to the first one that holds the text.
	private String await(String text) throws Exception {
		String lines = "";
		// Each line gets up to 20 s; a timeout ends the loop and fails with every line seen, and
		// lines after a match stay queued.
		for (String line; (line = output.poll(20, TimeUnit.SECONDS)) != null;) {
			lines += line + "\n";
			if (line.contains(text))
				return lines;
		}
		throw new AssertionError("no '" + text + "' after:\n" + lines);
	}

	private String stop() throws Exception {
		console.println("stop");
		// Exit code 0 comes from the stub's System.exit(0), scheduled after the plugins are
		// disabled.
		assertTrue(server.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, server.exitValue());
		reader.join();
		// Joining the reader first makes the queue complete; String.join only iterates, so this is
		// the output no await consumed.
		return String.join("\n", output);
	}

	/**
	 * Each plugin jar holds a plugin.yml with version 0.3.0 and both compiled test classes, so
	 * either main class can be named.
	 */
	private void plugin(String name, String main) throws Exception {
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(folder.getRoot(), "plugins/" + name + ".jar")))) {
			jar.putNextEntry(new JarEntry("plugin.yml"));
			jar.write(("name: " + name + "\nversion: 0.3.0\nmain: " + main).getBytes());
			for (String c : new String[] {"TestPlugin", "TestPlugin$Newer"}) {
				jar.putNextEntry(new JarEntry("me/seltatec/pUtils/" + c + ".class"));
				jar.write(Files.readAllBytes(Paths.get("target/test-classes/me/seltatec/pUtils/" + c + ".class")));
			}
		}
	}

	private void paste(String updates) throws Exception {
		// The tests expect the server to read the update list from this file, as the pastebin.raw
		// property names this folder.
		Files.write(folder.getRoot().toPath().resolve("SJdQsKLz"), updates.getBytes());
	}

	@Test
	public void enableWritesConfigAndKeepsItsValues() throws Exception {
		start();
		stop();
		Path config = folder.getRoot().toPath().resolve("plugins/pUtils/config.yml");
		assertEquals("updates: true\n", new String(Files.readAllBytes(config)));
		// The first run wrote updates: true; a false value is expected to make pu update refuse
		// and to outlive another start and stop unchanged.
		Files.write(config, "updates: false\n".getBytes());
		start();
		console.println("pu update");
		await("Updates are disabled!");
		stop();
		assertEquals("updates: false\n", new String(Files.readAllBytes(config)));
	}

	@Test
	public void commandsAndPluginsBuiltOnPUtils() throws Exception {
		// TestPlugin asks for pUtils 1.2.1 and Newer for 1.3, which the message expects padded to
		// 1.3.0; Newer is disabled before enabling and is never listed or disabled at stop.
		plugin("TestPlugin", "me.seltatec.pUtils.TestPlugin");
		plugin("Newer", "me.seltatec.pUtils.TestPlugin$Newer");
		// TestPlugin 0.4.0 is newer than its 0.3.0 and links to a file that does not exist, while
		// pUtils 1.2.1 is not newer than the installed one, so only TestPlugin should be offered.
		paste("{\"TestPlugin\": {\"version\": \"0.4.0\", \"link\": \"file:missing\"}, \"pUtils\": {\"version\": \"1.2.1\"}}");
		String enabled = start();
		assertTrue(enabled.contains("TestPlugin enable()"));
		assertFalse(enabled.contains("Newer enable()"));
		await("Newer disabled!");
		await("Newer requires pUtils version 1.3.0 or newer!");
		console.println("pu");
		console.println("pu list");
		// Everything up to the first Unknown command! is kept, so the plugin list printed before
		// it is captured.
		String listed = await("Unknown command!");
		assertTrue(listed.contains("Installed pUtils Plugins:"));
		assertTrue(listed.contains(" * pUtils v1.2.1"));
		assertTrue(listed.contains(" * TestPlugin v0.3.0"));
		assertFalse(listed.contains("Newer v"));
		console.println("join bob");
		console.println("as bob pu update");
		// bob is not op and stub players hold a permission only when op; the chunk begins with the
		// denial, which Player.sendMessage prefixes with the name.
		assertTrue(await("You need the permission 'putils.update' to use that!").startsWith("bob: "));
		console.println("join ann op");
		// ann is op, so the update notice goes to her and not to bob.
		String notice = await("to update!");
		assertTrue(notice.contains("ann: ") && notice.contains(" * TestPlugin (v0.4.0)"));
		assertFalse(notice.contains("bob: ") || notice.contains("pUtils (v"));
		console.println("pu update");
		// file:missing cannot be fetched, so the update is expected to fail.
		await("Updating Error");
		String stopped = stop();
		assertTrue(stopped.contains("TestPlugin disable()"));
		assertFalse(stopped.contains("Newer disable()"));
	}

	@Test
	public void updatesAreNoticedAndDownloaded() throws Exception {
		File jar = folder.newFile("new.jar");
		Files.write(jar.toPath(), "new jar".getBytes());
		paste("{\"pUtils\": {\"version\": \"1.3.0\", \"link\": \"" + jar.toURI() + "\"}}");
		start();
		console.println("join alice op");
		await(" * pUtils (v1.3.0)");
		console.println("join carol op");
		console.println("pu");
		String joined = await("Installed pUtils Plugins:");
		// Two parts mean the text appears exactly once between alice's notice and the list.
		assertEquals(2, joined.split("Plugin updates available:").length);
		console.println("pu update");
		// The download is expected to overwrite plugins/pUtils.jar with the bytes of new.jar,
		// after which no update is left.
		await("Finished Updating!");
		assertEquals("new jar", new String(Files.readAllBytes(folder.getRoot().toPath().resolve("plugins/pUtils.jar"))));
		console.println("pu update");
		await("No known updates!");
		stop();
	}

	@Test
	public void versionsCompareFieldByField() {
		// A two-field version is padded with 0; the first argument of upToDate is the current
		// version and fields compare left to right, so 1.2.1 beats 0.9.9 despite smaller later
		// fields, and a single null is never up to date.
		assertArrayEquals(new int[] {1, 2, 0}, PUtils.toVersion("1.2"));
		assertTrue(PUtils.upToDate(PUtils.toVersion("1.2.1"), PUtils.toVersion("1.2.1")));
		assertTrue(PUtils.upToDate(PUtils.toVersion("1.2.1"), PUtils.toVersion("0.9.9")));
		assertFalse(PUtils.upToDate(PUtils.toVersion("1.2.1"), PUtils.toVersion("1.2.2")));
		assertFalse(PUtils.upToDate(PUtils.toVersion("1.2.1"), PUtils.toVersion("1.3.0")));
		assertFalse(PUtils.upToDate(null));
	}
}
