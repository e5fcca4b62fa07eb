/*
 * Holds the one process-wide login session: it is loaded from local storage when the class is
 * first used, and it is written back only while it is Active. The session moves between Closed,
 * Opened and Active. open() uses the stored expiry to decide whether to check the session over the
 * network, and authenticate() sends login or bind parameters through RequestHelper, fills its
 * fields from the reply and saves them. Results come back through ObterexAccount callbacks, not
 * return values, so callers must wait for those callbacks. clear() resets both the fields and the
 * stored copies, and logout() and deactive() call it after signing out of any social provider.
 */
package com.obterex.sdk.account;

import android.os.Bundle;
import android.text.TextUtils;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable because save() writes the whole object and the static block reads it back. Java
 * serialization rejects stored data whose serialVersionUID differs from this class's.
 */
public class ObterexSession implements Serializable {

	private static final String LOG_TAG = ObterexSession.class.getSimpleName();
	private static final long serialVersionUID = 7421096634182621219L;
	private static final String KEY_SESSION = "session";
	private static final String KEY_IS_NEW_USER = "is_new";
	private static final String KEY_UID_CREATE_TS = "created_ts";

	/**
	 * Assigned in the static block, so it is non-null once the class is initialised.
	 */
	private static ObterexSession instance;
	/**
	 * True only when a restored session had both a non-empty fpid and a non-empty session key.
	 */
	private boolean isFromCache = false;
	/**
	 * Starts Closed. It becomes Active after a successful authenticate or server check.
	 */
	private State state = State.Closed;

	// Account information
	private String fpid;
	private String sessionKey;
	private ObterexAccountType accountType;
	private String snsPlatform;
	private long firstLoginMillis;
	private String snsId;
	private String snsName;
	private String snsAccessToken;
	private String email;
	/**
	 * Absolute expiry in epoch seconds, computed as current millis / 1000 plus the server's
	 * lifetime in seconds. For example, 5,000,000 ms plus 3600 gives 8,600. A value of 0 means no
	 * session.
	 */
	private long expireOn;

	static {
		// Runs once, at class initialisation. The object read here is whatever save() last wrote
		// under the "session" key.
		instance = (ObterexSession) LocalStorageUtils.readObject(ContextUtils.getCurrentActivity(), KEY_SESSION);
		if (instance == null) {
			instance = new ObterexSession();
		} else {
			// A restored object becomes Active only if both identifiers are present. Otherwise it
			// stays Closed, although its other fields remain loaded.
			instance.isFromCache = !TextUtils.isEmpty(instance.fpid) && !TextUtils.isEmpty(instance.sessionKey);
			instance.state = instance.isFromCache ? State.Active : State.Closed;
		}
	}

	public static ObterexSession getInstance() {
		return instance;
	}

	private ObterexSession() {
	}

	/**
	 * Open session and checking session
	 */
	protected void open() {
		// An expiry of zero or less means no session was ever authenticated, or it was cleared. In
		// that case the result is reported as logged-out without a network call.
		if (expireOn <= 0) {
			state = State.Opened;
			ObterexAccount.getInstance().onOpenSession(false);
		} else {
			// With checking enabled, the server decides whether the session is valid. Otherwise
			// the restored state is reported as is; expireOn is not compared against the clock.
			if (ObterexAccount.getInstance().isEnableCheckSession()) {
				checkSessionToNet();
			} else {
				ObterexAccount.getInstance().onOpenSession(this.isActive());
			}
		}
	}

