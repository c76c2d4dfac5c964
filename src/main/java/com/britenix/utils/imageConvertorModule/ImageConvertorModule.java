/*
 * Bridges React Native to a card scanner: Base64 images from JS are decoded into bitmaps, scanned
 * in one pass, and the outcome is sent back only as device events, never as a return value or
 * promise. JS must therefore listen for onCardScanCompleted and onCardScanFailed before calling.
 * The motif string picks both the scan template and the payload shape: CARD and IBAN send the text
 * of the first detection, anything else sends a JSON array of every detection.
 */
package com.britenix.utils.imageConvertorModule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ixnolin.cardscanner.models.Detection;
import com.ixnolin.cardscanner.models.TextType;

import app.scan.errors.CardScanException;
import cardscanner.CardScanner;
import scanconfig.PipelineConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageConvertorModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    /**
     * Replaced by a newly built scanner on every call, so only the latest scan's scanner is held.
     */
    private CardScanner cardScanner;

    ImageConvertorModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    /**
     * A null motif makes motif.equals throw a NullPointerException, which the outer catch reports
     * as onCardScanFailed with an empty payload.
     */
    @ReactMethod
    public void convertImageToCardNumber(final ReadableArray images, ReadableArray bins, final String motif) {
        try {
            // Stays null when JS gives no prefixes, which turns the BIN check off.
            String[] binPrefixes = null;

            if (bins != null && bins.size() > 0) {
                ArrayList<Object> binList = bins.toArrayList();
                // The String[].class target makes any non-string entry from JS, such as a number,
                // throw ArrayStoreException and fail the call; ["4","51"] becomes {"4","51"}.
                binPrefixes = Arrays.copyOf(binList.toArray(), binList.size(), String[].class);
            }

            List<Bitmap> bitmapList = new ArrayList<>();

            final TextType resultType;
            TextType scanTemplateType;

            // Matching is exact and case-sensitive, so "card" or an empty motif falls through to
            // LIST.
            if (motif.equals("CARD")) {
                scanTemplateType = TextType.CARD;
                resultType = TextType.CARD;
            } else if(motif.equals("IBAN")) {
                scanTemplateType = TextType.IBAN;
                resultType = TextType.IBAN;
            } else {
                scanTemplateType = TextType.LIST;
                resultType = TextType.LIST;
            }

            for (int i = 0; i < images.size(); i++) {
                // Text that isn't Base64 throws here, and bytes that aren't an image make
                // decodeByteArray return null so the next line throws; either way one bad image
                // fails the whole batch.
                byte[] imageBytes = Base64.decode(images.getString(i), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                 bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                bitmapList.add(bitmap);
            }

            System.out.println("images  --->" + bitmapList.toString());

            cardScanner =
                    new CardScanner.Builder(reactContext, PipelineConfig.SINGLE_PICTURE)
                            .setBinPrefixes(binPrefixes)
                            .build();

                // resultType is final because the anonymous callback captures it.
                cardScanner.scan(bitmapList, scanTemplateType, new CardScanner.ResultCallback() {
                    @Override
                    public void onResult(List detections) {
                        System.out.println("here is complete convertor  --->" + detections.size());
                        // CARD and IBAN report only the first detection's text; an empty string
                        // signals that nothing was detected.
                        if (!resultType.equals(TextType.LIST)) {
                            if (!detections.isEmpty()) {
                                reactContext
                                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("onCardScanCompleted", ((Detection) detections.get(0)).getText().getContent());
                            } else {
                                reactContext
                                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("onCardScanCompleted", "");
                            }
                        } else {
                            try {
                                JSONArray  jsonArray = new JSONArray();
                                // The raw List from the callback is cast unchecked, so a
                                // non-Detection element would throw ClassCastException here.
                                for (Detection detection : (List<Detection>) detections) {
                                    JSONObject detectionJson = new JSONObject();
                                    detectionJson.put("text", detection.getText().getContent());
                                    // The TextType value is serialised through its toString, so JS
                                    // receives the type as a string, e.g. two detections give
                                    // [{"text":…,"type":…},{…}].
                                    detectionJson.put("type", detection.getTextType());
                                    jsonArray.put(detectionJson);
                                }
                                String jsonString = jsonArray.toString();
                                System.out.println("here is complete add to json  --- >" + jsonArray.length());
                                reactContext
                                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("onCardScanCompleted", jsonString);
                            } catch(JSONException ex) {
                                // Unlike the outer catch, this path sends the exception text as
                                // the payload.
                                reactContext
                                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("onCardScanFailed", ex.toString());
                            }
                        }
                    }
                });

        } catch (RuntimeException | CardScanException e) {
            // Reached for bad Base64, undecodable images, non-string bins, a null motif or a
            // scanner error; the payload is always an empty string.
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onCardScanFailed", "");
        }
    }

    @Override
    public String getName() {
        // JS reaches this module as NativeModules.ImageConvertorModule.
        return "ImageConvertorModule";
    }
}
