/*
 * Draws one row in ShaderDetail's compose area for a single shader part program, with its title
 * painted on a colored background. Up and down buttons move the program within the shader's
 * program list, and further buttons toggle it visible, delete it and step its blend mode when the
 * fragment part allows blending. Each texture name gets a button that cycles the texture number.
 * Every change recompiles the shader through the owning ShaderDetail. Reorder and delete then call
 * its rebuildParts, which recreates all rows, while toggles only refresh this row through
 * updateComponents.
 */
package sumo.gui.detail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detail.Elements.DetailButton;
import sumo.shader.PartFragment;
import sumo.shader.ShaderPartProgram;

public class ShaderDetailPart extends JComponent {
	private static final long serialVersionUID = -314808509751336532L;

	ShaderPartProgram shaderPart;
	ShaderDetail detail;
	DetailButton com;
	Button bvisible;
	/**
	 * Row width; the visible, blend and delete buttons are placed relative to it, and setPos
	 * forces it.
	 */
	int width = 280;
	/**
	 * Used both for the painted background and for every button, so they match.
	 */
	Color bgcolor = Settings.lineBackgroundOver;
	
	public ShaderDetailPart(ShaderPartProgram part, ShaderDetail det) {
		this.detail = det;
		this.shaderPart = part;
		
		Button bUP =  new Button(Icons.ICON_LAYER_UP, "up");
		bUP.setPosition(5, 5);
		bUP.setBgColor(bgcolor);
		add(bUP);

		Button bDown =  new Button(Icons.ICON_LAYER_DOWN, "down");
		bDown.setPosition(23, 5);
		bDown.setBgColor(bgcolor);
		add(bDown);

		
		bvisible =  new Button(Icons.ICON_BOX_CHECK, "visible");
		bvisible.setPosition(width-115, 5);
		bvisible.setBgColor(bgcolor);
		add(bvisible);
		
		Button bDelete =  new Button(Icons.ICON_BOX_X, "delete");
		bDelete.setPosition(width-20, 5);
		bDelete.setBgColor(bgcolor);
		add(bDelete);
		
		// The blend button exists only for blending parts; com stays null otherwise, and later
		// code checks for that.
		if (part.getFragmentPart().blendingAllowed) {
			com = new DetailButton(-1, "");
			com.setBounds(width-90, 5, 60, 17);
			add(com);
		}


		// build texture selectors
		int maxy = 23;
		// c counts texture buttons from 1, and c-1 indexes both the texture names and the texture
		// numbers.
		int c = 0;
		System.out.println("new shader detail part!!!"+shaderPart.getTextureNames().size());
		for (String s : shaderPart.getTextureNames()) {
			c++;
			// substring(1) drops the name's first character, and the number shown is one-based: a
			// stored 0 shows as 1.
			DetailButton b = new DetailButton(-1,s.substring(1)+": "+String.valueOf(shaderPart.getTextureNums()[c-1]+1));
			// Buttons sit 19 pixels apart starting at y=24, while maxy grows by 21 for each one.
			b.setBounds(40, 5+c*19, 140, 18);
			// The listener reads the index back from myData on the pressed component rather than
			// capturing c.
			b.myData = c-1;
			add(b);
			maxy += 21;
			
			b.addMouseListener(new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {}
				@Override
				public void mouseEntered(MouseEvent e) {}
				@Override
				public void mouseExited(MouseEvent e) {}
				@Override
				public void mouseReleased(MouseEvent e) {}
				@Override
				public void mousePressed(MouseEvent e) {
					int n = ((DetailButton)e.getComponent()).myData;
					// Cycles the stored value through 0 to 3: a 3 becomes 4 and is reset to 0, so
					// the label goes from 4 back to 1.
					shaderPart.getTextureNums()[n]++;
					if (shaderPart.getTextureNums()[n] > 3) shaderPart.getTextureNums()[n] = 0;
					
					String s = shaderPart.getTextureNames().get(n);
					((DetailButton)e.getComponent()).setTitle(""+s.substring(1)+": "+String.valueOf(shaderPart.getTextureNums()[n]+1));
					detail.shader.recompile();
				}
			});
		}
		
		
		maxy += 3;
		
		// Only the height is fixed here, and setPos keeps it; two textures give 23 + 42 + 3 = 68.
		this.setBounds(this.getBounds().x, this.getBounds().y, this.getBounds().width, maxy);
		
		bvisible.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				// Only this row's icons change, so no rebuild is needed.
				shaderPart.setEnabled(!shaderPart.getEnabled());
				detail.shader.recompile();
				updateComponents();
			}
		});

		bDelete.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				detail.shader.getSumoShader().remove(shaderPart);
				detail.shader.recompile();
				// The rebuild is required because this row's program is no longer in the list.
				detail.rebuildParts();
			}
		});
		
		if (com != null) {
			com.addMouseListener(new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {}
				@Override
				public void mouseEntered(MouseEvent e) {}
				@Override
				public void mouseExited(MouseEvent e) {}
				@Override
				public void mouseReleased(MouseEvent e) {}
				@Override
				public void mousePressed(MouseEvent e) {
					// Increments the mode; updateComponents then looks up its title in
					// PartFragment.COLOR_BLEND_TITLES by that value.
					shaderPart.getFragmentPart().setBlend_mode(shaderPart.getFragmentPart().getBlend_mode()+1);
					detail.shader.recompile();
					updateComponents();
				}
			});
		}

		bDown.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				int i = detail.shader.getSumoShader().getProgramms().lastIndexOf(shaderPart);
				// Nothing moves for the last program. Otherwise it is removed and reinserted at
				// i+1: moving A in [A,B,C] gives [B,C], then [B,A,C].
				if (i+1 < detail.shader.getSumoShader().getProgramms().size()) {
					detail.shader.getSumoShader().getProgramms().remove(shaderPart);
					detail.shader.getSumoShader().getProgramms().add(i+1, shaderPart);
					detail.shader.recompile();
					detail.rebuildParts();
				}
			}
		});		
		
		bUP.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				int i = detail.shader.getSumoShader().getProgramms().lastIndexOf(shaderPart);
				// Nothing moves for the first program. Otherwise moving C in [A,B,C] removes it to
				// [A,B], then inserts at 1, giving [A,C,B].
				if (i-1 >= 0) {
					detail.shader.getSumoShader().getProgramms().remove(shaderPart);
					detail.shader.getSumoShader().getProgramms().add(i-1, shaderPart);
					detail.shader.recompile();
					detail.rebuildParts();
					System.out.println("joa");
				}
				
			}
		});
		
		updateComponents();
	}
	
	@Override
	public void paint( Graphics g ) {
		
		
		g.setColor(bgcolor);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setColor(Color.black);
		
		g.setFont(Settings.bigfont);
		// The title starts at x 45, right of the up and down buttons at x 5 and 23.
		g.drawString(shaderPart.getTitle(), 45, 15);

		
		
		// Children are painted after the background so the buttons appear above it.
		paintComponents(g);
	}
	
	
	public void setPos(int x, int y) {
		this.setBounds(x, y, width, getHeight()); 
	}
	
	/**
	 * Syncs the visible icon with the enabled flag and, when the blend button exists, its title
	 * with the blend mode.
	 */
	public void updateComponents() {
		if (shaderPart.getEnabled()) {
			bvisible.setIcon(Icons.ICON_BOX_CHECK);	
		} else {
			bvisible.setIcon(Icons.ICON_BOX);
		}
		if (com != null) {
			com.setTitle(PartFragment.COLOR_BLEND_TITLES[shaderPart.getFragmentPart().getBlend_mode()]);
		}
	}

}