	/**
	 * Sends the stored session key to the passport server endpoint (the true flag). The outcome
	 * arrives later through the listener below.
	 */
	private void checkSessionToNet() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "check_session");
		params.put("session_key", sessionKey);
		RequestHelper.request(params, true, new RequestHelper.OnRequestListener() {
			@Override
			public void onSuccess(JSONObject responseData) {
				LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
						"session check：" + responseData.toString());
				try {
					// A missing fpid, or one that differs from the local fpid, means the server
					// does not recognise this session. Everything is wiped and the result is
					// reported as logged-out.
					if (!responseData.has("fpid") || !fpid.equals(responseData.getString("fpid"))) {
						clear();
						ObterexAccount.getInstance().onOpenSession(false);
						return;
					} else {
						// Refreshes the expiry from the server's remaining lifetime, in seconds.
						expireOn = System.currentTimeMillis() / 1000 + responseData.getLong("expire_in");
						// A social account is Active only if the provider still reports its own
						// login as valid. That check goes through the string-named SDK API.
						if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
							Bundle bundle = new Bundle();
							bundle.putString("social_type", accountType.getSocialType());
							boolean isUserLoggedIn = (Boolean) ObterexSdk.callApi("Social.isUserLoggedIn",
									new Class[] { Bundle.class }, bundle);
							if (isUserLoggedIn) {
								state = State.Active;
								ObterexAccount.getInstance().onOpenSession(true);
							} else {
								state = State.Opened;
								// When switching to a bound account is enabled, the user is asked
								// to log in to the social provider again. onOpenSession is not
								// called in this branch.
								if (ObterexAccount.getInstance().isEnableSwitchToBoundAccount()) {
									ObterexAccount.getInstance().needSocialReLogin();
								} else {
									LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
											"Social session expired");
									ObterexAccount.getInstance().onOpenSession(false);
								}
							}
						} else {
							state = State.Active;
							ObterexAccount.getInstance().onOpenSession(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					state = State.Opened;
					clear();
					ObterexAccount.getInstance().onOpenSession(false);
				}
			}

			@Override
			public void onError(ObterexError error) {
				LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
						"session check error：" + error.toJsonString());
				// A network failure does not clear the stored data, so a later open() can try the
				// check again.
				state = State.Opened;
				ObterexAccount.getInstance().onOpenSession(false);
			}
		});
	}

	protected void save() {
		// Only an Active session is written. Calling save() before the state is set to Active
		// stores nothing.
		if (isActive()) {
			LocalStorageUtils.writeObject(ContextUtils.getCurrentActivity(), KEY_SESSION, this);
		}
	}

	protected void clear() {
		// Removes the stored session and the stored email. The created_ts entry saved by
		// authenticate is not touched.
		LocalStorageUtils.wipe(ContextUtils.getCurrentActivity(), KEY_SESSION);
		LocalStorageUtils.wipe(ContextUtils.getCurrentActivity(), "account_email");
		this.fpid = null;
		this.sessionKey = null;
		this.expireOn = 0;
		this.email = null;
		this.accountType = null;
		this.snsPlatform = null;
		this.snsId = null;
		this.snsName = null;
		this.snsAccessToken = null;
		this.isFromCache = false;
		this.state = State.Closed;
	}

	/**
	 * Logout the current session.
	 */
	public void logout() {
		// The session is torn down before ObterexAccount is told, so the listeners see an already
		// cleared session.
		deactive();
		ObterexAccount.getInstance().onLogout();
	}

	public void deactive() {
		// The provider logout must happen before clear(), because clear() sets accountType to
		// null.
		if (accountType != null && accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
			Bundle bundle = new Bundle();
			bundle.putString("social_type", accountType.getSocialType());
			ObterexSdk.callApi("Social.logout", new Class[] { Bundle.class }, bundle);
		}
		this.state = State.Opened;
		clear();
	}

	/**
	 * Authenticates against the passport server and stores the resulting session on success.
	 *
	 */
	protected void authenticate(final ObterexAccountType accountType, final Map<String, String> parameters) {
		// The state is captured before the request. If a session was already Active, the call
		// counts as binding a new credential to that account; otherwise it counts as a login. This
		// choice decides which callbacks fire.
		final boolean oldStateIsActive = this.isActive();
		final String oldFpid = this.fpid;
		RequestHelper.request(parameters, new RequestHelper.OnRequestListener() {
			@Override
			public void onSuccess(JSONObject responseData) {
				LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
						"[centurygame] login:" + responseData.names());
				try {
					// While binding, a different fpid in the reply means the credential belongs to
					// another account. The current session is kept unchanged, and the error
					// carries the request's platform_id, or null if there was none.
					if (oldStateIsActive && responseData.has("fpid")
							&& !oldFpid.equals(responseData.getString("fpid"))) {
						if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
							Bundle bundle = new Bundle();
							bundle.putString("social_type", accountType.getSocialType());
							ObterexSdk.callApi("Social.logout", new Class[] { Bundle.class }, bundle);
						}
						String platformId = null;
						if (parameters.containsKey("platform_id")) {
							platformId = parameters.get("platform_id");
						}
						ObterexError error;
						// Facebook, Google and Naver get their own error. Every other type gets
						// the generic AccountBoundToOther error.
						switch (accountType) {
						case Facebook:
							error = ObterexError.FacebookAccountBoundToOther;
							break;
						case Google:
							error = ObterexError.GoogleAccountBoundToOther;
							break;
						case Naver:
							error = ObterexError.NaverAccountBoundToOther;
							break;
						default:
							error = ObterexError.AccountBoundToOther;
						}
						error.setExtra(platformId);
						ObterexAccount.getInstance().onBindAccountError(error);
						return;
					}
					// Clearing first ensures no field from the previous account survives. It also
					// wipes the stored session, which save() below writes again.
					clear();
					instance.accountType = accountType;
					String loginType = null;
					// Social logins take their details from the request parameters. Email logins
					// take the email from the parameters. Express logins change to the Email type
					// only when the server returns a non-null email.
					if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
						snsPlatform = accountType.name();
						snsId = parameters.get("platform_id");
						snsName = parameters.get("platform_name");
						snsAccessToken = parameters.get("access_token");
						email = parameters.get("platform_email");
						loginType = parameters.get("social_type");
					} else if (accountType.getGroup().equals(ObterexAccountType.Group.Email)) {
						email = parameters.get("email");
						loginType = "email";
					} else if (accountType.getGroup().equals(ObterexAccountType.Group.Express)) {
						if (responseData.has("email") && !responseData.isNull("email")) {
							instance.accountType = ObterexAccountType.Email;
							email = responseData.getString("email");
							loginType = "email";
						}
					}
					// A missing fpid, session_key or session_expire_in throws JSONException. That
					// lands in the parse-error handler after clear() has already run.
					instance.fpid = responseData.getString("fpid");
					instance.sessionKey = responseData.getString("session_key");
					instance.expireOn = System.currentTimeMillis() / 1000 + responseData.getLong("session_expire_in");
					instance.state = State.Active;
					// The stored email is kept in step with the new session: it is saved when
					// present and removed when empty.
					if (TextUtils.isEmpty(email)) {
						LocalStorageUtils.wipe(ContextUtils.getCurrentActivity(), "account_email");
					} else {
						LocalStorageUtils.save(ContextUtils.getCurrentActivity(), "account_email",
								email);
					}
					save();

					// The value is sent as a string of seconds, and "0" means no creation time.
					// For example, "1500" is stored as 1,500,000 ms together with the current
					// fpid.
					if (responseData.has(KEY_UID_CREATE_TS)
							&& !"0".equals(responseData.getString(KEY_UID_CREATE_TS))) {
						ContextUtils.getCurrentUser().update(loginType, snsId, email,
								responseData.getString(KEY_UID_CREATE_TS));
						// 创建时间获取刷新持久化存储
						JSONObject tsJsonObj = new JSONObject();
						tsJsonObj.put("fpid", instance.fpid);
						tsJsonObj.put("created_ts",
								Long.parseLong(responseData.getString(KEY_UID_CREATE_TS), 10) * 1000);
						LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
								"created_ts:" + tsJsonObj.toString());

						LocalStorageUtils.save(ContextUtils.getCurrentActivity(), KEY_UID_CREATE_TS,
								tsJsonObj.toString());
					}
					String fpid = responseData.getString("fpid");
					// The new-user event is logged only when is_new is present and true.
					if (responseData.has(KEY_IS_NEW_USER) && responseData.getBoolean(KEY_IS_NEW_USER)) {
						LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
								String.format("new_user fpid:%s", fpid));
						ObterexSdk.logNewUser(fpid);
					} else {
						LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
								String.format("not new_user fpid:%s", fpid));
					}
					// The old state decides which callback fires: a login success from a
					// non-active state, and a bind success when a session was already Active.
					if (!oldStateIsActive) {
						LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
								String.format("login success fpid:%s", instance.getFpid()));
						ObterexAccount.getInstance().onLoginSuccess(instance);
					} else {
						ObterexAccount.getInstance().onBindAccountSuccess(instance);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (!oldStateIsActive) {
						ObterexAccount.getInstance().onLoginError(ObterexError.FailedToParseAccountResponse);
					} else {
						ObterexAccount.getInstance().onBindAccountError(ObterexError.FailedToParseAccountResponse);
					}
				}
			}

			@Override
			public void onError(ObterexError error) {
				LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
						String.format("login error:%s", error.toJsonString()));
				if (!oldStateIsActive) {
					ObterexAccount.getInstance().onLoginError(error);
				} else {
					ObterexAccount.getInstance().onBindAccountError(error);
				}
			}
		});
	}

	/**
	 * Follows the same flow as the overload above, but reports every outcome to the given callback
	 * instead of to ObterexAccount. On an account conflict, the social provider is logged out only
	 * when no callback was given.
	 */
	protected void authenticate(final ObterexAccountType accountType, final Map<String, String> parameters,
			final ObterexAccount.tryBind tryBindCallBack) {
		final boolean oldStateIsActive = this.isActive();
		final String oldFpid = this.fpid;
		RequestHelper.request(parameters, new RequestHelper.OnRequestListener() {
			@Override
			public void onSuccess(JSONObject responseData) {
				LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
						"[centurygame] login:" + responseData.names());

				try {
					if (oldStateIsActive && responseData.has("fpid")
							&& !oldFpid.equals(responseData.getString("fpid"))) {
						if (accountType.getGroup().equals(ObterexAccountType.Group.Social)
								&& tryBindCallBack == null) {
							Bundle bundle = new Bundle();
							bundle.putString("social_type", accountType.getSocialType());
							ObterexSdk.callApi("Social.logout", new Class[] { Bundle.class }, bundle);
						}
						String platformId = null;
						if (parameters.containsKey("platform_id")) {
							platformId = parameters.get("platform_id");
						}
						ObterexError error;
						switch (accountType) {
						case Facebook:
							error = ObterexError.FacebookAccountBoundToOther;
							break;
						case Google:
							error = ObterexError.GoogleAccountBoundToOther;
							break;
						case Naver:
							error = ObterexError.NaverAccountBoundToOther;
							break;
						// Unlike the overload above, Twitter has its own bound-to-other error
						// here.
						case Twitter:
							error = ObterexError.TwitterAccountBoundToOther;
							break;
						default:
							error = ObterexError.AccountBoundToOther;
						}
						error.setExtra(platformId);
						tryBindCallBack.tryBindError(error);
						return;
					}
					clear();
					instance.accountType = accountType;
					String loginType = null;
					if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
						snsPlatform = accountType.name();
						snsId = parameters.get("platform_id");
						snsName = parameters.get("platform_name");
						snsAccessToken = parameters.get("access_token");
						email = parameters.get("platform_email");
						loginType = parameters.get("social_type");
					} else if (accountType.getGroup().equals(ObterexAccountType.Group.Email)) {
						email = parameters.get("email");
						loginType = "email";
					} else if (accountType.getGroup().equals(ObterexAccountType.Group.Express)) {
						if (responseData.has("email") && !responseData.isNull("email")) {
							instance.accountType = ObterexAccountType.Email;
							email = responseData.getString("email");
							loginType = "email";
						}
					}
					instance.fpid = responseData.getString("fpid");
					instance.sessionKey = responseData.getString("session_key");
					instance.expireOn = System.currentTimeMillis() / 1000 + responseData.getLong("session_expire_in");
					instance.state = State.Active;
					if (TextUtils.isEmpty(email)) {
						LocalStorageUtils.wipe(ContextUtils.getCurrentActivity(), "account_email");
					} else {
						LocalStorageUtils.save(ContextUtils.getCurrentActivity(), "account_email",
								email);
					}
					save();

					if (responseData.has(KEY_UID_CREATE_TS)
							&& !"0".equals(responseData.getString(KEY_UID_CREATE_TS))) {
						ContextUtils.getCurrentUser().update(loginType, snsId, email,
								responseData.getString(KEY_UID_CREATE_TS));
						// 创建时间获取刷新持久化存储
						JSONObject tsJsonObj = new JSONObject();

						tsJsonObj.put("fpid", instance.fpid);
						tsJsonObj.put("created_ts",
								Long.parseLong(responseData.getString(KEY_UID_CREATE_TS), 10) * 1000);
						LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
								"created_ts:" + tsJsonObj.toString());

						LocalStorageUtils.save(ContextUtils.getCurrentActivity(), KEY_UID_CREATE_TS,
								tsJsonObj.toString());

					}
					String fpid = responseData.getString("fpid");
					if (responseData.has(KEY_IS_NEW_USER) && responseData.getBoolean(KEY_IS_NEW_USER)) {
						LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
								String.format("new_user fpid:%s", fpid));
						ObterexSdk.logNewUser(fpid);
					} else {
						LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
								String.format("not new_user fpid:%s", fpid));
					}

					// Success goes to the callback whether this was a login or a bind.
					tryBindCallBack.tryBindSuccess(instance);
				} catch (JSONException e) {
					e.printStackTrace();
					if (!oldStateIsActive) {
						tryBindCallBack.tryBindError(ObterexError.FailedToParseAccountResponse);
					} else {
						tryBindCallBack.tryBindError(ObterexError.FailedToParseAccountResponse);
					}
				}
			}

			@Override
			public void onError(ObterexError error) {
				LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG,
						String.format("login error:%s", error.toJsonString()));
				if (!oldStateIsActive) {
					tryBindCallBack.tryBindError(error);
				} else {
					tryBindCallBack.tryBindError(error);
				}
			}
		});
	}

	protected boolean isActive() {
		return this.state.equals(State.Active);
	}

	protected boolean isOpened() {
		// True for both Opened and Active.
		return !this.state.equals(State.Closed);
	}

	public String getFpid() {
		return fpid;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public ObterexAccountType getAccountType() {
		return accountType;
	}

	public String getEmail() {
		return email;
	}

	public String getSnsPlatform() {
		return snsPlatform;
	}

	public String getSnsId() {
		return snsId;
	}

	public String getSnsName() {
		return snsName;
	}

	public String getSnsAccessToken() {
		return snsAccessToken;
	}

	public long getFirstLoginMillis() {
		return firstLoginMillis;
	}

	protected void setAccountType(ObterexAccountType accountType) {
		this.accountType = accountType;
	}

	public void setSnsAccessToken(String snsAccessToken) {
		this.snsAccessToken = snsAccessToken;
	}

	public void setSnsId(String snsId) {
		this.snsId = snsId;
	}

	public void setSnsName(String snsName) {
		this.snsName = snsName;
	}

	public void setSnsPlatform(String snsPlatform) {
		this.snsPlatform = snsPlatform;
	}

	@Override
	public String toString() {
		// The expires value is the expiry in epoch seconds.
		return String.format("{fpid=%s, session_key=%s, expires=%d}", fpid, sessionKey, expireOn);
	}

	public String toJsonString() {
		JSONObject object = new JSONObject();
		try {
			object.put("fpid", fpid);
			object.put("session_key", sessionKey);
			object.put("email", email);
			object.put("expire_on", expireOn);
			// Needs accountType to be set, as it is after authentication. JSON errors are caught
			// and the method returns null.
			object.put("account_type", accountType.name());
			object.put("sns_platform", snsPlatform);
			object.put("sns_id", snsId);
			object.put("sns_name", snsName);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Closed means there is no session. Opened means a session was checked or attempted but is not
	 * logged in. Active means logged in.
	 */
	private enum State {
		Closed, Opened, Active
	}

}
