/*
 * Builds one GLSL program by joining vertex and fragment snippets supplied by an ordered list of
 * ShaderPartProgram parts, then compiles, links and validates it through the ARB shader object
 * calls. Adding or removing a part only sets needsRecompile; the next bind() performs the rebuild,
 * so the rebuild runs wherever bind() is called. recompile() asks getVertexCode and
 * getFragmentCode for the source, compiles each stage into a reused shader object, collects the
 * info logs into compilerOutput and then notifies every registered ShaderListener. While bound, up
 * to four textures are attached to units 0–3 and a "time" uniform is fed from the project clock;
 * cached uniform locations are reset by each recompile.
 */
package sumo.shader;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;

import sumo.project.Project;
import sumo.resource.types.sShader;
import sumo.util.Log;

public class SumoShader {

	/**
	 * Shader object names stay -1 until compile() first creates them; later recompiles send new
	 * source to the same objects.
	 */
	int fragShaderID = -1;
	int vertShaderID = -1;
	/**
	 * When true, bind() turns on standard alpha blending, even if it then returns early, and
	 * unbind() turns blending off.
	 */
	public boolean alpha = false;
	/**
	 * Pushed to every part by setAutoRecompile, and to newly added parts by
	 * updatePartsAutorecompile.
	 */
	private boolean autoRecompile = true;

	public final static int SHADER_FRAGMENT = 0;
	public final static int SHADER_VERTEX = 1;

	/**
	 * Set by adding or removing parts or by setNeedsRecompile; bind() checks it and rebuilds on
	 * the spot.
	 */
	boolean needsRecompile = false;
	/**
	 * Info logs gathered since the start of the last recompile.
	 */
	String compilerOutput = "";
	private ArrayList<ShaderPartProgram> partProgramms = new ArrayList<ShaderPartProgram>();
	private ArrayList<ShaderListener> changeListener = new ArrayList<ShaderListener>();
	/**
	 * Prefix used by addPart: addPart("blur") loads "shader/parts/blur.xml"; setPath changes it
	 * only for later calls.
	 */
	String path = "shader/parts/";

	/**
	 * The returned list is the one the shader works on; editing it directly does not set
	 * needsRecompile.
	 */
	public ArrayList<ShaderPartProgram> getProgramms() {
		return partProgramms;
	}

	public void setNeedsRecompile() {
		this.needsRecompile = true;
	}

	/**
	 * The new part goes to the end of the list, and list order is the order of the parts' snippets
	 * and calls in the generated main().
	 */
	public ShaderPartProgram addPartFilename(String filename) {
		ShaderPartProgram pr = new ShaderPartProgram(this, filename);
		partProgramms.add(pr);
		this.needsRecompile = true;
		updatePartsAutorecompile();
		return pr;
	}

	public void addPart(String partname) {

		addPartFilename(path + partname + ".xml");

	}

	/**
	 * Created by the first recompile that has parts, then kept and relinked.
	 */
	int programObject = -1;

	/**
	 * Texture units 0–3; a texture of -1 in an entry makes bind() and unbind() skip that unit.
	 */
	ShaderTexture multitexture[] = { new ShaderTexture(), new ShaderTexture(), new ShaderTexture(), new ShaderTexture() };

	public String title = "";

