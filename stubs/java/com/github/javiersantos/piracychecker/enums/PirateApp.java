// Stand-in for the PiracyChecker library's detected pirate app (the installer check reports none).
package com.github.javiersantos.piracychecker.enums;

public final class PirateApp {
    /**
     * No fields, unlike the library's, which names the detected app.
     */
    private PirateApp() {
    }
}
