package com.velvoto.Fragment

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * Copies the body at fileUrl into a file in 1 MB chunks. Errors are printed, not thrown; a
 * download that breaks off deletes its partial file, so only a finished download leaves one.
 */
object FileDownloader {
    private val MEGABYTE = 1024 * 1024

    fun downloadFile(fileUrl: String, directory: File) {
        try {
            val url = URL(fileUrl)
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.connect()
            val inputStream = urlConnection.inputStream
            // directory is opened as the output file itself, so it must be a file path, not a
            // folder.
            val fileOutputStream = FileOutputStream(directory)

            val buffer = ByteArray(MEGABYTE)
            var bufferLength = 0
            try {
                bufferLength = inputStream.read(buffer)
                // read returns -1 at end of stream; each pass writes only the bytes just read.
                while (bufferLength != -1) {
                    fileOutputStream.write(buffer, 0, bufferLength)
                    bufferLength = inputStream.read(buffer)
                }
            } finally {
                fileOutputStream.close()
                inputStream.close()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
            directory.delete()
        }

    }
}
