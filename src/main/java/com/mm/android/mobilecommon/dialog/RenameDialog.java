/*
 * Shows a modal name-entry dialog prefilled with the DEFAULT_NAME argument and hands the confirmed
 * text to a Handler supplied by the caller. The caller builds the arguments Bundle and calls
 * setHandler before the user can confirm. onCreateView wires the field and buttons, then
 * onViewCreated applies the optional TITLE, MESSAGE and button-label arguments. While the user
 * types, a text watcher rewrites the field through a filtering helper and a length-limiting
 * helper, pausing itself around each rewrite. Confirming non-blank text posts it as message 2 and
 * closes the dialog, and cancelling just closes it.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.CryptoUtils2;
import com.mm.android.mobilecommon.utils.StringUtils;

public class RenameDialog extends BaseDialogFragment {

    private TextView titleText;
    private TextView messageText;
    private TextView confirmButton;
    private TextView cancelButton;
    private EditText inputEdit;
    private Handler handler;
    /**
     * Limit handed to the length-limiting helper on every edit.
     */
    private int maxLength = 20;
    /**
     * Only onTextChanged does work, running the filter after every keystroke or paste.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateTextLimit(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // The watcher is detached while the text is rewritten so the change does not re-trigger it.
    private void updateTextLimit(CharSequence charSequence) {
        inputEdit.removeTextChangedListener(textWatcher);
        // The helper gets the raw length of the text as typed, the text after
        // StringUtils.keepValidAccountChars has filtered it, the field to write into, and
        // maxLength.
        CryptoUtils2.limitEditTextBytes(charSequence.length(), StringUtils.keepValidAccountChars(charSequence.toString()), inputEdit, maxLength);
        inputEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Must be called before the user taps confirm. With no handler, the confirm button only closes
     * the dialog and skips the blank check.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses do not cancel this dialog, so only the two buttons close it; onViewCreated
        // also blocks outside touches.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_common_rename_dialog, container, false);
        titleText = view.findViewById(R.id.title);
        messageText = view.findViewById(R.id.title1);
        // Hidden by default, and onViewCreated shows it only when a MESSAGE argument is present.
        messageText.setVisibility(View.GONE);
        inputEdit = view.findViewById(R.id.et_user_input);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        inputEdit.setEms(10);
        inputEdit.setHint(R.string.mobile_common_file_video_rename_hint);
        inputEdit.setVisibility(View.VISIBLE);
        confirmButton = view.findViewById(R.id.tv_confirm);
        cancelButton = view.findViewById(R.id.tv_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null && inputEdit != null) {
                    // Blank or whitespace-only input keeps the dialog open with a toast. The check
                    // is on trimmed text but the untrimmed text is what gets sent, so leading and
                    // trailing spaces reach the handler.
                    if(inputEdit.getText().toString().trim().isEmpty()) {
                        showToast(R.string.mobile_common_file_rename_invalid_null);
                        return;
                    }
                    // Message 2 carries the entered name.
                    handler.obtainMessage(2, inputEdit.getText().toString())
                            .sendToTarget();
                }
                // Reached after a send, or at once when the handler or the field is null.
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Assumes the caller set arguments. A null DEFAULT_NAME leaves the field empty.
        String defaultName = getArguments().getString("DEFAULT_NAME");
        inputEdit.setText(defaultName);
        // Puts the cursor after the prefilled name so typing appends to it.
        inputEdit.setSelection(inputEdit.getText().length());
        // Added only after setText, so the prefilled name itself does not pass through
        // updateTextLimit.
        inputEdit.addTextChangedListener(textWatcher);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // TITLE may be a string resource id (Integer) or literal text (String). Any other type
        // leaves the layout's own title text showing, and an absent key hides the title.
        if (bundle.containsKey("TITLE")) {
            Object o = bundle.get("TITLE");
            if (o instanceof Integer) {
                titleText.setText((int)o);
            } else if(o instanceof String){
                titleText.setText((String)o);
            }
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (bundle.containsKey("MESSAGE")) {
            Object o = bundle.get("MESSAGE");
            messageText.setVisibility(View.VISIBLE);
            if (o instanceof Integer) {
                messageText.setText((int)o);
            } else if(o instanceof String){
                messageText.setText((String)o);
            }
        }
        // Button labels are read with getInt, so they must be string resource ids. Without a label
        // key the matching button is hidden; on the confirm side that means the entered name
        // cannot be submitted.
        if (bundle.containsKey("BOTTOM_TV_LEFT")) {
            cancelButton.setText(bundle.getInt("BOTTOM_TV_LEFT"));
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        if (bundle.containsKey("BOTTOM_TV_RIGHT")) {
            confirmButton.setText(bundle.getInt("BOTTOM_TV_RIGHT"));
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }
}
