/*
 * Loads the GUI's image icons once into a shared list and exposes each image as an int index into
 * it. init loads every image with addIcon and stores the returned positions in the public
 * constants, which stay -1 until then. drawIcon runs init on first use and skips negative indices,
 * so drawing with an unloaded constant paints nothing. When the system property sumofromjar or
 * sumo_webstart is "true", images are read as classpath resources; otherwise they are read as
 * files under a relative directory.
 */
package sumo.gui;

import java.awt.Graphics;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import sumo.util.Log;

public class Icons {

    /**
     * Prefix prepended to every image name; init replaces it with "/" in jar or webstart mode.
     */
    public static String path = "images/";

    /**
     * Each of these holds -1 until init assigns the icon's position in the list.
     */
    public static int RESOURCE_SHADER = -1;
    public static int RESOURCE_SHADER_NEW = -1;
    public static int ICON_QUESTION = -1;
    public static int ICON_FOLDER_OPEN = -1;
    public static int ICON_FOLDER_CLOSE = -1;
    public static int ICON_BOX_X = -1;
    public static int ICON_BOX = -1;
    public static int ICON_BOX_CHECK = -1;    
    public static int ICON_TOWINDOW = -1;    

    public static int ICON_TIME_PLAY = -1;
    public static int ICON_TIME_RESET = -1;
    public static int ICON_TIME_PAUSE = -1;
    public static int ICON_TIME_REWIND = -1;
    public static int ICON_TIME_FORWARD = -1;

    public static int ICON_FRAMEBUFFER_NONE = -1;
    public static int ICON_FRAMEBUFFER_1 = -1;
    public static int ICON_FRAMEBUFFER_2 = -1;
    public static int ICON_FRAMEBUFFER_3 = -1;
    public static int ICON_FRAMEBUFFER_4 = -1;

    public static int ICON_KEYFRAMED = -1;
    public static int ICON_KEYFRAMED_NOT = -1;
    public static int ICON_LOCK_OPENED = -1;
    public static int ICON_LOCK_CLOSED = -1;

    public static int ICON_KEY_NEXT=-1;
    public static int ICON_KEY_PREVIOUS=-1;
    
    public static int ICON_LAYER_UP=-1;
    public static int ICON_LAYER_DOWN=-1;
    public static int ICON_LAYER_INSERT=-1;
    
    public static int ICON_KEYS_CENTER=-1;
    
    public static int KEY_IN_BEZIER=-1;
    public static int KEY_IN_LINEAR=-1;
    public static int KEY_IN_ABSOLUT=-1;
    public static int KEY_OUT_BEZIER=-1;
    public static int KEY_OUT_LINEAR=-1;
    public static int KEY_OUT_ABSOLUT=-1;
    
    public static int KEY_MARKED_IN_BEZIER = -1;
    public static int KEY_MARKED_IN_LINEAR = -1;
    public static int KEY_MARKED_IN_ABSOLUT = -1;
    public static int KEY_MARKED_OUT_BEZIER = -1;
    public static int KEY_MARKED_OUT_LINEAR = -1;
    public static int KEY_MARKED_OUT_ABSOLUT = -1;
    
    public static int ICON_TIME_CURSOR=-1;
        
    public static int RESOURCE_IMAGE=-1;
    public static int RESOURCE_V3D=-1;
    public static int RESOURCE_MUSIC=-1;

    public static int ICON_FOLDER=-1;

    public static int ICON_REFRESH = -1;    
    public static int ICON_REFRESH_AUTO = -1;
    public static int ICON_VIEW = -1;
    
    public static int KEY_BEZIER = -1;
    public static int KEY_ABSOLUTE = -1;
    public static int KEY_LINEAR = -1;
    public static int SUMO = -1;        
    public static int ICON_NONE = -1;
    public static int ICON_ARROW_LEFT = -1;
    public static int ICON_MIDI_KNOB = -1;
    public static int ICON_MIDI_ONOFF = -1;
    public static int ICON_GRAPH = -1;
    public static int ICON_SCREENSHOT = -1;
    public static int ICON_ZOOM_IN = -1;
    public static int ICON_ZOOM_OUT = -1;        

