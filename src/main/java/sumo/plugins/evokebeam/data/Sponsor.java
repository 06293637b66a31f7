package sumo.plugins.evokebeam.data;

import sumo.resource.types.textureFile;

/**
 * Stores a sponsor image, its display time in milliseconds (default 2000) and a prio range. No
 * logic of its own.
 */
public class Sponsor {
    
    private textureFile backgroundTexture;
    
    private float prio=0;
    private float prioEnd=0;
    private int duration=2000;

    /**
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
    
    
    
    
    /**
     * @return the backgroundTexture
     */
    public textureFile getBackgroundTexture() {
        return backgroundTexture;
    }

    /**
     * @param backgroundTexture the backgroundTexture to set
     */
    public void setBackgroundTexture(textureFile backgroundTexture) {
        this.backgroundTexture = backgroundTexture;
    }

    /**
     * @return the prio
     */
    public float getPrio() {
        return prio;
    }

    /**
     * @return the prioEnd
     */
    public float getPrioEnd() {
        return prioEnd;
    }

    /**
     * @param prio the prio to set
     */
    public void setPrio(float prio,float prioend) {
        this.prio = prio;
        this.prioEnd=prioend;
    }
  
    
}
