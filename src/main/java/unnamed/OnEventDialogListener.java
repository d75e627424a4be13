package unnamed;

/**
 * Receives a dialog's button presses as event codes that the dialog defines.
 */
public interface OnEventDialogListener {
    void onKeyEvent(int event);
}
