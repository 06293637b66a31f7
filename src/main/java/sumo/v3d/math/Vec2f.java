/*
 * Float pair; glTexCoord scales it by w and h, e.g. (0.5, 0.25) at 256 by 128 gives (128, 32).
 */
package sumo.v3d.math;

import org.lwjgl.opengl.GL11;

public class Vec2f {
	
	public float x = 0;
	public float y = 0;

	
	public Vec2f(){  
	  
	}
    
	public Vec2f(float _x, float _y){
		x = _x; 
		y = _y; 
	}

	public void glTexCoord(int w, int h) {
		GL11.glTexCoord2f(x*w,y*h);
	} 
}
