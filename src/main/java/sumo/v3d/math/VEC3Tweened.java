/*
 * Animates a 3D value with three Tweeners that share one easing and one timer. It feeds the values
 * at a given time to glTranslatef, glScalef or glVertex3f.
 */
package sumo.v3d.math;

import org.lwjgl.opengl.GL11;

import caldaTra.Tweener;
import caldaTra.easing.EasingIF;
import caldaTra.timer.TimerIF;

public class VEC3Tweened {

	public Tweener x = new Tweener();
	public Tweener y = new Tweener();
	public Tweener z = new Tweener();
	
	public VEC3Tweened(EasingIF easing, TimerIF timer){
		x.setTimer(timer);
		y.setTimer(timer);
		z.setTimer(timer);
		
		x.setEasing(easing);
		y.setEasing(easing);
		z.setEasing(easing);
	}
	
	public void glTranslate(float time){
		// Each axis is evaluated separately at the same time, so the axes stay in step only when
		// their tweens are set up alike.
		GL11.glTranslatef(x.getValue(time), y.getValue(time), z.getValue(time));
	}	
	
	public void glScale(float time){
		GL11.glScalef(x.getValue(time), y.getValue(time), z.getValue(time));
	}
		
	public void clear() {
		x.clear();
		y.clear();
		z.clear();   
	}

	public void setKeyframed(boolean b){
		x.setKeyframed(b);
		y.setKeyframed(b);
		z.setKeyframed(b);
	}
	
	public void glVertex(float time) {
		GL11.glVertex3f(x.getValue(time), y.getValue(time), z.getValue(time));
	}

}
