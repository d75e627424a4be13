package unnamed;

/**
 * A dialog whose choices can be locked while the chosen export runs and unlocked when it ends.
 */
public interface ClickableDialog {
    void changeClickable(boolean clickable);
}
