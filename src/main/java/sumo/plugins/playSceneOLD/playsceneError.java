/*
 * Declares an empty class with no members or behavior.
 */
package sumo.plugins.playSceneOLD;

public class playsceneError {}
