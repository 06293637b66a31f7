/*
 * Applies a material through a generated shader. The first bind builds the shader from the shared
 * MaterialSettings via MaterialShaderLib. Each bind then sets blending, colour, lighting and
 * material state from those settings before binding the shader. unbind unbinds the shader and then
 * undoes the blend, depth-mask and lighting changes.
 */
package sumo.v3d.material;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

import sumo.shader.SumoShader;

public class MaterialRendererShader implements MaterialRendererIF {  
 
	public SumoShader shader;
	MaterialSettings settings;
	
	/**
	 * Set once buildShader runs, so later binds reuse the shader; reload replaces the shader
	 * without touching this flag.
	 */
	boolean shaderBuilt = false;
	
	public void reload(){
		shader = MaterialShaderLib.createShader(settings);
	}
	
	public void buildShader(){
		shader = MaterialShaderLib.createShader(settings);
		shaderBuilt = true;
		
		if(settings.mapDiffuse != null){
			if(settings.mapDiffuse.texture != null)
				shader.setMultiTexture(0, settings.mapDiffuse.texture.getID(), "map_diffuse");
		}
	}
	
	public void setSettings(MaterialSettings m){
		settings = m;
	}
	
	public void bind(){
		if(shaderBuilt == false)buildShader();

		if(shader == null) {System.out.println("materialrenderershader null"); return;}
		
		// This is an exact float test: any opacity other than 1, even 0.999, is drawn blended,
		// with alpha taken from opacity and depth writes off until unbind turns them back on.
		if(settings.opacity != 1){
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			GL11.glColor4f(settings.colorDiffuseFB.get(0), settings.colorDiffuseFB.get(1), settings.colorDiffuseFB.get(2), settings.opacity);
			GL11.glDepthMask(false);
		}else{
			GL11.glColor3f(settings.colorDiffuseFB.get(0), settings.colorDiffuseFB.get(1), settings.colorDiffuseFB.get(2));
		}
		
		// Exactly 100 means fully self-lit, so fixed-function lighting stays off until unbind
		// re-enables it.
		if(settings.selfillumination == 100) {
			GL11.glDisable(GL11.GL_LIGHTING);
		}
		
		GL11.glEnable(GL11.GL_COLOR_MATERIAL);

		GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_DIFFUSE, settings.colorDiffuseFB);
		GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT, settings.colorAmbientFB);
		GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_SPECULAR, settings.colorSpecularFB);
		GL11.glMaterialf(GL11.GL_FRONT_AND_BACK, GL11.GL_SHININESS, 128f);
		
		//shadow setup
		GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE,GL14.GL_COMPARE_R_TO_TEXTURE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_FUNC, GL11.GL_LEQUAL);
		if(shader != null)shader.bind();
	}
	
	public void unbind(){
		if(shader == null) return;
		shader.unbind();
		if(settings.opacity != 1){
			GL11.glDisable(GL11.GL_BLEND);
			GL11.glDepthMask(true);
		}
		
		if(settings.selfillumination == 100) {
			GL11.glEnable(GL11.GL_LIGHTING);
		}
	}
}
