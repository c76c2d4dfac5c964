/*
 * Registers the VPN detector with React Native: each createNativeModules call builds a fresh
 * VpnDetectorModule for the given context, and the package supplies no view managers.
 */
package com.britenix.utils.vpnDetector;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VpnDetectorPackage implements ReactPackage {
    @Override
    public List createNativeModules(ReactApplicationContext reactContext) {
        List modules = new ArrayList<>();
        modules.add(new VpnDetectorModule(reactContext));
        return modules;
    }

    @Override
    public List createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
