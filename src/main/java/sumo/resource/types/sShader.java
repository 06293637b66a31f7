/*
 * Resource for a shader built from one or more shader part programs held in a single SumoShader.
 * loadXML creates that SumoShader on demand, adds each listed part program, and restores its
 * texture slot numbers and the keyframed values of its uniforms; saveXML writes the same structure
 * back out. load and reload both recompile the shared SumoShader. recompile does no compiling
 * itself: it only clears this resource's flag and, through the project's resource manager, the
 * flag of every resource.
 */
package sumo.resource.types;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.gui.Icons;
import sumo.project.Project;
import sumo.resource.resource;
import sumo.resource.resourceIF;
import sumo.shader.ShaderPartProgram;
import sumo.shader.ShaderVariable;
import sumo.shader.SumoShader;

import caldaTra.TweenerXML;

/**
 * the resource class for a shader made of several shader part programs
 */
public class sShader extends resource implements resourceIF
{
	boolean loaded = false;

	/**
	 * marks all resources unloaded so the shader gets recompiled
	 */
	public void recompile()
	{
		Project.getProject().getResourceManager().setAllLoaded( false );
		loaded = false;
	}

	SumoShader shader;

	public SumoShader getSumoShader()
	{
		return shader;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * recompiles the shader.
	 * this is usually called when editing shader source files and the texts are saved.
	 * 
	 */
	public void reload()
	{
		// when editing a shader save, call reload on this resource which calls recompile
		System.out.println( "yo shader reload..." );
		// Needs load or loadXML to have created shader first; it recompiles at once and sets
		// loaded again.
		shader.recompile();
		loaded = true;
	}

	public void save(){}

	/**
	 * recompiles the shader, creating it first if needed
	 *
	 */
	public void load()
	{
		// Works both after loadXML has filled in the parts and with no XML at all, in which case
		// it creates a new SumoShader and recompiles it.
		if (shader != null) {
			shader.recompile();
		}
		else {
			
			shader =  new SumoShader();
			shader.recompile();
		}
		loaded = true;
	}

	/* (non-Javadoc)
	 * @see sumo.resource.resource#getIcon()
	 */
	public int getIcon()
	{
		return Icons.RESOURCE_SHADER;

	}

	/* (non-Javadoc)
	 * @see sumo.resource.resource#renderPreview()
	 */
	public void renderPreview()
	{
	}

	/* (non-Javadoc)
	 * @see sumo.resource.resource#saveXML(org.w3c.dom.Element)
	 */
	public void saveXML( Element xmlRes )
	{
		// Stores getClass().getName(), so a subclass writes its own name here.
		xmlRes.setAttribute( "class", this.getClass().getName() );

		for (ShaderPartProgram prog : shader.getProgramms())
		{
			Element el = xmlRes.getOwnerDocument().createElement( "shaderProgramm" );
			el.setAttribute( "filename", prog.getFilename() );
	
			// Only one textures element is written per program, tagged fragment, and loadXML reads
			// only the first one.
			Element eltex = xmlRes.getOwnerDocument().createElement( "textures");
			eltex.setAttribute( "shader", "fragment" );
			
			ArrayList<String> textureNames = prog.getTextureNames();
			// The slot is the list index and the value is the texture number at that index.
			// Example: names [base, mask] with numbers {0,3} give texture elements slot 0 value 0
			// and slot 1 value 3.
			for (int i = 0; i < textureNames.size(); i++) {
				
				Element eltx = xmlRes.getOwnerDocument().createElement( "texture" );
				eltx.setAttribute( "value", String.valueOf( prog.getTextureNums()[i] ) );
				eltx.setAttribute( "slot", String.valueOf( i ) );
				eltx.setAttribute( "name", prog.getTextureNames().get( i ) );

				eltex.appendChild( eltx );
			}
			el.appendChild( eltex );
			
	
			if (prog.getFragmentPart() != null) {
				for (ShaderVariable var : prog.getFragmentPart().getUniforms())
				{
					Element elvar = xmlRes.getOwnerDocument().createElement( "uniform" );
					elvar.setAttribute( "name", var.getName() );
					elvar.setAttribute( "type", var.getType() );
					elvar.setAttribute( "shader", "fragment" );
					Element tweenxml = TweenerXML.toXML( elvar, var.getKeyframed() );
					elvar.appendChild( tweenxml );
					el.appendChild( elvar );
				}
	
			}
	
			if (prog.getVertexPart() != null) {
				for (ShaderVariable var : prog.getVertexPart().getUniforms())
				{
					Element elvar = xmlRes.getOwnerDocument().createElement( "uniform" );
					elvar.setAttribute( "name", var.getName() );
					elvar.setAttribute( "type", var.getType() );
					elvar.setAttribute( "shader", "vertex" );
					Element tweenxml = TweenerXML.toXML( elvar, var.getKeyframed() );
					elvar.appendChild( tweenxml );
					el.appendChild( elvar );
				}
			}
			xmlRes.appendChild( el );
		}

	}

	/* (non-Javadoc)
	 * @see sumo.resource.resource#loadXML(org.w3c.dom.Element)
	 */
	public void loadXML( Element ele )
	{
		NodeList childs = ele.getElementsByTagName( "shaderProgramm" );
		for (int i = 0; i < childs.getLength(); i++)
		{
			Element el = (Element) childs.item( i );
			System.out.println( "shaderprogram!  " + el.getAttribute( "filename" ) );
			
			// One SumoShader collects every listed program, and parts are added in document order.
			if (shader == null) shader = new SumoShader();

			// Clears the flag and marks the shader for recompiling, so the resource reports
			// unloaded after parts are added.
			loaded = false;
			shader.setNeedsRecompile();
			ShaderPartProgram pr = shader.addPartFilename( el.getAttribute( "filename" ) );

			NodeList xmlTextures = el.getElementsByTagName( "textures" );
			Element elt = (Element) xmlTextures.item( 0 );
			NodeList xmlTexturess = elt.getElementsByTagName( "texture" );
			for (int j = 0; j < xmlTexturess.getLength(); j++)
			{
				Element eltt =  (Element) xmlTexturess.item( j );
				int slot = Integer.parseInt( eltt.getAttribute( "slot" ) );
				int value = Integer.parseInt( eltt.getAttribute( "value" ) );
				String name = eltt.getAttribute( "name" );
				// Each saved slot index gets its saved texture number back.
				pr.setTextureNum( slot, value );
			}

			// getElementsByTagName searches all descendants, so fragment and vertex uniforms are
			// read together and looked up in the program by name alone.
			NodeList xmlUniforms = el.getElementsByTagName( "uniform" );

			for (int j = 0; j < xmlUniforms.getLength(); j++)
			{
				Element u = (Element) xmlUniforms.item( j );

				String name = u.getAttribute("name");
				String type = u.getAttribute("type");
				
				ShaderVariable var = pr.getUniform(name );
				// The first tween child of each uniform element fills the keyframed value of the
				// uniform that the part program holds under that name.
				TweenerXML.fromXML((Element) u.getElementsByTagName( "tween" ).item( 0 ), var.getKeyframed() );
				System.out.println( "loaded tween!" );
			}
		}

	}

}
