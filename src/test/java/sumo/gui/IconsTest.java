/*
 * With sumofromjar set, asking for an icon path absent from the classpath gives an image of width
 * -1 instead of failing.
 */
package sumo.gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IconsTest {

	@Test
	public void anIconMissingFromTheClasspathIsBlank() {
		Icons.init(IconsTest.class);
		System.setProperty("sumofromjar", "true");
		try {
			assertEquals(-1, Icons.getImage(Icons.addIcon(IconsTest.class, "/missing.png")).getIconWidth());
		} finally {
			System.clearProperty("sumofromjar");
		}
	}
}