	/**
	 * Defaults to rectangle textures, which match the sampler2DRect uniforms the code generator
	 * declares.
	 */
	public void setMultiTexture(int multi, int tid, String target) {
		setMultiTexture(multi, tid, target, ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
	}

	boolean updateTextureLocs = false;

	/**
	 * multi must be 0–3 to index the array; target is the sampler uniform name whose location is
	 * fetched later through getTargetLoc.
	 */
	public void setMultiTexture(int multi, int tid, String target, int type) {
		multitexture[multi].texture = tid;
		multitexture[multi].type = type;
		multitexture[multi].settarget(target);
		updateTextureLocs = true;
	}

	public int getMultiTexture(int multi) {
		return multitexture[multi].texture;
	}

	/**
	 * Order matters: textures are bound, then the program is made current, and only then are
	 * samplers and "time" set, because the ARB uniform calls act on the program in use.
	 */
	public void bind() {
		if (alpha) {
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		}
		if (partProgramms.size() == 0)
			return;
		if (needsRecompile)
			recompile();
		if (programObject == -1)
			return;

		for (int i = 0; i < multitexture.length; i++) {

			int multi = multitexture[i].texture;

			if (multi != -1) {
				if (i == 0)
					GL13.glActiveTexture(GL13.GL_TEXTURE0);
				if (i == 1)
					GL13.glActiveTexture(GL13.GL_TEXTURE1);
				if (i == 2)
					GL13.glActiveTexture(GL13.GL_TEXTURE2);
				if (i == 3)
					GL13.glActiveTexture(GL13.GL_TEXTURE3);

				multitexture[i].enable();
				multitexture[i].bind();

			}
		}

		// Example: a texture in multitexture[2] was bound on GL_TEXTURE2 above, so its sampler
		// uniform is set to 2 below.
		ARBShaderObjects.glUseProgramObjectARB(programObject);
		if (updateTextureLocs) {
			for (int i = 0; i < multitexture.length; i++) {
				// The flag is cleared even when no unit has a texture, so sampler indices are sent
				// at most once per setMultiTexture call or relink.
				updateTextureLocs = false;
				if (multitexture[i].texture != -1) {
					int li = multitexture[i].getTargetLoc(this);
					ARBShaderObjects.glUniform1iARB(li, i);
				}
			}
		}
		// -2 means "not looked up yet"; a lookup that finds nothing gives -1.
		if (shaderTimeLoc == -2) {

			shaderTimeLoc = setUniformLocation("time");

		}
		// The time value is sent on every bind; if the shader has no "time" uniform, the stored
		// location is -1 and the upload is skipped.
		if (shaderTimeLoc >= 0) {
			setUniform1f(shaderTimeLoc, Project.getProject().getTime());

		}

	}

	/**
	 * -2 = not queried since the last recompile, -1 = no usable location, >=0 = location of "time".
	 * recompile() resets it to -2 so the relinked program is queried again.
	 */
	int shaderTimeLoc = -2;

	/**
	 * Resetting of texture units is gated on unit 0 holding a texture; the program is released in
	 * either case.
	 */
	public void unbind() {
		if (alpha)
			GL11.glDisable(GL11.GL_BLEND);

		if (multitexture[0].texture != -1) {

			for (int i = 0; i < multitexture.length; i++) {

				int multi = multitexture[i].texture;

				if (multi != -1) {
					// For each used unit, the rectangle target is enabled so that binding texture
					// 0 and disabling it apply to that unit, and unit 0 is made active again
					// afterwards.
					GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
					if (i == 0)
						GL13.glActiveTexture(GL13.GL_TEXTURE0);
					if (i == 1)
						GL13.glActiveTexture(GL13.GL_TEXTURE1);
					if (i == 2)
						GL13.glActiveTexture(GL13.GL_TEXTURE2);
					if (i == 3)
						GL13.glActiveTexture(GL13.GL_TEXTURE3);

					GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0);
					GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
					GL13.glActiveTexture(GL13.GL_TEXTURE0);
				}
			}
			GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		}
		// Program 0 returns rendering to the fixed-function pipeline.
		ARBShaderObjects.glUseProgramObjectARB(0);
	}

	/**
	 * Listeners are told about the recompile even when there are no parts and nothing was
	 * compiled.
	 */
	public void recompile() {
		shaderTimeLoc = -2;
		// Linking resets the samplers to unit 0 and may move them, so they are looked up and sent
		// again on the next bind.
		updateTextureLocs = true;
		for (ShaderTexture t : multitexture)
			t.loc = -1;
		needsRecompile = false;
		compilerOutput = "";
		if (partProgramms.size() != 0) {
			// Releases the bound texture units and the current program before the shader objects
			// change.
			unbind();
			String logstring = "";

			System.out.println("recompiling shaderprogram...");
			if (programObject == -1)
				programObject = ARBShaderObjects.glCreateProgramObjectARB();

			System.out.println("compiling vertex shader...");
			// For each stage, the old object is detached and the compiled one is attached again;
			// after the first compile the ID stays the same.
			ARBShaderObjects.glDetachObjectARB(programObject, vertShaderID);
			vertShaderID = compile(getVertexCode(), SumoShader.SHADER_VERTEX, vertShaderID);
			ARBShaderObjects.glAttachObjectARB(programObject, vertShaderID);

			System.out.println("compiling fragment shader...");
			ARBShaderObjects.glDetachObjectARB(programObject, fragShaderID);
			fragShaderID = compile(getFragmentCode(), SumoShader.SHADER_FRAGMENT, fragShaderID);
			ARBShaderObjects.glAttachObjectARB(programObject, fragShaderID);

			// Errors are only printed here; linking goes on regardless.
			int er = GL11.glGetError();
			if (er != 0) {
				if (er == GL11.GL_INVALID_VALUE)
					System.out.println("__ GL_INVALID_VALUE");
				if (er == GL11.GL_INVALID_OPERATION)
					System.out.println("__ GL_INVALID_OPERATION");
				System.out.println("error");
			}
			logstring += "attaching shader: \n";

			// The program log is read after attaching, after linking and after validating, and
			// each non-empty log is appended to compilerOutput.
			printShaderObjectInfoLog(programObject);

			ARBShaderObjects.glLinkProgramARB(programObject);
			printShaderObjectInfoLog(programObject);

			ARBShaderObjects.glValidateProgramARB(programObject);
			printShaderObjectInfoLog(programObject);
		}

		for (int x = 0; x < changeListener.size(); x++) {
			ShaderListener l = changeListener.get(x);
			l.recompiled();
		}
	}

