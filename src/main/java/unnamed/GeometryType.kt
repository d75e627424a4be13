/*
 * Wraps an Int code as an inline type with three named constants: 0, 1 and 2.
 */
package unnamed;

/**
 * Type of geometry
 */
@JvmInline
@BinaryRetentionAnnotation
public value class GeometryType(private val value: Int) {
	public companion object {
		/**
		 * Points
		 */
		public val Points: GeometryType = GeometryType(0)

		/**
		 * Lines
		 */
		public val Lines: GeometryType = GeometryType(1)

		/**
		 * Polygon
		 */
		public val Polygon: GeometryType = GeometryType(2)
	}

	/**
	 * Matches this value against the companion constants. Any other code, such as 3, prints
	 * Unknown.
	 */
	override fun toString(): String = when (this) {
		Points -> "Points"
		Lines -> "Lines"
		Polygon -> "Polygon"
		else -> "Unknown"
	}

}
