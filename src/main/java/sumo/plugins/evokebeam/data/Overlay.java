package sumo.plugins.evokebeam.data;

import org.lwjgl.opengl.GL11;

import sumo.resource.types.textureFile;

/**
 * A texture drawn at its own size with its top-left corner at (x,y), in the top-left coordinates of
 * common.switchTo2dd. A null texture draws nothing.
 */
public class Overlay {

    int x,y;
    textureFile texture;

    public Overlay(int x,int y,textureFile t) {
        this.x=x;
        this.y=y;
        texture=t;
    }

    public void draw(float fade) {
        if (texture==null) return;
        textureFile.enable();
        texture.bind();

        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1f, 1f, 1f, fade);

        // Texel coordinates, with texel row 0 (the image's bottom row) at the bottom edge, as in
        // Screen.renderFullscreen.
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(x, y+texture.height);
        GL11.glTexCoord2f(0, texture.height);
        GL11.glVertex2f(x, y);
        GL11.glTexCoord2f(texture.width, texture.height);
        GL11.glVertex2f(x+texture.width, y);
        GL11.glTexCoord2f(texture.width, 0);
        GL11.glVertex2f(x+texture.width, y+texture.height);
        GL11.glEnd();
    }
}
