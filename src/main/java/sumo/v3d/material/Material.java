package sumo.v3d.material;

import sumo.resource.types.sShader;

public class Material {
	public int id = -1;
	public String title = "no title";
	public MaterialSettings settings = new MaterialSettings();   
 
	public static boolean useShader = true;  	//  use MaterialRendererShader
	
	public sShader sShader = null; 				//  used to reference external material files
	public MaterialRendererIF rendererShader = new MaterialRendererShader();
	public MaterialRendererIF rendererPlain;	//  used to give fallback for systems that don't support shaders
	
	public Material(){
		rendererShader.setSettings(settings);
	}
	
	public static boolean enableMaterials = true;
	/**
	 * Does nothing while enableMaterials is false. An attached sShader wins over useShader, and
	 * the plain renderer is created on first use with this material's settings.
	 */
	public void bind(){
		if(enableMaterials == false) return;
		
		if(sShader != null) { 	//   external material file found use compatible shader
			((MaterialRendererShader)rendererShader).shader = sShader.getSumoShader();
			rendererShader.bind();
		}else
		// no material file use default material shader
		if(useShader) {  	
			rendererShader.bind();  
		}else{        		
			// no shader support    fallback
			if(rendererPlain == null){
				rendererPlain = new MaterialRendererPlainGL();
				rendererPlain.setSettings(settings);
			}
			rendererPlain.bind();
	    }
	}
	
	/**
	 * Picks the renderer with the same test as bind, so sShader and useShader are expected to keep
	 * the values they had at bind.
	 */
	public void unbind(){
		if(enableMaterials == false) return;
		// external material files are always bound through the shader renderer
		if(sShader != null || useShader){
			rendererShader.unbind();
		}else{
			rendererPlain.unbind();
		}
	}
	
}
