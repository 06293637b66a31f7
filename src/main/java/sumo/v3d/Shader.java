/*
 * Loads GLSL source and compiles it into an ARB shader object. The constructor records the path
 * and filename and calls recompile, which reads the text through getProgramCode, creates the
 * shader object once and compiles into it. reload repeats this with the stored names.
 * updateProgram is raised after each compile so an owning program can relink.
 */
package sumo.v3d;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBFragmentShader;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.ARBVertexShader;
import org.lwjgl.opengl.GL11;

import sumo.project.Project;

/**
 * a opengl shader object
 * 
 * @shortdesc opengl shader object
 */
public class  Shader {
	int type = 0;
	
	public String text = "";
	int shaderID = -1;

	public static final int SHADER_FRAGMENT = 1;
	public static final int SHADER_VERTEX = 2;
	public boolean loaded = false;
	public boolean updateProgram = false;
	boolean bound = false;
	String _filename="";
	String _path = "";

	public void recompile() {
		ByteBuffer shadebytebuffer = getProgramCode(_path, _filename);
		if (shadebytebuffer == null) {
			System.out.println("shader null");
			System.exit(0);
		}
		
		int which = -1;
		if (type == SHADER_FRAGMENT)
			which = ARBFragmentShader.GL_FRAGMENT_SHADER_ARB;
		else
			which = ARBVertexShader.GL_VERTEX_SHADER_ARB;
		 		
		// The shader object is created only on the first compile; later reloads replace the source
		// of the same id.
		if (shaderID==-1)
		shaderID = ARBShaderObjects.glCreateShaderObjectARB(which);
		
		ARBShaderObjects.glShaderSourceARB(shaderID, shadebytebuffer);		
		ARBShaderObjects.glCompileShaderARB(shaderID);
		System.out.println("shader compiled :" +shaderID + " ("+_filename+")");
		// Reading the error clears the GL error flag after compiling.
		GL11.glGetError();
		updateProgram = true;	
		loaded = true;		

		
	}
	void loadShader(String path , String filename)
	{

		
		try {
			_path = path; 
			_filename = filename;
			recompile();
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
	
	}
	public Shader(String path, String filename, int shadertype)
	
	{
		type = shadertype;
		loadShader(path,filename);
		
	}
	/**
	 * reload the shader source and update program
	 */
	public void reload( )
	{
		System.out.println("reload shader:"+_filename);
		recompile();
		
	}
	private ByteBuffer getProgramCode(String path, String filename) {
		
		
		// The project's stream is tried first; the file fallback joins path and filename without
		// adding a separator.
		InputStream fileInputStream = Project.getProject().getInputStream(path, filename); 
		
		byte[] shaderCode = null;
			try {
				if (fileInputStream==null)
				fileInputStream = new FileInputStream(path + filename);
			
			DataInputStream dataStream = new DataInputStream(fileInputStream);
			
			// The buffer size comes from available(), which is taken as the whole file length.
			dataStream.readFully(shaderCode = new byte[fileInputStream
					.available()]);
			
			this.text = new String(shaderCode);
			fileInputStream.close();
			dataStream.close();

		} catch (Exception e) {
			System.out.println("filename:"+path+filename);
			System.out.println(""+e);
		
		}
		
		ByteBuffer shaderPro = BufferUtils.createByteBuffer(shaderCode.length);
		shaderPro.put(shaderCode);
		// flip sets the limit to the code length and the position to 0, so GL reads the whole
		// source.
		shaderPro.flip();
		return shaderPro;
		
	}
	
}
