/*
 * Loads one shader stage from an XML shader element and turns it into GLSL text. reload reads the
 * main body, optional helper functions, and the uniform and varying declarations. It routes
 * sampler2DRect uniforms to a texture name list that has a parallel array of texture slots, then
 * calls parseXMLShader so subclasses can read their own attributes. getCode wraps the main body in
 * a uniquely named function on a color, while getFunctionsCode and getHeadCode supply code placed
 * outside it.
 */
package sumo.shader;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.util.Log;

//abstract class
 abstract class Part implements PartIF{
	
	protected String title="";

	protected String code="";
	protected String codeFunctions="";
	protected String headCode="";
	
	ArrayList<String> textureNames=new ArrayList<String>();
	int[] textureNums=null;
	public ArrayList<ShaderVariable>uniforms=new ArrayList<ShaderVariable>();
	public ArrayList<ShaderVariable>varyings=new ArrayList<ShaderVariable>();
	

	  
	public void reload(Element eleShader){
		try{ 
			textureNames=new ArrayList<String>();
			
			// getElementsByTagName matches descendants at any depth, so the first main element
			// found anywhere is used. If there is none, the exception is caught below, which
			// leaves textureNames empty and code unchanged.
			Element eMain=(Element) eleShader.getElementsByTagName("main").item(0);
			code=eMain.getTextContent();
			parseXMLShader(eleShader);
			
			Element eFunc=(Element) eleShader.getElementsByTagName("functions").item(0);
			if(eFunc!=null&&eFunc.getTextContent()!=null){
				codeFunctions=eFunc.getTextContent();
			}
			
			
			// uniforms and varyings are never cleared, so a reload only appends names not yet
			// present and keeps the existing ShaderVariable objects with their ids and tweeners.
			NodeList uniforms=eleShader.getElementsByTagName("uniform");
			for(int i=0;i<uniforms.getLength();i++){
				String type=((Element)uniforms.item(i)).getAttribute("type");
				String name=((Element)uniforms.item(i)).getAttribute("name");
				if(type.equals("sampler2DRect")){
					textureNames.add(name);
				}else{
					if(getUniformVar(name)==null){
						ShaderVariable var=new ShaderVariable(type, name);
						this.uniforms.add(var);
					}
				}
			}
			//now varyings
			NodeList nlVarying=eleShader.getElementsByTagName("varying");
			for(int i=0;i<nlVarying.getLength();i++){
				String type=((Element)nlVarying.item(i)).getAttribute("type");
				String name=((Element)nlVarying.item(i)).getAttribute("name");
				if(getVaryingVar(name)==null){
					ShaderVariable var=new ShaderVariable(type, name);
					varyings.add(var);
				}
			}			
			
			// The array is sized on the first load. Later reloads keep the assigned slots and
			// follow the number of textures, new ones on slot 0.
			if(textureNums==null){
				textureNums=new int[textureNames.size()];
				for(int i=0;i<textureNums.length;i++)textureNums[i]=0;
			}
			// Arrays.copyOf cuts or pads with zeros: slots {3,5} become {3,5,0} for three
			// textures, or {3} for one.
			if(textureNums.length!=textureNames.size())textureNums=Arrays.copyOf(textureNums,textureNames.size());
			

		} catch (Exception e) {e.printStackTrace();Log.logError(e.getMessage());}		
		
	}

	private ShaderVariable getVaryingVar(String name) {
		for(int i=0;i<varyings.size();i++){
			if(name.equals(varyings.get(i).name)){
				return varyings.get(i);
			}
		}
		return null;
	}


	private ShaderVariable getUniformVar(String name) {
		for(int i=0;i<uniforms.size();i++){
			if(name.equals(uniforms.get(i).name)){
				return uniforms.get(i);
			}
		}
		return null;
	}


	public void setTextureNum(int which,int slot){
		textureNums[which]=slot;
	}
	public int[] getTextureNums(){ return textureNums;}
	
	public ArrayList<ShaderVariable>getUniforms(){
		return uniforms;
	}
	public String getFunctionsCode(){
		// A functions text under six characters, such as five spaces, yields an empty string.
		if(codeFunctions.length()<6)return "";
		return "\n\r// from: "+title+"\n\r"+codeFunctions;
	}
	
	public String getCode(int rand){
		// With title t and rand 7 this emits vec4 main_t_7(vec4 color){ body return color; }, so
		// the body reads and may reassign color.
		return "\n\r// from: "+title+"\n\r"+"vec4 main_"+title+"_"+rand+"(vec4 color){\n\r "+code+" \n\rreturn color;\n\r}";		 
	}
	
	public String getHeadCode(){
		return headCode;
	}
	
	public String getTitle(){return title;}
	
	public ArrayList<String> getTextureNames(){return textureNames;}
	
	public ArrayList<ShaderVariable>getVaryings(){
		return varyings;
	}
	
}
