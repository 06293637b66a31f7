package sumo.resource.types;

import java.io.File;
import java.io.FileWriter;

import sumo.project.Project;
import sumo.resource.resource;
import sumo.resource.resourceIF;

/**
 * the resource class for a shader.
 * a shader in opengl consists of two parts. the VertexShader and the FragmentShader
 */
public abstract class Shader extends resource implements resourceIF
{
	boolean loaded = false;

	public boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * set this to resource unloaded, forcing it to reload
	 * this is usually called when editing shader source files and the texts are saved.
	 * when they are saved, they are also reloaded.
	 * 
	 */
	public void reload()
	{
		System.out.println( "yo shader reload..." );
		// Flags every project resource unloaded, not only this shader.
		Project.getProject().getResourceManager().setAllLoaded( false );
		loaded = false;
	}

	public sumo.v3d.Shader shader;

	/**
	 * writes the shader text to its file and reloads it
	 */
	public void save()
	{
		try
		{
			{
				// Writes shader.text to path plus filename. If load has not run, shader is null
				// and the exception is only printed.
				File outFile = new File( path + filename );
				FileWriter out = new FileWriter( outFile );
				out.write( shader.text );
				out.close();
				// Reload happens only after the writer is closed, so the new text is on disk
				// first.
				reload();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
	}

	/**
	 * recompiles the shader if it exists, otherwise creates it from the file
	 *
	 */
	public void load()
	{
		// Keeps the same sumo.v3d.Shader object across loads and only recompiles it.
		if (shader != null) {
			shader.recompile();
		}
		else {
			shader = new sumo.v3d.Shader( path, filename, sumo.v3d.Shader.SHADER_VERTEX );
		}
		
		loaded = true;
	}
}
