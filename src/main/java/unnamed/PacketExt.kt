package unnamed

/** True when the bytes end with the pen's "sendfile finish" marker (end of a file's data). */
fun ByteArray.checkEnd(): Boolean {
    val end = CommandStrings.START_FILE_DATA_END
    if (size < end.size) return false
    return end.indices.all { this[size - end.size + it] == end[it] }
}

/** Gson text of any value, for logs. */
fun Any?.toJson(): String = JsonUtils.toJson(this)
