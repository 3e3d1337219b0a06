/*
 * Stand-in for RxPermissions 2 (not served): asks through the platform's permission request of a
 * headless fragment and emits one Permission per name, then completes. Subscribe on the main thread.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Requests permissions through a headless fragment, added once under the tag, whose result
 * callback emits one Permission per name and then completes.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentManager fragmentManager;
    private boolean logging;

    public RxPermissions(Fragment fragment) {
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public RxPermissions(FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * Unlike RxPermissions, which emits permissions already granted without asking, this stub
     * always asks the platform, and a second request replaces the emitter of one still pending.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.request(permissions, emitter, logging);
        });
    }

    /**
     * Receives the platform's answer.
     */
    public static class PermissionsFragment extends Fragment {

        private ObservableEmitter<Permission> emitter;
        private boolean logging;

        void request(String[] permissions, ObservableEmitter<Permission> emitter, boolean logging) {
            this.emitter = emitter;
            this.logging = logging;
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (logging) {
                    Log.d(TAG, permissions[i] + " granted " + granted);
                }
                emitter.onNext(new Permission(permissions[i], granted, !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
        }
    }
}
