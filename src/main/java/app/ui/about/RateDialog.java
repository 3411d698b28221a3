/*
 * A rating dialog with a title, a QR code and confirm and cancel buttons, styled with
 * R.style.RateDialog. Callers configure it through the chained setters before it is shown.
 * onCreate then inflates the layout, copies any non-null texts onto the views and wires the
 * buttons to ConfirmClickListener and CancelClickListener, which call the stored listeners. The
 * buttons do not dismiss the dialog themselves; the listeners do, and touches outside the window
 * do not cancel it.
 */
package app.ui.about;

import a.v.AppHelpers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.client.satvision.tv.R;

import app.device.memory.DeviceClass;
import com.blankj.utilcode.util.ScreenUtils;

public class RateDialog extends Dialog {

    /**
     * Read by the click listeners on every click, so replacing them after the dialog is created
     * still takes effect.
     */
    public OnConfirmListener confirmListener;
    public OnCancelListener cancelListener;

    /**
     * Texts are copied to the views only in onCreate. A null keeps the layout's own text, and
     * setter calls made after creation do not reach the views.
     */
    public String titleText;
    public String cancelText;
    public String confirmText;
    public Button confirmButton, cancelButton;
    public TextView titleView;
    public Bitmap qrBitmap;
    public ImageView qrImageView;
    public RateDialog(@NonNull Context context) {
        super(context, R.style.RateDialog);
    }

    /**
     * 设置dialog在界面中的属性
     *设置大小，对齐方式，透明度
     * @param dialog  Dialog
     */

    public void sizeWindow(RateDialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // 将属性设置给窗体
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 获取屏幕宽、高
        lp.height = (int) (ScreenUtils.getScreenHeight() * 0.6);
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.4);
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f; // 设置本身透明度
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.about_rate_app_dialog);
        setCanceledOnTouchOutside(false);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        titleView = (TextView)findViewById(R.id.title);
        qrImageView = findViewById(R.id.img_qr);
        // The QR code is a 300 x 300 bitmap, black on white, built from the fixed address string
        // and the device's class.
        int size = 300;
        String url = "https://play.google.com/store/apps/details?id=com.example.viewer";
        qrBitmap = AppHelpers.createQrCode(url, size, size, null, null,
                null, Color.BLACK, Color.WHITE,
                DeviceClass.getDeviceClass(getContext().getApplicationContext()));

        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        // Unlike the title and buttons, the image view and bitmap are checked, so a layout without
        // img_qr or a null bitmap just shows no image.
        if( qrImageView!=null&&qrBitmap!=null){
            qrImageView.setImageBitmap(qrBitmap);
        }

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    public RateDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * A null text keeps the one set before (or the layout's).
     */
    public RateDialog setConfirmListener(String confirmText, OnConfirmListener listener) {
        if (confirmText != null) {
            this.confirmText = confirmText;
        }
        this.confirmListener = listener;
        return this;
    }

    /**
     * Same null-text rule as setConfirmListener; a null listener makes the cancel button do
     * nothing.
     */
    public RateDialog setCancelListener(String cancelText, OnCancelListener listener) {
        if (cancelText != null) {
            this.cancelText = cancelText;
        }
        this.cancelListener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
