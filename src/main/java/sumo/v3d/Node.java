/*
 * Base scene graph node holding an ordered list of children. On the first render or renderChilds
 * call the children are sorted by ascending order, then rendered in that order, skipping disabled
 * ones. Each child's own render recurses further. The type queries look only at direct children.
 */
package sumo.v3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * class implementing NodeIF
 * 
 * @shortdesc scene graph Node
 */
public class Node implements NodeIF {

	public boolean isSorted = false;
	public int order = 0;
	public int type = NODETYPE_UNKNOWN;
	public boolean enabled = true;
	public String name = "no name";
	public List<NodeIF> childs = new ArrayList<NodeIF>();

	public void addChild(NodeIF c) {
		childs.add(c);
	}

	public void setOrder(int o) {
		order = o;
	}

	public void render(float time) {
		// addChild never clears isSorted, so children added after the first sort stay where they
		// were appended unless it is reset.
		if (!isSorted)
			sortChilds();
		renderChilds(time);
	}

	public void renderChilds(float time) {
		if (!isSorted)
			sortChilds();
		for (NodeIF n : childs) {
			if (n.getEnabled())
				n.render(time);
		}
	}

	public int getOrder() {

		return order;
	}

	public void sortChilds() {
		System.out.println("sort childs...");
		Collections.sort(childs, new Comparator() {
			public int compare(Object a, Object b) {
				NodeIF ia = (NodeIF) a;
				NodeIF ib = (NodeIF) b;
				// Collections.sort is stable, so children with equal order keep their insertion
				// order.
				return Integer.compare(ia.getOrder(), ib.getOrder());
			}
		});
		isSorted = true;
	}

	public int getNodeType() {

		return type;

	}

	public List<NodeIF> getChilds(int ctype) {

		// Returns a new list, so removing from it leaves childs untouched.
		List<NodeIF> ret = new ArrayList<NodeIF>();
		for (NodeIF n : childs) {
			if (n.getNodeType() == ctype) {
				ret.add(n);
			}
		}
		return ret;

	}

	public int getNumChilds(int ctype) {
		int count = 0;
		for (NodeIF n : childs) {
			if (n.getNodeType() == ctype) {
				count++;
			}
		}

		return count;

	}

	public void disableChildsByType(int t) {
		for (int i = 0; i < childs.size(); i++) {
			if (childs.get(i).getNodeType() == t)
				childs.get(i).setEnabled(false);
		}
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public boolean getEnabled() {
	
		return enabled;
	}

	public void setName(String s) {

		name = s;
	}

	public String getName() {
	
		return name;
	}

}
