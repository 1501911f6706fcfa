/*
 * Static helper that sets a media URI on a MediaDescription builder.
 */
package androidx.work.impl.utils

import android.media.MediaDescription
import android.net.Uri

object NetworkApi23ExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun setMediaDescriptionUri(builder: MediaDescription.Builder, uri: Uri) {
        // setMediaUri exists only from Android API level 23 onward.
        builder.setMediaUri(uri)
    }
}
