package sumo.v3d;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.util.glu.GLU;

import sumo.opengl.FBO;
import sumo.opengl.FBOManager;
import sumo.project.Project;
import sumo.resource.types.Texture;
import sumo.v3d.material.Material;

/**
 * Renders depth from the light into a shared 1024x1024 texture, then redraws the scene with that
 * texture projected through the texture matrix.
 */
public class Shadow {

	static FloatBuffer matrixModelView, matrixProjection;
	static FloatBuffer matrixCameraInverse;
	static FBO shadowfFBO = null;
	
	public static Texture shadowTexture = null;
	public static int SHADOW_WIDTH = 1024;
	public static int SHADOW_HEIGHT = 1024;
	
	public float polyOffsetUnits=2.0f;
	public float polyOffsetFactor=1.0f;
	
	public Shadow(Scene scene){

		// The texture and FBO are static and created by the first Shadow only. Later instances
		// just point their scene's materials at the same map.
		if(shadowTexture==null) {
			shadowTexture = new Texture("", Shadow.SHADOW_WIDTH,
	        		Shadow.SHADOW_HEIGHT, false, true);
			
			shadowfFBO = new FBO(null,shadowTexture, FBO.TYPE_RENDER_DEPTH_BUFFER);
			
		}
		
		ArrayList<Material> mats = scene.getMaterials();
	
		for (Material material : mats) {
			material.settings.shadowMap = shadowTexture;
		}
	}

	public void renderShadow(Scene scene, Node rootnode, float time, Camera cam){

		FBOManager.bind(shadowfFBO);
		
		//save some matrices with current camera setup
		storeLightMatrices(scene);
        // clears depth and color buffers
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_COLOR_BUFFER_BIT); 
        
        // load identity matrices
        GL11.glLoadIdentity(); 
        GL11.glViewport(0, 0, Shadow.SHADOW_WIDTH,
				Shadow.SHADOW_HEIGHT);
        
        // the following sets the transformation matrix so that
        // everything is rendered as seen from the light.
        // Push the current matrix on the stack, then load the light's matrices.
        GL11.glMatrixMode( GL11.GL_PROJECTION );
        GL11.glPushMatrix();
        
        GLU.gluPerspective(90, 1.0f, -1000, 99999);
        
        GL11.glLoadMatrix(matrixProjection);
        
        GL11.glMatrixMode( GL11.GL_MODELVIEW );
        GL11.glLoadMatrix(matrixModelView);

        // Color writes are off, so only depth reaches the map.
        GL11.glColorMask(false, false, false, false);
       
        // The offset pushes stored depths back, which limits surfaces shadowing themselves when
        // compared later.
        GL11.glPolygonOffset(polyOffsetFactor,polyOffsetUnits);
        GL11.glEnable(GL11.GL_POLYGON_OFFSET_FILL);
        
        boolean camEnabled = cam.getEnabled();
        scene.getCam().setEnabled(false);
        cam.setEnabled(false);
        
		// Geometry is drawn with materials disabled for the depth pass, and they are re-enabled
		// immediately afterwards.
		Material.enableMaterials=false;
        rootnode.render(time);
        Material.enableMaterials=true;
        scene.getCam().setEnabled(true);
        cam.setEnabled(camEnabled);

        FBOManager.unbind();

		GL11.glColorMask(true,true,true,true);
		GL11.glDisable(GL11.GL_POLYGON_OFFSET_FILL);
		// Restores the viewport of whatever target is now bound, otherwise the window size from
		// the project settings.
		if (FBOManager.isFBOBound()){
			GL11.glViewport(0,0,FBOManager.getCurrentFBO().getWidth(),FBOManager.getCurrentFBO().getHeight());
		}else{

        GL11.glViewport(0, 0, Project.getProject().getOpenGLSsettings().getWidth(),
        		Project.getProject().getOpenGLSsettings().getHeight());
		}
	       GL11.glMatrixMode( GL11.GL_PROJECTION );
	        GL11.glPopMatrix();
			GL11.glMatrixMode( GL11.GL_MODELVIEW );

		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glLoadIdentity();
	     
