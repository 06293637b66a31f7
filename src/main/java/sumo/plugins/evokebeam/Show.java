/*
 * Runs a looping slideshow of Screen objects and interleaves weighted-random sponsor slides.
 * render, called once per frame, times the current slide against its duration, advances when that
 * runs out or the slide reports finished, and draws it. nextSlide and previousSlide move through
 * the list with wrap-around; nextSlideSmooth instead steps a results screen or fades out a type 2
 * release screen. addSponsorScreens inserts a type 1 slot after each screen already added and
 * fills every slot with a sponsor texture and duration chosen by priority.
 */
package sumo.plugins.evokebeam;

import java.util.ArrayList;

import org.lwjgl.Sys;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.plugins.evokebeam.data.Screen;
import sumo.plugins.evokebeam.data.Sponsor;
import sumo.project.Project;
import sumo.resource.types.textureFile;

public class Show 
{

    private boolean waitForKey;
        
    ArrayList<Screen> screens = new ArrayList<Screen>();
    int currentScreen=0;
    
    long fadeDuration=1500;
 
    /**
     * Sys.getTime() value when the current slide started; 0 means the clock has not started, and
     * render sets it on its first call.
     */
    long lastSlideSwitch=0;
    
    boolean isFading = false;
    
    /**
     * Static, so all Show instances share one sponsor list; addSponsorScreens empties it first.
     */
    static ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();

    long  currentSlideTime=0;

    public void render()
    {     
        if (lastSlideSwitch==0) 
            lastSlideSwitch = Sys.getTime(); 
        
        currentSlideTime = Sys.getTime()-lastSlideSwitch;
               
        //if we have been outside the bounds of the screen time, switch slides
        if (screens.size()>0)
        {
            // At most one slide is advanced per frame by this check.
            if (currentSlideTime>screens.get(currentScreen).getDuration())
            {
                lastSlideSwitch = Sys.getTime();
                nextSlide();
                // Recomputed so the new slide is rendered with the time since the switch, about 0.
                currentSlideTime = Sys.getTime()-lastSlideSwitch;   
            }
        }
    
        //reset the current matrix
        GL11.glLoadIdentity();
        // Only the depth buffer is cleared below, so this clear colour applies only to colour
        // clears done elsewhere.
        GL11.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);

