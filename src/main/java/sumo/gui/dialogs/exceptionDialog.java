/*
 * Reports an exception in a small window with a header naming the top stack frame and message, ok
 * and details buttons, and a text area holding the full stack trace. log builds the window on its
 * first call and reuses it afterwards, refilling the text area each time. The details button
 * toggles the window height to reveal or hide that area.
 */
package sumo.gui.dialogs;

import java.awt.Color;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sumo.app.main;
import sumo.gui.Icons;
import sumo.gui.Settings;

public class exceptionDialog {

	JFrame jf;
	TextArea jl;
	
	
	JButton closebut ;
	
	JButton detailbut ;
	/**
	 * Collapsed height: it shows the header and the buttons, which end at y 95, but hides the text
	 * area that starts at y 120.
	 */
	private int orig_height = 145;
	public exceptionDialog(Exception ex) {
		log(ex,"unknown source");
	}
	
	public void log(Exception ex,String own_text) {
		if(jf==null)
		{
			jf = new JFrame();
			
			jf.setLayout(null);
			jf.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			
			jf.setTitle("exception");
			
			int width = 650;
		// panel
			
			JPanel p = new JPanel();
			p.setBounds(0, 0, width, 60);
			p.setBackground( new Color(0xFFFFFF));
			p.setLayout(null);
						
			// Built once from the first exception, so later log calls on the same instance keep
			// this header.
			JLabel lab = new JLabel("<html>Error:<br/>" + "<b>"+ex.getStackTrace()[0].getClassName()+"."+ex.getStackTrace()[0].getMethodName()+": "+ex.getMessage()+ "</b></html>"
					);
		
			lab.setBounds(20, 0,width-40, 60);
			lab.setOpaque(true);
		
			lab.setForeground(Settings.lineTitleColor);
		
			lab.setBackground( new Color(0xFFFFFF));
			p.add(lab);
		
			jf.add(p);
		
			closebut = new JButton("  ok  ");
			closebut.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					jf.setVisible(false);
				}
			});
		
			detailbut = new JButton("  details  ");
			detailbut.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					// Any height other than 145, such as after a manual resize, collapses back to
					// 145 instead of expanding.
					if(jf.getSize().height==orig_height)
					{
						jf.setSize(jf.getSize().width,500);
					}
					else
					{
						jf.setSize(jf.getSize().width,orig_height);
					}
				}
			});
				
			closebut.setBounds(10,70,80,25);
			detailbut.setBounds(100,70,80,25);
		
			jf.add(closebut);
			jf.add(detailbut);
		
			jl = new TextArea();
			jl.setEditable(true);
			jl.setBounds(10,120,width-30,320);
			jf.add(jl);
		
			jf.setSize(width,orig_height);
		
			jf.setIconImage(Icons.getImage(Icons.SUMO).getImage());
		}
		
		jf.addKeyListener(new KeyListener(){
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
				{
					jf.dispose();
				}
			}
			@Override
			public void keyReleased(KeyEvent e) {
				
			}
			@Override
			public void keyTyped(KeyEvent e) {
				
			}

			});
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		
		if(ex!=null)
		{					
			// The trace goes into the text area after own_text and a blank line, and is also
			// printed to standard error.
			ex.printStackTrace(pw);
			ex.printStackTrace();
			jl.setText(own_text+"\n\n" + sw.toString());	
		}

		jf.setLocationRelativeTo(main.gui);
		jf.setVisible(true);
		
		// This runs after setLocationRelativeTo, so the window ends at screen position 100,100
		// either way.
		jf.setBounds(100, 100, jf.getWidth(), jf.getHeight());
		
		if(!closebut.hasFocus())
		{
			// Gives the ok button the keyboard focus so it can be pressed without the mouse.
			closebut.requestFocus();
		}
	}
	
}
