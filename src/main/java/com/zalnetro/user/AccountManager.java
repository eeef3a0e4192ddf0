/*
 * Keeps the signed-in account for the whole app. One eagerly created instance holds the current
 * user and token in memory and mirrors them into a DeviceStorage preference file, so the getters
 * answer from memory first and from storage after a restart. Construction starts a token refresh,
 * login and register go through ApiService, and logout clears both copies. Login, logout and
 * profile changes are announced as broadcast intents with fixed action strings. Results arrive on
 * RxJava schedulers, so some callbacks run off the main thread.
 */
package com.zalnetro.user;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.zalnetro.R;
import com.zalnetro.api.ApiFactory;
import com.zalnetro.api.ApiService;
import com.zalnetro.base.BaseApplication;
import com.zalnetro.cookie.CookieStore;
import com.zalnetro.entity.LoginEntity;
import com.zalnetro.entity.User;
import com.zalnetro.entity.UserEntity;
import com.zalnetro.base.http.RequestBodies;
import com.zalnetro.user.model.RegisterModel;
import com.zalnetro.utils.DeviceStorage;
import com.zalnetro.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户管理类
 */
public class AccountManager {

    private static final String TAG = "a";
    /**
     * Created when the class loads. Field initializers, including apiService, run before the
     * constructor body, so loadLoginState can already use apiService there.
     */
    private static AccountManager instance = new AccountManager();
    private ApiService apiService = ApiFactory.getApiService();
    private Context context = BaseApplication.getInstance();
    private User user;
    private String token;

    /**
     * Preference file name
     */
    private final String prefFileName = "account_file";
    /**
     * 登录时间
     */
    private final String loginTimeKey = "login_time";
    /**
     * 昵称key
     */
    private final String nickNameKey = "nick_name";
    /**
     * 头像key
     */
    private final String avatarUrlKey = "avatar_url";
    /**
     * 用户token
     */
    private final String userTokenKey = "user_token";
    /**
     * 用户ＩＤ缓存
     */
    private final String userIdKey = "user_id";
    /**
     * 用户登录手机号
     */
    private final String userLoginPhoneKey = "user_login_phone";
    /**
     * app是否已经开启
     */
    private final String appOpenedKey = "application_has_opened";

    /**
     * 用户是否已经实名
     */
    private final String userIsRealKey = "user_is_real";

    private final int expireDays = 14;
    private final String etTimeKey = "et_time";
    private final String etNumberKey = "et_number";


    DeviceStorage prefs;

    /**
     * 构造方法
     */
    private AccountManager() {
        // prefs must exist before loadLoginState, because its success path writes to storage.
        prefs = new DeviceStorage(BaseApplication.getInstance(), prefFileName);
        loadLoginState();
    }


    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * 缓存登录用户信息
     */
    private void cacheLoginInfo(UserEntity user) {

        // Writes only profile fields to storage and leaves the in-memory user and token as they
        // were, unlike the LoginEntity overload further down.
        prefs.put(nickNameKey, user.getNickname());
        prefs.put(avatarUrlKey, user.getAvatar());
        prefs.put(userLoginPhoneKey, user.getPhone());
        prefs.put(userIsRealKey, user.isIsReal());
    }

    private void prepareUser(UserEntity user) {
    }

    /**
     * 广播用户改变
     */
    private void broadcastUserUpdate() {
        // Broadcast with no extras. Receivers registered for this action learn only that the
        // profile changed and must read the new values from here.
        Intent intent = new Intent();
        intent.setAction("com.meal.grab.USER_UPDATE");
        context.sendBroadcast(intent);
    }

    /**
     * 广播登录成功
     */
    private void broadcastLoginSuccess() {
        Intent intent = new Intent();
        intent.setAction("com.meal.grab.LOGIN.SUCCESS");
        context.sendBroadcast(intent);
    }

    /**
     * 广播退出登录
     */
    private void broadcastLogoutSuccess() {
        Intent intent = new Intent();
        intent.setAction("com.meal.grab.LOGOUT.SUCCESS");
        context.sendBroadcast(intent);
    }

    /**
     * 保存登录成功回来后的数据
     *
     * @param user 用户的登录信息
     *             保存登录时间
     */
    public void saveLoginResponse(LoginEntity user) {
        // Persists a response only when code is 0: name, image, user id, token and the current
        // time under loginTimeKey. In-memory fields are not touched; cacheLoginInfo(LoginEntity)
        // sets those.
        if (user != null && user.code == 0) {

            prefs.put(nickNameKey, user.data.user.name);
            prefs.put(avatarUrlKey, user.data.user.image);
            prefs.put(userIdKey, user.data.user.userId);
            prefs.put(userTokenKey, user.data.token);
            prefs.put(loginTimeKey, System.currentTimeMillis());

            prefs.put(loginTimeKey, System.currentTimeMillis());
        }

    }

    public static interface LoginCallback {
        void onSuccess();
        void onFailure(int code, String msg);
    }

    public static interface RegisterCallback {
        void onResult(boolean success, String errMsg);
    }

    public void updateUser(UserEntity user) {
        // A null user is ignored, so nothing is stored or broadcast.
        if (user == null) {
            return;
        }

        prepareUser(user);
        cacheLoginInfo(user);
        broadcastUserUpdate();
    }

