/*
 * Shows a v3d resource's filename, path, animation length and scene counts as text labels. A
 * reload button calls the resource's reload, and a view button passes the file to v3dsimpleview
 * and reads it.
 */
package sumo.gui.detail;

import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import sumo.gui.Icons;
import sumo.gui.detail.Elements.DetailButton;
import sumo.resource.types.v3d;
import sumo.v3d.simpleview.v3dsimpleview;

public class V3DDetail extends DetailEmpty implements DetailIF
{
	v3d v3dresource=null;
	@Override
	public void dispose()
	{
	}
	
	
	int posy=80;
	
	DetailButton reload,detail;
	
	/**
	 * Advances posy by 20 before placing the label. Starting from 80, the first line lands at
	 * y=100 and the five count lines follow at 120 through 200.
	 */
	void addline(String s)
	{
		posy+=20;
		Label l2=new Label(s);
		l2.setBounds(10, posy, 200, 20);
		add(l2);
	}

	
	public V3DDetail(v3d tx)
	{
		this.v3dresource=tx;
		setTitle(this,"v3d: "+tx.getTitle());
		
		Label l2=new Label("filename: "+tx.getFilename());
		l2.setBounds(10, 60, 150, 20);
		add(l2);
		Label l3=new Label("path: "+tx.getPath());
		l3.setBounds(10, 80, 150, 20);
		add(l3);
		addline("animlength: "+tx.getScene().animLength+"s");
		
		// Both buttons sit in a column at x=210, to the right of the labels.
		reload=new DetailButton(Icons.ICON_REFRESH, "reload");
		reload.setBounds(210,60,80,17);
		add(reload);
		
		detail=new DetailButton(Icons.ICON_REFRESH, "view");
		detail.setBounds(210,85,80,17);
		add(detail);
		
		addline(tx.getScene().getNumNodes()+" nodes");
		addline(tx.getScene().materials.size()+" materials");
		addline(tx.getScene().getNumCameras()+" cameras");
		addline(tx.getScene().getNumLights()+" lights");
		addline(tx.getScene().getNumMeshes()+" meshobjects");
		
		// These handlers react to any mouse button on press, unlike the button's own pressed
		// listeners, which need the left button.
		reload.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e)
			{				
			}
			
			@Override
			public void mousePressed(MouseEvent e)
			{
				v3dresource.reload();
			}
			
			@Override
			public void mouseExited(MouseEvent e)
			{				
			}
			
			@Override
			public void mouseEntered(MouseEvent e)
			{
			}
			
			@Override
			public void mouseClicked(MouseEvent e)
			{								
			}
		});

		detail.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e)
			{				
			}
			
			@Override
			public void mousePressed(MouseEvent e)
			{
				v3dsimpleview v=new v3dsimpleview();
				// Path and filename are joined directly, with no separator added between them.
				v.setFilename(v3dresource.getPath()+""+v3dresource.getFilename());
				v3dsimpleview.readV3D();
			}
			
			@Override
			public void mouseExited(MouseEvent e)
			{				
			}
			
			@Override
			public void mouseEntered(MouseEvent e)
			{
			}
			
			@Override
			public void mouseClicked(MouseEvent e)
			{								
			}
		});

		
	}
}
