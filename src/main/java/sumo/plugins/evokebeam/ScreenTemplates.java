/*
 * Builds the Screen objects for each kind of slide in the show: competition title, release, compo
 * end, prizegiving title, results, end and news screens. Each static factory creates a new Screen,
 * sets its type, places text lines (mostly in the shared default colour defr/defg/defb) and
 * overlays, and gives it a duration of 999900000. That is far above the sponsor durations Show
 * sets (seconds times 1000), so these slides far outlast any sponsor slide. Some background images
 * are loaded once into static fields through helper.downfile and the project's resource manager.
 */
package sumo.plugins.evokebeam;

import sumo.plugins.evokebeam.data.Overlay;
import sumo.plugins.evokebeam.data.Screen;
import sumo.project.Project;
import sumo.resource.types.textureFile;

public class ScreenTemplates {

    /**
     * Default text colour components, passed to most addText calls.
     */
    static int defr = 0;
    static int defg = 0;
    static int defb = 20;
    public static Screen getResultsTitleScreen;

    public static Screen getCompoTitleScreen(String title) {
        Screen s = new Screen();
        s.setType(3);
        // Loads short.jpg only on first use; getResultsTitleScreen checks the same static field,
        // so whichever method runs first does the load.
        if (shortmsg == null) {
            // downfile yields two strings that are handed, in order, to the resource manager's
            // add; the result is cast to textureFile.
            String[] rc = helper.downfile("short.jpg");
            shortmsg = (textureFile) Project.getProject().getResourceManager().add(rc[0], rc[1]);

        }
        s.addText(260, 490, 1000, 100, "competition coming up: ", defr, defg, defb, true, 40);
        s.addText(260, 540, 1000, 100, title, defr, defg, defb, true, 40);

        s.setDuration(999900000);
        return s;
    }

    public static Screen getCompoEndScreen(String title, String numReleases) {
        Screen s = new Screen();
        s.setType(3);

        s.addText(260, 515, 1000, 100, "end of compo: " + title, defr, defg, defb, true, 40);
        s.setDuration(999900000);
        return s;
    }

    public static Screen getCompoReleaseScreen(String componame, String artis, String title, String comment, String pos) {
        Screen s = new Screen();
        // Type 2 marks release screens; Show.nextSlideSmooth fades these out instead of jumping
        // ahead.
        s.setType(2);
        // Pads the position to two characters: "7" becomes "07", "12" stays as it is, and an empty
        // string becomes "0".
        if (pos.length() < 2) {
            pos = "0" + pos;
        }
        s.addText(280, 60, 1000, 100, pos, 255, 255, 255, true, 90);
        s.addText(475, 127, 1000, 100, componame, 255, 255, 255, true, 40);

        s.addText(150, 250, 1000, 70, "\""+title+"\"", defr, defg, defb, true, 50);
        s.addText(150, 370, 1000, 100, "by " + artis, defr, defg, defb, false, 30);
        s.addText(230, 470, 800, 130, comment, 255, 255, 255, false, 30);
        s.setDuration(999900000);
        return s;
    }

    public static Screen getResultsCompoTitleScreen(String title) {
        Screen s = new Screen();
        s.setType(3);

        s.addText(490, 515, 1000, 100, title, defr, defg, defb, true, 30);
        s.setDuration(999900000);
        return s;
    }
    static textureFile shortmsg;
    static textureFile bgpricegiving;

    public static Screen getResultsTitleScreen() {
        if (shortmsg == null) {
            String[] rc = helper.downfile("short.jpg");
            shortmsg = (textureFile) Project.getProject().getResourceManager().add(rc[0], rc[1]);

        }
        // Same one-time load as short.jpg, for the prizegiving image.
        if (bgpricegiving == null) {
            String[] rc = helper.downfile("pricegiving.jpg");
            bgpricegiving = (textureFile) Project.getProject().getResourceManager().add(rc[0], rc[1]);

        }
        Screen s = new Screen();
        s.setType(3);
        s.addText(260, 515, 1000, 100, "prizegiving ceremony is about to start", defr, defg, defb, true, 30);
        s.setDuration(999900000);
        return s;
    }

    public static Screen getResultsEndScreen() {
        Screen s = new Screen();
        s.setType(3);

        s.addText(260, 490, 1000, 100, "oh noes!", defr, defg, defb, true, 30);
        s.addText(260, 540, 1000, 100, "evoke is over... ", defr, defg, defb, true, 30);
        s.setDuration(999900000);
        return s;
    }
    static textureFile area;

    public static Screen getResultsScreen(String title, CompoResults rs) {
        Screen s = new Screen();

        // Looks textbg.png up by file name in the resource manager rather than loading it here.
        s.addOverlay(new Overlay(10, -530, (textureFile) Project.getProject().getResourceManager().getResourceByFileName("textbg.png")));

        s.addText(50, 10, 1000, 100, title, defr, defg, defb, true, 30);
        int counter = 0;

        // Linking the CompoResults lets Show route nextSlideSmooth to continueResults and reset
        // its step when the screen is entered.
        s.setResults(rs);

        s.setDuration(999900000);


        return s;
    }

    public static Screen getNewsScreen(String title, String txt, String animtype) {
        Screen s = new Screen();

        int random = (int) (Math.random() * 1.0);
        int bg = (int) (Math.random() * 3);

        switch (random) {
            case 0:
                s.addText(90, 100, 760, 50, title, 0, 0, 0, true, 50);
                s.addText(90, 160, 760, 400, txt, defr, defg, defb, false, 30);
                s.addOverlay(new Overlay(10, 20, area));
                break;
            case 1:
                s.addText(400, 100, 760, 50, title, 0, 0, 0, true, 50);
                s.addText(400, 160, 760, 400, txt, defr, defg, defb, false, 30);
                s.addOverlay(new Overlay(310, 20, area));
                break;
        }

        // The screen returned is the one built from here on: the title at (100, 80), the body at
        // (100, 150) and the textbg.png overlay.
        s = new Screen();

        // Only animtype "long" (type 4) and "short" (type 5) change the type; null or any other
        // value leaves the Screen's default.
        if (animtype != null) {
            if (animtype.equals("long")) {
                s.type = 4;
            }
            if (animtype.equals("short")) {
                s.type = 5;
            }
        }

        s.addText(100, 80, 760, 50, title, 0, 0, 0, true, 50);
        s.addText(100, 150, 760, 400, txt, defr, defg, defb, false, 30);
        s.addOverlay(new Overlay(80, 60, (textureFile) Project.getProject().getResourceManager().getResourceByFileName("textbg.png")));


        return s;
    }
}
