/*
 * Builds the detail panel for a shader resource in two areas. The info area has buttons to open
 * the source window, rename the file and toggle auto recompile. The compose area holds a combo
 * box, filled from the XML files in shader/parts/, that adds a part, recompiles and rebuilds the
 * list of parts. A shader listener registered in the constructor sets the source button to show
 * whether the last compile output mentions an error. Each ShaderDetailPart calls back into
 * rebuildParts after it reorders or deletes its program.
 */
package sumo.gui.detail;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JList;

import sumo.app.guitest;
import sumo.gui.Icons;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.dialogs.StringDialog;
import sumo.gui.dialogs.shaderWindow;
import sumo.project.Project;
import sumo.resource.types.sShader;
import sumo.shader.ShaderListener;
import sumo.shader.ShaderPartProgram;

public class ShaderDetail extends DetailEmpty implements DetailIF {

	sShader shader;
	JList jl;
	JComboBox c;
	DetailButton code;
	DetailButton name;
	DetailButton brecompile;
	Area areaShaderBuild;
	
	public void dispose() {}
	
	private String getProjectButtonName() {
		return "Sumoshader: ";
	}
	
	public ShaderDetail(sShader sc) {
		setTitle(this, "shader: "+sc.getTitle());
		
		this.shader = sc;
		
		shader.getSumoShader().addShaderListener(new ShaderListener() {
			@Override
			public void recompiled() {
				// The check ignores case, so output containing "Error" or "ERROR" also counts as a
				// failed compile.
				if (!shader.getSumoShader().getCompilerOutput().toLowerCase().contains("error")) {
					code.setTitle("shader compiled");
					code.setIcon(Icons.ICON_BOX_CHECK);
				} else {
					code.setTitle("shader compile error");
					code.setIcon(Icons.ICON_BOX_X);
				}
			}
		});

		setLayout(null);
		setSize(300, 300);
		
		Area shaderInfo = new Area("shader info", this, Area.LAYOUT_TWO);
			code = new DetailButton(Icons.ICON_BOX, "show source");
			shaderInfo.addLine(code);

			name = new DetailButton(-1, "name: "+shader.filename);
			shaderInfo.addLine(name);
			
			// The starting icon reflects the shader's current auto-recompile setting.
			brecompile = new DetailButton(shader.getSumoShader().getAutoRecompile()?Icons.ICON_REFRESH_AUTO:Icons.ICON_REFRESH, "auto recompile");
			shaderInfo.addLine(brecompile);
		addArea(shaderInfo);
		
		brecompile.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				// The icon holds the toggle's state: ICON_REFRESH means off, so a press switches
				// to on; any other icon switches to off.
				if (brecompile.getIcon() == Icons.ICON_REFRESH) {
					brecompile.setIcon(Icons.ICON_REFRESH_AUTO);
					shader.getSumoShader().setAutoRecompile(true);
				} else {
					brecompile.setIcon(Icons.ICON_REFRESH);
					shader.getSumoShader().setAutoRecompile(false);
				}
			} 
			@Override
			public void mouseReleased(MouseEvent e) {}
		});
		
		name.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				StringDialog d = new StringDialog(null, "rename", shader.filename);
				// Only a non-null value renames; otherwise nothing changes.
				if (d.getValue() != null) {
					shader.setFilename(d.getValue());
					// A fresh ShaderDetail replaces this one so the title and name button show the
					// new filename, then the resource list is refreshed.
					Project.getProject().setDetailPanel(new ShaderDetail(shader));
					guitest.updateResources();
				}
			}
			@Override
			public void mouseReleased(MouseEvent e) {}
		});
		
		code.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				new shaderWindow(shader);
			} 
			@Override
			public void mouseReleased(MouseEvent e) {}
		});
		
		areaShaderBuild = new Area("compose shader", this, Area.LAYOUT_FREE);
			areaShaderBuild.setLayout(null);

			c = new JComboBox();
			c.addItem("add shaderpart...");
			c.setBounds(10, 25, 280, 20);

			// Relative path, resolved against the working directory; list() returns null when it
			// is missing or not a directory, leaving only the placeholder item.
			File dir = new File("shader/parts/");
			String[] children = dir.list();
			if (children == null) {
				// Either dir does not exist or is not a directory
			} else {
				for (int i=0; i<children.length; i++) {
					String filename = children[i];
					if (filename.endsWith(".xml")) {
						// Strips the four-character ".xml" suffix, so "blur.xml" becomes the item
						// "blur".
						c.addItem(""+children[i].substring(0, filename.length()-4));
					}
					
				}
			}			
			areaShaderBuild.add(c);
			areaShaderBuild.setAreaHeight(100);
		addArea(areaShaderBuild);
		
		
		c.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Index 0 and items starting with "add" are the placeholder; these checks also
				// skip the events fired by resetting to index 0 below.
				if (c.getSelectedIndex()>0 && !(e.getItem().toString().startsWith("add"))) {
					// This title remains until the shader listener above replaces it after
					// recompiling.
					code.setTitle("compiling...");
					shader.getSumoShader().addPart(e.getItem().toString());
					c.setSelectedIndex(0);
					shader.recompile();
					rebuildParts();
				}
			}
		});

		rebuildParts();
		
	}
	
	ArrayList<ShaderDetailPart> parts = new ArrayList<>();
	
	/**
	 * Drops every part row and adds a new one per program in list order, stacked from y=51 with
	 * one pixel between. Example: two rows of height 47 sit at y 51 and 99, posy ends at 146, and
	 * the area height becomes 191.
	 */
	void rebuildParts() {
		int posy = 50;
		
		// delete all
		for (ShaderDetailPart part : parts) {
			areaShaderBuild.remove(part);
		}
		parts.clear();
		
		// Row order follows the program list, so rebuilding is all that is needed to show a
		// reorder, addition or deletion.
		for (ShaderPartProgram prog : shader.getSumoShader().getProgramms()) {
			ShaderDetailPart p = new ShaderDetailPart(prog, this);
			p.setPos(10, posy+1);
			parts.add(p);
			areaShaderBuild.add(p);
			posy += p.getHeight()+1;
		}
		// Leaves 45 pixels below the last row.
		areaShaderBuild.setAreaHeight(posy+45);
		areaShaderBuild.repaint();
		areaShaderBuild.updateUI();
	}

	private String getProjectTimerString() {
		return "timing: "+Project.getProject().getTimer().getTitle();
	}
	
	private String getProjectLengthString() {
		return "length: "+Project.getProject().getLength()+"s";
	}
	
	
	
}
