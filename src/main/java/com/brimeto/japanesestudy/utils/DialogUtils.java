/*
 * Builds untitled Android dialogs from layout resources. The result dialog fills in the time,
 * correct and incorrect counts, and attaches the three button listeners the caller supplies. The
 * level dialog only inflates its layout. Neither method shows the dialog, so the caller must call
 * show().
 */
package com.brimeto.japanesestudy.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brimeto.japanesestudy.R;

public class DialogUtils {

    /**
     * The dialog is made non-cancelable, so Back and outside taps do nothing. One of the supplied
     * listeners has to dismiss it.
     */
    public static Dialog createResultDialog(Context context, String totalTimerString, int corrected, int incorrected, View.OnClickListener onClickShareFacebook, View.OnClickListener onClickReload, View.OnClickListener onClickHome){
        Dialog dialog = new Dialog(context);
        // Window features must be requested before content is set, otherwise Android throws. So
        // this step comes before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_result);
        dialog.setCancelable(false);

        TextView txtTimer = dialog.findViewById(R.id.dialog_result_tv_count_timer);
        txtTimer.setText(totalTimerString);

        TextView tvCorrect = dialog.findViewById(R.id.dialog_result_correct_value);
        // Concatenating with "" makes a String. Passing the int directly would select the
        // setText(int) overload, which treats it as a string resource id.
        tvCorrect.setText("" + corrected);

        TextView tvIncorrect = dialog.findViewById(R.id.dialog_result_incorrect_value);
        tvIncorrect.setText("" + incorrected);

        Button btnShareFacebook = dialog.findViewById(R.id.btn_share_fb);
        btnShareFacebook.setOnClickListener(onClickShareFacebook);

        Button btnReload = dialog.findViewById(R.id.btn_reload);
        btnReload.setOnClickListener(onClickReload);

        Button btnBackHome = dialog.findViewById(R.id.btn_home);
        btnBackHome.setOnClickListener(onClickHome);

        return dialog;
    }

    /**
     * Unlike the result dialog, this one stays cancelable and has no listeners attached. The
     * caller looks up and wires any views in level_layout itself.
     */
    public static Dialog createLevelDialog(Context context){
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.level_layout);

        return dialog;
    }
}
