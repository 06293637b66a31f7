/*
 * Builds a detail panel for one Tweener: a column of MIDI-binding, clear, debug and optional
 * enable/disable buttons, then FFT toggle and mode buttons, then a spectrum area with sliders for
 * the tweener's FFT offset, multiplier and hit settings. Each button or slider listener writes
 * straight into the tweener's public fields, and the button listeners then call the matching
 * update method to retitle their button. Building the panel switches timerFMOD.repaintSpectrum on
 * and dispose can switch it off again. The one SpectrumPanel is kept in a static field.
 */
package sumo.gui.detail.keyframeable;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.gui.AbstractLine;
import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.detail.Elements.SpectrumPanel;
import sumo.gui.lineTypeElements.ValueChangedListener;
import sumo.gui.lineTypeElements.ValueEvent;
import sumo.gui.lineTypeElements.guiFloat;
import sumo.input.midi.MidiBindingIF;
import sumo.input.midi.MidiListener;
import sumo.input.midi.MidiTweenerBinding;
import sumo.project.Project;
import sumo.timing.timerFMOD;

import caldaTra.Tweener;

public class FloatDetail extends DetailEmpty implements DetailIF{
	/**
	 * Static, so each newly built FloatDetail replaces the panel that every instance shares; it is
	 * assigned in createSpectrumArea.
	 */
	public static SpectrumPanel spectrumPanel;
	/**
	 * MIDI key bound to the tweener, -1 while none is bound; read from the controller at
	 * construction and set again by the MIDI binding callback.
	 */
	int midikey = -1;
	Tweener tweener = null;
	DetailButton midi;
	DetailButton clear;
	DetailButton debug;	
	DetailButton FFT;
	DetailButton FFTMode;
	DetailButton enabledisable;
	DetailButton FFTHitMode;
	AbstractLine abstractLine;	
	
	public void dispose()
	{
		// The flag stays on when the panel now shown is another FloatDetail, whose constructor set
		// it, so switching between two float details keeps the spectrum repainting.
		if( !(Project.getProject().getDetailPanel() instanceof FloatDetail) )
			timerFMOD.repaintSpectrum = false;
	}
	
	void updateMidiButton()
	{
		// Shows the bound key in the title with a checked icon, e.g. key 64 gives "bind midi
		// (64)"; with -1 the plain box icon and title are restored.
		String s = "bind midi ";
		midi.setIcon(Icons.ICON_BOX);
		if( midikey != -1 )
		{
			s += "("+midikey+")";
			midi.setIcon(Icons.ICON_BOX_CHECK);
		}
		midi.setTitle(s);
	}
	
	final FloatDetail me = this;
	public FloatDetail( final Tweener kf, AbstractLine abstractLine )
	{		
		// Set first so the timer repaints the spectrum while this panel exists; dispose clears it.
		timerFMOD.repaintSpectrum = true;
		tweener = kf;
		
		setSize(270,300);
		setLayout(null);
	
		// With no MIDI controller, or no binding for this tweener, midikey stays -1.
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
		clear = new DetailButton(Icons.ICON_BOX_X,"clear");
		debug = new DetailButton(Icons.ICON_BOX,"debug");
		enabledisable = new DetailButton(Icons.RESOURCE_MUSIC,"enabledisable");
		Area area = new Area("",this,Area.LAYOUT_ONE);
		area.addLine(midi);
		area.addLine(clear);
		area.addLine(debug);
		
		// The enable/disable button is added only when the line's value controller asks for the
		// switch; abstractLine must be non-null here because updateEnabledisable dereferences it.
		if( abstractLine != null && abstractLine.drawableLine.getValueControler().getEnableDisableSwitch() )
		{		
			System.out.println("enabledisable");
			area.addLine(enabledisable);		   		
			updateEnabledisable();	
		}
		
		addArea(area);	
		
		// The FFT buttons sit at fixed pixel positions below the button area, and the spectrum
		// area starts 30 pixels lower.
		int posy = 180;
		FFT = new DetailButton(Icons.ICON_GRAPH,"fft:");		
		FFT.setBounds(10,posy, 120, 20);
		
		add(FFT);
		
		FFTMode = new DetailButton(Icons.ICON_NONE,"mode:");		
		FFTMode.setBounds(140,posy, 120, 20);
		posy += 30;
		add(FFTMode);
		
		JPanel specarea = new JPanel();
		// Must run after midi and FFT are created, because it retitles both buttons.
		createSpectrumArea(posy,specarea);
		add(specarea);		
		
		updateFFTModeButton();
		setBounds(10, 10, 300, 600);	
		
		FFT.addDetailButtonPressedListener( new DetailButtonPressedListener() { public void pressed() {tweener.useFFT=!tweener.useFFT; updateFFTButton();} } );
		// Toggles between average and max; any other mode value is replaced by average.
		FFTMode.addDetailButtonPressedListener( new DetailButtonPressedListener() { public void pressed() {if( tweener.FFTMode == timerFMOD.FFT_MODE_AVERAGE ) tweener.FFTMode = timerFMOD.FFT_MODE_MAX; else tweener.FFTMode = timerFMOD.FFT_MODE_AVERAGE; updateFFTModeButton();} } );
		debug.addDetailButtonPressedListener( new DetailButtonPressedListener() { public void pressed() {tweener.printKeys();} } );
		clear.addDetailButtonPressedListener( new DetailButtonPressedListener() { public void pressed() {tweener.clear(0.0f);} } );
		// Starts a binding session; when a MIDI signal arrives, its key number becomes midikey and
		// the button title is refreshed.
		midi.addDetailButtonPressedListener( new DetailButtonPressedListener() { public void pressed() {new MidiTweenerBinding(tweener, new MidiListener() { public void signalReceived(int which, int value) {midikey = which; updateMidiButton();} });} } );
		// Flips the enabled state, then repaints the scene timings and retitles the button so both
		// show the new state.
		enabledisable.addDetailButtonPressedListener( new DetailButtonPressedListener() { public void pressed() {tweener.setEnabled(!tweener.isEnabled()); guitest.scenePanel.repaintTimings(); updateEnabledisable();} } );
		
	}

