/*
 * Filters WifiDevice entries by keyword, ignoring case, across name, MAC address and advertisement
 * text.
 */
package unnamed

import java.util.Locale

fun WifiDevice.matches(keyword: String): Boolean {
    val trimmed = keyword.trim()
    if (trimmed.isEmpty()) return true

    val key = trimmed.lowercase(Locale.ROOT)
    // Separators are stripped so "AA-BB" matches a MAC such as "aa:bb:…"; a blank keyword matches
    // every device.
    val compactKey = key.replace(":", "").replace("-", "").replace(" ", "")
    val name = this.name.lowercase(Locale.ROOT)
    val mac = this.device.address.lowercase(Locale.ROOT)
    val compactMac = mac.replace(":", "")
    val adv = this.advertiseText.lowercase(Locale.ROOT)
    val advHex = adv.replace(":", "").replace("-", "").replace(" ", "")
    return name.contains(key) || mac.contains(key) || compactMac.contains(compactKey) ||
        adv.contains(key) || advHex.contains(compactKey)
}
