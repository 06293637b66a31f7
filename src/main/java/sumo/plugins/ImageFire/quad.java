/*
 * One fire particle that owns its position, size, colour and timing and draws itself as a textured
 * quad aged from the time it first rendered. render stamps its start time, derives alpha for
 * fade-in and fade-out, and calls init to respawn it with new random values once its age passes
 * lifetime plus fadetime.
 */
package sumo.plugins.ImageFire;

import static org.lwjgl.opengl.GL11.*;

import sumo.resource.types.textureFile;

public class quad {
	
	/**
	 * The first generation spreads wider (x from -0.75 to 0.75) and rises slower than respawns,
	 * keeping the default colour and lifetime; width, and so height, may be negative.
	 */
	quad(){
		x = (float) Math.random()*1.5f-0.75f;
		y = ystart;
		z = (float) Math.random()*0.5f;
		speed = (float) Math.random()*0.01f;
		width = (float) Math.random()*0.5f-0.25f;
		height = width;
	}
	
	float colr= 1;
	float colg = 1;
	float colb = 1;
	float x=0;
	float y=0;
	public float z=0;
	float width = 0.6f;
	float height = 0.6f;
	float speed = 0.01f;
	float ystart = -0.2f;
	float mode = 0;
	void init() {
		x = (float) Math.random()*0.4f-0.2f;
		y = ystart;
		z = (float) Math.random()*0.5f;
		speed = (float) Math.random()*0.5f+0.2f;
		width = (float) Math.random()*0.5f-0.25f;
		height = width;
		starttime=0;
		lifetime = (float) Math.random()*0.6f+0.2f;
		
		// Below 0.3 gives dark blue, above 0.9 yellow, above 0.7 orange, otherwise a random red;
		// yellow and orange get a fixed 0.5 lifetime and a second, larger quad in render.
		mode = (float)Math.random();
		
		if (mode  < 0.3f){
			colr = 0.1f;
			colg = 0.1f;
			colb = 0.3f;
		} else if (mode > 0.9f){
			colr = 0.9f;
			colg = 0.7f;
			colb = 0.0f;
			lifetime = 0.5f;
		} else if (mode > 0.7f){
			colr = 0.99f;
			colg = 0.4f;
			colb = 0.0f;
			lifetime = 0.5f;			
		} else {
			colr= (float)Math.random()*0.4f+0.6f;
			colg = (float)Math.random()*0.2f+0.1f;
			colb = (float)Math.random()*0.1f+0.0f;
		}
	}
	
	
	float starttime=0;
	float redtime=0.4f;
	float lifetime=0.6f;
	float fadetime=0.5f;
	float fadeintime=0.2f;
	
	float ocolg;
	public void render(float time, float explode, textureFile tex) {
		
		if (tex==null) return;
		float alpha= 1;
		// A start time of 0 marks a fresh particle, so the first render after init stamps the
		// current time.
		if (starttime==0){
			 starttime = time;
			}
		ocolg=colg;
		if (time-starttime > redtime) {
			ocolg=colg-(fadetime-(time-starttime-lifetime))*0.5f;
		}
		if (time-starttime > lifetime){
			// Alpha falls from 1 at age lifetime to 0 half a unit later; lifetime 0.6 and age 0.85
			// give 2*(0.5-0.25)=0.5.
			alpha = 2*(fadetime-(time-starttime-lifetime));
			if (time-starttime > lifetime+fadetime) {
				init();
			}
		}
		if (time-starttime < fadeintime){
			// Overrides the fade-out for the first 0.2 time units, ramping alpha from 0 to 1.
			alpha = 5*(time-starttime);
		}
		
		glColor4f(1,1,1,alpha);
		glPushMatrix();
			glTranslatef(x,y+speed*(time-starttime),z);
			
			glRotatef(time-starttime, 0,0,1);
			glTranslatef(-width/2,-height/2,0);
			int num = 1;
			
			if (mode > 0.7f) num=2;
			
			glBegin(GL_QUADS);
			
			float drawWidth = width;
			float drawHeight = height;
			for (int i=0;i<num;i++){
				// The second pass enlarges each side by 1.21.
				if (i==1){
					drawWidth*=1.21f;
					drawHeight*=1.21f;
				}
			glTexCoord2f(0,0);
			glVertex3f(x,y,0);
			glTexCoord2f(tex.width,0);
			glVertex3f(x+drawWidth,y,0);
			glTexCoord2f(tex.width,tex.height);
			glVertex3f(x+drawWidth,y+drawHeight,0);
			glTexCoord2f(0,tex.height);
			glVertex3f(x,y+drawHeight,0);
			}
			glEnd();
			
		glPopMatrix();
	}
	
	

}
