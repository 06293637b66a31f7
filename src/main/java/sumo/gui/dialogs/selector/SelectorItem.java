package sumo.gui.dialogs.selector;

/**
 * One row of a selector list: title and description (both searched by the filter), the object
 * the row stands for and its icon number in Icons.
 */
public class SelectorItem {
	private String title = "";
	private String descr = "";
	private Object obj = null;
	private int icon = -1;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public Object getObj() {
		return obj;
	}
	public void setObj(Object obj) {
		this.obj = obj;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
}
