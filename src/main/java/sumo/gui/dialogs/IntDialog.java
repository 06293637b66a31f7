/*
 * Repeats an input prompt until it yields a non-zero integer, which getValue returns. Cancelling
 * sets -1, and the following parseInt of null throws, so the -1 ends the loop.
 */
package sumo.gui.dialogs;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import sumo.util.Log;

public class IntDialog extends JDialog{
	int value = 0;
	public IntDialog(JFrame parent,String text,int initvalue){
		// Input of 0, or text that is not a number, leaves value at 0 and prompts again.
		while (value==0) {
			   String eingabe = JOptionPane.showInputDialog(text,String.valueOf(initvalue));
			   if(eingabe==null)
				   value=-1;
	   		   try{
	   			   value = Integer.parseInt(eingabe);
	   		   }catch (Exception e)
	   		   {
	   			   Log.error(e);
	   		   }
		}
	}
	public int getValue(){
		return value;
	}
}
