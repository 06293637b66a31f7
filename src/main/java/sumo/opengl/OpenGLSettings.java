/*
 * Holds the display and framebuffer settings used to open and size the OpenGL window: pixel format
 * bits, window size, fullscreen, vsync and refresh rate, plus a frame-rate value and a framebuffer
 * scale. The values are plain fields with getters and setters and no checks. findMode hands width,
 * height, bpp and frequency to GLWindow to pick a display mode.
 */
package sumo.opengl;

import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Drawable;

public class OpenGLSettings {
	

	/**
	 * Package-visible and null unless other code in this package sets it.
	 */
	Drawable sharedContext = null;
	
	private int bpp = 24, alpha = 8, depth = 24, stencil = 8, multisampling = 0;

	private int width = 640;
	private int height = 360;
	private boolean fullScreen = false;
		
	private int currentFPS = 0;
	/**
	 * Scale for the fixed 1280x720 framebuffer size: with 1.5, getFBWidth gives 1920 and
	 * getFBHeight gives 1080.
	 */
	private float fakeMS = 1;
	
	private boolean vsynch = false;
	private int hz = 60;
	
	public OpenGLSettings(){
	}
	public OpenGLSettings (int width, int height, boolean fullscreen){
		this.width 	= width;
		this.height = height;
		this.fullScreen     = fullscreen;
	}
	public float getFakeMS() {
		return fakeMS;
	}
	public void setFakeMS(float fakeMS) {
		this.fakeMS = fakeMS;
	}
	public int getBpp() {
		return bpp;
	}
	public void setBpp(int bpp) {
		this.bpp = bpp;
	}

	public int getAlpha() {
		return alpha;
	}
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	public int getDepth() {
		// Prints the depth value to standard output on every call.
		System.out.println("depth "+depth);
		return depth;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	public int getStencil() {
		return stencil;
	}
	public void setStencil(int stencil) {
		this.stencil = stencil;
	}
	public int getMultisampling() {
		return multisampling;
	}
	public void setMultisampling(int multisampling) {
		this.multisampling = multisampling;
	}

	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public boolean isFullScreen() {
		return fullScreen;
	}
	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}
	public int getCurrentFPS() {
		return currentFPS;
	}
	public void setCurrentFPS(int fps) {
		this.currentFPS = fps;
	}

	public float getFBHeight(){
		return 720*fakeMS;
	}
	public float getFBWidth(){
		return 1280*fakeMS;
	}
	
	public boolean getVsynch(){
		return vsynch;
	}
	public int getFrequency(){
		return hz;
	}
	public void setVsynch(boolean vsynch){
		this.vsynch = vsynch;
	}
	public void setFrequency(int frequency){
		this.hz = frequency;
	}
	public DisplayMode findMode(){
		// Alpha, depth, stencil, multisampling and fullscreen are not passed on here.
		return GLWindow.findDisplayMode(width, height, bpp, hz);
	}
}
