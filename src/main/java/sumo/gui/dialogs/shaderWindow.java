/*
 * Opens an 800 by 500 window whose two tabs show the fragment and vertex stages of one shader,
 * each in its own ShaderPanel. A listener on the shader refreshes both panels after every
 * recompile. Because the frame uses absolute layout, a resize listener recomputes the tab and
 * panel bounds.
 */
package sumo.gui.dialogs;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

import sumo.resource.types.sShader;
import sumo.shader.ShaderListener;

public class shaderWindow extends JFrame {
	JTextPane txt;
	JTextPane txtOutput;
	JTabbedPane tabs;
	ShaderPanel fragShaderPanel;
	ShaderPanel vertShaderPanel;
	
	
	public shaderWindow(final sShader shader) {

		shader.getSumoShader().getCompilerOutput();
		// The listener reads the panel fields when it fires, so it uses the panels created further
		// down.
		shader.getSumoShader().addShaderListener(new ShaderListener() {
			@Override
			public void recompiled() {

				fragShaderPanel.refresh();
				vertShaderPanel.refresh();
			}
			
		});
		
		this.setSize(800, 500);
		this.setLayout(null);

		tabs = new JTabbedPane();

		// 0 = fragment shader, 1 = vertex shader
		this.fragShaderPanel = new ShaderPanel(shader, 0);
		// The second argument selects the stage, as noted above: 0 for fragment, 1 for vertex.
		this.vertShaderPanel = new ShaderPanel(shader, 1);
		tabs.addTab("fragment", fragShaderPanel);
		tabs.addTab("vertex", vertShaderPanel);

		this.add(tabs);

		this.setTitle(shader.getFilename());
		this.setVisible(true);
		
		fragShaderPanel.refresh();
		vertShaderPanel.refresh();
		// The first layout is run by hand because the resize listener is only added after this
		// point.
		updateResize();
		
		this.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent evt) {
				updateResize();
			}
			
		});
		
	}
	
	protected void updateResize() {
		// For an 800 by 500 frame the tabs get 785 by 455, and each panel gets 770 by 450 placed
		// 30 px down, below the tab headers.
		tabs.setBounds(5, 5, this.getWidth()-15,this.getHeight()-45);
		fragShaderPanel.setBounds(0, 30, this.getWidth()-30,this.getHeight()-50);
		vertShaderPanel.setBounds(0, 30, this.getWidth()- 30,this.getHeight()-50);
	}

}
