/*
 * Connects a Cocos2d-x game's Lua scripts to Android services: Obterex account login and Google
 * in-app purchases, push client ids, TalkingData analytics, a web view overlay, photo pick or
 * capture with cropping, and copying bundled assets to internal storage. Static entry points take
 * a Lua function id, store it with a result string in shared static fields, and doLuaCallback
 * posts the call to the GL thread. onCreate must run first, because it sets mContext and tm,
 * registers the SDK delegates and starts the install whose listener sets obterexSdkInitStatus,
 * which login and buy check. Photo requests come back through onActivityResult twice, first from
 * the picker or camera and then from the crop activity.
 */
package com.obterex.loe;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.payment.googleiab.ObterexGoogleiabHelper;
import com.igexin.sdk.PushManager;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.json.JSONException;
import org.json.JSONObject;

public class Wolo extends Cocos2dxActivity {
    private static final String LOG_TAG = "fpsdk";

    static {
        // Loaded once when the class is initialised, so the native library is present before
        // onCreate or any native call runs.
        System.loadLibrary("game");
    }

    private static final String TAG = "ImagePicker";

    /**
     * Only ever set to false here, by localPhoto and takePhoto.
     */
    private static boolean activityDone = false;
    private static boolean stateStorage = false;
    private Uri uriOfSavedPhoto;

    private static int _width;
    private static int _height;
    private static String _fileName;
    /**
     * Shared by every Lua entry point. A call overwrites the id and string left by the previous
     * one, so each call sets both before calling doLuaCallback.
     */
    private static int _luaCallFuncId;
    private static String _arguString;
    private static String storageDirectory;
    /**
     * Set in onCreate. All static entry points use it, so none of them may run before the activity
     * is created.
     */
    private static Cocos2dxActivity mContext;

    private LinearLayout _webLayout;
    private WebView _webView;

    public static String _baseDir;

    private static final String gameId = "YOUR_GAME_ID";
    private static final String gameKey = "YOUR_GAME_KEY";

    private static TelephonyManager tm;
    private static LoePaymentDelegate paymentDelegate;
    private static LoeAccountDelegate accountDelegate;
    /**
     * Created once by tdcSetAccount. Until then, each tdcSetAccount* setter does nothing.
     */
    private static TDGAAccount account = null;

    private static final int PICTURE_GALLERY = 30;
    private static final int CAMERA_CAPTURE = 31;
    private static final int CROP = 32;

    /**
     * Three states: 0 while ObterexSdk.install is pending, 1 after its onSuccess, -1 after its
     * onError. login and buy branch on it.
     */
    private static int obterexSdkInitStatus = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        PSNative.init(this);
        // Kept statically so getSimCountryIso can read it without an instance.
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        PushManager.getInstance().initialize(this.getApplicationContext());

        _webLayout = new LinearLayout(this);
        // An empty wrap-content layout added over the game view. displayWebView later puts its
        // WebView inside it.
        mContext.addContentView(_webLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Delegates are registered before install starts, so SDK callbacks that follow already
        // have a target.
        initObterexSdk();

    }

    @Override
    protected void onPause() {
        super.onPause();
        ObterexSdk.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ObterexSdk.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Empties the static push payload buffer so a later activity starts with no leftover data.
        PushReceiver.payloadData.delete(0, PushReceiver.payloadData.length());

        ObterexSdk.onDestroy(this);
        // 用来释放账户对象
        accountDelegate = null;
        paymentDelegate = null;
    }

