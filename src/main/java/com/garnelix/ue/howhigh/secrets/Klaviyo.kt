/*
 * Holds the Klaviyo API key as a compile-time string constant.
 */
package com.garnelix.ue.howhigh.secrets

const val KLAVIYO_API_KEY: String = "YOUR_KLAVIYO_API_KEY"
