/*
 * Wraps a NumberPicker in a focusable popup and reports the chosen value to a PickerListener. The
 * constructor inflates the picker layout, sizes the window and measures the content at once. After
 * that, a click on the picker or a D-pad center key sends the current index and the displayed
 * values to whatever listener is assigned.
 */
package app.ui.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.dallatia.camviewplus.uisdk.R;

public class PickerPopup extends PopupWindow implements View.OnKeyListener, View.OnClickListener{

    /**
     * Assigned by the caller after construction; while it is null, clicks and center key presses
     * are ignored.
     */
    public PickerListener listener;
    public final View                 pickerView;
    public NumberPicker picker;

    public PickerPopup(
            Context context, int width, int height) {
        super();
        LayoutInflater inflater = LayoutInflater.from(context);
        pickerView = inflater.inflate(R.layout.view_pickerwindow, null, false);
        picker = pickerView.findViewById(R.id.view_numberPicker);
        picker.setFocusable(true);
        picker.setOnKeyListener(this);
        picker.setOnClickListener(this);
        setContentView(pickerView);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
        // Measure the content up front so its size is known before the popup is shown
        View contentView = getContentView();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, which gets mode 0 (UNSPECIFIED) so the
        // content picks its own width, while a fixed width such as 300 becomes an EXACTLY spec of
        // 300.
        int   widthSpec  = getWidth() == -2 ? 0 : View.MeasureSpec.EXACTLY;
        int cvWidth = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(getWidth()), widthSpec);
        int   heightSpec = getHeight() == -2 ? 0 : View.MeasureSpec.EXACTLY;
        int   cvHeight  = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(getHeight()), heightSpec);
        contentView.measure(cvWidth,cvHeight) ;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onValueSelected(picker.getValue());
            listener.onValuesUpdated(picker.getDisplayedValues(), picker.getValue());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER :
                if (listener != null) {
                    listener.onValueSelected(picker.getValue());
                    listener.onValuesUpdated(picker.getDisplayedValues(), picker.getValue());
                }
                break ;
        }
        // Every key event is reported as consumed, whatever its code.
        return true;
    }

    public interface PickerListener {
        void onValueSelected(int idx);
        void onValuesUpdated(String[] values, int selectedIdx);
    }
}
