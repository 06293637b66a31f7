/*
 * Opens an 800x600 window with 4x multisampling, builds a SumoShader from the "red" part under
 * shader/material/ and prints its fragment code, then loops until Escape is held. Each frame
 * clears to red, binds the shader, gives its "test" uniform a fresh random value and draws a quad
 * over the window before unbinding.
 */
package sumo.app;

import static org.lwjgl.opengl.GL11.*;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

import sumo.opengl.GLWindow;
import sumo.opengl.OpenGLSettings;
import sumo.opengl.common;
import sumo.project.Project;
import sumo.shader.SumoShader;

public class shadertest
{
    public static void main(String[] args)
    {
        Project p=new Project();
        Project.guimode=false;
        p.init();
        // Registered as the current project before the settings are attached, because draw() reads
        // width and height back through Project.getProject().
        Project.setProject(p);
        OpenGLSettings settings=new OpenGLSettings(800,600,false);
        settings.setMultisampling(4);
        p.setOpenGLSsettings(settings);
        GLWindow win=  new GLWindow(settings.findMode(),settings);
        win.open();
        
        SumoShader shader=new SumoShader();
        shader.setPath("shader/material/");
        shader.addPart("red");
        System.out.println(shader.getFragmentCode());
                
        while(!Keyboard.isKeyDown(Keyboard.KEY_ESCAPE))
        {    
            Display.update();
            glClearColor(1.0f, 0.0f, 0.0f, 1);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
           
            shader.bind();
            // The value returned for "test" is passed as the location, and Math.random() yields a
            // value in [0, 1), so the uniform changes every frame.
            shader.setUniform1f(shader.setUniformLocation("test"), (float) Math.random());
            draw();
           
            shader.unbind();
            
            try{Thread.sleep(5);}catch(Exception e){}
        }
        
        win.close();
    }
    
    private static void draw()
    {
        common.switchTo2d();
        
        int high=Project.getProject().getOpenGLSsettings().getHeight();
        
        int low=0;
            
            glColor4f(1,1,1,1);
            
            // full-screen quad, texture coordinates in pixels
            glBegin(GL_QUADS);
            // With the 800x600 settings the corners get texture coordinates (0,0), (0,600),
            // (800,600) and (800,0), equal to their vertex positions.
            glTexCoord2f(0, 0);
            glVertex2f(0, low);
            glTexCoord2f(0, high);
            glVertex2f(0, high);
            glTexCoord2f(Project.getProject().getOpenGLSsettings().getWidth(), high);
            glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(), high);
            glTexCoord2f(Project.getProject().getOpenGLSsettings().getWidth(), low);
            glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(), low);
            glEnd();
            
            common.switchTo3d();
    }
}
