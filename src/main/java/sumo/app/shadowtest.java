/*
 * Renders a test room with a sphere, shaded with a shadow map taken from a light's viewpoint, in a
 * 1280x720 window until Escape is held, with the frame rate in the title. initShadow() runs once
 * to load the shader pair, create the 512x512 shadow texture and set up the light. Each frame
 * renderScene() captures the light's matrices, draws the world from the light into the texture,
 * then draws it from the camera with a texture matrix that maps camera eye space into that map.
 * The steps share static matrix fields, so their order within renderScene() matters.
 */
package sumo.app;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL14.*;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.ARBMultitexture;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Sphere;

import sumo.gui.dialogs.exceptionDialog;
import sumo.opengl.GLWindow;
import sumo.opengl.OpenGLSettings;
import sumo.project.Project;
import sumo.resource.types.Texture;
import sumo.util.FPSCounter;
import sumo.v3d.Shader;
import sumo.v3d.ShaderProgram;

import caldaTra.timer.TimerIF;

public class shadowtest
{
    public static TimerIF timer;
    
    public static void main(String[] args)
    {
        Project p=new Project();
        Project.guimode=false;
        p.init();
        Project.setProject(p);
        OpenGLSettings settings=new OpenGLSettings(1280,720,false);
        settings.setMultisampling(4);
        p.setOpenGLSsettings(settings);
        
        GLWindow win = new GLWindow(settings.findMode(), settings);
        win.open();
        
        boolean isPlaying = false;
        
        FPSCounter fpsCounter = new FPSCounter();
        
        try
        {
            
            initShadow();
            
            while (!Keyboard.isKeyDown(Keyboard.KEY_ESCAPE))
            {
                glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
                renderScene();
                
                fpsCounter.nextFrame();
                Display.update();
                Display.setTitle("fps:" + fpsCounter.fps);
                
                try
                {
                    Thread.sleep(5);
                }
                catch (Exception e)
                {
                }
            }
            
            win.close();
            
        }
        catch (Exception e)
        {
            new exceptionDialog(e);
        }
        
        System.exit(0);
    }
    
    /**
     * A fourth component of 0 makes this a directional light in fixed-function OpenGL; the first
     * three values also serve as the eye point of the light's view in storeLightMatrices().
     */
    static float[] lightpos =
    { 0.0f, 2.0f, 5.0f, 0.0f };
    static float[] lightView =
    { 0.0f, 0.0f, 0.0f };
    static float g_Direction = -0.04f;
    static float camPosx = 0.0f;
    static float camPosy = 9;
    static float camPosz = 12;
    static float camViewx = 0.0f;
    static float camViewy = 2.5f;
    static float camViewz = -2.0f;
    static float camUpx = 0.0f;
    static float camUpy = 1.0f;
    static float camUpz = 0.0f;
    /**
     * Light view and light projection, refilled every frame by storeLightMatrices() and read by
     * renderScene() and applyShadowMap().
     */
    static FloatBuffer matrixModelView;
    static FloatBuffer matrixProjection;
    static FloatBuffer matrixCameraInverse;
    static ShaderProgram shadowShader = new ShaderProgram();
    static Texture shadowTexture;
    static Shader vertexShader;
    static Shader fragmentShader;
    
    public static void initShadow()
    {
        
        fragmentShader = new Shader("c:/demogame/", "shadow.fs", Shader.SHADER_FRAGMENT);
        vertexShader = new Shader("c:/demogame/", "shadow.vs", Shader.SHADER_VERTEX);
        shadowShader.changeShader(fragmentShader);
        shadowShader.changeShader(vertexShader);
        
        // Its size must match SHADOW_WIDTH and SHADOW_HEIGHT, which also set the viewport and the
        // copied region in renderScene().
        shadowTexture = new Texture("", SHADOW_WIDTH, SHADOW_HEIGHT, true, true);
        
        FloatBuffer fb = BufferUtils.createFloatBuffer(4);
        fb.put(lightpos).rewind();
        glLight(GL_LIGHT0, GL_POSITION, fb);
        glClearColor(0.2f, 0.2f, 0.2f, 1);
        glEnable(GL_LIGHTING);
        glEnable(GL_LIGHT0);
        glEnable(GL_COLOR_MATERIAL);
        
    }
    
    static float rotY = 0.0f;
    
    /**
     * Called in both passes, so the shadow map and the final image see the same walls and sphere.
     */
    public static void RenderWorld()
    {
        
        glPushMatrix();
        glTranslatef(0.0f, 0.0f, -15);
        
        DrawWalls();
        
        glPopMatrix();
        
        glColor4f(0.0f, 1.0f, 0.1f, 1.0f);
        
        glColor4f(1.0f, 1.0f, 0.1f, 1.0f);
        glPushMatrix();
        
        glTranslatef(2, 0, -10);
        
        Sphere sphere = new Sphere();
        sphere.draw(0.5f, 25, 25);
        
        glPopMatrix();
        
    }
    
