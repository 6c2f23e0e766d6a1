/*
 * Pops a dialog offering three ways to send to a set of customers. On a choice it starts the
 * matching activity with the three lists given to the constructor, then closes. The dialog is
 * created and shown in the constructor, onClick routes by view id, and show() only redisplays the
 * same dialog. One Intent is kept and reused, so each choice overwrites its target class and
 * extras.
 */
package com.yl.shuazhanggui.myView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendCardVoucherActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendFriendVouchersActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendMessageActivity;

import java.util.ArrayList;

public class ChooseTypeDialog implements View.OnClickListener {

    //布局需要
    private ImageView close_choice;
    private LinearLayout send_friend_vouchers, send_card_voucher, send_message;

    //传递过来的 需要
    private Context context;
    /**
     * Replaced by the caller's list in the constructor. ArrayList is the type that
     * putIntegerArrayListExtra and putStringArrayListExtra accept.
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();
    private ArrayList<Integer> num_list = new ArrayList<>();

    //dialog 弹窗
    private Dialog dialog = null;
    /**
     * Reused for every choice: setClass and the put calls overwrite the previous target and the
     * same three keys.
     */
    private Intent intent = new Intent();

    public ChooseTypeDialog(Context context,
                            ArrayList<Integer> id_list,
                            ArrayList<String> name_list,
                            ArrayList<Integer> num_list) {

        this.context = context;
        this.id_list = id_list;
        this.name_list = name_list;
        this.num_list = num_list;

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_choose_type, null);


        // The dialog is shown before its window content is set; the inflated layout then replaces
        // the window's content view.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        dialog.getWindow().setContentView(layout);

        //布局
        close_choice = (ImageView) layout.findViewById(R.id.close_choice);
        close_choice.setOnClickListener(this);

        send_friend_vouchers = (LinearLayout) layout.findViewById(R.id.send_friend_vouchers);
        send_friend_vouchers.setOnClickListener(this);

        send_card_voucher = (LinearLayout) layout.findViewById(R.id.send_card_voucher);
        send_card_voucher.setOnClickListener(this);

        send_message = (LinearLayout) layout.findViewById(R.id.send_message);
        send_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The three send cases pass the same three extras under the same keys and differ only in
        // the target activity. Each dismisses the dialog after the activity is started, while
        // close only dismisses.
        switch (view.getId()) {

            case R.id.close_choice:
                dialog.dismiss();
                break;
            case R.id.send_friend_vouchers:

                intent.setClass(context, SendFriendVouchersActivity.class);
                intent.putIntegerArrayListExtra("id_list", id_list);
                intent.putStringArrayListExtra("name_list", name_list);
                intent.putIntegerArrayListExtra("num_list", num_list);
                context.startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.send_card_voucher:
                intent.setClass(context, SendCardVoucherActivity.class);
                intent.putIntegerArrayListExtra("id_list", id_list);
                intent.putStringArrayListExtra("name_list", name_list);
                intent.putIntegerArrayListExtra("num_list", num_list);
                context.startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.send_message:

                intent.setClass(context, SendMessageActivity.class);
                intent.putIntegerArrayListExtra("id_list", id_list);
                intent.putStringArrayListExtra("name_list", name_list);
                intent.putIntegerArrayListExtra("num_list", num_list);
                context.startActivity(intent);
                dialog.dismiss();
                break;
        }
    }

    /**
     * Redisplays the existing dialog after a dismiss, since the constructor already showed it
     * once.
     */
    public void show() {
        dialog.show();
    }
}
