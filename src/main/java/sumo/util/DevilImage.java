/*
 * Loads an image file with DevIL and uploads it as an OpenGL rectangle texture. It returns the GL
 * texture name, or -1 after showing a dialog if loading fails. The static width and height then
 * hold the loaded image's size. Any exception prints a stack trace and ends the process.
 */
package sumo.util;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.devil.IL;
import org.lwjgl.devil.ILU;
import org.lwjgl.devil.ILUT;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import sumo.gui.dialogs.exceptionDialog;

public class DevilImage {
	public static int width=-1;
	public static int height=-1;
	public static int loadTexture(String path,String name,boolean flip){
		int oglImageHandle=-1;
		try {
			ByteBuffer imageData = null;		
			IntBuffer scratch = BufferUtils.createIntBuffer(1);
			IL.create();
			ILU.create();
			ILUT.create();
			ILUT.ilutRenderer(ILUT.ILUT_OPENGL);
			IL.ilGenImages(scratch);
			IL.ilBindImage(scratch.get(0));
			int ilImageHandle = scratch.get(0);
			System.out.println("devil loading: " +path+" "+name );
			// On failure, width and height keep the values from the previous call.
			if(!IL.ilLoadImage(path + name)){
				new exceptionDialog(new Exception("image load error:" +  path + name));
				System.out.println("went wrong1!!");
				return -1;
			}
			// Converts to RGBA so each pixel is four bytes, the layout the glTexImage2D upload
			// expects.
			IL.ilConvertImage(IL.IL_RGBA, IL.IL_BYTE);
			if(flip){
				ILU.iluFlipImage();
			}
			width = IL.ilGetInteger(IL.IL_IMAGE_WIDTH);
			height = IL.ilGetInteger(IL.IL_IMAGE_HEIGHT);
			System.out.println(width+"x "+height);
			
			int textureWidthSize=width;
			int textureHeightSize=height;
			
			if(textureWidthSize == width && textureHeightSize == height){
				imageData = IL.ilGetData();		
			}else{
				imageData = BufferUtils.createByteBuffer(textureWidthSize *textureHeightSize * 4);
				IL.ilCopyPixels(0, 0, 0, textureWidthSize, textureHeightSize, 1, IL.IL_RGBA, IL.IL_BYTE,imageData);
			}		
			
			
	        GL11.glTexParameteri(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
	 		GL11.glTexParameteri(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
			GL11.glGenTextures(scratch);
			// Rectangle textures allow sizes that are not powers of two but have no mipmaps, so
			// only level 0 is uploaded and both filters are linear.
			GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, scratch.get(0) );
			oglImageHandle=scratch.get(0);
			GL11.glTexParameteri(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB,  GL11.GL_TEXTURE_MIN_FILTER,GL11.GL_LINEAR);
			GL11.glTexParameteri(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB,  GL11.GL_TEXTURE_MAG_FILTER,GL11.GL_LINEAR);
			GL11.glTexImage2D(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0, GL11.GL_RGBA, textureWidthSize, textureHeightSize, 0,GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, imageData);
			// scratch now holds the GL texture name. The saved DevIL handle is written back into
			// it so the right DevIL image is deleted.
			scratch.put(0,ilImageHandle);
			IL.ilDeleteImages(scratch);	
			// Unbinds afterwards so that later rectangle-texture calls cannot change this texture
			// by accident.
			GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0 );	
			
		}catch(Exception e){
			e.printStackTrace();
			System.exit(1);
		}
		System.out.println("oglImageHandle:"+oglImageHandle+" "+width+"x"+height);
		return oglImageHandle;
	}
}
