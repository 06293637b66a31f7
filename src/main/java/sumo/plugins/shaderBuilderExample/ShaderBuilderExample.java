/*
 * Renders a user-chosen shader, either over a full-screen quad or on a spinning cube, with up to
 * four keyframed textures bound to texture units 0–3 and each shader uniform fed from a keyframed
 * float. init() registers listeners that set per-texture dirty flags and, when the shader resource
 * changes or recompiles, call myUpdate() to rebuild one GUI line and one float entry per uniform.
 * render() consumes that state each frame: it refreshes uniform locations after a rebuild, rebinds
 * flagged textures, binds the shader, uploads the floats and then draws according to show. The
 * dirty flags start false, so no texture is bound until a listener has fired.
 */
package sumo.plugins.shaderBuilderExample;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.w3c.dom.Element;

import sumo.gui.AbstractLine;
import sumo.gui.lineTypeElements.guiFloat;
import sumo.gui.lineTypeElements.guiLineTypeIF;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedResource;
import sumo.opengl.FBOManager;
import sumo.opengl.common;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.sShader;
import sumo.resource.types.textureFile;
import sumo.shader.ShaderListener;
import sumo.shader.ShaderPartProgram;
import sumo.shader.ShaderVariable;
import sumo.shader.SumoShader;
import sumo.tools.freeTimer;

import caldaTra.Tweener;

/**
 * shaderbuilder
 */

public class ShaderBuilderExample extends Plugin {

	//variables
	public KeyframedResource rShader;
	/**
	 * Image N is bound in render() to texture unit N-1 under the sampler name _ctex0(N-1).
	 */
	public KeyframedResource image1;
	public KeyframedResource image2;
	public KeyframedResource image3;
	public KeyframedResource image4;
	public KeyframedBoolean alpha;
	/**
	 * Draw mode read through getIntValue(): 1 draws the full-screen quad, 2 the cube, and 0 draws
	 * nothing, though the shader is still bound and unbound.
	 */
	public Tweener show;
	
	/**
	 * Last texture bound per slot; only tex1 and tex2 feed texture coordinates, given in texels
	 * (0..width, 0..height) rather than 0..1.
	 */
	private textureFile tex1;
	private textureFile tex2;
	private textureFile tex3;
	private textureFile tex4;
	
	
	SumoShader shader;
	
	/**
	 * Set by listeners and cleared by render() only after a bind; while the resource is null the
	 * flag stays set, so the bind happens once a resource appears.
	 */
	protected boolean initTexture1 = false;
	protected boolean initTexture2 = false;
	protected boolean initTexture3 = false;
	protected boolean initTexture4 = false;
	
	
	/**
	 * Drives the cube rotation, whose angle is getTime() times 70, so a time of 2 gives 140
	 * degrees.
	 */
	freeTimer timer = new freeTimer();	
	
