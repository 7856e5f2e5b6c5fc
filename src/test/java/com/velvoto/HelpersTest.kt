/*
 * Checks shared helpers directly. FileDownloader.downloadFile is run against the stub's files
 * route for a real file and a missing one. It is then run against a one-off local socket that
 * resets the connection mid-body, and only the good download may leave a file. StaticData's date
 * helpers and PrefManager's shared store, typed defaults and clear are checked next.
 */
package com.velvoto

import Utils.PrefManager
import Utils.StaticData
import backend.StubServer
import com.velvoto.Fragment.FileDownloader
import com.velvoto.ModelClass.HomeScreen.State
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.io.File
import java.net.ServerSocket
import kotlin.concurrent.thread

class HelpersTest : AppTest() {

    @Test
    fun downloadFileCopiesTheServedBytesAndLeavesNoFileOnA404OrABreak() {
        // The files route comes from the API base URL by dropping a trailing slash, then a
        // trailing api, and appending files/.
        val files = System.getProperty("velvoto.base_url")!!.removeSuffix("/").removeSuffix("api") + "files/"
        // Each temp file is deleted at once, so only downloadFile can make it exist.
        val pdf = File.createTempFile("agreement", ".pdf").apply { delete() }
        FileDownloader.downloadFile(files + "agreement.pdf", pdf)
        val served = StubServer::class.java.getResourceAsStream("/stub/files/agreement.pdf")!!.use { it.readBytes() }
        assertArrayEquals(served, pdf.readBytes())

        val missing = File.createTempFile("missing", ".pdf").apply { delete() }
        FileDownloader.downloadFile(files + "no-such.pdf", missing)
        assertFalse(missing.exists())
        pdf.delete()

        // the connection drops after the first bytes of the body
        val server = ServerSocket(0)
        thread { server.accept().use { it.getInputStream().read(ByteArray(4096)); it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n%PDF".toByteArray())
            Thread.sleep(300); it.setSoLinger(true, 0) } }
        val broken = File.createTempFile("broken", ".pdf").apply { delete() }
        FileDownloader.downloadFile("http://127.0.0.1:${server.localPort}/agreement.pdf", broken)
        server.close()
        assertFalse(broken.exists())
    }

    @Test
    fun dateFormats() {
        // Signup and EditProfile hand mFormat a Date.toString().
        assertEquals("2026-12-17", StaticData.mFormat("Thu Dec 17 12:00:00 UTC 2026"))
        assertEquals("2026-12-17", StaticData.mFormat("Thu Dec 17 12:00:00 CET 2026"))  // a device in Berlin
        assertEquals("2021-03-04", StaticData.mFormat("2021-03-04"))
        assertEquals("2021-03-04", StaticData.mFormat("2021/03/04"))
        val convert = StaticData()
        assertEquals("04/03/2021", convert.convertFormatedDateTime("2021-03-04", "yyyy-MM-dd", "dd/MM/yyyy"))
        // The trailing time is ignored; only the date is reformatted as month and year.
        assertEquals("Mar 2021", convert.convertFormatedDateTime("2021-03-04 10:30", "yyyy-MM-dd", "MMM yyyy"))
        // Unparseable input comes back unchanged.
        assertEquals("not a date", convert.convertFormatedDateTime("not a date", "yyyy-MM-dd", "dd/MM/yyyy"))
    }

    @Test
    fun prefsAreOneStoreAcrossInstancesWithTypedDefaultsAndClear() {
        val writer = PrefManager(app)
        val reader = PrefManager(app)
        assertEquals(false, reader.getValue("IsLogin", false))
        assertEquals("", reader.getValue("EMAIL", ""))
        writer.setValue("IsLogin", true)
        writer.setValue("EMAIL", "ann@patient.example")
        writer.setArray("STATE", arrayListOf(State("Texas", "TX")))
        // A value written through one instance is read through another, and through getInstance,
        // so all share one store.
        assertEquals(true, reader.getValue("IsLogin", false))
        assertEquals("ann@patient.example", PrefManager.getInstance(app).getValue("EMAIL", ""))
        assertEquals("[State(state=Texas, statecode=TX)]", reader.getValue("STATE", ""))

        writer.clear()
        assertEquals(false, reader.getValue("IsLogin", false))
        // After clear, each key falls back to the caller's default.
        assertEquals("none", reader.getValue("EMAIL", "none"))
    }
}
