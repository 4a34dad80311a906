/*
 * Settings screen that toggles volume-key page turning, shows the app version and cache size,
 * opens the bundled policy pages, and handles logout, account cancellation, password change and
 * cache clearing. Tapping the update row asks the presenter for the update list. The matching row
 * then leads to a forced or optional update dialog, a browser hand-off, or an in-app download. The
 * download runs on a worker thread that reports to mUpdateProgressHandler with message codes 1 to
 * 4; a finished download leads to the install-permission check and then the system installer. The
 * dialog field is shared by the cache-clearing confirmation and the update dialog, so each new one
 * replaces the reference to the previous one.
 */
package com.zalratec.book.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.CancellationBean;
import com.zalratec.book.bean.UpdateBean;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.read.model.local.ReadSettingManager;
import com.zalratec.book.ui.contract.SettingContract;
import com.zalratec.book.ui.presenter.SettingActivityPresenter;
import com.zalratec.book.utils.AppUtils;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.utils.adUtils.ad.DownLoadShowAdBean;
import com.zalratec.book.view.UpdataAPPProgressBar;
import com.zalratec.book.view.dialog.ToLoginDtialog;
import com.zalratec.book.view.richtxtview.XRichText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

// 设置页面
public class SettingActivity2 extends BaseActivity implements SettingContract.View {

    @Bind(R.id.tvVerson)
    TextView tvVerson;
    /**
     * Filled by setupActivityComponent, attached to this view in initDatas and detached in
     * onDestroy, so results reach the SettingContract.View callbacks only between those two
     * points.
     */
    @Inject
    SettingActivityPresenter settingActivityPresenter;
    @Bind(R.id.tv_unlogin)
    TextView tv_unlogin;
    @Bind(R.id.ll_login_out)
    LinearLayout ll_login_out;
    @Bind(R.id.tvCacheSize)
    TextView tvCacheSize;
    /**
     * Holds whichever cache-clearing or update dialog was shown last; getUpdateListSuccess, check
     * and onRequestPermissionsResult dismiss it when a download starts.
     */
    private Dialog dialog;
    // 安装包存储路径
    private String mSavePath;
    /**
     * Stop flag for the download loop in downloadAPK; the update button resets it to false before
     * a download, and the worker sets it to true on any failure.
     */
    private boolean mIsCancel = false;
    // 当前的安装包进度
    private int mProgress;
    // 下载进度对话框
    private Dialog mDownloadDialog;
    // 下载进度条
    private UpdataAPPProgressBar mProgressBar;
    /**
     * Reset to true for every matched update row and set to false only for mode "1" (direct
     * download); only in that case does a denied storage permission reopen the forced update
     * dialog.
     */
    private boolean isManualStronger = true;
    /**
     * Created on first need and then reused, so its login and register listener is attached only
     * once.
     */
    ToLoginDtialog toLoginDtialog;
    @Bind(R.id.noneCoverCompat)
    SwitchCompat noneCoverCompat;
    /**
     * Name of the downloaded package file; downloadAPK replaces it with a timestamped name before
     * writing, and getInstallIntent reads it back to find the file.
     */
    String appName = "1.apk";


    ArrayList<File> fileList;

