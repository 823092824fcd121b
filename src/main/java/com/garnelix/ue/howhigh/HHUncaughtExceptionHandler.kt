/*
 * Wraps another uncaught-exception handler: an exception whose class simple name is on a fixed
 * list ends the process with exit status 2, and every other exception is passed on to the wrapped
 * handler.
 */
package com.garnelix.ue.howhigh

class HHUncaughtExceptionHandler(private val uncaughtExceptionHandler: Thread.UncaughtExceptionHandler) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        if (shouldAbsorb(exception)) {
            System.exit(2) // halt the JVM
            // System.exit is not expected to return; this throw keeps control from reaching the
            // delegate below if it ever does.
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        }
        uncaughtExceptionHandler.uncaughtException(thread, exception)
    }

    private fun shouldAbsorb(exception: Throwable): Boolean {
        // Names are compared without packages, so a same-named class from any package qualifies;
        // only ListenerNotFoundException also needs this package.
        if (exception.javaClass.simpleName == "ListenerNotFoundException" && exception.javaClass.getPackage()?.name == "com.amazon.identity.auth.device.api.workflow") {
            return true
        }
        return (exception.javaClass.simpleName == "CannotDeliverBroadcastException"
                || exception.javaClass.simpleName == "RemoteServiceException"
                || exception.javaClass.simpleName == "BadForegroundServiceNotificationException"
                || exception.javaClass.simpleName == "CannotPostForegroundServiceNotificationException")
    }
}