	/**
	 * Duplicates are ignored, so each listener is called once per recompile.
	 */
	public void addShaderListener(ShaderListener cl) {
		if (changeListener.contains(cl))
			return;
		changeListener.add(cl);
	}

	/**
	 * Any type other than SHADER_FRAGMENT is compiled as a vertex shader.
	 */
	public int compile(String s, int type, int shaderID) {
		int which = -1;
		if (type == SumoShader.SHADER_FRAGMENT)
			which = GL20.GL_FRAGMENT_SHADER;
		else
			which = GL20.GL_VERTEX_SHADER;
		if (shaderID == -1)
			shaderID = ARBShaderObjects.glCreateShaderObjectARB(which);
		ARBShaderObjects.glShaderSourceARB(shaderID, s);

		ARBShaderObjects.glCompileShaderARB(shaderID);
		System.out.println("shader compiled :" + shaderID + " ()");
		// Reading the error flag clears any error pending from the compile before recompile()
		// checks for errors.
		GL11.glGetError();
		return shaderID;
	}

	/**
	 * The reported log length includes the terminating byte, so a length of 0 or 1 means the log
	 * is empty and nothing is recorded.
	 */
	public void printShaderObjectInfoLog(int ID) {
		IntBuffer programBuffer = BufferUtils.createIntBuffer(1);
		ARBShaderObjects.glGetObjectParameterARB(ID, GL20.GL_INFO_LOG_LENGTH, programBuffer);
		int logLength = programBuffer.get(0);
		if (logLength <= 1)
			return;
		ByteBuffer log = BufferUtils.createByteBuffer(logLength);
		ARBShaderObjects.glGetInfoLogARB(ID, null, log);
		byte[] charArray = new byte[logLength];
		log.get(charArray);
		Log.log("shader compiler output:" + new String(charArray, 0, logLength));
		compilerOutput += new String(charArray, 0, logLength);
	}

	/**
	 * Returns the location, or -1 if the linked program has no active uniform with that name; the
	 * setters below treat -1 as nothing to do.
	 */
	public int setUniformLocation(String which) {

		int l = ARBShaderObjects.glGetUniformLocationARB(programObject, toByteString(which, true));
		System.out.println("setuniformlocation: " + which + ":" + l);
		return l;
	}

	/**
	 * The buffer gets one byte per char plus one for the terminator, e.g. "time" gives 5 bytes;
	 * flip() rewinds it so GL reads from the start.
	 */
	public static ByteBuffer toByteString(String str, boolean isNullTerminated) {
		int length = str.length();
		if (isNullTerminated)
			length++;
		ByteBuffer buff = BufferUtils.createByteBuffer(length);
		buff.put(str.getBytes());
		if (isNullTerminated)
			buff.put((byte) 0);
		buff.flip();
		return buff;
	}

	/**
	 * Each setter affects the program currently in use, so bind() must come first.
	 */
	public void setUniform4fv(int loc, FloatBuffer fb) {
		if (loc != -1)
			ARBShaderObjects.glUniform4ARB(loc, fb);
	}

	public void setUniform2f(int loc, float x, float y) {
		if (loc != -1)
			ARBShaderObjects.glUniform2fARB(loc, x, y);
	}

	public void setUniform1f(int loc, float f) {
		if (loc != -1)
			ARBShaderObjects.glUniform1fARB(loc, f);

	}

	public void setUniform1i(int loc, int f) {
		if (loc != -1)
			ARBShaderObjects.glUniform1iARB(loc, f);
	}

	/**
	 * Picks the first free file name in the sequence "new shader", "new shader 1", "new shader 2",
	 * and so on, and registers an empty sShader under it.
	 */
	public static void createShaderResource() {

		String f = "new shader";
		String ff = "new shader";
		int fni = 0;
		while (Project.getProject().getResourceManager().getResourceByFileName(f) != null) {
			fni++;
			f = ff + " " + fni;
		}

		sShader s = new sShader();
		s.filename = f;
		Project.getProject().getResourceManager().addNoCheck(s);
	}

