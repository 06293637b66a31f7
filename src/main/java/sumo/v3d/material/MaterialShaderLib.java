/*
 * Builds a SumoShader for a material by picking shader parts from its settings: flat or default
 * lighting, an optional diffuse rectangle texture on unit 0, and an optional shadow map on unit 1.
 */
package sumo.v3d.material;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

import sumo.shader.SumoShader;

public class MaterialShaderLib {
	   
	   public static SumoShader createShader(MaterialSettings settings){
		   SumoShader shader = new SumoShader();
		   shader.setPath("shader/materials/");
		   
		   //lighting selection
		   System.out.println("settings.selfillumination" + settings.selfillumination);
		   if(settings.selfillumination == 100){
			   shader.addPart("lighting_flat");
		   }else{
			   shader.addPart("lighting_default");
		   }
	
		   if(settings.mapDiffuse != null){
			   shader.addPart("texture");
			   shader.setMultiTexture(0,settings.mapDiffuse.texture.getID(), "map_diffuse", ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);		   
			   // Overwrites the diffuse colour with white, changing the settings object the caller
			   // passed in.
			   settings.setDiffuse(new float[]{1,1,1,1});
		   }
			// A shadow needs a shadow map, opacity of exactly 1 and no "noshadow" in the title, so
			// opacity 0.5 gets none.
			if(settings.shadowMap != null &&
			   settings.opacity == 1 &&
			   settings.title.contains("noshadow") == false){
				shader.addPart("shadowmap"); 
				shader.setMultiTexture(1, settings.shadowMap.getID(), "map_shadow", GL11.GL_TEXTURE_2D);
			}  
		   	   		   
		   return shader;
	   }
	 
}
