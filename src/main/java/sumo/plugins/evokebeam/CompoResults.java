/*
 * Draws a competition's results as a stack of horizontal textured bars and reveals them in stages.
 * addResult collects entries and tracks the top score. draw renders a half-transparent background
 * bar per entry and, from step 1 on, foreground bars whose width follows the keyframed value perc,
 * each capped at that entry's own score. continueResults advances currentStep and adds perc
 * keyframes so the bars grow to the third-, then second-, then first-place score, while place
 * circles and titles appear in the same order. The bar and place textures must be set before draw
 * uses them.
 */
package sumo.plugins.evokebeam;

import java.util.ArrayList;

import org.lwjgl.Sys;
import org.lwjgl.opengl.GL11;

import sumo.keyframing.KeyIF;
import sumo.keyframing.KeyframedFloat;
import sumo.plugins.evokebeam.data.Result;
import sumo.plugins.evokebeam.data.Text;
import sumo.resource.types.textureFile;
import sumo.tools.freeTimer;

public class CompoResults 
{
    
    /**
     * Running sum of every added result's points, kept by addResult.
     */
    int allPoints = 0;
    
    /**
     * Reveal stage, starting at 0 where the bars are hidden; continueResults raises it by one, and
     * Show sets it back to 0 when a results screen is entered again.
     */
    public int currentStep = 0;  

    Text titleText;
    
    private static final int STEP_0_NOBARS = 0;
    private static final int STEP_1_ANIMATEBARS = 1;
    private static final int STEP_2_SHOWTHIRDPLACE = 2;
    private static final int STEP_3_SHOWSECONDPLACE = 3;
    private static final int STEP_4_SHOWFIRSTPLACE = 4;
    private static final int STEP_5_SHOWALL = 5;
    
    private ArrayList<Result> results = new ArrayList<Result>();
    
    private textureFile barTexture;
    private textureFile placeBackgroundTexture1;
    private textureFile placeBackgroundTexture2;
    private textureFile placeBackgroundTexture3;

    /**
     * Width that the top score fills; bars for lower scores are scaled down from it.
     */
    private int barMaxWidth = 1229;
    
    /**
     * Highest score among added results, starting at 0; draw divides barMaxWidth by it to get the
     * width per point.
     */
    int tempPoints = 0;
    
    /**
     * Scores that perc climbs to at steps 1, 2 and 3, filled in by continueResults.
     */
    int place3points = 0;
    int place2points = 0;
    int place1points = 0;
    
    /**
     * Shared time base: continueResults adds keyframes at mytime.getTime() and draw samples perc
     * on the same clock.
     */
    freeTimer mytime;
    
    public CompoResults()
    {
        mytime = new freeTimer();
        mytime.starttime = Sys.getTime();
    }
    
    /**
     * Entries should be added here rather than straight into getResults(), since only this method
     * updates allPoints and tempPoints; rows are drawn in insertion order.
     */
    public void addResult(Result r)
    {
        allPoints+=r.getPoints();
        if (r.getPoints()>tempPoints)
            tempPoints = r.getPoints();
        results.add(r);
    }
    
