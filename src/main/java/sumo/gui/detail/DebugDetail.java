/*
 * Detail panel with a toggle for the static doDebug flag, two error labels and a list of
 * stopwatches. The static methods write into static widgets that the constructor creates, so an
 * instance must exist before setWatches or checkGLError is called. checkGLError asks OpenGL for an
 * error only while doDebug is on and shows any error in red.
 */
package sumo.gui.detail;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.lwjgl.opengl.GL11;

import sumo.gui.Icons;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.util.stopwatch;

public class DebugDetail extends DetailEmpty implements DetailIF{

	public void dispose() {}
	public static boolean doDebug=false;
	static JList list;
	DetailButton debug;
	static JLabel errorlabel;
	static JLabel errorlabel2;

	public DebugDetail (){
		setTitle(this,"debug ");
		// The size is set before addArea because the area takes the panel's current width.
		setSize(270, 300);
		setLayout(null);
		debug = new DetailButton(Icons.ICON_NONE, "debug: "+doDebug);
		Area area = new Area("debug", this, Area.LAYOUT_ONE);
		area.addLine(debug);
		addArea(area);
		
		errorlabel = new JLabel();
		errorlabel.setBounds(10,100,250,20);
		errorlabel.setText("no error");
		add(errorlabel);
		
		errorlabel2 = new JLabel();
		errorlabel2.setBounds(10,115,250,20);
		errorlabel2.setText("");
		add(errorlabel2);
		
		list = new JList();
		list.setVisibleRowCount(3);
		JScrollPane js = new JScrollPane(list);
		js.setBounds(10,140,250,200);
		add(js);
		
		debug.addDetailButtonPressedListener(new DetailButtonPressedListener(){
			public void pressed() {
				doDebug = !doDebug;
				updateDebugButton();
			}});
	}
	void updateDebugButton() {
		debug.setTitle("debug: "+doDebug);
		
	}
	/**
	 * A null list leaves the display unchanged; otherwise the list shows each watch through its
	 * toString.
	 */
	public static void setWatches(ArrayList<stopwatch> watches) {
		String s = "";
		if (watches==null) return;
		list.setListData(watches.toArray());
	}
	
	public static void checkGLError(String s) {
		if (doDebug) {
			// glGetError returns one pending error flag. A code not matched below leaves t empty,
			// so the message is just "OPENGL ERROR (code) ". The caller's context s goes to the
			// second label and to the console, and the labels are not reset to black here.
			int er = GL11.glGetError();
			if (er!=GL11.GL_NO_ERROR){
				String t="";
				if (er==GL11.GL_INVALID_ENUM) t ="GL_INVALID_ENUM (GLenum argument out of range)";
				if (er==GL11.GL_INVALID_VALUE) t ="GL_INVALID_VALUE (Numeric argument out of range)";
				if (er==GL11.GL_INVALID_OPERATION) t ="GL_INVALID_OPERATION (Operation illegal in current state)";
				if (er==GL11.GL_STACK_OVERFLOW) t ="GL_STACK_OVERFLOW (Command would cause a stack overflow)";
				if (er==GL11.GL_STACK_UNDERFLOW) t ="GL_STACK_UNDERFLOW (Command would cause a stack underflow)";
				if (er==GL11.GL_OUT_OF_MEMORY) t ="GL_OUT_OF_MEMORY";
				t="OPENGL ERROR (" + er + ") " + t;
				errorlabel.setText(t);
				errorlabel2.setText(s);
				errorlabel.setForeground(Color.red);
				errorlabel2.setForeground(Color.red);
				System.out.println(t+s);
		
			}
		}
	}

}
