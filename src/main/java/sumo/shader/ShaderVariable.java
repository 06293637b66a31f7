package sumo.shader;

import sumo.timing.timerProject;

import caldaTra.Tweener;
import caldaTra.easing.Cubic;
import caldaTra.easing.Linear;

//Shader Variables like "float blah" in uniforms or varying

public class ShaderVariable {
	
	public String type="";
	public String name="";
	public static final int TYPE_UNKNOWN=0;
	public static final int TYPE_FLOAT=1;
	public static final int TYPE_INT=1;
	private static int idCount=1000;
	int loc=-1;
	int id=-1;
	
	int itype=TYPE_UNKNOWN;
	Tweener kf=null;

	/**
	 * Ids come from a static counter, starting at 1001. float gets a cubic kf, and int and any
	 * other type a linear one.
	 */
	public ShaderVariable(String type, String name) {
		super();
		this.type = type;
		this.name = name;
		idCount++;
		id=idCount;
		if(type.equals("float")){
			itype=TYPE_FLOAT;
			kf=new Tweener(new Cubic());
		}
		if(type.equals("int")){
			itype=TYPE_INT;
			kf=new Tweener(new Linear());
		}
		if(kf==null)kf=new Tweener(new Linear());
		
		kf.setTimer(new timerProject());
		kf.setKeyframed(false);
	}
	
	public Tweener getKeyframed() { return kf; }

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	/**
	 * Drops the first character of name. For example, id 1001 and "uSpeed" give "_uv1001Speed". An
	 * empty name throws.
	 */
	public String getNameForCode(){
		return "_uv"+id+name.substring(1);
		
	}

	public void updateLoc(SumoShader shader) {
		System.out.println("updateloc!");
		loc=shader.setUniformLocation(getNameForCode());
	}

	/**
	 * The location is looked up once and then cached. updateLoc always looks it up again.
	 */
	public int getLoc(SumoShader shader) {
		if(loc==-1)loc=shader.setUniformLocation(getNameForCode());
		return loc;
	}	
	
}
