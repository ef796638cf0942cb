/*
 * Streams a file from a URL to disk as a cold Flow of DownloadStatus values. The request runs
 * synchronously, and the body is copied in 8 KB chunks into a ".tmp" sibling file, with one
 * progress event per chunk. The temp file is then renamed to the target and a success event
 * carries its URI. Failures are emitted as DownloadError instead of thrown, and flowOn runs the
 * request, copy and emissions on Dispatchers.IO.
 */
package com.obrovan.service

import android.webkit.MimeTypeMap
import com.obrovan.net.NetConfigUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun download(url: String, filePath: String): Flow<DownloadStatus> = flow {
    val downloadService = NetConfigUtils.createDownloadService()
    var response: Response<ResponseBody>? = null
    try {
        // If execute() throws, response stays null, and the check below turns that into a
        // DownloadError.
        response = downloadService.downloadFile(url).execute()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    if (response != null && response.isSuccessful && response.body() != null) {
        val body = response.body()!!
        // contentLength() is -1 when the size is unknown; then, as for a zero length, the
        // percentage stays 0.
        val total = body.contentLength()
        val contentType = body.contentType().toString()

        // 确定文件扩展名
        val mimeTypeMap = MimeTypeMap.getSingleton()
        // Paths ending in ".apk", in any letter case, are kept as given. Other paths get the
        // extension the MIME map reports for the content type, for example ".pdf" for
        // "application/pdf", or no extension if the type is unknown.
        val extension = if (filePath.endsWith(".apk", true)) {
            ".apk"
        } else {
            mimeTypeMap.getExtensionFromMimeType(contentType)?.let { "." + it } ?: ""
        }

        val finalFilePath = if (filePath.endsWith(".apk", true)) {
            filePath
        } else {
            filePath + extension
        }

        val file = File(finalFilePath)
        // Writing to a separate temp file means the final path appears only after the copy has
        // finished.
        val tempFile = File(file.absolutePath + ".tmp")

        try {
            body.byteStream().use { inputStream ->
                FileOutputStream(tempFile).use { outputStream ->
                    BufferedInputStream(inputStream).use { bufferedInput ->
                        val buffer = ByteArray(8192)
                        var downloadedBytes = 0L

                        while (true) {
                            val bytesRead = bufferedInput.read(buffer)
                            if (bytesRead == -1) break

                            outputStream.write(buffer, 0, bytesRead)
                            downloadedBytes += bytesRead

                            // For example, after 8192 bytes of a 32768-byte body, 8192 / 32768 *
                            // 100 gives 25.
                            val percentage = if (total > 0) (downloadedBytes.toFloat() / total * 100).toInt() else 0
                            emit(DownloadStatus.DownloadProcess(downloadedBytes, total, percentage))
                        }

                        outputStream.flush()
                    }
                }
            }

            body.close()

            // 重命名文件
            tempFile.renameTo(file)

            emit(DownloadStatus.DownloadSuccess(file.toURI()))

        } catch (e: Exception) {
            // The body is closed here as well because the exception may come before the close
            // above is reached.
            try {
                body.close()
            } catch (ignored: Exception) {
            }

            // The partial temp file is removed so no half-written data is left behind.
            if (tempFile.exists()) {
                tempFile.delete()
            }

            emit(DownloadStatus.DownloadError(e))
        }
    } else {
        emit(DownloadStatus.DownloadError(RuntimeException("download error: invalid response")))
    }
}.flowOn(Dispatchers.IO)
