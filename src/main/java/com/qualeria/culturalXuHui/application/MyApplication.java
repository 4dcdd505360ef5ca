/*
 * Application subclass that prepares process-wide state at startup. onCreate first opens the
 * private SharedPreferences file and reads the first-open flag. It then sets up the font, the
 * Universal Image Loader singleton and its display options, the Mob SDK and Glide's tag id. The
 * static fields filled here are shared by the rest of the app, so sharepref and the context are
 * usable only after onCreate has run. The static helpers store the logged-in user under two
 * preference keys, one of them a Base64-encoded serialized object, and report login state by
 * checking whether the id key exists.
 */
package com.qualeria.culturalXuHui.application;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;

import com.bumptech.glide.request.target.ViewTarget;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qualeria.culturalXuHui.R;
import com.qualeria.culturalXuHui.entity.UserBean;
import com.qualeria.culturalXuHui.util.ContentUtil;
import com.qualeria.culturalXuHui.util.SerializableUtil;

import java.io.File;
import java.io.IOException;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public final class MyApplication extends MultiDexApplication {
    // 存储位置
    public static SharedPreferences sharepref;
    //公共数据存储
    public static StaticBean staticBean;

    //--------------------------公共全局配置-------------------------
    public static  boolean isTest = true;
    public static boolean isFirstStart = true;
    private static Context mApplicationContext;

    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public static DisplayImageOptions options;
    public static Typeface newFont;//修改默认字体

    @Override
    public void onCreate() {
        super.onCreate();
        // setData runs first so the static preferences and context exist before any later code
        // reads them.
        setData();
        setModular();
    }

    //准备数据
    private void setData() {
        staticBean = new StaticBean();
        mApplicationContext = this;
        // The file name is built from the app_name string resource, so changing that resource
        // opens a different file and the stored login data is no longer found.
        sharepref = getSharedPreferences("CultureCloud_" + getResources().getString(R.string.app_name), MODE_PRIVATE);
        // Defaults to true when the key has never been written; this class only reads the key.
        isFirstStart = sharepref.getBoolean(GlobalConsts.UserInfo_IsFirstOpen, true);
    }

    //准备一些插件、
    private void setModular() {
        CreatFontStyle();
        initImageLoader(getApplicationContext());
        getImageOptions();
        MobSDK.init(this);
        //glide设置
        // Glide uses this id for its view tag, which leaves the plain View.setTag slot free for
        // app code.
        ViewTarget.setTagId(R.id.glide_tag);

    }

    //创建字体样式
    private void CreatFontStyle() {
        // The same asset path is loaded once as a Typeface for direct use through newFont, and it
        // is also registered with Calligraphy as the default font that the wrapped activity
        // contexts apply.
        newFont = Typeface.createFromAsset(getAssets(), "fonts/yuanti006.TTF");
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/yuanti006.TTF")
                .setFontAttrId(R.attr.rv_framerate)
                .build());
    }

    public static Context getContext() {
        return mApplicationContext;
    }

    @TargetApi(8)
    public static void initImageLoader(Context context) {
        //imageloader 初始化
        final File cacheDir = context.getExternalCacheDir();
        // Images are decoded to at most 800x800 for memory and disk. Three low-priority threads
        // take the newest task first (LIFO), and both caches are capped at 100 MB, with the disk
        // cache also limited to 500 files named by the MD5 of the URL.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.memoryCacheExtraOptions(800, 800); // default = device screen dimensions
        config.diskCacheExtraOptions(800, 800, null);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.threadPoolSize(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCacheSize(100 * 1024 * 1024);
        config.diskCacheSize(100 * 1024 * 1024); // 100 Mb
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheFileCount(500); // 可以缓存的文件数量
        // If the LRU disk cache cannot be created, the IOException is only printed and the builder
        // keeps its other disk cache settings.
        try {
            config.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 100 * 1024 * 1024, 500));
        } catch (IOException e) {
            e.printStackTrace();
        }
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        config.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)); // connectTimeout (5 s), readTimeout (30 s)超时时间
        config.writeDebugLogs();
        // init is called on the shared singleton, the same instance the static imageLoader field
        // holds.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Rebuilds the shared options, stores them in the static options field and also returns them.
     * Loading shows the default image, while an empty URI or a failure shows the no-network image.
     * Images are stretched exactly to the view and decoded as RGB_565.
     */
    public static DisplayImageOptions getImageOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.app_default_image)
                .showImageForEmptyUri(R.mipmap.app_nonetwork)
                .showImageOnFail(R.mipmap.app_nonetwork)
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
        return options;
    }


    /**
     * Removes both user entries with two separate commits; afterwards islogin returns false.
     */
    public static void clearPref() {
        sharepref.edit().remove(GlobalConsts.UserInfo_userid).commit();
        sharepref.edit().remove(GlobalConsts.UserInfo_userBean).commit();
    }

    /**
     * The id is stored as plain text for islogin, and the whole object is serialized and
     * Base64-encoded so getUserinfo can rebuild it.
     */
    public static void putPref(UserBean.userinfo obj) {
        sharepref.edit().putString(GlobalConsts.UserInfo_userid, obj.getUserId()).commit();
        byte[] bytes = SerializableUtil.serialize(obj);
        String serStr = SerializableUtil.encodeBase64(bytes);
        sharepref.edit().putString(GlobalConsts.UserInfo_userBean, serStr).commit();

    }

    /**
     * Reverses putPref by decoding the Base64 text and deserializing the bytes; if putPref has not
     * run, the lookup falls back to an empty string.
     */
    public static UserBean.userinfo getUserinfo() {
        String serStr = sharepref.getString(GlobalConsts.UserInfo_userBean, "");
        byte[] bytes = SerializableUtil.decodeBase64(serStr);
        return (UserBean.userinfo) SerializableUtil.unserialize(bytes);

    }


    /**
     * Login state depends only on whether the userid key exists, not on the stored user object.
     */
    public static boolean islogin() {
        boolean islogin = false;
        String userId = sharepref.getString(GlobalConsts.UserInfo_userid, null);
        if (userId != null) {
            islogin = true;
        }
        return islogin;
    }

    /**
     * Reads versionName through the static context, so it needs onCreate to have run; any failure
     * is printed and null is returned.
     */
    public static String getVersion() {
        String versionName = null;
        try {
            PackageManager manager = MyApplication.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    MyApplication.getContext().getPackageName(), 0);
            versionName = info.versionName;
            ContentUtil.makeLog("版本号", versionName);
        } catch (Exception e) {
            e.printStackTrace();
            versionName = null;
        }
        return versionName;
    }
}
