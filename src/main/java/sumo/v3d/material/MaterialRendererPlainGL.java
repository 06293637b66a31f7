/*
 * Applies a material through fixed-function OpenGL instead of a shader. bind turns on lighting,
 * light 0, depth test and colour material, and sets culling from twosided. It loads the colour
 * buffers from the shared MaterialSettings and, when a diffuse map is set, enables rectangle
 * textures and binds it. unbind turns back part of that state. setSettings must run before bind or
 * unbind, since both read settings without a null check.
 */
package sumo.v3d.material;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

public class MaterialRendererPlainGL implements MaterialRendererIF {

	MaterialSettings settings;
	
	public void reload(){
	
	}
	
	public void setSettings(MaterialSettings m){
		settings = m;
	}
	
	public void bind(){
		
		//has light overwrite
		GL11.glEnable(GL11.GL_LIGHTING);
	    GL11.glEnable(GL11.GL_LIGHT0);
			 
	    if(settings.twosided){  
	    	GL11.glDisable(GL11.GL_CULL_FACE);
	    }else{
	    	GL11.glEnable(GL11.GL_CULL_FACE);
	    }
	    GL11.glEnable(GL11.GL_DEPTH_TEST); 
	     
	    GL11.glColor4f(settings.colorDiffuseFB.get(0), settings.colorDiffuseFB.get(1), settings.colorDiffuseFB.get(2), 1);
		GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_DIFFUSE, settings.colorDiffuseFB);
		GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT, settings.colorAmbientFB);
		GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_SPECULAR, settings.colorSpecularFB);
		// Shininess is fixed at 128, the top of the fixed-function range, whatever the settings
		// hold.
		GL11.glMaterialf(GL11.GL_FRONT_AND_BACK, GL11.GL_SHININESS, 128f);
		   
	    GL11.glEnable(GL11.GL_COLOR_MATERIAL);
	    if(settings.mapDiffuse != null){
	    	GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
	     	settings.mapDiffuse.texture.bind();
	    }
		    
        
	}
	
	public void unbind(){
	    if(settings.mapDiffuse != null){
	    	GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		}
	    if(settings.selfillumination == 100) {
	    	GL11.glEnable(GL11.GL_LIGHTING);
	    }
	    if(settings.twosided){
	    	GL11.glEnable(GL11.GL_CULL_FACE);
	    }
	    if(settings.opacity != 100){
	    	GL11.glDepthMask(true);
	    }
	}
}
