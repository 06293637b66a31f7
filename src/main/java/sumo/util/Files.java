package sumo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Files {

	/**
	 * Screenshots are posted here; the system property sumo.uploadurl points it elsewhere.
	 */
	public static String uploadURL = System.getProperty("sumo.uploadurl", "http://uploads.example/screenshots/");

	/**
	 * Opens a stream for a jar entry; throws when the entry is missing.
	 */
	public static InputStream getJarInputStream(JarFile jarFile, String filename) throws Exception {
		JarEntry entry = jarFile.getJarEntry(filename);
		if(entry==null) throw new Exception("jar entry missing: "+filename);
		return jarFile.getInputStream(entry);
	}

	/**
	 * Splits at the last '/' or '\' into {path with its separator, file name}; no separator gives {"", name}.
	 */
	public static String[] getPathFilename(String s) {
		int i = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));
		return new String[] { s.substring(0, i+1), s.substring(i+1) };
	}

	public static void copyfile(String from, String to) {
		try {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			in.transferTo(out);
			in.close();
			out.close();
		} catch (Exception e) {
			Log.error(e);
		}
	}

	/**
	 * Posts the file's bytes to uploadURL, its name in the query.
	 */
	public static void uploadScreenshot(String file) {
		try {
			File f = new File(file);
			HttpURLConnection c = (HttpURLConnection) new URL(uploadURL+"?name="+URLEncoder.encode(f.getName(), "UTF-8")).openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = c.getOutputStream();
			InputStream in = new FileInputStream(f);
			in.transferTo(out);
			in.close();
			out.close();
			Log.log("upload of "+file+": "+c.getResponseCode());
		} catch (Exception e) {
			Log.error(e);
		}
	}
}
