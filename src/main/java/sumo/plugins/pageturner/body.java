/*
 * Mutable mesh record filled by show and read by draw; translation and color start allocated.
 */
package sumo.plugins.pageturner;

import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3i;

public class body {
    
public  Vec3f[] vertices;
public  int numvertices;
public  int numfaces;
public  Vec3i[] faces;
public  Vec3f translation=new Vec3f();
public  Vec3f color=new Vec3f();
    
}
