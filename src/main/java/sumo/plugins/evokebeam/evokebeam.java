/*
 * Plays the beam show, feeding it from the XML feed and drawing it each frame. init hooks
 * listeners onto the keyframed tracks, so the loaded sounds and 3D scenes are cached in fields and
 * a change on the next track advances the show. The first render call creates the status labels,
 * the Show and its XMLParser, and runs the first fetch. Later frames re-arm doUpdate once
 * updateDelay has passed since the parser's lastupdate. They refetch only on a background-textured
 * screen shown for over 10000, and the show is drawn only after every resource has loaded.
 */
package sumo.plugins.evokebeam;

import org.lwjgl.Sys;
import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;

import sumo.app.evokeplayer;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedInt;
import sumo.keyframing.KeyframedResource;
import sumo.math.vec2i;
import sumo.opengl.common;
import sumo.plugin.Plugin;
import sumo.plugins.evokebeam.data.Text;
import sumo.plugins.superrandomevoke.SuperRandomEvoke;
import sumo.project.Project;
import sumo.resource.types.FMODFile;
import sumo.resource.types.v3d;
import sumo.v3d.Scene;

public class evokebeam extends Plugin {

	public KeyframedResource compoAnim, lineAnim,jingle_long,jingle_short;
	public KeyframedInt next;
	
	public FMODFile jingle_long_fmod,jingle_short_fmod;
	/**
	 * Compared against Sys.getTime values, so it is in the same timer units.
	 */
	long updateDelay = 20000;
	
	/**
	 * Virtual 2D coordinate size the show is drawn in.
	 */
	public static vec2i res = new vec2i(1280, 720);
	
	public boolean doUpdate = true;
	public boolean doRegularUpdates = true;

	public XMLParser xmlp;
	boolean init = true;

	String tempTitle = "";
	
	
	@Override
	public String getAuthor() {

		return null;
	}

	@Override
	public float getVersion() {

		return 0;
	}


	
	
	public static Scene compoAnimScene = null;
	public static Scene lineAnimScene = null;
	
	public Show show = null;
	
	
	Text status_noupdate = null;
	public Text status_updating = null;
    public Text status_mute = null;
	public boolean mute = false;
	
	@Override
	public void init() {
		

		
		
		jingle_short.setResource(new FMODFile());
		jingle_short.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				jingle_short_fmod = (FMODFile) jingle_short.getResource();
			}
		});
		
		jingle_long.setResource(new FMODFile());
		jingle_long.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				jingle_long_fmod = (FMODFile) jingle_long.getResource();
			}
		});
		
		
		compoAnim.setResource(new v3d());
		compoAnim.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				compoAnimScene = ((v3d) compoAnim.getResource()).getScene();
			}
		});
		
		lineAnim.setResource(new v3d());
		lineAnim.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				lineAnimScene = ((v3d) lineAnim.getResource()).getScene();
			}
		});

	
		
		
		
		// show is created on the first render, so key changes before then are ignored.
		next.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				
				
				
				 if (show != null)
				 {
					 show.nextSlide();
				 }
				
			}
		});
		

	}

	@Override
	public void render() {

		
		// Runs once. The labels sit 50 up from the bottom and 90, 60 and 30 in from the right, so
		// at width 1280 their x values are 1190, 1220 and 1250.
		if (init) {
			{
				status_mute = new Text();
				status_mute.setMaxHeight(100);
				status_mute.setMaxWidth(100);
				status_mute.setX(Project.getProject().getOpenGLSsettings().getWidth()-90);
				status_mute.setY(Project.getProject().getOpenGLSsettings().getHeight()-50);
				status_mute.setText("M", 255, 255, 255, false);
			}
			
			{
				status_updating = new Text();
				status_updating.setMaxHeight(100);
				status_updating.setMaxWidth(100);
				status_updating.setX(Project.getProject().getOpenGLSsettings().getWidth()-60);
				status_updating.setY(Project.getProject().getOpenGLSsettings().getHeight()-50);
				status_updating.setText("?", 255, 255, 255, false);
			}
			{
				status_noupdate = new Text();
				status_noupdate.setMaxHeight(100);
				status_noupdate.setMaxWidth(100);
				status_noupdate.setX(Project.getProject().getOpenGLSsettings().getWidth()-30);
				status_noupdate.setY(Project.getProject().getOpenGLSsettings().getHeight()-50);
				status_noupdate.setText("x", 255, 255, 255, false);
			}
			
			show = new Show();
			
			xmlp = new XMLParser(show);
			init = false;
			xmlp.update();
			
		}
		
		// size()>0 guards the get on an empty list. Because a rebuild restarts the show at screen
		// 0, it happens only once a screen with a background texture has been shown for more than
		// 10000.
		if (doUpdate && show.screens.size()>0 && show.screens.get(show.currentScreen).getBackgroundTexture()!=null && show.currentSlideTime > 10000) {
			
			xmlp.update();
			// Cleared here and set again by the poll check further down.
			doUpdate=false;
			SuperRandomEvoke.frt.reset();
			
			
			// Math.random() is below 1, so the index stays within 0 .. cameras-1. Only the
			// beam-show player has a 3D player whose camera to pick.
			if (evokeplayer.player3d != null) {
				int whichcam = (int) (Math.random() * evokeplayer.player3d.s
						.getNumCameras());
				evokeplayer.player3d.s.setCam(whichcam);
			}
		}





		GL11.glLoadIdentity();
		// Only depth is cleared, so colour already in the frame stays beneath the 2D show.
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);

		
		
		common.switchTo2dd(res.getX(), res.getY());
		GL11.glDisable(GL11.GL_BLEND);

		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		

		
		
		// While resources from a new feed are still loading, the show is skipped and loadResources
		// runs, so frames pass without the show until loading finishes.
		Project.getProject().getResourceManager().checkAllLoaded();
		if (Project.getProject().getResourceManager().isAllLoaded() && show != null)
		{	
			show.render();
			
		}
			
		
		
		if (!Project.getProject().getResourceManager().isAllLoaded()) {
			Project.getProject().getResourceManager().loadResources();
		}
		
		common.switchTo3d();
		
		
		// Example: with lastupdate 100000 and updateDelay 20000, doUpdate is set once Sys.getTime
		// passes 120000. An unchanged feed also refreshes lastupdate, so polling keeps the same
		// pace.
		if (doRegularUpdates && xmlp.lastupdate < Sys.getTime() - updateDelay) {
			doUpdate = true;

		
		}
		

		common.switchTo2dd();
		
		 // The x label marks that regular updates are off; the M label marks that mute is set.
		 if (!doRegularUpdates)
		 status_noupdate.draw(1);
		
		 if( mute)
		 status_mute.draw(1);
	
	
		

		
		common.switchTo3d();
		
	}

	@Override
	public void loadXML(Element e) {
	}

	@Override
	public void saveXML(Element e) {
	}



	
}
