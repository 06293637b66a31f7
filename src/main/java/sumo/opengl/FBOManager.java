/*
 * Keeps a stack of bound FBOs so that nested render-to-texture passes restore the previous target.
 * unbind pops, rebinds the new top or the default framebuffer, then sets the viewport to the top
 * FBO's size or the project settings' size.
 */
package sumo.opengl;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;

import sumo.project.Project;

public class FBOManager {

	
	static ArrayList <FBO>stack = new ArrayList<FBO>();
	
	public static FBO getCurrentFBO() {
		if (stack.size() > 0) 
			return stack.get(stack.size() - 1);
		else return null;
	}
	
	public static void bind(FBO fbo) {
		
		// Binding the FBO that is already on top pushes nothing, so each such call must not be
		// paired with an unbind.
		if (getCurrentFBO() == fbo) return;
		
		stack.add(fbo);
		fbo.bind();
	} 
	
	public static boolean isFBOBound() {
		return !(stack.size() == 0);			
	}
	
	public static void unbind() {
		
		if (stack.size() > 0) {
			stack.remove(stack.size() - 1);	
			
			if (stack.size() != 0) {
				FBO fbo = stack.get(stack.size() - 1);	
				fbo.bind();
			} else {
				FBO.unbindAll();
			}

		}	
		glViewport();
		
	} 	
	
	public static void glViewport() {
		if (isFBOBound()) {
			GL11.glViewport(0,0,getCurrentFBO().getWidth(),getCurrentFBO().getHeight());
		} else {
			GL11.glViewport(0,0,Project.getProject().getOpenGLSsettings().getWidth(),Project.getProject().getOpenGLSsettings().getHeight());
		}
	}
	
	
}
