// Stand-in for the PiracyChecker library's errors: the one its installer check gives.
package com.github.javiersantos.piracychecker.enums;

public enum PiracyCheckerError {
    /**
     * Only the installer error here; the library's enum lists many more.
     */
    INVALID_INSTALLER_ID
}
