/*
 * Parses a JSON error body into an error code and message; absent keys keep the defaults and
 * malformed JSON yields null.
 */
package com.garnelix.ue.howhigh.utils

import org.json.JSONException
import org.json.JSONObject

class UpdateRequestError {


  var errorCode: Int = 0
  var errorMessage: String = ""

    companion object {


      fun buildFromJSONString(json: String): UpdateRequestError? {
        try {
          val error = UpdateRequestError()
          val jsonRootShadow = JSONObject(json)
          if (jsonRootShadow.has("error_code")) {
            error.errorCode = jsonRootShadow.getInt("error_code")
          }
          if (jsonRootShadow.has("error_msg")) {
            error.errorMessage = jsonRootShadow.getString("error_msg")
          }
          return error

        } catch (e: JSONException) {
          // Any parse failure, including getInt on a non-numeric value, ends in null rather than a
          // partially filled error.
          return null
        }



      }
    }
  }
