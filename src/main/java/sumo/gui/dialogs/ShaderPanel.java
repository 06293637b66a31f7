/*
 * A Swing panel showing one shader's source as numbered, colored lines above a list of its
 * compiler output. The constructor takes the shader and a type: type 0 means fragment code, and
 * any other value means vertex code. refresh rebuilds both views from the shader and must run
 * before the list holds anything. Picking an output line that starts with a parenthesized line
 * number marks that source line red, re-renders and scrolls to it. A resize listener lays out both
 * areas.
 */
package sumo.gui.dialogs;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import sumo.resource.types.sShader;

public class ShaderPanel extends JPanel 
{
	JScrollPane scroll;
	JScrollPane scrollOutput;
	JList txtCompilerOutput;
	JTextPane txt;
	private int type = -1;
	sShader shader = null;
	String[] output;
	/**
	 * Source line numbers (1-based) drawn in the error style. The list is replaced on each pick
	 * rather than extended, so only one line is marked at a time.
	 */
	ArrayList<Integer> badlines = new ArrayList<Integer>();
	static SimpleAttributeSet NORMAL = new SimpleAttributeSet();
	static SimpleAttributeSet COMMENT = new SimpleAttributeSet();
	static SimpleAttributeSet ERROR = new SimpleAttributeSet();
	static {
	     StyleConstants.setForeground(NORMAL, Color.black);
	     StyleConstants.setFontFamily(NORMAL, "Monospaced");
	     StyleConstants.setFontSize(NORMAL, 12);
	}
	static {
	     StyleConstants.setForeground(ERROR, Color.red);
	     StyleConstants.setFontFamily(ERROR, "Monospaced");
	     StyleConstants.setFontSize(ERROR, 12);
	}
	static {
	     StyleConstants.setForeground(COMMENT, new Color(221<<8));
	     StyleConstants.setFontFamily(COMMENT, "Monospaced");
	     StyleConstants.setFontSize(COMMENT, 12);
	}
	public ShaderPanel(sShader _shader, int type) {
		setLayout(null);
		this.shader = _shader;
		this.type = type;
		scroll = new JScrollPane();
		scroll.setBorder(null);
		// getWidth is still 0 during construction, so these bounds hold only until updateResize
		// runs on the first resize.
		scroll.setBounds(0, 0, this.getWidth()-10, 300);
		add(scroll);
		scrollOutput = new JScrollPane();
		add(scrollOutput);
		txtCompilerOutput = new JList();
		scrollOutput.setViewportView(txtCompilerOutput);
		txt = new JTextPane();
		txt.setEditable(false);
		scroll.setViewportView(txt);
		
		txtCompilerOutput.addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e) {
				String s = "";
				int index = txtCompilerOutput.getSelectedIndex();
				// refresh fills output together with the list model, so list indices line up with
				// its entries.
				if(index>=0 && index<output.length) s = output[index];
				if(s.startsWith("(")){
					badlines = new ArrayList<Integer>();
				
					int line = Integer.parseInt(s.substring(1).split("\\)")[0]);
					
					badlines.add(line);
					
					refresh();
					txt.scrollRectToVisible(new Rectangle(0, (line-1)*20, 20, 20));
				}
			}});
		
		
		addComponentListener(new ComponentAdapter() {
	           public void componentResized(ComponentEvent evt) {
	               updateResize();
	           }
	       });
		
	}
	public void refresh(){
		String t = type==0? shader.getSumoShader().getFragmentCode():shader.getSumoShader().getVertexCode();
		txt.setText("");
		String[] tx = t.split("\n");
		t = "";
		for(int i = 0; i < tx.length; i++){
			tx[i] = tx[i].replace("\r", "");
			// The longest runs are replaced first, so any run of 2 to 5 tabs becomes one tab; 6
			// tabs become 2 after the first replace and then 1.
			tx[i] = tx[i].replace("\t\t\t\t\t", "\t");
			tx[i] = tx[i].replace("\t\t\t\t", "\t");
			tx[i] = tx[i].replace("\t\t\t", "\t");
			tx[i] = tx[i].replace("\t\t", "\t");
			String ln = (i+1)+"";
			// Pads the number to 5 characters, so "7" becomes "7    "; numbers with 5 or more
			// digits stay unpadded.
			for(int j = ln.length(); j < 5; j++) ln = ln + " ";
			String finaltxt = ln+""+tx[i];
		
			// The error check comes first, so a marked comment line still shows red. The comment
			// test sees the line after tab collapsing, so an indented comment keeps the normal
			// style.
			if(badlines.contains(i+1)){
				insertText(finaltxt,ERROR);
			} else 
			if(tx[i].startsWith("//")){
				insertText(finaltxt,COMMENT);
			}else{
				insertText(finaltxt,NORMAL);
			}
		}
		DefaultListModel listModel = new DefaultListModel();
		txtCompilerOutput.setModel(listModel);
		output = shader.getSumoShader().getCompilerOutput().split("\n");
		for(int i = 0; i < output.length; i++){
			listModel.addElement(output[i]);
		}
	}
	protected void insertText(String text, AttributeSet set){
        try {
        	txt.getDocument().insertString(txt.getDocument().getLength(), text+"\n", set);
        }catch (BadLocationException e) {
           e.printStackTrace();
       }
   }
	private void updateResize() {
		// The source area takes all but the bottom 120 pixels, and the output list sits in the 100
		// pixels below it.
		scroll.setBounds(0, 0, this.getWidth() - 10, this.getHeight() - 120);
		txt.setBounds(0, this.getHeight() - 100, this.getWidth() - 10, 100);
		scrollOutput.setBounds(0, this.getHeight() - 110, this.getWidth() - 10, 100);
	}
}
