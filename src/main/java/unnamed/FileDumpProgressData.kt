/*
 * Holds one file's dump progress as a read-only value, compared by its fields.
 */
package unnamed

data class FileDumpProgressData(
  val fileName: String?,
  val fileIndex: Int,
  val speed: Long,
  val currentBytes: Long,
  val totalBytes: Long,
)
