/*
 * Shows the splash screen: the logo fades in over splashDelay, then a delayed handler message
 * leads either to the guide page (first launch or a newer app version) or to the auto-login check.
 * On first start it also requests the network list from the server and hands it to a NetDao.
 * Auto-login reads stored credentials from the "AutoLoginInfo" preferences, Base64-encodes the
 * password and calls ExpressApi.loginWithDevice. After login, routeByRole chooses among the main
 * page, a confirmation dialog and the login page from User's static role and validation flags, and
 * opening the main page saves the credentials for the next launch. The static access methods let
 * the handler, callback and dialog-listener classes, each constructed with this activity, reach
 * its private members.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.CompModel;
import com.renlarel.express.ahibernate.model.NetModel;
import com.renlarel.express.app.AppContext;
import com.renlarel.express.entity.User;

import org.kobjects.base64.Base64;

import unnamed.ActivityPresenter;
import unnamed.ActivityStackUtil;
import unnamed.AppConstants;
import unnamed.CompDao;
import unnamed.ExpressApi;
import unnamed.IdentityNegativeListener;
import unnamed.IdentityPositiveListener;
import unnamed.LegacyLoginCallback;
import unnamed.LoadNetsCallback;
import unnamed.LoginCallback2;
import unnamed.LogUtil;
import unnamed.MessageNegativeListener;
import unnamed.MessagePositiveListener;
import unnamed.NetDao;
import unnamed.PhoneUtil;
import unnamed.RequestCodes;
import unnamed.SplashHandlerCallback;
import unnamed.ToastUtil;

public class WelcomeActivity extends BaseActivity {
    /**
     * Read from the "isFirstIn" preference, which defaults to true; this class only reads it.
     */
    private boolean firstIn = false;
    public static String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Obtained from RequestCodes.next() and set as the flags of the login-page intent in
     * openLoginPage.
     */
    public static int launchFlags = RequestCodes.next();
    private Boolean versionUpdated;
    private ImageView welcomeImage;
    private AlphaAnimation fadeAnimation;
    /**
     * Message codes posted to handler after splashDelay: the first-launch or updated branch posts
     * MSG_GO_GUIDE, otherwise MSG_GO_LOGIN is posted.
     */
    private final int MSG_GO_LOGIN = 1000;
    private final int MSG_GO_GUIDE = 1001;
    /**
     * Used both as the fade duration and as the message delay, so navigation happens just as the
     * fade completes.
     */
    private final long splashDelay = 3000;

    private boolean isFirstStart;
    private ActivityPresenter preferenceHelper;

    private String username;
    private String password;
    private String androidId;

    private boolean autoLogin;

    protected long startTime;
    private AlertDialog messageDialog;
    private AlertDialog identityDialog;
    private SharedPreferences autoLoginPrefs;

    private Handler handler;

    public WelcomeActivity() {
        // Created in the constructor so the handler exists before onCreate posts delayed messages
        // to it.
        handler = new SplashHandlerCallback(this);
    }

    /**
     * Static bridges that expose private methods and fields to helper classes outside this
     * activity.
     */
    public static void accessCheckAutoLogin(WelcomeActivity activity) {
        activity.checkAutoLogin();
    }

    public static void accessOpenGuidePage(WelcomeActivity activity) {
        activity.openGuidePage();
    }

    public static void accessClearAutoLogin(WelcomeActivity activity) {
        activity.clearAutoLogin();
    }

    public static String getUsername(WelcomeActivity activity) {
        return activity.username;
    }

    public static String getPassword(WelcomeActivity activity) {
        return activity.password;
    }

    public static void accessRouteByRole(WelcomeActivity activity) {
        activity.routeByRole();
    }

    public static void accessOpenLoginPage(WelcomeActivity activity) {
        activity.openLoginPage();
    }

    public static void accessOpenMainPage(WelcomeActivity activity) {
        activity.openMainPage();
    }

    public static ActivityPresenter getPreferenceHelper(WelcomeActivity activity) {
        return activity.preferenceHelper;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setHeadVisibility(View.GONE);

        welcomeImage = (ImageView) findViewById(R.id.iv_welcome);
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(splashDelay);

        welcomeImage.startAnimation(fadeAnimation);
        if (autoLoginPrefs == null) {
            autoLoginPrefs = getSharedPreferences("AutoLoginInfo", 0);
        }
        firstIn = autoLoginPrefs.getBoolean("isFirstIn", true);
        // checkVersionUpdated also saves the current version, so only the first launch after an
        // upgrade gets true.
        versionUpdated = checkVersionUpdated();


        if (firstIn || versionUpdated) {
            handler.sendEmptyMessageDelayed(MSG_GO_GUIDE, splashDelay);
        } else {
            handler.sendEmptyMessageDelayed(MSG_GO_LOGIN, splashDelay);
        }

        requestNetsIfFirstStart();

    }

    /**
     * 检查版本是否有更新
     *
     * @return update status
     */
    private Boolean checkVersionUpdated() {
        // 得到当前版本
        int version = PhoneUtil.getVersionCode(context);
        Boolean isUpdate = false;
        // The default of -1 makes a fresh install count as updated. For example, stored 5 and
        // current 6 saves 6 and returns true; on the next launch 6 < 6 is false.
        int lastVersion = autoLoginPrefs.getInt("VERSION", -1);
        if (lastVersion < version) {
            // 保存当前版本
            autoLoginPrefs.edit().putInt("VERSION", version).commit();
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * 打开指引页面
     */
    private void openGuidePage() {
        Intent intent = new Intent(this, GuidePageActivity.class);
        startActivity(intent);
        this.finish();
    }

    private void loginWithStoredCredentials() {
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        LogUtil.debug(TAG, "android标识码是=================" + androidId);
        LogUtil.info(TAG, "username=" + username + "###password=***");
        LoginCallback2 loginCallback = new LoginCallback2(this, this, false);
        // Credentials are used only when both are non-empty and the username passes
        // PhoneUtil.isPhoneNumber; otherwise auto-login is switched off and the login page opens.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && PhoneUtil.isPhoneNumber(username)) {
            // Encodes the password bytes in the platform default charset; the server receives this
            // Base64 text rather than the raw password.
            String newPassword = Base64.encode(password.getBytes());
            LogUtil.info(TAG + "##########", "login_jdw传参###" + username + "#***");
            // Sends AppContext.getAndroidId() rather than the androidId field read above. The
            // outcome is handled by loginCallback.
            ExpressApi.loginWithDevice(loginCallback, username, newPassword, "android", AppContext.getAndroidId(), AppContext.appVersion, "01");
        } else {
            clearAutoLogin();
        }
    }

    private void loginLegacy() {
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        LogUtil.debug(TAG, "android标识码是=================" + androidId);
        LogUtil.info(TAG, "username=" + username + "###password=***");
        LegacyLoginCallback loginCallback = new LegacyLoginCallback(this, this, false);
        // The same credential check as loginWithStoredCredentials, falling back to clearAutoLogin
        // in the same way.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && PhoneUtil.isPhoneNumber(username)) {
            String newPassword = Base64.encode(password.getBytes());
            LogUtil.info(TAG + "##########", "login传参###" + username + "#***" + "#android#" + androidId + "#" + AppConstants.APP_VERSION + "#" + AppConstants.DEVICE_MODEL + "#" + "01");
        } else {
            clearAutoLogin();
        }
    }

    /**
     * 保存当前登陆用户的网点和网络
     *
     * @param longCompId
     * @param strCompName
     * @param longNetId
     * @param strNetName
     */
    public void saveCompAndNet(long longCompId, String strCompName, long longNetId, String strNetName) {
        // A zero id or an empty name skips that record; company and net are saved independently of
        // each other.
        if (longCompId != 0l && !TextUtils.isEmpty(strCompName)) {
            CompModel comp = new CompModel();
            comp.setCompName(strCompName);
            comp.setCompId(longCompId);
            CompDao compDao = new CompDao(context);
            compDao.save(comp);
        }
        if (longNetId != 0l && !TextUtils.isEmpty(strNetName)) {
            NetModel net = new NetModel();
            net.setNetId(longNetId);
            net.setNetName(strNetName);
            NetDao netDao = new NetDao(context);
            netDao.save(net);
        }
    }


    /**
     * 验证用户是否已经登录
     */
    private void checkAutoLogin() {
        LogUtil.info(TAG, "isShowLogin is run...");
        LogUtil.debug(TAG, "打印sp========================="+autoLoginPrefs.getAll().keySet().toString());
        // When autologin is false or missing, the user goes straight to the login page and the
        // stored credentials are never read.
        autoLogin = autoLoginPrefs.getBoolean("autologin", false);
        if (autoLogin) {
            username = autoLoginPrefs.getString("username", "");
            password = autoLoginPrefs.getString("password", "");
            loginWithStoredCredentials();
        } else {
            openLoginPage();
        }
    }

    /**
     * 根据用户类型，判断跳转位置
     */
    private void routeByRole() {
        loadLocationSwitch();
        ActivityStackUtil.addActivity(this);
        // Roles -1, 0 and 1 share routeAfterLogin, 30 asks a yes/no question through
        // showPersonTypeDialog, and any other role returns to the login page.
        switch (User.REGISTER_ROLE) {
            case -1:
                routeAfterLogin();
                break;
            case 0:
                routeAfterLogin();
                break;
            case 1:
                routeAfterLogin();
                break;
            case 30:
                showPersonTypeDialog();
                break;


            default:
                openLoginPage();
                break;
        }
    }

    private void goMain() {
        openMainPage();
    }

    private void goMainAfterLogin() {
        openMainPage();
    }

    /**
     * 打开首页
     */
    private void openMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Enables autologin and stores User.LOGIN_ID and User.LOGIN_PWD, so the next launch can
        // log in through checkAutoLogin; commit writes synchronously.
        autoLoginPrefs.edit().putBoolean("autologin", true).putString("username", User.LOGIN_ID).putString("password", User.LOGIN_PWD).commit();
        ToastUtil.show(this, "登录成功");
        finish();
    }

    /**
     * 加载定位开关配置
     */
    private void loadLocationSwitch() {
        // The preference key is per user (login id plus "Location"), and it defaults to on when no
        // value has been saved.
        Boolean locationOn = ActivityPresenter.getInstance(this).getBoolean(User.LOGIN_ID + "Location", true);
        if (locationOn) {
            User.LOCATION_SWITCH = true;
        } else {
            User.LOCATION_SWITCH = false;
        }
    }


    /**
     * 个人弹出存在
     */
    private void showPersonTypeDialog() {
        showMessageDialog(context, getResources().getString(R.string.user_type_person));
    }


    /**
     * 显示失败弹出框，提示跳转至重新录入信息
     *
     * @param context
     */
    private void showIdentityFailDialog(Context context) {
        // Outside touches cannot dismiss the dialog, so the user must pick one of the two
        // listener-handled buttons.
        identityDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("您好！您提交的身份信息未能通过认证,请按要求重新上传。").setPositiveButton("立即查看", new IdentityPositiveListener(this)).setNegativeButton("稍后", new IdentityNegativeListener(this)).show();
        identityDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示带是/否按钮的提示框
     *
     * @param context
     */
    private void showMessageDialog(Context context, String message) {
        messageDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("是", new MessagePositiveListener(this)).setNegativeButton("否", new MessageNegativeListener(this)).show();
        messageDialog.setCanceledOnTouchOutside(false);
    }

    private void routeAfterLogin() {
        // An identity flag of 2 takes precedence over a relation flag of 2; only when neither is 2
        // does the main page open.
        if (User.IDENTVALIDFLAG == 2) {
            showIdentityFailDialog(context);
        } else if (User.RELATVAILDFLAG == 2) {
            showMessageDialog(context, getResources().getString(R.string.station_failure));
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Stores the same credentials as openMainPage, but without the success toast.
            autoLoginPrefs.edit().putBoolean("autologin", true).putString("username", User.LOGIN_ID).putString("password", User.LOGIN_PWD).commit();
            finish();
        }
    }

    /**
     * 清除用户自动登陆信息
     */
    private void clearAutoLogin() {
        // The preferences are loaded lazily here as well, because this can also be reached through
        // accessClearAutoLogin from other classes.
        if (autoLoginPrefs == null) {
            autoLoginPrefs = getSharedPreferences("AutoLoginInfo", 0);
        }
        if (autoLoginPrefs != null) {
            autoLogin = autoLoginPrefs.getBoolean("autologin", false);
            if (autoLogin) {
                // Written only when autologin is currently true; in every case the login page
                // opens afterwards.
                autoLoginPrefs.edit().putBoolean("autologin", false).commit();
            }
        }
        openLoginPage();
    }

    /**
     * 打开登录页面
     */
    private void openLoginPage() {
        Intent intent = new Intent();
        intent.setClass(this, NewLoginActivity.class);
        // setFlags replaces all intent flags with launchFlags, rather than adding to them.
        intent.setFlags(launchFlags);
        startActivity(intent);
        this.finish();
    }

    private void requestNetsIfFirstStart() {
        preferenceHelper = ActivityPresenter.getInstance(context);
        // The "firstStart" preference defaults to true and is only read here, so the network list
        // is requested whenever it is unset or true.
        isFirstStart = preferenceHelper.getBoolean("firstStart", true);
        if (isFirstStart) {
            loadNets(new NetDao(context));
        }
    }

    /**
     * 加载网络配置数据
     */
    private void loadNets(NetDao dao) {
        // The DAO is passed to the callback along with the activity and context.
        LoadNetsCallback callback = new LoadNetsCallback(this, context, false, dao);
        LogUtil.info(TAG, "getNets传参###");
        ExpressApi.getNetworks(callback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the global User.NEED_RE_LAUNCH to 1 on every pause of this screen.
        User.NEED_RE_LAUNCH = 1;
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Either dialog may still be showing when the activity is destroyed; dismissing them keeps
        // their windows from outliving the activity.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        if (identityDialog != null) {
            identityDialog.dismiss();
        }
    }

}
