package com.google.firebase.messaging.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Stand-in for firebase-messaging-ktx (see FirebaseMessaging's stand-in).
 */
val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.getInstance()
