package com.galtelio.picklist

import java.io.File

/** The dashboard stand-in (stubs/dashboard_stub.py) on a free port of this machine. */
class StubServer(tokenTtlSeconds: Int = 900) : AutoCloseable {
    private val process = ProcessBuilder(
        "python3", File("stubs/dashboard_stub.py").absolutePath, "--port", "0", "--token-ttl", "$tokenTtlSeconds",
    ).redirectErrorStream(true).start()

    /** e.g. http://127.0.0.1:43121 */
    val url: String = process.inputStream.bufferedReader().readLine()
        ?.substringAfter("listening on ")
        ?: error("the stub server did not start")

    override fun close() {
        process.destroy()
        process.waitFor()
    }
}
