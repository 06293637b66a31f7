/*
 * Wraps a loaded scene as a playable level with collision data. The constructor turns on looping
 * and shadows, takes the scene camera and builds axis-aligned boxes from meshes whose names
 * contain _bb (solid) or _warp (triggers). getNextZ uses the solid boxes to find ground height,
 * and testCollision pushes a character back or notifies registered WarpEvent listeners.
 */
package sumo.game;

import java.util.ArrayList;
import java.util.List;

import sumo.resource.types.v3d;
import sumo.v3d.Camera;
import sumo.v3d.Light;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;
import sumo.v3d.math.VEC3Tweened;
import sumo.v3d.mesh.BoundingBoxAA;

public class Level {

	public Scene scene =null;
	v3d v3dfile=null;
	Camera cam = null;
	
	ArrayList<BoundingBoxAA> boxes=new ArrayList<BoundingBoxAA>();
	ArrayList<BoundingBoxAA> warpBoxes=new ArrayList<BoundingBoxAA>();
	ArrayList<WarpEvent> warpEvents=new ArrayList<WarpEvent>();
	
	public Level(v3d v3dfile)
	{
		this.v3dfile=v3dfile;
		scene=v3dfile.getScene();
		scene.loop=true;
		scene.shadowed=true;

		cam=(Camera)scene.getCam();
		
		calcBoundingBoxes();
	}
	public Camera getCam(){
		return cam;
	}
	
	public void render(float time)
	{
		scene.render(time);
		
		scene.shadow.polyOffsetFactor=3;
		scene.shadow.polyOffsetUnits=1;
	}
	
	private void calcBoundingBoxes()
	{
		List<NodeIF> meshes=scene.getMeshesByNameContains("_bb");
		for(NodeIF m:meshes)
		{
			BoundingBoxAA b=new BoundingBoxAA();
			b.calc((sumo.v3d.mesh.Object)m);
			boxes.add(b);
		}
		
		List<NodeIF> warpMeshes=scene.getMeshesByNameContains("_warp");
		for(NodeIF m:warpMeshes)
		{
			BoundingBoxAA b=new BoundingBoxAA();
			b.calc((sumo.v3d.mesh.Object)m);
			warpBoxes.add(b);
		}
	}
	
	/**
	 * Returns the highest top of a solid box under pos in X and Y that lies below pos.z + 30, or
	 * -1000000000 when no box qualifies. Example: at z 10 with tops 20 and 50, 50 fails 50 < 40,
	 * so 20 is returned.
	 */
	public float getNextZ(VEC3Tweened pos)
	{
		float f=-1000000000;
		for(BoundingBoxAA b:boxes)
		{
			if (b.collisiontestXY(pos))
			{
				if (b.getMaxZ()>f)
				{
					if (b.getMaxZ()<pos.z.getValue()+30)
						f=b.getMaxZ();
				}
			}
		}
		return f;
	}
	
	public void testCollision(character c)
	{
		// Each warp box touched sends its name to every listener, so one call can fire several
		// warps.
		for(BoundingBoxAA b:warpBoxes)
		{
			if (b.collisiontestXYZ(c.pos))
			{
				for(WarpEvent we:warpEvents)
				{
					we.warp(b.getName());
				}
			}
		}

		boolean foundcollision=false;
		for(BoundingBoxAA b:boxes)
		{
			if (b.collisiontestXYZ(c.pos))
			{
				foundcollision=true;
				System.out.println("foundcollision!"+b.getName());
				c.useLastValidPos();
			}
		}
		// Only a position clear of all solid boxes becomes the new fallback that useLastValidPos
		// returns to.
		if (!foundcollision)
			c.setLastValidPos(c.pos);
	}
	
	public void addWarp(WarpEvent warpEvent) {
		warpEvents.add(warpEvent);
	}
	public Light getLight() {
		return scene.getLight();
	}
	
}
