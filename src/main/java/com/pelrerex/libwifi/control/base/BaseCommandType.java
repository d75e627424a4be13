/*
 * Declares eight fixed BaseCommandType constants with no behaviour attached.
 */
package com.pelrerex.libwifi.control.base;

public enum BaseCommandType {
    CONNECTED,
    DATARECEIVED,
    FIILLIST,
    FILESTART,
    FILEDATA,
    FILEEND,
    COMPLETED,
    DISCONNECTED,
}
