/*
 * Renders one of five stored meshes as extruded, flat-coloured solids with immediate-mode OpenGL.
 * Each render call picks the mesh from the logo tweener's integer value at the project time. show
 * decodes that mesh's packed integer and scale arrays into body objects, and draw emits them as
 * triangle caps and quad side walls. Nothing is cached between frames, so the bodies are rebuilt
 * on every render. The size tweener drives a uniform scale and the project time drives a spin,
 * both applied before any body is drawn.
 */
package sumo.plugins.pageturner;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;

import sumo.plugin.Plugin;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3i;

import caldaTra.Tweener;

public class Pageturner extends Plugin {


public Pageturner(){

}

/**
 * Read every frame in render; its value times 1.3 becomes the uniform scale.
 */
public Tweener size;
/**
 * Sampled at the project time; integer values 0 to 4 choose which mesh is drawn, and any other
 * value draws nothing.
 */
public Tweener logo;

/**
 * Holds only the last scale computed in render and is overwritten before each use.
 */
private float scale = 1;


public void init(){

}

public void render(){

    // Starts from a fresh modelview so transforms do not pile up across frames, then moves the
    // scene 130 units along negative z.
    GL11.glLoadIdentity();
    GL11.glTranslatef(0, 0, -130);
  	
  	
  	// With the rectangle texture target unbound and disabled, the bodies show only their vertex
  	// colours.
  	GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0 );	// remove rectangle texture
  	GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
  	
  	// With a size value of 1, the mesh is scaled by 1.3 on every axis.
  	scale=size.getValue() * 1.3f;
  	GL11.glScalef(scale, scale, scale);
  	// The angle is time*180 degrees about the diagonal axis (1,1,1), so one unit of project time
  	// gives half a turn.
  	GL11.glRotatef(sumo.project.Project.getProject().getTime()*180,1,1,1);
  	
  	// Each body sets its own colour in draw, so this white is replaced before any vertex is sent.
  	GL11.glColor3f(1, 1, 1);
  	
  	// The tweener is queried again for each case; at most one comparison can match, so at most one
  	// mesh is drawn per frame.
  	if(this.logo.getIntValue((sumo.project.Project.getProject().getTime()))==0)
	  	show(dings1.dings1_data ,dings1.dings1_multis,dings1.dings1_materials,dings1.dings1_transforms);
  	if(this.logo.getIntValue((sumo.project.Project.getProject().getTime()))==1)
	  	show(dings2.dings2_data ,dings2.dings2_multis,dings2.dings2_materials,dings2.dings2_transforms);	
	if(this.logo.getIntValue((sumo.project.Project.getProject().getTime()))==2)
	  	show(dings3.dings3_data ,dings3.dings3_multis,dings3.dings3_materials,dings3.dings3_transforms);
	if(this.logo.getIntValue((sumo.project.Project.getProject().getTime()))==3)
	 	show(dings4.dings4_data ,dings4.dings4_multis,dings4.dings4_materials,dings4.dings4_transforms);
	if(this.logo.getIntValue((sumo.project.Project.getProject().getTime()))==4)
	  	show(dings5.dings5_data ,dings5.dings5_multis,dings5.dings5_materials,dings5.dings5_transforms);
	   
  

}


public String getAuthor()  {
return "tom";
}

public float getVersion(){

return (float) 0.0;
}


public String getName(){


return "pageturner";
}

/**
 * Both XML hooks leave the element untouched, so no state of this plugin is written or read
 * through them.
 */
public void saveXML(Element element){

}

public void loadXML(Element element){

}

/**
 * Decodes a packed mesh. data[0] is the body count, then each body has a material index, a vertex
 * count n, n x values, n y values, n z values, a face count m and m triples of vertex indices.
 * counter walks data in exactly this order, so any layout change must change every read below.
 */
