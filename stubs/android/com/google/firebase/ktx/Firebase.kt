package com.google.firebase.ktx

/**
 * Stand-in for firebase-common-ktx's Firebase entry point (see FirebaseMessaging's stand-in).
 */
object Firebase
