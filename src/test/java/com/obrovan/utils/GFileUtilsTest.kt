/*
 * Checks under Robolectric that GFileUtils.uriToFile returns null when the content behind a
 * content URI cannot be read, rather than giving a file or throwing.
 */
package com.obrovan.utils

import android.net.Uri
import java.io.IOException
import java.io.InputStream
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GFileUtilsTest {
    @Test
    fun aContentUriWhoseReadFailsGivesNoFile() {
        val app = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("content://downloads/report")
        // Registering this stream with the shadow ContentResolver makes it the stream that opening
        // the URI returns, and it fails on the first byte read.
        shadowOf(app.contentResolver).registerInputStream(uri, object : InputStream() {
            override fun read(): Int = throw IOException("connection to the provider lost")
        })
        assertNull(GFileUtils.INSTANCE.uriToFile(app, uri))
    }
}
