/*
 * Draws each SelectorItem row of a JList as an icon followed by its title, on one inner panel that
 * is built once and reused for every cell. Selected rows take the main highlight colour, and the
 * other rows alternate between white and light grey by index parity.
 */
package sumo.gui.dialogs.selector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import sumo.gui.IconLabel;
import sumo.gui.Settings;

public class SelectorItemRenderer extends JPanel implements
		ListCellRenderer {
	public String filter = "";
	
	private static final long serialVersionUID = 1L;
	private IconLabel icon = new IconLabel();
	private JLabel title= new JLabel();
	
	private JLabel bordertop = new JLabel(" ");
	
    private JLabel description=new JLabel();
	
	private Color evenRowColor=Color.white;
	
	private Color oddRowColor=new Color(235,235,235);
    
	JPanel mypanel;

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected,
			boolean cellHasFocus) {
		
		// The inner panel is built on the first render only. It uses a null layout, so the fixed
		// bounds put the 16 px icon at x 0 and the title at x 20.
		if (mypanel == null) {
			mypanel = new JPanel();
			mypanel.setLayout(null);
			title.setBounds(20, -2, 230, 14);
			mypanel.add(title);
			icon.setBounds(0, -1, 16, 16);
			mypanel.add(icon);

			mypanel.setPreferredSize(new Dimension(230, 12));
			add(mypanel);
		}

		
		title.setFont(Settings.bigfont);
		description.setFont(Settings.font);

		
		// JList reuses this one component for every row, so each call must set every colour again
		// or the previous row's colours would carry over.
		if (isSelected) {
			mypanel.setBackground(Settings.mainColor1);
			this.setBackground(Settings.mainColor1);
			this.setForeground(list.getSelectionForeground());

			title.setBackground(Settings.mainColor1);
			title.setForeground( list.getForeground() );
			description.setBackground(Settings.mainColor1);
			description.setForeground(Color.white);
		} else {
			Color c=oddRowColor;
			// Odd indices get white and even ones get grey: index 3 gives 3 & 1 = 1, so white;
			// index 4 gives 0, so (235,235,235).
			if ( (index & 1) ==1 ) c=evenRowColor;
			mypanel.setBackground(c);
			this.setBackground(c);
			this.setForeground(list.getForeground());

			title.setBackground(c);
			title.setForeground(list.getForeground());
			description.setBackground(c);
			description.setForeground(Settings.borderColor);
		}

		
		// The list model must hand out SelectorItem values; any other type throws
		// ClassCastException here.
		SelectorItem item=(SelectorItem) value;
		
		String t = item.getTitle(); 
		item.getDescr(); 
		
		if (!filter.equals("")) {
		} 
		
		icon.setIcon( item.getIcon() );
		title.setText(t);
		// Returns the shared renderer panel itself, already reset with this row's icon and title.
		return this;
}

}
