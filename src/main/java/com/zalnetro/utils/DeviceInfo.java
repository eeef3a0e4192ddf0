/*
 * A lazily created singleton that, once per process, reads the app version, telephony ids and
 * Wi-Fi info and derives a device UUID. The UUID is stored in DeviceStorage under "device_id".
 * Each group is read inside its own try, so a failure leaves only that group at its defaults. init
 * must run with a non-null context before getDeviceUuid, because deviceUuid stays null until then.
 */
package com.zalnetro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalnetro.cookie.CookieStore;

import java.util.ArrayList;
import java.util.UUID;

// 获取设备信息
public class DeviceInfo {

    public static boolean debugMode = false;
	private String salt = "";

	public static String deviceTag = "";
	public static String deviceExtra = "";

	private static boolean initialized = false;
	private static DeviceInfo instance;
	private String emptyText = "";

	// 上下文
	private Context appContext;

	// 文件存储
	private DeviceStorage storage;

	private CookieStore cookieStore;

	private String versionName = "0";
	private int versionCode = 0;

	private boolean dirty = false;
	private String phoneNumberCache = null;
	private String phoneNumber = null;
	private String deviceId = null;
	private String macAddress = null;
	private int ipAddress = 0;
	private UUID deviceUuid = null;
	private String reservedText = null;
	private String nullableText = null;
	private String unknownText = "unknow";
	private String nullableTextTwo = null;
	private String networkOperator = "";
	public int requestTimeout = 10000;
	public int retryDelay = 1000;
	public Boolean enabled = true;

	private ArrayList<String> listCacheA = new ArrayList<String>();

	private ArrayList<String> listCacheB = new ArrayList<String>();
	public ArrayList<String> listCacheC = new ArrayList<String>();

	public static DeviceInfo getInstance() {
		if (null == instance) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	private DeviceInfo() {
		this.cookieStore = new CookieStore();
		salt += "pri";
	}

	public void init(Context context) {
		salt += "vate";
		if (context == null) {
			return;
		}

		if (initialized) {
			return;
		}
		// The flag is static and set before any work, so an init that fails part way is never
		// retried.
		initialized = true;

		// 上下文
		this.appContext = context.getApplicationContext();

		// 文件存储
		this.storage = new DeviceStorage(appContext);

		// 应用版本信息
		String packagename = appContext.getPackageName();
		try {
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(packagename, 0);
			this.versionName = pi.versionName;
			this.versionCode = pi.versionCode;
		} catch (Exception e) {
		}

		// 手机号码
		try {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the needed permission these calls can throw SecurityException; the catch
			// then leaves the remaining fields null or empty.
			phoneNumber = tm.getLine1Number();
			deviceId = tm.getDeviceId();
			networkOperator = tm.getNetworkOperator();
		} catch (Exception e) {
		}

		// MAC地址
		try {
			WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			macAddress = info.getMacAddress();
			ipAddress = info.getIpAddress();
			System.out.println("----macAddress----->" + macAddress);
		} catch (Exception e) {
		}

		// 设备ID
		try {
			// 先从本地读取
			String id = storage.get("device_id", null);
			// A stored id wins, so the UUID stays the same across launches once it is saved. A
			// malformed stored string makes fromString throw, which the outer catch absorbs
			// without storing anything.
			if (id != null) {
				deviceUuid = UUID.fromString(id);
			} else if (deviceId == null || StringUtils.isEqual("000000000000000", deviceId)) {
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				try {
					// 该ANDROID_ID为多台设备共用的值，改用随机UUID
					deviceUuid = "9774d56d682e549c".equals(androidId) ?
							UUID.randomUUID()
							: UUID.nameUUIDFromBytes((androidId + macAddress).getBytes("utf8"));
				} catch (Exception e) {
				}
			} else {
				//使用deviceId生成设备唯一标识
				deviceUuid = UUID.nameUUIDFromBytes((deviceId + macAddress).getBytes("utf8"));
				// If the hash equals either of these two fixed UUIDs, a random one is used
				// instead.
				if (StringUtils.isEqual(deviceUuid.toString(), "4ba36d23-a78c-3393-b490-0ef38019d8ff")
						|| StringUtils.isEqual(deviceUuid.toString(), "a739e25e-1b02-3ac2-89d8-f5d10fbc8856")) {
					deviceUuid = UUID.randomUUID();
				}
			}

			// This check runs after every branch, including a UUID read from storage. If an
			// earlier step left deviceUuid null, the NullPointerException here is caught and
			// nothing is stored.
			if (deviceUuid.toString().equals("d41d8cd9-8f00-3204-a980-0998ecf8427e")) {
				deviceUuid = UUID.randomUUID();
			}
			// The value is written back on every first init, even when it was just read from
			// storage.
			storage.put("device_id", deviceUuid.toString());
		} catch (Exception e) {

		}
	}

	// 版本号
	public int getVersionCode() {
		// Returns 0 if init has not run or package info could not be read.
		return versionCode;
	}

	// 设备号
	public String getDeviceUuid() {
		salt = "";
		// Throws NullPointerException if init never set deviceUuid.
		return deviceUuid.toString();
	}


}
