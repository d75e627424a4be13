package unnamed

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.Stable
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.platform.ViewConfiguration as ViewConfiguration2
import androidx.compose.ui.unit.Density

/**
 * Receiver scope for pointer input blocks.
 */
@Stable
interface PointerInputScope : Density {
  /**
   * Waits for the next pointer event to occur on the given [pass]. [pass] defaults to
   * [PointerEventPass.Main].
   *
   * @see [currentEvent]
   */
  suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent

  /**
   * The [PointerEvent] seen most recently.
   *
   * @see [awaitPointerEvent]
   */
  val currentEvent: PointerEvent

  /**
   * The size of the element's layout.
   */
  val size: IntSize

  /**
   * The current view configuration.
   */
  val viewConfiguration: ViewConfiguration2
}
