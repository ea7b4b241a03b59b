// Stand-in for the PiracyChecker library's deny callback.
package com.github.javiersantos.piracychecker.callbacks;

import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;
import com.github.javiersantos.piracychecker.enums.PirateApp;

public interface DoNotAllowCallback {
    void doNotAllow(PiracyCheckerError error, PirateApp app);
}
