/*
 * Wraps an ARB shader program object that links the Shader objects added through changeShader.
 * bind checks each shader's updateProgram flag and relinks through recompile when one is set,
 * binds the rectangle textures recorded by setMultiTexture to units 0 to 3, then makes the program
 * current. unbind clears those units and switches back to the fixed pipeline. The uniform setters
 * write to whichever program is current, so they belong between bind and unbind.
 */
package sumo.v3d;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

import sumo.util.Log;

public class ShaderProgram {

	/**
	 * programObject stays -1 until the first recompile creates the GL program, and bind skips all
	 * binding while it is -1.
	 */
	public int programObject, shaderLibType;

	/**
	 * changeShader fills this array from index 0 up to shadercount, with no bounds check on the 8
	 * slots.
	 */
	Shader[] shaders;	//hardcoded max shaders
	int shadercount; //actual shaders added

	public ShaderProgram(){
		programObject = -1;
		shaderLibType = -1;
		shaders = new Shader[8];
		shadercount = 0;
		logstring="";//recompile info
		
		multitexture[0] = -1;
		multitexture[1] = -1;
		multitexture[2] = -1;
		multitexture[3] = -1;

		title="";
	}

	/**
	 * Like the other setters, this writes to the program that is current, so a location from
	 * setUniformLocation only applies while this program is bound.
	 */
	public void setUniform4fv(int loc,FloatBuffer val){
		ARBShaderObjects.glUniform4ARB(loc, val);
	}
	
	public void setUniform2f(int loc, float a, float b){
		ARBShaderObjects.glUniform2fARB(loc, a, b);
	}

	public void setUniform1f(int loc, float a){
		ARBShaderObjects.glUniform1fARB(loc, a);
	}

	public void setUniform1i(int loc, int a){
		ARBShaderObjects.glUniform1iARB(loc, a);
	}

	public String title;

	/**
	 * multi is the texture unit (0 to 3) and also the sampler value stored in the uniform named
	 * target. Binding first makes the program exist and be current before glUniform1iARB writes to
	 * it.
	 */
	public void setMultiTexture(int multi, int which, String target){
		bind();
		multitexture[multi]=which;
		int i = setUniformLocation(target);
		ARBShaderObjects.glUniform1iARB(i, multi);
		unbind();
	}
	
	/**
	 * Shaders are compared by reference, so adding the same object twice keeps one entry.
	 */
	public void changeShader(Shader shader){
		boolean found=false;
		for (int i=0;i<shadercount;i++){
			if(shaders[i]==shader){ found=true; } // already attached
		}
		if(found==false){
			shaders[shadercount]=shader;
			shadercount++;
		}
	}


	public void bind(){
		if(multitexture[0]!=-1){
		}

		// Each flagged shader triggers a full recompile, and its flag is cleared afterwards.
		for	(int i=0;i<shadercount;i++){
			if(shaders[i]==null){ System.out.println("shader is null!!"); System.exit(1); }
			if(shaders[i].updateProgram==true){
				System.out.println("recompiling...");
				this.recompile();
				shaders[i].updateProgram=false;
			}
		}
		// With no program yet, no textures or program are bound.
		if (programObject==-1){ return; }

		// Slot i of multitexture goes to unit GL_TEXTUREi.
		for (int i=0;i<multitexture.length;i++) {
			int multi=multitexture[i];
			if(multi!=-1){

				if(i==0){
					GL13.glActiveTexture( GL13.GL_TEXTURE0);
				}
				if(i==1){
					GL13.glActiveTexture( GL13.GL_TEXTURE1);
				}
				if(i==2){
					GL13.glActiveTexture(	GL13.GL_TEXTURE2);
				}
				if(i==3){
					GL13.glActiveTexture( GL13.GL_TEXTURE3);
				}

				GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
				GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, multi);
			}
		}

		if (programObject==-1) System.out.println("HALLO");

