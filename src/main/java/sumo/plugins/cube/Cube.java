package sumo.plugins.cube;

import static org.lwjgl.opengl.GL11.*;
import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.textureFile;

import caldaTra.Tweener;

/**
 * A spinning cube, drawn with the keyframed texture on every face, or with a flat colour per face
 * while no texture is set.
 */
public class Cube extends Plugin {

	public KeyframedResource image;
	public Tweener size;
	public Tweener posx;
	private float scale = 1.0f;
	private textureFile currenTexture = null;
	
	public Cube() {

	}

	@Override
	public void init() {
		// A blank resource is set first; the texture field stays null until the keyframes change,
		// so the cube starts out coloured.
		image.setResource(new textureFile());
		image.addKeysChangedListener(new KeyFramesChangedListener(){

			public void keysChanged(KeyFramedIF keyframed) {
				currenTexture = (textureFile) image.getResource();
			}
		});
	}

	@Override
	public void loadXML(Element arg0) {
	}

	@Override
	public void render() {
		glLoadIdentity();
		glTranslatef(posx.getValue(), 0, -6);
		// A cube with corners at plus and minus 1 spans 2 units, so size 1 gives scale 1.3 and a
		// 2.6 unit wide cube.
		scale = size.getValue()*1.3f;
		glScalef(scale,scale,scale);		
		if (currenTexture!=null){			
			// Texturing is switched on or off explicitly every frame so state left by other
			// plugins does not carry over.
			textureFile.enable();
			currenTexture.bind();		
		} else {
			textureFile.disable();
		}
		
		// Spins 180 degrees per unit of project time around the (1,1,1) diagonal.
		glRotatef(Project.getProject().getTime() * 180, 1, 1, 1);
		glColor3f(1, 1, 1);
		drawCube();
	}

	@Override
	public void saveXML(Element arg0) {

	}

	@Override
	public String getAuthor() {
		return "tom";
	}

	@Override
	public String getName() {
		return "cube";
	}

	@Override
	public float getVersion() {
		return 0;
	}
	
	/**
	 * Every face takes texture coordinates (0,0), (0,h), (w,h), (w,0), scaled by the texture's own
	 * width and height. Colour changes between faces apply only untextured.
	 */
	private void drawCube() {		
		glBegin(GL_QUADS);
		
		// White keeps the texture colours unchanged, and it is also the top face's colour when
		// untextured.
		glColor3f(1, 1, 1);
		if (currenTexture!=null) glTexCoord2f(0, 0);
		glVertex3f(1, 1, -1); // // Top Right // Of The Quad (Top)		
		if (currenTexture!=null) glTexCoord2f(0, 1*currenTexture.height);

		glVertex3f(-1, 1, -1); // // Top Left // Of The Quad (Top)		
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);

		glVertex3f(-1, 1, 1); // // Bottom Left // Of The Quad (Top)
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 0);

		glVertex3f(1, 1, 1); // // Bottom Right // Of The Quad (Top)
		if (currenTexture==null) glColor3f(1, 0.5f, 0); // // Set The Color To Orange

		if (currenTexture!=null) glTexCoord2f(0, 0);

		glVertex3f(1, -1, 1); // // Top Right // Of The Quad (Bottom)
		if (currenTexture!=null) glTexCoord2f(0, 1*currenTexture.height);

		glVertex3f(-1, -1, 1); // // Top Left // Of The Quad (Bottom) 		
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);

		glVertex3f(-1, -1, -1); // // Bottom Left // Of The Quad (Bottom)
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 0);

		glVertex3f(1, -1, -1); // // Bottom Right // Of The Quad (Bottom)

		if (currenTexture==null) glColor3f(1, 0f, 0f); // // Set The Color To Red
		if (currenTexture!=null) glTexCoord2f(0, 0);

		glVertex3f(1, 1, 1); // // Top Right // Of The Quad (Front)
		if (currenTexture!=null) glTexCoord2f(0, 1*currenTexture.height);

		glVertex3f(-1, 1, 1); // // Top Left // Of The Quad (Front)
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);

		glVertex3f(-1, -1, 1); // // Bottom Left // Of The Quad (Front)
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 0);

		glVertex3f(1, -1, 1); // // Bottom Right // Of The Quad (Front)		
		if (currenTexture==null) glColor3f(1, 1, 0); // // Set The Color To Yellow
		if (currenTexture!=null) glTexCoord2f(0, 0);

		glVertex3f(1, -1, -1); // // Bottom Left // Of The Quad (Back)
		if (currenTexture!=null) glTexCoord2f(0, 1*currenTexture.height);

		glVertex3f(-1, -1, -1); // // Bottom Right // Of The Quad (Back)
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);

		glVertex3f(-1, 1, -1); // // Top Right // Of The Quad (Back)
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 0);

		glVertex3f(1, 1, -1); // // Top Left // Of The Quad (Back)
		if (currenTexture==null) glColor3f(0, 0, 1); // // Set The Color To Blue
		if (currenTexture!=null) glTexCoord2f(0, 0);

		glVertex3f(-1, 1, 1); // // Top Right // Of The Quad (Left)
		if (currenTexture!=null) glTexCoord2f(0, 1*currenTexture.height);

		glVertex3f(-1, 1, -1); // // Top Left // Of The Quad (Left)
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);

		glVertex3f(-1, -1, -1); // // Bottom Left // Of The Quad (Left)
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 0);

		glVertex3f(-1, -1, 1); // // Bottom Right // Of The Quad (Left)
		if (currenTexture==null) glColor3f(1, 0, 1); // // Set The Color To Violet
		if (currenTexture!=null) glTexCoord2f(0, 0);

		glVertex3f(1, 1, -1); // // Top Right // Of The Quad (Right)
		if (currenTexture!=null) glTexCoord2f(0, 1*currenTexture.height);

		glVertex3f(1, 1, 1); // // Top Left // Of The Quad (Right)
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);

		glVertex3f(1, -1, 1); // // Bottom Left // Of The Quad (Right)
		if (currenTexture!=null) glTexCoord2f(1*currenTexture.width, 0);

		glVertex3f(1, -1, -1); // // Bottom Right // Of The Quad (Right)
		glEnd();
		
	}

}
