/*
 * Lays out a fixed-size chooser panel with a row of tag buttons, a row of filter buttons after
 * them, and a scrollable list below. The list reads through a model that rebuilds the filtered
 * view of items on every query, keeping rows whose title or description contains the filter text.
 * setItems swaps the backing list and makes the JList re-query it; setSelected selects a row by
 * the identity of its wrapped object.
 */
package sumo.gui.dialogs.selector;

import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.table.DefaultTableModel;

import sumo.gui.Button;
import sumo.gui.Settings;

public class selector extends JPanel {
	JScrollPane scroll;
	DefaultTableModel model;
	JTable table;
	public JList jl;
	String[] columnNames = {"name", "description", "type"};
	Object[][] data = {{"test", "bla", "hund"},{"test", "bla", "hund"}};
	String filter = "";
	int incValue = 10;
	private int width=295,height=260;
	SelectorItemRenderer renderer = new SelectorItemRenderer();
	
	ArrayList<SelectorItem> items = new ArrayList<SelectorItem>();
	/**
	 * Matches substrings with String.contains, so an empty filter keeps every item, and the
	 * original order is kept.
	 */
	private ArrayList<SelectorItem> getFilteredItems() {
		ArrayList<SelectorItem> fitems = new ArrayList<SelectorItem>();
		for(int i = 0; i < items.size(); i++) {
			if (items.get(i).getTitle().contains(filter) ||
					items.get(i).getDescr().contains(filter))
				fitems.add(items.get(i));
		}
		return fitems;
	}

	/**
	 * Caches nothing: every getSize and getElementAt call rebuilds the filtered list. Changes to
	 * items or filter therefore show on the next query, but each query scans all items.
	 */
	ListModel bigData =	    new AbstractListModel() {
		    public int getSize() { return getFilteredItems().size(); }
		    public Object getElementAt(int index) { 
		    	// An index past the end of the filtered list yields null instead of throwing.
		    	if (index < getFilteredItems().size()) return getFilteredItems().get(index); else return null;
		    }

		  };
	JFrame parent;
	public JScrollPane scrollList;
		  
	public selector(JFrame _parent, ArrayList<SelectorItem> it, ArrayList<Button> buttons, ArrayList<Button> filterbuttons) {

		parent = _parent;
		items = it;
		
		this.setLayout(null);
		this.setBackground(Settings.windowBackground);
		

		jl = new JList( bigData );
		jl.setSelectedIndex(0);
		jl.setCellRenderer(renderer);
		jl.setBorder( BorderFactory.createLineBorder( Settings.borderColor,0 ));
		jl.setFocusable(false);
		
		//-- tags on the left
		if (buttons != null) {
			for(int i = 0; i < buttons.size(); i++ ) {
				// Tag buttons are spaced 20 px apart starting at x 10; the third one (i = 2) lands
				// at x 50.
				buttons.get(i).setBounds(10 + i * 20, 13, 16, 16);
				this.add(buttons.get(i));
				
			}
		}

		if (filterbuttons != null) {
			int buttonCount = buttons == null ? 0 : buttons.size();
			for(int i = 0; i < filterbuttons.size(); i++ ) {
				// Filter buttons start 60 px past the width taken by the tag buttons: with 3 tag
				// buttons the first filter button sits at 3 * 20 + 60 = 120.
				filterbuttons.get(i).setBounds(buttonCount * 20 + 60 + i * 20, 13, 16, 16);
				this.add(filterbuttons.get(i));
				
			}
		}

		
		int posy = 35;
		// Without tag buttons the list moves up from y 35 to y 15.
		if (buttons == null) posy = 15;
		
		scrollList = new JScrollPane( jl );
		scrollList.setBorder( BorderFactory.createLineBorder( Settings.lineBackground,0 ));
		// With the default 295 by 260 size, the list area is 275 by 200.
		scrollList.setBounds(10, posy, width - 20, height - 60);
		scrollList.setFocusable(false);
		this.add( scrollList );
	}
	
	public void setItems(ArrayList<SelectorItem> newItems) {
		items = newItems;
		
		
		renderer.filter=filter;
		// updateUI makes the list rebuild its UI and query the model again after the backing list
		// was replaced; the selection then returns to the first row.
		jl.updateUI();
		jl.setSelectedIndex(0);
		
		
		System.out.println("set items...");
		
		
		
	}
	
	public void setSelected(Object o) {
		boolean found = false;
		for(int i = 0; i < items.size(); i++) {
			// Compares by reference, not equals. If several items wrap the same object, the last
			// match stays selected. The index used is the position in items.
			if (items.get(i).getObj() == o) {
				jl.setSelectedIndex(i);
				found = true;
			}
		}
		// When no item matches, the selection is cleared.
		if (!found) { 
			System.out.println("JOA!!!");
			jl.clearSelection();
		}
	}
}
