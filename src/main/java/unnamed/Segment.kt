/*
 * Holds a start and end offset paired with left, top, right and bottom bounds.
 */
package unnamed

data class Segment(val startOffset: Int, val endOffset: Int, val left: Int, val top: Int, val right: Int, val bottom: Int)
