package com.pelrerex.libwifi;

public final class R {
    private R() {
    }
}
