package caldaTra;

import java.util.ArrayList;
import java.util.Comparator;

import caldaTra.easing.EasingIF;
import caldaTra.easing.Linear;
import caldaTra.events.KeyEvent;
import caldaTra.events.TweenEvent;
import caldaTra.timer.TimerIF;
import sumo.timing.timerFMOD;

/**
 * A float that moves between keys in time order. Key 0 holds the value while not keyframed, and
 * at least one key always exists. Between two keys the first one's easing and direction govern.
 */
public class Tweener {

	/** The direction new keys get: in and out. */
	public static final int DEFAULT_DIRECTION = 2;

	public boolean useFFT = false;
	public int FFTSpectrumStart = 0;
	public int FFTSpectrumEnd = 0;
	public int FFTMode = timerFMOD.FFT_MODE_AVERAGE;
	public int FFTHitMode = 0;
	public float FFTMinus = 0;
	public float FFTMulti = 1;
	public float FFTHitValue = 0;

	private KeyFloat[] keys;
	private EasingIF easing;
	private String name = "";
	private boolean keyframed = true;
	private boolean enabled = true;
	private TimerIF timer = null;
	private long startTime = System.currentTimeMillis();
	private String[] titleValues = null;
	private ArrayList<TweenEvent> listeners = new ArrayList<TweenEvent>();
	/** Key events fire for keys after this time, up to the time evaluated. */
	private float lastEventTime = Float.NEGATIVE_INFINITY;
	private boolean hitAbove = false;
	private int hits = 0;
	private float hitTime = Float.NEGATIVE_INFINITY;

	public Tweener() {
		this(new Linear());
	}

	public Tweener(EasingIF easing) {
		this.easing = easing;
		keys = new KeyFloat[] { new KeyFloat(this, 0, 0, DEFAULT_DIRECTION) };
	}

	public void setTimer(TimerIF timer) {
		this.timer = timer;
	}

	/**
	 * The timer's time, or else the seconds since construction or the last resetTimer.
	 */
	public float getTime() {
		if(timer!=null) return timer.getTime();
		return (System.currentTimeMillis()-startTime)/1000f;
	}

	public void resetTimer() {
		startTime = System.currentTimeMillis();
	}

	public EasingIF getEasing() {
		return easing;
	}