	public void init(){
		show.setTitleValues(new String[]{"none","fullscreen","cube"}); 
		rShader.setResource(new sShader());
		// On any change to the shader resource, this fetches its SumoShader, attaches a recompile
		// listener, flags textures 1 and 2 and rebuilds the uniform lines.
		rShader.addKeysChangedListener(new KeyFramesChangedListener() {			
			@Override
			public void keysChanged(KeyFramedIF keyframed) {
				// rebuild the uniform lines whenever the shader is replaced or recompiled
				shader = ((sShader)rShader.getResource()).getSumoShader(); // get SumoShader

				if (shader != null) {
					shader.addShaderListener(new ShaderListener() {				
						@Override
						public void recompiled() {
							myUpdate();
							initTexture1 = true;
							initTexture2 = true;
						}
					});
				} 
				// These flags are set even when shader is null, so render() binds textures into
				// its fallback shader.
				initTexture1 = true;
				initTexture2 = true;
				myUpdate();
			}
		});
		
		image1.setResource(new textureFile());
		image1.addKeysChangedListener(new KeyFramesChangedListener() {
			@Override
			public void keysChanged(KeyFramedIF keyframed) {					
				// Unlike the other three images, image1 is flagged only once a shader exists.
				if (shader!=null) 
				initTexture1 = true;
			}
		});	
		image2.setResource(new textureFile());
		image2.addKeysChangedListener(new KeyFramesChangedListener() {
			@Override
			public void keysChanged(KeyFramedIF keyframed) {		
				initTexture2 = true;
			}
		});		
		image3.setResource(new textureFile());
		image3.addKeysChangedListener(new KeyFramesChangedListener() {
			@Override
			public void keysChanged(KeyFramedIF keyframed) {					
				initTexture3 = true;
			}
		});	
		image4.setResource(new textureFile());
		image4.addKeysChangedListener(new KeyFramesChangedListener() {
			@Override
			public void keysChanged(KeyFramedIF keyframed) {			
				initTexture4 = true;
			}
		});		
	}
	
	
	public void render(){
		// fall back to an empty shader if none has been set yet
		if(shader==null)shader = new SumoShader();
		// if the uniforms were rebuilt since the last frame, reload location values	
		if (needsLocUpdate) {
			// Uniform locations are re-queried only after myUpdate() found at least one uniform,
			// since only then is needsLocUpdate set.
			for (ShaderPartProgram part : shader.getProgramms()) {
				for (ShaderVariable v : part.getUniforms()) {
					v.updateLoc(shader);
				}
			}
			needsLocUpdate = false;
		}
		//clear depth buffer
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		
		//init textures
		if (initTexture1 && image1.getResource()!=null) {
			// Arguments are the texture unit, the GL texture id and the sampler uniform name.
			shader.setMultiTexture(0, ((textureFile)image1.getResource()).getID(), "_ctex00");
			tex1 = (textureFile) image1.getResource();
			initTexture1 = false;
		}
		if (initTexture2  && image2.getResource()!=null) {
			shader.setMultiTexture(1, ((textureFile)image2.getResource()).getID(), "_ctex01");
			tex2 = (textureFile) image2.getResource();
			initTexture2 = false;
		}
		if (initTexture3  && image3.getResource()!=null) {
			shader.setMultiTexture(2, ((textureFile)image3.getResource()).getID(), "_ctex02");
			tex3 = (textureFile) image3.getResource();
			initTexture3 = false;
		}
		if (initTexture4  && image4.getResource()!=null) {
			shader.setMultiTexture(3, ((textureFile)image4.getResource()).getID(), "_ctex03");
			tex4 = (textureFile) image4.getResource();
			initTexture4 = false;
		}
		
		shader.alpha = (alpha.getValue());
		
		shader.bind();
				
		
		// The bind must come before this loop because glUniform calls apply to the currently bound
		// program; every value is re-uploaded each frame, so keyframe animation takes effect
		// without extra bookkeeping.
		for(ShaderVariable v:updateFloats){
			shader.setUniform1f(v.getLoc(shader),v.getKeyframed().getValue());
		}
		
		// render
/////////////////////////////////////////////////////////////////////////////////////
		
		int y2 = Project.getProject().getOpenGLSsettings().getHeight();
		// ys and ys2 are the vertical span of the quad and default to the full height.
		int y1 = 0;
		
		int ys = y1;
		int ys2 = y2;

		FBOManager.glViewport();

		// When drawing straight to the screen, the quad is letterboxed to 16:9. For example, width
		// 1280 gives height169 = 720, and with a height of 1024, ys = 152 and ys2 = 872.
		if(!FBOManager.isFBOBound()){
			// letterbox to 16:9 when drawing to the screen
			int height169 = (int)(Project.getProject().getOpenGLSsettings().getWidth()*0.5625f);

			ys = (Project.getProject().getOpenGLSsettings().getHeight()-height169)/2;
			ys2 = ys+height169;
		}
		
		
  	
		GL11.glColor4f(1,1,1,1);
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
   	
		
		// The quad corners go (0,ys), (0,ys2), (w,ys2), (w,ys). Without tex1, unit 0 instead gets
		// screen-pixel coordinates spanning 0..w and y1..y2.
		if (show.getIntValue()==1) {
			common.switchTo2d();
			
			
			GL11.glBegin(GL11.GL_QUADS);
			if (tex1!=null){
				GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, 0, 0);
				if (tex2!=null) GL13.glMultiTexCoord2f(GL13.GL_TEXTURE1, 0, 0);
			}
			else GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, 0, y1);			
			GL11.glVertex2f(0,				ys);

