package com.alpha.common.ui.activity.personalCenter.recharge;

import app.base.BaseActivity;
import app.captcha.AppUtils;
import helper.FileUtils;
import helper.ImageStorage;
import util.PermissionUtils;
import com.alpha.book.databinding.ActivityRecordDetailBinding;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import presenter.RecordDetailPresenter;
import presenter.RecordDetailPresenterImpl;
import presenter.RecordDetailView;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alpha.origin.entity.homepage.RechargeRecord;

import core.AppConfig;

import util.DateUtils;
import util.ToastUtils;

import dialog.ActionDialog;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Shows one recharge record received as a Parcelable under "data" and lets the user attach a
 * payment-voucher image when the record has none. Tapping upload checks storage permissions
 * (request code 3) and then opens an image picker (request code 2). onActivityResult reads the
 * picked file's path, then on the IO thread copies it into app storage, compresses it to about 1
 * MB and hands the copy to the presenter. The presenter calls back into showImage and
 * onImagePicked, and onDestroy clears pending copy work and then destroys the presenter.
 */
public class RecordDetailActivity extends BaseActivity implements View.OnClickListener, RecordDetailView {
    private ActivityRecordDetailBinding binding;
    private RecordDetailPresenter       presenter;
    private RechargeRecord record;
    /**
     * Cached in onCreate so onImagePicked can submit the image against this record.
     */
    private String tradeNo;
    /**
     * Holds the background copy-and-compress subscription started in onActivityResult.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.backButton.getId()) {
            finish();
        }
        // Not an else branch, so both id checks run on every click.
        if (view.getId() == binding.uploadButton.getId()) {
            checkStoragePermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRecordDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(this);
        binding.uploadButton.setOnClickListener(this);
        record = getIntent().getParcelableExtra("data");
        if (record != null) {
            binding.tradeNoText.setText(record.getTradeNo());
            // createTime is parsed as epoch milliseconds. A non-numeric value is caught and
            // logged, leaving the time text unset.
            try {
                binding.timeText.setText(DateUtils.format(new Date(Long.parseLong(record.getCreateTime())), "yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.rechargeTypeText.setText(record.getRechargeTypeDesc());
            binding.statusText.setText(record.getStatusDesc());
            // The amount is followed directly by the stored currency unit, with no separator.
            binding.amountText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", record.getTotalFee(), AppConfig.CurrencyUnit.getValue(this)));
        }
        tradeNo = record.getTradeNo();
        presenter = new RecordDetailPresenterImpl(this, this);
        updateImageVisibility();
    }

    /**
     * A record that already has a voucher image URL shows the image view; otherwise it shows the
     * upload button.
     */
    private void updateImageVisibility() {
        if (record != null) {
            if (!TextUtils.isEmpty(record.getTxImgUrl())) {
                binding.voucherImage.setVisibility(View.VISIBLE);
                binding.uploadButton.setVisibility(View.GONE);
            } else {
                binding.voucherImage.setVisibility(View.GONE);
                binding.uploadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by the presenter to show the voucher view and hide the upload button.
     */
    @Override
    public void showImage() {
        binding.voucherImage.setVisibility(View.VISIBLE);
        binding.uploadButton.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the code passed to AppUtils.pickImage.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            Uri videoUri = data.getData();
            // DATA gives the source file path; DISPLAY_NAME names the copy made in app storage.
            String[] columnNames = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME};
            Cursor cursor = getContentResolver().query(videoUri, columnNames, null, null, null);
            if (cursor == null) {
                return;
            }
            // A cursor with no rows is closed and the pick is ignored.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            final String dataPath = cursor.getString(cursor.getColumnIndex(columnNames[0]));
            final String displayName = cursor.getString(cursor.getColumnIndex(columnNames[1]));
            cursor.close();
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    try {
                        String fileFullPath = ImageStorage.getTargetPath(getApplicationContext(), displayName);
                        ImageStorage.copyFile(dataPath, fileFullPath);
                        // 1048576 bytes is 1 MiB, the size the copied file is compressed toward.
                        FileUtils.compressToSize(new File(fileFullPath), 1048576L);//1M
                        emitter.onNext(fileFullPath);
                        emitter.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure is replaced by a fixed message, which onError shows as a
                        // long toast.
                        emitter.onError(new Throwable("获取图片失败"));
                    }
                }
            })
                                  .subscribeOn(Schedulers.io())
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(new Observer<String>() {
                                      @Override
                                      public void onSubscribe(Disposable d) {
                                          disposable.add(d);
                                      }

                                      @Override
                                      public void onNext(String s) {
                                          // The path of the compressed copy, not the original
                                          // file, is sent to the presenter.
                                          presenter.uploadImage(s);
                                      }

                                      @Override
                                      public void onComplete() {

                                      }

                                      @Override
                                      public void onError(Throwable e) {
                                          Toast.makeText(RecordDetailActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                      }
                                  });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes an in-progress copy, so onNext cannot call a presenter that is about
        // to be destroyed.
        disposable.clear();
        presenter.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 matches checkStoragePermission; both read and write must be granted, or
        // the dialog pointing to the settings screen is shown.
        if (requestCode == 3) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                ActionDialog floatingDialog = new ActionDialog(this);
                floatingDialog.setTitleText(R.string.permissionTitle);
                floatingDialog.setContent(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.permissionMessageFormat), getString(R.string.storagePermissionName)));
                // Opens the general application settings list.
                floatingDialog.setConfirmButton(R.string.goToSettings, view -> {
                    floatingDialog.close();
                    Intent appDetailsSettingsIntent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                    startActivity(appDetailsSettingsIntent);
                });
                floatingDialog.display();
            }
        }
    }

    //检查sd卡读写权限
    private void checkStoragePermission() {
        // Runtime permission checks are only made on Android M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        }
    }

    private void saveImage() {
        // A second permission check through PermissionUtils runs before the picker opens; a denial
        // shows a toast.
        if (PermissionUtils.hasPermission(RecordDetailActivity.this)) {
            AppUtils.pickImage(this, 2, null);
        } else {
            PermissionUtils.requestPermission(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    AppUtils.pickImage(RecordDetailActivity.this, 2, null);
                }

                @Override
                public void onDenied() {
                    ToastUtils.showResource(R.string.permissionDenied, RecordDetailActivity.this);
                }
            });
        }
    }

    @Override
    public void onImagePicked(String imagePath) {
        // The presenter submits the chosen image under the trade number cached in onCreate.
        presenter.submitImage(tradeNo, imagePath);
    }
}