		ARBShaderObjects.glUseProgramObjectARB(programObject);

	}

	public void unbind(){
		// Texture units are cleared only when unit 0 has a texture, and unit 0 is made active
		// again after each one.
		if(multitexture[0]!=-1){
			for (int i=0;i<multitexture.length;i++) {
				int multi=multitexture[i];
				if(multi!=-1){
					GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
					if(i==0){
						GL13.glActiveTexture( GL13.GL_TEXTURE0);
					}
					if(i==1){
						GL13.glActiveTexture( GL13.GL_TEXTURE1);
					}
					if(i==2){
						GL13.glActiveTexture(	GL13.GL_TEXTURE2);
					}
					if(i==3){
						GL13.glActiveTexture( GL13.GL_TEXTURE3);
					}

					GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0);
					GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
					GL13.glActiveTexture( GL13.GL_TEXTURE0);
				}
			}
			GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		}
		
		ARBShaderObjects.glUseProgramObjectARB(0);
	}

	public int setUniformLocation(String which){
		// The uniform name is passed as a null-terminated byte buffer.
		return ARBShaderObjects.glGetUniformLocationARB(programObject, toByteString(which, true));
	}

	public String logstring;

	public void recompile(){
		logstring = "";
		System.out.println("recompiling shaderprogram...");

		if (programObject==-1){
			programObject = ARBShaderObjects.glCreateProgramObjectARB();
		}

		for (int i=0;i<shadercount;i++){
			
			// The bound flag stops a shader from being attached twice. Shaders attached earlier
			// are only relinked, not recompiled.
			if(shaders[i].bound==false) {
				shaders[i].recompile();
				ARBShaderObjects.glAttachObjectARB(programObject, shaders[i].shaderID);
				// glGetError returns and clears one pending error flag, which here reflects the
				// attach call.
				int er = GL11.glGetError();
				if(er!=0){
					if(er==GL11.GL_INVALID_VALUE){ System.out.println("__ GL_INVALID_VALUE"); }
					if(er==GL11.GL_INVALID_OPERATION){ System.out.println("__ GL_INVALID_OPERATION"); }
					System.out.println("programObject "+programObject);
					System.out.println("shaders[i].shaderID "+shaders[i].shaderID);
					System.out.println("error");
				}
				shaders[i].bound=true;
				logstring+="attaching shader: "+shaders[i].shaderID+"("+shaders[i]._filename+")"+"\n";
				printShaderObjectInfoLog(programObject);
			}
		}

		ARBShaderObjects.glLinkProgramARB(programObject);
		printShaderObjectInfoLog(programObject);
		ARBShaderObjects.glValidateProgramARB(programObject);
		printShaderObjectInfoLog(programObject);

		if (logstring.length() >2) System.out.println(logstring); //only print if information

	}


	/**
	 * The info log length counts the terminating null, so a length of 0 or 1 means an empty log.
	 */
	public static void printShaderObjectInfoLog(int ID) {

        IntBuffer programBuffer = BufferUtils.createIntBuffer(1);

        ARBShaderObjects.glGetObjectParameterARB(ID, ARBShaderObjects.GL_OBJECT_INFO_LOG_LENGTH_ARB, programBuffer);
        int logLength = programBuffer.get(0);
        if(logLength<=1) return;

        ByteBuffer log = BufferUtils.createByteBuffer(logLength);
		ARBShaderObjects.glGetInfoLogARB(ID, null, log);

		byte[] charArray = new byte[logLength];
		log.get(charArray);
                Log.log("shader compiler output:"+new String(charArray,0,logLength));
	}

	/**
	 * Holds one texture ID per unit from 0 to 3, with -1 meaning unused.
	 */
	int[] multitexture={-1,-1,-1,-1};

    /**
     * For example, "tex" with termination gives the bytes t, e, x, 0. flip then sets the position
     * to 0 and the limit to 4, ready for GL to read.
     */
    private java.nio.ByteBuffer toByteString(String str, boolean isNullTerminated) {

        int length = str.length();
        if (isNullTerminated) {
            length++;
        }

        java.nio.ByteBuffer buff = org.lwjgl.BufferUtils.createByteBuffer(length);
        buff.put(str.getBytes());

        if (isNullTerminated) {
            buff.put((byte) 0);
        }

        buff.flip();

        return buff;
    }


}