	/**
	 * Works in three passes over the fragment parts in list order: shared function code, then
	 * declarations, then each part's body and its call in main(). Null parts are skipped and do
	 * not use up a number.
	 */
	public String getFragmentCode() {

		// Fragment-Parts:
		String fsHead = "";
		String fsCode = "";
		String fsMain = "";

		for (PartFragment f : getAllFragments()) {

			// add functions-includes only if not included
			if (f != null)
				if (!fsCode.contains(f.getFunctionsCode()))
					fsCode += f.getFunctionsCode();
		}

		int rand = 0;

		// uniforms and textures need to be defined at the beginning of the
		// corde - so we add them and replace the values
		String uniform_textures = "";
		for (PartFragment f : getAllFragments()) {

			if (f != null) {

				for (int i = 0; i < f.getTextureNames().size(); i++) {
					// Sampler declarations are deduplicated by text, while uniform and varying
					// declarations are appended once per part without a check.
					String s = "uniform sampler2DRect _ctex0" + f.getTextureNums()[i] + ";\n";

					if (!uniform_textures.contains(s))
						uniform_textures += s;
				}

				for (int i = 0; i < f.getUniforms().size(); i++) {
					ShaderVariable v = f.getUniforms().get(i);
					String s = "uniform " + v.getType() + " " + v.getNameForCode() + ";\n";
					uniform_textures += s;
				}

				for (int i = 0; i < f.getVaryings().size(); i++) {
					ShaderVariable v = f.getVaryings().get(i);
					String s = "varying " + v.getType() + " " + v.getNameForCode() + ";\n";
					uniform_textures += s;

				}

			}
		}

		for (PartFragment f : getAllFragments()) {
			if (f != null) {
				rand++;

				fsHead += f.getHeadCode();
				// The same number n is used for the body and for the call main_<title>_n below,
				// which keeps the entry points of the parts apart.
				fsCode += f.getCode(rand);

				for (int i = 0; i < f.getTextureNames().size(); i++) {
					String s = f.getTextureNames().get(i);

					// Occurrences of the part's texture name, taken as a pattern with its first
					// character escaped, become the shared sampler name _ctex0 plus the texture
					// number.
					fsCode = fsCode.replaceAll("\\" + s + "", "_ctex0" + f.getTextureNums()[i]);
					fsHead = fsHead.replaceAll("\\" + s + "", "_ctex0" + f.getTextureNums()[i]);

				}
				for (int i = 0; i < f.getUniforms().size(); i++) {
					ShaderVariable v = f.getUniforms().get(i);
					fsCode = fsCode.replaceAll("\\" + v.getName(), v.getNameForCode());

				}
				for (int i = 0; i < f.getVaryings().size(); i++) {
					ShaderVariable v = f.getVaryings().get(i);
					fsCode = fsCode.replaceAll("\\" + v.getName(), v.getNameForCode());
				}

				fsMain += "	";
				// blend modes: 1 = add, 2 = subtract, 3 = multiply, otherwise assign
				String blends = "=";
				if (f.getBlend_mode() == PartFragment.COLOR_BLEND_ADD)
					blends = "+=";
				if (f.getBlend_mode() == PartFragment.COLOR_BLEND_SUB)
					blends = "-=";
				if (f.getBlend_mode() == PartFragment.COLOR_BLEND_MULTIPLY)
					blends = "*=";

				fsMain += "color " + blends + " main_" + f.getTitle() + "_" + rand + "(color);";
				fsMain += "\n";
			}
		}

		// Final layout: declarations, head code, function and body code, then main(), which writes
		// the folded color to gl_FragColor.
		fsMain = uniform_textures + "\n" + fsHead + "" + fsCode + "\n\r\n\r"
				+ "void main(){\n	vec4 color=vec4(0,0,0,0);\n" + fsMain + "\n	gl_FragColor=color; \n\r}";

		return fsMain;
	}

