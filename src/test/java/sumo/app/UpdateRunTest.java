/*
 * Runs the Update main class as a child process against a local HTTP server and checks what it
 * writes into a temporary working folder. The first test serves a folder through StandInServer;
 * the second serves a fixed indented list by hand. Each reads the child's output until a summary
 * line, then stops the child and the server.
 */
package sumo.app;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import sumo.standin.StandInServer;

public class UpdateRunTest {

	/**
	 * Creates missing parent folders first, so nested paths such as config/deep/new.txt can be
	 * written.
	 */
	static void write(File f, String s) throws Exception {
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), s);
	}

	// The Updater resolves files against the working directory, so it runs as its own process in a temp folder.
	@Test(timeout = 60000)
	public void fetchesNewReplacesChangedKeepsEqual() throws Exception {
		File server = Files.createTempDirectory("update").toFile(), work = Files.createTempDirectory("work").toFile();
		write(new File(server, "config/deep/new.txt"), "new");
		write(new File(server, "changed.txt"), "server");
		write(new File(server, "equal.txt"), "same");
		write(new File(work, "changed.txt"), "local");
		write(new File(work, "equal.txt"), "same");
		// A fixed old timestamp: if equal.txt were rewritten, its last-modified time would change
		// and the assert on it would fail.
		new File(work, "equal.txt").setLastModified(1000000000000L);
		// Port 0 lets the system pick a free port, read back through getAddress to build the
		// update URL.
		HttpServer s = StandInServer.start(0, server, server, server);
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dsumo.updateurl=http://127.0.0.1:" + s.getAddress().getPort() + "/update/", Update.class.getName())
				.directory(work).redirectErrorStream(true).start();
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String out = "", line;
		while ((line = r.readLine()) != null && !line.contains("updated files")) out += line + "\n";
		p.destroy();
		s.stop(0);
		assertEquals(out + line, "1 updated files ", line);
		assertEquals("new", Files.readString(new File(work, "config/deep/new.txt").toPath()));
		assertEquals("server", Files.readString(new File(work, "changed.txt").toPath()));
		assertEquals(1000000000000L, new File(work, "equal.txt").lastModified());
		// Of the three server files one is new, one changed and one equal, so each count is 1.
		assertEquals(true, out.contains("1 ok files \n1 new files \n"));
	}

	// An indented list has whitespace text between its elements; the files in it are fetched all the same.
	@Test(timeout = 60000)
	public void readsIndentedList() throws Exception {
		File work = Files.createTempDirectory("work").toFile();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/update/", x -> {
			// A path ending in /data/d/a.txt gets the file body; every other request gets the
			// update list, whose dir and file elements are separated by newlines and tabs.
			byte[] b = (x.getRequestURI().getPath().endsWith("/data/d/a.txt") ? "new"
					: "<update>\n\t<dir name=\"d\">\n\t\t<file filename=\"a.txt\" sha1=\"\"/>\n\t</dir>\n</update>\n").getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dsumo.updateurl=http://127.0.0.1:" + s.getAddress().getPort() + "/update/", Update.class.getName())
				.directory(work).redirectErrorStream(true).start();
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String out = "", line;
		while ((line = r.readLine()) != null && !line.contains("new files")) out += line + "\n";
		p.destroy();
		s.stop(0);
		assertEquals(out + line, "1 new files ", line);
		// The file from the list's dir d lands at d/a.txt under the working folder.
		assertEquals("new", Files.readString(new File(work, "d/a.txt").toPath()));
	}
}
