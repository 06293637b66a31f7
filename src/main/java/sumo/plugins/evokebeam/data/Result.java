/*
 * Builds one scored entry from a DOM element by reading its text content and its artist, points
 * and place attributes. It also prepares a Text label reading "<text> by <artist>", limited to 800
 * by 50 and coloured (30,30,30) without bold, in the argument order Screen.addText uses.
 */
package sumo.plugins.evokebeam.data;

import org.w3c.dom.Element;

public class Result {
    

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the place
     */
    public int getPlace() {
        return place;
    }

    /**
     * @param place the place to set
     */
    public void setPlace(int place) {
        this.place = place;
    }

    /**
     * @return the points
     */
    public int getPoints() {
        return points;
    }

    /**
     * @param points the points to set
     */
    public void setPoints(int points) {
        this.points = points;
    }
    
     private String title="";
     private int place=0;
     private int points=0;
     /**
      * Public so a caller can lay out and draw the label directly. The constructor fills its text.
      */
     public Text titleText=new Text();
    
    
    public Result(Element el) {
        String artist=el.getAttribute("artist");
        // The title field holds only the artist attribute. The combined "by" string goes only into
        // titleText.
        setTitle(artist);
        
        String title=el.getTextContent()+" by "+el.getAttribute("artist");
        titleText.setMaxHeight(50);
        titleText.setMaxWidth(800);
        
        titleText.setText(title,30,30,30,false);
        
        String po=el.getAttribute("points");
        int poi=0;
        // DOM getAttribute returns an empty string for a missing attribute, so an absent points
        // value becomes 0.
        if (!po.equals("")) poi=Integer.parseInt(po);
        String pl=el.getAttribute("place");
        // Place has no such default: Integer.parseInt throws NumberFormatException when place is
        // missing or not numeric, and the constructor does not catch it.
        int pla=Integer.parseInt(pl);
        
        setPoints(poi);
        setPlace(pla);
    }
}