    static int SHADOW_WIDTH = 512;
    static int SHADOW_HEIGHT = 512;
    
    public static void renderScene()
    {
        /* generate shadow map */
        storeLightMatrices();
        
        /* clear */
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        glLoadIdentity();
        
        /* render 3D world */
        glViewport(0, 0, SHADOW_WIDTH, SHADOW_HEIGHT);
        // The projection is pushed here and popped after the copy, so the light projection is
        // active only for the shadow pass; the modelview is not pushed but is reset by
        // glLoadIdentity() later.
        glMatrixMode(GL_PROJECTION);
        glPushMatrix();
        {
            glLoadMatrix(matrixProjection);
            glMatrixMode(GL_MODELVIEW);
            glLoadMatrix(matrixModelView);
            // Color writes are off so only depth reaches the framebuffer, and the polygon offset
            // pushes stored depths back so surfaces do not shadow themselves in the later
            // comparison.
            glColorMask(false, false, false, false);
            glPolygonOffset(8.0f, 4.0f);
            glEnable(GL_POLYGON_OFFSET_FILL);
            RenderWorld();
            // Copies the lower-left SHADOW_WIDTH x SHADOW_HEIGHT region of the framebuffer into
            // level 0 of the shadow texture; the viewport above limits drawing to that same
            // region.
            glBindTexture(GL_TEXTURE_2D, shadowTexture.getID());
            glCopyTexSubImage2D(GL_TEXTURE_2D, 0, 0, 0, 0, 0, SHADOW_WIDTH, SHADOW_HEIGHT);
            glColorMask(true, true, true, true);
            glDisable(GL_POLYGON_OFFSET_FILL);
            
        }
        
        /* render 3D world */
        glViewport(0, 0, 1280, 720);
        glMatrixMode(GL_PROJECTION);
        // Restores the projection saved before the shadow pass; the viewport is already back to
        // the 1280x720 window size set in main().
        glPopMatrix();
        
        glMatrixMode(GL_MODELVIEW);
        
        /* clear */
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        glLoadIdentity();
        
        /* set the camera in the world */
        look();
        
        // Must follow look(), since it reads the modelview that look() has just built.
        getInverseMatrix();
        
        /* render 3D world */        
        applyShadowMap();
    }
    
    /**
     * Inverts the current modelview by transposing its upper 3x3 and setting the translation to
     * minus that transpose times the old translation, which holds only for rotation plus
     * translation, as gluLookAt gives. In column-major order, element 12 becomes -(m0*m12 + m1*m13
     * + m2*m14).
     */
    private static void getInverseMatrix()
    {
        FloatBuffer matrixBuffer = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(GL_MODELVIEW_MATRIX, matrixBuffer);
        float[] matrix = new float[16];
        matrixBuffer.get(matrix);
        
        float[] mCameraInverse = new float[16];
        
        mCameraInverse[0] = matrix[0];
        mCameraInverse[1] = matrix[4];
        mCameraInverse[2] = matrix[8];
        
        mCameraInverse[4] = matrix[1];
        mCameraInverse[5] = matrix[5];
        mCameraInverse[6] = matrix[9];
        
        mCameraInverse[8] = matrix[2];
        mCameraInverse[9] = matrix[6];
        mCameraInverse[10] = matrix[10];
        mCameraInverse[3] = 0;
        mCameraInverse[7] = 0;
        mCameraInverse[11] = 0;
        mCameraInverse[15] = 1;
        mCameraInverse[12] = -(matrix[12] * matrix[0]) - (matrix[13] * matrix[1]) - (matrix[14] * matrix[2]);
        mCameraInverse[13] = -(matrix[12] * matrix[4]) - (matrix[13] * matrix[5]) - (matrix[14] * matrix[6]);
        mCameraInverse[14] = -(matrix[12] * matrix[8]) - (matrix[13] * matrix[9]) - (matrix[14] * matrix[10]);
        
        FloatBuffer inverseBuffer = BufferUtils.createFloatBuffer(16);
        inverseBuffer.put(mCameraInverse).rewind();
        
        matrixCameraInverse = inverseBuffer;
    }
    