    /**
     * Lets init run its loading only once, so indices assigned earlier are never reassigned.
     */
    static boolean initialized = false;
    static ArrayList<ImageIcon> icons;
    
    /**
     * Appends one icon and returns its index, which is the list size minus one: the first call
     * returns 0 and the next returns 1.
     */
    public static int addIcon(Class c,String filename){
        ImageIcon icon = null;
        if ( (System.getProperty("sumofromjar") != null && 
            System.getProperty("sumofromjar").equals("true"))
            ||(System.getProperty("sumo_webstart") != null && 
            System.getProperty("sumo_webstart").equals("true")) ){
                
            // With the "/" prefix set by init, the name is resolved from the classpath root
            // through the given class.
            URL url = c.getResource(filename);
            if (url == null)
                System.out.println("url null!!"+ filename);
            // A missing resource still adds an empty icon, so every later index keeps matching the
            // order of the addIcon calls.
            icon = url == null ? new ImageIcon() : new ImageIcon(url);
        }else{
            // Outside jar or webstart mode the name is used as a file path, relative to the
            // working directory.
            icon = new ImageIcon(filename);
        }
        if (icon==null)
            Log.error("error loading icon:"+filename,null);
        icons.add(icon);
        return icons.size()-1;
    }
    
    /**
     * which must be an index returned by addIcon after init has created the list.
     */
    public static ImageIcon getImage(int which){
        return icons.get(which);
    }

    /**
     * Loads the icons on first use if nothing has called init yet; an index of -1 or lower draws
     * nothing.
     */
    public static void drawIcon(Graphics g,int which,int x,int y)
    {
        if (!initialized)
            init(null);
        if (which > -1)
            icons.get(which).paintIcon(null, g, x, y);
    }
    
