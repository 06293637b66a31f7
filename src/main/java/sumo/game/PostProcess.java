/*
 * Renders into an offscreen texture and draws it back as a full-window quad. The constructor loads
 * a fragment shader and a vertex shader from a fixed directory and wraps a 1280x720 texture in a
 * color-buffer FBO. Drawing done between bind() and unbind() lands in that texture. drawTexture
 * then shows the texture, and render draws the same quad with the shader program bound.
 */
package sumo.game;

import org.lwjgl.opengl.GL11;

import sumo.opengl.FBO;
import sumo.opengl.FBOManager;
import sumo.opengl.common;
import sumo.project.Project;
import sumo.resource.types.Texture;
import sumo.v3d.Shader;
import sumo.v3d.ShaderProgram;

public class PostProcess {
	
	ShaderProgram shader=new ShaderProgram();
	FBO fbo;
	Texture tf;
	
	public PostProcess()
	{
		Shader sf=new Shader("c:/demogame/", "test.fs", Shader.SHADER_FRAGMENT);
		Shader sv=new Shader("c:/demogame/", "test.vs", Shader.SHADER_VERTEX);
		shader.changeShader(sf);
		shader.changeShader(sv);
		
		tf=new Texture("", 1280, 720, true, false);
		fbo=new FBO(tf, null, FBO.TYPE_RENDER_COLOR_BUFFER); 
	}
	
	public void render()
	{
		shader.bind();
		draw();
		shader.unbind();
	}

	private void draw()
	{
		common.switchTo2d();
		int x1=0;
		int y1=0;
		// The quad corners are (0,0), (0,height), (width,height) and (width,0) in 2D window units,
		// and the texture coordinates use the same numbers; on a 1280x720 window the far corner
		// gets texcoord (1280,720).
		int y2=Project.getProject().getOpenGLSsettings().getHeight();
			
		GL11.glColor4f(1,1,1,1);
		
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0,  0);
			GL11.glVertex2f(x1,y1);
		GL11.glTexCoord2f(0,  y2);
			GL11.glVertex2f(x1,y2);
		GL11.glTexCoord2f(Project.getProject().getOpenGLSsettings().getWidth(), y2);
			GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(),y2);
		GL11.glTexCoord2f(Project.getProject().getOpenGLSsettings().getWidth(),  0);
			GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(),y1);			
		GL11.glEnd();
		
		common.switchTo3d();
	}
	
	public void bind()
	{
		FBOManager.bind(fbo);
	}

	public void unbind()
	{
		FBOManager.unbind();
	}
	
	public void drawTexture()
	{
		int x1=0; 
		int y1=0;
		int y2=Project.getProject().getOpenGLSsettings().getHeight();
	
		// Texturing is switched on only for this quad and switched off again afterwards.
		Texture.enable();
		tf.bind();
		GL11.glColor3f(1,1,1);
		
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0,  0);
			GL11.glVertex2f(x1,y1);
		GL11.glTexCoord2f(0,  y2);
			GL11.glVertex2f(x1,y2);
		GL11.glTexCoord2f(Project.getProject().getOpenGLSsettings().getWidth(), y2);
			GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(),y2);
		GL11.glTexCoord2f(Project.getProject().getOpenGLSsettings().getWidth(),  0);
			GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(),y1);			
		GL11.glEnd();

		Texture.disable();
	}
}
