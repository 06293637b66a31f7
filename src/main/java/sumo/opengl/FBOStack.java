/*
 * A stack of FBO.FBOs indices: bind pushes an index and binds that entry; unbind pops, then
 * rebinds the new top, or the default framebuffer when the stack is empty or its top is 0.
 */
package sumo.opengl;

import java.util.ArrayList;

public class FBOStack {

	
	static ArrayList <Integer>stack = new ArrayList<Integer>();
	
	public static void bind(int i) {
		stack.add(i);
		FBO.FBOs[i].bind();
		
	} 
	
	
	public static void unbind() {
		int i = 0;
		if (stack.size() != 0) {
			stack.remove(stack.size() - 1);	
			
			if (stack.size() != 0) {
				i = stack.get(stack.size() - 1);	
			}

			if (i == 0) {
				FBO fbo = FBO.FBOs[i];
				FBO.unbindAll();
			} else {
				FBO.FBOs[i].bind();		
			}
		}
	} 	
	
	
	

}