	/**
	 * Mirrors getFragmentCode, but each part's call takes and returns the vertex position, so the
	 * parts chain in list order.
	 */
	public String getVertexCode() {

		// Vertex-Parts:
		String fsHead = "";
		String fsCode = "";
		String fsMain = "";

		for (PartVertex f : getAllVertex()) {

			// add functions-includes only if not included
			if (f != null)
				if (!fsCode.contains(f.getFunctionsCode()))
					fsCode += f.getFunctionsCode();
		}

		if (getAllVertex().size() == 0)
			System.out.println("AHA!");

		int rand = 0;

		// uniforms and textures need to be defined at the beginning of the
		// corde - so we add them and replace the values
		String uniform_textures = "";
		for (PartVertex f : getAllVertex()) {

			if (f != null) {

				for (int i = 0; i < f.getTextureNames().size(); i++) {
					String s = "uniform sampler2DRect _ctex0" + f.getTextureNums()[i] + ";\n";

					if (!uniform_textures.contains(s))
						uniform_textures += s;
				}

				for (int i = 0; i < f.getUniforms().size(); i++) {
					ShaderVariable v = f.getUniforms().get(i);
					String s = "uniform " + v.getType() + " " + v.getNameForCode() + ";\n";
					uniform_textures += s;
				}

				for (int i = 0; i < f.getVaryings().size(); i++) {
					ShaderVariable v = f.getVaryings().get(i);
					String s = "varying " + v.getType() + " " + v.getNameForCode() + ";\n";
					uniform_textures += s;

				}

			}
		}

		for (PartVertex f : getAllVertex()) {
			if (f != null) {
				rand++;

				fsHead += f.getHeadCode();
				fsCode += f.getCode(rand);

				for (int i = 0; i < f.getTextureNames().size(); i++) {
					String s = f.getTextureNames().get(i);

					fsCode = fsCode.replaceAll("\\" + s + "", "_ctex0" + f.getTextureNums()[i]);
					fsHead = fsHead.replaceAll("\\" + s + "", "_ctex0" + f.getTextureNums()[i]);

				}
				for (int i = 0; i < f.getUniforms().size(); i++) {
					ShaderVariable v = f.getUniforms().get(i);
					fsCode = fsCode.replaceAll("\\" + v.getName(), v.getNameForCode());

				}
				for (int i = 0; i < f.getVaryings().size(); i++) {
					ShaderVariable v = f.getVaryings().get(i);
					fsCode = fsCode.replaceAll("\\" + v.getName(), v.getNameForCode());
				}

				fsMain += "	";

				// The first part receives pos as vec4(0,0,0,0); each later part receives the
				// previous part's result.
				fsMain += "pos=main_" + f.getTitle() + "_" + rand + "(pos);";
				fsMain += "\n";
			}
		}
		// With no non-null vertex parts, the fixed-function transform is used instead.
		if (fsMain.equals(""))
			fsMain = "	pos=ftransform();";

		// main() also copies texture coordinate sets 0 and 1 into gl_TexCoord for the fragment
		// stage.
		fsMain = uniform_textures + fsHead + "" + fsCode + "\n\r\n\r"
				+ "void main(){\n	gl_TexCoord[0] = gl_MultiTexCoord0;\n	gl_TexCoord[1] = gl_MultiTexCoord1;\n	vec4 pos=vec4(0,0,0,0);\n"
				+ fsMain + "\n	gl_Position =pos; \n\r}";

		return fsMain;
	}

	/**
	 * Holds one entry per part in list order; entries can be null and are filtered by the callers.
	 */
	private ArrayList<PartVertex> getAllVertex() {

		ArrayList<PartVertex> l = new ArrayList<PartVertex>();

		for (ShaderPartProgram p : partProgramms) {
			l.add(p.getVertexPart());
		}

		return l;
	}

	private ArrayList<PartFragment> getAllFragments() {

		ArrayList<PartFragment> l = new ArrayList<PartFragment>();

		for (ShaderPartProgram p : partProgramms) {
			l.add(p.getFragmentPart());
		}

		return l;
	}

	public String getCompilerOutput() {

		return compilerOutput;
	}

	/**
	 * Listeners hear nothing here; the change takes effect at the next recompile.
	 */
	public void remove(ShaderPartProgram shaderPart) {
		partProgramms.remove(shaderPart);
		this.needsRecompile = true;
	}

	public boolean getAutoRecompile() {
		return this.autoRecompile;
	}

	public void setAutoRecompile(boolean auto) {
		this.autoRecompile = auto;
		for (ShaderPartProgram p : partProgramms) {
			p.setAutoReload(auto);
		}

	}

	/**
	 * Brings any part whose reload flag differs from autoRecompile into line.
	 */
	private void updatePartsAutorecompile() {
		for (ShaderPartProgram p : partProgramms) {
			if (p.isAutoReloaded() != this.autoRecompile)
				p.setAutoReload(autoRecompile);
		}
	}

	public boolean getNeedsRecompile() {
		return this.needsRecompile;
	}

	public void setPath(String p) {

		this.path = p;
	}
}