			if (tex1!=null){
				GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, 0, tex1.height);  
				if (tex2!=null) GL13.glMultiTexCoord2f(GL13.GL_TEXTURE1, 0, tex2.height);
			}
			else GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, 0, y2);			
			GL11.glVertex2f(0,				ys2);

			if (tex1!=null){
				GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, tex1.width, tex1.height);
				if (tex2!=null) GL13.glMultiTexCoord2f(GL13.GL_TEXTURE1, tex2.width, tex2.height);
			}
			else GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, Project.getProject().getOpenGLSsettings().getWidth(), y2);			
			GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(),		ys2);


			if (tex1!=null){
				GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, tex1.width, 0);
				if (tex2!=null) GL13.glMultiTexCoord2f(GL13.GL_TEXTURE1, tex2.width, 0);
			}
			else GL13.glMultiTexCoord2f(GL13.GL_TEXTURE0, Project.getProject().getOpenGLSsettings().getWidth(), y1);			
			GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(),		ys);

			GL11.glEnd();
			
			common.switchTo3d();
		}
	   else if (show.getIntValue()==2) {
			// The modelview is reset, the cube is pushed 6.5 units into the scene and rotated
			// about a fixed skewed axis.
			GL11.glLoadIdentity();	//Reset The prject
			GL11.glTranslatef(0.0f,0.0f,-6.5f);	//Move 
			GL11.glRotatef(timer.getTime()*70, 0.78f,0.54f,0.9f);	//Rotate The Cube On X, Y & Z
			drawCube();
		}
	
/////////////////////////////////////////////////////////////////////////////////////		
		
		shader.unbind();
		// Clearing depth afterwards keeps later drawing from being depth-tested against this
		// plugin's geometry.
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
	}


	@Override
	public String getAuthor() {
		return "tom";
	}

	@Override
	public float getVersion() {
		return 0;
	}

	
	