	private void updateFFTModeButton() {
		String s = "max";
		// Any mode other than average is shown as "max".
		if( tweener.FFTMode == timerFMOD.FFT_MODE_AVERAGE ) s = "average";
		FFTMode.setTitle("mode: "+s);
		FFTMode.repaint();
	}
	
	private void updateFFTButton() {
		FFT.setTitle("fft: "+tweener.useFFT);
		FFT.repaint();
	}
	private void updateEnabledisable() {
		enabledisable.setTitle("enabled: "+tweener.isEnabled());
		enabledisable.repaint();
	    // Also refreshes the drawn line after the enabled state changes.
	    abstractLine.drawableLine.refresh();
	}
	
	/**
	 * Non-keyframed tweeners that only hold slider values; as field initializers they exist before
	 * the constructor calls createSpectrumArea.
	 */
	Tweener fftMinus = new Tweener();
	Tweener fftMulti = new Tweener();
	
	private void createSpectrumArea(int posy,JPanel area)
	{	
		area.setLayout(null);
		updateFFTButton();
		updateMidiButton();
		
		// py is the running y offset inside the area; each widget row adds its height so the
		// area's final size fits them.
		int py = 10;
		spectrumPanel = new SpectrumPanel(tweener);
		spectrumPanel.setBounds(10, py, 255, 100);
		spectrumPanel.setTop(1.0f);
		
		area.add(spectrumPanel);
		
		py += spectrumPanel.getBounds().height;	 
		
		fftMinus.setKeyframed(false);
		guiFloat spectrumtop = new guiFloat(fftMinus);
		
		spectrumtop.setFnColor(Settings.mainColor1);
		spectrumtop.setBgColor(Settings.windowBackground );
		spectrumtop.drawBottomBorder = false;
		spectrumtop.setBounds(10, py+10, 200, 20);
		// The spectrum top is drawn inverted from the offset, e.g. a slider value of 0.25 sets the
		// top to 0.75 and FFTMinus to 0.25.
		spectrumtop.addValueChangedListener( new ValueChangedListener(){ public void valueChanged(ValueEvent e) {spectrumPanel.setTop(1.0f-e.getValue()); tweener.FFTMinus = e.getValue(); } } );
		area.add(spectrumtop);
		py += 20;
		
		fftMulti.setKeyframed(false);
		guiFloat spectrumHeight = new guiFloat(fftMulti);	
		spectrumHeight.setFnColor(Settings.mainColor1);
		spectrumHeight.setBgColor(Settings.windowBackground );
		spectrumHeight.drawBottomBorder = false;
		spectrumHeight.setBounds(10, py+10, 200, 20);
		spectrumHeight.addValueChangedListener( new ValueChangedListener(){ public void valueChanged(ValueEvent e) {spectrumPanel.setYHeight(e.getValue());  tweener.FFTMulti = e.getValue();} } );
		area.add(spectrumHeight);
		py += 20;
		
		// Sliders and spectrum panel are loaded from the tweener's stored FFT settings so the
		// panel opens showing its current values.
		fftMinus.set( tweener.FFTMinus );
		fftMulti.set( tweener.FFTMulti );
		spectrumPanel.setYHeight( tweener.FFTMulti );	
		spectrumPanel.setTop( 1.0f - tweener.FFTMinus );	
		spectrumPanel.setStartX(tweener.FFTSpectrumStart);
		spectrumPanel.setEndX(tweener.FFTSpectrumEnd);	
		
		FFTHitMode = new DetailButton(Icons.ICON_NONE,"hitmode:");		
		FFTHitMode.setBounds(10,py+10, 110,20);		
		// Cycles hit modes 0, 1, 2 and back to 0, which updateFFTHitModeButton names none, cycle
		// and hit&fall.
		FFTHitMode.addDetailButtonPressedListener( new DetailButtonPressedListener() { public void pressed() {tweener.FFTHitMode++; if( tweener.FFTHitMode == 3 ) tweener.FFTHitMode = 0; updateFFTHitModeButton();} } );
		
		Tweener fftHitValueTweener = new Tweener();
		fftHitValueTweener.setKeyframed(false);
		guiFloat FFTHitValue = new guiFloat(fftHitValueTweener);
		
		FFTHitValue.setFnColor(Settings.mainColor1);
		FFTHitValue.setBgColor(Settings.windowBackground );
		FFTHitValue.drawBottomBorder = false;
		FFTHitValue.setBounds(130, py+10, 120, 20);
		FFTHitValue.addValueChangedListener( new ValueChangedListener(){ public void valueChanged(ValueEvent e) { tweener.FFTHitValue = e.getValue(); } } );
		area.add(FFTHitValue);
		py += 30;		
		FFTHitValue.setValue(tweener.FFTHitValue);		
		
		updateFFTHitModeButton();
		area.add(FFTHitMode);		
		
		// With the fixed steps py ends at 10+100+20+20+30 = 180, so the area is 200 pixels high.
		area.setBounds(10, posy, 270, py+20);		
		
	}

	void updateFFTHitModeButton()
	{
		// A mode other than 1 or 2 is shown as "none".
		String s = "none";
		if( tweener.FFTHitMode == 1 )
			s = "cycle";
		if( tweener.FFTHitMode == 2 )
			s = "hit&fall";	
		FFTHitMode.setTitle("hitmode: "+s);
	}
}
