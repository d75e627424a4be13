package unnamed

/**
 * Hands key actions (e.g. a pen or headset key) to the screen that listens for them.
 */
object KeyActionManager {

    interface OnKeyActionListener {
        fun onKeyDown(keyAction: Int)
    }
}
