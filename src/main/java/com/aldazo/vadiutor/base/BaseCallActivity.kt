package com.aldazo.vadiutor.base

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the call screens (video/voice call with the AI); the recording screen does not open
 * over one of them.
 */
abstract class BaseCallActivity : AppCompatActivity()
