/*
 * Runs the beam feed parsing against a local HTTP server that serves data/beam, then checks the
 * screens XMLParser builds into a Show and how a Show steps through them. start passes 0 as the
 * port and builds XMLParser.templatesURL from the port the server actually bound. It also ensures
 * a Project with a plugin manager exists and opens a small display, which stop destroys after all
 * tests. read sets the static XMLParser.XMLurl and runs a single update, so feeds are read one at
 * a time. types and text reduce a Show to strings for short assertions.
 */
package sumo.plugins.evokebeam;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.Sys;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

import com.sun.net.httpserver.HttpServer;

import sumo.plugins.evokebeam.data.Screen;
import sumo.project.Project;
import sumo.standin.StandInServer;

/** The example feeds of data/beam, served by the stand-in server on 127.0.0.1, through XMLParser into a Show. */
public class BeamFeedTest {

	static HttpServer server;

	@BeforeClass
	public static void start() throws Exception {
		File tmp = Files.createTempDirectory("beam").toFile();
		server = StandInServer.start(0, tmp, new File("data/beam"), tmp);
		// read appends just the feed file name to this base.
		XMLParser.templatesURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/beam/";
		if (Project.getProject() == null) Project.setProject(new Project());
		if (Project.getProject().getPluginManager() == null) Project.getProject().init();
		// The display is opened once for the whole class, so every test runs with an OpenGL
		// context.
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
	}

	@AfterClass
	public static void stop() {
		Display.destroy();
		server.stop(0);
	}

	/**
	 * XMLurl is a static field, so the URL set here stays in place until the next call to read.
	 */
	static Show read(String feed) {
		Show show = new Show();
		XMLParser.XMLurl = XMLParser.templatesURL + feed;
		new XMLParser(show).update();
		return show;
	}

	static String types(Show show) {
		String s = "";
		// Joins the screen types in order; screens of types 0, 1, 0 and 1 give "0101".
		for (Screen sc : show.getScreens()) s += sc.type;
		return s;
	}

	static String text(Show show, int screen, int text) {
		// Picks the screen by index, then the text block within it, and returns that block's raw
		// text. A screen index outside the list throws.
		return show.getScreens().get(screen).getText(text).tb.txt;
	}

	@Test
	public void eachFeedTypeBuildsItsScreens() throws Exception {
		Show news = read("news.xml");
		assertEquals("0101", types(news));	// item, sponsor slot, item, sponsor slot
		assertEquals("Welcome", text(news, 0, 0));
		assertEquals("Pizza arrives at eight.", text(news, 2, 1));
		assertEquals("sponsors_sponsor.jpg", news.getScreens().get(1).getBackgroundTexture().getFilename());
		assertEquals(12000, news.getScreens().get(3).getDuration());
		// The sponsor image must appear in the system temp directory as sponsors_sponsor.jpg, with
		// exactly the byte length of the source file.
		assertEquals(new File("data/beam/sponsors/sponsor.jpg").length(), new File(System.getProperty("java.io.tmpdir"), "sponsors_sponsor.jpg").length());
		assertEquals(false, news.getWaitForKey());
		assertEquals(0f, Show.sponsors.get(0).getPrio(), 0f);	// prio 1 weighs 2, from 0
		assertEquals(2f, Show.sponsors.get(0).getPrioEnd(), 0f);

		Show compo = read("compo.xml");
		assertEquals("3223", types(compo));	// title, two releases, end
		assertEquals("PC Demo", text(compo, 0, 1));
		assertEquals("01", text(compo, 1, 0));
		assertEquals("\"Second Wind\"", text(compo, 2, 2));
		assertEquals("end of compo: PC Demo", text(compo, 3, 0));
		assertEquals("release.jpg", compo.getScreens().get(1).getBackgroundTexture().getFilename());
		assertEquals(true, compo.getWaitForKey());

		Show ceremony = read("ceremony.xml");
		assertEquals("3303", types(ceremony));	// ceremony title, compo title, results, end
		assertEquals("PC Demo", text(ceremony, 1, 0));
		assertEquals(3, ceremony.getScreens().get(2).getResults().getResults().size());
		assertEquals("resultbar2.png", ceremony.getScreens().get(2).getResults().getBarTexture().getFilename());
	}

	/**
	 * With two screens, nextSlide goes from 0 to 1 and then wraps back to 0, while
	 * setCurrentScreen jumps straight to the index given.
	 */
	@Test
	public void aShowOfTwoScreensMovesOnAndJumpsToAGivenScreen() {
		Show show = new Show();
		show.addScreen(new Screen());
		show.addScreen(new Screen());
		show.nextSlide();
		assertEquals(1, show.currentScreen);
		show.nextSlide();
		assertEquals(0, show.currentScreen);
		show.setCurrentScreen(1);
		assertEquals(1, show.currentScreen);
	}

	@Test
	public void keysOnAShowWithoutScreensLeaveItAsItIs() {
		Show show = new Show();	// as after a feed that could not be read
		show.previousSlide();
		show.nextSlideSmooth();
		show.nextSlide();
		// None of the three calls may throw on an empty screen list, and currentScreen must stay
		// at 0.
		assertEquals(0, show.currentScreen);
	}

	@Test
	public void spaceOnAResultsScreenRevealsStepByStep() {
		// Two nextSlide calls from screen 0 reach the results screen at index 2.
		Show show = read("ceremony.xml");
		show.nextSlide();
		show.nextSlide();
		CompoResults rs = show.getScreens().get(2).getResults();
		ArrayList<Float> targets = new ArrayList<Float>();
		for (int i = 1; i <= 4; i++) {
			// Sys.getTimerResolution is ticks per second, so this moves the results clock's start
			// back by ten seconds without any waiting.
			rs.mytime.starttime -= 10 * Sys.getTimerResolution();	// each SPACE comes 10 s after the last
			show.nextSlideSmooth();
			// On the results screen, each nextSlideSmooth advances currentStep by one. The assert
			// after the loop shows the show stays on screen 2.
			assertEquals(i, rs.currentStep);
			// Samples the bar percentage a little past the current time, so the value read is
			// where the current step's animation heads.
			targets.add(rs.perc.getValue(rs.mytime.getTime() + 100));
		}
		assertEquals(2, show.currentScreen);
		// bars grow to the third, second, then first place's points, and hold
		assertEquals("[40.0, 80.0, 120.0, 120.0]", targets.toString());
	}
}