    /**
     * The outer push keeps the caller's matrix and the inner push is undone after the light view
     * is read; gluPerspective is then applied to the modelview, so reading GL_MODELVIEW_MATRIX
     * yields the light projection, with aspect 1.0 to fit the square map.
     */
    public static void storeLightMatrices()
    {
        /* here we keep the matrice from projection and modelview matrice for later */
        if (matrixModelView == null)
        {
            matrixModelView = BufferUtils.createFloatBuffer(16);
            matrixModelView.put(new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }).rewind();
            matrixProjection = BufferUtils.createFloatBuffer(16);
            matrixProjection.put(new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }).rewind();
        }
        
        /* end keep matrices */
        GL11.glPushMatrix();
        GL11.glPushMatrix();
        glLoadIdentity();
        GLU.gluLookAt(lightpos[0], lightpos[1], lightpos[2], lightView[0], lightView[1], lightView[2], 0, 1, 0);
        glGetFloat(GL_MODELVIEW_MATRIX, matrixModelView);
        glPopMatrix();
        glLoadIdentity();
        GLU.gluPerspective(60.0f, 1.0f, 0.5f, 25.0f);
        glGetFloat(GL_MODELVIEW_MATRIX, matrixProjection);
        glPopMatrix();
    }
    
    /**
     * Binds the shadow texture on unit 0 with depth comparison enabled and draws the world again,
     * then resets the texture matrix so later texturing is unaffected.
     */
    static void applyShadowMap()
    {
        shadowShader.bind();
        
        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        GL11.glEnable(GL_TEXTURE_2D);
        glBindTexture(GL_TEXTURE_2D, shadowTexture.getID());
        
        /* setup shaderprogram */
        shadowShader.setUniform1i(shadowShader.setUniformLocation("shadowMap"), 0);
        
        /* compare depth values against the shadow map */
        GL11.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_COMPARE_MODE, GL_COMPARE_R_TO_TEXTURE);
        // With GL_LEQUAL a lookup passes when the fragment's r coordinate is at most the stored
        // depth, that is, when the point is not behind what the light saw.
        GL11.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_COMPARE_FUNC, GL_LEQUAL);
        
        // Scales by 0.5 and adds 0.5, mapping the light's clip range [-1, 1] to [0, 1]: -1 gives
        // 0, 0 gives 0.5 and 1 gives 1.
        float[] mBias =
        { 0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 0.5f, 1.0f };
        FloatBuffer fb = BufferUtils.createFloatBuffer(16);
        fb.put(mBias).rewind();
        
        // Applied right to left: an eye-space point goes back to world space by the camera
        // inverse, then into light view, light clip space and finally map coordinates.
        glMatrixMode(GL_TEXTURE);
        glLoadMatrix(fb);
        glMultMatrix(matrixProjection);
        glMultMatrix(matrixModelView);
        glMultMatrix(matrixCameraInverse);
        glMatrixMode(GL_MODELVIEW);
        
        RenderWorld();
        
        glMatrixMode(GL_TEXTURE);
        glLoadIdentity();
        glMatrixMode(GL_MODELVIEW);
        
        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        glDisable(GL_TEXTURE_2D);
        
        shadowShader.unbind();
        
    }
    
    /**
     * halfSize is 5, so each quad spans -5..5. The back wall is at z = 0, the side
     * walls run from z = 0 to 5, and the floor is at y = -5. Normals face inward.
     */
    static void DrawWalls()
    {
        // Draws four quads (back wall, two side walls and floor) for our scene.
        float halfSize = 5;
        
        // The normal and color set before each four vertices stay current until changed, so each
        // quad gets its own.
        glBegin(GL_QUADS);
        
        // View from front
        
        glNormal3f(0, 0, 1);
        glColor4f(1.0f, 0.0f, 1.0f, 1.0f);
        glVertex3f(-halfSize, halfSize, 0);
        glVertex3f(-halfSize, -halfSize, 0);
        glVertex3f(halfSize, -halfSize, 0);
        glVertex3f(halfSize, halfSize, 0);
        
        // View from inside left side
        glNormal3f(1, 0, 0);
        glColor4f(1.0f, 0.0f, 0.0f, 1.0f);
        glVertex3f(-halfSize, halfSize, halfSize);
        glVertex3f(-halfSize, -halfSize, halfSize);
        glVertex3f(-halfSize, -halfSize, 0);
        glVertex3f(-halfSize, halfSize, 0);
        
        // View from inside the right side
        glNormal3f(-1, 0, 0);
        glColor4f(0.0f, 0.0f, 1.0f, 1.0f);
        glVertex3f(halfSize, halfSize, 0);
        glVertex3f(halfSize, -halfSize, 0);
        glVertex3f(halfSize, -halfSize, halfSize);
        glVertex3f(halfSize, halfSize, halfSize);
        
        // View from top
        glNormal3f(0, 1, 0);
        glColor4f(0.0f, 1.0f, 0.0f, 1.0f);
        glVertex3f(halfSize, -halfSize, halfSize);
        glVertex3f(halfSize, -halfSize, 0);
        glVertex3f(-halfSize, -halfSize, 0);
        glVertex3f(-halfSize, -halfSize, halfSize);
        glEnd();
        
    }
    
    /**
     * Multiplies the current modelview, which renderScene() resets just before calling this.
     */
    static void look()
    {
        GLU.gluLookAt(camPosx, camPosy, camPosz, camViewx, camViewy, camViewz, camUpx, camUpy, camUpz);
    }
    
}
