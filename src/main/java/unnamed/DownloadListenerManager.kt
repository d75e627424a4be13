package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Download progress listeners keyed by URL: [FileDownloader.downFile] reports each download's
 * percent (0-100, or -1 when it fails) to the listener registered for its URL.
 */
object DownloadListenerManager {
    private val listeners = ConcurrentHashMap<String, (Int) -> Unit>()

    fun addListener(url: String, listener: (Int) -> Unit) {
        listeners[url] = listener
    }

    fun removeListener(url: String) {
        listeners.remove(url)
    }

    @JvmStatic
    fun notifyProgress(url: String, progress: Int) {
        listeners[url]?.invoke(progress)
    }
}

/** The OTA view models name the same registry and downloader under these names. */
typealias DownloadProgressRegistry = DownloadListenerManager
typealias DownloadCallbacks = DownloadListenerManager
typealias DownloadManager = FileDownloader
