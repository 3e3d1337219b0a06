package com.norvarel.qukan.patch.install.multidex;

import android.app.Application;

import com.norvarel.qukan.patch.PatchDescriptor;

/**
 * Puts a resolved patch into the running app and takes it out again.
 */
public interface MultiDexInstaller {

    void install(Application application, PatchDescriptor patch) throws InstallFailedException;

    void uninstall(Application application, PatchDescriptor patch) throws InstallFailedException;
}
