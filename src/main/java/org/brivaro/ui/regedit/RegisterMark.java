/*
 * Walks the network interfaces in the order the platform lists them and takes the first one that
 * is not loopback and has a non-empty hardware address. Each byte of that address becomes two
 * uppercase hex digits, and the groups are joined by dashes.
 */
package org.brivaro.ui.regedit;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 本机的MAC地址
 */
public class RegisterMark {

	/**
	 * 第一个有硬件地址的非回环网卡的MAC地址，如 00-1A-2B-3C-4D-5E；没有时返回空字符串
	 */
	public static String getMAC() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				byte[] address = networkInterface.getHardwareAddress();
				if (networkInterface.isLoopback() || address == null || address.length == 0) {
					continue;
				}
				StringBuffer mac = new StringBuffer();
				for (int i = 0; i < address.length; i++) {
					if (i > 0) {
						mac.append("-");
					}
					// For a byte, %02X gives exactly two digits: 0x0A becomes 0A, and a negative
					// byte such as -1 becomes FF.
					mac.append(String.format("%02X", address[i]));
				}
				return mac.toString();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// Reached when no interface qualifies or listing the interfaces fails.
		return "";
	}
}
