/*
 * Downloads an image from the templates address into the Java temp directory. It returns the
 * directory and file name as the pair that ResourceManager.add takes in XMLParser.
 */
package sumo.plugins.evokebeam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class helper {

	public static String[] downfile(String filename) {

		String path = System.getProperty("java.io.tmpdir") + "/";
		String fn =  filename;
		// Names without a .jpg or .png ending get .jpg, so logo becomes logo.jpg.
		if (!filename.endsWith(".jpg") && !filename.endsWith(".png"))  fn= fn + ".jpg";
		
		filename = path + fn ;
		
		String urlfilename = filename + "";
	
		// files from the sponsors folder are stored flat in the temp directory
		String finalFilename = fn.replace("sponsors/", "sponsors_");
		try {

			
			System.out.println("downloading...");
			System.out.println("filename:"+filename);
			
			File f = new File(path+finalFilename);
			String basePath = new File(path).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
			// A name whose canonical path leaves the temp directory throws, which skips the
			// download.
			if (!f.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("file name outside of temp directory: " + fn);
			}
		
		
			// The remote path keeps the sponsors/ folder, while the local copy uses the flattened
			// name.
			URL urlImage = new URL(XMLParser.templatesURL + fn);
			
			
			
			InputStream in = urlImage.openStream();
			FileOutputStream fos = new FileOutputStream(f);
			int c;
			while ((c = in.read()) != -1) {
				fos.write(c);
			}

			fos.close();
			in.close();

		} catch (Exception e) {

			System.out.println("" + filename);

			e.printStackTrace();
		}
		
		// The pair is returned even when the download failed.
		String[] s = new String[2];
		s[0] = path;
		s[1] = finalFilename;
		
		return s;
	}
}
