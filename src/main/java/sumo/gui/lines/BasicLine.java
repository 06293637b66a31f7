/*
 * Draws one row of a line-based editor for an AbstractLine: a strip of small buttons, the title,
 * an optional value editor and a key-frame panel on the right, all placed by hand in a null
 * layout. The constructor builds the buttons and their mouse handlers, and title lines also get
 * visibility and framebuffer buttons and open a PluginDetail when pressed. paint rebuilds
 * positions, colours and which buttons are present on every repaint, using the line's type, level,
 * children and plugin framebuffer. setValueControler must be called to add the value editor and,
 * for keyframeable values, the keyframe toggle and height-cycle buttons.
 */
package sumo.gui.lines;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import sumo.app.main;
import sumo.gui.AbstractLine;
import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.PluginPanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.gui.detail.PluginDetail;
import sumo.gui.lineTypeElements.guiLineTypeIF;
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.project.Project;
import sumo.util.Log;

import caldaTra.events.TweenEvent;

public class BasicLine extends JPanel implements LineIF{

    private Button buttonMinimize;
    private Button buttonVisible;
    private Button buttonFrameBuffer;
    private Button btIsKeyFramed;
    private Button resize;
    private Button btKeyNext,btKeyPrevious;
    /**
     * When true, paint draws a rounded highlight behind the title; set through setMarked.
     */
    private boolean marked=false;
    /**
     * Set while the keyframed value is disabled; paint then draws a line through the title.
     */
    private boolean strikeThrough=false;
    AbstractLine abstractLine;
    KeyFramePanelIF keyFramePanel;
    guiLineTypeIF valueController;

    public KeyFramePanelIF getKeyFramePanel(){
    	return keyFramePanel;
    }

    public BasicLine(AbstractLine line) {
        this.abstractLine=line;

        // title lines get visibility and framebuffer buttons
        if(line.getType()==AbstractLine.TYPE_PLUGIN_TITLE){
            buttonVisible=new Button(Icons.ICON_BOX,"visible");
            buttonVisible.setBounds(22,0,16,16);
            add(buttonVisible);

            buttonFrameBuffer=new Button(Icons.ICON_FRAMEBUFFER_NONE,"renderbuffer");
            buttonFrameBuffer.setBounds(6,0,16,16);
            add(buttonFrameBuffer);

            addMouseListener(new MouseListener(){

                public void mouseClicked(MouseEvent e) {
                }
                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mousePressed(MouseEvent e) {
                    Project.getProject().setDetailPanel(new PluginDetail(abstractLine));
                }

            });
        }

       	// The line's key-frame panel is bound to the plugin panel's scene panel; setKeyFramePanel
       	// can swap it later.
       	if(keyFramePanel==null){
     		keyFramePanel=new KeyFramePanel(line.pluginPanel.getScenePanel());
     	}
     	add((JPanel) keyFramePanel);

        // With no layout manager, every child appears only where setBounds or setPosition puts it,
        // here or in paint.
        setLayout(null);
        buttonMinimize=new Button();
        buttonMinimize.setIcon(Icons.ICON_FOLDER_OPEN);

        buttonMinimize.setBounds(34,0,16,16);
        add(buttonMinimize);
        if(buttonVisible!=null){
	        buttonVisible.addMouseListener(new MouseListener(){

	            public void mouseClicked(MouseEvent event) {
	            }

	            public void mouseEntered(MouseEvent event) {
	            }

	            public void mouseExited(MouseEvent event) {
	            }
				public void mousePressed(MouseEvent event) {
	                if(abstractLine.plugin==null) Log.logError("basicline plugin null!!");
	                abstractLine.plugin.setVisible(!abstractLine.plugin.isVisible());
	                if(abstractLine.plugin.isVisible())
	                    buttonVisible.setIcon(Icons.ICON_BOX);
	                else
	                    buttonVisible.setIcon(Icons.ICON_BOX_X);
	                buttonVisible.repaint();
	                repaint();
	            }

	            public void mouseReleased(MouseEvent event) {
	            }

	        });
    	}
        if(buttonFrameBuffer!=null){
	        buttonFrameBuffer.addMouseListener(new MouseListener(){

	            public void mouseClicked(MouseEvent event) {
	            }

	            public void mouseEntered(MouseEvent event) {
	            }

	            public void mouseExited(MouseEvent event) {
	            }

				public void mousePressed(MouseEvent event) {
	            	// Framebuffer changes are ignored while PluginPanel.renderingPlugins is set.
	            	if(!PluginPanel.renderingPlugins){
		                if(abstractLine.plugin==null) Log.logError("basicline plugin null!!");
		                // left click cycles forward, right click backward, -1 means none
		                int f=abstractLine.plugin.getFrameBuffer();
		                if(event.getButton()==MouseEvent.BUTTON1)
		                	f++;
		                if(event.getButton()==MouseEvent.BUTTON3)
		                	f--;
		                // Values run from -1 (none) to numFrameBuffers-1 and wrap at both ends;
		                // with 3 buffers, a right click at -1 gives -2, which wraps to 2, and a
		                // left click at 2 gives 3, which wraps to -1.
		                if(f<-1)
		                	f=Project.getProject().getNumFrameBuffers()-1;
		                if(f>Project.getProject().getNumFrameBuffers()-1)
		                	f=-1;
		                
		                // The icon index is ICON_FRAMEBUFFER_NONE+f+1, so -1 selects
		                // ICON_FRAMEBUFFER_NONE itself and buffer 0 the index after it.
		                buttonFrameBuffer.setIcon(Icons.ICON_FRAMEBUFFER_NONE+f+1);
		                abstractLine.plugin.setFrameBuffer(f);
		                abstractLine.pluginPanel.repaint();
		                System.out.println("framebuffer:"+f);
		                repaint();
            		}
	            }

	            public void mouseReleased(MouseEvent event) {
	            }

	        });
    	}
        btKeyNext=new Button(Icons.ICON_KEY_NEXT,"next");
        btKeyPrevious=new Button(Icons.ICON_KEY_PREVIOUS,"previous");
    }


