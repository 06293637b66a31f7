package sumo.util;

import java.io.File;
import java.util.ArrayList;

/**
 * Polls a file's modification time every 500 ms on its own thread. The constructor starts the
 * thread as a daemon, so it does not keep the JVM alive.
 */
public class FileChangeWatcher extends Thread{
	long lastchange=0;
	boolean stayAlive=true;
	String filename="";
	ArrayList<FileChangeListener> listener=new ArrayList<FileChangeListener>();
	
	public FileChangeWatcher(String filename){
		this.filename=filename;
		System.out.println("watching:"+filename);
		setDaemon(true);
		start();
	}
	
	public void dispose(){
		// The loop stops only after its current sleep, so up to 500 ms later.
		stayAlive=false;
		System.out.println("filewatcher disposed");
	}
	
	public void run(){
		File f=new File(filename);
		lastchange=f.lastModified();
		
		try{
			while(stayAlive){
				Thread.sleep(500);
				if(lastchange!=f.lastModified()){
					System.out.println("file changed: "+filename);				
					lastchange=f.lastModified();
					// Listeners run on the watcher thread.
					notifyListeners();
					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	private void notifyListeners(){
		for(FileChangeListener l:listener){
			l.fileChanged();
		}
	}
	
	public void addFileChangeListener(FileChangeListener l){
		listener.add(l);
	}

}
