// Stand-in for the PiracyChecker library's installer ids: the store's installer package.
package com.github.javiersantos.piracychecker.enums;

public enum InstallerID {
    /**
     * Only Google Play here; the library's enum also lists other stores.
     */
    GOOGLE_PLAY("com.android.vending");

    public final String packageName;

    InstallerID(String packageName) {
        this.packageName = packageName;
    }
}