    /**
     * Kept between paint calls, so a line that is neither basic nor title reuses the last colour
     * set here.
     */
    Color bg=Settings.lineBackground;
    guiStopWatch watch=null;
    /**
     * Starts at 17 pixels and is changed only through setLineHeight or resize; paint does not read
     * it.
     */
    private int lineHeight=17;
    @Override
    public void paint(Graphics g) {
        // Syncing the icon here shows framebuffer changes made anywhere else, at the next repaint.
        updateFrameBufferButton();
        if(valueController != null && valueController.getKeyframed()!=null){
            strikeThrough=!(valueController.getKeyframed().isEnabled());
        }
        // The watch exists only in debug mode, and the stop at the end of paint checks the same
        // flag.
        if(guiDebugData.debug) watch=new guiStopWatch(guiDebugData.STOP_BASICLINE);

        if(valueController!=null){
            valueController.getComponent().setBounds(POS_VALUECONTROLER,1,valueController.getComponent().getWidth(),valueController.getComponent().getHeight());
        }

        // The key-frame panel spans from x=280 to the right edge; the value editor starts at
        // x=170.
        keyFramePanel.setBounds(POS_KEYFRAMEPANEL,0,this.getWidth()-POS_KEYFRAMEPANEL,this.getHeight());

        if(abstractLine.getType()==AbstractLine.TYPE_BASIC){
            g.setFont(Settings.font);
            bg=Settings.lineBackground;
        }

        if(abstractLine.getType()==AbstractLine.TYPE_PLUGIN_TITLE){
            g.setFont(Settings.bigfont);
            bg=Settings.lineTitleBackground;
        }

        keyFramePanel.setBg(bg);
        // The minimize button is taken out for lines without children and put back at the level
        // offset otherwise, so its presence follows hasChilds at each repaint.
        if(abstractLine.hasChilds()==false){
    	    this.remove(buttonMinimize);
        }else{
            buttonMinimize.setBgColor(bg);
 	        buttonMinimize.setPosition(getLevelOffsetX(), 0);
          	this.add(buttonMinimize);
        }

        // The visible and framebuffer buttons are only created together for title lines, so
        // checking one covers both.
        if(buttonVisible!=null){
        	buttonVisible.setBgColor(bg);
            buttonFrameBuffer.setBgColor(bg);
        }
        g.setColor(bg);
        g.fillRect(0,0,getWidth(),getHeight());



        // Subtitle lines repaint everything right of x=40 in the title colour, over the fill just
        // drawn.
        if(abstractLine.getType()==AbstractLine.TYPE_PLUGIN_SUBTITLE){
            g.setFont(Settings.bigfont);
            g.setColor(Settings.lineTitleBackground);
            g.fillRect(40,0,getWidth(),getHeight());
            keyFramePanel.setBg(Settings.lineTitleBackground);
            buttonMinimize.setBgColor(Settings.lineTitleBackground);
        }

        //framebuffer
        if(abstractLine.plugin.getFrameBuffer()!=-1){
        	if(buttonFrameBuffer!=null){
        		buttonFrameBuffer.setBgColor(Settings.sceneColors[abstractLine.plugin.getFrameBuffer()]);
                buttonFrameBuffer.repaint();
        	}
            g.setColor(Settings.sceneColors[abstractLine.plugin.getFrameBuffer()]);
            g.fillRect(0,0,22,this.getHeight());
        }
        // Children are painted after the background fill so they show on top of it, and the bottom
        // border and title come after them.
        this.paintComponents(g);


        g.setColor(Color.WHITE);
        g.drawLine(0,getHeight()-1,getWidth(),getHeight()-1);

        g.setColor(Settings.lineTitleColor);

        if(btIsKeyFramed!=null)btIsKeyFramed.setBounds(getLevelOffsetX(),0,16,16);
        if(resize!=null)resize.setBounds(getLevelOffsetX()-16,0,16,16);
        if(marked){
            g.setColor(Settings.mainColor1);
            // The highlight is 100 pixels wide and starts 4 pixels left of the title's x position.
            g.fillRoundRect(getLevelOffsetX()-4+buttonMinimize.getWidth()+3,1,100,14,4,4);
            g.setColor(Color.white);
        }

        // The title's baseline is y=13 and its x is the level offset plus the minimize width plus
        // 3; at level 0 with a 16-pixel button that is 38+16+3 = 57.
        g.drawString(abstractLine.getTitle(),getLevelOffsetX()+buttonMinimize.getWidth()+3,13);
        if(strikeThrough){
            // The strike line runs 57 pixels from the title's start, 8 pixels above the bottom
            // edge.
            g.drawLine(getLevelOffsetX()+buttonMinimize.getWidth()+3,getHeight()-8,getLevelOffsetX()+buttonMinimize.getWidth()+60,getHeight()-8);
         }
        if(guiDebugData.debug) watch.stop();
    }

