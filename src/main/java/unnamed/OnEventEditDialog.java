package unnamed;

/**
 * Receives the text confirmed in an edit dialog.
 */
public interface OnEventEditDialog {
    void onInput(String input);
}
