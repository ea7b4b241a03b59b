// Stand-in for the PiracyChecker library's allow callback.
package com.github.javiersantos.piracychecker.callbacks;

public interface AllowCallback {
    void allow();
}
