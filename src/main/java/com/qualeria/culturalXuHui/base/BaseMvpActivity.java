/*
 * Base activity for screens. onCreate asks the subclass which header and loading styles it wants,
 * locks portrait, places the subclass layout under a shared toolbar when the default header is on,
 * and then calls setupViews, initialized and setListeners in that order. Tagged network requests
 * go through RxJavaUtil, and the IBaseView callbacks show or hide a progress dialog and toast a
 * generic error, leaving loadDataSuccess to subclasses. The class also requests runtime
 * permissions, hides the keyboard on touches no view consumed, applies the Calligraphy font, and
 * can exit the app after two back presses within two seconds.
 */
package com.qualeria.culturalXuHui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalXuHui.R;
import com.qualeria.culturalXuHui.application.MyApplication;
import com.qualeria.culturalXuHui.customView.CustomProgressDialog;
import com.qualeria.culturalXuHui.customView.CustomRippleView;
import com.qualeria.culturalXuHui.network.RxJavaUtil;
import com.qualeria.culturalXuHui.util.ContentUtil;
import com.qualeria.culturalXuHui.util.PermissionUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseMvpActivity extends AppCompatActivity implements IBaseView {
    //主标题
    public TextView titleTv;

    //Toolbar
    public Toolbar toolbar;

    //返回按钮
    public ImageView backIv;
    public TextView backTv;
    public CustomRippleView backRv;

    //右侧按钮
    public ImageView commitIv;
    public TextView commitTv;
    public CustomRippleView commitRv;

    //是否使用默认的加载dialog
    public boolean useDefaultLoading = true;
    //是否使用通用的头部
    public boolean useDefaultHeader = true;
    private CompositeDisposable mCompositeDisposable;

    private PermissionUtil mPermissionUtil;

    private CustomProgressDialog dialog;

    private boolean canExit = false;
    private static volatile Boolean isExit = false;

    protected abstract int getLayoutId();

    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract void initialized();

    protected abstract void setListeners();

    protected abstract boolean isUseDefaultHeader();

    protected abstract boolean isUseDefaultLoading();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the layout is set because useDefaultHeader decides below how the
        // content view is built; otherwise the field initializers would always choose the default
        // header.
        setActivityStyleSwitch();
        // Portrait is locked on every screen except ShareActivity running on API 26, and that
        // screen is matched by its simple class name.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !"ShareActivity".equals(getClass().getSimpleName())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置成竖屏
        }
        int layoutId = getLayoutId();
        // A layout id of 0 skips this block, so neither content nor toolbar is set here.
        if (layoutId != 0) {

            if (useDefaultHeader) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // The content is pushed down by the toolbar height because the header is laid over
                // it afterwards at exactly that height; both must use the same dimension, or the
                // content overlaps the header or leaves a gap.
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
                View child = View.inflate(this, layoutId, null);
                setContentView(child, lp);
                //添加自定义头部
                View headView = View.inflate(this, R.layout.applayout_toolbar, null);
                FrameLayout.LayoutParams headlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.toolbar_height));
                // addContentView layers the header over the content already set instead of
                // replacing it.
                addContentView(headView, headlp);

                // The toolbar fields are looked up only on this path, so they stay null when the
                // default header is off.
                setToolbarView();
            } else {
                setContentView(layoutId);
            }


        }

        // The container is created after the layout but before preliminary, so requests started in
        // setupViews or initialized have one to register with.
        mCompositeDisposable = new CompositeDisposable();

        mPermissionUtil = new PermissionUtil(this);
        preliminary(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The subclass hooks run in a fixed order (views, then data setup, then listeners), so
     * listeners can rely on views already being found.
     */
    protected void preliminary(Bundle savedInstanceState) {
        setupViews(savedInstanceState);
        initialized();
        setListeners();
    }


    protected void setActivityStyleSwitch() {
        //初始化头部样式
        useDefaultHeader = isUseDefaultHeader();
        //初始化动画加载样式
        useDefaultLoading = isUseDefaultLoading();
    }


    public void setToolbarView() {
        toolbar = findViewById(R.id.toolbar);
        titleTv = findViewById(R.id.toolbar_title_tv);

        backRv = findViewById(R.id.toolbar_back_rv);
        commitRv = findViewById(R.id.toolbar_commit_rv);

        backIv = findViewById(R.id.toolbar_back_iv);
        commitIv = findViewById(R.id.toolbar_commit_iv);

        backTv = findViewById(R.id.toolbar_back_tv);
        commitTv = findViewById(R.id.toolbar_commit_tv);

    }

    /**
     * The tag travels to the observer and back into the IBaseView callbacks, so one activity can
     * tell several requests apart.
     */
    public void requestNetWorkData(Flowable flowable, String Tag) {
        RxJavaUtil.addSubscription(flowable, RxJavaUtil.creatobserver(Tag, this), mCompositeDisposable);
    }


    /**
     * 检测参数内的权限，没有则获取
     *
     * @param permissions 列出权限
     * @return 是否已经全部授权
     */
    public boolean checkPermissions(String... permissions) {
        boolean agree = mPermissionUtil.checkPermissions(permissions);
        // When a permission is missing, a request with code 0 is started and false is returned;
        // the answer arrives later in onRequestPermissionsResult.
        if (!agree) {
            mPermissionUtil.permissionsGet(permissions, 0);
        }
        return agree;
    }

    /**
     * 获取权限之后的回调
     *
     * @param requestCode  是我们自己设置的requestCode
     * @param permissions  权限
     * @param grantResults 授权的值
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, so a later permission being denied in the same request
        // does not show the dialog; an empty result array does show it.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil specialPermissions = new PermissionUtil(this);
            specialPermissions.showMissingPermissionDialog();
        }
    }

    @Override
    public void showProgress(String requestTag) {
        // A new dialog is created only when none is showing, so overlapping requests share one
        // dialog and the first hideProgress closes it for all of them.
        if (useDefaultLoading && (dialog == null || !dialog.isShowing())) {
            dialog = CustomProgressDialog.createDialog(this);
            dialog.show();
        }

    }

    @Override
    public void hideProgress(String requestTag) {
        if (useDefaultLoading) {
            if (dialog != null) {
                dialog.dismiss();
            }

        }
    }

    @Override
    public abstract void loadDataSuccess(Object data, String requestTag);

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        // The error and the tag are ignored, and every failure shows the same toast through the
        // application context.
        ContentUtil.makeToast(MyApplication.getContext(), "网络异常，请稍候重试");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeDisposable != null && mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onRestart() {
        // onRestart and onResume both recreate the container when it is null, so
        // requestNetWorkData gets a non-null container.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending subscriptions and drops the container once the activity is destroyed.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
            ContentUtil.makeLog("BasePresenter销毁", "mCompositeDisposable清除");
        }
    }

    //初始化透明状态
    public void initTransparentStatusBar() {
        // Translucent status and navigation bars need API 19, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void finishHasAnim() {
        finish();
        // The transition is set straight after finish or startActivity so that it applies to that
        // change.
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);
    }

    public void startActivityHasAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 手指点击屏幕时调用此方法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Touches that reach the activity are ones no view consumed; when a view has focus the
        // keyboard is hidden, and the result of that hide call is returned as the handled flag.
        if (imm != null && getCurrentFocus() != null) {
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }

    public void setCanExit(boolean canExit) {
        this.canExit = canExit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is intercepted only on screens that called setCanExit(true), and every other key or
        // screen gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && canExit) {

            exitBy2Click();
            ContentUtil.makeLog("back", "返回");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }


    }

    private void exitBy2Click() {
        // isExit is static and volatile because the Timer thread resets it. A first press sets it
        // and shows a prompt, and a second press within 2000 ms finishes and ends the process.
        // Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only prompt
        // twice.
        if (!isExit) {
            isExit = true;
            ContentUtil.makeToast(this, "再按一次退出");
            Timer tExit = new Timer();

            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            //退出应用
            finish();
            System.exit(0);
        }

    }


    /**
     * 使用 Calligraphy 包装 Context 以应用默认字体
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void hidekeybroad(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }
    /**
     * 判断软键盘是否显示
     */
    private boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // heightDiff is how much of the root view lies below the visible frame, and more than 100
        // dp counts as the keyboard being shown. Example: at density 3.0 the threshold is 300 px,
        // so a 900 px difference means shown.
        int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        return heightDiff > 100 * dm.density;
    }
}
