package sumo.shader;

/**
 * Implemented by anything that must react after the shader is rebuilt.
 */
public interface ShaderListener {

	public void recompiled(); //called when Shader recompiled itself
	
}
