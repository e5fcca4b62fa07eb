/*
 * Fetches the list of available payment channels from the payment server and hands it to a
 * Delegate, showing a non-cancelable loading dialog while the request runs. The constructor builds
 * that dialog once from theme resources, and each load() call reuses it. load() builds a GET URL
 * from the app id, the current user's uid, the API version and an optional country code, then
 * queues the request. Every response path dismisses the dialog first. On failure it also shows a
 * generic alert before calling the delegate with one of three error constants.
 */
package com.obterex.sdk.payment.thirdparty.views.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.wellaza.sdk.ddvolley.DefaultRetryPolicy;
import com.wellaza.sdk.ddvolley.Response;
import com.wellaza.sdk.ddvolley.VolleyError;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.internal.ObterexJsonRequest;
import com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper;
import com.obterex.sdk.payment.thirdparty.util.PLog;
import com.obterex.sdk.payment.thirdparty.util.ThemeContext;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.NetworkUtils;
import com.obterex.sdk.utils.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewayAsyncLoader {

	private Dialog loadingDialog;
	/**
	 * Taken from the current activity when the object is created, so the loading dialog and the
	 * error alert stay bound to that activity even if another one becomes current later.
	 */
	private Context context = ContextUtils.getCurrentActivity();
	private String countryCode;
	private Delegate delegate;
	
	public GatewayAsyncLoader(Delegate delegate, String countryCode) {
		this.countryCode = countryCode;
		this.delegate = delegate;
		// Built once here and shared by every load() call on this instance.
		loadingDialog = createThemeDialog();
	}
	
	public GatewayAsyncLoader(Delegate delegate) {
		this(delegate, null);
	}
	
	/**
	 * 基于loadingWindowLayout创建loading动画
	 */
	private Dialog createThemeDialog() {
		Dialog dialog = new Dialog(context, ResourceUtils.getStyleId(ContextUtils.getCurrentActivity(), "StyleLoadingWindow"));
		dialog.setContentView(ThemeContext.getInstance().getLoadingWindowLayout());
		dialog.getWindow().setBackgroundDrawableResource(ThemeContext.getInstance().getLoadingWindowBackgroundResource());
		// Back presses cannot close it, so only dismissLoading() removes it, and each response and
		// error path calls that.
		dialog.setCancelable(false);
		return dialog;
	}
	
	private void showLoading() {
		loadingDialog.show();
	}
	
	private void dismissLoading() {
		loadingDialog.dismiss();
	}
	
	/**
	 * Title, message and button text are string resources looked up by name; the single button
	 * just dismisses the alert.
	 */
	private void showError() {
		new AlertDialog.Builder(context)
			.setTitle(ResourceUtils.getStringId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_oppps"))
			.setMessage(ResourceUtils.getStringId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_unavailable_at_this_moment"))
			.setPositiveButton(ResourceUtils.getStringId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_ok"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
	}

	/** 开始异步加载可用的支付方式列表 **/
	public void load() {
		Uri.Builder builder = Uri.parse(ObterexThirdpartyHelper.getInstance().getPaymentServerUrl()).buildUpon();
		builder.appendQueryParameter("appid", ObterexThirdpartyHelper.getInstance().getPaymentAppId());
		builder.appendQueryParameter("uid", ContextUtils.getCurrentUser().getUid());
		builder.appendQueryParameter("api_version", ObterexThirdpartyHelper.getInstance().getApiVersion());
		// The one-argument constructor passes null, so in that case the server receives no
		// country_code parameter at all.
		if (countryCode != null) {
			builder.appendQueryParameter("country_code", countryCode);
		}
		
		showLoading();
		PLog.v("Loading gateways from " + builder.toString());
		ObterexJsonRequest request = new ObterexJsonRequest(ObterexJsonRequest.Method.GET, builder.toString(), null, 
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismissLoading();
						try {
							// Success needs status 1 and a data object that has a channels key.
							// For example, {"status":1,"data":{}} goes to the non-success error. A
							// missing status key, or a channels value that is not an array, throws
							// JSONException and goes to the parsing error instead.
							if (response.getInt("status") == 1 && response.has("data")
									&& response.getJSONObject("data").has("channels")) {
								delegate.onFinished(response.getJSONObject("data").getJSONArray("channels"));
							} else {
								PLog.e("Non-successful get_local_package response: " + response.toString());
								showError();
								delegate.onError(ObterexError.NonSuccessGetLocalPackagesResponse);
							}
						} catch (JSONException e) {
							PLog.e("Illegal get_local_package response: " + response.toString());
							showError();
							delegate.onError(ObterexError.ErrorParsingGetLocalPackagesResponse);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissLoading();
						PLog.e("Failed to send get_local_package request: " + error.toString());
						showError();
						delegate.onError(ObterexError.ErrorSendingGetLocalPackagesRequest);
					}
				});
		// Starts from a 2500 ms timeout and allows up to two retries after the first attempt
		// before the error listener runs.
		request.setRetryPolicy(new DefaultRetryPolicy(2500, 2, 1.0f));
		NetworkUtils.add(request);
	}
	
	/**
	 * Each listener path in load() calls exactly one of these methods, after the loading dialog
	 * has been dismissed.
	 */
	public interface Delegate {
		public void onFinished(JSONArray channels);
		public void onError(ObterexError error);
	}

}
