/*
 * OperationException subtype with an optional cause and a fixed serialVersionUID for Java
 * serialization compatibility.
 */
package com.garnelix.ue.centurion.exception

class UnsupportedCommandException : OperationException {
    constructor(message: String, cause: Throwable? = null) : super(message, cause)

    companion object {

        private const val serialVersionUID = -4742307958053018203L
    }
}
