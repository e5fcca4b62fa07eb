/*
 * Sends passport account requests. It adds device and game parameters to the caller's map, chooses
 * the endpoint, signs the parameters, queues a JSON request and turns the reply into one onSuccess
 * or onError call. Each request is also reported to RUM monitoring with its method, duration and
 * outcome.
 */
package com.obterex.sdk.account;

import android.app.Activity;

import com.wellaza.sdk.ddvolley.Response;
import com.wellaza.sdk.ddvolley.VolleyError;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.internal.ObterexJsonRequest;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.NetworkUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

	private static final String LOG_TAG = RequestHelper.class.getSimpleName();

	public interface OnRequestListener {
		void onSuccess(JSONObject responseData);

		void onError(ObterexError error);
	}

	public static void request(Map<String, String> parameters, RequestHelper.OnRequestListener listener) {
		// Plain requests go to the client endpoint. Session checks pass true to use the server
		// endpoint.
		request(parameters, false, listener);
	}

	public static void request(Map<String, String> parameters, boolean requestToCheckSession,
			RequestHelper.OnRequestListener listener) {
		// Changes the caller's map in place. This must run before the signature below is computed,
		// so that the added fields are signed.
		buildBaseParameters(parameters);
		final String url;
		if (requestToCheckSession) {
			url = RuntimeConstantsUtils.getPassportServerEndpoint();
		} else {
			url = RuntimeConstantsUtils.getPassportClientEndpoint();
		}

		// Only parameter names are logged; values may hold passwords, tokens or session keys
		LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("Request URL: %s \n Request parameters: %s",
				url, parameters.keySet()));

		// Used only as the monitoring label. Requests without a method are labelled
		// "passport-request".
		String method = parameters.containsKey("method") ? parameters.get("method") : "passport-request";
		String parameterNames = parameters.keySet().toString();
		String requestId = DeviceUtils.createUuid();
		long requestTs = System.currentTimeMillis();
		ObterexJsonRequest request = new ObterexJsonRequest(url, parameters, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Status 1 means success, with the payload under "data". Any other status
					// turns the "error" code into an ObterexError. Missing fields fall into the
					// parse-error case.
					if (response.getInt("status") == 1) {
						LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,
								"json request callback response fields = " + response.getJSONObject("data").names());
						listener.onSuccess(response.getJSONObject("data"));
					} else {
						int errorCode = response.getInt("error");
						listener.onError(ObterexError.fromCode(errorCode));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onError(ObterexError.FailedToParseAccountResponse);
				} finally {
					long postServiceTs = System.currentTimeMillis();
					int duration = (int) (postServiceTs - requestTs);
					// The trace is marked "success" whenever the server replied, even if the
					// status was an error. Size is the number of top-level keys in the reply, not
					// a byte count.
					int size = response.length();
					ObterexRum.getInstance().traceServiceMonitoring(method, url, "success", duration, 0, size,
							parameterNames, requestId, "sdk", requestTs, postServiceTs);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				// Every transport failure maps to a single connection error, and its trace is
				// marked "failure" with a size of 0.
				listener.onError(ObterexError.FailedToConnectToAccountServer);
				long postServiceTs = System.currentTimeMillis();
				int duration = (int) (postServiceTs - requestTs);
				int size = 0;
				ObterexRum.getInstance().traceServiceMonitoring(method, url, "failure", duration, 0, size,
						parameterNames, requestId, "sdk", requestTs, postServiceTs);
			}
		});
		request.setAuth(ContextUtils.makeSignatureV3(parameters));
		NetworkUtils.add(request);
	}

	private static void buildBaseParameters(Map<String, String> parameters) {
		final Activity context = ContextUtils.getCurrentActivity();
		// A language the caller has already supplied is kept.
		if (!parameters.containsKey("l")) {
			parameters.put("l", DeviceUtils.getLanguage(Locale.getDefault()));
		}

		String androidId = DeviceUtils.getAndroidId(context);
		String macAddress = DeviceUtils.getMacAddress(context);

		// With no Android ID, no device identifiers are added at all. Otherwise origin_guid is the
		// MD5 of the Android ID with the MAC address appended when one is available.
		if (androidId != null) {
			String guidBase;
			if (macAddress != null) {
				guidBase = androidId + macAddress;
			} else {
				guidBase = androidId;
			}
			parameters.put("android_id", androidId);
			if (guidBase != null) {
				parameters.put("origin_guid", DeviceUtils.md5(guidBase));
			}
			if ("express_signin".equals(parameters.get("method")))
				// The stored device guid is only sent for express sign-in
				parameters.put("guid", LocalStorageUtils.retrieveOrCreateGuid(context, guidBase));
		}

		// Always set here, replacing any game_id the caller passed.
		parameters.put("game_id", ContextUtils.getGameId());
	}

}
