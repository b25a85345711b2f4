/*
 * Shows a dialog pinned to the bottom of the screen and stretched to its full width, holding a
 * RecyclerView and a cancel label. Callers use the two getters to attach an adapter or change the
 * cancel text. The content layout is set before the views are looked up, so the getters return
 * views from that layout.
 */
package com.daltevan.service.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltevan.service.R;

public class ActionSheetDialog extends Dialog {

    private final TextView mTextCancel;

    private final RecyclerView mRecyclerView;

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public TextView getTextCancel() {
        return mTextCancel;
    }

    public ActionSheetDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.toast_view_actionsheet);
        Window dialogWindow = getWindow();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is copied from the default display so the sheet spans the screen, and BOTTOM
        // gravity pins it to the lower edge.
        lp.width = d.getWidth();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);


        mRecyclerView = findViewById(R.id.recycler);
        mTextCancel = findViewById(R.id.txt_cancel);
        // Tapping the cancel label only dismisses the dialog and reports nothing.
        mTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
