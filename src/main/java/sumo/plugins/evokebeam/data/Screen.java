/*
 * Holds one display slide: an optional background texture, overlays, text items, optional
 * competition results, a type code and a duration in milliseconds. render(time) is called each
 * frame with the time since the slide began. It computes one alpha value from fade-in,
 * type-specific timing and the end fade. It advances the shared animation scenes for the line-wait
 * and compo-release types. It then draws every layer in 2D with that alpha. fadeOut must be called
 * to start the compo-release closing animation, which later sets finished.
 */
package sumo.plugins.evokebeam.data;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;

import sumo.opengl.common;
import sumo.plugins.evokebeam.CompoResults;
import sumo.plugins.evokebeam.evokebeam;
import sumo.resource.types.textureFile;

public class Screen {

    private ArrayList<Text> texte = new ArrayList<Text>();

    private ArrayList<Overlay> overlays=new ArrayList();
        private textureFile backgroundTexture=null;
    /**
     * Default 15 seconds. render starts the end fade fadelength milliseconds before this.
     */
    private int duration=15*1000;
    
    // 0 normal
    // 1 sponsorscreen
    // 2 compo release
    public int type=0;

    private CompoResults results=null;
    

    
    /**
     * render treats only TYPE_LINEWAITSCREEN and TYPE_COMPORELEASE specially. All other types just
     * draw their layers.
     */
    public final static int TYPE_NORMAL=0;
    public final static int TYPE_SPONSOR=1;
    public final static int TYPE_COMPORELEASE=2;
    public final static int TYPE_LINEWAITSCREEN = 3;
    public final static int TYPE_JINGLE_LONG = 4;
    public final static int TYPE_JINGLE_SHORT = 5;
    public void setType(int i) {
        type=i;
    }
    public int getType()  {
        return type;
    }
    
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
    
    /**
     * Texts are drawn in the order they are added, so later ones are painted over earlier ones.
     * getText(i) indexes this same order.
     */
    public void addText(int x,int y,int maxwidth,int maxheight,String s,int r,int g,int b,boolean bold,int size) {
        Text t=new Text();
        t.size=size;
        t.setMaxHeight(maxheight);
        t.setMaxWidth(maxwidth);
        t.setX(x);
        t.setY(y);
        t.setText(s,r,g,b,bold);
        texte.add(t);
    }
    

    /**
     * @return the backgroundTexture
     */
    public textureFile getBackgroundTexture() {
        return backgroundTexture;
    }

    /**
     * @param path the path to set
     */
    public void setBackgroundTexture(textureFile path) {
        this.backgroundTexture = path;
    }
    
    
    
    /**
     * Zero means no closing was requested. Otherwise it holds the render time at which fadeOut was
     * called, so fadeOut(0) has no effect.
     */
    float fadeouttime=0;
    
    public void fadeOut(float time) {
        fadeouttime=time;
    }
 
    /**
     * Static, so every screen shares one end-fade length.
     */
    public static float fadelength=1000;
    /**
     * Set only by the compo-release closing branch once it has run for more than 0.7 seconds.
     */
    public boolean finished=false;
    
public void render(float time)  {

    float fade=1f;
    
    // Fade-in is linear over the first 2 seconds. For example, time 500 gives 0.25.
    if (time<2000) fade=time/2000;
    

    if (type==TYPE_LINEWAITSCREEN) {
        if (evokebeam.lineAnimScene!=null) {
            // animation loops every 9.3 seconds
            float secs = (time%9300)/1000;
            
            evokebeam.lineAnimScene.render(secs);
        }
    }
    
    if (type==TYPE_COMPORELEASE) {
        // Compo release replaces the default fade-in: alpha stays 0 for the first second, ramps to
        // 1 during the next, then holds. For example, time 1500 gives 0.5.
        if (time<2000 && time>1000) {
            fade=(time-1000)/1000;
        } else if (time > 2000) {
            fade=1;
        } else {
            fade=0;
        }
        if (fadeouttime!=0) {
            // f counts seconds since fadeOut. The scene continues from its held 1.65 frame while
            // alpha falls from 0.4. For example, f = 0.2 gives scene time 1.85 and alpha 0.2.
            // Alpha reaches 0 at f = 0.4, and finished is set after f = 0.7.
            float f=(time-fadeouttime)/1000f;
            System.out.println("f: "+f);
            evokebeam.compoAnimScene.render(1.65f+f);
            fade=0.4f-f;
            if (fade<0) fade=0;
            if (f>0.7f) {
                finished=true;
            }
        } else {
            // Before closing, the scene plays its opening for 1.5 seconds and then holds at the
            // 1.65 second frame.
            if (time<1500) {
                if (evokebeam.compoAnimScene!=null) evokebeam.compoAnimScene.render(time/1000f);
            } else {
                evokebeam.compoAnimScene.render(1.65f);
            }
        }
        
        
    }
    
        
    GL11.glLoadIdentity();
    GL11.glClearColor(1.0f, 1.0f, 1.0f, 1.0f); // Clear The Background Color
    GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT); // Clear Depth Buffer
    // With depth testing off, draw order alone decides which layer is on top.
    GL11.glDisable(GL11.GL_DEPTH_TEST);
    
