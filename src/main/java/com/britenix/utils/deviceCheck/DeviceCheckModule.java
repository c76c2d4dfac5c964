/*
 * Exposes device checks to React Native, each resolving a promise with a boolean or a report
 * string and rejecting on failure. Most checks take a Base64 string that parseInput decodes into a
 * comma-separated list, then test each entry against build properties, installed packages, file
 * paths or mount output. checkNetworkInterfaces and checkSU take no list and inspect interfaces or
 * try to start su instead. The only shared state is mContext, whose package manager the package
 * checks query. The checks are independent of one another, so they need no call order.
 */
package com.britenix.utils.deviceCheck;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class DeviceCheckModule extends ReactContextBaseJavaModule {

    private final Context mContext;
    private static ReactApplicationContext reactContext;

    DeviceCheckModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getName() {
        // JavaScript code reaches the module under this name, so changing it breaks every caller
        // on that side.
        return "DeviceCheckModule";
    }

    private static long ipToLong(String ipAddress) throws Exception {
        String[] octets = ipAddress.split("\\.");
        if (octets.length != 4) {
            throw new IllegalArgumentException("Invalid IP address format: " + ipAddress);
        }
        return (Long.parseLong(octets[0]) << 24) |
                (Long.parseLong(octets[1]) << 16) |
                (Long.parseLong(octets[2]) << 8) |
                Long.parseLong(octets[3]);
    }

    /**
     * Compares the packed values inclusively, so both ends of the range count. Any parse failure
     * is printed and treated as out of range, so a bad address never matches.
     */
    private static boolean isInRange(String ipAddress, String startIp, String endIp) {
        try {
            long ip = ipToLong(ipAddress);
            long start = ipToLong(startIp);
            long end = ipToLong(endIp);
            return ip >= start && ip <= end;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Treats libraryName as a file path and reports whether anything exists there. Nothing is
     * loaded, and a relative name resolves against the process working directory.
     */
    private boolean libraryFileExists(String libraryName) {
        System.out.println("library" + libraryName);
        try {
            File f = new File(libraryName);
            File sameFile = new File(libraryName);
            return f.exists() || sameFile.exists();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the mount command and reads its whole standard output as one token, because the \A
     * delimiter matches only at the start of input. Returns null if the stream is null, if reading
     * fails, or if the output is empty, since Scanner.next then throws NoSuchElementException.
     */
    private String[] readMountLines() {
        try {
            Process process = Runtime.getRuntime().exec("mount");
            InputStream inputstream = process.getInputStream();
            if (inputstream == null) return null;
            String mountOutput = new Scanner(inputstream).useDelimiter("\\A").next();
            // destroy also closes the process's streams.
            process.destroy();
            return mountOutput.split("\n");
        } catch (IOException | NoSuchElementException e) {
            Log.d("Failed ",e.getMessage());
            return null;
        }
    }

    /**
     * Decodes with the platform default charset and splits on commas. Entries are not trimmed, so
     * "a, b" yields " b" with a leading space, and trailing empty entries are dropped. Invalid
     * Base64 throws IllegalArgumentException, which each caller's catch turns into a rejection.
     */
    private String[] parseInput(String base64) {
        byte[] decodedBytes = Base64.getDecoder().decode(base64);
        return new String(decodedBytes).split(",");

    }

    @ReactMethod
    public void checkBuildFingerprint(String tags, Promise promise) {
        try {
            // clean stays true only when no tag occurs in the fingerprint. The resolved string
            // starts with that flag, then a pipe, then the matched and unmatched lists.
            boolean clean = true;
            StringBuilder found = new StringBuilder();
            StringBuilder notFound = new StringBuilder();
            String[] splitTags = parseInput(tags);
            String fingerprint = Build.FINGERPRINT;
            for(String tag: splitTags) {
                // The fingerprint is lowercased but the tags are not, so a tag holding uppercase
                // letters never matches. Matching is by substring here, unlike the exact equality
                // used in checkBuildTags.
                if(fingerprint.toLowerCase().contains(tag)) {
                    clean = false;
                    found.append(tag);
                    found.append(",");
                }
                else {
                    notFound.append(tag);
                    notFound.append(",");
                }
            }
            promise.resolve(clean+"|"+"Param Contains:\n"+found+"\n\nNot Found:\n"+notFound);
        }
        catch(Exception e){
            promise.reject("Failed On Build Fingerprint", e);
        }
    }

    @ReactMethod
    public void checkBuildTags(String brands, String models, String hardwares, Promise promise) {
        try {
            StringBuilder brandsNotMatched = new StringBuilder();
            StringBuilder modelsNotMatched = new StringBuilder();
            StringBuilder hardwaresNotMatched = new StringBuilder();
            // Build values are lowercased and compared for exact equality, so tags must be
            // lowercase. Any single match in brand, model or hardware sets clean to false.
            boolean clean = true;
            String[] splitBrand = parseInput(brands);
            String[] splitModel = parseInput(models);
            String[] splitHardware = parseInput(hardwares);

            for(String tag: splitBrand) {
                if(Build.BRAND.toLowerCase().equals(tag)) {
                    clean = false;
                }
                else{
                    brandsNotMatched.append(tag);
                    brandsNotMatched.append(",");

                }
            }
            for(String tag: splitModel) {
                if(Build.MODEL.toLowerCase().equals(tag)) {
                    clean = false;
                }
                else{
                    modelsNotMatched.append(tag);
                    modelsNotMatched.append(",");
                }
            }
            for(String tag: splitHardware) {
                if(Build.HARDWARE.toLowerCase().equals(tag)) {
                    clean = false;
                }
                else{
                    hardwaresNotMatched.append(tag);
                    hardwaresNotMatched.append(",");
                }
            }
            // Reports the raw build values, not the lowercased ones compared above. Matched tags
            // are left out of the report; only the unmatched ones are listed.
            String buildValues="Brand: "+Build.BRAND+"\nModel: "+Build.MODEL+"\nHardware: "+Build.HARDWARE;
            promise.resolve(clean+"|"+buildValues+"\n\nBrand Not:\n"+brandsNotMatched+"\nModel Not:\n"+modelsNotMatched+"\nHardware Not:\n"+hardwaresNotMatched);
        }
        catch(Exception e){
            promise.reject("Failed On Build Tags", e);
        }
    }

    @ReactMethod
    public void checkEmuPackageName(String packageNames, Promise promise) {
        try
        {
            final String[] emulatorPackageNames = parseInput(packageNames);
            final List<ApplicationInfo> packageList = mContext.getPackageManager().getInstalledApplications(0);

            // Outer loop order decides the result: the first given name that is a substring of any
            // installed package name is resolved, and the method returns at once. An empty string
            // means no name matched.
            for (String packageName : emulatorPackageNames) {
                for (ApplicationInfo applicationInfo : packageList) {
                    if(applicationInfo.packageName.contains(packageName)){
                        promise.resolve(packageName);
                        return;
                    }
                }
            }
            promise.resolve("");
        }
        catch(Exception e) {
            promise.reject("Failed ", e);
        }
    }

    @ReactMethod
    public void checkForEmulatorLibraries(String libraries, Promise promise) {
        try{
            StringBuilder loaded = new StringBuilder();
            String[] libs = parseInput(libraries);
            // Each existing path is appended followed by a comma, e.g. "a,b,". An empty result
            // means none of the paths exist.
            for(String lib : libs){
                if(libraryFileExists(lib)){
                    loaded.append(lib);
                    loaded.append(",");
                }
            }
            promise.resolve(loaded.toString());
        }
        catch (Exception e){
            promise.reject("Failed ", e);
        }
    }

    @ReactMethod
    public void checkNetworkInterfaces(Promise promise) {
        StringBuilder result = new StringBuilder();
        try{
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                if ("eth0".equals(name) || "eth1".equals(name) || name.startsWith("vboxnet") || "wlan0".equals(name)) {
                    if("wlan0".equals(name)){
                        String ipAddress ;
                        for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                            if (address instanceof Inet4Address) {
                                ipAddress = address.getHostAddress();
                                if (isInRange(ipAddress, "10.0.2.0","10.0.3.255")){
                                    result.append(name);
                                }
                            } else {
                                System.out.println("Skipping non-IPv4 address: " + address.getHostAddress());
                            }
                        }
                    }
                    else{
                        result.append(name);
                    }
                }
            }
            promise.resolve(result.toString());
        }
        catch (Exception e){
            promise.reject("Failed ", e);
        }
    }

    @ReactMethod
    public void checkSU(Promise promise) {
        // Stays true unless starting su and waiting for it succeeds. Any exception, such as no su
        // binary, leaves it true. su's input is closed first, so a shell it opens reads its end
        // and exits; waitFor blocks until the process exits.
        boolean result = true;
        try {
            Process process = Runtime.getRuntime().exec("su");
            process.getOutputStream().close();
            process.waitFor();
            process.exitValue();
            result = false;
        } catch (Exception e) {
        }
        try {
            // The resolved value is true when su could not be run to completion and false when it
            // ran and exited.
            promise.resolve(result);
        } catch (Exception e) {
            promise.reject("Failed ",e.getMessage());
        }
    }

    @ReactMethod
    public void dangerousFiles(String fileNames, Promise promise) {
        try{
            String[] files = parseInput(fileNames);
            boolean clean = true;
            // Reading one byte proves the file is readable. Per-file failures are swallowed, so
            // only a successful read flips clean to false.
            for(String file : files) {
                try {
                    // Paths are opened exactly as given, so a relative entry resolves against the
                    // process working directory.
                    File f = new File(file);
                    FileInputStream inputStream = new FileInputStream(f);
                    inputStream.read();
                    inputStream.close();
                    clean = false;
                }
                catch(Exception e){}
            }
            promise.resolve(clean);
        }
        catch (Exception e){
            promise.reject("Failed ", e);
        }
    }

    @ReactMethod
    public void dangerousPackages(String packageNames, Promise promise) {
        try{
            String[] dangerousPackageNames = parseInput(packageNames);
            boolean clean = true;
            // Names are looked up exactly as given, with no trimming or case change, so they must
            // match the package name precisely.
            PackageManager pm= mContext.getPackageManager();

            for(String packageName : dangerousPackageNames) {
                try {
                    // NameNotFoundException means the package is not installed. Any installed one
                    // flips clean to false.
                    pm.getPackageInfo(packageName, 0);
                    clean = false;
                } catch (PackageManager.NameNotFoundException ignored) {
                }

            }
            promise.resolve(clean);
        }
        catch(Exception e){
            promise.reject("Failed ", e);
        }
    }

    @ReactMethod
    public void writablePath(String paths, Promise promise) {
        try {
            String[] checkedPaths = parseInput(paths);
            boolean clean = true;
            String[] lines = readMountLines();
            for (String line : lines) {
                // Expects the form "dev on mountpoint type fs (opts)", so field 2 is the mount
                // point and field 5 the options. A line with fewer than six space-separated fields
                // throws and rejects the whole call. So does a null result from readMountLines.
                String[] fields = line.split(" ");

                String mountPoint = fields[2];
                String mountOptions = fields[5];

                // Each mount line is compared against every checked path, ignoring case, so
                // several lines may clear clean for the same path.
                for (String item : checkedPaths) {
                    if (mountPoint.equalsIgnoreCase(item)) {
                        // After the parentheses are removed, only the first comma-separated option
                        // is kept. "(rw,seclabel)" gives "rw" and sets clean to false, while
                        // "(seclabel,rw)" gives "seclabel" and leaves clean unchanged.
                        mountOptions = mountOptions.replace("(", "");
                        mountOptions = mountOptions.replace(")", "");
                        String[] options = mountOptions.split(",");
                        mountOptions = options[0];
                        String[] firstOptions = mountOptions.split(",");
                        for (String opt : firstOptions) {
                            if (opt.equalsIgnoreCase("rw")) {
                                clean = false;
                            }
                        }
                    }

                }
            }
            promise.resolve(clean);
        }
        catch (Exception e) {
            // Rejects with only the exception message. A NullPointerException from a null mount
            // result, or an index error from a short line, ends up here.
            promise.reject("Failed ", e.getMessage());
        }
    }

}