    public static void init(Class c){
        if (Icons.initialized)
            return;
    
        Log.log("initializing icons...");

        // The list must exist before the first addIcon call, which appends to it.
        icons = new ArrayList<ImageIcon>();

        // when running from a jar or via webstart, icons are loaded as classpath resources
        if ( (System.getProperty("sumofromjar") != null && 
            System.getProperty("sumofromjar").equals("true"))
            ||(System.getProperty("sumo_webstart") != null && 
            System.getProperty("sumo_webstart").equals("true")) ){
                path = "/";
            }
        System.out.println("icon path:"+path);
        // Indices follow the call order below, so inserting or moving a line shifts the numbers of
        // all the icons after it.
        ICON_QUESTION = addIcon(c,path + "question.png");
        ICON_FOLDER_OPEN = addIcon(c,path + "folder_open.png");
        ICON_FOLDER_CLOSE = addIcon(c,path + "folder_close.png");
        ICON_BOX_X = addIcon(c,path + "box_x.png");
        ICON_BOX_CHECK = addIcon(c,path + "box_check.png");
        ICON_BOX = addIcon(c,path + "box.png");

        ICON_TIME_PLAY = addIcon(c,path + "time_play.png");
        ICON_TIME_RESET = addIcon(c,path + "time_reset.png");
        ICON_TIME_PAUSE = addIcon(c,path + "time_pause.png");
        ICON_TIME_REWIND = addIcon(c,path + "time_rewind.png");
        ICON_TIME_FORWARD = addIcon(c,path + "time_forward.png");

        ICON_KEYFRAMED = addIcon(c,path + "keyframed.png");
        ICON_KEYFRAMED_NOT = addIcon(c,path + "keyframed_not.png");
        ICON_FRAMEBUFFER_NONE = addIcon(c,path + "fb.png");
        ICON_FRAMEBUFFER_1 = addIcon(c,path + "fb1.png");
        ICON_FRAMEBUFFER_2 = addIcon(c,path + "fb2.png");
        ICON_FRAMEBUFFER_3 = addIcon(c,path + "fb3.png");
        ICON_FRAMEBUFFER_4 = addIcon(c,path + "fb4.png");
        ICON_KEY_PREVIOUS = addIcon(c,path + "key_previous.png");
        ICON_KEY_NEXT = addIcon(c,path + "key_next.png");        
        KEY_IN_BEZIER = addIcon(c,path +  "key_in_bezier.png");
        KEY_IN_LINEAR = addIcon(c,path + "key_in_linear.png");
        KEY_IN_ABSOLUT = addIcon(c,path + "key_in_absolut.png");
        KEY_OUT_BEZIER = addIcon(c,path + "key_out_bezier.png");
        KEY_OUT_LINEAR = addIcon(c,path + "key_out_linear.png");
        KEY_OUT_ABSOLUT = addIcon(c,path + "key_out_absolut.png");
        KEY_MARKED_IN_BEZIER = addIcon(c,path + "keym_in_bezier.png");
        KEY_MARKED_IN_LINEAR = addIcon(c,path + "keym_in_linear.png");
        KEY_MARKED_IN_ABSOLUT = addIcon(c,path + "keym_in_absolut.png");
        KEY_MARKED_OUT_BEZIER = addIcon(c,path + "keym_out_bezier.png");
        KEY_MARKED_OUT_LINEAR = addIcon(c,path + "keym_out_linear.png");
        KEY_MARKED_OUT_ABSOLUT = addIcon(c,path + "keym_out_absolut.png");
        ICON_LOCK_CLOSED =addIcon(c,path + "lock.png");
        ICON_LOCK_OPENED =addIcon(c,path + "lock_open.png");        
        ICON_LAYER_DOWN = addIcon(c,path + "layer_down.png");
        ICON_LAYER_UP = addIcon(c,path + "layer_up.png");
        ICON_LAYER_INSERT = addIcon(c,path + "insertlayer.png");

        RESOURCE_V3D = addIcon(c,path + "resource_3d.png");
        RESOURCE_IMAGE = addIcon(c,path + "resource_image.png");
        RESOURCE_MUSIC = addIcon(c,path + "resource_music.png");        
        RESOURCE_SHADER = addIcon(c,path + "resource_shader.png");
        RESOURCE_SHADER_NEW = addIcon(c,path + "resource_shader_new.png");

        ICON_KEYS_CENTER = addIcon(c,path + "keys_center.png");
        ICON_TIME_CURSOR = addIcon(c,path + "time_cursor.png");
        ICON_FOLDER = addIcon(c,path + "folder.png");

        KEY_BEZIER = addIcon(c,path + "key_bez.png");
        KEY_ABSOLUTE = addIcon(c,path + "key_abs.png");
        KEY_LINEAR = addIcon(c,path + "key_lin.png");
        ICON_REFRESH = addIcon(c,path + "refresh.png");
        ICON_REFRESH_AUTO = addIcon(c,path + "refresh_auto.png");
        ICON_VIEW = addIcon(c,path + "view.png");            
        
        ICON_NONE = addIcon(c,path + "empty.png");        
        ICON_ARROW_LEFT = addIcon(c,path + "arrow_left.png");
        ICON_TOWINDOW =addIcon(c,path + "towindow.png");            
        ICON_MIDI_KNOB =addIcon(c,path + "midi_knob.png");            
        ICON_MIDI_ONOFF =addIcon(c,path + "midi_onoff.png");            
        ICON_GRAPH =addIcon(c,path + "graph.png");            

        SUMO =addIcon(c,path + "sumo.png");            
        ICON_SCREENSHOT =addIcon(c,path + "screenshot.png");            
        ICON_ZOOM_IN =addIcon(c,path + "zoomin.png");            
        ICON_ZOOM_OUT =addIcon(c,path + "zoomout.png");            
        // Set only after every icon has been added, so the constants are complete once this flag
        // is true.
        initialized = true;
    }
    
}
