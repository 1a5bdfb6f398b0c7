/*
 * Hosts one WebView that shows a remote site. The site's address, update info, social links and
 * notification policy come from a server config fetched in initView, and the last good address is
 * cached in the "InitApp" preferences as a fallback. The static url and userId are shared state:
 * userId is sent with each server request and decides which floating buttons and panels appear,
 * and url is the base that page callbacks and back handling compare with the "index" page. Startup
 * also sends usage-count requests, opens NotifyListActivity when launched from a notification, and
 * may probe backup domains one at a time before loading. External sites, non-http schemes,
 * downloads and popup windows are handed to other activities instead of this WebView.
 */
package com.mitano.base;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.king.app.updater.AppUpdater;
import com.mitano.base.databinding.ActivityMain2Binding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so the value outlives this activity instance. It picks light or dark system bar
     * icons in onCreate and enableEdgeToEdge.
     */
    public static boolean isWhite = false;
    /**
     * Applied to the decor view before super.onCreate, but only when non-zero; nothing in this
     * class assigns it.
     */
    public int windowsColor;
    /**
     * Base address of the site. It is set from the server config or the cached "base_url"
     * preference, and compared with the "index" and "/index" suffixes to detect the home page.
     */
    public static String url = "";
    /**
     * Sent with every server request; specific values switch floating buttons, panels and links on
     * or off.
     */
    public static int userId = 2;
    public int styleColor;
    public boolean hasHook = false, hasContact = false;
    ActivityMain2Binding activityMain2Binding;
    private final static int REQUEST_CODE_FILE_CHOOSER = 1;
    /**
     * Modes from the server config, replaced in toConfigSet. A notifyApply of 0 or 1 allows the
     * notification check, and a value of 1 makes declining the notification dialog close the
     * activity.
     */
    private int contactApply = 1, notifyApply = 2;
    private ValueCallback<Uri> mUploadCallbackForLowApi;
    /**
     * Pending file chooser callback; afterFileChooseGoing answers it and clears it once the
     * chooser returns.
     */
    private ValueCallback<Uri[]> mUploadCallbackForHighApi;
    /**
     * Kept so that repeated checkNotify calls reuse one dialog instead of stacking new ones.
     */
    ActionConfirmDialog actionDialog;
    /**
     * Filled from the server config and opened by the matching icons; each icon is shown only when
     * its address is non-empty.
     */
    private String facebookUrl = "", whatsappUrl = "", telegramUrl = "";
    Handler handler = new Handler();
    /**
     * Becomes true once a finished page URL contains "hasSignIn"; from then on, back navigation
     * reloads the base url instead of unwinding history.
     */
    boolean hasSignIn = false;

    /**
     * A notification tap delivered to an existing instance carries a serialized MessageInfo under
     * "message", unlike the JSON string read in onCreate. The message list opens and the push id
     * is reported. setIntent runs first so that later getIntent calls see this intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            MessageInfo dataBean = (MessageInfo) bundle.getSerializable("message");
            if (dataBean != null) {
                startActivity(new Intent(MainActivity.this, NotifyListActivity.class).putExtra("message", dataBean));
                recordNotify(dataBean.getPushId());
            }
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public int getVersion() {
        // Reads versionCode from the package manager. showUpApp compares it with the server's
        // number, so the 0 returned when the lookup fails makes any positive server version look
        // newer.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

            return 0;
        }
    }


    /**
     * Order matters here. Window colors and flags go on before super.onCreate, the binding must
     * exist before any listener or initView touches its views, and initView starts the config
     * request that decides what the WebView loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (windowsColor != 0) {
            getWindow().getDecorView().setBackgroundColor(windowsColor);
        }
        if (styleColor != 0) {
            getWindow().setNavigationBarColor(styleColor);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // setSystemUiVisibility replaces the whole flag set, so this choice overrides the
        // fullscreen flags written before super.onCreate.
        if (isWhite) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The action bar is hidden so the WebView and the floating controls fill the window.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        activityMain2Binding = ActivityMain2Binding.inflate(getLayoutInflater());
        setContentView(activityMain2Binding.getRoot());
        // Inset handling through enableEdgeToEdge runs only on API levels above 31.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            enableEdgeToEdge(getWindow(), activityMain2Binding.getRoot());
        }
        // Cold start from a notification: the message arrives as a JSON string and is parsed into
        // MessageInfo. A missing or unparsable string skips this step.
        String message = getIntent().getStringExtra("message");
        if (!TextUtils.isEmpty(message)) {
            MessageInfo dataBean = GsonUtils.getObjFromJSON(message, MessageInfo.class);
            if (dataBean != null) {
                startActivity(new Intent(MainActivity.this, NotifyListActivity.class).putExtra("message", dataBean));
                recordNotify(dataBean.getPushId());
            }
        }

        // The download count is reported only until setDownloadNumbers saves the "download" flag,
        // which happens on a successful reply. A failed report is retried on the next launch.
        boolean hasDownload = getBoolean(this, "download", false);
        if (!hasDownload) {
            setDownloadNumbers();
        }

        initView();
        activityMain2Binding.backIv.setOnClickListener((v -> onBackPressed()));

        // Html.fromHtml builds a styled title whose second part is colored.
        activityMain2Binding.tvLink.setText(Html.fromHtml("MISS<font color = '#e76d92'>AV</font>"));
        activityMain2Binding.ivFacebook.setOnClickListener((view) -> toOtherApp(facebookUrl, "com.facebook.katana", 1));
        activityMain2Binding.ivTel.setOnClickListener((view) -> toOtherApp(telegramUrl, "org.telegram.messenger", 2));
        activityMain2Binding.ivWhatsapp.setOnClickListener((view) -> toOtherApp(whatsappUrl, "com.whatsapp", 3));
        // Home reloads whatever url holds at tap time, so it follows any later config change.
        activityMain2Binding.ivHome.setOnClickListener((view) -> activityMain2Binding.webview.loadUrl(url));
        // Toggles the social panel and swaps the arrow icon to match the panel's new state.
        activityMain2Binding.btOtherapp.setOnClickListener((view -> {
            activityMain2Binding.layoutOtherapp.setVisibility(activityMain2Binding.layoutOtherapp.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (activityMain2Binding.layoutOtherapp.getVisibility() == View.VISIBLE) {
                activityMain2Binding.ivOtherApp.setImageResource(R.mipmap.ic_shousuo);
            } else {
                activityMain2Binding.ivOtherApp.setImageResource(R.mipmap.ic_zhangkai);
            }
        }));

        // Only these userId values show the draggable link button.
        if (userId == 157 || userId == 158) {
            activityMain2Binding.ivLink.setVisibility(View.VISIBLE);
        }
        // For these two userId values the social panel starts collapsed behind a visible toggle
        // button. For all other values the toggle is INVISIBLE, still taking its space, and the
        // panel starts open.
        if (userId == 217 || userId == 211) {
            activityMain2Binding.btOtherapp.setVisibility(View.VISIBLE);
            activityMain2Binding.layoutOtherapp.setVisibility(View.GONE);
            activityMain2Binding.ivOtherApp.setImageResource(R.mipmap.ic_zhangkai);
        } else {
            activityMain2Binding.btOtherapp.setVisibility(View.INVISIBLE);
            activityMain2Binding.layoutOtherapp.setVisibility(View.VISIBLE);
            activityMain2Binding.ivOtherApp.setImageResource(R.mipmap.ic_shousuo);
        }
        if (userId == 157) {
            activityMain2Binding.cvShare.setVisibility(View.VISIBLE);
        }
        // The floating controls share lastX/lastY, the last pointer position, and initX/initY, the
        // press position. A move shifts layoutOtherapp by the raw delta: press at (100, 200), then
        // move to (110, 195), gives dx 10 and dy -5, so the panel moves 10 px right and 5 px up.
        // Returning true consumes every event, so taps are detected only in ACTION_UP.
        activityMain2Binding.cvShare.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    initX = event.getRawX();
                    initY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    int l = activityMain2Binding.layoutOtherapp.getLeft() + (int) dx;
                    int t = activityMain2Binding.layoutOtherapp.getTop() + (int) dy;
                    int r = activityMain2Binding.layoutOtherapp.getRight() + (int) dx;
                    int b = activityMain2Binding.layoutOtherapp.getBottom() + (int) dy;
                    activityMain2Binding.layoutOtherapp.layout(l, t, r, b);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upx = event.getRawX();
                    float upy = event.getRawY();
                    // A tap counts only when the release point equals the press point exactly; any
                    // movement, even one pixel, makes the gesture a drag.
                    if (upx == initX && upy == initY) {
                        if (userId == 157) {
                            Intent textIntent = new Intent(Intent.ACTION_SEND);
                            textIntent.setType("text/plain");
                            textIntent.putExtra(Intent.EXTRA_TEXT, "https://share.example");
                            startActivity(Intent.createChooser(textIntent, "分享"));
                        }
                    }
                    break;
            }
            return true;
        });

        // Same drag logic, and it also moves layoutOtherapp rather than the link icon. A tap opens
        // the link through toLink.
        activityMain2Binding.ivLink.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    initX = event.getRawX();
                    initY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    int l = activityMain2Binding.layoutOtherapp.getLeft() + (int) dx;
                    int t = activityMain2Binding.layoutOtherapp.getTop() + (int) dy;
                    int r = activityMain2Binding.layoutOtherapp.getRight() + (int) dx;
                    int b = activityMain2Binding.layoutOtherapp.getBottom() + (int) dy;
                    activityMain2Binding.layoutOtherapp.layout(l, t, r, b);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upx = event.getRawX();
                    float upy = event.getRawY();
                    if (upx == initX && upy == initY) {
                        toLink();
                    }
                    break;
            }
            return true;
        });

        // Same drag and tap handling as above; a tap opens the notification list.
        activityMain2Binding.btNotifyitem.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    initX = event.getRawX();
                    initY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    int l = activityMain2Binding.layoutOtherapp.getLeft() + (int) dx;
                    int t = activityMain2Binding.layoutOtherapp.getTop() + (int) dy;
                    int r = activityMain2Binding.layoutOtherapp.getRight() + (int) dx;
                    int b = activityMain2Binding.layoutOtherapp.getBottom() + (int) dy;
                    activityMain2Binding.layoutOtherapp.layout(l, t, r, b);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upx = event.getRawX();
                    float upy = event.getRawY();
                    if (upx == initX && upy == initY) {
                        notifyclick();
                    }
                    break;
            }
            return true;
        });

        // Here the dragged view is the touched panel itself (v); a tap opens the notification
        // list.
        activityMain2Binding.layoutOtherapp.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    initX = event.getRawX();
                    initY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    int l = v.getLeft() + (int) dx;
                    int t = v.getTop() + (int) dy;
                    int r = v.getRight() + (int) dx;
                    int b = v.getBottom() + (int) dy;
                    v.layout(l, t, r, b);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upx = event.getRawX();
                    float upy = event.getRawY();
                    if (upx == initX && upy == initY) {
                        notifyclick();
                    }
                    break;
            }
            return true;
        });
        // Counts every launch; unlike the download count, no stored flag guards it.
        setTotalTongJi();
    }

    /**
     * setDecorFitsSystemWindows(true) keeps content clear of the system bars. The insets listener
     * pads the root view by the stable top and bottom insets, and returning CONSUMED stops child
     * views from applying the same insets again. Status bar icons are light when isWhite is false,
     * and navigation bar icons are light when it is true.
     */
    public void enableEdgeToEdge(Window window, View rootView) {
        WindowCompat.setDecorFitsSystemWindows(window, true);
        window.setNavigationBarColor(styleColor);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(!isWhite);
        controller.setAppearanceLightNavigationBars(isWhite);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            v.setPadding(0, insets.getStableInsetTop(), 0, insets.getStableInsetBottom());
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Parsed from the server's linkConfig JSON in toConfigSet; toLink reads its first entry.
     */
    private List<LinkConfigInfo> linkconfiglist;

    /**
     * userId 157 and 158 load a fixed page. Every other userId needs linkconfiglist to hold at
     * least one entry, filled by toConfigSet, before the tap.
     */
    private void toLink() {
        if (userId == 157 || userId == 158) {
            activityMain2Binding.webview.loadUrl("https://missav.live/dm19/ms");
        } else {
            activityMain2Binding.webview.loadUrl(linkconfiglist.get(0).getLinkUrl());
        }
    }

    /**
     * Background of the top overlay that covers the WebView until the first page finishes.
     */
    public void setBackDrawables(int drawableId) {
        activityMain2Binding.showTopLy.setBackgroundResource(drawableId);
    }

    /**
     * Switches the overlay between the rounded card and the plain view. A radius of 0 keeps the
     * card's current radius.
     */
    public void setImageView(boolean isCircle, int radius) {
        if (isCircle) {
            activityMain2Binding.showTopCardview.setVisibility(View.VISIBLE);
            activityMain2Binding.showTopV1.setVisibility(View.GONE);
            if (radius != 0) {
                activityMain2Binding.showTopCardview.setRadius(dp2px(radius));
            }
        } else {
            activityMain2Binding.showTopCardview.setVisibility(View.GONE);
            activityMain2Binding.showTopV1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts dp to pixels with the screen density and adds 0.5: 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28.0. The float is passed on without rounding.
     */
    private float dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    /**
     * Shared by all four drag listeners. Each ACTION_DOWN resets them, so only one gesture is
     * tracked at a time.
     */
    private float lastX, lastY;
    float initX, initY;

    private void notifyclick() {
        startActivity(new Intent(MainActivity.this, NotifyListActivity.class));
    }

    /**
     * First tries the named app package. If startActivity throws, for example because that app is
     * not installed, the same address opens without a package so any handler, such as a browser,
     * can take it. An exception from the second attempt is not caught.
     */
    private void toOtherApp(String uri, String packageName, int type) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            intent.setPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }
    }

    /**
     * Acts only when the system reports notifications disabled. The listener is set again on each
     * call, so the cancel action reads the current notifyApply. The dialog can't be dismissed by
     * back or outside taps, and it is not shown once the activity is finishing. If building or
     * showing it throws, the settings screen opens directly.
     */
    public void checkNotify() {
        NotificationManager manager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (!manager.areNotificationsEnabled()) {
            try {
                if (actionDialog == null) {
                    actionDialog = new ActionConfirmDialog(MainActivity.this, getString(R.string.notification_title_txt), getString(R.string.notification_cancel_txt), getString(R.string.notification_setting_txt));
                }

                actionDialog.setOnToActionListener(new ActionConfirmDialog.OnToActionListener() {
                    @Override
                    public void toSumbit() {
                        jumpNotificationSetting();
                    }

                    @Override
                    public void toCancel() {
                        if (notifyApply == 1) {
                            finish();
                        }
                    }
                });
                actionDialog.setCanceledOnTouchOutside(false);
                actionDialog.setCancelable(false);
                if (!isFinishing()) {
                    actionDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                jumpNotificationSetting();
            }
        }
    }

    /**
     * Opens the per-app notification settings. The package is passed under both "app_package" and
     * the platform's EXTRA_APP_PACKAGE key, along with the uid. If that launch throws, the general
     * app details page for this package opens instead.
     */
    private void jumpNotificationSetting() {
        ApplicationInfo appInfo = this.getApplicationInfo();
        try {
            Intent xiaomiIntent = new Intent();
            xiaomiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            xiaomiIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            xiaomiIntent.putExtra("app_package", appInfo.packageName);
            xiaomiIntent.putExtra("android.provider.extra.APP_PACKAGE", appInfo.packageName);
            xiaomiIntent.putExtra("app_uid", appInfo.uid);
            startActivity(xiaomiIntent);
        } catch (Throwable t) {
            t.printStackTrace();
            Intent intentSecond = new Intent();
            intentSecond.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentSecond.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intentSecond.setData(Uri.fromParts("package", appInfo.packageName, null));
            startActivity(intentSecond);
        }
    }

    /**
     * With no WebView history, the launcher is brought to the front and the process is killed,
     * ending every activity and pending request. On the home page ("index" or "/index" after url),
     * the default back action runs. On any other page the overlays are hidden; after sign-in the
     * base url reloads, otherwise the whole history is unwound.
     */
    @Override
    public void onBackPressed() {
        if (!activityMain2Binding.webview.canGoBack()) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            android.os.Process.killProcess(android.os.Process.myPid());   //获取PID
            System.exit(1);
        } else {
            String baseUrl = url;
            if (activityMain2Binding.webview.getUrl().equals(baseUrl + "index") || activityMain2Binding.webview.getUrl().equals(baseUrl + "/index")) {
                super.onBackPressed();
            } else {
                if (activityMain2Binding.webview.getUrl().equals(baseUrl + "index") || activityMain2Binding.webview.getUrl().equals(baseUrl + "/index")) {
                    isAtGame = false;
                }
                activityMain2Binding.topVvvv.setVisibility(View.GONE);
                activityMain2Binding.progressbar.setVisibility(View.GONE);
                if (hasSignIn) {
                    onShowNetView();
                    activityMain2Binding.webview.loadUrl(baseUrl);
                } else {
                    // goBack is called until canGoBack is false, so one back press returns to the
                    // first page loaded rather than stepping back once.
                    while (activityMain2Binding.webview.canGoBack()) {
                        activityMain2Binding.webview.goBack();
                    }
                }
            }
        }
    }

    /**
     * JavaScript, DOM storage and databases are enabled so the site can run as a web app; file
     * access stays off while content access stays on. Multiple windows, together with automatic JS
     * window opening, route popups through onCreateWindow. Mixed content is always allowed. The
     * network calls at the end run after both clients are installed, so the first load goes
     * through them.
     */
    protected void initView() {
        WebSettings webSettings = activityMain2Binding.webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setPluginState(WebSettings.PluginState.ON);//支持插件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        activityMain2Binding.webview.setFocusable(true);
        activityMain2Binding.webview.setFocusableInTouchMode(true);
        activityMain2Binding.webview.getSettings().setSupportMultipleWindows(true);
        activityMain2Binding.webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setSupportZoom(false);
        activityMain2Binding.webview.setScrollBarStyle(activityMain2Binding.webview.SCROLLBARS_OUTSIDE_OVERLAY);
        activityMain2Binding.webview.setHorizontalScrollBarEnabled(true);// 设置水平滚动条是否显示
        activityMain2Binding.webview.requestFocus();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        activityMain2Binding.webview.setWebChromeClient(webChromeClient);
        // 设置Web视图
        activityMain2Binding.webview.setWebViewClient(webViewClient);
        // Color.parseColor throws IllegalArgumentException on a malformed stored value; white is
        // used when nothing is stored.
        activityMain2Binding.showTopLy.setBackgroundColor(Color.parseColor(getString(this, "windows_color", "#FFFFFF")));
        // Downloads are not handled in the app. The download address goes to whatever activity
        // views it, and a launch failure is only logged.
        activityMain2Binding.webview.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        getNetUrl();
        getNotifyList();
    }

    /**
     * Only the reported total is used. A positive total shows the notification button and, for
     * userId other than 217 and 211, keeps the social toggle INVISIBLE with the collapse icon. The
     * listed userId values then hide the notification button and the social panel. Errors are only
     * logged, leaving the controls as onCreate set them.
     */
    public void getNotifyList() {
        Api.getInstance().getNotifyList(userId, 1, 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<ResultDataInfo<MessageInfo>>>() {
                    @Override
                    public void onSuccess(Result<ResultDataInfo<MessageInfo>> result) {
                        if (result.data != null) {
                            if (result.data.getTotal() > 0) {
                                if (userId == 217 || userId == 211) {
                                    activityMain2Binding.btOtherapp.setVisibility(View.VISIBLE);
                                } else {
                                    activityMain2Binding.btOtherapp.setVisibility(View.INVISIBLE);
                                    activityMain2Binding.ivOtherApp.setImageResource(R.mipmap.ic_shousuo);
                                }
                                activityMain2Binding.btNotifyitem.setVisibility(View.VISIBLE);
                                if (userId == 112 || userId == 87 || userId == 91
                                        || userId == 93 || userId == 92 || userId == 84
                                        || userId == 120 || userId == 70 || userId == 143 || userId == 149) {
                                    activityMain2Binding.btNotifyitem.setVisibility(View.INVISIBLE);
                                    activityMain2Binding.layoutOtherapp.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.i("获取的结果error" + msg);
                    }

                    @Override
                    public void onError2(Result<ResultDataInfo<MessageInfo>> result) {
                        LogUtils.i("获取的结果error");
                    }
                });
    }


    /**
     * A reply with data goes to toConfigSet. An empty reply, or either error path, loads the
     * cached "base_url" preference, falling back to the current url when nothing is cached, so the
     * page still opens when the config server fails.
     */
    public void getNetUrl() {
        Api.getInstance().geUrlNew(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<DataInfo>>() {
            @Override
            public void onSuccess(Result<DataInfo> result) {
                DataInfo dataInfo = result.data;
                if (dataInfo != null) {
                    toConfigSet(dataInfo);
                } else {
                    url = getString(MainActivity.this, "base_url", url);
                    activityMain2Binding.webview.loadUrl(url);
                }
            }

            @Override
            public void onError(int code, String msg) {
                url = getString(MainActivity.this, "base_url", url);
                activityMain2Binding.webview.loadUrl(url);
            }

            @Override
            public void onError2(Result<DataInfo> result) {
                url = getString(MainActivity.this, "base_url", url);
                activityMain2Binding.webview.loadUrl(url);
            }
        });
    }

    /**
     * An isUse of 0 closes the activity. Otherwise a non-empty address replaces url, is cached as
     * "base_url" and is loaded; an empty address loads nothing here. A linkConfig that fails to
     * parse leaves the previous list in place. The update check runs next, then notifyApply 0 or 1
     * starts the notification check when FcmCheckUtil reports support.
     */
    private void toConfigSet(DataInfo dataInfo) {
        if (dataInfo.getIsUse() == 0) {
            finish();
        } else {
            if (!TextUtils.isEmpty(dataInfo.getUrl())) {
                url = dataInfo.getUrl();
                MainActivity.saveString(MainActivity.this, "base_url", dataInfo.getUrl());
                toLoadWebUrl(dataInfo);
            }
            String link = dataInfo.getLinkConfig();
            if (!TextUtils.isEmpty(link)) {
                try {
                    linkconfiglist = GsonUtils.getListFromJSON(link, LinkConfigInfo.class);
                } catch (Exception e) {

                }
            }
            showUpApp(dataInfo);
            contactApply = dataInfo.getContactApplyMode();
            notifyApply = dataInfo.getNoticeApplyMode();
            if (notifyApply == 0 || notifyApply == 1) {
                if (FcmCheckUtil.isFcmSupported(this)) {
                    regFcm();
                }
            }
            // trim strips surrounding whitespace, so an address of only spaces counts as empty
            // below. Each non-empty address shows its icon, and userId 143 and 149 hide them all
            // afterwards.
            facebookUrl = dataInfo.getFbUrl().trim();
            telegramUrl = dataInfo.getTgUrl().trim();
            whatsappUrl = dataInfo.getWsUrl().trim();
            if (!TextUtils.isEmpty(facebookUrl)) {
                if (userId == 217 || userId == 211) {
                    activityMain2Binding.btOtherapp.setVisibility(View.VISIBLE);
                } else {
                    activityMain2Binding.btOtherapp.setVisibility(View.INVISIBLE);
                }
                activityMain2Binding.ivFacebook.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(telegramUrl)) {
                if (userId == 217 || userId == 211) {
                    activityMain2Binding.btOtherapp.setVisibility(View.VISIBLE);
                } else {
                    activityMain2Binding.btOtherapp.setVisibility(View.INVISIBLE);
                }
                activityMain2Binding.ivTel.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(whatsappUrl)) {
                if (userId == 217 || userId == 211) {
                    activityMain2Binding.btOtherapp.setVisibility(View.VISIBLE);
                } else {
                    activityMain2Binding.btOtherapp.setVisibility(View.INVISIBLE);
                }
                activityMain2Binding.ivWhatsapp.setVisibility(View.VISIBLE);
            }
            if (userId == 143 || userId == 149) {
                activityMain2Binding.btOtherapp.setVisibility(View.INVISIBLE);
                activityMain2Binding.ivFacebook.setVisibility(View.GONE);
                activityMain2Binding.ivTel.setVisibility(View.GONE);
                activityMain2Binding.ivWhatsapp.setVisibility(View.GONE);
                activityMain2Binding.layoutOtherapp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only when the server sends a version code, and Integer.parseInt throws
     * NumberFormatException for non-numeric text. For example, a server "12" against a local 10
     * shows the dialog, while "10" does not. Confirming starts the AppUpdater download from
     * apkUrl. Declining finishes the activity when forceUpdate is 1 and otherwise just closes the
     * dialog.
     */
    private void showUpApp(DataInfo dataInfo) {
        if (!TextUtils.isEmpty(dataInfo.getVersionCode())) {
            int localVersionCode = getVersion();
            int netVersion = Integer.parseInt(dataInfo.getVersionCode());
            if (netVersion > localVersionCode) {
                ActionConfirmDialog actionConfirmDialog = new ActionConfirmDialog(MainActivity.this, getString(R.string.banbengengxin_txt), getString(R.string.xiacigengxin_txt), getString(R.string.lijigengxin_txt));
                actionConfirmDialog.setOnToActionListener(new ActionConfirmDialog.OnToActionListener() {
                    @Override
                    public void toSumbit() {
                        checkUpdate(dataInfo.getApkUrl());
                    }

                    @Override
                    public void toCancel() {
                        if (dataInfo.getForceUpdate() == 1) {
                            finish();
                        }
                    }
                });
                actionConfirmDialog.show();
            }
        }
    }


    /**
     * Candidate addresses for checkUrl: the primary url at index 0, then the backups in their
     * given order.
     */
    private ArrayList<String> urlList = new ArrayList<>();

    /**
     * Without backups, the primary url loads directly. With backups "b,c" the list becomes
     * [primary, b, c] and is probed from index 0; entries are kept as split, without trimming.
     */
    private void toLoadWebUrl(DataInfo dataInfo) {
        if (TextUtils.isEmpty(dataInfo.getBackupDomains())) {
            activityMain2Binding.webview.loadUrl(dataInfo.getUrl());
        } else {
            urlList = new ArrayList<>();
            urlList.add(dataInfo.getUrl());
            String[] urls = dataInfo.getBackupDomains().split(",");
            if (urls != null && urls.length > 0) {
                for (int i = 0; i < urls.length; i++) {
                    urlList.add(urls[i]);
                }
            }
            LogUtils.i("地址是啥：" + GsonUtils.beanToJSONString(urlList));
            checkUrl(0);
        }
    }

    /**
     * Index of the candidate being probed; the UI-thread callback reads it to pick the next
     * candidate.
     */
    int lastCheckIndex = 0;

    /**
     * Probes one candidate at a time. The host is pinged on a new thread, and the answer is
     * handled on the UI thread, which starts the next probe itself, so probes never overlap. A
     * non-empty ping result loads that candidate. With three candidates where the first two fail
     * and the third answers, the third loads; if all three fail, index 0 loads anyway.
     */
    private void checkUrl(int checkIndex) {
        lastCheckIndex = checkIndex;
        Uri uri = Uri.parse(urlList.get(lastCheckIndex));
        new Thread(() -> {
            String result = PingUtils.ping(uri.getHost());
            runOnUiThread(() -> {
                if (TextUtils.isEmpty(result)) {
                    if (lastCheckIndex != (urlList.size() - 1)) {
                        checkUrl(lastCheckIndex + 1);
                    } else {
                        activityMain2Binding.webview.loadUrl(urlList.get(0));
                    }
                } else {
                    activityMain2Binding.webview.loadUrl(urlList.get(lastCheckIndex));
                }
            });
        }).start();
    }

    /**
     * AppUpdater takes over the apk download from here.
     */
    private void checkUpdate(String apkUrl) {
        AppUpdater appUpdater = new AppUpdater(MainActivity.this, apkUrl);
        appUpdater.start();
    }

    /**
     * Reports this install, tagged with userId. The "download" flag is saved only on success, so
     * onCreate retries a failed report on the next launch.
     */
    public void setDownloadNumbers() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("userId", userId);
        Api.getInstance().downloadNumbers(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result>() {
            @Override
            public void onSuccess(Result result) {
                LogUtils.i("URL是啥获取的文件地址：");
                MainActivity.saveBoolean(MainActivity.this, "download", true);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.i("error：" + msg);
            }

            @Override
            public void onError2(Result result) {
            }
        });
    }

    /**
     * Counts a launch without waiting; replies and errors are ignored.
     */
    public void setTotalTongJi() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("userId", userId);
        Api.getInstance().totalTongJi(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result>() {
            @Override
            public void onSuccess(Result result) {
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onError2(Result result) {
            }
        });
    }

    /**
     * Reports that the notification with this pushId was opened; the reply is ignored.
     */
    public void recordNotify(int pushId) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("pushId", pushId);
        Api.getInstance().totalNotify(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result>() {
            @Override
            public void onSuccess(Result result) {
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onError2(Result result) {
            }
        });
    }

    /**
     * Client for the main WebView. It decides which URLs stay in the WebView and which go to other
     * apps, and it shows or hides the overlays around page loads.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // hasSignIn is only ever set to true here and never back to false.
            if (view.getUrl().contains("hasSignIn")) {
                hasSignIn = true;
            }
            // Measures the WebView with unbounded specs after each load.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            // The overlay hides 1 s after the first page finishes; later pages find it already
            // gone.
            if (activityMain2Binding.showTopLy.getVisibility() == View.VISIBLE) {
                handler.postDelayed(() -> activityMain2Binding.showTopLy.setVisibility(View.GONE), 1000);
            }
            // isAtGame controls topVvvv: it is cleared on the home page and kept as it is on other
            // pages.
            if (view.getUrl().equals(MainActivity.url + "index") || view.getUrl().equals(MainActivity.url + "/index")) {
                isAtGame = false;
                activityMain2Binding.topVvvv.setVisibility(View.GONE);
            } else {
                if (isAtGame) {
                    activityMain2Binding.topVvvv.setVisibility(View.VISIBLE);
                } else {
                    activityMain2Binding.topVvvv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        // On API 23 and later this callback also fires for subresources. Only a DNS or connection
        // failure on an address containing url shows the error view with the system's description.
        // Any other error, such as a failing resource from another host, keeps the WebView
        // visible.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            int code = error.getErrorCode();
            String description = error.getDescription().toString();
            String failingUrl = request.getUrl().toString();
            if ((code == WebViewClient.ERROR_HOST_LOOKUP || code == WebViewClient.ERROR_CONNECT) && (failingUrl.contains(url))) {
                onShowErrorView(description);
            } else {
                onShowNetView();
            }
            activityMain2Binding.progressbar.setVisibility(View.GONE);

        }

        // Cancelling aborts any load that has a certificate error, so that page is not shown.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            activityMain2Binding.progressbar.setVisibility(View.GONE);
        }

        // Older form of the callback. Listed external addresses go to another app, and if that
        // launch throws they fall through to the checks below. Non-http schemes go to another app,
        // or return false so the WebView tries them itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals(MainActivity.url + "index") || url.equals(MainActivity.url + "/index")) {
                isAtGame = false;
                activityMain2Binding.topVvvv.setVisibility(View.GONE);
            } else {
                activityMain2Binding.progressbar.setVisibility(View.GONE);
            }
            if (isToOutSideUrl(url)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!url.startsWith("http") && !url.startsWith("https")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            // Returning false on the home page with history lets the WebView navigate by itself.
            // Every other http(s) address is loaded explicitly and true is returned.
            if (url.equals(MainActivity.url + "index") || url.equals(MainActivity.url + "/index")) {
                if (view.canGoBack()) {
                    return false;
                }
            }
            view.loadUrl(url);
            return true;
        }

        // Newer form of the same routing; here the external-address check runs before the
        // home-page check.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (isToOutSideUrl(url)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (url.equals(MainActivity.url + "index") || url.equals(MainActivity.url + "/index")) {
                isAtGame = false;
                activityMain2Binding.topVvvv.setVisibility(View.GONE);
            } else {
                activityMain2Binding.progressbar.setVisibility(View.GONE);
            }
            if (!url.startsWith("http") && !url.startsWith("https")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            if (url.equals(MainActivity.url + "index") || url.equals(MainActivity.url + "/index")) {
                if (activityMain2Binding.webview.canGoBack()) {
                    return false;
                }
            }
            activityMain2Binding.webview.loadUrl(url);
            return true;
        }

    };
    /**
     * Read by onPageFinished to decide whether topVvvv shows on pages other than home.
     */
    boolean isAtGame = false;
    WebChromeClient webChromeClient = new WebChromeClient() {
        // Returning true marks console messages as handled, so they are not logged.
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return true;
        }

        //子窗口
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A popup gets a fresh WebView handed back through the WebViewTransport, and the
            // message must be sent or the popup request is left unanswered. The new view's client
            // intercepts the popup's first navigation. External and non-http addresses go to other
            // apps, and any http(s) address opens in WebViewActivity, so the new window never
            // shows content itself.
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (isToOutSideUrl(url)) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    } else {
                        Intent browserIntent = new Intent(MainActivity.this, WebViewActivity.class);
                        browserIntent.putExtra("url", url);
                        startActivity(browserIntent);
                        // 返回true表示url已经被处理，子窗口不会被打开
                        return true;
                    }
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        // 关闭子窗口
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        // The bar's value tracks the load, and its visibility is set to GONE on every update
        // whatever the value.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            activityMain2Binding.progressbar.setProgress(newProgress);
            if (newProgress == 100) {
                activityMain2Binding.progressbar.setVisibility(View.GONE);
            } else {
                activityMain2Binding.progressbar.setVisibility(View.GONE);
            }
        }

        // Only one request can be pending at a time. The callback is stored and answered in
        // afterFileChooseGoing after the chooser returns to onActivityResult. The chooser intent
        // comes from the page's accept types, and CATEGORY_OPENABLE limits it to openable content.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackForHighApi = filePathCallback;
            Intent i = fileChooserParams.createIntent();
            i.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(i, "File chooser"), REQUEST_CODE_FILE_CHOOSER);
            return true;
        }

        // Not an override of a public WebChromeClient method; it stores a single-Uri callback and
        // opens a generic content picker.
        protected void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFilerChooser(uploadMsg);
        }

        private void openFilerChooser(ValueCallback<Uri> uploadMsg) {
            mUploadCallbackForLowApi = uploadMsg;
            Intent i = getFilerChooserIntent();
            startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE_FILE_CHOOSER);
        }

        private Intent getFilerChooserIntent() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            return intent;
        }
    };

    /**
     * Matches are plain substrings. For example, a link containing "instagram" anywhere, even in
     * its query string, leaves the WebView. Any address ending in ".apk" also matches, so app
     * packages are handed to another app.
     */
    private boolean isToOutSideUrl(String url) {
        return (url.contains("facebook") || url.contains("https://t.me")
                || url.contains("instagram") || url.contains("https://x.com")
                || url.contains("https://wa.me") || url.contains("https://m.me")
                || url.contains("http://m.me") || url.endsWith(".apk"));
    }

    /**
     * Replaces the WebView with the error layout showing the given text, and drops the startup
     * overlay.
     */
    public void onShowErrorView(String message) {
        activityMain2Binding.webview.setVisibility(View.GONE);
        activityMain2Binding.layoutError.setVisibility(View.VISIBLE);
        activityMain2Binding.errormsg.setText(message);
        activityMain2Binding.showTopLy.setVisibility(View.GONE);
    }

    /**
     * Brings the WebView back; used after a non-fatal load error and before reloading on back
     * after sign-in.
     */
    public void onShowNetView() {
        activityMain2Binding.webview.setVisibility(View.VISIBLE);
        activityMain2Binding.layoutError.setVisibility(View.GONE);
        activityMain2Binding.showTopLy.setVisibility(View.GONE);
    }

    /**
     * Reached from toConfigSet when notifyApply allows it; it only runs the notification check.
     */
    protected void regFcm() {
        checkNotify();
    }

    /**
     * Only the file chooser request is handled, and only for RESULT_OK or RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_CODE_FILE_CHOOSER:
                if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                    afterFileChooseGoing(resultCode, intent);
                }
        }
    }

    /**
     * parseResult turns the chooser result into a Uri array, or null when the user cancelled. The
     * WebView needs an answer for each request, and clearing the field afterwards lets the next
     * request be stored. A result arriving with no pending request is ignored.
     */
    private void afterFileChooseGoing(int resultCode, Intent intent) {
        if (mUploadCallbackForHighApi == null) {
            return;
        }
        mUploadCallbackForHighApi.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        mUploadCallbackForHighApi = null;
    }

    /**
     * The WebView is loaded with an empty page before its history is cleared and it is destroyed;
     * after destroy the view can't be used again.
     */
    @Override
    public void onDestroy() {
        if (activityMain2Binding.webview != null) {
            activityMain2Binding.webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            activityMain2Binding.webview.clearHistory();
            activityMain2Binding.webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * All these helpers use the "InitApp" preferences file in private mode. apply writes to disk
     * asynchronously, but the new value can be read at once within this process.
     */
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("InitApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key, int defvalue) {
        SharedPreferences sp = context.getSharedPreferences("InitApp", Context.MODE_PRIVATE);
        return sp.getInt(key, defvalue);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("InitApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A null context returns the default without reading storage.
     */
    public static String getString(Context context, String key, String defvalue) {
        if (context == null) return defvalue;
        SharedPreferences sp = context.getSharedPreferences("InitApp", Context.MODE_PRIVATE);
        return sp.getString(key, defvalue);
    }

    public static void saveBoolean(Context context, String key, Boolean value) {
        SharedPreferences sp = context.getSharedPreferences("InitApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Same null-context fallback as getString.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defvalue) {
        if (context == null) return defvalue;
        SharedPreferences sp = context.getSharedPreferences("InitApp", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defvalue);
    }
}
