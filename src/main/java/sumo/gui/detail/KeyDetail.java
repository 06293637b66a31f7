package sumo.gui.detail;

import java.util.ArrayList;

import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.project.Project;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.easing.Cubic;
import caldaTra.easing.EasingIF;
import caldaTra.easing.Linear;

/**
 * Detail panel for the marked keys. It works on the scene panel's live list of marked keys, so
 * keys marked later are moved too; the title shows their count and time span.
 */
public class KeyDetail extends DetailEmpty implements DetailIF {
	
	ArrayList<KeyFloat> markedKeys;
	ScenePanel sp;
	
	public void dispose() {}
	
	public KeyDetail(ArrayList<KeyFloat> markedKeys, ScenePanel sp) {
		this.markedKeys = markedKeys;
		this.sp = sp;
		updateTitle();
		setSize(300, 300);
		setLayout(null);
		
		Area areaKeys = new Area("keys", this, Area.LAYOUT_ONE);
		DetailButton btToTime = new DetailButton(Icons.ICON_TIME_CURSOR, "move to time cursor (L)");
		DetailButton btDelete = new DetailButton(Icons.ICON_BOX_X, "delete");
		areaKeys.addLine(btToTime);
		areaKeys.addLine(btDelete);
		this.addArea(areaKeys);
		
		Area areaInterpolation = new Area("interpolation", this, Area.LAYOUT_ONE);
		DetailButton btLinear = new DetailButton(Icons.KEY_LINEAR, "linear");
		DetailButton btBezier = new DetailButton(Icons.KEY_BEZIER, "bezier");
		DetailButton btAbsolute = new DetailButton(Icons.KEY_ABSOLUTE, "absolute");
		areaInterpolation.addLine(btLinear);
		areaInterpolation.addLine(btBezier);
		areaInterpolation.addLine(btAbsolute);
		this.addArea(areaInterpolation);
		
		btToTime.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			public void pressed() {
				moveToTime();
			}
		});
		btDelete.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			public void pressed() {
				// The deleted keys are unmarked and this panel, which describes them, is cleared.
				KeyDetail.this.sp.deleteMarkedKeys();
				KeyDetail.this.sp.resetMarkedKeys();
				KeyDetail.this.sp.repaintTimings();
				Project.getProject().setDetailPanel(null);
			}
		});
		btLinear.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			public void pressed() {
				setInterpolation(new Linear(), Tweener.DEFAULT_DIRECTION);
			}
		});
		btBezier.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			public void pressed() {
				setInterpolation(new Cubic(), Tweener.DEFAULT_DIRECTION);
			}
		});
		btAbsolute.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			public void pressed() {
				// Direction 3 holds a key's value until the next key, whatever its easing.
				for (KeyFloat k : KeyDetail.this.markedKeys)
					k.setEasingDirection(3);
				KeyDetail.this.sp.repaintTimings();
			}
		});
	}
	
	private void setInterpolation(EasingIF easing, int direction) {
		for (KeyFloat k : markedKeys) {
			k.setEasing(easing);
			k.setEasingDirection(direction);
		}
		sp.repaintTimings();
	}
	
	private void updateTitle() {
		float first = Float.MAX_VALUE;
		float last = -Float.MAX_VALUE;
		for (KeyFloat k : markedKeys) {
			first = Math.min(first, k.getTime());
			last = Math.max(last, k.getTime());
		}
		if (markedKeys.isEmpty())
			setTitle(this, "keys: none marked");
		else
			setTitle(this, "keys: " + markedKeys.size() + String.format(" (%.2fs - %.2fs)", first, last));
	}
	
	/**
	 * Moves the marked keys by n frames of the project's frame rate; negative n moves them back.
	 */
	public void moveKeysFrames(int n) {
		for (KeyFloat k : markedKeys)
			k.setTime(k.getTime() + n * Project.getProject().getFrameLength());
		updateTitle();
		sp.repaintTimings();
	}
	
	/**
	 * Moves the marked keys so that the earliest one lies on the time cursor; their spacing is
	 * kept.
	 */
	public void moveToTime() {
		float first = Float.MAX_VALUE;
		for (KeyFloat k : markedKeys)
			first = Math.min(first, k.getTime());
		float diff = Project.getProject().getTime() - first;
		for (KeyFloat k : markedKeys)
			k.setTime(k.getTime() + diff);
		updateTitle();
		sp.repaintTimings();
	}
}
