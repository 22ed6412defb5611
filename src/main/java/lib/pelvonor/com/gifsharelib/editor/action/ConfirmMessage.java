/*
 * Confirmation prompts for resetting changes and for leaving the editor; each holds a message and
 * a hint, and both hints are empty.
 */
package lib.pelvonor.com.gifsharelib.editor.action;

public enum ConfirmMessage {
    RESTE( "Are you sure to reset all changes ?",""),
    BACK_PRESSED( "Are you sure to close editor without save your update ?","");
   

    String hint,message;

    /**
     * The arguments come message first, then hint, which is the reverse of the field declaration
     * order.
     */
    ConfirmMessage(String message, String hint) {
        this.hint = hint;
        this.message = message;

    }

   

    public String getMessage() {
        return message;
    }

    public String getHint() {
        return hint;
    }
}
