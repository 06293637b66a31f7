/*
 * Scene resource that picks a loader by the file name. Names containing .v3d go to V3dloader,
 * names containing .obj go to OBJLoader, and any other name leaves a new empty Scene. After each
 * load it sets the loaded flag and calls the resource-reloaded listeners; renderPreview draws the
 * scene at time 0.
 */
package sumo.resource.types;

import sumo.gui.Icons;
import sumo.project.Project;
import sumo.resource.resource;
import sumo.resource.resourceIF;
import sumo.util.Log;
import sumo.util.stopwatch;
import sumo.v3d.Scene;
import sumo.v3d.loader.OBJLoader;
import sumo.v3d.loader.V3dloader;

/**
 * a 3d scene resource loaded from a .v3d or .obj file
 */
public class v3d extends resource implements resourceIF
{
	public static String typedescr = "v3d";

	public String getTypeDescr()
	{
		return typedescr;
	}

	boolean loaded = false;

	Scene scene = new Scene();

	public boolean isLoaded()
	{
		return loaded;
	}

	public String getInfo()
	{
		return path + filename + "";
	}

	public void reload()
	{
		Project.getProject().getResourceManager().setAllLoaded( false );
		loaded = false;
	}

	public void load()
	{
		stopwatch stop = new stopwatch( "loaded texture: " + filename + " " );

		Log.log( "loading resource v3d...: " + path + " -- " + filename );

		scene = new Scene();
		// The test uses contains rather than endsWith, so a name such as a.v3d.bak still goes to
		// V3dloader, and .v3d is tested before .obj.
		if (filename.toLowerCase().contains( ".v3d" )) {
			V3dloader l = new V3dloader();
			scene = l.load( path, filename );
		}
		else if (filename.toLowerCase().contains( ".obj" )) {
			OBJLoader l = new OBJLoader();
			scene = l.load( path, filename );
		}

		loaded = true;

		invokeResourceReloadedListeners();

		stop.stop();

	}

	public Scene getScene()
	{
		return scene;
	}

	public void renderPreview()
	{
		if (scene != null) {
			scene.render( 0f );
		}
	}

	/* (non-Javadoc)
	 * @see sumo.resource.resource#getIcon()
	 */
	public int getIcon()
	{
		return Icons.RESOURCE_V3D;
	}
}
