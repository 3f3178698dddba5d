/*
 * Offers an app update: it shows the version and description, downloads the APK from a URL with
 * InstallUtils while showing percent progress, and then starts the installer. The status string
 * decides whether the update is optional: only the exact text "false" shows the skip button and
 * lets a successful install dismiss the dialog. Any other value, null included, hides that button
 * and keeps the dialog open. The dialog cannot be cancelled with back. The views and the save path
 * are set in onCreate, so the update button only works after the dialog is shown.
 */
package com.rs.scan.dots.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qw.soul2.R;
import com.rs.scan.dots.util.DDToastUtils;

import java.io.File;

import com.maning.updatelibrary.InstallUtils;

public class NewVersionDialogDD extends Dialog {
    public Window mDialogWindow;
    public Activity context;
    public TextView mBtUpdate;
    public TextView mBtNoUpdate;
    public ProgressBar numberProgressPar;
    public LinearLayout mLinearLayout;
    public String version;
    public String description;
    public String apkUrl;//下载地址
    public String statu;//是否强制升级
    public Linstener mLinstener;
    public TextView mProgressText;
    public File saveDir = null;  //存储路径
    public String mPath;
    public interface Linstener {
        void onClick(View v);
    }

    public void setDismissListener(final Linstener linstener) {
        mLinstener = linstener;
    }
    /**
     * Only stores the values; views are looked up later in onCreate, so touching them before show
     * would find them unset.
     */
    public NewVersionDialogDD(Activity context, String version, String description, String apkUrl, String mStatu) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        this.version = version;
        this.description = description;
        this.statu = mStatu;
        this.apkUrl = apkUrl;

    }


    /**
     * Relies on initView having set saveDir and the progress views; the callbacks swap the
     * progress bar back to the button row on failure.
     */
    private void downLoadApk() {
        InstallUtils.with(context).setApkUrl(apkUrl).setApkPath(saveDir.getAbsolutePath()).setCallBack(new InstallUtils.DownloadCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current) {
                // Skips updates while the total size is unknown or zero, which also avoids
                // dividing by zero; for example total 2000 and current 500 show 25%.
                if (total <= 0) return;
                mProgressText.setText("升级中(" + (int) (current * 100 / total) + "%)");
                numberProgressPar.setProgress((int) (current * 100 / total));
            }

            @Override
            public void onComplete(String path) {
                // Forces the display to 100% because the last loading callback may not have
                // reached the full size.
                mProgressText.setText("升级中(" + 100 + "%)");
                numberProgressPar.setProgress(100);
                InstallUtils.installAPK(context, path, new InstallUtils.InstallCallBack() {
                    @Override
                    public void onSuccess() {

                        // Optional update: the dialog closes after install starts; forced update:
                        // the buttons come back so the user can retry.
                        if ("false".equals(statu)) {
                            dismiss();
                        } else {
                            mProgressText.setText("");
                            numberProgressPar.setVisibility(View.GONE);
                            mLinearLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        System.out.println("错误信息: " + e.getMessage());
                        mProgressText.setText("");
                        numberProgressPar.setVisibility(View.GONE);
                        mLinearLayout.setVisibility(View.VISIBLE);
                        DDToastUtils.showShort("安装失败");
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                numberProgressPar.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.VISIBLE);
                DDToastUtils.showShort("下载失败");
            }

            @Override
            public void cancle() {

            }
        }).startDownload();
    }

    /**
     * Binds the views, clears any earlier file, picks the save path and wires the buttons; it must
     * run after setContentView.
     */
    private void initView() {
        mBtUpdate = findViewById(R.id.bt_update);
        mBtNoUpdate = findViewById(R.id.bt_noupdate);
        TextView mVersion = findViewById(R.id.tv_new_version);
        TextView mDescription = findViewById(R.id.tv_new_description);
        mProgressText = findViewById(R.id.tv_updatedialog_msg); // 更新进度汉字
        numberProgressPar = findViewById(R.id.number_progress_bar);//进度条View
        mLinearLayout = findViewById(R.id.ll_button);
        mVersion.setText("V" + version);
        mDescription.setText(description);
        mBtNoUpdate.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        // Takes the file name after the last slash, e.g. ".../app-1.2.apk" gives "app-1.2.apk"; a
        // URL without a slash gives the whole string.
        int index = apkUrl.lastIndexOf("/");
        String mNewPath = apkUrl.substring(index + 1, apkUrl.length());
        File file = new File(Environment.getExternalStorageDirectory() + "/ntyy/" + mNewPath);
        RecursionDeleteFile(file);
        // The save path is always files/ntyy/ntyy.apk in internal storage; the mounted check below
        // only adds a toast when external storage is unavailable.
        saveDir = new File(context.getFilesDir(), "ntyy/ntyy.apk");
        //判断SD卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = context.getFilesDir().getAbsolutePath() + "/ntyy/ntyy.apk";
            saveDir = new File(path);
        } else {
            DDToastUtils.showShort("SDCard不存在或者写保护");
        }
        // Only the literal "false" makes the update skippable.
        if ("false".equals(statu)) {
            mBtNoUpdate.setVisibility(View.VISIBLE);
        } else {
            mBtNoUpdate.setVisibility(View.GONE);
        }
        // Hides the buttons during download so the user cannot start it twice.
        mBtUpdate.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                DDToastUtils.showShort("开始下载");
                numberProgressPar.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.GONE);
                downLoadApk();
            }
        });
    }

    /**
     * 递归删除一个文件或者整个文件夹
     */
    public void RecursionDeleteFile(File file) {
        // A path that does not exist is neither a file nor a directory, so nothing happens.
        if (file.isFile()) {   //表示该文件不是文件夹
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles can return null on an I/O error; the directory is then deleted as if it
            // were empty.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            // Children are removed first because a directory can only be deleted once it is empty.
            for (File childFile : childFiles) {
                RecursionDeleteFile(childFile);
            }
            file.delete();
        }
    }

        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ps_dialog_new_version_sup);
        // Back and outside touches cannot close the dialog; only the skip button or a successful
        // optional install closes it.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // 设置Window对话框的背景色
        initView();
    }
}
