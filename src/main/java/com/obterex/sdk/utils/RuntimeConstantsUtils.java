/*
 * Holds process-wide SDK runtime settings in static fields: API versions, environment, platform
 * name, config and backup endpoints, and a backup flag. Either update overload copies values into
 * these fields, resolves the ${env} placeholder in the config endpoint, turns LogUtil logging on
 * for sandbox and off otherwise, and shows a sandbox warning toast on the current activity.
 * Getters build endpoint URLs from this shared state. The language helpers map the default locale
 * onto a fixed table and fall back to English.
 */
package com.obterex.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.obterex.sdk.ObterexSettings;
import com.obterex.sdk.proguardkeep.Proguard;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/*************
 * 
 * <pre>
 * 
 * <li>[1] SDK Configuration API Endpoint Format:
 * 
 * 			[production] ${env} is replaced by an empty string
 * 			[sandbox] 	 ${env} is replaced by "-sandbox"
 * 
 * </pre>
 * 
 *
 */
public class RuntimeConstantsUtils implements Proguard {
	private static final String LOG_TAG = RuntimeConstantsUtils.class.getSimpleName();

	private static String passportVersion = "3";
	private static String configVersion = "4.0";
	private static String environment = "production";

	private static String configEndpoint = "https://config${env}.gameservice.example/api/config";
	private static String passportEndpoint = "https://passport.gameservice.example";
	/**
	 * Set only by setConfigEndpointBackup, which appends the api/config path.
	 */
	private static String configEndpoint_backup = "";

	private static boolean isUseBackup = false; //是否使用备份配置

	private static String platform = "android";

	// Internationalization
	private static final Map<String, String> supportedLanguages;
	static {
		// Keys are the codes returned by getLanguageCode; values are the names returned by
		// getLanguageTag. Chinese uses the region-qualified keys zh_CN and zh_TW instead of zh.
		supportedLanguages = new HashMap<>();
		supportedLanguages.put("ar", "Arabic");
		supportedLanguages.put("nl", "Dutch");
		supportedLanguages.put("en", "English");
		supportedLanguages.put("fr", "French");
		supportedLanguages.put("de", "German");
		supportedLanguages.put("id", "Indonesian");
		supportedLanguages.put("it", "Italian");
		supportedLanguages.put("ja", "Japanese");
		supportedLanguages.put("ko", "Korean");
		supportedLanguages.put("nb", "Norwegian");
		supportedLanguages.put("pl", "Polish");
		supportedLanguages.put("pt", "Portuguese");
		supportedLanguages.put("ru", "Russian");
		supportedLanguages.put("zh_CN", "Simplified Chinese");
		supportedLanguages.put("es", "Spanish");
		supportedLanguages.put("sv", "Swedish");
		supportedLanguages.put("th", "Thai");
		supportedLanguages.put("zh_TW", "Traditional Chinese");
		supportedLanguages.put("tr", "Turkish");
	}

	@Deprecated
	public static void update(Map<String, String> settings) {
		if (settings == null) {
			return;
		}

		// Update Passport API Enpoint Version
		if (settings.containsKey("passport_version")) {
			passportVersion = settings.get("passport_version");
		}

		// Update Config API Enpoint Version
		if (settings.containsKey("config_version")) {
			configVersion = settings.get("config_version");
		}

		// Change Environment (production | sandbox)
		if (settings.containsKey("environment")) {
			// Any string is accepted here; only an exact "sandbox" enables sandbox handling below.
			environment = settings.get("environment");
		}

		LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,
				"Note: You're changing the SDK's settings, be careful of what you're doing.");

		// Set Configuration API Endpoint
		if ("sandbox".equals(environment)) {
			// replace rewrites the stored URL, so only the first update that reaches this point
			// picks the host; later calls find no ${env} left.
			configEndpoint = configEndpoint.replace("${env}", "-" + environment);
			LogUtil.setLOG(true);
		} else {
			configEndpoint = configEndpoint.replace("${env}", "");
			LogUtil.setLOG(false);
		}

		// This runs after placeholder resolution, so an explicit endpoint replaces the resolved
		// one entirely.
		if (settings.containsKey("config_endpoint")) {
			configEndpoint = settings.get("config_endpoint");
		}

		LogUtil.terminal(
				LogUtil.LogType.d,
				null,
				LOG_TAG,
				String.format(
						"------------------------------" + "\n # Passport Version: %s\n # Config API Endpoint: %s"
								+ "\n # Config Version: %s\n # Environment: %s" + "\n------------------------------",
						passportVersion, configEndpoint, configVersion, environment));