private void show(int[] data,double[] multis, double[] materials,double[] transforms){

int numbodies;   
int temp;
int materialid;
numbodies = data[0];
int counter=0;
body[] bodies=new body[numbodies];
    for (int i=0;i<numbodies;i++)
    {
        // Steps past the previous value to the material index, then to the vertex count.
        counter++;
        materialid = data[counter];
        counter++;
        temp = data[counter];
        
        bodies[i]= new body();
        // Only the first n slots are filled, and numvertices records n.
        bodies[i].vertices = new Vec3f[temp+2]; 
        bodies[i].numvertices=temp;

        for (int j=0;j<temp;j++)
        {
        bodies[i].vertices[j] = new Vec3f();
        counter++;
        // Non-negative values use the body's multipliers at multis[i*6+0..2]. Negative ones use
        // multis[i*6+3..5] and are negated; for example, -4 with a multiplier of 0.5 becomes 2.0.
        if (data[counter]>=0)
            bodies[i].vertices[j].x=(float) (data[counter]*multis[i*6+0]);
        else
            bodies[i].vertices[j].x=(float) (data[counter]*multis[i*6+3]*-1);
        }
        
        for (int j=0;j<temp;j++)
        {
            counter++;
            if (data[counter]>=0)
                bodies[i].vertices[j].y=(float) (data[counter]*multis[i*6+1]);
            else
                bodies[i].vertices[j].y=(float) (data[counter]*multis[i*6+4]*-1);
        
        }
        
        for (int j=0;j<temp;j++)
        {
            counter++;
            if (data[counter]>=0)
                bodies[i].vertices[j].z=(float) (data[counter]*multis[i*6+2]);
            else
                bodies[i].vertices[j].z=(float) (data[counter]*multis[i*6+5]*-1);
        
        }
        
        
        counter++;
        temp = data[counter]; 
        bodies[i].numfaces=temp;
        // Face entries are indices into this body's vertices array and are used unchecked in draw.
        bodies[i].faces = new Vec3i[temp];
        for (int j=0;j<temp;j++)
        {
            bodies[i].faces[j] = new Vec3i();
            counter++;
            bodies[i].faces[j].x=data[counter];
            
            counter++;
            bodies[i].faces[j].y=data[counter];
            
            counter++;
            bodies[i].faces[j].z=data[counter];
            
        }
        
        // transforms holds three values per body, in body order.
        bodies[i].translation.x=(float) transforms[i*3+0];
        bodies[i].translation.y=(float) transforms[i*3+1];
        bodies[i].translation.z=(float) transforms[i*3+2];

        // A material index of -1 falls back to the first material.
        if (materialid==-1)
            materialid=0;
        
        // materials holds three components per material, passed to glColor3f as red, green and
        // blue in draw.
        bodies[i].color.x=(float) materials[materialid*3+0];
        bodies[i].color.y=(float) materials[materialid*3+1];
        bodies[i].color.z=(float) materials[materialid*3+2];
        
    }

    // The bodies exist only for this call.
    draw(bodies);


}

/**
 * Extrudes each body along z. Every face is drawn twice as a triangle, offset by -exheight and
 * +exheight, and then each face edge gets a quad joining the two copies at half the body's colour.
 */
