package unnamed

/**
 * Font loaded from resource resId. Weight and style default to Normal.
 */
data class ResourceFont(
    val resId: Int,
    override val weight: FontWeight = FontWeight.Normal,
    override val style: FontStyle = FontStyle.Normal,
) : Font
