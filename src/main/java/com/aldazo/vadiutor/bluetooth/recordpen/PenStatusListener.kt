package com.aldazo.vadiutor.bluetooth.recordpen

/**
 * Marks a screen that follows the pen's state through [PenConnectionListener] and
 * [PenDataListener]; it adds no members of its own.
 */
interface PenStatusListener
