/*
 * A focusable popup, as wide as its anchor view, that offers agree and disagree choices for the
 * privacy policy. Both text views send their clicks and key events to this object. Agree dismisses
 * the popup and opens PrivacyPolicyActivity with the agree layout shown. Disagree dismisses it and
 * stores false through AppHelpers.putBoolean. Left and right keys can also close it while the
 * anchor has focus.
 */
package app.ui.about;

import a.v.AppHelpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.ui.about.PrivacyPolicyActivity;

public class UserPlanPopup extends PopupWindow implements View.OnClickListener, View.OnKeyListener {

    public View anchor;

    public int width;

    public Context context;

    public boolean keyPressed;

    public UserPlanPopup(Context context, View anchor) {
        super(context);
        this.context = context;
        // The anchor must already be laid out, because getWidth() returns 0 before layout.
        width = anchor.getWidth();
        this.anchor = anchor;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.about_user_plan_popu, null);
        final TextView agreePrivacyPolicy = contentView.findViewById(R.id.tv_agree);
        final TextView disagreePrivacyPolicy = contentView.findViewById(R.id.tv_disagree);
        agreePrivacyPolicy.setOnKeyListener(this);
        disagreePrivacyPolicy.setOnKeyListener(this);
        agreePrivacyPolicy.setOnClickListener(this);
        disagreePrivacyPolicy.setOnClickListener(this);

        setContentView(contentView);
        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(this.context, R.color.transparent));
        this.setBackgroundDrawable(dw);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree:
                dismiss();
                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                intent.putExtra("isShowAgreeLayout", true);
                // Starting an activity without a new-task flag needs context to be an Activity.
                context.startActivity(intent);
                break;
            case R.id.tv_disagree:
                dismiss();
                AppHelpers.putBoolean(context, "enableBugly", false);
                break;
        }
    }

    /**
     * The first left or right key call seen while the anchor holds focus only sets keyPressed, and
     * any later one dismisses. The event's action is not checked, so a key's down and up each
     * count. Returning false leaves the key to normal handling.
     */
    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (anchor.isFocused()) {
                if (!keyPressed) {
                    keyPressed = true;
                } else {
                    dismiss();
                }
            }
        }
        return false;
    }
}