        // fade out at end
    if (time>(duration-fadelength)) {
        // Applies after the type-specific value and overrides it. For example, with duration 15000
        // and fadelength 1000, time 14500 gives 0.5.
        fade=(duration-time)/fadelength;
    }
    
    // The linear fade is eased once here. Every layer below uses this same value.
    fade=common.smoothStep(fade);
    
    
    common.switchTo2dd();


    // Layers are drawn bottom to top: background, overlays, texts, then results.
    if (backgroundTexture!=null) renderFullscreen(backgroundTexture,false,fade);
    
    
            for (Overlay o:overlays) {
        o.draw(fade); 
    }
    
        for (Text t:texte) {
        
        t.draw(fade);
        
        
    }

            // Results get no fade value, so they ignore the slide's alpha.
            if (results!=null) results.draw();
    common.switchTo3d();
}
    

    
    
        /**
         * Draws a texture across the screen with alpha fade. A texture whose aspect ratio is not
         * exactly 16:9 that is shorter than the screen keeps its aspect at full screen height and
         * is centred. For example, on a 1920x1080 screen a 1024x768 texture becomes 1440 wide with
         * x = (1920 - 1440) / 2 = 240. A non-16:9 texture at least as tall as the screen is
         * stretched to fill it.
         */
        public static void renderFullscreen(textureFile t,boolean flip,float fade) {

            if (t==null) return;
        boolean scale=false;
        float stn=(16f)/(9f);
        if ((float)t.width/(float)t.height!=stn ) {
            scale=true;
        } 
        

        
        textureFile.enable();
        t.bind();


        int h= evokebeam.res.getY();
        int w= evokebeam.res.getX();
        int x=0;

        if (scale) {
            int nh=0;
            int nw=0;
            nh=h;
            if (t.height<h) {
                
                nw=(int)((h/(float)t.height)*t.width);
            } else {
                nw=w;
                nh=h;
            }
            h=nh;
            w=nw;
            
            x=(evokebeam.res.getX()-nw)/2;
        }
            
        
        // flip swaps which vertical edge receives texture row 0.
        int y1=h;
        int y2=0;

        if (flip) {
            y1=0;
            y2=h;
        }

        GL11.glEnable(GL11.GL_BLEND);
        
            // The current colour's alpha carries the fade into the textured quad, given the
            // blending enabled above.
            GL11.glColor4f(1f, 1f,1f, fade);
            
            
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(x, y1);
        // Texture coordinates run from 0 to the texel width and height, not from 0 to 1.
        GL11.glTexCoord2f(0, 1.0f*t.height);
        GL11.glVertex2f(x, y2);
        GL11.glTexCoord2f(1.0f*t.width, 1.0f*t.height);
        GL11.glVertex2f(w+x, y2);
        GL11.glTexCoord2f(1.0f*t.width, 0);
        GL11.glVertex2f(w+x, y1);
        GL11.glEnd();
    }



    /**
     * @return the results
     */
    public CompoResults getResults() {
        return results;
    }

    /**
     * @param results the results to set
     */
    public void setResults(CompoResults results) {
        this.results = results;
    }
    
    public void  addOverlay(Overlay overlay) {
        this.overlays.add(overlay);
    }


    public Text getText(int i) {
        return texte.get(i);
    }

  
}
