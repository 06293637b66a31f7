package sumo.plugins.evokebeam.data;

/**
 * A TextBlock placed on screen. Set size and the box before setText, which renders the texture
 * (GL thread); x and y may change afterwards, draw reads them each time.
 */
public class Text {

    public int size=30;
    public TextBlock tb;
    int x,y,maxWidth,maxHeight;

    public void setX(int x) {
        this.x=x;
    }

    public void setY(int y) {
        this.y=y;
    }

    public void setMaxWidth(int w) {
        maxWidth=w;
    }

    public void setMaxHeight(int h) {
        maxHeight=h;
    }

    public void setText(String s,int r,int g,int b,boolean bold) {
        tb=new TextBlock(s,x,y,size,maxWidth,maxHeight,false,r,g,b,bold);
        tb.createTexture();
    }

    /**
     * Draws the text texture with its top-left corner at (x,y), as an Overlay of the same texture.
     */
    public void draw(float fade) {
        new Overlay(x,y,tb.gli).draw(fade);
    }
}
