/*
 * Renders a fire of 300 textured particles that rise, fade and respawn, placed by keyframed zoom
 * and scroll values. init installs listeners so that new texture keys swap the texture passed to
 * the particles and new init keys rebuild the whole particle set. render then sets up the camera
 * and blending and has each quad draw itself at the shared timer's time.
 */
package sumo.plugins.ImageFire;

import java.util.Arrays;
import java.util.Comparator;

import static org.lwjgl.opengl.GL11.*;
import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedFloat;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.resource.types.textureFile;
import sumo.tools.freeTimer;

public class ImageFire extends Plugin {

	public KeyframedFloat zoom;
	public KeyframedFloat scrollx;
	public KeyframedFloat scrolly;
	public KeyframedFloat explode;
	public KeyframedBoolean init;
	public KeyframedResource whichtexture;

	@Override
	public String getName() {
			return "sound fire";
	}

	@Override
	public String getAuthor() {
		return "pandur";
	}

	@Override
	public float getVersion() {
		return 1;
	}

	@Override
	public void loadXML(Element arg0) {
	}

	@Override
	public void saveXML(Element arg0) {
	}
	
	
	/**
	 * Slots stay null until initQuads fills them, so render must not run before init.
	 */
	quad[] quads = new quad[300];
	
	
	textureFile texture;
	
	@Override
	public void init() {
		
		// The resource needs a texture-typed instance before keys are read; texture stays null,
		// and quads draw nothing, until the listener first fires.
		whichtexture.setResource(new textureFile());
		whichtexture.addKeysChangedListener(new KeyFramesChangedListener(){

			public void keysChanged(KeyFramedIF keyframed) {
				texture = (textureFile) whichtexture.getResource();
			}
		});		
		
		init.addKeysChangedListener(new KeyFramesChangedListener(){

			public void keysChanged(KeyFramedIF keyframed) {
				initQuads();
			}
		});		
		
		initQuads();
	}
	
	
	private void initQuads() {
		for (int i=0;i<quads.length;i++){
			quads[i] = new quad();
		}
		// order the quads by depth
		Arrays.sort(quads, new Comparator(){

			// Ascending z puts the farthest-back quads first, which matters because depth testing
			// is off and blending depends on draw order.
			public int compare(Object arg0, Object arg1) {
				quad first = (quad) arg0;
				quad second = (quad) arg1;
				return Float.compare(first.z, second.z);
			}
		});
	}
	freeTimer timer = new freeTimer();
	
	@Override
	public void render() {
		
		glLoadIdentity();
		// Scroll moves the scene two units per unit of key value; zoom pushes it back from one
		// unit (zoom 0) to four units (zoom 1).
		glTranslatef(scrollx.getValue()*2,scrolly.getValue()*2,-1-zoom.getValue()*3);
		glDisable(GL_DEPTH_TEST);
		glRotatef(-10, 1,0.4f,0);
		
		
		
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA,GL_ONE_MINUS_SRC_ALPHA);
		glEnable(GL_TEXTURE_2D);
		if (texture!=null) texture.bind();
		// Every quad reads the same timer, so all particle ages are measured on one clock.
		for (int i=0;i<quads.length;i++){
			quads[i].render(timer.getTime(),explode.getValue(),texture);
		}
	}


}
