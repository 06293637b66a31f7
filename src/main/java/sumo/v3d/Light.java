/*
 * Configures OpenGL light 1 and the global ambient term from stored colour buffers. If posAnim is
 * set, render first copies its animated position into pos, then uploads position and colours. The
 * position is transformed by whatever modelview is current, so it depends on the camera having
 * been applied first (order 10 versus the camera's 5).
 */
package sumo.v3d;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import sumo.v3d.math.Vec3fkeyframed;

/**
 * simple light source class
 * 
 * @shortdesc light source class
 */
public class Light extends Node implements NodeIF {
	public FloatBuffer colorDiffuseFB = BufferUtils.createFloatBuffer(4);
	public FloatBuffer colorAmbientFB = BufferUtils.createFloatBuffer(4);
	public FloatBuffer colorSpecularFB = BufferUtils.createFloatBuffer(4);
	public Vec3fkeyframed posAnim = null;
	public FloatBuffer pos = BufferUtils.createFloatBuffer(4);

	public void setPos(float x , float y, float z)
	{


		// Only x, y and z are written, so the fourth component keeps the buffer's initial value;
		// in OpenGL a w of 0 makes the light directional.
		float fff[] = {x,y,z};
		pos.put(fff).rewind();		
	}
	public void setDiffuse(float r, float g, float b) {
		float fff[] = { r, g, b, 1 };
		colorDiffuseFB.put(fff).rewind();
	}

	public Light() {
		type = NODETYPE_LIGHT;
		setOrder(10);
		float colorAmbient[] = { 0.2f, 0.2f, 0.2f, 1.0f };
		float colorSpecular[] = { 1.0f, 1.0f, 1.0f, 1.0f };
		float colorDiffuse[] = { 1.0f, 1.0f, 1.0f, 1.0f };
		colorAmbientFB.put(colorAmbient).rewind();
		colorSpecularFB.put(colorSpecular).rewind();
		colorDiffuseFB.put(colorDiffuse).rewind();
	}

	public void render(float time) {
		if (posAnim != null)
			setPos(posAnim.x.getValue(time),posAnim.y.getValue(time),posAnim.z.getValue(time));
		
		GL11.glLight(GL11.GL_LIGHT1, GL11.GL_POSITION, pos);
		GL11.glEnable(GL11.GL_LIGHTING);
		GL11.glLightModel(GL11.GL_LIGHT_MODEL_AMBIENT, colorAmbientFB);

		GL11.glEnable(GL11.GL_LIGHT1);
		GL11.glLight(GL11.GL_LIGHT1, GL11.GL_AMBIENT, colorAmbientFB);
		GL11.glLight(GL11.GL_LIGHT1, GL11.GL_DIFFUSE, colorDiffuseFB);
		GL11.glLight(GL11.GL_LIGHT1, GL11.GL_SPECULAR, colorSpecularFB);
		

	}

}
