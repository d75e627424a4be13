package unnamed

import androidx.annotation.RequiresApi
import android.content.res.AssetManager
import android.os.ParcelFileDescriptor
import androidx.annotation.RequiresApi

import java.io.File

/**
 * Create a [Font] from a given [file].
 *
 * @param file The file to load the font from.
 * @param weight The weight of the loaded font
 * @param style The style of the loaded font
 */
fun Font(
    file: File,
    weight: FontWeight = FontWeight.Normal,
    style: FontStyle = FontStyle.Normal
): Font = FileFontImpl(file, weight, style)

/**
 * Create a [Font] from a given [fileDescriptor].
 *
 * @param fileDescriptor The fileDescriptor to load the font from
 * @param weight The weight of the loaded font
 * @param style The style of the loaded font
 */
@RequiresApi(26)
fun Font(
    fileDescriptor: ParcelFileDescriptor,
    weight: FontWeight = FontWeight.Normal,
    style: FontStyle = FontStyle.Normal
): Font = FileDescriptorFontImpl(fileDescriptor, weight, style)

/**
 * Create a [Font] from a given [path].
 *
 * @param assetManager The application's asset manager.
 * @param path The asset path to load the font from.
 * @param weight The weight of the loaded font
 * @param style The style of the loaded font
 */
fun Font(
    assetManager: AssetManager,
    path: String,
    weight: FontWeight = FontWeight.Normal,
    style: FontStyle = FontStyle.Normal
): Font = AssetFontImpl(assetManager, path, weight, style)
