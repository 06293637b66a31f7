/*
 * Holds one texture's GL id, binding target and cached uniform location for a shader sampler.
 */
package sumo.shader;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

public class ShaderTexture {
	
	private String target="";
	public int loc=-1;
	public int texture=-1;
	public int type=ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB;
	
	public void settarget(String t){target=t;}
	
	public void enable(){
		GL11.glEnable(type);	
	}
	
	public void bind(){
		GL11.glBindTexture(type,texture);	
	}

	public int getTargetLoc(SumoShader sumoShader) {
		// The location is looked up once, and any value of zero or more is reused.
		if(loc>=0)return loc;
		loc=sumoShader.setUniformLocation(target);
		return loc;
	}
	
}
