/*
 * Loads /temp/test.v3d, takes the first mesh of the scene's first object and prints its vertex
 * coordinates, scaled by 0.1, and its face indices as two array assignments.
 */
package sumo.app;

import sumo.project.Project;
import sumo.v3d.Scene;
import sumo.v3d.loader.V3dloader;
import sumo.v3d.mesh.Mesh;

public class v3d2json
{
    public static void main(String[] args)
    {
        Project.setProject(new Project());
        Project.getProject().init();
        V3dloader loader=new V3dloader();
        Scene scene = loader.load("/temp/","test.v3d");
       
        // The qualified name is needed because plain Object would mean java.lang.Object.
        sumo.v3d.mesh.Object object=(sumo.v3d.mesh.Object) scene.getMeshes().get(0);
        Mesh mesh=object.meshes.get(0);
        
        float scale=.1f;
        
        String vertices="vertices = [";
        for(int i=0;i<mesh.vertices.length;i++)
        {
           vertices+=mesh.vertices[i].x*scale+","+mesh.vertices[i].y*scale+","+mesh.vertices[i].z*scale+",";
        }
        // Drops the trailing comma; with no vertices it drops the "[" instead, printing "vertices
        // = ];".
        vertices=vertices.substring(0,vertices.length()-1);
        vertices+="];";

        String faces="faces = [";
        for(int i=0;i<mesh.faces.length;i++)
        {
           faces+=mesh.faces[i].x+","+mesh.faces[i].y+","+mesh.faces[i].z+",";
        }
        faces=faces.substring(0,faces.length()-1);
        faces+="];";

        System.out.println(vertices);
        System.out.println(faces);
        
        
    }
}
