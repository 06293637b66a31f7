/*
 * Shows one input prompt prefilled with initvalue and keeps the typed text for getValue; a
 * cancelled prompt leaves null.
 */
package sumo.gui.dialogs;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class StringDialog extends JDialog{
	String value = "";
	public StringDialog(JFrame parent,String text,String initvalue){		
		
			   String eingabe = JOptionPane.showInputDialog(text,initvalue);
	   		   try{
	   			   value = eingabe;
	   		   }catch (Exception e)
	   		   {
	   			 
	   		   }
		
	}
	public String getValue(){
		return value;
	}
}