    /**
     * These static offsets are shared by every line, so changing one moves the columns in all
     * rows.
     */
    public static int POS_KEYFRAMEPANEL=280;
    public static int POS_VALUECONTROLER=170;

    /**
     * Indents by one button width per level; at level 2 with the 16-pixel minimize button this
     * gives 2*16+38 = 70.
     */
    private int getLevelOffsetX(){
    	return abstractLine.getLevel()*buttonMinimize.getWidth()+38;
    }

    public JPanel getComponent() {
        return this;
    }

    public Button getButtonMinimize() {
        return buttonMinimize;
    }

    public Button getButtonVisible() {
        return buttonVisible;
    }

    /**
     * The toggle and graph buttons exist only for keyframeable controllers, and
     * updateButtonIsKeyframed is only reached once the toggle has been created; the controller's
     * own component is added in either case.
     */
    public void setValueControler(guiLineTypeIF control){
        this.valueController=control;
        if(control !=null){

        	if(valueController.isKeyframeAble()){
	            btIsKeyFramed=new Button(Icons.ICON_BOX,"keyframed?");
	            btIsKeyFramed.setBounds(getLevelOffsetX()+16,0,16,16);

	            resize=new Button(Icons.ICON_GRAPH,"graph?");
	            resize.setBounds(getLevelOffsetX(),0,16,16);


	            updateButtonIsKeyframed();
	            if(control.getKeyframed()!=null){
		            // Keeps the strike-through and the keyframe icon matching the keyframed value
		            // whenever its keys change elsewhere.
		            control.getKeyframed().addTweenEventListener(new TweenEvent(){
						public void keysChanged() {
                            strikeThrough=!(valueController.getKeyframed().isEnabled());
                            repaint();
                            updateButtonIsKeyframed();
		                }

                        public void finished() {
		                }

		            });
	            }

	            resize.addMouseListener(new MouseListener(){

                    public void mouseClicked(MouseEvent e) {
	                }

                    public void mouseEntered(MouseEvent e) {
	                }

                    public void mouseExited(MouseEvent e) {
	                }

                    public void mouseReleased(MouseEvent e) {
	                }

                    // The row height is changed first, then main.gui is asked to lay the rows out
                    // again for it.
                    public void mousePressed(MouseEvent e) {
	                	resize();
	        			main.gui.updateResize();
	                }

	            });

	            btIsKeyFramed.addMouseListener(new MouseListener(){
					public void mouseClicked(MouseEvent e) {
	                }

                    public void mouseEntered(MouseEvent e) {
	                }

                    public void mouseExited(MouseEvent e) {
	                }

                    public void mouseReleased(MouseEvent e) {
	                }

                    // Flips the controller's keyframed flag and then refreshes the icon from the
                    // controller, not from a local copy.
                    public void mousePressed(MouseEvent e) {
                        valueController.setIsKeyFramed(!valueController.isKeyFramed());
                        updateButtonIsKeyframed();
	                }
	            });
	            this.add(btIsKeyFramed);
	            this.add(resize);
        	}
            this.add(control.getComponent());
        }
    }
    /**
     * Needs both valueController and btIsKeyFramed to be set, so it can only be called after
     * setValueControler has handled a keyframeable controller.
     */
    protected void updateButtonIsKeyframed(){
    	if(valueController.isKeyFramed())
            btIsKeyFramed.setIcon(Icons.ICON_KEYFRAMED);
        else
            btIsKeyFramed.setIcon(Icons.ICON_KEYFRAMED_NOT);
        btIsKeyFramed.repaint();
    }

