/*
 * Classifies the device's active connection through ConnectivityManager in three forms: an int
 * code from NetworkTypes, a short string label, and a NetworkType enum. Two yes/no connectivity
 * checks sit alongside them. The classifiers differ: the int version also checks connection state
 * and an "LTE" subtype name, the string version only separates wifi from mobile with extra info,
 * and the enum version returns NETWORK_NO rather than an unknown code when nothing is available.
 * Every method first offers the call to the static trampoline, which may supply the result
 * instead.
 */
package com.norvarel.framework.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norvarel.framework.core.network.NetworkType;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class NetworkUtil {

	public static MethodTrampoline sMethodTrampoline;

	/**
	 * @return 返回网络类型 0：未联网 	1：WiFi 2：2G网络:GPRS/EDGE 3:3G网络:		4:LTE网络
	 */
	public static int getNetworkTypeValue(final Context context) {
		MethodTrampoline trampoline = NetworkUtil.sMethodTrampoline;
		if (trampoline != null) {
			// Static methods pass null as the hook's target object.
			TrampolineResult patchResult = trampoline.invoke(9, 809, null, new Object[]{context}, int.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Integer) patchResult.result;
			}
		}
		final ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service gives the same 0 as no connection, so callers cannot tell
		// the two apart.
		if (manager == null) {
			return NetworkTypes.TYPE_UNKNOW;
		}
		int networkType = NetworkTypes.TYPE_UNKNOW;
		final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if ((null != networkInfo) && networkInfo.isAvailable()) {
			// Any network that is not wifi falls into the cellular logic below, without checking
			// that it is actually mobile.
			if (networkInfo.getType() == 1) { // wifi
				networkType = NetworkTypes.TYPE_WIFI;
			} else {
				final State state = networkInfo.getState();
				final String subTypeName = networkInfo.getSubtypeName();

				// Only a connected or connecting network is classified; a null or any other state
				// gives TYPE_UNKNOW.
				if (state == null) {
					networkType = NetworkTypes.TYPE_UNKNOW;
				} else if ((State.CONNECTED == state)
						|| (State.CONNECTING == state)) {
					// The subtype name is checked before the numeric subtype, so a name containing
					// "LTE" or "lte" yields 4G whatever number the subtype carries.
					if (!TextUtils.isEmpty(subTypeName)
							&& (subTypeName.contains("LTE") || subTypeName
									.contains("lte"))) { // LTE
						networkType = NetworkTypes.TYPE_4G;
					} else { // 2G、3G和4G

						switch (networkInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							networkType = NetworkTypes.TYPE_3G;
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							networkType = NetworkTypes.TYPE_4G;
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							networkType = NetworkTypes.TYPE_2G;
							break;
						// Unlisted subtype numbers are matched by name against the three 3G
						// standards; anything else leaves the value at TYPE_UNKNOW (0).
						default:
							if (("TD-SCDMA".equalsIgnoreCase(subTypeName))

									|| ("WCDMA".equalsIgnoreCase(subTypeName))
									|| ("CDMA2000"
											.equalsIgnoreCase(subTypeName))) {
								networkType = NetworkTypes.TYPE_3G;
							}
							break;
						}

					}
				} else {
					networkType = NetworkTypes.TYPE_UNKNOW;
				}
			}
		}
		return networkType;

	}

	/**
	 * @return "0"：未联网或未知 "wifi"：WiFi "3g"：移动网络
	 */
	public static String getNetworkTypeName(final Context context) {
		MethodTrampoline trampoline = NetworkUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 802, null, new Object[]{context}, String.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (String) patchResult.result;
			}
		}
		// "0" stays the result for no network, a type other than wifi or mobile, or any failure.
		NetworkInfo networkInfo = null;
		String netType = "0";

		// A null context or missing service throws inside this try and is caught, so the caller
		// gets "0" instead of an exception.
		try {
			final ConnectivityManager tempConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = tempConnectivityManager.getActiveNetworkInfo();

			if (networkInfo != null) {
				final int networkType = networkInfo.getType();

				if (networkType == ConnectivityManager.TYPE_WIFI) {
					netType = "wifi";
				} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
					final String extraInfo = networkInfo.getExtraInfo();

					// Mobile is labeled "3g" only when extra info is non-empty; a mobile
					// connection without it still returns "0", whatever its generation.
					if (!TextUtils.isEmpty(extraInfo)) {

						netType = "3g";
					}
				}
			}

		} catch (final Exception e) {

			e.printStackTrace();
		}

		return netType;
	}

	public static boolean isNetworkConnected(Context context) {
		MethodTrampoline trampoline = NetworkUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 807, null, new Object[]{context}, boolean.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Boolean) patchResult.result;
			}
		}
		if (context == null)
			return false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == cm)
				return false;

			NetworkInfo info = cm.getActiveNetworkInfo();
			// All three conditions must hold, so an available but disconnected network returns
			// false.
			return (null != info && info.isAvailable() && info
					.isConnectedOrConnecting());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isMobileNetworkConnected(ContextWrapper contextWrapper) {
		MethodTrampoline trampoline = NetworkUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 806, null, new Object[]{contextWrapper}, boolean.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Boolean) patchResult.result;
			}
		}
		if (contextWrapper == null)
			return false;

		try {
			final ConnectivityManager cm = (ConnectivityManager) contextWrapper
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (null == cm)
				return false;
			final NetworkInfo info = cm.getActiveNetworkInfo();
			// Counts any connected network that is not wifi, not only TYPE_MOBILE ones.
			return (null != info && info.isAvailable()
					&& info.isConnectedOrConnecting() && info.getType() != (ConnectivityManager.TYPE_WIFI));

		} catch (final Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Unlike the public methods this has no null checks: a null context or missing service throws,
	 * and getNetworkType does not catch it.
	 */
	@RequiresPermission(value = Manifest.permission.ACCESS_NETWORK_STATE)
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		MethodTrampoline trampoline = NetworkUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(10, 804, null, new Object[]{context}, NetworkInfo.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (NetworkInfo) patchResult.result;
			}
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	@RequiresPermission(value = Manifest.permission.ACCESS_NETWORK_STATE)
	public static NetworkType getNetworkType(Context context) {
		MethodTrampoline trampoline = NetworkUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 805, null, new Object[]{context}, NetworkType.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (NetworkType) patchResult.result;
			}
		}
		// NETWORK_NO remains when there is no active network or it is not available.
		NetworkType type = NetworkType.NETWORK_NO;
		NetworkInfo ni = getActiveNetworkInfo(context);
		if (ni != null && ni.isAvailable()) {
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				type = NetworkType.NETWORK_WIFI;
			} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Unlike getNetworkTypeValue, this does not read the connection state or look for
				// "LTE" in the subtype name before switching on the number.
				switch (ni.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						type = NetworkType.NETWORK_2G;
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA :
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						type = NetworkType.NETWORK_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						type = NetworkType.NETWORK_4G;
						break;
					default:
						// 中国移动 联通 电信 三种3G制式
						String subtypeName = ni.getSubtypeName();
						// For an unlisted subtype number, a subtype name such as "WCDMA" gives
						// NETWORK_3G, and any other name gives NETWORK_UNKNOWN.
						type = (!"TD-SCDMA".equalsIgnoreCase(subtypeName)
								&& !"WCDMA".equalsIgnoreCase(subtypeName)
								&& !"CDMA2000".equalsIgnoreCase(subtypeName)) ?
								NetworkType.NETWORK_UNKNOWN : NetworkType.NETWORK_3G;
						break;
				}
			} else {
				// Networks that are available but neither wifi nor mobile are reported as unknown,
				// not as absent.
				type = NetworkType.NETWORK_UNKNOWN;
			}
		}

		return type;
	}

	/**
	 * Int codes returned by getNetworkTypeValue, running from no connection (0) through wifi (1)
	 * and then 2G to 4G (2 to 4).
	 */
	public static final class NetworkTypes {

		/**
		 * 未知网络
		 */
		public static final int TYPE_UNKNOW = 0;

		/**
		 * WIFI网络
		 */
		public static final int TYPE_WIFI = 1;

		/**
		 * 2G网络
		 */
		public static final int TYPE_2G = 2;

		/**
		 * 3G网络
		 */
		public static final int TYPE_3G = 3;

		/**
		 * 4G网络
		 */
		public static final int TYPE_4G = 4;

	}
}
