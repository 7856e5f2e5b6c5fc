package com.velvoto

import Utils.PrefManager
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.StubServer
import com.sun.net.httpserver.HttpServer
import com.velvoto.Activity.HomeActivity
import com.velvoto.Retrofit.ApiClient
import com.velvoto.Retrofit.ApiInterface
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/**
 * Shared by the tests: the app points at the backend stand-in (started once per JVM on loopback),
 * and the main looper is run until a call's callback has done its work.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointAtStub() {
        System.setProperty("velvoto.base_url", StubServer.start())
        // PrefManager.getInstance keeps one instance per process; each test has a new application.
        PrefManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until [done] holds; fails after ten seconds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun api(): ApiInterface = ApiClient(app).retrofitClient!!.create(ApiInterface::class.java)

    /** The last OTP the stand-in mailed to [email]; the server keeps it out of its answers. */
    fun otpMailedTo(email: String) = StubServer.mails.last { it.startsWith("MAIL to $email:") }.takeLast(6)

    /**
     * Logs in as the app does (a new device first answers an OTP, which goes back with
     * first_attampt) and keeps the token and profile where LoginActivity keeps them.
     */
    fun login(email: String = "demo@patient.example", password: String = "demo1234") {
        val form = hashMapOf<String, Any>("email" to email, "password" to password, "ostype" to 0,
            "dtoken" to com.google.firebase.iid.FirebaseInstanceId.getInstance().token)
        var result = api().loginUser(form).execute().body()!!.result
        if (result.messagee != "already login many time") {
            form["otp"] = otpMailedTo(email)
            form["first_attampt"] = 1
            result = api().loginUser(form).execute().body()!!.result
        }
        val pref = PrefManager(app)
        pref.setValue("IsLogin", true)
        pref.setValue("USER_TOKEN", result.token)
        pref.setValue("FIRST_NAME", result.firstName)
        pref.setValue("LAST_NAME", result.lastName)
        pref.setValue("EMAIL", result.email)
    }

    /**
     * Signs up a new patient through the API and verifies it with its OTP from this device, as the
     * sign-up screen does; [profile] overrides the default fields. Answers the e-mail.
     */
    fun newPatient(profile: Map<String, String> = emptyMap()): String {
        val email = "p${System.nanoTime()}@patient.example"
        val form = hashMapOf<String, Any>("email" to email, "password" to "pw123456", "first_name" to "Ada", "last_name" to "Park",
            "mobile" to "5550107777", "gender" to "0", "birth_date" to "1988-08-08", "address" to "5 Hill Street", "state" to "TX",
            "city" to "Austin", "zipcode" to "78701")
        form.putAll(profile)
        api().registrationApp(form).execute()
        api().loginUser(hashMapOf("email" to email, "password" to "pw123456", "ostype" to 0, "otp" to otpMailedTo(email), "first_attampt" to 1,
            "dtoken" to com.google.firebase.iid.FirebaseInstanceId.getInstance().token)).execute()
        return email
    }

    /** Runs [block] as on a fresh install, where the push token has not been issued yet (null). */
    fun beforeThePushToken(block: () -> Unit) {
        val id = com.google.firebase.iid.FirebaseInstanceId.getInstance()
        val field = id.javaClass.getDeclaredField("token").apply { isAccessible = true }
        val token = field.get(id)
        field.set(id, null)
        try {
            block()
        } finally {
            field.set(id, token)
        }
    }

    /** The screen HomeActivity shows in frame_container. */
    fun screen(home: HomeActivity): Fragment? = home.supportFragmentManager.findFragmentById(R.id.frame_container)

    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Lays [list] out tall enough for all its rows and answers them. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 8000)
        return List(list.childCount) { list.getChildAt(it) }
    }

    fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Runs [open] with the screens it attaches pointed at a port of the test's own; once their call
     * has come in runs [meanwhile], then sends [reply] (a whole HTTP answer; "" drops the
     * connection) and lets the main looper run for a second. Later screens use the stand-in again.
     */
    fun answerLater(reply: String, open: () -> Unit, meanwhile: () -> Unit = {}) {
        ServerSocket(0).use { server ->
            server.soTimeout = 10000
            System.setProperty("velvoto.base_url", "http://127.0.0.1:${server.localPort}/api/")
            open()
            shadowOf(Looper.getMainLooper()).idle()
            server.accept().use {
                it.soTimeout = 10000
                meanwhile()
                it.getOutputStream().write(reply.toByteArray())
                it.shutdownOutput()
                it.getInputStream().readBytes()   // until the app has read the answer and closed
            }
        }
        System.setProperty("velvoto.base_url", StubServer.start())
        val end = System.currentTimeMillis() + 1000
        waitFor("the answer") { System.currentTimeMillis() > end }
    }

    /**
     * Points the screens attached from now on at a loopback server that answers a path ending in a key of
     * [answers] with its body (an empty one as 204 No Content), any other path with 404.
     */
    fun answering(answers: Map<String, String>) {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = answers.entries.firstOrNull { ex.requestURI.path.endsWith(it.key) }?.value?.toByteArray()
            val code = if (body == null) 404 else if (body.isEmpty()) 204 else 200
            ex.sendResponseHeaders(code, if (code == 200) body!!.size.toLong() else -1)
            ex.responseBody.use { it.write(body ?: ByteArray(0)) }
        }
        thread(isDaemon = true) { server.start() }.join()
        System.setProperty("velvoto.base_url", "http://127.0.0.1:${server.address.port}/api/")
    }

    /** Shows [screen] on [home] and takes it away once its call has come in; the call then fails (a dropped connection). */
    fun leaveBeforeTheAnswer(home: HomeActivity, screen: Fragment) =
        answerLater("", { home.supportFragmentManager.beginTransaction().add(R.id.frame_container, screen).commitNow() }) {
            home.supportFragmentManager.beginTransaction().remove(screen).commitNow()
        }
}
