/*
 * Renders one scene of the project, chosen each frame by the integer value of the whichscene
 * tweener, after clearing the color and depth buffers. init gives the effect selector a "none"
 * entry, attaches an sShader resource and sets up two listeners. When the shader keys change, the
 * listener rebuilds the effect title list and prints the uniform names of every shader program.
 * When whichscene's keys change, each scene's time areas are rebuilt from consecutive key pairs.
 */
package sumo.plugins.playScene;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.math.vec2f;
import sumo.opengl.OpenGLSettings;
import sumo.plugin.Plugin;
import sumo.plugin.PluginIF;
import sumo.project.Project;
import sumo.resource.types.sShader;
import sumo.shader.ShaderPartProgram;
import sumo.shader.ShaderVariable;
import sumo.shader.SumoShader;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.events.TweenEvent;

public class PlayScene extends Plugin implements PluginIF{

	public Tweener speed;
	/**
	 * Its integer value picks the scene rendered each frame, and its keys define each scene's time
	 * areas.
	 */
	public Tweener whichscene;
	public Tweener effect;

	public KeyframedResource shader;

	@Override
	public String getName() {
	return "playscene";
	}

	@Override
	public String getAuthor() {
	return "demoauthor";
	}

	@Override
	public float getVersion() {
	return 1.0f;
	}

	ArrayList<Tweener> shadervalues = new ArrayList<Tweener>();

	SumoShader sshader;

	@Override
	public void init() {
		effect.setTitleValues(new String[] {"none"});
	// The resource type must be set before the listener reads it back as an sShader.
	shader.setResource(new sShader());
	shader.addKeysChangedListener(new KeyFramesChangedListener(){

		public void keysChanged(KeyFramedIF keyframed) {
			sshader = ((sShader)shader.getResource()).getSumoShader();

			ArrayList<ShaderPartProgram> shaderprogs = sshader.getProgramms();
			ArrayList<String> titles = new ArrayList<String>();
		    // shadervalues is rebuilt in step with titles, so index 0 is null to match the "none"
		    // title.
		    shadervalues = new ArrayList<Tweener>();

			titles.add("none");
			shadervalues.add(null);

			for (ShaderPartProgram prog:shaderprogs) {
				ArrayList<ShaderVariable> vars = prog.getUniforms();
				for (ShaderVariable var:vars) {
					// Uniform names are only printed to standard output and are not added to
					// titles.
					System.out.println(var.getName());
				}
			}
			effect.setTitleValues(titles.toArray(new String[0]));
		}});

	whichscene.addTweenEventListener(new TweenEvent() {

		public void keysChanged() {
			// Add TimeAreas...

			for (int i= 0;i<Project.getProject().getNumScenes();i++) {
				// Every scene is cleared first so areas from removed or moved keys don't linger.
				Project.getProject().getScene(i).clearTimeAreas();
			}

			// Each area runs from key i to key i+1, so the last key opens none; with no keys the
			// bound is -1 and nothing runs. Example: keys (t=0, value 2), (t=5, value 0), (t=9,
			// value 1) give scene 2 the area (0,5) and scene 0 the area (5,9). The cast truncates,
			// so a value of 1.7 picks scene 1.
			for (int i=0;i<whichscene.getKeys().length-1;i++) {
				KeyFloat sc = whichscene.getKeys()[i];
				Project.getProject().getScene((int) sc.getValue()).addTimeArea(
						new vec2f(whichscene.getKeys()[i].getTime(),
								whichscene.getKeys()[i+1].getTime())
				);
			}
		}

		public void finished() {

		}
	});
	}
	public void renderScene(int which) {
		if (which == Project.getProject().getCurrentSceneNum()) {
			// dont render current Scene..
		} else {
			// A negative or too large index draws nothing.
			if (which>=0 && which<Project.getProject().getNumScenes()) {
				Project.getProject().getScene(which).render();
			}
		}
	}
	int currentscene = -1;
	int lastscene = -1;
	float starttime;
	boolean inited = false;
	OpenGLSettings gl;
	@Override
	public void render() {
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_COLOR_BUFFER_BIT);
		renderScene(whichscene.getIntValue());
	}

	@Override
	public void saveXML(Element root) {

	}

	@Override
	public void loadXML(Element root) {

	}

}
