/*
 * Exposes a promise-based check to JS that reports whether any network known to the
 * ConnectivityManager carries VPN transport.
 */
package com.britenix.utils.vpnDetector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class VpnDetectorModule extends ReactContextBaseJavaModule {
    VpnDetectorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private boolean hasVpnTransport() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getReactApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service yields false instead of a rejection.
        if (connectivityManager == null) {
            return false;
        }

        Network[] networks = connectivityManager.getAllNetworks();
        if (networks == null) {
            return false;
        }

        // Returns on the first VPN network found; networks whose capabilities come back null are
        // skipped rather than treated as VPN.
        for (Network network : networks) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }

        return false;
    }

    @ReactMethod
    public void isVpnActive(Promise promise) {
        try {
            promise.resolve(hasVpnTransport());
        } catch (Exception e) {
            // Any exception from the lookup, such as a SecurityException when network-state
            // permission is absent, rejects with code VPN_CHECK_FAILED.
            promise.reject("VPN_CHECK_FAILED", e);
        }
    }

    @Override
    public String getName() {
        // JS reaches this module as RNVPNDetector, not by its class name.
        return "RNVPNDetector";
    }
}
