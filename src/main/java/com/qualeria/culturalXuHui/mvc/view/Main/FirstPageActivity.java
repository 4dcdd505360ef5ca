/*
 * Splash screen that creates the version and live-detail models, checks the location and storage
 * permissions and leads to a web view home page. When checkPermissions returns true, gotoHome is
 * scheduled at once. Otherwise the route runs through onRequestPermissionsResult, the
 * missing-permission dialog or the return from the settings page. A result tagged with
 * checkVersionModel.TAG opens either an update dialog that ends the activity or one that can be
 * skipped, and otherwise calls doNext. The dialog field holds whichever update dialog is current.
 */
package com.qualeria.culturalXuHui.mvc.view.Main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.qualeria.culturalXuHui.R;
import com.qualeria.culturalXuHui.application.MyApplication;
import com.qualeria.culturalXuHui.base.BaseMvpActivity;
import com.qualeria.culturalXuHui.customView.CustomDialog;
import com.qualeria.culturalXuHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalXuHui.entity.AppVersionBean;
import com.qualeria.culturalXuHui.mvc.model.Sample.CheckVersionModel;
import com.qualeria.culturalXuHui.mvc.model.Sample.LiveDetailModel;
import com.qualeria.culturalXuHui.util.LogUtil;
import com.qualeria.culturalXuHui.util.PermissionUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */

public class FirstPageActivity extends BaseMvpActivity {
    /**
     * Checked in initialized and again after the settings page; onRequestPermissionsResult looks
     * only at the first grant result.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private CheckVersionModel checkVersionModel;
    private LiveDetailModel livedetailModel;
    /**
     * Shared by both update dialogs; each new one first dismisses the previous one if it is still
     * showing.
     */
    private CustomDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_firstpage;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initialized() {
        checkVersionModel = new CheckVersionModel();
        livedetailModel = new LiveDetailModel();
        // Only a true result goes home here; other paths reach gotoHome through the permission
        // callback, the missing-permission dialog or onActivityResult.
        if (checkPermissions(permissions)) {
            gotoHome();
        }

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

        // Results with any other tag are ignored.
        if (checkVersionModel.TAG.equals(requestTag)) {
            AppVersionBean model = (AppVersionBean) data;
            if ("200".equals(model.getStatus()) && model.getData() != null) {
                final AppVersionBean.Data versionBean = model.getData();
                // Example: status "200" with updateType "2" opens the dialog whose buttons both
                // finish, "1" opens the skippable one, and "0" or a null type reaches doNext.
                if ("2".equals(versionBean.getUpdateType())) {
                    doForceVersionUpdate(versionBean);
                    return;
                } else if ("1".equals(versionBean.getUpdateType())) {
                    doNewVersionUpdate(versionBean);
                    return;
                }
            }
            doNext();
        }

    }

    /**
     * Acts only when MyApplication.isFirstStart is true: it waits 1000 ms, and gotoHome waits 3000
     * ms more, so home opens after about 4 seconds; when the flag is false nothing happens.
     */
    public void doNext() {
        if (MyApplication.isFirstStart) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoHome();
                }
            }, 1000);
        }
    }


    /**
     * 隐藏启动页面，显示主页
     */
    public void gotoHome() {
        // The Timer runs its task on its own thread after 3000 ms. Each call schedules a separate
        // launch.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(FirstPageActivity.this, NativeWebViewActivity.class);
                intent.putExtra("url", "https://m.portal.example/index.html");
                intent.putExtra("title", getResources().getString(R.string.app_name));
                startActivityHasAnim(intent);
                // The splash finishes once home is started, so back from home does not return to
                // it.
                finishHasAnim();
                // Stops the timer's thread once the one-shot task has run.
                timer.cancel();
            }
        }, 3000);

    }

    public void gotoAdverPage() {
    }

    /**
     * Both buttons finish the activity, so the user can only upgrade through the link or leave.
     */
    protected void doForceVersionUpdate(final AppVersionBean.Data bean) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(this)
                .setTitle("升级APP，方可享受全新服务")
                .setMessage(bean.getUpdateDescription())
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toUpdataApp(bean);
                        finish();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        dialog.show();
        // Set after show; it stops back and outside touches from closing the dialog without a
        // choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

    }

    private void toUpdataApp(AppVersionBean.Data bean) {
        // With a null or empty link nothing is started, yet the callers still finish the activity.
        if (bean.getUpdateLink() != null && bean.getUpdateLink().length() > 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(bean.getUpdateLink());
            intent.setData(uri);
            startActivity(intent);
        }

    }

    protected void doNewVersionUpdate(final AppVersionBean.Data bean) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(this).setTitle("发现新版本")
                .setMessage(bean.getUpdateDescription())
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toUpdataApp(bean);
                        finish();
                    }
                })
                .setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining continues the normal start-up path through doNext.
                        doNext();
                    }
                })
                .create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.makeLog("权限", requestCode + "\n" + permissions.toString() + "\n" + grantResults.toString());
        // Only the first result is checked; an empty array or a denied first permission shows the
        // explanation dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            gotoHome();
        else//提示
            showMissingPermissionDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings page: check again, as at the start.
        if (requestCode == PermissionUtil.SETTINGS_REQUEST && checkPermissions(permissions)) {
            gotoHome();
        }
    }

    /**
     * 显示提示信息
     */
    public void showMissingPermissionDialog() {
        // The dialog dismissed in the cancel handler is created here, before the message and
        // buttons are set; builder.show() builds and shows a separate dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        builder.setMessage("文化云缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限，以便为您提供更好的文化服务。");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // Cancel still goes home, without the permissions.
                gotoHome();
            }
        });

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // 跳转到应用设置界面
                PermissionUtil.startAppSettings(FirstPageActivity.this);
            }
        });

        // The user must press one of the two buttons; back does not close the dialog.
        builder.setCancelable(false);

        builder.show();
    }
}
