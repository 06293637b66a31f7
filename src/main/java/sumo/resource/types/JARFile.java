package sumo.resource.types;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.jar.JarFile;

import sumo.gui.Icons;
import sumo.project.Project;
import sumo.resource.resource;
import sumo.resource.resourceIF;
import sumo.util.Files;
import sumo.util.Log;

/**
 * the resource class for a jar archive.
 * gives access to the streams of the entries inside the jar.
 */
public class JARFile extends resource implements resourceIF
{
	public static String typedescr = "jar";
	public String getTypeDescr()
	{
		return typedescr;
	}

	boolean loaded = false;

	JarFile jar;

	public boolean isLoaded()
	{
		return loaded;
	}

	public String getInfo()
	{
		return path + filename + "";
	}

	/**
	 * Marks every resource in the project unloaded, not only this jar, and then clears its own
	 * flag.
	 */
	public void reload()
	{
		Project.getProject().getResourceManager().setAllLoaded( false );
		loaded = false;
	}

	/**
	 * A failure is only printed, and jar keeps its earlier value. It is marked loaded either way.
	 */
	public void load()
	{
		try
		{
			jar = new JarFile( getPath() + getFilename() );
		}
		catch (Exception e)
		{
			System.out.println( e );
		}
		loaded = true;
	}

	/**
	 * Returns null if the entry cannot be opened. The error is logged, not thrown.
	 */
	public InputStream getInputStream( String filename )
	{
		InputStream inw = null;
		try
		{
			inw = Files.getJarInputStream( jar, filename );
		}
		catch (Exception e)
		{
			Log.error( "JARFile getBufferedInputStream", e );
			e.printStackTrace();
		}
		return inw;
	}

	/**
	 * Same as getInputStream but buffered, and also null on failure.
	 */
	public BufferedInputStream getBufferedInputStream( String filename )
	{
		BufferedInputStream in = null;
		try
		{
			InputStream inw = Files.getJarInputStream( jar, filename );
			in = new BufferedInputStream( inw );
		}
		catch (Exception e)
		{
			Log.error( "JARFile getBufferedInputStream", e );
			e.printStackTrace();
		}

		return in;
	}

	public JarFile getJAR()
	{
		return jar;
	}

	/* (non-Javadoc)
	 * @see sumo.resource.resource#getIcon()
	 */
	public int getIcon()
	{
		return Icons.ICON_QUESTION;
	}

	public void renderPreview() {
	}

}