// for cube
	private void drawCube() {
		// Six faces and 24 vertices, each face repeating the same four texel corners of tex1 on
		// the default texture unit, with colour forced to white.
		GL11.glBegin(GL11.GL_QUADS);
				
		GL11.glColor3f(1,1,1);
		if (tex1!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f( 1.0f, 1.0f,-1.0f);			// Top Right Of The Quad (Top)
		if (tex1!=null) GL11.glTexCoord2f(0,1.0f*tex1.height);
		GL11.glVertex3f(-1.0f, 1.0f,-1.0f);			// Top Left Of The Quad (Top)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,1.0f*tex1.height);
		GL11.glVertex3f(-1.0f, 1.0f, 1.0f);			// Bottom Left Of The Quad (Top)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,0);
		GL11.glVertex3f( 1.0f, 1.0f, 1.0f);			// Bottom Right Of The Quad (Top)
		
		if (tex1!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f( 1.0f,-1.0f, 1.0f);			// Top Right Of The Quad (Bottom)
		if (tex1!=null) GL11.glTexCoord2f(0,1.0f*tex1.height);
		GL11.glVertex3f(-1.0f,-1.0f, 1.0f);			// Top Left Of The Quad (Bottom)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,1.0f*tex1.height);
		GL11.glVertex3f(-1.0f,-1.0f,-1.0f);			// Bottom Left Of The Quad (Bottom)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,0);
		GL11.glVertex3f( 1.0f,-1.0f,-1.0f);			// Bottom Right Of The Quad (Bottom)
		
		if (tex1!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f( 1.0f, 1.0f, 1.0f);			// Top Right Of The Quad (Front)
		if (tex1!=null) GL11.glTexCoord2f(0,1.0f*tex1.height);
		GL11.glVertex3f(-1.0f, 1.0f, 1.0f);			// Top Left Of The Quad (Front)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,1.0f*tex1.height);
		GL11.glVertex3f(-1.0f,-1.0f, 1.0f);			// Bottom Left Of The Quad (Front)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,0);
		GL11.glVertex3f( 1.0f,-1.0f, 1.0f);			// Bottom Right Of The Quad (Front)
		
		if (tex1!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f( 1.0f,-1.0f,-1.0f);			// Top Right Of The Quad (Back)
		if (tex1!=null) GL11.glTexCoord2f(0,1.0f*tex1.height);
		GL11.glVertex3f(-1.0f,-1.0f,-1.0f);			// Top Left Of The Quad (Back)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,1.0f*tex1.height);
		GL11.glVertex3f(-1.0f, 1.0f,-1.0f);			// Bottom Left Of The Quad (Back)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,0);
		GL11.glVertex3f( 1.0f, 1.0f,-1.0f);			// Bottom Right Of The Quad (Back)
		
		if (tex1!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f(-1.0f, 1.0f, 1.0f);			// Top Right Of The Quad (Left)
		if (tex1!=null) GL11.glTexCoord2f(0,1.0f*tex1.height);
		GL11.glVertex3f(-1.0f, 1.0f,-1.0f);			// Top Left Of The Quad (Left)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,1.0f*tex1.height);
		GL11.glVertex3f(-1.0f,-1.0f,-1.0f);			// Bottom Left Of The Quad (Left)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,0);
		GL11.glVertex3f(-1.0f,-1.0f, 1.0f);			// Bottom Right Of The Quad (Left)
		
		if (tex1!=null) GL11.glTexCoord2f(0,0);
		GL11.glVertex3f( 1.0f, 1.0f,-1.0f);			// Top Right Of The Quad (Right)
		if (tex1!=null) GL11.glTexCoord2f(0,1.0f*tex1.height);
		GL11.glVertex3f( 1.0f, 1.0f, 1.0f);			// Top Left Of The Quad (Right)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,1.0f*tex1.height);
		GL11.glVertex3f( 1.0f,-1.0f, 1.0f);			// Bottom Left Of The Quad (Right)
		if (tex1!=null) GL11.glTexCoord2f(1.0f*tex1.width,0);
		GL11.glVertex3f( 1.0f,-1.0f,-1.0f);			// Bottom Right Of The Quad (Right)
		
		GL11.glEnd();										// Done Drawing The Quad
	}



	/**
	 * GUI rows created for the uniforms; each is also added to this plugin's AbstractLine
	 * children, so the two must be changed together.
	 */
	ArrayList<AbstractLine> lines = new ArrayList<AbstractLine>();
	/**
	 * Uniforms whose keyframed value render() uploads each frame.
	 */
	ArrayList<ShaderVariable>updateFloats = new ArrayList<ShaderVariable>();
	ArrayList<ShaderVariable>updateInts = new ArrayList<ShaderVariable>();
	
	
	/**
	 * Hands off from myUpdate(), which sets it, to render(), which clears it after re-querying
	 * locations.
	 */
	private boolean needsLocUpdate = false;
	/**
	 * This returns early with no shader or a pending recompile; in the latter case the
	 * recompiled() listener calls it again afterwards.
	 */
	private synchronized void myUpdate(){
		if(shader==null)return;
		if(shader.getNeedsRecompile())return;
			
		System.out.println("MYUPDATE!");
		
		updateFloats = new ArrayList<ShaderVariable>();
		updateInts = new ArrayList<ShaderVariable>();
		
		
		// The inner loop removes index i and then advances, so it skips elements. For [a,b,c] it
		// removes a and c, and the outer while then removes b, repeating until the list is empty.
		while (lines.size()>0){
			for(int i=0;i<lines.size();i++){
				getAbstractLine().childs.remove(lines.get(i));
				lines.remove(i);
			}
		}
		
		// Every uniform becomes a float line whose keyframed value is renamed to the uniform's
		// name, so the line title matches getVar() lookups.
		for (ShaderPartProgram part : shader.getProgramms()) {
			for (ShaderVariable v : part.getUniforms()) {					
				needsLocUpdate = true;
				guiLineTypeIF f = null;
				f = new guiFloat(v.getKeyframed());
				v.getKeyframed().setName(v.getName());
				
				AbstractLine al = new AbstractLine(getAbstractLine().pluginPanel,this,0, v.getName(), f);
				lines.add(al);
				getAbstractLine().childs.add(al);
				updateFloats.add(v);
			}
		}
		
	
		// Only the last line whose title has no matching uniform is removed per call.
		AbstractLine dell = null;
		for (AbstractLine l:lines){
			if(getVar(l.getTitle())==null){
				dell = l;
				System.out.println("delete line!!!"+l.getTitle());
			}
		}

		if(dell!=null){
			lines.remove(dell);
			getAbstractLine().childs.remove(dell);
		} 
		// The panel is rebuilt so that the changed child list becomes visible.
		getAbstractLine().rebuildPluginPanel();
					
		System.out.println(updateFloats.size() + " updatefloats");
	}

	/**
	 * This is a linear search across all program parts that returns the first uniform whose name
	 * equals s, or null. It needs shader to be non-null.
	 */
	public ShaderVariable getVar(String s) {
		for (ShaderPartProgram part : shader.getProgramms()){
			for (ShaderVariable v : part.getUniforms()){
				if(v.getName().equals(s)){
					return v;
				}
			}
		}
		
		return null;
	}



	@Override
	public String getName() {
		return "shaderbuilder";
	}



	@Override
	public void saveXML(Element root) {
		
	}



	@Override
	public void loadXML(Element root) {
		
	}



	@Override
	public String getSubTitle() {
		// The subtitle shows the filename of the current shader resource.
		if(rShader!= null) return rShader.getResource().getFilename();
		else return null;
	}


}
