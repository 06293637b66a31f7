/*
 * Drives project time from the FMOD stream in mp3, which setMP3 must set before any other call.
 * getTime feeds channel levels into smoothLevel and, while playing, turns spectrum bins into two
 * pulsing values. While playing it returns clock time offset by play or setTime, otherwise the
 * stream position. getFFT and other classes such as FFTTweener read the static spectrum and
 * values.
 */
package sumo.timing;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.Sys;
import org.lwjgl.fmod3.FSound;
import org.w3c.dom.Element;

import sumo.gui.detail.keyframeable.FloatDetail;
import sumo.project.Project;
import sumo.resource.types.FMODFile;

import caldaTra.timer.TimerIF;

public class timerFMOD implements TimerIF{
	FMODFile mp3=null;
	
	
	boolean isPlaying=false;
	public static ArrayList<Float> levels=new ArrayList<Float>();	
	long starttime=0;
	public String getTitle() {
		return "mp3 timing ("+mp3.getFilename()+")";
	}
	public static FloatBuffer currentLevels = BufferUtils.createFloatBuffer(2 );
	public static FloatBuffer spectrum;
	boolean fftbool=false;
	long lastFFTTime=0;
	long lastFFTHIT=0;
	public float getTime() {
		if(mp3.stream!=null){
			
			FSound.FSOUND_GetCurrentLevels(0, currentLevels);	
			updateLevels();		
			
			if(isPlaying){
				

				// Runs once 30 Sys.getTime units have passed and a spectrum exists. The spectrum
				// is fetched further down, so each pass reads the spectrum from the previous call.
				if((Sys.getTime()-lastFFTTime)>=30 && spectrum!=null){
					if(repaintSpectrum){
						FloatDetail.spectrumPanel.repaint();
					}
					lastFFTTime=Sys.getTime();
					fftvalue2-=0.1f;
					// fftvalue2 loses 0.1 per pass and jumps to 0.5 when bin 150 exceeds 0.07. The
					// 90-unit gap is measured from the last bin-3 hit.
					if((spectrum.get(150)>0.07f) && (Sys.getTime()-lastFFTHIT)>90){
						fftvalue2=0.5f;
					}
					if(fftvalue2<0)fftvalue2=0;
					// Each bin-3 hit switches fftvalue between 0.53 and 0.83. Between hits it
					// sinks by 0.004 per pass.
					if(spectrum.get(3)>0.5f && (Sys.getTime()-lastFFTHIT)>90){
						lastFFTHIT=Sys.getTime();
						fftbool=!fftbool;
						if(fftbool){
							fftvalue=0.53f;
						}else{
							fftvalue=0.83f;
						}
					}else{
						fftvalue-=0.004f;
					}
				}
				
				spectrum=FSound.FSOUND_DSP_GetSpectrum();	
			}
		}
		
		
		
		
		if(mp3.stream==null)return 0;
		updateLevels();		
		if(isPlaying){
			// play sets starttime to now minus project time times 1000, so at project time 2.5
			// this returns 2.5 and then grows with the clock.
			return ((Sys.getTime()-starttime)/1000f);
		}else{
			return FSound.FSOUND_Stream_GetTime(mp3.stream)/1000f;
		}
	}
	public static float smoothLevel=.0f;
	public static float fftvalue=.0f;
	public static float fftvalue2=.0f;
	public static boolean repaintSpectrum=false;
	public static final int FFT_MODE_AVERAGE=0;
	public static final int FFT_MODE_MAX=1;
	/**
	 * Keeps the last 10 samples of level 0, adds them onto the previous smoothLevel and divides by
	 * the sample count. For example, 0.2 with samples 0.4 and 0.6 gives 0.6.
	 */
	private void updateLevels(){		
		levels.add(new Float(currentLevels.get(0)));
		if(levels.size()>10)levels.remove(0);
		for(int i=0;i<levels.size();i++){
			smoothLevel+=levels.get(i);
		}
		smoothLevel/=levels.size();
	}
	public boolean isPlaying() {		
		return isPlaying;
	}
	public void pause() {
		FSound.FSOUND_Stream_Stop(mp3.stream);
		isPlaying=false;
		System.out.println("pause");
	}
	public void play() {
		FSound.FSOUND_Stream_SetTime(mp3.stream,(int)(Project.getProject().getTime()*1000f));
		starttime=Sys.getTime()-(long)(Project.getProject().getTime()*1000f);
		
		// Enables the FFT unit so that FSOUND_DSP_GetSpectrum has data to return.
		FSound.FSOUND_DSP_SetActive(FSound.FSOUND_DSP_GetFFTUnit(), true);
		FSound.FSOUND_Stream_Play (0, mp3.stream);
		FSound.FSOUND_Stream_SetTime(mp3.stream,(int)(Project.getProject().getTime()*1000f));
		isPlaying=true;
		System.out.println("play");
	}
	public void setPlayRange(float start, float end) {}

	public void setTime(float time) {
		FSound.FSOUND_Stream_SetTime(mp3.stream,(int)(time*1000f));		
		starttime=Sys.getTime()-(long)(time*1000f);	
	}
	public void setMP3(FMODFile file){
		mp3=file;
	}
	public void saveXML(Element root) {
		Element xmlTimer=root.getOwnerDocument().createElement("timer");
		xmlTimer.setAttribute("filename",mp3.filename);
		xmlTimer.setAttribute("path",mp3.path );
		root.appendChild(xmlTimer);	
	}
	/**
	 * Averages bins start to end-1, or takes their maximum. It then subtracts fftMinus, clamps to
	 * 0..1 and divides by fftmulti. For example, an average of 0.4 minus 0.1 with fftmulti 2 gives
	 * 0.15.
	 */
	public static float getFFT(int mode,int start,int end,float fftMinus,float fftmulti){
		if(spectrum != null && end>start && start>0 && end>0){
			float temp;
			int size=end-start;
			float result = 0f;
			if(mode==FFT_MODE_AVERAGE){
				for(int i=start;i<end;i++){
					result+=spectrum.get(i);
				}
				result/=(float)size;
			}else if(mode==FFT_MODE_MAX){
				for(int i=start;i<end;i++){
					temp=spectrum.get(i);
					if(temp>result)result=temp;
				}
			}
			result-=fftMinus;
			if(result<0)result=0;
			if(result>1)result=1;
			result*=1/fftmulti;
			return result;
		}
		return 0;
	}
	
}
