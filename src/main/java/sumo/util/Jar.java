/*
 * Opens a named jar entry as a stream. A missing entry is logged, and any exception prints its
 * trace and ends the process.
 */
package sumo.util;

import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Jar {
	public static InputStream getJarInputStream(String filename,JarFile jarFile){
		try{
			JarEntry entry = jarFile.getJarEntry(filename); 
			if(entry==null)System.out.println("jar entry null... _"+filename+"_");
			return jarFile.getInputStream(entry);			
		}catch(Exception e){
			e.printStackTrace();
			System.exit(1);
		}
		return null;
	}
}
