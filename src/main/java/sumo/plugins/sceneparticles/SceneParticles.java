package sumo.plugins.sceneparticles;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;
import sumo.v3d.Camera;
import sumo.v3d.Scene;
import sumo.v3d.math.Vec3f;

import caldaTra.Tweener;

/**
 * Draws 200 particles as triangles, cubes or textured billboards, chosen by the type value.
 */
public class SceneParticles extends Plugin {
		public KeyframedResource image;
	public Tweener size;

	private float scale = 1.0f;

	private textureFile currenTexture = null;

	public KeyframedBoolean drawLines;
	@Override
	public void init() {
		// Title positions give the type values used in render: 0 triangle, 1 cube, 2 billboard.
		type.setTitleValues(new String[] {"triangle","cube","billboard"});
			// Particles are built here from maxpos, which field initialisation has already set.
			// Later changes to maxpos do not move them.
			initParticles();
		image.setResource(new textureFile());

		image.addKeysChangedListener(new KeyFramesChangedListener(){

			public void keysChanged(KeyFramedIF keyframed) {
				SceneParticles.this.currenTexture = (textureFile)image.getResource();
			}
		});

		scene.setResource(new v3d());

		scene.addKeysChangedListener(new KeyFramesChangedListener(){
			public void keysChanged(KeyFramedIF keyframed) {
				s = ((v3d)scene.getResource()).getScene();
				getAbstractLine().rebuildPluginPanel();
			}

		});
	}

	public Tweener type;

	private void initParticles() {
		particles = new Particle[200];
		for (int i=0;i<particles.length;i++) {
			particles[i] = new Particle(maxpos);
		}
	}

	Particle particles[];
	/**
	 * A spawn box of 29000 per axis puts start positions in [-14500, 14500).
	 */
	Vec3f maxpos=new Vec3f(29000.0f,29000.0f,29000);
	@Override
	public void render() {
		GL11.glLoadIdentity();
		// With no scene loaded the view sits 6 units back. Otherwise the scene camera looks from
		// the scene's last time.
		if (s== null) {
			GL11.glTranslatef(0.0f,0.0f,-6.0f);
		} else {
			Camera c = (Camera)s.getCam();
			c.gluLookAt(s.lasttime);
		}
		// Size is scaled by 100. For example, a value of 0.5 gives billboard half-extents of 50
		// along the camera axes.
		float siz = size.getValue()*100;
		if (currenTexture!=null) {
			textureFile.enable();
			currenTexture.bind();
		} else {
			textureFile.disable();
		}

		// Black applies to the triangle mode. The cube and billboard paths set their own colours.
		GL11.glColor3f(0,0,0);
		float time = Project.getProject().getTime();

		// The static flag is copied every frame, so it applies to all Particle instances at once.
		Particle.drawLines = drawLines.getValue();

		if (type.getIntValue() == 0) {
			for (int i=0;i<particles.length;i++) {
				particles[i].draw(time);
			}
		} else if (type.getIntValue() == 1) {
			for (int i=0;i<particles.length;i++) {
				particles[i].drawPre(time);
				drawCube();
				particles[i].drawpost();
			}
		} else if (type.getIntValue() == 2) {
			// Billboard mode draws nothing until a texture is set.
			if (currenTexture!=null) {
			currenTexture.bind();
						GL11.glColor3f(1,1,1);

		    GL11.glDisable(GL11.GL_LIGHTING);
		    GL11.glDisable(GL11.GL_CULL_FACE);
		    GL11.glEnable ( GL11.GL_BLEND );
		    GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		    // Depth writes are off while blended quads draw, so overlapping quads do not hide one
		    // another. They are turned back on afterwards, but lighting, culling and blending are
		    // left as set here.
		    GL11.glDepthMask(false);
			for (int i=0;i<particles.length;i++) {
				particles[i].drawPre(time);
				// The texture width is passed as the coordinate range for both axes.
				particles[i].drawBillBoard(siz,currenTexture.width);
				particles[i].drawpost();
			}
		    GL11.glDepthMask(true);
			}

		}
	}

	@Override
	public String getAuthor() {
		return "sampleauthor";
	}

	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public String getName() {
		return "cube";
	}

