/*
 * Plays an FMOD sound once each time the integer value of the playSound tweener changes. init
 * installs an FMODFile resource, and its key listener copies the loaded file into fmodfile. render
 * compares the tweener against the last value it played for.
 */
package sumo.plugins.playSound;

import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.resource.types.FMODFile;
import caldaTra.Tweener;

public class playSound extends Plugin{

	public KeyframedResource sound;
	public Tweener playSound;
	
	public FMODFile fmodfile; 
	@Override
	public void init() {
	  sound.setResource(new FMODFile());
	  
	  sound.addKeysChangedListener(new KeyFramesChangedListener (){
		public void keysChanged(KeyFramedIF keyframed) {
			playSound.this.fmodfile = (FMODFile)sound.getResource();
		}
	  });
	}


	/**
	 * Starts at 0, so a tweener resting at 0 never plays; a change to 1 plays once, and staying at
	 * 1 does not replay.
	 */
	int lastvalue=0;
	@Override
	public void render() {
		// fmodfile stays null until the resource keys first change.
		if (fmodfile!=null && playSound.getIntValue()!=lastvalue ) {
			fmodfile.playSound();
			lastvalue = playSound.getIntValue();
		}
	}

	@Override
	public String getAuthor() {
		return "sampleauthor";
	}

	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public String getName() {
		return "playsound";
	}
	@Override
	public void saveXML(Element root) {
		
	}
	@Override
	public void loadXML(Element root) {
		 
	}

}
