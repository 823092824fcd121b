/*
 * Maps four priority levels to the values 0, 10, 100 and 1000.
 */
package com.garnelix.ue.centurion.connection

enum class Priority(val value: Int){
    Low(0), Normal(10), High(100), Urgent(1000)
}
