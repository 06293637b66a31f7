package sumo.plugins.pageturner;

/**
 * Placeholder for the missing logo mesh data: the original logo mesh is missing art, so this
 * holds the plainest valid mesh in Pageturner.show's layout, one white triangle.
 */
public class dings5 {
	public static int[] dings5_data = {1,-1,3, 0,10,0, 0,0,10, 0,0,0, 1, 0,1,2};
	public static double[] dings5_multis = {1,1,1,1,1,1};
	public static double[] dings5_materials = {1,1,1};
	public static double[] dings5_transforms = {0,0,0};
}
