/*
 * Shows a texture file resource's size, filename, path and id as labels, plus a reload button that
 * calls the resource's reload. The labels are filled once in the constructor and are not refreshed
 * after a reload.
 */
package sumo.gui.detail;

import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import sumo.gui.Icons;
import sumo.gui.detail.Elements.DetailButton;
import sumo.resource.types.textureFile;

public class TextureDetail extends DetailEmpty implements DetailIF {
	textureFile txresource;
	
	public void dispose() {}
	
	DetailButton reload;
	
	public TextureDetail(textureFile tx) {
		this.txresource = tx;
		setTitle(this, "texture: " + tx.getTitle());
		
		reload = new DetailButton(Icons.ICON_REFRESH, "reload");
		// Placed at x 210, right of the labels, which are 200 pixels wide starting at x 10.
		reload.setBounds(210, 60, 80, 17);
		add(reload);
		
		Label l = new Label("size: "+tx.width+"x"+tx.height);
		l.setBounds(10, 40, 200, 20);
		add(l);

		Label l2 = new Label("filename: "+tx.getFilename());
		l2.setBounds(10, 60, 200, 20);
		add(l2);
		
		Label l3 = new Label("path: "+tx.getPath());
		l3.setBounds(10, 80, 200, 20);
		add(l3);
		
		Label l4 = new Label("glid: "+tx.id);
		l4.setBounds(10, 100, 200, 20);
		add(l4);
		
		reload.addMouseListener(new MouseListener() {
			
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
				// Only the resource is reloaded; the labels above keep the values read when the
				// panel was built.
				txresource.reload();
			}
		});
		
		
		
	}

}
