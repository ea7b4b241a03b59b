// Stand-in for the PiracyChecker library: checks that the installer the package manager reports for this
// app is one of the enabled installer ids; allows only then, never by itself.
package com.github.javiersantos.piracychecker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.github.javiersantos.piracychecker.callbacks.AllowCallback;
import com.github.javiersantos.piracychecker.callbacks.DoNotAllowCallback;
import com.github.javiersantos.piracychecker.enums.InstallerID;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PiracyChecker {
    private final Context context;
    private final List<InstallerID> installerIds = new ArrayList<>();
    private AllowCallback allowCallback;
    private DoNotAllowCallback doNotAllowCallback;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    public PiracyChecker enableInstallerId(InstallerID... ids) {
        installerIds.addAll(Arrays.asList(ids));
        return this;
    }

    public PiracyChecker allowCallback(AllowCallback callback) {
        allowCallback = callback;
        return this;
    }

    public PiracyChecker doNotAllowCallback(DoNotAllowCallback callback) {
        doNotAllowCallback = callback;
        return this;
    }

    public void start() {
        String installer = installer();
        for (InstallerID id : installerIds) {
            if (id.packageName.equals(installer)) {
                if (allowCallback != null) {
                    allowCallback.allow();
                }
                return;
            }
        }
        // With no deny callback nothing happens here, whereas PiracyChecker by default shows its
        // own dialog.
        if (doNotAllowCallback != null) {
            doNotAllowCallback.doNotAllow(PiracyCheckerError.INVALID_INSTALLER_ID, null);
        }
    }

    private String installer() {
        PackageManager pm = context.getPackageManager();
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName()
                    : pm.getInstallerPackageName(context.getPackageName());
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
