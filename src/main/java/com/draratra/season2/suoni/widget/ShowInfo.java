/*
 * Shows a dialog with a custom layout whose text view is filled in when the dialog is built. The
 * constructor does all setup, setting the content view and then making the window transparent and
 * centred.
 */
package com.draratra.season2.suoni.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.draratra.season2.suoni.R;

public class ShowInfo extends AlertDialog {

    private TextView hellos;
    private Context context;

    public ShowInfo(Context context) {
        super(context);
        this.context = context;
        initUi();
    }

    private void initUi() {
        View view = LayoutInflater.from(context).inflate(R.layout.mem_show_info, null);
        // Runs from the constructor, before the dialog is shown, so this layout becomes the
        // dialog's content.
        setView(view);
        hellos = view.findViewById(R.id.hellos);
        hellos.setText("a");
        showEdtion();
    }

    /*
    *dialog显示
    * */
    private void showEdtion() {
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();

        windowManager.getDefaultDisplay();
        // A transparent window background lets only the inflated layout's own background show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        // Centres the dialog window on screen.
        window.setGravity(Gravity.CENTER);

        window.setAttributes(wl);
    }
}
