/*
 * Renders a string into an ARGB BufferedImage with Java2D and uploads it into a Texture. Words
 * wrap at width, "<br>" breaks a line, and "<tab/>" moves the next word to x = 150. The font
 * shrinks by one point until the wrapped height fits within height or the size reaches 10.
 * createTexture first lays out the text on a small scratch image to measure it. It sizes the image
 * and texture from that measurement, then draws again for real.
 */
package sumo.plugins.evokebeam.data;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import sumo.keyframing.KeyframedFloat;
import sumo.resource.types.Texture;
import sumo.v3d.math.Vec3i;

public class TextBlock {

    public String txt="no text";
    /**
     * Defaults used by the constructors that set only some of these: position, font size, and wrap
     * width and height in pixels.
     */
    int x=110,y=110,size=60,width=900,height=330;
    public int tid=-1;
    int position=0;
    /**
     * Colour applied to every word drawn. Components go to java.awt.Color, which throws
     * IllegalArgumentException outside 0 to 255.
     */
    private Vec3i co=new Vec3i(255,85,90);
    int textwidth=0;
    int textheight=0;
    boolean bold=false;

    
    
    KeyframedFloat kf;
    

    public TextBlock(){
        
    }

    
    
    boolean centeredVertical=false;
    /**
     * The full constructor is the only one that sets bold, the size limits and the colour. The
     * others keep the field defaults.
     */
    public TextBlock(String s,int xpos,int ypos,int siz,int maxwidth,int maxheight,boolean centeredVerticalp,int r,int g,int b,boolean bo) {
        bold=bo;
        
        x=xpos; y=ypos; txt=s;size=siz;
        
        width=maxwidth;
        height=maxheight;
        centeredVertical=centeredVerticalp;
        setcolor(r, g, b);
    }
    
    public TextBlock(String s,int xpos,int ypos,int siz) {
        
        x=xpos; y=ypos; txt=s;size=siz;
    }
    public TextBlock(String s) {
        txt=s;
    }

    BufferedImage im=null;
    /**
     * These statics are shared by every instance: createTexture reassigns g and drawText reassigns
     * m on each call.
     */
    static Graphics g;
    Texture gli=null;

    
    static BufferedImage test = new BufferedImage(10, 10,
                                      BufferedImage.TYPE_INT_ARGB);

    static FontMetrics m=null;

        
    int verticalCenterpos=0;
              