    public guiLineTypeIF getValueControler() {
        return valueController;
    }

    public void repaintValueController() {
        if(valueController!=null)
            valueController.getComponent().repaint();
    }

    public void setMarked(boolean m) {
       this.marked=m;
       this.repaint();
    }

    /**
     * Removes the current panel from the row before adding the new one; both must be JPanels
     * because of the casts.
     */
    public KeyFramePanelIF setKeyFramePanel(KeyFramePanelIF keyFramePanel) {
        this.remove((JPanel) this.keyFramePanel);
    	this.keyFramePanel=keyFramePanel;
    	this.add((JPanel) keyFramePanel);
        return keyFramePanel;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int i) {
        lineHeight=i;
    }

    // cycles the line height 17 -> 50 -> 100 -> 17
    public void resize() {
		// Heights other than 17, 50 and 100 are left as they are.
		if (getLineHeight()==100)setLineHeight(17);
		else if (getLineHeight()==50)setLineHeight(100);
		else if (getLineHeight()==17)setLineHeight(50);
	}
    public void refresh() {
        this.repaint();
    }
    /**
     * Does nothing unless the line has a plugin and a framebuffer button, which only title lines
     * have.
     */
    void updateFrameBufferButton(){
		if(abstractLine !=null && abstractLine.plugin!=null && buttonFrameBuffer!=null){
			buttonFrameBuffer.setIcon(Icons.ICON_FRAMEBUFFER_NONE+abstractLine.plugin.getFrameBuffer()+1);
		}
    }

    }