		 cam.gluLookAt(time);
		 // The inverse viewer modelview lets the texture matrix take eye coordinates back to world
		 // space before the light matrices apply.
		 matrixCameraInverse = cam.getInverseMatrix(time);
		 
		 applyShadowMap(rootnode,time);
	}

	/**
	 * Captures the light view (looking at the origin, z up) and a square perspective using the
	 * active camera's fov, near and far. Both are read from GL_MODELVIEW_MATRIX, so the current
	 * matrix mode must be modelview.
	 */
	public void storeLightMatrices(Scene scene) {

		// Allocated once and shared by all instances.
		if(matrixModelView==null) {
			matrixModelView = BufferUtils.createFloatBuffer(16);
			matrixModelView.put(new float[16]).rewind();
			matrixProjection = BufferUtils.createFloatBuffer(16);
			matrixProjection.put(new float[16]).rewind();
		}
		
		GL11.glPushMatrix();
		{
			GL11.glPushMatrix();
			{
        
				GL11.glLoadIdentity();
               
				Light l = scene.getLight();
				GLU.gluLookAt(l.pos.get(0), l.pos.get(1), l.pos.get(2),
    	                   0, 0, 0,
    	                   0, 0, 1);
                
				GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, matrixModelView);

			}
			GL11.glPopMatrix();

			GL11.glLoadIdentity();
			
			Camera cam = scene.getCam(scene.getCamNum());
			
			// The aspect is 1.0 because the shadow map is square.
			GLU.gluPerspective(cam.fov, 1.0f, cam.znear, cam.zfar);
			
			GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, matrixProjection);
			
		}
		GL11.glPopMatrix();
	}
	
    // bias matrix mapping clip space [-1,1] to texture space [0,1]
    // (column major)
	float[] mBias = {0.5f, 0.0f, 0.0f, 0.0f,
			 	     0.0f, 0.5f, 0.0f, 0.0f,
			 	     0.0f, 0.0f, 0.5f, 0.0f,
			 	     0.5f, 0.5f, 0.5f, 1.0f};
	
	FloatBuffer fbBias = null;

    // draws the scene with the shadow map projected onto it
    void applyShadowMap(Node rootnode, float time){
        GL13.glActiveTexture(GL13.GL_TEXTURE0); // materials may leave unit 1 active; shaders read gl_TextureMatrix[0]
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, shadowTexture.getID());
        // Needed for usage of projected texture
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE, GL14.GL_COMPARE_R_TO_TEXTURE);
        // With compare mode set, a lookup yields 1 (lit) when the fragment's r is ≤ the stored
        // depth.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_FUNC, GL11.GL_LEQUAL);
        
        // Create the float buffer here to save time
        if(fbBias==null){
        	fbBias = BufferUtils.createFloatBuffer(16);
			fbBias.put(mBias).rewind();
        }
        
		// build the projector matrix in the texture matrix
        GL11.glMatrixMode(GL11.GL_TEXTURE);
        // Step 1
        // bias matrix
        GL11.glLoadMatrix(fbBias);
        // Step 2
        // multiply by (light's) Projection. Stored while rendering to FBO(shadow map). 
        GL11.glMultMatrix(matrixProjection);
        // Step 3
        // multiply by (light's) ModelView. Stored while rendering to FBO(shadow map). 
        GL11.glMultMatrix(matrixModelView);
        // Step 4
        // multiply by (viewer's) Inverted-ModelView. Stored while rendering scene. 
        GL11.glMultMatrix(matrixCameraInverse);

		GL11.glMatrixMode(GL11.GL_MODELVIEW);
        
        // The scene is drawn while the texture matrix holds the projector. The matrix is reset to
        // identity afterwards so later texturing is unaffected.
        rootnode.render(time);

        GL11.glMatrixMode(GL11.GL_TEXTURE);
        GL11.glLoadIdentity();

        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        
    }
}
