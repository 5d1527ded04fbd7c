/*
 * Lists shared accounts by the account each one is shared to. Each row's cancel button passes that
 * row's SharedAccount to the listener, and the adapter itself neither removes the item nor
 * redraws.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.logic.db.SharedAccount;

import java.util.List;

public class ShareAccountAdapter extends BaseListAdapter<SharedAccount> {
    private OnShareCancelListener listener;

    public interface OnShareCancelListener {
        void onCancel(SharedAccount sharedAccount);
    }

    public ShareAccountAdapter(int codeID, List<SharedAccount> sharedAccountList, Context context, OnShareCancelListener listener) {
        super(codeID, sharedAccountList, context);
        // Stored without a check and called directly on every cancel tap, so it must not be null.
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder viewHolder, final SharedAccount sharedAccount, int position, ViewGroup parentLayout) {
        TextView toAccount = (TextView) viewHolder.findView(R.id.share_list_item_to_account);
        TextView cancelBtn = (TextView) viewHolder.findView(R.id.share_list_item_cancel);

        toAccount.setText(sharedAccount.getToAccount());
        // The final parameter captures this bind's account, so a recycled row cancels the account
        // it currently shows.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(sharedAccount);
            }
        });
    }
}
