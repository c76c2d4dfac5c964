/*
 * Checks isVpnActive against Robolectric's connectivity manager. With no networks it resolves
 * false. After a connected network of type VPN is added and given VPN transport capabilities, it
 * resolves true. Because the network carries both a TYPE_VPN NetworkInfo and TRANSPORT_VPN
 * capabilities, the test holds whichever of the two the module consults.
 */
package com.britenix.utils.vpnDetector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import com.facebook.react.bridge.ReactApplicationContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import start.PrintingPromise;

@RunWith(RobolectricTestRunner.class)
public class VpnDetectorModuleTest {
  @Test public void vpnIsActiveOnlyWithAVpnNetwork() {
    Context app = RuntimeEnvironment.getApplication();
    VpnDetectorModule module =
        (VpnDetectorModule) new VpnDetectorPackage().createNativeModules(new ReactApplicationContext(app)).get(0);
    PrintingPromise without = new PrintingPromise();
    module.isVpnActive(without);
    assertEquals(false, without.value);

    ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
    // The argument is the network's id.
    Network vpn = ShadowNetwork.newInstance(42);
    shadowOf(manager).addNetwork(vpn, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
    NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
    // Capabilities are keyed by the Network object, so the same instance given to addNetwork must
    // be used here.
    shadowOf(manager).setNetworkCapabilities(vpn, capabilities);
    PrintingPromise with = new PrintingPromise();
    module.isVpnActive(with);
    assertEquals(true, with.value);
  }
}