    @SuppressLint("CheckResult")
    public void login(String userName, String userPwd, String getuiClientId, final LoginCallback callback) {

        // A JSONException from put is only printed, and the request is still sent with whatever
        // fields were already added.
        JSONObject object = new JSONObject();

        try {
            object.put("username", userName);
            object.put("password", userPwd);
            object.put("getuiCid", getuiClientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodies.fromJson(object.toString());
        // Both subscribe and observe on io, so the callbacks and the broadcast run on a background
        // thread. Callers that touch views must switch threads themselves.
        apiService.login(body).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Consumer<LoginEntity>() {
                    @Override
                    public void accept(LoginEntity response) throws Exception {
                        if (response != null && response.code == 0) {
                            // Memory is updated before storage and before the callback, so
                            // getToken and isLoggedIn already report the new session inside
                            // onSuccess.
                            cacheLoginInfo(response);
                            saveLoginResponse(response);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            broadcastLoginSuccess();
                        } else  {
                            if (callback != null) {
                                // The failure code is always -1; the server's message is passed
                                // through unchanged.
                                callback.onFailure(-1, response.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // Network or parsing errors also become -1, with the localized
                            // login_fail text.
                            callback.onFailure(-1, AccountManager.this.context.getResources().getString(R.string.login_fail));
                        }
                    }
                });
    }

    private RegisterCallback registerCallback;

    public void register(String userName, String userPwd, String mobileNum, String countryNum,
                         String smsCode, String imgCode, final RegisterCallback callback) {
        // The callback is kept in a field, so an earlier register call still pending reports to
        // whichever callback was set last.
        this.registerCallback = callback;
        final Map<String, Object> params = new HashMap<>();
        params.put("uname", userName);
        params.put("phone", mobileNum);
        params.put("phonecode", smsCode);
        params.put("piccode", imgCode);
        params.put("upass", userPwd);
        params.put("platform", "android");
        params.put("country", countryNum);

        // Sends the stored cookie header, and results arrive on the main thread. Every failure,
        // reported by the server or thrown, removes the y_id cookie before the callback runs.
        apiService.registerByPhone(CookieStore.getCookieHeader(),"circle_register", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterModel>() {
                    @Override
                    public void accept(RegisterModel registerModel) throws Exception {
                        // A ret of 0 reports success with a fixed message; any other value reports
                        // the server's desc.
                        if (registerModel.getRet() == 0) {  //注册成功
                            registerCallback.onResult(true, "注册成功");

                            updateUser(null);
                            return;
                        } else {
                            CookieStore.removeCookie("y_id");
                        }

                        registerCallback.onResult(false, registerModel.getDesc());
                        return;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CookieStore.removeCookie("y_id");
                        registerCallback.onResult(false, "注册异常,请稍后再试");
                    }
                });

    }

    /**
     * 获取用户ＩＤ
     */
    public int getUserId() {
        // The in-memory user wins. Otherwise the stored id is returned, or -1 when none was saved
        // or after logout.
        if (user != null) {
            return user.userId;
        }

        return prefs.get(userIdKey, -1);
    }

    /**
     * Sets only the in-memory user and token; a response whose code is not 0 leaves the previous
     * values in place.
     */
    public void cacheLoginInfo(LoginEntity response) {
        if (response != null && response.code == 0) {
            user = response.data.user;
            token = response.data.token;
        }
    }

    /**
     * 获取Token
     */
    public String getToken() {
        // An empty in-memory token falls back to storage, which yields an empty string when
        // nothing was saved.
        if (!StringUtils.isEmpty(token)) {
            return token;
        }

        return prefs.get(userTokenKey, "");
    }

    public boolean isLoggedIn() {
        // Counts as logged in when both the user and the token are in memory. Otherwise a
        // non-empty stored token is enough, so a session restored from storage reads as logged in
        // before the refresh returns.
        if (user != null && !StringUtils.isEmpty(token)) {
            return true;
        }

        return hasStoredToken();
    }

    /**
     * Determine if a token is in the storage
     */
    public boolean hasStoredToken() {
        return !StringUtils.isEmpty(prefs.get(userTokenKey, null));
    }

    @SuppressLint("CheckResult")
    public void loadLoginState() {

        // On success, memory and storage are updated just as after a login, but no broadcast or
        // callback is sent. Errors are swallowed, so the stored state stays as it was.
        apiService.refreshToken().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<LoginEntity>() {
                    @Override
                    public void accept(LoginEntity response) throws Exception {
                        if (response != null && response.code == 0) {
                            cacheLoginInfo(response);
                            saveLoginResponse(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void logout() {
        // Blanks the stored profile and token and resets the id to -1, so getUserId, getToken and
        // hasStoredToken report a logged-out state. The login phone, real-name flag and login time
        // stay in storage.
        prefs.put(nickNameKey, "");
        prefs.put(avatarUrlKey, "");
        prefs.put(userIdKey, -1);
        prefs.put(userTokenKey, "");
        user = null;
        token = null;

        broadcastLogoutSuccess();
    }

    /**
     * Returns only the in-memory user. It is null after a restart until a login or token refresh
     * succeeds, even while isLoggedIn is true from storage.
     */
    public User getUser() {
        return user;
    }
}
