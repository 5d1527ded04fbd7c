package com.mm.android.mobilecommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filters the login and naming fields set, and the password strength rule. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void regexFilterDropsTheCharactersItNames() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{new RegexInputFilter("[\\u4e00-\\u9fa5]")});
        edit.setText("ab\u4e2dc\u6587d");
        assertEquals("abcd", edit.getText().toString());
    }

    @Test
    public void maxLengthFilterCountsWideCharactersTwice() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{new MaxLengthFilter(6)});
        edit.setText("abcd\u4e2d\u6587");
        assertEquals("abcd\u4e2d", edit.getText().toString());
        edit.getText().append("x");
        assertEquals("abcd\u4e2d", edit.getText().toString());
    }

    @Test
    public void strongPasswordNeedsEightCharactersOfTwoKinds() {
        assertFalse(StringUtils.isStrongPassword("abc1234"));
        assertFalse(StringUtils.isStrongPassword("12345678"));
        assertFalse(StringUtils.isStrongPassword("abcdefgh"));
        assertFalse(StringUtils.isStrongPassword("!@#$%^*("));
        assertTrue(StringUtils.isStrongPassword("abc12345"));
    }
}
