/*
 * Stand-in for three servers that can't be had here: the update server (sumo.app.Update, Updater.XMLurl),
 * the screenshot gallery upload (Files.uploadScreenshot) and the beam-show feed/templates server
 * (evokebeam XMLParser). Runs on 127.0.0.1:
 *   java sumo.standin.StandInServer PORT UPDATEFOLDER BEAMFOLDER UPLOADFOLDER
 * /update/        the update list built from UPDATEFOLDER (names and SHA-1 of its files), /update/data/PATH its files
 * /beam/NAME      files of BEAMFOLDER: the feed file and the template images
 * /upload/?name=N a POST stores its body as UPLOADFOLDER/N
 */
package sumo.standin;

import java.io.File;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]), new File(args[3]));
		String u = "http://127.0.0.1:" + args[0];
		System.out.println("-Dsumo.updateurl=" + u + "/update/ -Dsumo.uploadurl=" + u + "/upload/ -Dsumo.feedurl=" + u
				+ "/beam/FEEDFILE -Dsumo.templatesurl=" + u + "/beam/");
	}

	/** Starts the server on 127.0.0.1 (port 0 picks a free one; getAddress().getPort() tells which). */
	public static HttpServer start(int port, File update, File beam, File upload) throws Exception {
		upload.mkdirs();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/update/", x -> {
			String p = x.getRequestURI().getPath().substring("/update/".length());
			if (p.startsWith("data/")) sendFile(x, update, p.substring(5));
			else send(x, 200, updateList(update));
		});
		s.createContext("/beam/", x -> sendFile(x, beam, x.getRequestURI().getPath().substring("/beam/".length())));
		s.createContext("/upload/", x -> {
			String name = new File(x.getRequestURI().getQuery().substring("name=".length())).getName();
			Files.write(new File(upload, name).toPath(), x.getRequestBody().readAllBytes());
			System.out.println("stored " + new File(upload, name));
			send(x, 200, new byte[0]);
		});
		s.start();
		return s;
	}

	static void sendFile(HttpExchange x, File root, String path) throws java.io.IOException {
		File f = new File(root, path);
		if (f.isFile() && f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator))
			send(x, 200, Files.readAllBytes(f.toPath()));
		else send(x, 404, new byte[0]);
	}

	static void send(HttpExchange x, int code, byte[] b) throws java.io.IOException {
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	/** formats.md "Update list": <update><dir name=..><file filename=.. sha1=../></dir>...</update>, no whitespace. */
	static byte[] updateList(File folder) {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			d.appendChild(listDir(d, d.createElement("update"), folder));
			StringWriter w = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(w));
			return w.toString().getBytes("UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Element listDir(Document d, Element e, File folder) throws Exception {
		File[] fs = folder.listFiles();
		Arrays.sort(fs);
		for (File f : fs) {
			Element c;
			if (f.isDirectory()) {
				c = listDir(d, d.createElement("dir"), f);
				c.setAttribute("name", f.getName());
			} else {
				c = d.createElement("file");
				c.setAttribute("filename", f.getName());
				c.setAttribute("sha1", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(f.toPath()))));
			}
			e.appendChild(c);
		}
		return e;
	}
}