    /**
     * Unlike doLuaCallback, this calls Lua directly on the calling thread, then releases the id so
     * it is used exactly once.
     */
    public static void getSimCountryIso(int luaCallFuncID) {
        String simCountryISO = tm.getSimCountryIso();
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallFuncID, simCountryISO);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallFuncID);
    }

    public static Object getJavaActivity() {
        return mContext;
    }

    /**
     * The WebView is inset inside the given rectangle: for x=0, y=0, width=400, height=300 it gets
     * margins 20 and 30 and a size of 360 by 240. Work on the view is posted to the UI thread.
     */
    public void displayWebView(final int x, final int y, final int width, final int height) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                _webView = new WebView(mContext);

                _webLayout.addView(_webView);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) _webView
                        .getLayoutParams();

                linearParams.leftMargin = x + 20;
                linearParams.topMargin = y + 30;
                linearParams.width = width - 40;
                linearParams.height = height - 60;
                _webView.setLayoutParams(linearParams);

                _webView.setBackgroundColor(Color.TRANSPARENT);

                _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Caching is turned off, so each load fetches the page again.
                _webView.getSettings().setAppCacheEnabled(false);

                _webView.getSettings().setJavaScriptEnabled(true);

                // 启用cookie
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                // Returning false lets the WebView load every clicked link itself instead of
                // handing it to another app.
                _webView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }
                });
            }

        });
    }

    /**
     * Needs a prior displayWebView. Both post to the UI thread, so a URL set right after display
     * runs after the view exists.
     */
    public void updateURL(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _webView.loadUrl(url);
            }
        });
    }

    public void removeWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check lets removeWebView be called repeatedly, or before any view was
                // shown.
                if (_webView != null) {
                    _webLayout.removeView(_webView);
                    _webView.destroy();
                    _webView = null;
                }
            }
        });
    }

    /**
     * Sends the client id read now, and only then makes sure push is switched on. The answer
     * reaches Lua through doLuaCallback.
     */
    public static void getGetuiCID(int luaCallFuncID) {
        _luaCallFuncId = luaCallFuncID;
        _arguString = "";
        String cid = PushManager.getInstance().getClientid(mContext);

        Log.i("loe", "cid = " + cid);
        _arguString = cid;
        openGetui();
        doLuaCallback();
    }

    public static void openGetui() {
        // 判断是否已经开启
        if (!PushManager.getInstance().isPushTurnedOn(mContext)) {
            PushManager.getInstance().turnOnPush(mContext);
        }
    }

    public static void initObterexSdk() {

        // Each delegate is built only while its field is null, so repeated calls keep the current
        // ones. onDestroy clears them, so a new activity gets delegates bound to its own context.
        // The install call below runs again on every call.
        if (paymentDelegate == null) {
            paymentDelegate = new LoePaymentDelegate();
            paymentDelegate.setContext(mContext);
            ObterexGoogleiabHelper.getInstance().setDelegate(paymentDelegate);
        }

        if (accountDelegate == null) {
            accountDelegate = new LoeAccountDelegate();
            accountDelegate.setContext(mContext);
            ObterexAccount.getInstance().setDelegate(accountDelegate);
        }

        ObterexSdk.install(mContext, gameId, gameKey,
                new ObterexSdk.OnInstallSdkListener() {

                    @Override
                    public void onSuccess() {
                        Log.i(LOG_TAG, "ObterexSdk installed successfully");
                        obterexSdkInitStatus = 1;

                    }

                    @Override
                    public void onError(ObterexError error) {
                        Log.e(LOG_TAG, "Install ObterexSdk failed");
                        obterexSdkInitStatus = -1;
                    }
                });

    }

    public static void login(int luaCallFuncID) {
        _luaCallFuncId = luaCallFuncID;
        _arguString = "";
        // Before the install finishes, or after it fails, Lua gets an error string right away
        // instead of a login screen.
        if (obterexSdkInitStatus == 0) {
            Log.i(LOG_TAG, " sdk install not completed ");
            _arguString = FPSdkError.INSTALL_NOT_COMPLETE.toString();
            doLuaCallback();
        } else if (obterexSdkInitStatus == -1) {
            Log.i(LOG_TAG, " sdk install failed ");
            _arguString = FPSdkError.INSTALL_NOT_SUCCESS.toString();
            doLuaCallback();
        } else {
            Log.i(LOG_TAG, " call login ");
            // On success the id goes to the account delegate, which answers Lua later. Here only
            // openSession is posted to the UI thread.
            accountDelegate.setLuaFuncId(_luaCallFuncId);
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    ObterexAccount.getInstance().openSession();
                }
            });
        }
    }

    public static void loginWithFacebook(int luaCallFuncID) {
    }

    public static void loginWithEmail(int luaCallFuncID) {
    }

    /**
     * Has no install-status check. It needs accountDelegate to be non-null, which holds only after
     * onCreate and before onDestroy.
     */
    public static void showUserCenter(int luaCallFuncID) {
        _luaCallFuncId = luaCallFuncID;
        accountDelegate.setLuaFuncId(_luaCallFuncId);
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                ObterexAccount.getInstance().showUserCenter();
            }
        });
    }

    public static void initPaymentSdk() {
        // Starts the billing helper only while the payment delegate has not reported a successful
        // init, so later calls do nothing.
        if (!paymentDelegate.isInitSuccess()) {
            ObterexGoogleiabHelper.getInstance().startHelper();
        }

    }

    public static void buy(int luaCallFuncID, String productId, String throughCargo) {
        Log.i("loe", "Obterex buy called, and productId = " + productId + ", throughCargo = "
                + throughCargo);
        _luaCallFuncId = luaCallFuncID;
        // Billing init is checked before the SDK install, so Lua gets PAY_INIT_NOT_SUCCESS
        // whenever billing is not ready, whatever the install status. The purchase result for Lua
        // then comes from paymentDelegate.
        if (!paymentDelegate.isInitSuccess()) {
            _arguString = FPSdkError.PAY_INIT_NOT_SUCCESS.toString();
            doLuaCallback();
        } else if (obterexSdkInitStatus == 1) {
            paymentDelegate.setLuaFuncId(_luaCallFuncId);
            ObterexGoogleiabHelper.getInstance().buy(productId, throughCargo);
        } else {
            _arguString = FPSdkError.PAY_NOT_SUCCESS.toString();
            doLuaCallback();
        }

    }

    public static void traceEvent(String eventName, String eventProperties) {
        // If eventProperties is not valid JSON, the error is printed and the event is still traced
        // with null properties.
        JSONObject properties = null;
        try {
            properties = new JSONObject(eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ObterexBi.getInstance().traceEvent(eventName, properties);
    }

    public static void tdcInit(String channelId, String gameServer) {
        TalkingDataGA.init(mContext, channelId, gameServer);
    }

    public static void tdcSetAccount(String accountId) {
        // Only the first account id is applied. Later calls are ignored while the account exists.
        if (account == null) {
            account = TDGAAccount.setAccount(accountId);
        }
    }

    public static void tdcSetAccountType(int type) {
        if (account != null) {
            account.setAccountType(TDGAAccount.AccountType.REGISTERED);
        }
    }

    public static void tdcSetAccountName(String name) {
        if (account != null) {
            account.setAccountName(name);
        }
    }

    public static void tdcSetAccountGameServer(String server) {
        if (account != null) {
            account.setGameServer(server);
        }
    }

    public static void tdcSetAccountLevel(int level) {
        if (account != null) {
            account.setLevel(level);
        }
    }

    public static void tdcSetAccountGender(int gender) {
        if (account != null) {
            // Code 1 maps to MALE, 2 to FEMALE, and any other value stays UNKNOW.
            TDGAAccount.Gender g = TDGAAccount.Gender.UNKNOW;
            if (gender == 1) {
                g = TDGAAccount.Gender.MALE;
            } else if (gender == 2) {
                g = TDGAAccount.Gender.FEMALE;
            }
            account.setGender(g);
        }
    }

    public static void tdcOnBegin(String missionId) {
        // A null mission id is skipped rather than passed on. The same holds in tdcOnCompleted and
        // tdcOnFailed.
        if (missionId != null) {
            TDGAMission.onBegin(missionId);
        }
    }

    public static void tdcOnCompleted(String missionId) {
        if (missionId != null) {
            TDGAMission.onCompleted(missionId);
        }
    }

    public static void tdcOnFailed(String missionId, String cause) {
        if (missionId != null) {
            TDGAMission.onFailed(missionId, cause);
        }
    }

    public static void tdcOnPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
    }

    public static void tdcOnReward(double virtualCurrencyAmount, String reason) {
        TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
    }

    public static void tdcOnChargeSuccess(String orderId) {
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    // label holds "key,value" pairs separated by '|'
    public static void tdcOnEvent(String eventId, String label) {
        // For "a,1|b,2|c|d,3,4" the map is a=1, b=2, d=3: "c" has no comma and is dropped, and
        // anything after a second comma is ignored. A null or empty label sends the event with a
        // null map.
        if (label != null && label.length() >= 1) {
            Map<String, Object> eventData = new HashMap<String, Object>();
            String[] kvs = label.split("\\|");
            for (String keyValue : kvs) {
                if (keyValue != null && keyValue.length() >= 1) {
                    String[] kv = keyValue.split(",");
                    if (kv.length >= 2) {
                        eventData.put(kv[0], kv[1]);
                    }
                }
            }
            TalkingDataGA.onEvent(eventId, eventData);
        } else {
            TalkingDataGA.onEvent(eventId, null);
        }
    }

    public static void updateLoggedUser(String param) {
    }

    private static void doLuaCallback() {

        Log.i("luaCallback", "_arguString=" + _arguString);

        // The function id and string are taken when the Runnable is posted, so a later call that
        // overwrites them before it runs on the GL thread doesn't change what this one sends. The
        // function id is released after its single call.
        final int funcId = _luaCallFuncId;
        final String argu = _arguString;
        mContext.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, argu);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
            }
        });
    }


    public static void setImageSize(float dx, float dy) {
        // Floats are truncated, not rounded, so 144.9 becomes 144.
        int width = (int) dx;
        int height = (int) dy;

        Log.d(TAG, "setImageSize called, and width = " + width + ", height = " + height);
        _width = width;
        _height = height;
    }

    public static void checkImageSize() {
        // A zero side, from no prior setImageSize or a value below 1, falls back to 144.
        if (_width == 0) _width = 144;
        if (_height == 0) _height = 144;
    }

    /**
     * Storage is resolved before the picker starts, because the crop step writes cropped.png into
     * storageDirectory. A missing picker app is only logged.
     */
    public static void localPhoto(int luaCallFuncID) {
        activityDone = false;
        _luaCallFuncId = luaCallFuncID;
        _fileName = "_imageCache.png";
        getStorageDirectory();
        try {

            final Intent pickPictureIntent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            pickPictureIntent.setType("image/*");
            mContext.startActivityForResult(pickPictureIntent, PICTURE_GALLERY);
        } catch (ActivityNotFoundException anoe) {
            Log.d(TAG, "intent for image pick from library not found : " + anoe.getMessage());
        }
    }

    public static void takePhoto(int luaCallFuncID) {
        activityDone = false;
        _luaCallFuncId = luaCallFuncID;
        // Uses the same cache file name as localPhoto, so both flows overwrite one file.
        _fileName = "_imageCache.png";
        getStorageDirectory();
        try {
            final Intent captureIntent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            mContext.startActivityForResult(captureIntent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anoe) {
            Log.d(TAG, "intent for image capture not found : " + anoe.getMessage());
        }
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The SDK sees every result first, its own request codes included. This method then acts
        // only on the three image codes.
        ObterexSdk.onActivityResult(this, requestCode, resultCode, data);

        if (requestCode == PICTURE_GALLERY || requestCode == CAMERA_CAPTURE || requestCode == CROP) {

            // Any result other than RESULT_OK (cancel included) still answers Lua so the script is
            // not left waiting, with an empty string in place of a path.
            if (resultCode != RESULT_OK) {
                _fileName = "";
                _arguString = "";
                doLuaCallback();
            } else {
                Bitmap bm = null;
                if (requestCode == CROP) {
                    Log.d(TAG, "requestCode is CROP, and storageDirectory = " + storageDirectory);
                    // The crop activity was told to write here through its "output" extra.
                    bm = BitmapFactory.decodeFile(storageDirectory + "/cropped.png");
                    if (bm != null) {
                        checkImageSize();
                        Bitmap dBitmap = scaleToFill(bm, _width, _height);
                        bm.recycle();
                        Log.d(TAG, "original recycle ok! and width = " + _width + ", height = " + _height);
                        try {
                            //获取文件的绝对路径
                            String path = mContext.getFilesDir().getPath()
                                    .concat("/".concat(_fileName));
                            Log.d(TAG, "path = " + path);
                            FileOutputStream out = new FileOutputStream(path);
                            dBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            dBitmap.recycle();
                            out.close();
                            _arguString = path;
                            doLuaCallback();
                        } catch (FileNotFoundException e) {
                            Log.d(TAG, "File not foundException!");
                            e.printStackTrace();
                        } catch (IOException e) {
                            Log.d(TAG, "IO Exception!");
                            e.printStackTrace();
                        }
                    } else {
                        // When the cropped file cannot be decoded, Lua still gets the internal
                        // cache path. No new file is written to it here.
                        _arguString = mContext.getFilesDir().getPath() + "/" + _fileName;
                        Log.d(TAG, _arguString);
                        doLuaCallback();
                    }
                } else if (requestCode == PICTURE_GALLERY || requestCode == CAMERA_CAPTURE) {
                    Log.d(TAG, "requestCode is " + requestCode);

                    // Both first-round results lead to a square crop (aspectX and aspectY of 1),
                    // written to cropped.png in storageDirectory. That result comes back with the
                    // CROP code.
                    final Intent cropIntent = new Intent("com.android.camera.action.CROP");

                    if (requestCode == PICTURE_GALLERY) {
                        Log.d(TAG, "cropIntent called, " + data.getDataString());
                        cropIntent.setDataAndType(Uri.parse(data.getDataString()), "image/png");
                    } else {
                        // A camera result needs a content URI to crop, so the captured bitmap is
                        // first saved to the gallery. That sets uriOfSavedPhoto, which the next
                        // line reads.
                        insertPhotoIntoGallery(bm, data);
                        Log.d(TAG, "insert photo into gallery.");
                        cropIntent.setDataAndType(uriOfSavedPhoto, "image/png");
                    }
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("output", Uri.fromFile(new File(storageDirectory, "cropped.png")));
                    mContext.startActivityForResult(cropIntent, CROP);
                }

            }
        }
    }

    /**
     * Uses the smaller of the two factors, so the image keeps its aspect ratio and fits inside the
     * box. For example, 1000x500 into 144x144 gives factors 0.288 and 0.144, and with 0.144 the
     * result is 144x72.
     */
    public static Bitmap scaleToFill(Bitmap b, int width, int height) {
        float factorH = (float) height / b.getHeight();
        float factorW = (float) width / b.getWidth();
        float factorToUse = (factorH > factorW) ? factorW : factorH;
        return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factorToUse),
                (int) (b.getHeight() * factorToUse), true);
    }

    /**
     * Scales each side on its own, so the aspect ratio can change. 1000x500 into 144x144 becomes
     * exactly 144x144.
     */
    public static Bitmap strechToFill(Bitmap b, int width, int height) {
        float factorH = (float) height / b.getHeight();
        float factorW = (float) width / b.getWidth();
        return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factorW),
                (int) (b.getHeight() * factorH), true);
    }

    public static void getStorageDirectory() {
        // External storage is used unless its state is one of the six listed unusable states.
        if (!Environment.MEDIA_BAD_REMOVAL.equals(Environment.getExternalStorageState())
                && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())
                && !Environment.MEDIA_NOFS.equals(Environment.getExternalStorageState())
                && !Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())
                && !Environment.MEDIA_UNMOUNTABLE.equals(Environment.getExternalStorageState())
                && !Environment.MEDIA_UNMOUNTED.equals(Environment.getExternalStorageState())) {
            stateStorage = true;
            storageDirectory = Environment.getExternalStorageDirectory().toString();
            final File folder = new File(storageDirectory + "/wolo");
            // If the "wolo" folder neither exists nor can be created, storageDirectory stays the
            // external storage root.
            if (!folder.exists()) {
                if (folder.mkdir()) {
                    storageDirectory += "/wolo";
                    Log.d(TAG, "Folder " + storageDirectory + " does not exist, folder created.");
                } else Log.d(TAG, "Folder " + storageDirectory + " does not exist, cannot create folder.");
            } else storageDirectory += "/wolo";

        }
    }

    @SuppressLint("NewApi")
    public void insertPhotoIntoGallery(Bitmap original, Intent data) {
        // Temporary file that holds the capture until MediaStore copies it. It is deleted after
        // the insert.
        File photoFile = new File(storageDirectory, "photo.png");
        photoFile.setReadable(true, false);
        // The bitmap comes from the capture intent's "data" extra.
        Bitmap bm = data.getParcelableExtra("data");
        try {
            FileOutputStream out = new FileOutputStream(photoFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // insertImage copies the file into the gallery and returns the new entry's URI as a
            // string, which is parsed for the crop intent.
            uriOfSavedPhoto = Uri.parse(
                    MediaStore.Images.Media.insertImage(
                            mContext.getContentResolver(), photoFile.getAbsolutePath(), null, null));
            if (!photoFile.delete()) Log.i(TAG, "Failed to delete " + photoFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * initCcsPath must run first because copyFileOrDir builds its targets from _baseDir.
     * Afterwards _baseDir is cleared and Lua gets an empty string once the copy has finished.
     */
    public static void copyCcsToSDCard(int luaCallFuncId) {
        _luaCallFuncId = luaCallFuncId;
        String path = "res/ccs";
        initCcsPath();
        copyFileOrDir(path);
        _arguString = "";
        _baseDir = "";
        doLuaCallback();
    }

    @SuppressLint("SdCardPath")
    private static void initCcsPath() {
        // mkdir creates a single level, so each parent is made in order: Resources, then wol, then
        // res, then res/ccs and its two subfolders.
        String dirPath = mContext.getFilesDir().getPath() + "/Resources";
        File ccsPath = new File(dirPath);

        if (!ccsPath.exists()) {
            ccsPath.mkdir();
        }

        dirPath += "/wol";

        ccsPath = new File(dirPath);

        if (!ccsPath.exists()) {
            ccsPath.mkdir();
        }

        _baseDir = dirPath + "/";

        ccsPath = new File(_baseDir + "res");

        if (!ccsPath.exists()) {
            ccsPath.mkdir();
        }

        ccsPath = new File(_baseDir + "res/ccs");

        if (!ccsPath.exists()) {
            ccsPath.mkdir();
        }

        ccsPath = new File(_baseDir + "res/ccs/ccsImg");
        if (!ccsPath.exists()) {
            ccsPath.mkdir();
        }

        ccsPath = new File(_baseDir + "res/ccs/GUI");
        if (!ccsPath.exists()) {
            ccsPath.mkdir();
        }
    }

    @SuppressLint("SdCardPath")
    private static void copyFileOrDir(String path) {
        AssetManager assetManager = mContext.getAssets();
        String assets[] = null;
        try {
            // Walks the asset tree depth-first. An entry whose list is empty is treated as a file
            // and copied to the same relative path under _baseDir.
            assets = assetManager.list(path);
            if (assets.length == 0) {
                copyFile(path);
            } else {
                String fullPath = _baseDir + path;
                File dir = new File(fullPath);
                // Creates each asset directory before its children are copied into it.
                if (!dir.exists())
                    dir.mkdir();
                for (int i = 0; i < assets.length; ++i) {
                    copyFileOrDir(path + "/" + assets[i]);
                }
            }
        } catch (IOException ex) {
            Log.e("FileCopy Failed", "I/O Exception", ex);
        }
    }

    @SuppressLint("SdCardPath")
    private static void copyFile(String filename) {
        AssetManager assetManager = mContext.getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(filename);
            String newFileName = _baseDir + filename;
            out = new FileOutputStream(newFileName);

            // Copies in chunks of 1024 bytes until read returns -1 at the end of the asset. Any
            // exception is logged with its message.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
    }
}
