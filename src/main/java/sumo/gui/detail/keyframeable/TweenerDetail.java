/*
 * Builds a smaller detail panel for a Tweener with three buttons: MIDI binding, reset, which calls
 * the tweener's clear(), and resize, which cycles the drawn line's height. midikey is loaded from
 * the project's MIDI controller at construction and updated by the binding callback, which
 * retitles the button. Listeners are attached only to the panel's own buttons, so dispose has
 * nothing to undo.
 */
package sumo.gui.detail.keyframeable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import sumo.app.main;
import sumo.gui.AbstractLine;
import sumo.gui.Icons;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.input.midi.MidiBindingIF;
import sumo.input.midi.MidiListener;
import sumo.input.midi.MidiTweenerBinding;
import sumo.project.Project;

import caldaTra.Tweener;

public class TweenerDetail extends DetailEmpty implements DetailIF{
	int midikey = -1;
	Tweener tweener = null;
	DetailButton midi;
	DetailButton reset;	
	DetailButton resize;	
	AbstractLine abstractLine;
	
	public void dispose()
	{
		
	}
	
	void updateMidiButton()
	{
		String s = "bind midi ";
		midi.setIcon(Icons.ICON_BOX);
		if( midikey != -1 )
		{
			s += "("+midikey+")";
			midi.setIcon(Icons.ICON_BOX_CHECK);
		}
		midi.setTitle(s);
	}
	
	/**
	 * Lets the anonymous listeners reach this panel's abstractLine explicitly.
	 */
	final TweenerDetail me = this;
	
	public TweenerDetail( Tweener kf, AbstractLine abstractLine )
	{		
		tweener = kf;
		
		setSize(270,300);
		setLayout(null);
	
		if( Project.getProject().getMidiController() != null )
		{
			MidiBindingIF binding = Project.getProject().getMidiController().getBinding(tweener);
			if( binding != null )
				midikey = binding.getKey();
		}		
		
		if( kf != null )
			setTitle(this, ""+kf.getName() );

		this.abstractLine = abstractLine;
		
		midi = new DetailButton(Icons.ICON_BOX,"x ");
		reset = new DetailButton(Icons.ICON_QUESTION,"reset");
		resize = new DetailButton(Icons.ICON_BOX,"resize");
		
		Area area = new Area("",this,Area.LAYOUT_ONE);
		area.addLine(midi);
		area.addLine(reset);
		area.addLine(resize);
		addArea(area);		
		
		updateMidiButton();
		setBounds(10, 10, 300, 200);	
		
		// When the binding session receives a signal, its key number becomes midikey and the
		// button title is refreshed.
		midi.addDetailButtonPressedListener( new DetailButtonPressedListener() { public void pressed() {new MidiTweenerBinding(tweener, new MidiListener() { public void signalReceived(int which, int value) {midikey = which; updateMidiButton();} });} } );
		resize.addDetailButtonPressedListener( new DetailButtonPressedListener() {public void pressed() 
		{
			// Heights cycle 17, 50, 100 and back to 17; any other height is left as it is, though
			// the GUI is still told to update its sizes.
			if( me.abstractLine.drawableLine.getLineHeight() == 100 )
				me.abstractLine.drawableLine.setLineHeight(17);
			else if( me.abstractLine.drawableLine.getLineHeight() == 50)
				me.abstractLine.drawableLine.setLineHeight(100);
			else if( me.abstractLine.drawableLine.getLineHeight() == 17)
				me.abstractLine.drawableLine.setLineHeight(50);	
			main.gui.updateResize();
		} 
		} );
		// Reset acts on mouse press through a plain MouseListener rather than a button-pressed
		// listener, calling clear() with no argument.
		reset.addMouseListener( new MouseListener() { public void mouseClicked(MouseEvent arg0) { } public void mouseEntered(MouseEvent arg0) {  } public void mouseExited(MouseEvent arg0) { } public void mouseReleased(MouseEvent arg0) {  }	public void mousePressed(MouseEvent arg0) { tweener.clear(); } } );
		
	}
	
}
