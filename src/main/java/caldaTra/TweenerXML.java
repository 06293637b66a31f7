/*
 * Converts a Tweener to and from a DOM element. toXML writes the name, easing, flags, an fftconfig
 * child and one key child per keyframe. fromXML reads these back into a new or given tween.
 * Easings are stored by their simple class name and resolved through the shared easings table. A
 * key's own easing is written only when its class differs from the tween's, and on loading a key
 * without one falls back to the tween's easing.
 */
package caldaTra;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import caldaTra.easing.Back;
import caldaTra.easing.Bounce;
import caldaTra.easing.Circ;
import caldaTra.easing.Cubic;
import caldaTra.easing.EasingIF;
import caldaTra.easing.Expo;
import caldaTra.easing.Linear;
import caldaTra.easing.None;
import caldaTra.easing.Quad;
import caldaTra.easing.Quart;
import caldaTra.easing.Quint;
import caldaTra.easing.Sine;

public class TweenerXML {

	/**
	 * Lookup table for getEasingByName. getEasingByName returns these instances directly, so every
	 * tween or key loaded with the same name shares one easing object.
	 */
	public static EasingIF easings[] = {
		new Linear(), new Sine(), new Quad(), new Cubic(), new Expo(), new Back(), new Bounce(),
		new Quart(), new Quint(), new Circ(), new None()
	};

	/**
	 * Scans the table and returns the first entry whose simple class name equals name exactly,
	 * case included. It returns null when nothing matches, for example for the empty string that
	 * getAttribute gives for a missing attribute.
	 */
	public static EasingIF getEasingByName(String name) {
		for(int i=0;i<easings.length;i++)
			if(easings[i].getClass().getSimpleName().equals(name))
				return easings[i];
		return null;
	}
	
	/**
	 * Equivalent to passing null, so the element is always loaded into a freshly created Tweener.
	 */
	public static Tweener fromXML(Element element) {
		return fromXML(element,null);
	}

	/**
	 * A passed tween is filled in place; when the element has keys, the tween's earlier keys that
	 * none of them overwrites are dropped, so it holds exactly the loaded keys.
	 */
	public static Tweener fromXML(Element element, Tweener tween) {
		if(tween==null)tween = new Tweener();
		tween.setName(element.getAttribute("name"));
		// An unknown or absent easing name sets the tween's easing to null here.
		tween.setEasing(getEasingByName(element.getAttribute("easing")));
		tween.setKeyframed(true);	// keyframed is TRUE while loading; the stored keyframed property is set at the end
		tween.setEnabled(Boolean.parseBoolean(element.getAttribute("enabled")));	
		tween.useFFT = Boolean.parseBoolean(element.getAttribute("usefft"));	
		// getElementsByTagName searches all descendants and only the first match is read. Without
		// an fftconfig the FFT fields keep their current values, but a present one needs every
		// attribute to be numeric, or parsing throws NumberFormatException.
		NodeList nl = element.getElementsByTagName("fftconfig");
		if(nl.getLength()>0) {
			Element e = (Element)nl.item(0);
			tween.FFTSpectrumStart	= Integer.parseInt(e.getAttribute("start"));
			tween.FFTSpectrumEnd	= Integer.parseInt(e.getAttribute("end"));
			tween.FFTMode			= Integer.parseInt(e.getAttribute("mode"));
			tween.FFTMinus			= Float.parseFloat(e.getAttribute("minus"));
			tween.FFTMulti			= Float.parseFloat(e.getAttribute("multi"));
			tween.FFTHitMode		= Integer.parseInt(e.getAttribute("hitmode"));
			tween.FFTHitValue		= Float.parseFloat(e.getAttribute("hitvalue"));
		}
		NodeList keyElements = element.getElementsByTagName("key");
		// Snapshot of the keys before loading. Each loaded key is removed from this copy, so what
		// is left at the end are the keys that no loaded key replaced.
		ArrayList<KeyFloat> earlier = new ArrayList<KeyFloat>(Arrays.asList(tween.getKeys()));
		for(int k=0;k<keyElements.getLength();k++) {
			Element el = (Element)keyElements.item(k);
			float t = Float.parseFloat(el.getAttribute("t"));
			float v = Float.parseFloat(el.getAttribute("v"));
			// Easing direction; the demos label 0, 1 and 2 as in, out and in+out.
			int d = Integer.parseInt(el.getAttribute("d"));
			String easing = el.getAttribute("e");
			KeyFloat kf = tween.set(t,v,d);
			earlier.remove(kf);
			// An empty "e" means the key inherits the tween's easing, which mirrors toXML leaving
			// "e" out when the classes match.
			if(easing!=null && !easing.equals("")) {
				kf.setEasing(getEasingByName(easing));
			}else {
				kf.setEasing(tween.getEasing());
			}
		}

		// Guarded so that an element with no key children leaves a passed tween's keys untouched
		// instead of deleting them all.
		if(keyElements.getLength()>0) tween.deleteKeys(earlier);
		// Keys are set in document order, which need not be time order, so they are sorted before
		// the stored keyframed flag and the change notification apply.
		tween.sort();
		tween.setKeyframed(Boolean.parseBoolean(element.getAttribute("keyframed")));
		tween.notifyKeysChanged();
		return tween;
	}

	/**
	 * Builds a new "tween" element in element's document without appending it; the caller must
	 * attach the result. The tween's easing must be non-null, because its class name is read.
	 */
	public static Element toXML(Element element,Tweener tween) {
		Element ele = element.getOwnerDocument().createElement("tween");  
		KeyFloat[] keys = tween.getKeys();
		ele.setAttribute("name",tween.getName());
		ele.setAttribute("easing",tween.getEasing().getClass().getSimpleName().toString());
		ele.setAttribute("keyframed", String.valueOf(tween.isKeyframed()));
		ele.setAttribute("enabled", String.valueOf(tween.isEnabled()));
		ele.setAttribute("usefft", String.valueOf(tween.useFFT));
		// fftconfig is written even when useFFT is false, so fromXML always finds a complete one.
		Element fftEle = element.getOwnerDocument().createElement("fftconfig");
		fftEle.setAttribute("start", String.valueOf(tween.FFTSpectrumStart) );
		fftEle.setAttribute("end", String.valueOf(tween.FFTSpectrumEnd) );
		fftEle.setAttribute("mode", String.valueOf(tween.FFTMode) );
		fftEle.setAttribute("minus", String.valueOf(tween.FFTMinus) );
		fftEle.setAttribute("multi", String.valueOf(tween.FFTMulti) );
		fftEle.setAttribute("hitmode", String.valueOf(tween.FFTHitMode) );
		fftEle.setAttribute("hitvalue", String.valueOf(tween.FFTHitValue) );
		ele.appendChild(fftEle);
		for(int i=0;i<keys.length;i++) {
			Element k = ele.getOwnerDocument().createElement("key");
			ele.appendChild(k);
			k.setAttribute("t",String.valueOf(keys[i].getTime()));
			k.setAttribute("v",String.valueOf(keys[i].getValue()));
			k.setAttribute("d",String.valueOf(keys[i].getEasingDirection()));
			// Classes are compared rather than instances, so a key whose easing is a different
			// object of the same class writes no "e".
			if( !keys[i].getEasing().getClass().equals(tween.getEasing().getClass()) ) {
				k.setAttribute("e",String.valueOf(keys[i].getEasing().getClass().getSimpleName().toString()));
			}
		}
		return ele;
	}
}
