/*
 * Pairs a map type code with a texture file; bind delegates to the texture.
 */
package sumo.v3d.material;

import sumo.resource.types.textureFile;

public class TextureMap {

	public int type = -1;
	public textureFile texture;
	
	public TextureMap(int type){
		this.type = type;
	}
	
	public void bind(){
		texture.bind();
	}

}
