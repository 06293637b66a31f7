/*
 * Wraps one sound file as a resource that is streamed through FMOD. load starts FMOD, opens the
 * file at path plus filename as a stream and sets the loaded flag. playSound and stop then act on
 * that stream, and both do nothing while it is null. reload is empty, so the flag stays set once
 * load has run.
 */
package sumo.resource.types;

import org.lwjgl.fmod3.FMOD;
import org.lwjgl.fmod3.FMODException;
import org.lwjgl.fmod3.FSound;

import sumo.resource.resource;
import sumo.resource.resourceIF;

/**
 * a sound file resource played through fmod
 */
public class FMODFile extends resource implements resourceIF
{
	public static String myClassName = "FMODFile";

	static String typedescr = "fmod sound file";
	
	public String getTypeDescr()
	{
		return typedescr;
	}

	boolean isloaded;

	public org.lwjgl.fmod3.FSoundStream stream;

	public String getTitle()
	{
		return "fmod sound file";
	}

	public boolean isLoaded()
	{
		return isloaded;
	}

	public void reload()
	{
	}

	/**
	 * Each call creates and initialises FMOD again before opening the stream. If either step fails
	 * the process exits: with status 1 after a create failure and 0 after an init failure.
	 */
	public void load()
	{
		try
		{
			FMOD.create();
		}
		catch (FMODException fmode)
		{
			fmode.printStackTrace();
			System.exit( 1 );
		}

		System.out.println( "Initializing FMOD" );

		// Asks FMOD for a 44100 Hz mix rate, 32 software channels and no init flags.
		if (!FSound.FSOUND_Init( 44100, 32, 0 ))
		{
			System.out.println( "Failed to initialize FMOD" );
			System.out.println( "Error: " + org.lwjgl.fmod3.FMOD.FMOD_ErrorString( org.lwjgl.fmod3.FSound.FSOUND_GetError() ) );
			System.exit( 0 );
		}

		System.out.println( "FMOD init ok!" );
		String filename = getPath() + getFilename();

		stream = FSound.FSOUND_Stream_Open( filename, 0, 0, 0 );

		// A file that cannot be opened leaves stream null; it counts as loaded but plays nothing.
		if (stream != null)
		{
			int length = FSound.FSOUND_Stream_GetLengthMs( stream );
			System.out.println( "length:" + length );
		}

		isloaded = true;
	}
	
	public void stop()
	{
		if (stream != null)
			FSound.FSOUND_Stream_Stop( stream );
	}

	public void playSound()
	{
		if (stream != null)
			FSound.FSOUND_Stream_Play( 0, stream );
	}

	/* (non-Javadoc)
	 * @see sumo.resource.resource#getIcon()
	 */
	public int getIcon()
	{
		return sumo.gui.Icons.RESOURCE_MUSIC;
	}

	public void renderPreview() {
	}
}
