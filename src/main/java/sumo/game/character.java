/*
 * Player figure that moves by tweening its position and plays a walk, jump or idle animation
 * scene. init must run first: it loads both scenes, sets the start height to 4 and computes a
 * bounding box from the character mesh. walkx, walky, jump and setAutoPosZ reshape the per-axis
 * tweens of pos, while lastValidPos holds the fallback that Level restores on collision. The
 * movement calls set animode and animend, which render uses to pick the scene.
 */
package sumo.game;

import org.lwjgl.opengl.GL11;

import sumo.app.gametest;
import sumo.keyframing.KeyframedFloat;
import sumo.project.Project;
import sumo.resource.types.v3d;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;
import sumo.v3d.math.VEC3Tweened;
import sumo.v3d.mesh.BoundingBoxAA;

import caldaTra.KeyFloat;
import caldaTra.easing.Cubic;
import caldaTra.events.KeyEvent;

public class character implements NodeIF {

	public VEC3Tweened pos=new VEC3Tweened(new Cubic(), gametest.timer);
	public VEC3Tweened lastValidPos=new VEC3Tweened(new Cubic(), gametest.timer);
	KeyframedFloat kfDir=new KeyframedFloat();
	
	float walkdistance=1.0f;
	float jumpspeed=0.25f;
	float fallmul=0.002f;
	
	BoundingBoxAA bbox=new BoundingBoxAA();
	
	float dir=0.0f;

	sumo.v3d.mesh.Object o;
	
	boolean jumping=false;
	
	Scene s, anim_jump;
	
	private int animode=0;
	public static final int ANIM_WALK=1,ANIM_JUMP=2;

	
	float animstart=0.0f, animend=0.0f;
	
	public void init()
	{
		pos.x.setKeyframed(false);
		pos.y.setKeyframed(false);
		pos.z.setKeyframed(false);
		
		lastValidPos.setKeyframed(false);
		
		pos.z.set(4.0f);
		lastValidPos.z.set(4.0f);
		
		v3d v=(v3d)Project.getProject().getResourceManager().getResourceByFileName("char_walk.v3d");
		s=v.getScene();
		
		v3d vjump=(v3d)Project.getProject().getResourceManager().getResourceByFileName("char_jump.v3d");
		anim_jump=vjump.getScene();
		
		o=(sumo.v3d.mesh.Object)s.getMeshesByNameContains("_manim_character").get(0);
		bbox.calc(o, false);
		
		s.loop=true;
		s.shadowed=false;
		
		anim_jump.shadowed=false;
	}
	
	public void render(float time)
	{
		GL11.glPushMatrix();
			pos.glTranslate(time);
			GL11.glRotatef(kfDir.getValue(time), 0,0,1);
			
			// Jump and walk play only until animend. After that the walk scene is drawn without
			// looping as the idle pose, and animode resets to 0.
			if (animode==ANIM_JUMP && time<animend)
			{
				anim_jump.loop=true;
				anim_jump.render(time);
			}
			else if (animode==ANIM_WALK && time<animend)
			{
				s.loop=true;
				s.render(time);
			}
			else
			{
				animode=0;
				s.loop=false;
				s.render(time);
			}
		GL11.glPopMatrix();
	}
	
	public void walky(float time, float walkdir)
	{
		if (!jumping)
		{
			// Each step pushes the end of the walk animation 0.2 s ahead, so repeated steps keep
			// it running; during a jump the jump animation stays.
			animend=time+0.2f;
			animode=ANIM_WALK;
		}
		float oldv=pos.y.getValue(time);
		// Replaces any running tween with a 0.1 s move to the current value plus
		// walkdistance*walkdir, e.g. y 3 with walkdir -1 ends at 2.
		pos.y.clear();
		pos.y.add(0.1f, oldv+walkdistance*walkdir);
	}
	
	public void walkx(float time, float walkdir)
	{
		if (!jumping)
		{
			animend=time+0.2f;
			animode=ANIM_WALK;
		}
		float oldv=pos.x.getValue(time);
		pos.x.clear();
		pos.x.add(0.1f, oldv+walkdistance*walkdir);
	}
	
	public void setWalkDir(float time, float i)
	{
		// Only a changed direction restarts the rotation, which turns from the old angle to the
		// new one over 0.3 s.
		if (dir!=i)
		{
			kfDir.clear();
			kfDir.setKeyframingEnabled(true);
			kfDir.setValue(time, dir);
			kfDir.setValue(time+0.3f, i);
			
			dir=i;
		}
	}
	
	public void useLastValidPos()
	{
		pos.x.clear(lastValidPos.x.getValue());
		pos.y.clear(lastValidPos.y.getValue());
		pos.z.clear(lastValidPos.z.getValue());
	}
	
	public void setLastValidPos(VEC3Tweened pos2)
	{
		lastValidPos.x.set(pos2.x.getValue());
		lastValidPos.y.set(pos2.y.getValue());
		lastValidPos.z.set(pos2.z.getValue());
	}

	
	public void jump(float time)
	{
		// A jump starts only after the current z tween has finished, so pressing jump again in
		// mid-air does nothing.
		if (pos.z.isAnimFinished())
		{
			animend=time+anim_jump.animLength;
			animode=ANIM_JUMP;
			anim_jump.animStart=time;
			
			jumping=true;
			float nowz=pos.z.getValue();
			pos.z.setKeyframed(true);
			pos.z.add(0.0f, nowz, 1);
			// Rises 100 units over jumpspeed seconds; the key's event clears jumping.
			pos.z.add(jumpspeed, nowz+100.0f, 0, new KeyEvent(){
				@Override
				public void KeyEvent(KeyFloat keyFloat) {
					jumping=false;
				}
			});
			System.out.println("jump!");
		}
	}
	
	public void setAutoPosZ(float z)
	{
		float val=pos.z.getValue();
		// Retargets the height only when not jumping and when z differs from the last key, so
		// repeated calls with the same ground do not restart the tween.
		if (!jumping && z!=pos.z.getLastKey().getValue())
		{
			float diff=Math.abs(z-val);
			
			pos.z.clear();
			pos.z.add(0.0f, val, 0);
			
			// Duration scales with distance: a 100-unit drop takes 100 * 0.002 = 0.2 s.
			pos.z.add(diff*fallmul, z,1);
		}
	}

	@Override
	public boolean getEnabled() {
		return true;
	}

	@Override
	public String getName() {
		return "gamecharacter";
	}

	@Override
	public int getNodeType() {
		return NodeIF.NODETYPE_MESHOBJECT;
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public void renderChilds(float time) {
	}

	@Override
	public void setEnabled(boolean b) {
	}

	@Override
	public void setName(String s) {
	}

	@Override
	public void setOrder(int o) {
	}
}
