/*
 * Declares an empty class with no fields or methods.
 */
package sumo.gui.detail.Elements;

public class DetailElements {
}
