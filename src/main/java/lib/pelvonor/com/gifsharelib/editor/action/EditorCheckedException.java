/*
 * An empty checked exception for editor operations.
 */
package lib.pelvonor.com.gifsharelib.editor.action;

public class EditorCheckedException extends Exception {
 
}
