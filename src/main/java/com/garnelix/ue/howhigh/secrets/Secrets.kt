/*
 * Declares the Klaviyo API key as a compile-time string constant.
 */
package com.garnelix.ue.howhigh.secrets

const val KLAVIYO_API_KEY = "<YOUR KLAVIYO API KEY HERE>"