    public void draw()
    {
        // Row i starts at y = i*50+90, so with bars 47 high, rows 0 and 1 span 90-137 and 140-187,
        // leaving a 3-unit gap.
        int offsetY = 90;
        //background bars       
        for (int i=0;i<results.size();i++)
        {
        	 // Blending is only enabled here; the blend function in use is whatever was last set,
        	 // for example by drawRect.
        	 GL11.glEnable(GL11.GL_BLEND);
        	 GL11.glColor4f( 1.0f, 1.0f, 1.0f, 0.5f);
        	 // The background quad always spans the full 1229 units; the 0.7523 fraction (924 of
        	 // 1229) only narrows the part of the texture sampled across it.
        	 drawBarHaxx0r(
                     barTexture,
                     10, 
                     i*50+offsetY,
                     (int) (barMaxWidth*0.7523f),
                     47,
                     barMaxWidth
             );
        }
       
        // Holds for every step from 1 upward, so step 0 shows only the background bars.
        if (currentStep==STEP_1_ANIMATEBARS||currentStep==STEP_2_SHOWTHIRDPLACE||currentStep==STEP_3_SHOWSECONDPLACE||currentStep==STEP_4_SHOWFIRSTPLACE||currentStep>=STEP_5_SHOWALL)
        {
        	//lines        	
	        for (int i=0;i<results.size();i++)
	        {  
	            Result r = results.get(i);
	            
	            // Growing width, the same for every row: with a top score of 200 and perc at 100,
	            // it is (int)(1229/200*100) = 614.
	            float barWidth = (int)((float)barMaxWidth/tempPoints*perc.getValue(mytime.getTime()));
	            // Each row's final width: a 50-point entry with a top score of 200 gets
	            // (int)(6.145*50) = 307, so the minimum below stops that bar at 307 while higher
	            // rows keep growing.
	            float barCWidth = (int)((float)barMaxWidth/tempPoints*r.getPoints());
	                                      
	            //now draw the foreground bar
	            GL11.glEnable(GL11.GL_BLEND);
	            GL11.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f);
	            drawBar(
	                    barTexture,
	                    10, 
	                    i*50+offsetY,
	                    Math.min(barWidth, barCWidth),
	                    47,
	                    barMaxWidth
	            );

	            int circlex = -10;
	            int circleOffsetY = -20;
	            int circleSize = 90;
	            // Circles accumulate: from step 2 third place keeps its circle, step 3 adds second
	            // place and step 4 adds first. Each circle is 90 square, drawn from x = -10 and 20
	            // above the row top.
	            if (currentStep>=STEP_2_SHOWTHIRDPLACE)
	            {
	                if (r.getPlace()==3)
	                    drawRect(placeBackgroundTexture3, circlex, i*50+offsetY+circleOffsetY, circleSize, circleSize);
	            }
	            if (currentStep>=STEP_3_SHOWSECONDPLACE)
	            {
	                if (r.getPlace()==2)
	                    drawRect(placeBackgroundTexture2, circlex, i*50+offsetY+circleOffsetY, circleSize, circleSize);
	            }
	            
	            if (currentStep>=STEP_4_SHOWFIRSTPLACE)
	            {
	                if (r.getPlace()==1)
	                    drawRect(placeBackgroundTexture1, circlex, i*50+offsetY+circleOffsetY, circleSize, circleSize);
	            }
	
	            int limit_place = 1000; 
	            boolean drawPlace = false;
	            
	            // Titles follow the same order as the circles, but only entries placed 1 to 3 get
	            // one until step 5, when every row shows its title.
	            if (currentStep==STEP_2_SHOWTHIRDPLACE)
	            	if (r.getPlace()==3) 
	            		drawPlace = true;
	            
	            if (currentStep==STEP_3_SHOWSECONDPLACE)
	            {
	            	if (r.getPlace()==2||r.getPlace()==3) 
		            		drawPlace = true;          	
	            }
	            
	            if (currentStep==STEP_4_SHOWFIRSTPLACE)
	            {
	            	if (r.getPlace()==2||r.getPlace()==1||r.getPlace()==3) 
		            		drawPlace = true;          	
	            }

	            if (currentStep>=STEP_5_SHOWALL)
	        		drawPlace = true; 
	            
	            if (drawPlace)
	            {
		            r.titleText.setX(72);
		            // Row i's title goes at y = i*50+87, for example 137 for row 1, which is three
		            // above that row's bar top of 140.
		            r.titleText.setY(i*50+50+37);
		            r.titleText.draw(1.0f);
	            }
	
	        }
        }
        
    }    

    /**
     * Returns the live list; entries added through it bypass the score totals kept by addResult.
     */
    public ArrayList<Result> getResults()
    {
        return results;
    }
    
    /**
     * Draws a quad that is always 1229 wide at (x, y). Each vertex is coloured white at half
     * alpha, overriding the caller's colour. width only sets the horizontal texture span
     * tw*tex.width, where tw = width/maxWidth.
     */
    public static void drawBarHaxx0r(textureFile tex, float x, float y, float width, float height,int maxWidth)
    {
        float cx = x;
        float cy = y;

        tex.enable();
        tex.bind();
        float tw  = width/maxWidth;
        
        GL11.glBegin(GL11.GL_QUADS);

        
        GL11.glColor4f( 1.0f, 1.0f, 1.0f, 0.5f);
        // Texture coordinates are scaled by the texture's own width and height; the top vertices
        // take tex.height and the bottom ones 0.
        GL11.glTexCoord2f(0, tex.height);
        GL11.glVertex2f(cx,cy); // topleft
        GL11.glColor4f( 1.0f, 1.0f, 1.0f, 0.5f);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(cx,cy+height); // bottomleft
        
        GL11.glColor4f( 1.0f, 1.0f, 1.0f, 0.5f);
        GL11.glTexCoord2f(tw*tex.width, 0);
        GL11.glVertex2f(cx+1229,cy+height);
        
        GL11.glColor4f( 1.0f, 1.0f, 1.0f, 0.5f);
        GL11.glTexCoord2f(tw*tex.width, tex.height);
        GL11.glVertex2f(cx+1229,cy);

        GL11.glEnd();
    }
    
    /**
     * Unlike drawBarHaxx0r, this quad is width wide and the texture span shrinks with it (tw =
     * width/maxWidth), so a shorter bar shows the left part of the texture rather than a squeezed
     * copy; width 614 with maxWidth 1229 shows about half of it.
     */
    public static void drawBar(textureFile tex, float x, float y, float width, float height,int maxWidth)
    {
        float cx = x;
        float cy = y;

        tex.enable();
        tex.bind();
        float tw  = width/maxWidth;
        
        GL11.glBegin(GL11.GL_QUADS);
        
        GL11.glTexCoord2f(0, tex.height);
        GL11.glVertex2f(cx,cy); // topleft
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(cx,cy+height); // bottomleft
        GL11.glTexCoord2f(tw*tex.width, 0);
        GL11.glVertex2f(cx+width,cy+height);  
        GL11.glTexCoord2f(tw*tex.width, tex.height);
        GL11.glVertex2f(cx+width,cy);

        GL11.glEnd();
    }
    
    /**
     * Draws a rectangle containing the requested texture tex.
     */
    public static void drawRect(textureFile tex, float x, float y, float width, float height)
    {
        float cx = x;
        float cy = y;

        tex.enable();
        tex.bind();
        
        // The blend function set here stays in effect after return, so later drawing in draw also
        // blends by source alpha.
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        
        GL11.glBegin(GL11.GL_QUADS);
        
        GL11.glTexCoord2f(0, tex.height);
        GL11.glVertex2f(cx,cy); // topleft
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(cx,cy+height); // bottomleft
        // Unlike the bar methods, this maps the full tex.width span, so the whole image fills the
        // rectangle.
        GL11.glTexCoord2f(tex.width, 0);
        GL11.glVertex2f(cx+width,cy+height);  
        GL11.glTexCoord2f(tex.width, tex.height);
        GL11.glVertex2f(cx+width,cy);

        GL11.glEnd();
    }   

    public textureFile getBarTexture() {
        return barTexture;
    }

    public void setBarTexture(textureFile barTexture)
    {
    
        this.barTexture = barTexture;
    }

    /**
     * Each texture is bound when its place's circle first shows: texture 3 from step 2, texture 2
     * from step 3 and texture 1 from step 4.
     */
    public void setPlaceBackgroundTextures(textureFile tfcircle1, textureFile tfcircle2, textureFile tfcircle3) 
    {
        this.placeBackgroundTexture1 = tfcircle1; 
        this.placeBackgroundTexture2 = tfcircle2;
        this.placeBackgroundTexture3 = tfcircle3;       
    }
    
    /**
     * Animated bar length in points; continueResults adds its keys and draw reads it at mytime's
     * current time.
     */
    public KeyframedFloat perc = new KeyframedFloat();
    
    public void continueResults()
    {
        // Each call moves one stage on; stages past 4 only change what draw shows.
        currentStep++;
                
        // Third-place score, falling back to second and then first place when no entry has that
        // place or its score is 0; when several entries share a place, the last one in the list
        // wins.
        if (currentStep==1)
        {
            for (Result r: results)
                if (r.getPlace()==3)
                    place3points = r.getPoints();
            if (place3points == 0)
            {
                for (Result r: results)
                    if (r.getPlace()==2)
                        place3points = r.getPoints();
            }
            if (place3points == 0)
            {
                for (Result r: results)
                    if (r.getPlace()==1)
                        place3points = r.getPoints();
            }
            
			perc.setDefaultInterpolationMode(KeyIF.MODE_LINEAR);
            perc.setKeyframingEnabled(true);
            perc.addKey(mytime.getTime(),  0f);
            // perc rises linearly from 0 to the third-place score over 5 units of mytime, so all
            // bars grow together until they reach that score.
            perc.addKey(mytime.getTime()+5,  1f*place3points);
        }
        if (currentStep==2)
        {
            // Second-place score, falling back to the first-place score.
            for (Result r: results)
                if (r.getPlace()==2)
                    place2points = r.getPoints();

            if (place2points == 0)
            {
                for (Result r: results)
                    if (r.getPlace()==1)
                        place2points = r.getPoints();
            }
        	            
			perc.setDefaultInterpolationMode(KeyIF.MODE_LINEAR);
            perc.setKeyframingEnabled(true);
            perc.addKey(mytime.getTime(),  1f*place3points);
            // Next leg: from the third-place score up to the second-place score over 2.5 units.
            perc.addKey(mytime.getTime()+2.5f,  1f*place2points);
        }
        if (currentStep==3)
        {
            for (Result r: results)
                if (r.getPlace()==1)
                    place1points = r.getPoints();
        	   
            // Last leg up to the first-place score; the interpolation mode and keyframing stay as
            // set in the earlier stages.
            perc.addKey(mytime.getTime()+2.5f,  1f*place1points);
            perc.addKey(mytime.getTime(),  1f*place2points);
        }
        
        if (currentStep==4)
        {
            // Re-reads the first-place score without adding any keys.
            for (Result r: results)
                if (r.getPlace()==1)
                    place1points = r.getPoints();
        }
    }

    public void setTitle(String title)
    {
        // Replaces any earlier title with a new Text at (20, 20), limited to 100 wide and 60 high.
        titleText = new Text();
        titleText.setX(20);
        titleText.setY(20);

        titleText.setMaxHeight(60);
        titleText.setMaxWidth(100);
        
		titleText.setText(title,30,30,30,true);		            
    }
}
