/*
 * Finds the device's IPv4 address in two steps. On Wi-Fi it reads the address from the Wi-Fi
 * connection info. Otherwise, or when that address is 0, it walks all network interfaces and
 * returns the first IPv4 address that is not loopback. No connected active network, a null
 * interface list or a socket error all give "".
 */
package com.raltalix.cct.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * The device's IPv4 address.
 */
public class IPUtils {

    /** Dotted IPv4 of the active network (Wi-Fi or mobile); "" when offline. */
    public static String getIpAddress(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as being offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
            // A value of 0 means Wi-Fi has no address yet, so the interface scan is used instead.
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                int ip = wifiInfo.getIpAddress();
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            // Interfaces are taken in the order the system lists them, so with several networks
            // the first match wins, which need not be the active network.
            for (NetworkInterface nif : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