		if (environment.equals("sandbox")) {
			final Activity activity = ContextUtils.getCurrentActivity();
			if (activity != null) {
				// Toasts must be shown on the UI thread, so the call is posted there. With no
				// current activity, no warning appears.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								activity,
								"[gamesdk] you app has in sandbox enviroment,If you are publishing your app, Please modify the environment to production",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	/**
	 * Recommended 
	 */
	public static void update(ObterexSettings settings) {
		if (settings == null) {
			return;
		}

		// Empty or null values keep the previous version. The environment, by contrast, is always
		// overwritten.
		String version = settings.getPassprotVersion();
		if (!TextUtils.isEmpty(version)) {
			passportVersion = version;
		}

		ObterexSettings.PlatformType passportPlatform = settings.getPlatformType();
		if (passportPlatform != null) {
			// Stores the enum constant's name unchanged, replacing the default "android".
			platform = passportPlatform.name();
		}

		// Lowercases the enum name, so a constant named SANDBOX becomes "sandbox" and matches the
		// checks below.
		environment = settings.getEnviroment().name().toLowerCase();

		// Update Config API Enpoint Version
		String configVersionSet = settings.getConfigVersion();
		if (!TextUtils.isEmpty(configVersionSet)) {
			configVersion = configVersionSet;
		}

		// Set Configuration API Endpoint
		if ("sandbox".equals(environment)) {
			configEndpoint = configEndpoint.replace("${env}", "-" + environment);
			LogUtil.setLOG(true);
		} else {
			configEndpoint = configEndpoint.replace("${env}", "");
			LogUtil.setLOG(false);
		}

		String endPoint = settings.getConfigEndpoint();
		// A non-empty configured endpoint wins over the placeholder-resolved default.
		if (!TextUtils.isEmpty(endPoint)) {
			configEndpoint = endPoint;
		}

		LogUtil.terminal(
				LogUtil.LogType.d,
				null,
				LOG_TAG,
				String.format("Note: You're changing the SDK's settings, be careful of what you're doing."
						+ "\n------------------------------" + "\n # Passport Version: %s\n # Config API Endpoint: %s"
						+ "\n # Config Version: %s\n # Environment: %s" + "\n------------------------------",
						passportVersion, configEndpoint, configVersion, environment));

		if (environment.equals("sandbox")) {
			final Activity activity = ContextUtils.getCurrentActivity();
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								activity,
								"[gamesdk] you app has in sandbox enviroment,If you are publishing your app, Please modify the environment to production",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	// Detail Infos
	// =========================================================================================
	public static String getPlatform() {
		return platform;
	}

	public static String getConfigEndpoint(String environment) {
		// Returns the current stored endpoint as set by update or setConfigEndpoint. The argument
		// does not affect the result.
		return configEndpoint;
	}

	public static String getConfigVersion() {
		return configVersion;
	}

	public static String getEnvironment() {
		return environment;
	}

	public static String getPassportClientEndpoint() {
		// With passportVersion "3", this yields passportEndpoint + "/client_api.php?ver=3".
		// setPassportClientEndpoint changes the base for this and the server endpoint.
		return passportEndpoint + "/client_api.php?ver=" + passportVersion;
	}

	public static String getPassportServerEndpoint() {
		return passportEndpoint + "/server_api.php";
	}

	public static void setPassportClientEndpoint(String endPoint) {
		passportEndpoint = endPoint;
	}

	public static String getPassportVersion() {
		return passportVersion;
	}

	public static boolean isProduction() {
		// True only for the exact string "production", so any other environment value reports
		// false.
		return environment.equals("production");
	}

	public static String getLanguageCode() {
		// Example: a default locale of zh_SG, reported as "zh", becomes "zh_CN"; zh_HK becomes
		// "zh_TW". A code not in the table, such as "xx", falls back to "en".
		String language = DeviceUtils.getLanguage(Locale.getDefault());
		// Special Process For China User, as in getLanguageTag
		if (language.equals("zh")) {
			String locale = Locale.getDefault().toString();
			language = locale.equals("zh_CN") || locale.equals("zh_SG") ? "zh_CN" : "zh_TW";
		}
		if (supportedLanguages.containsKey(language)) {
			return language;
		}
		return "en";
	}

	public static String getLanguageTag() {
		String language = DeviceUtils.getLanguage(Locale.getDefault());

		// Special Process For China User
		if (language.equals("zh")) {
			// Locale.toString gives language_REGION, for example "zh_CN". Only mainland and
			// Singapore map to Simplified Chinese; every other Chinese locale maps to Traditional
			// Chinese.
			String locale = Locale.getDefault().toString();
			if (locale.equals("zh_CN") || locale.equals("zh_SG")) {
				language = "zh_CN";
			} else {
				language = "zh_TW";
			}
		}
		if (supportedLanguages.containsKey(language)) {
			// Returns the English display name, for example "de" gives "German". Unsupported codes
			// return "English".
			return supportedLanguages.get(language);
		}
		return "English";
	}
	
	/**
	 * 设置备份的配置endpoint
	 * @param backupUrl 备份的configUrl
	 */
	public static void setConfigEndpointBackup(String backupUrl){
		if(backupUrl.endsWith("/")){
			configEndpoint_backup = backupUrl + "api/config";
		}else{
			configEndpoint_backup = backupUrl + "/api/config";
		}
	}
	
	public static void setConfigEndpoint(String url){
		if(url.endsWith("/")){
			// Overwrites the endpoint that update resolved, using the same trailing-slash handling
			// as the backup setter.
			configEndpoint = url + "api/config";
		}else{
			configEndpoint = url + "/api/config";
		}
	}
	
	/**
	 * 获取备份的config endpoint
	 */
	public static String getConfigEndpointBackup(){
		return configEndpoint_backup;
	}
	/**
	 * 是否已经使用过备份的config endpoint
	 */
	public static boolean isUseBackup(){
		return isUseBackup;
	}
	/**
	 * 是否使用备用地址
	 * @param useBackup true为使用过备用 false为在正常使用中
	 */
	public static void setUseBackup(boolean useBackup) {
		// Only stored here. Callers decide when to switch to getConfigEndpointBackup.
		isUseBackup = useBackup;
	}
}
