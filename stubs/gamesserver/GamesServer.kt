// Stand-in for the games server that LINK_TO_MAIN_MENU_AD names (a game's server is not rebuilt
// here): on the JDK's own HTTP server it answers GET /main-menu-ad/content with the ad it is
// started with, as a Java-serialized Triple(package name, store URL, icon image bytes).
package gamesserver

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress

/** Serves on the loopback [port] (0 takes a free one); the icon file is read on each request. */
fun startGamesServer(port: Int, packageName: String, storeUrl: String, iconPath: String): HttpServer {
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    server.createContext("/") { exchange ->
        val body = if (exchange.requestMethod == "GET" && exchange.requestURI.path == "/main-menu-ad/content") {
            val bytes = ByteArrayOutputStream()
            ObjectOutputStream(bytes).use { it.writeObject(Triple(packageName, storeUrl, File(iconPath).readBytes())) }
            bytes.toByteArray()
        } else null
        val status = if (body == null) 404 else 200
        println("${exchange.requestMethod} ${exchange.requestURI} -> $status")
        exchange.sendResponseHeaders(status, body?.size?.toLong() ?: -1)
        body?.let { exchange.responseBody.write(it) }
        exchange.close()
    }
    server.start()
    return server
}

/** Arguments: port, package name, store URL, path of the icon image file. */
fun main(args: Array<String>) {
    val server = startGamesServer(args[0].toInt(), args[1], args[2], args[3])
    println("Games server stand-in on http://127.0.0.1:${server.address.port}/main-menu-ad/content")
}
