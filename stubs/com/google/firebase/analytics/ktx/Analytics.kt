// Stand-in for the firebase-analytics-ktx extension (not served): Firebase.analytics hands on to
// the served FirebaseAnalytics of play-services-measurement-api.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
