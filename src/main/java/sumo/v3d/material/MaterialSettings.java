/*
 * Holds the values one material is drawn with. It is shared by reference between the material and
 * its renderers, and MaterialShaderLib reads it when a shader is built.
 */
package sumo.v3d.material;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;

import sumo.resource.types.Texture;

public class MaterialSettings {
	public FloatBuffer colorSpecularFB	= BufferUtils.createFloatBuffer(4);
	public FloatBuffer colorDiffuseFB  	= BufferUtils.createFloatBuffer(4);
	public FloatBuffer colorAmbientFB 	= BufferUtils.createFloatBuffer(4);
	public boolean twosided  		= false;
	public boolean wireframe 		= false;   
	public boolean faceted = false; 
	public float   opacity 			= 1f;
	public float   selfillumination = 0f;
	float   glossiness 				= 0.5f;  

	 
	public TextureMap mapDiffuse 	= null; 			//only handling GL_TEXTURE_RECTANGLE_ARB
	public TextureMap mapOpacity 	= null;     
	public TextureMap mapReflection = null; 
	 
	public String title = "";
	
	public Texture shadowMap = null;
	
	/**
	 * Copies c into the buffer from its current position, then rewinds so GL reads from index 0.
	 * More than four floats overflows the buffer; fewer leaves the remaining slots as they were.
	 */
	public void setDiffuse(float[] c){
		colorDiffuseFB.put(c).rewind();
	}
	public void setSpecular(float[] c){
		colorSpecularFB.put(c).rewind();
	}
	public void setAmbient(float[] c){
		colorAmbientFB.put(c).rewind();
	}
	
	public void setGlossiness(float[] readFloatArray) {
		this.glossiness  = readFloatArray[0];
	}
	
}
