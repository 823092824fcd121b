/*
 * An Exception whose message is always "No internet connection".
 */
package com.garnelix.ue.howhigh.exception

class NetworkException : Exception("No internet connection")