	private void drawCube() {
		GL11.glBegin(GL11.GL_QUADS);
		// The top face is white. Without a texture each later face gets its own colour.
		GL11.glColor3f(1.0f,1,1);
		// With a texture, coordinates span the pixel width and height rather than 0 to 1.
		if (currenTexture!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f( 1.0f, 1.0f,-1.0f);		// Top Right Of The Quad (Top)
		if (currenTexture!=null) GL11.glTexCoord2f(0,1*currenTexture.height);
		GL11.glVertex3f(-1.0f, 1.0f,-1.0f);		// Top Left Of The Quad (Top)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,1*currenTexture.height);
		GL11.glVertex3f(-1.0f, 1.0f, 1.0f);		// Bottom Left Of The Quad (Top)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,0);
		GL11.glVertex3f( 1.0f, 1.0f, 1.0f);		// Bottom Right Of The Quad (Top)


		if (currenTexture==null) GL11.glColor3f(1.0f,0.5f,0.0f);			// Set The Color To Orange

		if (currenTexture!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f( 1.0f,-1.0f, 1.0f);		// Top Right Of The Quad (Bottom)
		if (currenTexture!=null) GL11.glTexCoord2f(0,1*currenTexture.height);
		GL11.glVertex3f(-1.0f,-1.0f, 1.0f);		// Top Left Of The Quad (Bottom)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,1*currenTexture.height);
		GL11.glVertex3f(-1.0f,-1.0f,-1.0f);		// Bottom Left Of The Quad (Bottom)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,0);
		GL11.glVertex3f( 1.0f,-1.0f,-1.0f);		// Bottom Right Of The Quad (Bottom)

		if (currenTexture==null) GL11.glColor3f(1.0f,0.0f,0.0f);			// Set The Color To Red
		if (currenTexture!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f( 1.0f, 1.0f, 1.0f);		// Top Right Of The Quad (Front)
		if (currenTexture!=null) GL11.glTexCoord2f(0,1*currenTexture.height);
		GL11.glVertex3f(-1.0f, 1.0f, 1.0f);		// Top Left Of The Quad (Front)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,1*currenTexture.height);
		GL11.glVertex3f(-1.0f,-1.0f, 1.0f);		// Bottom Left Of The Quad (Front)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,0);
		GL11.glVertex3f( 1.0f,-1.0f, 1.0f);		// Bottom Right Of The Quad (Front)


		if (currenTexture==null) GL11.glColor3f(1.0f,1.0f,0.0f);			// Set The Color To Yellow
		if (currenTexture!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f( 1.0f,-1.0f,-1.0f);		// Bottom Left Of The Quad (Back)
		if (currenTexture!=null) GL11.glTexCoord2f(0,1*currenTexture.height);
		GL11.glVertex3f(-1.0f,-1.0f,-1.0f);		// Bottom Right Of The Quad (Back)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,1*currenTexture.height);
		GL11.glVertex3f(-1.0f, 1.0f,-1.0f);		// Top Right Of The Quad (Back)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,0);
		GL11.glVertex3f( 1.0f, 1.0f,-1.0f);		// Top Left Of The Quad (Back)



		if (currenTexture==null) GL11.glColor3f(0.0f,0.0f,1.0f);			// Set The Color To Blue
		if (currenTexture!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f(-1.0f, 1.0f, 1.0f);		// Top Right Of The Quad (Left)
		if (currenTexture!=null) GL11.glTexCoord2f(0,1*currenTexture.height);
		GL11.glVertex3f(-1.0f, 1.0f,-1.0f);		// Top Left Of The Quad (Left)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,1*currenTexture.height);
		GL11.glVertex3f(-1.0f,-1.0f,-1.0f);		// Bottom Left Of The Quad (Left)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,0);
		GL11.glVertex3f(-1.0f,-1.0f, 1.0f);		// Bottom Right Of The Quad (Left)


		if (currenTexture==null) GL11.glColor3f(1.0f,0.0f,1.0f);			// Set The Color To Violet

		if (currenTexture!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f( 1.0f, 1.0f,-1.0f);		// Top Right Of The Quad (Right)
		if (currenTexture!=null) GL11.glTexCoord2f(0,1*currenTexture.height);
		GL11.glVertex3f( 1.0f, 1.0f, 1.0f);		// Top Left Of The Quad (Right)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,1*currenTexture.height);
		GL11.glVertex3f( 1.0f,-1.0f, 1.0f);		// Bottom Left Of The Quad (Right)
		if (currenTexture!=null) GL11.glTexCoord2f(1*currenTexture.width,0);
		GL11.glVertex3f( 1.0f,-1.0f,-1.0f);		// Bottom Right Of The Quad (Right)

		GL11.glEnd();
	}

	@Override
	public void saveXML(Element root) {

	}

	@Override
	public void loadXML(Element root) {

	}

/**
 * s stays null until the first scene key change. render falls back to the fixed view while it is
 * null.
 */
public KeyframedResource scene;
	Scene s;

}
