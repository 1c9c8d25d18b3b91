package com.parse;

/**
 * Reaches the package-private Parse.destroy(), so that each test's Application initialises Parse
 * afresh.
 */
public class ParseReset {
    public static void reset() {
        Parse.destroy();
    }
}
