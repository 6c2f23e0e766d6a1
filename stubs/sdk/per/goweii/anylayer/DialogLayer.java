/*
 * Stand-in for AnyLayer 3.x's dialog layer (a dialog library, not served by any registry): shows the
 * content view in a Dialog with the given window background; a view registered with onClickToDismiss
 * dismisses the dialog and then calls the app's listener; cancelableOnKeyBack says whether back
 * closes it.
 */
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

public class DialogLayer extends Layer {
    private View content;

    DialogLayer(Context context) {
        super(new Dialog(context));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public DialogLayer contentView(View view) {
        content = view;
        dialog.setContentView(view);
        return this;
    }

    public DialogLayer backgroundDrawable(Drawable drawable) {
        dialog.getWindow().setBackgroundDrawable(drawable);
        return this;
    }

    public DialogLayer onClickToDismiss(final OnClickListener listener, int viewId) {
        content.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(DialogLayer.this, v);
            }
        });
        return this;
    }

    public DialogLayer cancelableOnKeyBack(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }
}
