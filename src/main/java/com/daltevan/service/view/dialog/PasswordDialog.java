/*
 * Bottom-anchored, full-width dialog that wraps a BottomSheetNumberCodeView in password mode. The
 * dialog registers itself as the view's code, hide and forget listener. It relays each event to
 * one optional OnPasswordChangeListener and passes itself along, so the handler can dismiss the
 * dialog or reset its input. setTitle, showForget and resetText forward straight to the code view.
 */
package com.daltevan.service.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.daltevan.service.R;
import com.lkp.numbercodeview.BaseNumberCodeView;
import com.lkp.numbercodeview.bottomsheet.BottomSheetNumberCodeView;

public class PasswordDialog extends Dialog  implements BaseNumberCodeView.OnInputNumberCodeCallback,
        BottomSheetNumberCodeView.OnHideBottomLayoutListener,
        BottomSheetNumberCodeView.OnForgetListener{

    private BottomSheetNumberCodeView mNumberCodeView;
    public static final int TYPE_SET = 0, TYPE_RESET = 1;
    String mLastCode;

    public PasswordDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_password);

        Window dialogWindow = getWindow();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Display width makes the sheet span the screen, and BOTTOM gravity pins it to the lower
        // edge.
        lp.width = d.getWidth();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);


        mNumberCodeView = findViewById(R.id.bottom_sheet_number_code_view);
        mNumberCodeView.setNumberCodeCallback(this);
        mNumberCodeView.setOnHideBottomLayoutListener(this);
        mNumberCodeView.setOnForgetListener(this);
        // Password mode is set and the code layout is shown in the constructor, before any call to
        // show().
        mNumberCodeView.setIsPassword(true);
        mNumberCodeView.showNumberCodeLayout();



    }

    public void showForget(boolean str){
        mNumberCodeView.showForget(str);
    }
    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument selects this version, which sets
     * the code view's title instead of the window title.
     */
    public void setTitle(String str) {
        mNumberCodeView.setTitle(str);
    }

    public void resetText() {
        mNumberCodeView.resetText();
    }


    private OnPasswordChangeListener mOnPasswordChangeListener;

    @Override
    public void onResult(String result) {
         // Events that arrive while no listener is set are dropped.
         if (mOnPasswordChangeListener !=null){
             mOnPasswordChangeListener.onResult(PasswordDialog.this,result);
         }
    }
    @Override
    public void onHide() {
        if (mOnPasswordChangeListener !=null){
            mOnPasswordChangeListener.onHide(PasswordDialog.this);
        }
    }
    @Override
    public void onForget() {
        if (mOnPasswordChangeListener !=null){
            mOnPasswordChangeListener.onForget(PasswordDialog.this);
        }
    }

    /**
     * Returns this so the setter can be chained.
     */
    public PasswordDialog setOnPasswordChangeListener(OnPasswordChangeListener onPasswordChangeListener) {
        mOnPasswordChangeListener = onPasswordChangeListener;
        return this;
    }

    /**
     * Each callback receives the dialog itself so the handler can act on it.
     */
    public interface OnPasswordChangeListener{

        void onResult(PasswordDialog passwordDialog,String result);

        void onHide(PasswordDialog passwordDialog);

        void onForget(PasswordDialog passwordDialog);
    }
}
