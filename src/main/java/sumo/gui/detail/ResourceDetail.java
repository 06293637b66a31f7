/*
 * Shows a keyframed resource with a list of the project's resources for it, and GUI-marks the
 * resource until dispose runs. When the resource manager returns items, a selector lists them with
 * the current resource preselected; otherwise a label says none were found. Releasing the mouse on
 * an item calls addKey(0, item) on the manager's active resource select, but only when its
 * resource has the same type description as the item. A back button, present only when a parent
 * panel was given, shows that parent again.
 */
package sumo.gui.detail;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.dialogs.selector.SelectorItem;
import sumo.gui.dialogs.selector.selector;
import sumo.keyframing.KeyframedResource;
import sumo.project.Project;
import sumo.resource.resourceIF;

public class ResourceDetail extends DetailEmpty implements DetailIF {

	KeyframedResource res;
	DetailIF parent = null;
	
	public void dispose() {
		res.setGUIMarked(false);
	}
	
	public ResourceDetail(KeyframedResource theResource, DetailIF _parent) {
		
		this.res = theResource;
		
		res.setGUIMarked(true);
		
		this.parent = _parent;
		setTitle(this, "resource: "+theResource.getName() + " (" + theResource.getResource().getTypeDescr() + ")");
		ArrayList<SelectorItem> items = Project.getProject().getResourceManager().getAsGuiITems(res.getResource());
		
		// With no items, a label naming the type is shown instead of an empty selector.
		if (items.size()>0) {
			// getResourceSelector already stores the new selector in sel, so this assignment keeps
			// the same object.
			sel = getResourceSelector(items);
			sel.setBounds(0, 40, 300, 280);
			add(sel);
			
			// Preselects the resource currently held, so the list opens on it.
			sel.setSelected(theResource.getResource());
			
		} else {
			JLabel jl = new JLabel("no "+theResource.getResource().getTypeDescr()+" resources found...");
			jl.setBounds(10, 40, 300, 30);
			add(jl);
		}
		
		this.setBounds(10, 10, 300, 500);

		// With a null parent there is nowhere to go back to, so no button is made.
		if (this.parent != null) {
			Button b = new Button(Icons.ICON_ARROW_LEFT, "back");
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
					Project.getProject().setDetailPanel(parent);
				}
			});
			b.setPosition(10, 330);
			add(b);
		}
	}

	selector sel;
	private selector getResourceSelector(ArrayList<SelectorItem> items) {
		sel = new selector(null, items, null, null);
		sel.jl.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {
				
				// add key
				SelectorItem si = (SelectorItem) sel.jl.getSelectedValue();
				// Adds nothing unless an active resource select exists, the item holds a non-null
				// object, and the active select holds a resource whose type description equals the
				// item's; an item of any other type is ignored.
				if (Project.getProject().getResourceManager().getActiveResourceSelect() != null) {
					// hack: dont allow adding a key which is of other type than activeResSelect has
					if (si.getObj() != null) {
						if (Project.getProject().getResourceManager().getActiveResourceSelect().getResource() != null) {
							System.out.println("class::::: "+Project.getProject().getResourceManager().getActiveResourceSelect().getResource().getClass());
						}
						// The item's object is cast to resourceIF here and in the call below, so
						// every item with a non-null object must implement it.
						if (Project.getProject().getResourceManager().getActiveResourceSelect().getResource() != null && Project.getProject().getResourceManager().getActiveResourceSelect().getResource().getTypeDescr().equals(((resourceIF) si.getObj()).getTypeDescr())) {
							Project.getProject().getResourceManager().getActiveResourceSelect().addKey(0, (resourceIF)si.getObj());
						}
					}
				}
			}
		});
		return sel;
	}

}
