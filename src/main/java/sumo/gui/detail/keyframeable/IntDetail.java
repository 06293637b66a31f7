/*
 * Shows the keyframes of a KeyframedInt in a scrollable list, with a label for the selected key's
 * value and a delete button. Selecting an entry moves the project time to that keyframe. A
 * keys-changed listener registered on construction reloads the list whenever the keyframes change,
 * and dispose unregisters it.
 */
package sumo.gui.detail.keyframeable;

import java.awt.Label;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sumo.app.guitest;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.DetailButton;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedInt;
import sumo.project.Project;

public class IntDetail extends DetailEmpty implements DetailIF{
	int midikey = -1;
	KeyframedInt kfi = null;
	JList list;
	Label l;
	
	/**
	 * Kept in a field so dispose can remove the same listener instance that was added.
	 */
	KeyFramesChangedListener kfChanged = new KeyFramesChangedListener() { public void keysChanged(KeyFramedIF newKeyframed) { list.setListData( kfi.getKeysListAsText().toArray() ); } } ;
	
	public void dispose()
	{
		kfi.removeKeyChangedListener(kfChanged);
	}
	
	
	public IntDetail( KeyframedInt kf )
	{		
		kfi = kf;
		
		if( kf != null )
			setTitle(this,""+kf.getName() );

		kfi.addKeysChangedListener( kfChanged );
		
		// The handlers below treat a list index as an index into kfi.keyframes, so entries are
		// expected in the same order as that array.
		list = new JList( kfi.getKeysListAsText().toArray() );		
		list.setVisibleRowCount(10);
			
		JScrollPane js = new JScrollPane(list);
		js.setBounds(10,50,130,200);
		
		
		l = new Label("...");
		l.setBounds(150,50, 130, 30);
		add(l);	
		
		list.addListSelectionListener(
	            new ListSelectionListener() {
	                public void valueChanged(ListSelectionEvent e) {
	                    // Skips an empty selection (-1) and any index beyond the current keyframes
	                    // array.
	                    if( list.getSelectedIndex() >= 0 && list.getSelectedIndex() < kfi.keyframes.length )
	                    {
	                    	Project.getProject().setTime( kfi.keyframes[list.getSelectedIndex()].getTime() );
	                    	guitest.scenePanel.repaintTimings();
	                    	l.setText("value:"+kfi.keyframes[list.getSelectedIndex()].getStringValue());
	                    	}
	                }
	        });
		add(js);
		                    
		
		
		DetailButton deleteKey = new DetailButton(-1,"delete");
		deleteKey.setBounds(150,80, 70, 17);
		add(deleteKey);
		// Deletion goes by time: the selected keyframe's time is passed to removeAt.
		deleteKey.addDetailButtonPressedListener( new DetailButtonPressedListener() { public void pressed() {if( list.getSelectedIndex() >= 0 ) kfi.removeAt( kfi.keyframes[list.getSelectedIndex()].getTime());} } );
		
		setBounds(10, 10, 300, 200);	
	}
	
}
