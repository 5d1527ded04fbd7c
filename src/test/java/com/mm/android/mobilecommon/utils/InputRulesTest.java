/*
 * Tests the input filters used by the login and naming fields, the strong-password rule and
 * ClearPasswordEditText. The filter tests set text into a plain EditText and read back what the
 * filters kept. The last test lays out a password field in an activity, checks its input type,
 * refuses copying when copying is turned off, and clears the text with a tap on its right-hand
 * icon.
 */
package com.mm.android.mobilecommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filters the login and naming fields set, the password strength rule and the password field. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void regexFilterDropsTheCharactersItNames() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        // The pattern covers the CJK ideograph range U+4E00–U+9FA5, so the two ideographs between
        // the letters are dropped and only "abcd" remains.
        edit.setFilters(new InputFilter[]{new RegexInputFilter("[\\u4e00-\\u9fa5]")});
        edit.setText("ab\u4e2dc\u6587d");
        assertEquals("abcd", edit.getText().toString());
    }

    @Test
    public void maxLengthFilterCountsWideCharactersTwice() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{new MaxLengthFilter(6)});
        // Wide characters count as 2 against the limit of 6: "abcd" is 4 and the first ideograph
        // brings it to 6; the second would make 8, so it is cut.
        edit.setText("abcd\u4e2d\u6587");
        assertEquals("abcd\u4e2d", edit.getText().toString());
        // Appended text passes through the filter too; the field is already at 6, so "x" is
        // refused.
        edit.getText().append("x");
        assertEquals("abcd\u4e2d", edit.getText().toString());
    }

    @Test
    public void strongPasswordNeedsEightCharactersOfTwoKinds() {
        // "abc1234" has only 7 characters; the next three have 8 each but only one kind (digits,
        // letters, symbols); "abc12345" mixes letters and digits over 8 characters and passes.
        assertFalse(StringUtils.isStrongPassword("abc1234"));
        assertFalse(StringUtils.isStrongPassword("12345678"));
        assertFalse(StringUtils.isStrongPassword("abcdefgh"));
        assertFalse(StringUtils.isStrongPassword("!@#$%^*("));
        assertTrue(StringUtils.isStrongPassword("abc12345"));
    }

    @Test
    public void passwordFieldHidesItsTextRefusesCopyingWhenToldAndItsClearIconEmptiesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearPasswordEditText edit = new ClearPasswordEditText(activity);
        activity.setContentView(edit);
        // The explicit layout gives the view a width of 400, so the icon's x position can be
        // worked out.
        edit.layout(0, 0, 400, 80);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());

        edit.setText("Secret123");
        // With copying turned off, the copy menu item returns false and the clipboard stays empty.
        edit.setCopyAble(false);
        edit.selectAll();
        assertFalse(edit.onTextContextMenuItem(android.R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());

        // Index 2 of getCompoundDrawables is the right drawable; the clear icon is absent until
        // the field has focus and holds text.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        assertNotNull(edit.getCompoundDrawables()[2]);
        long t = SystemClock.uptimeMillis();
        // The touch lands 1 px inside the right padding edge, where the icon sits (400 −
        // paddingRight − 1).
        float x = edit.getWidth() - edit.getPaddingRight() - 1;
        // A down and then an up event 50 ms later, at y 40, the vertical middle of the 80 px
        // field, make the tap.
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 40, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 40, 0));
        // The tap empties the text, and the icon disappears again.
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }
}
