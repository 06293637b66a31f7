/*
 * Brings files in the working directory in line with a remote XML file list. The constructor
 * fetches the list from XMLurl, and readXMLDir walks its dir and file elements recursively while
 * building relative paths. A listed file that is missing, or whose SHA-1 hex digest differs from
 * its sha1 attribute, is downloaded from XMLurl plus data/ plus that path. Files resolving outside
 * the working directory are skipped. The counters and bytesWritten are instance state filled
 * during the walk and printed as a summary at the end.
 */
package sumo.app.updater;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Updater {

	/**
	 * Base URL for both the list and the data files; the sumo.updateurl system property overrides
	 * it.
	 */
	String XMLurl = System.getProperty("sumo.updateurl", "http://updates.example/sumoupdate/");

	/**
	 * Returns the lowercase hex digest, two characters per byte, after reading the whole file into
	 * one array sized by its length.
	 */
	public static String generateHash(File f) throws NoSuchAlgorithmException, FileNotFoundException, IOException
	{
        MessageDigest md = MessageDigest.getInstance("SHA");
        String s="";
        byte[] b = new byte[(int)f.length()]; 
        FileInputStream fis = new FileInputStream(f);
        fis.read(b);
        fis.close();
        
        md.update(b);
        byte[] out = md.digest();
        for (int i=0;i<out.length;i++)
        {
                // For negative bytes toHexString yields eight characters, e.g. -1 gives ffffffff;
                // padding and keeping the last two characters turn 0x0a into 0a and -1 into ff.
                String ss=Integer.toHexString(out[i]);
                if (ss.length()==1) ss="0"+ss;
                ss=ss.substring(ss.length()-2);
                s+=ss;
        }	
        
    return s;
	}
	
	/**
	 * Copies the URL's content byte by byte into filename and adds each byte to bytesWritten. Any
	 * failure prints the trace and ends the whole process with status 0.
	 */
	public void downloadFile (String url, String filename)
	{
		try{
			
			URL url_image = new URL(url);
			InputStream in = url_image.openStream();
			
			FileOutputStream fos = new FileOutputStream(filename);
			int c;
			while ((c = in.read()) != -1) {
				bytesWritten++;
				fos.write(c);
			}
			fos.close();
			in.close();
		}catch (Exception e){ e.printStackTrace(); System.exit(0); }
	}
	
	/**
	 * Returns an empty string instead of throwing when hashing fails.
	 */
	public String getHash(File f)
	{
		try{
			return generateHash(f);
		}catch (Exception e){ e.printStackTrace(); return ""; }
	}
	
	int newfiles=0;
	int updatedFiles=0;
	int okfiles=0;
	int bytesWritten=0;
	
	/**
	 * path is the relative directory prefix: empty at the root, otherwise ending in a slash.
	 * Example: a dir named maps holding file a.v3d gives path maps/, local file maps/a.v3d and
	 * download URL XMLurl + data/maps/a.v3d.
	 */
	public void readXMLDir(NodeList nl, String path) {
		
		// go through all files and check filenames/hashes
		for (int i=0;i<nl.getLength();i++){
			// Skips text and other non-element nodes, such as whitespace between tags.
			if (!(nl.item(i) instanceof Element)) continue;
			Element e=(Element)nl.item(i);
			if (e.getTagName().equals("dir")){ 
				
				String p=path+e.getAttribute("name")+"/";
				
				System.out.println("-- "+p);
				
				readXMLDir(e.getChildNodes(), p);
				
			}
			else if (e.getTagName().equals("file")) {
				
				String absoluteFilename=path+e.getAttribute("filename");
				
				File f=new File(absoluteFilename);
				
				// Checked before any hashing or writing, so a name like ../x is never downloaded.
				if (!isInsideWorkingDir(f))
				{
					System.out.println(absoluteFilename+" : outside of update folder, skipped");
					continue;
				}
				
				boolean updateFile=false;
				
				if (!f.exists())
				{
					System.out.print(absoluteFilename+" : NEW  ");
					updateFile=true;
					newfiles++;
				}
				else{
					String s=getHash(f);
					if (!s.equals(e.getAttribute("sha1"))){
						System.out.print(absoluteFilename+" DIFFERENT ");
						updateFile=true;
						updatedFiles++;
					}
					else{ 
						System.out.println(absoluteFilename+" OK"); 
						okfiles++;
					}
				}
				
				// update file
				if (updateFile)
				{
					String p=XMLurl+"data/";
					File fp=new File(path);
					// Creates the file's directory before the download writes into it.
					fp.mkdirs();
					
					System.out.print("downloading...");
					downloadFile(p+absoluteFilename, absoluteFilename);
					System.out.println("OK");
				}
				
			}
			else System.out.println("unknown tagname: "+e.getTagName());
		}
	}
	
	// checks that a file from the list resolves to a location below the working directory
	private static boolean isInsideWorkingDir(File f)
	{
		try{
			File base=new File("").getCanonicalFile();
			File target=f.getCanonicalFile();
			// Canonical forms resolve .. and symbolic links first. The working directory itself is
			// rejected, so only entries strictly below it pass, and an IOException counts as
			// outside.
			return target.toPath().startsWith(base.toPath()) && !target.equals(base);
		}catch (IOException e){ e.printStackTrace(); return false; }
	}
	
	// read xml filelist and check files
	public Updater(String args[])
	{
		try{
			DocumentBuilderFactory docBuilderFactory=DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs from the downloaded list
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder=docBuilderFactory.newDocumentBuilder();
			
			// The list is read from the bare base URL, while file contents come from its data/
			// subpath.
			URL url=new URL(XMLurl);
			Document doc=docBuilder.parse(url.openStream());
			
			// normalize text representation
			doc.getDocumentElement().normalize();
			
			Element d=doc.getDocumentElement();
			if (d==null) System.out.println("NULL!!");
			
			NodeList nl=d.getChildNodes();
			String path="";
			
			String type=doc.getDocumentElement().getAttribute("type");
			
			// Starts the walk at the root element's children with an empty prefix.
			readXMLDir(nl, "");
						
			// Integer division into kilobytes that rounds down: 1500 bytes prints as 1k.
			bytesWritten=bytesWritten/1024;
			System.out.println("--------------------------------");
			System.out.println("finished update");
			System.out.println(okfiles+" ok files ");
			System.out.println(newfiles+" new files ");
			System.out.println(updatedFiles+" updated files ");
			System.out.println(bytesWritten+"k downloaded");
			
		}catch(Exception e){ e.printStackTrace(); }
		// Runs after success or failure alike and pauses ten seconds before the constructor
		// returns.
		try{ Thread.sleep(10000);}catch(Exception e){ e.printStackTrace(); }
	}
	
}