private void draw(body[] bodies){
// Multiplies every coordinate; at 1, coordinates pass through unchanged.
float div=1;
float exheight;
    for (int i=0;i<bodies.length;i++)
    {

        // The half-thickness depends only on the body index, not on time: abs(0.05 +
        // 10*sin(i+20))/2 + 10, which lies between 10 and about 15. For i=0, sin(20) is about
        // 0.913, giving 9.18/2 + 10, about 14.59.
        exheight =0.05f+(float) Math.sin(i+20.0f)*10;
        if (exheight<0)
            exheight=exheight*-1.0f;
        exheight=exheight/2.0f;
        exheight = exheight + 10.0f;
        

        // A null entry stops drawing for the rest of the array; show fills every slot, so its
        // arrays never reach this.
        if (bodies[i]==null)
            return;

        // Push and pop confine each body's translation to that body, while the scale and rotation
        // from render still apply.
        GL11.glPushMatrix();

        GL11.glTranslatef(bodies[i].translation.x*div,bodies[i].translation.y*div,bodies[i].translation.z*div);


        GL11.glColor3f(bodies[i].color.x,bodies[i].color.y,bodies[i].color.z);


        GL11.glBegin(GL11.GL_TRIANGLES);
            for (int j=0;j<bodies[i].numfaces;j++){
                    
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].x].x*div,bodies[i].vertices[bodies[i].faces[j].x].y*div,bodies[i].vertices[bodies[i].faces[j].x].z*div-exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].y].x*div,bodies[i].vertices[bodies[i].faces[j].y].y*div,bodies[i].vertices[bodies[i].faces[j].y].z*div-exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].z].x*div,bodies[i].vertices[bodies[i].faces[j].z].y*div,bodies[i].vertices[bodies[i].faces[j].z].z*div-exheight);
                    
                    
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].x].x*div,bodies[i].vertices[bodies[i].faces[j].x].y*div,bodies[i].vertices[bodies[i].faces[j].x].z*div+exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].y].x*div,bodies[i].vertices[bodies[i].faces[j].y].y*div,bodies[i].vertices[bodies[i].faces[j].y].z*div+exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].z].x*div,bodies[i].vertices[bodies[i].faces[j].z].y*div,bodies[i].vertices[bodies[i].faces[j].z].z*div+exheight);

            }
            GL11.glEnd();


            // Half colour makes the side walls darker than the caps.
            GL11.glColor3f(bodies[i].color.x/2,bodies[i].color.y/2,bodies[i].color.z/2);
            GL11.glBegin(GL11.GL_QUADS);
            for (int j=0;j<bodies[i].numfaces;j++){

                    // Each quad runs top, bottom, bottom, top along one edge: x to y, then y to z,
                    // then z to x, closing the face outline.
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].x].x*div,bodies[i].vertices[bodies[i].faces[j].x].y*div,bodies[i].vertices[bodies[i].faces[j].x].z*div+exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].x].x*div,bodies[i].vertices[bodies[i].faces[j].x].y*div,bodies[i].vertices[bodies[i].faces[j].x].z*div-exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].y].x*div,bodies[i].vertices[bodies[i].faces[j].y].y*div,bodies[i].vertices[bodies[i].faces[j].y].z*div-exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].y].x*div,bodies[i].vertices[bodies[i].faces[j].y].y*div,bodies[i].vertices[bodies[i].faces[j].y].z*div+exheight);
                    

                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].y].x*div,bodies[i].vertices[bodies[i].faces[j].y].y*div,bodies[i].vertices[bodies[i].faces[j].y].z*div+exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].y].x*div,bodies[i].vertices[bodies[i].faces[j].y].y*div,bodies[i].vertices[bodies[i].faces[j].y].z*div-exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].z].x*div,bodies[i].vertices[bodies[i].faces[j].z].y*div,bodies[i].vertices[bodies[i].faces[j].z].z*div-exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].z].x*div,bodies[i].vertices[bodies[i].faces[j].z].y*div,bodies[i].vertices[bodies[i].faces[j].z].z*div+exheight);

                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].z].x*div,bodies[i].vertices[bodies[i].faces[j].z].y*div,bodies[i].vertices[bodies[i].faces[j].z].z*div+exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].z].x*div,bodies[i].vertices[bodies[i].faces[j].z].y*div,bodies[i].vertices[bodies[i].faces[j].z].z*div-exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].x].x*div,bodies[i].vertices[bodies[i].faces[j].x].y*div,bodies[i].vertices[bodies[i].faces[j].x].z*div-exheight);
                    GL11.glVertex3f(bodies[i].vertices[bodies[i].faces[j].x].x*div,bodies[i].vertices[bodies[i].faces[j].x].y*div,bodies[i].vertices[bodies[i].faces[j].x].z*div+exheight);
            }
            GL11.glEnd();

        GL11.glPopMatrix();

    }

}


}