    /**
     * Starts this screen from any context without extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity2.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        getWindow().getDecorView().setSystemUiVisibility(9216);

        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_setting2;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Injects the @Inject fields, including the presenter, from the app-level component; this
        // has to happen before initDatas uses the presenter.
        DaggerMainComponent.builder().appComponent(appComponent).build().inject(this);
    }

    @Override
    public void initDatas() {
        // Records an analytics event for opening the settings page before anything else is loaded.
        TCUtils.onEvent(this, "设置页", "setting", "setting", "setting");
        settingActivityPresenter.attachView(this);
        getCacheSize();
    }

    /**
     * Reads the size of the cached chapters and shows it in tvCacheSize; a size of 0 is shown as a
     * bare "0" rather than a formatted value. The lookup sits inside runOnUiThread, so the started
     * thread only posts the work back to the main thread.
     */
    public void getCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //计算缓存的
                        long size = BookRepository.getInstance().getChapterList();
                        if (size == 0){
                            tvCacheSize.setText("0");
                        }else{
                            tvCacheSize.setText(BookRepository.getInstance().getFormatSize(size));
                        }
                    }
                });

            }
        }).start();
    }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void initToolBar() {

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of attachView in initDatas.
        settingActivityPresenter.detachView();
    }

    @Override
    public void configViews() {
        // Registers this activity with the application; the finish override calls exit with the
        // same activity.
        ReaderApplication.getsInstance().addActivity(this);

        // The switch starts from the stored volume-turn setting, and each toggle writes straight
        // back to ReadSettingManager, so nothing has to be saved when the screen closes.
        noneCoverCompat.setChecked(ReadSettingManager.getInstance().isVolumeTurnPage());
        noneCoverCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ReadSettingManager.getInstance().setVolumeTurnPage(isChecked);
            }
        });


        // The logout row is shown only to logged-in users; login state is read once, when the
        // views are configured.
        if (UserUtils.isLogin()) {
            ll_login_out.setVisibility(View.VISIBLE);
        } else {
            ll_login_out.setVisibility(View.GONE);
        }
        tvVerson.setText(AppUtils.getVersionName(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Both agreement rows open bundled asset HTML pages in WebActivity, titled with the second
     * argument; the cancellation row first requires a login.
     */
    @OnClick({R.id.rl_yinsixieyi, R.id.rl_yonghuxieyi, R.id.rl_zhuxiao})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_yinsixieyi:
                //隐私协议
                WebActivity.startActivity(this, "file:///android_asset/privacy.html", "《隐私政策》");
                break;
            case R.id.rl_yonghuxieyi:
                //用户协议
                WebActivity.startActivity(this, "file:///android_asset/contract.html", "《用户协议》");
                break;
            case R.id.rl_zhuxiao:
                //未登录时不可以注销
                if (!UserUtils.isLogin()) {
                    ToastUtils.showSingleToast("请先登录");
                } else {
                    showCancellationDialog();
                }
                break;
        }
    }

    /**
     * Asks for confirmation before cancelling the account, reusing the add-to-bookshelf layout
     * with its texts replaced. Confirming dismisses it, calls showDialog and asks the presenter to
     * cancel; the result comes back through cancellationSuccess or cancellationError, and both
     * call dismissDialog. The dialog is a local variable, so it leaves the shared dialog field
     * untouched.
     */
    private void showCancellationDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog_loading);
        dialog.setContentView(R.layout.dialog_readbook_add_bookshelf);
        ((TextView) dialog.findViewById(R.id.tv_info_title)).setText("注销账号");
        ((TextView) dialog.findViewById(R.id.tv_info_content)).setText("是否注销该账号？");
        ((TextView) dialog.findViewById(R.id.tv_addbookshelf)).setText("确定");
        dialog.findViewById(R.id.tv_addbookshelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showDialog();
                settingActivityPresenter.cancellation();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Logged-in users go to the password change screen; everyone else gets the login or register
     * dialog.
     */
    @OnClick(R.id.rl_gengai)
    public void changePassword(){
        if (UserUtils.isLogin()){
            ChangePasswordActivity.startActivity(this);
        }else{
            showToLoginDialog();
        }

    }

    private void showToLoginDialog() {
        if (toLoginDtialog == null) {
            toLoginDtialog = ToLoginDtialog.newInstance();
            toLoginDtialog.setOnDialogLoginListener(new ToLoginDtialog.OnDialogLoginListener() {
                @Override
                public void onLogin() {
                    //去登录
                    LoginActivity.startActivity(SettingActivity2.this);
                    toLoginDtialog.dismiss();
                }

                @Override
                public void onRegister() {
                    //注册
                    RegisterActivity.startActivityForResult(SettingActivity2.this);
                    toLoginDtialog.dismiss();
                }
            });
        }
        // Stops the same dialog fragment from being added twice, for example on rapid repeated
        // taps, since showing a fragment that is already added throws.
        if (!toLoginDtialog.isAdded() && !toLoginDtialog.isVisible() && !toLoginDtialog.isRemoving()) {
            toLoginDtialog.show(getSupportFragmentManager(), "FRAGMENT_ALL_DIALOG");
        }
    }

    @OnClick(R.id.rl_cleanCache)
    public void onClickCleanCache() {
        // Stored in the shared dialog field, replacing any update dialog reference kept there.
        dialog = new Dialog(this, R.style.dialog_loading);
        dialog.setContentView(R.layout.dialog_readbook_add_bookshelf);
        ((TextView) dialog.findViewById(R.id.tv_info_title)).setText("清除缓存");
        ((TextView) dialog.findViewById(R.id.tv_info_content)).setText("是否清除缓存数据？");
        ((TextView) dialog.findViewById(R.id.tv_addbookshelf)).setText("确定");
        dialog.findViewById(R.id.tv_addbookshelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Clearing runs in this order: collected books, download records, footprints,
                // cached network responses and download counts. The shown size is then set to "0"
                // without being measured again.
                BookRepository.getInstance().deleteAllCollBook();

                //将所有下载的列表改成未下载
                ArrayList<BookDownLoadInfo> datas = (ArrayList<BookDownLoadInfo>) CacheManager.getInstance().getDownloadInfos();
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setDownload_state("0");
                    datas.get(i).setDownloaded_count("0");
                }

                CacheManager.getInstance().removeAllFootPrint();
                CacheManager.getInstance().removeAllNetResponseData();
                CacheManager.getInstance().removeDownloadCount();
                tvCacheSize.setText("0");

                // Resets the ad download index to 0 and stores the JSON of a DownLoadShowAdBean
                // with an empty list in place of the saved show-ad list.
                SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Down_Load_Index, 0);
                DownLoadShowAdBean downLoadShowAdBean = new DownLoadShowAdBean();
                downLoadShowAdBean.setList(new ArrayList<>());
                SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Down_Load_Show_Ad, GsonUtils.GsonToString(downLoadShowAdBean));

                ToastUtils.showSingleToast("清除缓存成功");
                // Glide clears its disk cache only off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any exception from clearing the disk cache is swallowed, and the
                            // success toast has already been shown by then.
                            Glide.get(AppUtils.getAppContext()).clearDiskCache();//清理硬盘
                        } catch (Exception e) {

                        }
                    }
                }).start();
            }
        });


        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Deletes a directory tree depth first and returns false as soon as any child fails, leaving
     * its parent in place; a plain file is deleted directly. Example: for directory a holding file
     * b, b is deleted, then a.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Looks for the first update row whose column 1 equals this app's version name; the break
     * after the switch stops the loop at that match. Column 0 is the mode, 2 the package URL, 3
     * the update type (null becomes "0"), 4 the description, and 5 the show-button flag (null
     * becomes "1").
     */
    @Override
    public void getUpdateListSuccess(UpdateBean updateBean) {

        try {
            boolean isFind = false;
            for (int i = 0; i < updateBean.getData().size(); i++) {
                if (updateBean.getData().get(i).get(1).equals(AppUtils.getVersionName(this))) {
                    isFind = true;
                    isManualStronger = true;
                    Constant.APKURL = updateBean.getData().get(i).get(2);
                    // Example: on version 2.1.0, the row ["0","2.1.0",url,null,desc,null] gives
                    // UPDATETYPE 0 and SHOWBTN 1, so case "0" calls check(true, true), which shows
                    // the update button and hides the close row.
                    String app_update_version = updateBean.getData().get(i).get(3) == null ? "0" : updateBean.getData().get(i).get(3);
                    Constant.UPDATETYPE = Integer.parseInt(app_update_version);
                    Constant.APPDESC = updateBean.getData().get(i).get(4);
                    String app_show_version = updateBean.getData().get(i).get(5) == null ? "1" : updateBean.getData().get(i).get(5);
                    Constant.SHOWBTN = Integer.parseInt(app_show_version);
                    // Mode "1" starts the download at once, first requesting storage permission
                    // with request code 1 on API 23+; onRequestPermissionsResult then carries on
                    // from there. Mode "0" and any other value open the update dialog, which is
                    // forced only for "0".
                    switch (updateBean.getData().get(i).get(0)) {
                        //直接下载更新
                        case "1":
                            isManualStronger = false;
                            //如果是6.0安装,就要去先获取存储权限
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    showDownloadDialog();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                showDownloadDialog();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                            break;
                        //强制更新提醒
                        case "0":
                            check(true, (Constant.SHOWBTN == 1));
                            break;
                        default:
                            check(false, (Constant.SHOWBTN == 1));
                            break;
                    }
                    break;
                }
            }
            // With no matching row, the app is treated as up to date.
            if (!isFind) {
                ToastUtils.showLongToast("当前已是最新版本！");
            }

        } catch (Exception e) {
            // Any failure, such as parseInt throwing on a non-numeric column 3 or 5 or a null row
            // list, ends in the same "latest version" toast, so a parse error looks the same as
            // having no update.
            LogUtils.e("update_log","e = " + e.toString());
            ToastUtils.showLongToast("当前已是最新版本！");
        }

    }

    @Override
    public void cancellationSuccess(CancellationBean cancellationBean) {
        dismissDialog();
        // Codes 1 and 200 both count as success. Success logs out locally, posts "unlogin_success"
        // on EventBus the same way the logout row does, and closes the screen.
        if (cancellationBean.getCode() == 1 || cancellationBean.getCode() == 200) {
            UserUtils.LogOut(mContext);
            ToastUtils.showSingleToast("注销成功");
            EventBus.getDefault().post("unlogin_success");
            finish();
        } else {
            ToastUtils.showSingleToast("注销失败，请稍后重试！");
        }
    }


    @Override
    public void cancellationError() {
        dismissDialog();
        ToastUtils.showSingleToast("注销失败，请稍后重试！");
    }

    /**
     * Builds the shared update dialog from the APPDESC, UPDATETYPE and APKURL constants that
     * getUpdateListSuccess fills, so it must run after them. mustUpdate hides the close row, and
     * showUpdateBtn shows the button row. Back presses and outside taps are disabled, so with the
     * close row hidden the dialog stays until a download starts or the click handler fails.
     */
    private void check(boolean mustUpdate, boolean showUpdateBtn) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.dialog_loading);
        dialog.setContentView(R.layout.dialog_update2);
        XRichText tv_content = dialog.findViewById(R.id.tv_content);
        //HTML解析换行符
        tv_content.text(Constant.APPDESC.replace("\\n", "\n"));
        dialog.findViewById(R.id.ll_btn).setVisibility(showUpdateBtn ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.ll_close).setVisibility(mustUpdate ? View.GONE : View.VISIBLE);//强制更新
        dialog.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (NetworkUtils.isAvailable(SettingActivity2.this)) {
                        // Clears the stop flag, so a download that an earlier failure marked as
                        // cancelled can run again.
                        mIsCancel = false;
                        //下载地址跳转
                        if (Constant.UPDATETYPE == 1) {
                            //跳转浏览器
                            Intent intent = new Intent();
                            // Whatever app handles ACTION_VIEW for the URL opens it; this branch
                            // never dismisses the update dialog, so it stays on screen.
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(Constant.APKURL);
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                            //应用内下载
                            //如果是6.0安装,就要去先获取存储权限
                            if (Build.VERSION.SDK_INT >= 23) {
                                // Same permission path as mode "1"; when the permission is
                                // missing, the request-code-1 result handler takes over.
                                if (ContextCompat.checkSelfPermission(SettingActivity2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(SettingActivity2.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    showDownloadDialog();
                                    dialog.dismiss();
                                }
                            } else {
                                showDownloadDialog();
                                dialog.dismiss();
                            }
                        }
                    } else {
                        ToastUtils.showLongToast("网络不可用，请检查网络状态");
                    }

                } catch (Exception e) {
                    // Any failure here, such as no app being able to open the URL, closes the
                    // dialog instead of crashing.
                    dialog.dismiss();
                }


            }
        });


        dialog.findViewById(R.id.tv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request code 1 is the storage request from both update paths. On grant the
                // download starts and the shared dialog closes. On denial a toast appears, and for
                // a direct-download row the forced dialog with its button reopens so the user can
                // try again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showDownloadDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                } else {
                    ToastUtils.showLongToast("暂无存储权限，无法更新！");
                    if (!isManualStronger) {
                        check(true, true);
                    }
                }
                // The "Down_APK" flag is cleared whether or not permission was granted.
                SharedPreferencesUtil.getInstance().putBoolean("Down_APK", false);
                break;
        }
    }


    /**
     * 显示软件下载对话框
     */
    protected void showDownloadDialog() {
        // Creates a new progress dialog on each call; mProgressBar is set before downloadAPK
        // starts, because the handler uses it for the first progress message.
        mDownloadDialog = new Dialog(this, R.style.dialog_loading);
        mDownloadDialog.setContentView(R.layout.dialog_progress);
        mProgressBar = mDownloadDialog.findViewById(R.id.id_progress);
        mDownloadDialog.show();
        downloadAPK();
    }

    /**
     * 下载apk文件
     */
    private void downloadAPK() {

        // Worker thread that downloads the package while external storage is mounted. Each run
        // gets a new timestamped name, so repeated downloads never overwrite each other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 存储卡已挂载时才下载
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // 获得存储卡的路径
                        String sdpath = Environment.getExternalStorageDirectory() + "/";
                        mSavePath = sdpath + "raeader";

                        // Example: raeader_<VERSIONNAME>_<current millis>.apk inside the raeader
                        // folder on external storage.
                        appName = "raeader_" + Constant.VERSIONNAME + "_" + System.currentTimeMillis() + ".apk";

                        File file = new File(mSavePath);
                        // 判断文件目录是否存在
                        if (!file.exists()) {
                            // mkdir creates only the last directory level, and the storage root
                            // above it already exists.
                            file.mkdir();
                        }
                        URL url = new URL(Constant.APKURL);
                        // 创建连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        // 创建输入流
                        InputStream is = conn.getInputStream();
                        // 获取文件大小
                        int length = conn.getContentLength();

                        File apkFile = new File(mSavePath, appName);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        // 写入到文件中，点击取消就停止下载
                        while (!mIsCancel) {
                            // Each read of up to 1024 bytes updates mProgress as a percentage of
                            // the reported length and sends message 1; for example, 512000 of
                            // 1024000 bytes gives 50. A read of -1 sends message 2 and leaves the
                            // loop before writing.
                            int numread = is.read(buf);
                            count += numread;
                            // 计算进度条的当前位置
                            mProgress = (int) (((float) count / length) * 100);
                            // 更新进度条
                            mUpdateProgressHandler.sendEmptyMessage(1);
                            if (numread < 0) {
                                // 下载完成
                                mUpdateProgressHandler.sendEmptyMessage(2);
                                break;
                            }
                            fos.write(buf, 0, numread);
                        }
                        // The streams are closed only after the loop, which also ends when
                        // mIsCancel becomes true.
                        fos.close();
                        is.close();
                    }
                } catch (UnknownHostException e) {
                    // An unknown host maps to message 3 (bad link toast), and any other failure to
                    // message 4 (download failed); both set the stop flag.
                    LogUtils.i("update", "e  = " + e.toString());
                    mDownloadDialog.dismiss();
                    mIsCancel = true;
                    mUpdateProgressHandler.sendEmptyMessage(3);
                } catch (Exception e) {
                    LogUtils.i("update", "e  = " + e.toString());
                    mDownloadDialog.dismiss();
                    mIsCancel = true;
                    mUpdateProgressHandler.sendEmptyMessage(4);
                    e.printStackTrace();
                }
            }
        }).start();

    }

    // 自动安装
    protected void installAPK() {
        // The helper starts the installer itself and catches its failures.
        getInstallIntent();
    }


    /**
     * Builds and starts the install intent for mSavePath and appName, so it finds only the file
     * written by the most recent downloadAPK run. On API 24+ it uses a FileProvider content URI
     * with read permission, because exposing file URIs to other apps throws there; older versions
     * get a plain file URI. Failures are logged and swallowed, and the intent is returned either
     * way.
     */
    private Intent getInstallIntent() {
        String fileSavePath = mSavePath + "/" + appName;
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, "com.lewenge.minread.provider", new File(fileSavePath));
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                uri = Uri.fromFile(new File(fileSavePath));
                i.setAction(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Log.d("apk_install", uri.toString());
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(i);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("apk_install", e.toString());
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
            Log.d("apk_install", e.toString());

        }catch (Exception e){
            e.printStackTrace();
            Log.d("apk_install", e.toString());

        }

        return i;
    }




    /**
     * Runs on the main thread for the download worker. Message 1 moves the bar to mProgress; 2
     * waits half a second, closes the progress dialog and checks install permission; 3 and 4 show
     * failure toasts.
     */
    private Handler mUpdateProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case 1:
                    // 设置进度条位置
                    mProgressBar.setProgress(mProgress);

                    break;
                case 2:
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 隐藏当前下载对话框
                    mDownloadDialog.dismiss();
                    requestInstallApk();
                    break;
                case 3:
                    ToastUtils.showLongToast("安装包下载链接错误！！");
                    break;
                case 4:
                    ToastUtils.showLongToast("下载失败！！");
                    break;
            }
        }

        ;
    };

    /**
     * The feedBack row starts the update check. ll_back closes the screen. tv_unlogin logs out,
     * posts "unlogin_success" and closes.
     */
    @OnClick({R.id.feedBack,R.id.ll_back, R.id.tv_unlogin})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.feedBack:
                settingActivityPresenter.getUpdateList();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_unlogin:
                UserUtils.LogOut(mContext);
                ToastUtils.showSingleToast("退出成功");
                EventBus.getDefault().post("unlogin_success");
                finish();
                break;
        }
    }

    /**
     * Opens the system page that lets this app install packages, using request code 996 so that
     * onActivityResult can check again.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 996);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (996):
                // Checks again after returning from that page; if installs are still not allowed,
                // the notice dialog reappears, and this repeats until permission is given.
                requestInstallApk();
                break;
        }
    }


    //是否有安装未知来源应用的权限
    public void requestInstallApk() {
        // Before API 26 there is no per-app install permission, so isAllow stays true.
        boolean isAllow = true;
        if (Build.VERSION.SDK_INT >= 26) {
            isAllow = mContext.getPackageManager().canRequestPackageInstalls();
        }
        if (!isAllow) {
            // The notice can't be cancelled and has only a confirm button, so the only way forward
            // is the settings page.
            Dialog noticeDialog = new AlertDialog.Builder(mContext)
                    .setTitle("安装权限")
                    .setMessage(" 需要打开允许来自此来源，请去设置中开启此权限")
                    .setCancelable(false)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toInstallPermissionSettingIntent();
                        }
                    }).create();
            noticeDialog.setCanceledOnTouchOutside(false);
            noticeDialog.show();
        } else {
            installAPK();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Every close path on this screen goes through here, including logout and successful
        // cancellation, so each one also calls the application's exit with this activity.
        ReaderApplication.getsInstance().exit(this);
    }
}
