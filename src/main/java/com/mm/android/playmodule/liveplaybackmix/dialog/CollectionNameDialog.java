/*
 * Shows a name-entry dialog that cannot be cancelled and hands the typed text to a caller-supplied
 * click listener. onCreateView inflates the layout and fills the field from the "DEFAULT_NAME"
 * argument. It then moves the cursor to the end and only then attaches the text watcher.
 * onViewCreated may replace the text with the "NAME" argument, and this time the watcher is
 * active. On every change, limitInput strips characters that StringUtils rejects and trims the
 * text until its display width fits maxLength. The confirm listener is cleared on dismiss, detach
 * and destroy.
 */
package com.mm.android.playmodule.liveplaybackmix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.playmodule.R;

public class CollectionNameDialog extends BaseDialogFragment {

    /**
     * Called when confirm is tapped. Before the call, the tapped view's tag is set to the current
     * input text, so the listener reads the name from view.getTag().
     */
    private View.OnClickListener confirmListener;

    private TextView confirmView;
    private TextView cancelView;

    private ClearEditText inputEdit;

    /**
     * The limit is compared with StringUtils.getDisplayWidth, not with the character count.
     */
    private int maxLength = 20;

    /**
     * Only onTextChanged acts. limitInput removes and re-adds this same instance, so it must stay
     * a single final object.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            limitInput(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Runs in two passes. First it drops characters that keepValidAccountChars rejects and moves
     * the cursor left by the number dropped. Then it removes characters one at a time until the
     * display width is within maxLength. The text is rewritten only when a pass changes it.
     */
    private void limitInput(CharSequence s){
        // Detaching first stops the setText calls below from firing onTextChanged and re-entering
        // this method.
        inputEdit.removeTextChangedListener(textWatcher);
        final String inputedStr = StringUtils.keepValidAccountChars(s.toString());
        // noConform is the number of rejected characters. Example: a 4-character text with the
        // cursor at 4 that loses one character becomes 3 characters with the cursor at 3.
        int noConform = s.length() - inputedStr.length();
        int cursorPosition = inputEdit.getSelectionStart();
        // Skips setText when the field already shows the filtered string.
        if(noConform > 0 && !inputedStr.equals(inputEdit.getText().toString())){
            inputEdit.setText(inputedStr);
            // When the shifted cursor would fall outside the new text, the selection is left alone
            // and cursorPosition keeps its old value for the trimming pass.
            if(cursorPosition - noConform >= 0 && cursorPosition - noConform <= inputedStr.length()){
                inputEdit.setSelection(cursorPosition - noConform);
                cursorPosition = cursorPosition - noConform;
            }
        }

        // Records whether trimming is needed, so the field is rewritten below only in that case.
        boolean over = false;
        if(StringUtils.getDisplayWidth(inputedStr) > maxLength){
            over = true;
        }

        String temp = inputedStr;

        // drop characters before the cursor (or from the end) until the text fits
        while (StringUtils.getDisplayWidth(temp) > maxLength && temp.length() > 0){
            // Removes the character just left of the cursor while the cursor lies inside the text.
            // Otherwise it drops the last character. The cursor is decremented on every pass.
            // Example: with the cursor at 5 and the text one unit too wide, the character at index
            // 4 goes and the cursor becomes 4. Once the cursor reaches 0, later passes cut from
            // the end and the cursor turns negative.
            if(cursorPosition > 0 && cursorPosition <= temp.length()){
                temp = temp.substring(0, cursorPosition - 1) +  temp.substring(cursorPosition, temp.length());
            }else{
                temp = temp.substring(0, temp.length()-1);
            }
            cursorPosition--;
        }



        if(over){
            inputEdit.setText(temp);
            // A negative cursor left by end-trimming skips setSelection, and the field keeps
            // whatever selection setText gave it.
            if(cursorPosition >= 0 && cursorPosition <= temp.length()){
                inputEdit.setSelection(cursorPosition);
            }
        }

        inputEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Does nothing if the fragment is detached or the view was never created.
     */
    private void hideKeyboard() {
        if (getActivity() == null || inputEdit == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }


    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,  R.style.mobile_common_checks_dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The fragment and its dialog are both set non-cancelable, so the back key does not close
        // the dialog. Only the cancel view's dismiss, or the caller, closes it.
        setCancelable(false);
        dialog.setCancelable(false);
        return dialog;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.play_module_dialog_collection_name_layout, container, false);

        inputEdit = (ClearEditText) contentView.findViewById(R.id.et_user_input);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        inputEdit.setEms(10);
        inputEdit.setVisibility(View.VISIBLE);

        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss the dialog itself; the listener must do so. With no
                // listener set, the tap does nothing.
                if(confirmListener != null) {
                    view.setTag(inputEdit.getText().toString());
                    confirmListener.onClick(view);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });

        // The watcher is attached only after this, so the default name is not filtered or
        // width-limited.
        if(getArguments() != null){
            String defaultName = getArguments().getString("DEFAULT_NAME");
            inputEdit.setText(defaultName);
        }
        // Moves the cursor to the end of the prefilled text. With no arguments this is position 0.
        inputEdit.setSelection(inputEdit.getText().length());
        inputEdit.addTextChangedListener(textWatcher);

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setConfirmListener(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        setConfirmListener(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden before super.onDismiss, while inputEdit still has a window token.
        hideKeyboard();
        super.onDismiss(dialog);
        setConfirmListener(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().setCanceledOnTouchOutside(false);

        // "NAME" overrides "DEFAULT_NAME". Because the watcher is attached by now, this value does
        // pass through limitInput.
        if (getArguments() != null && getArguments().containsKey("NAME")) {
            inputEdit.setText(getArguments().getString("NAME"));
        }
    }
}
