/*
 * Animates a 3D value with three keyframed floats set to linear interpolation, with the mode
 * locked. It applies the value at a given time as a translation or a scale.
 */
package sumo.v3d.math;

import org.lwjgl.opengl.GL11;

import sumo.keyframing.KeyFloat;
import sumo.keyframing.KeyIF;
import sumo.keyframing.KeyframedFloat;

public class Vec3fkeyframed { 

	public KeyframedFloat x = new KeyframedFloat();
	public KeyframedFloat y = new KeyframedFloat();
	public KeyframedFloat z = new KeyframedFloat();
  
	public Vec3fkeyframed(){  
		x.setKeyframingEnabled(true);
		x.setDefaultInterpolationMode(KeyIF.MODE_LINEAR);
		x.setAllowInterpolationChange(false);
		y.setKeyframingEnabled(true);
		y.setDefaultInterpolationMode(KeyIF.MODE_LINEAR); 
		y.setAllowInterpolationChange(false);
		z.setKeyframingEnabled(true);
		z.setDefaultInterpolationMode(KeyIF.MODE_LINEAR);
		z.setAllowInterpolationChange(false);
	}
     
	public void glTranslate(float time){
		GL11.glTranslatef(x.getValue(time), y.getValue(time), z.getValue(time));
	}	

	public void printKeys(){  
		KeyFloat kf;
		// Loops over x's key count and indexes y and z at the same position, so all three need at
		// least as many keys, each a KeyFloat.
		for(int i = 0; i < x.getKeys().length; i++){
			kf = (KeyFloat)x.getKeys()[i];
			System.out.print("x: " + kf.getValue());
			kf = (KeyFloat)y.getKeys()[i];
			System.out.print("y: " + kf.getValue());
			kf = (KeyFloat)z.getKeys()[i]; 
			System.out.print("z: " + kf.getValue());
			System.out.println();
		}
	}
 
	public void glScale(float time){
		GL11.glScalef(x.getValue(time), y.getValue(time), z.getValue(time));
	}	
	
	public void clear() {
		x.clear(); 
		y.clear();
		z.clear(); 
	}


}
