package com.mm.android.easy4ip.share.views;

import com.mm.android.mobilecommon.utils.RegexInputFilter;

/**
 * Keeps only the characters a password may hold: letters, digits and the listed symbols (the
 * same set the login and registration password fields allow).
 */
public class PasswordInputFilter extends RegexInputFilter {

    public PasswordInputFilter() {
        super("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*");
    }
}
