/*
 * Draws a 20 by 20 grid of baseplane meshes plus one marker, seen through an adjustable camera.
 * render clears the screen, places the camera at (distance+posx, posy, distance) looking at (posx,
 * posy, 0) with Z up, and lights the scene. The zoom and scroll calls change the camera fields
 * that the next render uses.
 */
package sumo.game;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

import sumo.project.Project;
import sumo.resource.types.v3d;
import sumo.v3d.Scene;

public class field {
	int width=20;
	int height=20;
	float posx=0.0f;
	float posy=0.0f;
	float distance=20.0f;
	Scene s;
	
	public field()
	{
		v3d v=(v3d)Project.getProject().getResourceManager().getResourceByFileName("models.v3d");
		s=v.getScene();
	}
	
	public void render()
	{	
		GL11.glClearColor(0.2f, 0.2f, 0.2f, 0.2f);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		
		GL11.glLoadIdentity();
		
		GLU.gluLookAt(distance+posx, posy, distance, posx, posy, 0.0f,  0.0f, 0.0f, 1.0f);
		
		s.getLight().setPos(110, 110, 110);
		s.getLight().render(0);
		
		GL11.glColor3f(1,1,1);
		for(int x=0;x<width;x++)
			for(int y=0;y<height;y++)
			{
				GL11.glPushMatrix();
					GL11.glTranslatef(x,y,0);
					s.getMeshObject("baseplane").render(1);
				GL11.glPopMatrix();
			}
		GL11.glPushMatrix();
			GL11.glTranslatef(5,5,0);
			s.getMeshObject("marker").render(1);
		GL11.glPopMatrix();
	}

	public void zoomOut()
	{
		distance+=1.0f;
	}
	
	public void zoomIn()
	{
		// Keeps the camera distance from dropping below 3.
		distance-=1.0f;
		if (distance<3)
			distance=3;
	}
	
	public void moveScroll(int i, int j)
	{
		// Scrolling moves 0.02 units per step: i = 50 shifts posy by 1, and j moves posx in the
		// opposite direction.
		posx+=-(j*0.02f);
		posy+=i*0.02f;
	}
}
