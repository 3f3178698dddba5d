/*
 * Shows a dialog with a cancel icon, which only dismisses, and a confirm text, which runs the
 * registered callback and then dismisses. It also supplies a layout, a width scale of 0.8 and null
 * enter and exit animations to the base dialog's hooks.
 */
package com.rs.scan.dots.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.soul2.R;

public class BZeDialogDD extends PSBaseDialog {
    /**
     * Optional callback for the confirm text; when it is null, confirming just dismisses the
     * dialog.
     */
    public OnBZClickLisenter onBZClickLisenter;

    public BZeDialogDD(Context context) {
        super(context);
    }

    @Override
    public void init() {
        setCanceledOnTouchOutside(true);
        ImageView iv_pre_cancle = findViewById(R.id.iv_pre_cancle);
        iv_pre_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView tv_pre_set = findViewById(R.id.tv_pre_set);
        tv_pre_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it still sees the dialog as showing.
                if (onBZClickLisenter != null) onBZClickLisenter.onBzClick();
                dismiss();
            }
        });
    }

    public void setOnBZClickLisenter(OnBZClickLisenter onBZClickLisenter) {
        this.onBZClickLisenter = onBZClickLisenter;
    }

    public interface OnBZClickLisenter{
        void onBzClick();
    }

    @Override
    public int getContentViewId() {
        return R.layout.dd__dialog_bze;
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    @Override
    public AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    public AnimatorSet setExitAnim() {
        return null;
    }
}
