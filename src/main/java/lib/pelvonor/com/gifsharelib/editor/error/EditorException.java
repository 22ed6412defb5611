/*
 * Extends Throwable directly, so it is checked and escapes catch blocks for Exception.
 */
package lib.pelvonor.com.gifsharelib.editor.error;

public class EditorException extends Throwable { 
 
}
