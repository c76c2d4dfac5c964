/*
 * Registers the image convertor with React Native: each createNativeModules call builds a fresh
 * ImageConvertorModule bound to the given context, and the package supplies no view managers.
 */
package com.britenix.utils.imageConvertorModule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageConvertorPackage implements ReactPackage {
    @Override
    public List createNativeModules(ReactApplicationContext reactContext) {
        List modules = new ArrayList<>();
        modules.add(new ImageConvertorModule(reactContext));
        return modules;
    }

    @Override
    public List createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