	public void setEasing(EasingIF easing) {
		this.easing = easing;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isKeyframed() {
		return keyframed;
	}

	public void setKeyframed(boolean keyframed) {
		this.keyframed = keyframed;
		notifyKeysChanged();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		notifyKeysChanged();
	}

	/**
	 * The key at exactly t, or a new one put in time order; key 0 while not keyframed.
	 */
	private KeyFloat put(float t, float v) {
		KeyFloat k = keyframed ? null : keys[0];
		for(int i=0;k==null && i<keys.length;i++)
			if(keys[i].getTime()==t) k = keys[i];
		if(k==null) {
			k = new KeyFloat(this, t, v, DEFAULT_DIRECTION);
			keys = (KeyFloat[]) sumo.util.Arrays.resizeArray(keys, keys.length+1);
			keys[keys.length-1] = k;
			sort();
		}
		k.value = v;
		return k;
	}

	public KeyFloat set(float t, float v) {
		KeyFloat k = put(t, v);
		notifyKeysChanged();
		return k;
	}

	public KeyFloat set(float t, float v, int d) {
		return set(t, v, d, null, null);
	}

	public KeyFloat set(float t, float v, int d, EasingIF e) {
		return set(t, v, d, e, null);
	}

	/**
	 * A null easing leaves the key's easing as it is.
	 */
	public KeyFloat set(float t, float v, int d, EasingIF e, KeyEvent event) {
		KeyFloat k = put(t, v);
		k.setEasingDirection(d);
		if(e!=null) k.setEasing(e);
		if(event!=null) k.event = event;
		return k;
	}

	public KeyFloat set(float v) {
		return set(getTime(), v);
	}

	public KeyFloat add(float t, float v) {
		return set(getTime()+t, v);
	}

	public KeyFloat add(float t, float v, int d) {
		return set(getTime()+t, v, d);
	}

	public KeyFloat add(float t, float v, int d, KeyEvent event) {
		return set(getTime()+t, v, d, null, event);
	}

	public float getValue() {
		return getValue(getTime());
	}

	public float getValue(float t) {
		return getValue(t, true);
	}

	private float getValue(float t, boolean fireEvents) {
		if(fireEvents) fireEvents(t);
		float v = getValueWithoutFFT(t);
		if(useFFT) v += getFFTPart(t);
		return v;
	}

	public int getIntValue() {
		return (int) getValue();
	}

	public int getIntValue(float t) {
		return (int) getValue(t);
	}

	public int getIntValue(float t, boolean fireEvents) {
		return (int) getValue(t, fireEvents);
	}

	public float getValueWithoutFFT() {
		return getValueWithoutFFT(getTime());
	}

	/**
	 * The first key's value before it, the last key's value after it, and between keys a and b
	 * a's easing in a's direction.
	 */
	public float getValueWithoutFFT(float t) {
		if(!keyframed) return keys[0].value;
		KeyFloat[] k = keys;
		int i = indexAt(k, t);
		if(i==k.length-1 || t<k[0].getTime()) return k[i].value;
		KeyFloat a = k[i];
		float time = t-a.getTime(), change = k[i+1].value-a.value, duration = k[i+1].getTime()-a.getTime();
		EasingIF e = a.getEasing();
		switch(a.getEasingDirection()) {
			case 0: return e.easeIn(time, a.value, change, duration);
			case 1: return e.easeOut(time, a.value, change, duration);
			case 2: return e.easeInOut(time, a.value, change, duration);
			case 3: return a.value;
			default: return e.easeNone(time, a.value, change, duration);
		}
	}

	public float getValueFFT() {
		return timerFMOD.getFFT(FFTMode, FFTSpectrumStart, FFTSpectrumEnd, FFTMinus, FFTMulti);
	}

	/**
	 * The part the spectrum adds. Hit mode 0 adds the spectrum value; a hit is the spectrum value
	 * rising above FFTHitValue: mode 1 (cycle) toggles between 0 and 1 on every hit, mode 2 (hit
	 * and fall) jumps to 1 on a hit and falls back to 0 within a second.
	 */
	private float getFFTPart(float t) {
		float fft = getValueFFT();
		if(FFTHitMode==0) return fft;
		boolean above = fft>FFTHitValue;
		if(above && !hitAbove) {
			hits++;
			hitTime = t;
		}
		hitAbove = above;
		if(FFTHitMode==1) return hits%2;
		return Math.max(0, 1-(t-hitTime));
	}

	/**
	 * Fires the events of the keys passed since the last evaluation. When time goes back, nothing
	 * fires and the keys after it may fire again.
	 */
	private void fireEvents(float t) {
		float last = lastEventTime;
		lastEventTime = t;
		KeyFloat[] k = keys;
		for(int i=0;i<k.length;i++)
			if(k[i].getTime()>last && k[i].getTime()<=t) k[i].fireEvent();
	}

	public float getNormalizedValue() {
		return getNormalizedValue(getTime());
	}

	/**
	 * The value in 0..1 for drawing: values between 0 and 1 stay, others are scaled by the range
	 * of the keys (integer lines).
	 */
	public float getNormalizedValue(float t) {
		return normalize(getValueWithoutFFT(t));
	}

	float normalize(float v) {
		float min = 0, max = 1;
		for(int i=0;i<keys.length;i++) {
			min = Math.min(min, keys[i].value);
			max = Math.max(max, keys[i].value);
		}
		return (v-min)/(max-min);
	}

	public KeyFloat[] getKeys() {
		return keys;
	}

	/**
	 * The last key at or before t, or the first key when t is before all keys.
	 */
	public KeyFloat getKey(float t) {
		return keys[indexAt(keys, t)];
	}

	private static int indexAt(KeyFloat[] k, float t) {
		int i = 0;
		while(i+1<k.length && k[i+1].getTime()<=t) i++;
		return i;
	}

	public KeyFloat getKeyByIndex(int i) {
		return keys[i];
	}

	public KeyFloat getLastKey() {
		return keys[keys.length-1];
	}

	public int getNumKeys() {
		return keys.length;
	}

	public void sort() {
		java.util.Arrays.sort(keys, new Comparator<KeyFloat>() {
			public int compare(KeyFloat a, KeyFloat b) {
				return Float.compare(a.getTime(), b.getTime());
			}
		});
	}

	public void addTweenEventListener(TweenEvent l) {
		listeners.add(l);
	}

	public void notifyKeysChanged() {
		for(int i=0;i<listeners.size();i++)
			listeners.get(i).keysChanged();
	}

	public void printKeys() {
		System.out.println("tween "+name+": "+keys.length+" keys");
		for(int i=0;i<keys.length;i++)
			System.out.println("  "+keys[i]);
	}

	/**
	 * Leaves one key at time 0 holding the current value.
	 */
	public void clear() {
		clear(getValueWithoutFFT());
	}

	public void clear(float v) {
		keys = new KeyFloat[] { new KeyFloat(this, 0, v, DEFAULT_DIRECTION) };
		notifyKeysChanged();
	}

	/**
	 * Removes those of the given keys that are this tween's; the first key stays when all would go.
	 */
	public void deleteKeys(ArrayList<KeyFloat> markedKeys) {
		ArrayList<KeyFloat> rest = new ArrayList<KeyFloat>();
		for(int i=0;i<keys.length;i++)
			if(!markedKeys.contains(keys[i])) rest.add(keys[i]);
		if(rest.isEmpty()) rest.add(keys[0]);
		keys = rest.toArray(new KeyFloat[0]);
		notifyKeysChanged();
	}

	public boolean isAnimFinished() {
		return getTime()>=getLastKey().getTime();
	}

	public void setTitleValues(String[] titleValues) {
		this.titleValues = titleValues;
	}

	/**
	 * The title of the current integer value, after a space, or "" when it has none.
	 */
	public String getTitleValue() {
		int i = getIntValue();
		if(titleValues==null || i<0 || i>=titleValues.length) return "";
		return " "+titleValues[i];
	}
}
