/*
 * Measures milliseconds from construction to the latest stop call. getTime and toString report 0
 * until stop is called.
 */
package sumo.util;

public class stopwatch {
	long starttime=0;
	String title="";
	long ms=0;
	public stopwatch(String t){
		title=t;
		starttime=System.currentTimeMillis();
	}
	public String toString(){
		return (title+" "+ms+"ms");
	}
	public void stop(){
		ms=System.currentTimeMillis()-starttime;
	}
	public long getTime(){
		return ms;
	}
	public void setTitle(String newTitle){
		title=newTitle;
	}
	public String getTitle(){
		return title;
	}
}
