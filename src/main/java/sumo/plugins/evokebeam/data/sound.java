/*
 * Loads a WAV file into an OpenAL buffer and attaches it to a non-looping source, all during
 * construction. play then starts source 0. An OpenAL error during generation or setup ends the
 * process with the error code as exit status. File and format exceptions are printed instead, and
 * the object is kept without its data.
 */
package sumo.plugins.evokebeam.data;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.lwjgl.util.WaveData;

public class sound {

    String filename="";
    /**
     * Static and never changed in this class, so each instance uses index 0 of its own sources
     * buffer.
     */
    static int sourcecounter=0;
    

    public sound(String filen) {
        this.filename=filen;
        try {
         // Java runs the field initialisers before the constructor body, so buffers exists here.
         // Its two free slots yield two buffer names.
         AL10.alGenBuffers(buffers);
         int lastError;
         if((lastError = AL10.alGetError()) != AL10.AL_NO_ERROR) {
            System.exit(lastError);
         }
         
         loadsound();
      } catch(Exception e) {
         e.printStackTrace();
      }   
    }
      
      
     IntBuffer buffers = BufferUtils.createIntBuffer(2);
     IntBuffer sources = BufferUtils.createIntBuffer(2);
            
    int whichsource=0;        
            
    public void loadsound() {
        try {
         InputStream is = new BufferedInputStream(new FileInputStream(filename));
         WaveData wavefile = WaveData.create(is);
         // Only the first generated buffer receives the wave data.
         AL10.alBufferData(buffers.get(0), wavefile.format, wavefile.data, 
            wavefile.samplerate);
         wavefile.dispose();
         
         buffers.position(0).limit(1);
         // With sourcecounter at 0, this window covers both slots, so two source names are
         // generated. The source at index sourcecounter is bound to the loaded buffer.
         sources.position(sourcecounter).limit(2);
         AL10.alGenSources(sources);
         AL10.alSourcei(sources.get(sourcecounter), AL10.AL_BUFFER, buffers.get(0));
         int lastError;
         if((lastError = AL10.alGetError()) != AL10.AL_NO_ERROR) {
            System.exit(lastError);
         }
         
         // no looping

                AL10.alSourcei(sources.get(sourcecounter), AL10.AL_LOOPING, AL10.AL_FALSE);
         if((lastError = AL10.alGetError()) != AL10.AL_NO_ERROR) {
            System.exit(lastError);
         }
         
         
      } catch(Exception e) {
         e.printStackTrace();
      }
        
    }
    
    public void play(){
         // Index 0 is the source bound in loadsound only while sourcecounter is 0.
         AL10.alSourcePlay(sources.get(0));
    }
    
}