        //clear Z-Buffer
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);

        //disable Z-Buffer
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        
        if (screens.size()>0)
        {
            //update the current screen         
            screens.get(currentScreen).render(currentSlideTime);
        
            // The flag is reset before leaving so the screen runs again when revisited; fadeOut(0)
            // is then called on the outgoing screen.
            if (screens.get(currentScreen).finished)
            {
                screens.get(currentScreen).finished=false;
               
                //now start fading out
                screens.get(currentScreen).fadeOut(0);
                        
                nextSlide();
            }
        }

    }
    
    /**
     * Index of the screen after the current one, wrapping to 0. As a side effect it resets the
     * next screen's results step, except on wrap. With 4 screens, current 1 gives 2 and current 3
     * gives 0.
     */
    private int getNextScreen()
    {
        if (currentScreen+1>screens.size()-1)
            return 0;
        else
        {
            if (screens.get(currentScreen+1).getResults() != null)
                screens.get(currentScreen+1).getResults().currentStep=0;
            
            return currentScreen+1;
        }
    }

    public void previousSlide()
    {
        // An empty show has no screen to go back to.
        if (screens.size()==0)
            return;
        currentScreen--;
        // Wraps from the first screen to the last: current 0 with 5 screens becomes 4.
        if (currentScreen<0)
            currentScreen = screens.size()-1;

        lastSlideSwitch=Sys.getTime();

        // Restarts a results screen from step 0, so it is revealed again from empty bars.
        if (screens.get(currentScreen).getResults() != null)
            screens.get(currentScreen).getResults().currentStep=0;
        
        updateTitle();
    }

    public void nextSlideSmooth()
    {
        if (screens.size()==0)
            return;
        // On a results screen, each press is consumed as one reveal step and does not leave the
        // screen here.
        if (screens.get(currentScreen).getResults() != null)
        {
            screens.get(currentScreen).getResults().continueResults();
        }
        else if (screens.get(currentScreen).type == 2)
            screens.get(currentScreen).fadeOut(currentSlideTime);
        else
        {
            // The fading guard applies only to this branch.
            if (isFading)
                return;

            // Backdating the start by the slide's duration means the next render sees an elapsed
            // time above the duration once at least one tick has passed, and switches slides
            // there.
            lastSlideSwitch=  
                 Sys.getTime()-screens.get(currentScreen).getDuration();
        }
    }
          
    public void nextSlide()
    {
        if (isFading)
        {
            System.out.println("still fading");
            return;
        }
        
        if (screens.size()==0)
             return; 
        
        currentScreen++;
        // Wrapping back to the first screen reshuffles the sponsors, so each pass through the show
        // gets new picks.
        if (currentScreen>=screens.size())
        {
            currentScreen = 0;
            randomizeSponsors();
        }
            
        lastSlideSwitch=Sys.getTime();
        updateTitle();
    }
    
    public void updateTitle()
    {
        // Shows the current index over the last index, for example "3/9" for the fourth of ten
        // screens.
        Display.setTitle(""+currentScreen+"/"+(screens.size()-1));
    }

    public void addScreen(Screen s)
    {
        screens.add(s);
    }
    
    public void setWaitForKey(boolean b)
    {
        this.waitForKey = b;
    }

    public boolean getWaitForKey()
    {
        return this.waitForKey;
    }

    /**
     * No bounds check is made; render and the navigation methods index screens with this value, so
     * it must be in range.
     */
    public void setCurrentScreen(int i) 
    {
        currentScreen =i;
    }

    public void addScreens(ArrayList<Screen> sc) 
    {
        screens.addAll(sc);
    }
    
    public void clear()
    {
        // Sponsors stay loaded; only the slide list is emptied.
        screens.clear();
    }
    float allPrios = 0;
    public void addSponsorScreens(NodeList sponsorScreens)
    {
        sponsors.clear();
        float prioEnd = 0;
        for (int i=0;i<sponsorScreens.getLength();i++)
        {
            Element e = (Element) sponsorScreens.item(i);
            Sponsor spo = new Sponsor();
            // Each sponsor's weight is its prio attribute plus 1, so prio 0 still gets width 1.
            // Prios "0" and "2" give ranges 0-1 and 1-4, with allPrios 4.
            float prio = Float.parseFloat(e.getAttribute("prio"))+1f;
            prioEnd += prio;
            allPrios = prioEnd;
            spo.setPrio(prioEnd-prio,prioEnd);
            // The duration attribute is read as seconds and stored times 1000; a missing or
            // non-numeric attribute throws NumberFormatException.
            spo.setDuration(Integer.parseInt(e.getAttribute("duration"))*1000);
            String template = e.getAttribute("template");
            
            String[] templateFile = helper.downfile(template);
            textureFile tf = (textureFile) Project.getProject().getResourceManager().add(templateFile[0], templateFile[1]);
            spo.setBackgroundTexture(tf);
                
            sponsors.add(spo);
        }

        
        //insert the sponsor screens at regular intervals
        int si = screens.size();
        // Inserting at i*2+1 puts a sponsor slot after each original screen: A B C becomes A S B S
        // C S.
        for (int i=0;i<si;i++)
        {
            Screen s = new Screen();
            s.setType(1);
            screens.add(i*2+1,s); // add them
        }
        
        randomizeSponsors();
    }
    int lastSponsor= -1;
    public void randomizeSponsors() 
    {
        if (sponsors.size()>0)
        {
            for (int i=0;i<screens.size();i++)
            {
                if (screens.get(i).getType() ==1)
                {
                    // lastSponsor carries over between slots and between calls, so when there is
                    // more than one sponsor, two sponsor slots in a row never get the same one.
                    int rs=getRandomSponsor();
                    // with a single sponsor there is nothing else to pick
                    while (rs==lastSponsor && sponsors.size()>1)
                        rs=getRandomSponsor();
                    
                    screens.get(i).setBackgroundTexture(sponsors.get(rs).getBackgroundTexture());
                    screens.get(i).setDuration(sponsors.get(rs).getDuration());
                    lastSponsor = rs;                    
                }
            }
        }
    }
    
    public int getRandomSponsor()
    {
        // random lies in [0, allPrios); the sponsor whose open range (prio, prioEnd) contains it
        // is chosen, so with ranges 0-1 and 1-4, a value of 2.7 picks index 1.
        float random = allPrios * (float)Math.random();
        // Uniform fallback pick, kept when random falls in no range, for example exactly 0 or on a
        // range boundary.
        int num = (int)((float)sponsors.size()*(float)Math.random());
        
        for (int i=0;i<sponsors.size();i++)
        {
            System.out.println("sponsor:"+i+" "+sponsors.get(i).getPrio()+" - "+sponsors.get(i).getPrioEnd());
            if (random > sponsors.get(i).getPrio() && random < sponsors.get(i).getPrioEnd())
            {
                System.out.println("found sponsor");
                num = i;
            }
        }
        return num;
    }
    
    public ArrayList<Screen>getScreens()
    {
        return screens;
    }
}
