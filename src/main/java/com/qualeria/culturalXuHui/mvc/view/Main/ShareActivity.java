/*
 * Share sheet for one ShareInfoBean taken from the intent extras. The WeChat friends and Moments
 * rows pass a ShareSDK platform name to showShare, while the cancel row and the back key finish
 * the activity. showShare chooses an image in this order: the bean's bitmap, then its image URI
 * loaded by Glide, then the app logo. share writes that bitmap to a file in the external cache and
 * passes the title, link, text and file path to OnekeyShare. A callback toasts success or the
 * error message and only logs a cancel.
 */
package com.qualeria.culturalXuHui.mvc.view.Main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qualeria.culturalXuHui.R;
import com.qualeria.culturalXuHui.application.GlobalConsts;
import com.qualeria.culturalXuHui.base.BaseMvpActivity;
import com.qualeria.culturalXuHui.entity.ShareInfoBean;
import com.qualeria.culturalXuHui.util.BitmapUtils;
import com.qualeria.culturalXuHui.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ShareActivity extends BaseMvpActivity {


    private RelativeLayout mWxHyRv;
    private RelativeLayout mWxPyqRv;
    private RelativeLayout mQqRv;
    private RelativeLayout mSinaRv;
    private RelativeLayout mCancelRv;
    private TextView mTv1;
    /**
     * Filled in setupViews from the "bean" extra; the extras and that entry must be present, or
     * setupViews fails when reading or logging it.
     */
    private ShareInfoBean bean;

    @Override
    protected int getLayoutId() {
        // Resizes the window when the keyboard opens and keeps it hidden at start.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.activity_app_share;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        bean = (ShareInfoBean) getIntent().getExtras().getSerializable("bean");
        mTv1 = findViewById(R.id.tv1);
        mWxHyRv = findViewById(R.id.wx_hy_rv);
        mWxPyqRv = findViewById(R.id.wx_pyq_rv);
        mQqRv = findViewById(R.id.qq_rv);
        mSinaRv = findViewById(R.id.sina_rv);
        mCancelRv = findViewById(R.id.cancel_rv);

        Log.i("分享", bean.toString());
    }

    @Override
    protected void initialized() {
        initTransparentStatusBar();
    }

    @Override
    protected void setListeners() {

        mCancelRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mWxHyRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the platform's name is passed on; share restricts OnekeyShare to that
                // platform.
                Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                showShare(plat.getName());
            }
        });

        mWxPyqRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(plat.getName());
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly and returns true, so the event goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showShare(final String platform) {
        if (bean.getBitmap() != null) {
            share(bean.getBitmap(), platform);
        } else if (bean.getImageUri() != null && !"".equals(bean.getImageUri())) {
            // If loading fails, the app logo is shared instead.
            Glide.with(this).asBitmap().load(BitmapUtils.checkImgUrl(bean.getImageUri()))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // A failed load still shares, using the app logo decoded from
                            // resources.
                            share(BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo), platform);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            share(resource, platform);
                            // Returning false lets Glide go on with its usual handling after the
                            // listener.
                            return false;
                        }
                    })
                    .submit(500, 500);
        } else {
            share(BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo), platform);
        }

    }

    private void share(Bitmap resource, final String platform) {
        // The same file name is reused, so each share overwrites the previous image.
        File f = new File(getExternalCacheDir(), GlobalConsts.FileName_adverImg);
        try {
            BitmapUtils.save(resource, f);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.makeTestToast(this, "图片保存失败");
            // A failed save stops the share after a test toast.
            return;
        }

        // The share runs only if the file exists after saving.
        if (!f.exists()) {
            LogUtil.makeTestToast(this, "图片未加载完，请稍候");
        } else {
            String bmpath = f.getPath();
            String shareurl = bean.getLink();

            String content = bean.getDesc();


            OnekeyShare oks = new OnekeyShare();
            if (platform != null) {
                // Set only when non-null.
                oks.setPlatform(platform);
            }
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();

            // 分享标题
            oks.setTitle(bean.getTitle());

            // 分享链接
            oks.setTitleUrl(shareurl);

            // text是分享文本
            oks.setText(content);
            // imagePath是图片的本地路径
            oks.setImagePath(bmpath);
            // The bean's link serves as both the title link and the content URL.
            oks.setUrl(shareurl);
            oks.setCallback(new OneKeyShareCallback(bean.getAddIntegral(), shareurl));
            // 启动分享GUI
            oks.show(this);
        }
    }


    /**
     * Reports the outcome of a share: completion toasts success, an error toasts the throwable's
     * message, and a cancel is only logged.
     */
    class OneKeyShareCallback implements PlatformActionListener {
        String addIntegral;
        String link;

        public OneKeyShareCallback(String addIntegral, String link) {
            this.addIntegral = addIntegral;
            this.link = link;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtil.makeLog("分享", "成功");
            LogUtil.makeToast(ShareActivity.this, "分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // If the throwable has no message, the toast reads with "null" after the colon.
            LogUtil.makeToast(ShareActivity.this, "分享失败:" + throwable.getMessage());
            LogUtil.makeLog("分享失败", "" + throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtil.makeLog("分享", "取消");
        }
    }
}
