package com.aldazo.lib_fota;

public final class R {
    private R() {
    }
}
