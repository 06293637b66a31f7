/*
 * Fallback detail panel that shows a resource's title, filename and path. The labels need absolute
 * bounds because setTitle switches the panel to a null layout.
 */
package sumo.gui.detail;

import java.awt.Label;

import sumo.resource.resourceIF;

public class DefaultResourceDetail extends DetailEmpty implements DetailIF{

	public void dispose() {}

	public DefaultResourceDetail(resourceIF tx){
		setTitle(this, "" + tx.getTitle());
		
		Label l2 = new Label("filename: " + tx.getFilename()); 
		l2.setBounds(10, 60 , 200, 20);
		add(l2);
		
		Label l3 = new Label("path: " + tx.getPath());
		l3.setBounds(10, 80 , 200, 20);
		add(l3);
		
	}


}