    /**
     * Lays out and draws txt with the current size, retrying with a smaller size until it fits. It
     * returns a rectangle at the origin whose width is the furthest right edge reached and whose
     * height is the deepest baseline. It leaves size reduced and txt replaced by its tag-expanded
     * form.
     */
    private Rectangle drawText(Graphics2D gd,Font myfont) {
        int maxx=0;
        int maxy=0;
        int xp=0; int yp=0;
        
        
        String originaltxt=txt;
        boolean fits=false;
        
        while (!fits) {
        
            int mo=0;
            if (bold) mo=Font.BOLD; 
            myfont=new Font("Arial", mo, size);
            gd.setFont(myfont);
            
            maxx=0;
            maxy=0;
            xp=0;
            yp=0;
            
            // Each pass restarts from the unexpanded text. Otherwise the replacements below would
            // compound, for example by adding another space before every newline on each retry.
            txt=originaltxt;

            txt=txt.replaceAll("<br>","\n");
            // The space before the tab splits it into its own word token, which triggers the jump
            // to x = 150 below. For example, "Name<tab/>Score" gives the tokens "Name" and
            // "\tScore".
            txt=txt.replaceAll("<tab/>"," \t");
           
            // StringTokenizer merges adjacent delimiters, so "\n\n" would lose the empty line.
            // With a space before each newline, the blank line becomes a " " token that still
            // advances yp.
            txt=txt.replaceAll("\n"," \n");
            StringTokenizer streturns=new StringTokenizer(txt,"\n");

            
        m=gd.getFontMetrics(myfont);
        while (streturns.hasMoreTokens()) {
            String ntxt=streturns.nextToken();
        
            // Moving down by the line height before drawing makes yp the baseline of the line
            // about to be drawn.
            yp+=(int)m.getStringBounds(ntxt,gd).getHeight();
            xp=0;

        StringTokenizer st = new StringTokenizer(ntxt," ");
            while (st.hasMoreTokens()) {

                // The trailing space is measured along with the word, so the gap between words is
                // part of each width.
                String s=st.nextToken()+" ";
                if (s.contains("\t")) {
                    xp=150;
                    System.out.println("contains");
                }
                int w=(int)m.getStringBounds(s,gd).getWidth(); 
                int h=(int)m.getStringBounds(s,gd).getHeight();



                if (yp==0) yp=h;

                // A word that would pass width starts a new line. A single word wider than width
                // is still drawn whole and overflows.
                if (xp+w>width) {
                    xp=0;

                    yp+=h;
                }


                gd.setColor(new Color(co.x,co.y,co.z,255));
                System.out.println(co.x+" - "+co.y+" - "+co.z);

                // During measuring this draws onto the 10x10 scratch image, so the drawing there
                // is clipped and only the measurements matter.
                gd.drawString(s,xp,yp-verticalCenterpos/2);
                
                xp+=w;
                if (xp>maxx) maxx=xp;
                if (yp>maxy) maxy=yp;
            }






        }
        
        System.out.println("text created: "+maxx+" / "+maxy);
        

        textwidth=maxx;
        textheight=maxy;
        
        // For example, size 60 with height 330 and a layout that reaches 400 retries at 59, 58 and
        // so on. Size 10 is accepted even if the text still overflows.
        if (maxy>height) {
            fits=false;
            size--;
            if (size<=10) fits=true;
            System.out.println("fontsize:"+size);
        } else {
            fits=true;   
        }
            
        }
        

        return new Rectangle(maxx, maxy);
    }

    Font myfont=null;
    
    /**
     * The first drawText measures the text and shrinks size. The second drawText reuses that
     * smaller size, so its loop normally ends after one pass.
     */
    public void createTexture() {

    int mo=0;
    if (bold) mo=Font.BOLD; 
        
    if (myfont==null) {
        myfont=new Font("Verdana", mo, size);
    }
        
        g = test.getGraphics();
        Graphics2D gd = (Graphics2D)g;
        
        g.setColor(Color.red);

        gd.setColor(Color.red);

        gd.setFont(myfont);
        
        Rectangle r = drawText(gd,myfont);
        // Height is the last baseline, so the extra 15 rows hold the parts of glyphs that fall
        // below it.
        r.setSize((int)r.getWidth()+1,(int)r.getHeight()+15);
        
        // The image and texture are created only once. A later call with longer text keeps the
        // first size and clips the text.
        if (im==null) im = new BufferedImage(r.width, r.height,BufferedImage.TYPE_INT_ARGB);
        if (gli==null) {
            gli=new Texture("...",r.width,r.height, true, false);
        }
        
        
        
        
        g = im.getGraphics(); 
        gd = (Graphics2D)g;
        
        // CLEAR wipes the reused image to fully transparent. SRC then makes drawn pixels replace
        // the destination instead of blending with it.
        gd.setComposite(AlphaComposite.getInstance(
            AlphaComposite.CLEAR, 0.0f));
        Rectangle2D.Double bg = new Rectangle2D.Double(
            0.0, 0.0, im.getWidth(), im.getHeight());
        gd.fill(bg);
        gd.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        gd.setComposite(AlphaComposite.getInstance(
            AlphaComposite.SRC));
        
        gd.setColor(Color.red);
        gd.setFont(myfont);
        drawText(gd,myfont);
        
        // The texture is updated from the same image object on every call.
        gli.loadFromImage(im);
        
        System.out.println("text texture created: "+txt+" ! "+r.width+" / "+r.height);
    }


    public void dispose() {

    }

    void setcolor(int r,int g,int b) {
        co.x=r;
        co.y=g;
        co.z=b;
    }

}
