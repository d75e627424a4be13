/*
 * Builds an upload ImageSet from a firmware file or byte array. It detects a zip by its leading
 * bytes and otherwise treats the data as a single raw image. Zip entries are read once into a map
 * keyed by base file name. If manifest.json is present and non-blank, it chooses which entries
 * become images and with what image index and slot; otherwise the .bin and .suit entries are taken
 * as loose images. Every zip image passes through addImage, which replaces TargetImage's error
 * with the entry name, and the zip and wrap routes reject an empty result. Kind records which
 * route produced the instance.
 */
package com.aldazo.lib_fota.chuanshi

import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet
import io.runtime.mcumgr.dfu.mcuboot.model.TargetImage
import io.runtime.mcumgr.exception.McuMgrException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream
import org.json.JSONException
import org.json.JSONObject

/**
 * Parsed MCUmgr firmware image for upload.
 *
 * Accepts a raw `.bin`, a zip (optionally with `manifest.json`), or a prebuilt [ImageSet].
 */
class NrfOtaFirmware private constructor(
    val images: ImageSet,
    val kind: Kind,
) {
    enum class Kind {
        BIN,
        ZIP,
        IMAGE_SET,
    }

    /**
     * Example: two zip images at index 0 and 1, both in slot 1, of 2048 and 1024 bytes give
     * "ZIP[img0/slot1:2048B, img1/slot1:1024B]".
     */
    fun describe(): String = images.images.joinToString(prefix = "$kind[", postfix = "]") { image ->
        "img${image.imageIndex}/slot${image.slot}:${image.image.data.size}B"
    }

    companion object {
        private const val MANIFEST = "manifest.json"

        @Throws(McuMgrException::class, IOException::class)
        fun parse(file: File): NrfOtaFirmware {
            // Checks existence and length before readBytes, and passes the file name along as the
            // hint used in error messages.
            if (!file.exists() || file.length() <= 0L) {
                throw McuMgrException("firmware file missing or empty: ${file.path}")
            }
            return parse(file.readBytes(), file.name)
        }

        @Throws(McuMgrException::class)
        fun parse(data: ByteArray, nameHint: String? = null): NrfOtaFirmware {
            if (data.isEmpty()) {
                throw McuMgrException("firmware image is empty")
            }
            return when {
                isZip(data) -> parseZip(data, nameHint)
                else -> NrfOtaFirmware(ImageSet().add(data), Kind.BIN)
            }
        }

        @Throws(McuMgrException::class)
        fun wrap(images: ImageSet): NrfOtaFirmware {
            if (images.images.isEmpty()) {
                throw McuMgrException("firmware ImageSet is empty")
            }
            return NrfOtaFirmware(images, Kind.IMAGE_SET)
        }

        /**
         * Matches the two-byte zip signature followed by one of three record-type bytes. Data
         * shorter than 4 bytes can never match.
         */
        private fun isZip(data: ByteArray): Boolean {
            if (data.size < 4) return false
            return data[0] == 0x50.toByte() &&
                data[1] == 0x4b.toByte() &&
                (data[2] == 0x03.toByte() ||
                    data[2] == 0x05.toByte() ||
                    data[2] == 0x07.toByte())
        }

        private fun parseZip(data: ByteArray, nameHint: String?): NrfOtaFirmware {
            // linkedMapOf keeps archive order, which loose-bin parsing relies on. Because keys are
            // base names, a same-named file in another folder replaces the earlier one.
            val entries = linkedMapOf<String, ByteArray>()
            var manifestJson: String? = null
            ZipInputStream(ByteArrayInputStream(data)).use { zis ->
                while (true) {
                    val entry = zis.nextEntry ?: break
                    if (!entry.isDirectory) {
                        val name = safeZipName(entry.name)
                        when {
                            name.equals(MANIFEST, ignoreCase = true) -> {
                                // If several manifest entries exist, the last one wins. Entries
                                // that are neither the manifest nor .bin/.suit are skipped.
                                manifestJson = zis.readBytes().toString(Charsets.UTF_8)
                            }
                            name.endsWith(".bin", ignoreCase = true) ||
                                name.endsWith(".suit", ignoreCase = true) -> {
                                entries[name] = readZipEntry(zis)
                            }
                        }
                        // closeEntry also discards any unread bytes of skipped entries before
                        // moving to the next one.
                        zis.closeEntry()
                    }
                }
            }

            val images = when {
                // A blank manifest counts as absent, so the loose-bin rules apply.
                !manifestJson.isNullOrBlank() -> imagesFromManifest(manifestJson!!, entries)
                else -> imagesFromLooseBins(entries, nameHint)
            }
            // Also catches a manifest that lists only cache files and no SUIT envelope.
            if (images.images.isEmpty()) {
                throw McuMgrException(
                    "zip has no usable firmware image: ${nameHint ?: "unnamed"}",
                )
            }
            return NrfOtaFirmware(images, Kind.ZIP)
        }

        @Throws(McuMgrException::class, IOException::class, JSONException::class)
        private fun imagesFromManifest(
            json: String,
            entries: Map<String, ByteArray>,
        ): ImageSet {
            // A malformed manifest throws JSONException from here.
            val root = JSONObject(json)
            val files = root.optJSONArray("files")
                ?: throw McuMgrException("zip manifest.json missing files[]")
            val images = ImageSet()
            var sequentialMcuboot = 0
            var suitEnvelope: ByteArray? = null
            for (i in 0 until files.length()) {
                // Array elements that are not objects, and entries without a file name, are
                // skipped silently.
                val fileJson = files.optJSONObject(i) ?: continue
                val type = fileJson.optString("type")
                // Manifest paths are cut to their base name so they match the keys produced by
                // safeZipName.
                val fileName = fileJson.optString("file")
                    .substringAfterLast('/')
                    .substringAfterLast('\\')
                if (fileName.isBlank()) continue

                // Tries an exact match, then a case-insensitive one. The lookup runs before the
                // type check, so even a missing cache file fails the whole parse.
                val bytes = entries[fileName]
                    ?: entries.entries.firstOrNull { it.key.equals(fileName, ignoreCase = true) }?.value
                    ?: throw IOException("zip missing file listed in manifest: $fileName")

                when {
                    type == "cache" -> Unit
                    // Holds the envelope aside, with later envelopes overwriting earlier ones. It
                    // is used only if no other image is added.
                    type == "suit-envelope" || fileName.endsWith(".suit", ignoreCase = true) -> {
                        suitEnvelope = bytes
                    }
                    else -> {
                        // Without an explicit slot, mcuboot entries take consecutive slots; others use slot 1
                        val slot = intField(fileJson, "slot").takeIf { it >= 0 }
                            ?: if (type == "mcuboot") sequentialMcuboot.also { sequentialMcuboot++ } else 1
                        // Reads image_index, then imageIndex. If both are missing, intField
                        // returns -1, which becomes image 0.
                        addImage(
                            images,
                            imageIndex = intField(fileJson, "image_index", "imageIndex")
                                .coerceAtLeast(0),
                            slot = slot,
                            content = bytes,
                            name = fileName,
                        )
                    }
                }
            }

            if (images.images.isEmpty() && suitEnvelope != null) {
                addImage(images, imageIndex = 0, slot = 1, content = suitEnvelope, name = "suit-envelope")
            }
            return images
        }

        private fun imagesFromLooseBins(
            entries: Map<String, ByteArray>,
            nameHint: String?,
        ): ImageSet {
            if (entries.isEmpty()) {
                throw McuMgrException("zip has no .bin/.suit: ${nameHint ?: "unnamed"}")
            }
            val images = ImageSet()
            // A single entry goes to image 0, slot 1, whatever its name.
            if (entries.size == 1) {
                addImage(images, imageIndex = 0, slot = 1, content = entries.entries.first().value, name = entries.keys.first())
                return images
            }
            entries.forEach { (name, bytes) ->
                val imageIndex = when {
                    name.contains("net", ignoreCase = true) ||
                        name.contains("network", ignoreCase = true) -> 1
                    else -> 0
                }
                addImage(images, imageIndex = imageIndex, slot = 1, content = bytes, name = name)
            }
            return images
        }

        private fun addImage(
            images: ImageSet,
            imageIndex: Int,
            slot: Int,
            content: ByteArray,
            name: String,
        ) {
            try {
                // On failure, the library exception is replaced by one naming the zip entry.
                images.add(TargetImage(imageIndex, slot, content))
            } catch (e: McuMgrException) {
                throw McuMgrException("invalid mcu image in zip: $name")
            }
        }

        @Throws(IOException::class)
        private fun readZipEntry(zis: ZipInputStream): ByteArray {
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            while (true) {
                // Reads until read returns -1, which marks the end of the current entry rather
                // than the whole archive.
                val read = zis.read(buffer)
                if (read < 0) break
                output.write(buffer, 0, read)
            }
            return output.toByteArray()
        }

        @Throws(IOException::class)
        private fun safeZipName(raw: String): String {
            // Example: "\fw\app.bin" becomes "fw/app.bin", and the method returns "app.bin". Any
            // name containing "..", including one like "a..bin", fails the whole zip.
            val normalized = raw.replace('\\', '/').trimStart('/')
            if (normalized.isEmpty() || normalized.contains("..") || normalized.startsWith("/")) {
                throw IOException("invalid zip entry: $raw")
            }
            return normalized.substringAfterLast('/')
        }

        private fun intField(json: JSONObject, vararg keys: String): Int {
            // Returns the first key that yields an integer. Numbers are truncated, so 2.9 gives 2,
            // and numeric strings are parsed. Unusable values fall through to the next key, and -1
            // is returned when none works.
            for (key in keys) {
                if (!json.has(key)) continue
                val value = json.opt(key)
                return when (value) {
                    is Number -> value.toInt()
                    is String -> value.toIntOrNull() ?: continue
                    else -> continue
                }
            }
            return -1
        }
    }
}
