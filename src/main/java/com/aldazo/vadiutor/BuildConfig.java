package com.aldazo.vadiutor;

/**
 * Build settings of the app module. BASE_API is the main API's base URL (it ends with "/api2/");
 * the system property "vadiutor.api" replaces it at run time, so that runs and tests can point the
 * app at another server.
 */
public final class BuildConfig {
    public static final String BASE_API = System.getProperty("vadiutor.api", "https://api.example.com/api2/");
}
