/*
 * Draws its text itself, one character at a time. It breaks lines by measured character width and
 * adjusts each character's advance so a full line spreads or squeezes to fit the available width.
 * onMeasure keeps TextView's width, then measureTextHeight cleans the text, runs splitLines to
 * fill lines, and returns the height. onDraw reloads size, color and padding into paint and the
 * public fields, then passes lines to drawLines. lines therefore comes only from a measure pass;
 * before the first one it is null and nothing is drawn.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mm.android.messagemodule.R;

import java.util.ArrayList;

public class BaikeTextView extends TextView {
    public Context context = null;
    public Paint paint = null;
    public int textHeight = 0;
    public int layoutWidth = 1920;
    public String plainText = "";
    public float lineSpacing = 25.0F;
    public int baselineOffset = -2;
    public float textSize = 0.0F;
    public int textColor = -4473925;
    public int lineHeight = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    /**
     * Each entry holds inclusive start and end indexes into plainText, a 1-based line number and a
     * per-character offset.
     */
    private ArrayList<TextLine> lines;

    public BaikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    /**
     * layoutWidth leaves out padding here, and so does the returned height: 3 lines at textSize 40
     * with lineSpacing 10 give 3 * 50 = 150.
     */
    private int measureTextHeight(int width) {
        this.layoutWidth = width - this.getPaddingLeft() - this.getPaddingRight();
        this.textSize = this.getTextSize();
        this.lineSpacing = this.getLineSpacing();
        if (this.paint == null) {
            this.paint = new Paint();
        }

        this.paint.setTextSize(this.getTextSize());
        this.plainText = this.getText().toString().trim();
        this.plainText = this.formatText(this.context, this.plainText);
        this.lines = this.splitLines(this.plainText);
        return (int)((float)this.lines.size() * (this.lineSpacing + this.textSize));
    }

    private float getLineSpacing() {
        // getLineSpacingExtra exists from API 16 on; older versions fall back to a fixed dimension
        // resource.
        return Build.VERSION.SDK_INT >= 16 ? this.getLineSpacingExtra() : (float)this.getResources().getDimensionPixelSize(R.dimen.message_module_dp_10);
    }

    public void addLine(int start, int end, int num, float offstart, ArrayList<TextLine> mlines) {
        if (mlines != null) {
            BaikeTextView.TextLine line = new BaikeTextView.TextLine();
            line.setLine(num);
            line.setStart(start);
            line.setEnd(end);
            line.setOffset(offstart);
            mlines.add(line);
        }
    }

    public void drawLines(ArrayList<TextLine> mlines, String text, Canvas canvas) {
        if (mlines != null && canvas != null && text != null && !text.equals("")) {
            for(int i = 0; i < mlines.size(); ++i) {
                BaikeTextView.TextLine line = mlines.get(i);
                int start = line.getStart();
                int end = line.getEnd();
                float offstart = line.getOffset();
                int linenum = line.getLine();
                // textHeight is taken only from the last line when there are at least two, so
                // single-line text leaves it at its previous value.
                if (i > 0 && i == mlines.size() - 1) {
                    this.textHeight = (int)((float)linenum * (this.lineSpacing + this.textSize));
                }

                // Lines whose range runs past the text being drawn are skipped, which covers text
                // that changed after the last measure.
                if (start <= end && end <= text.length() - 1) {
                    float offset = 0.0F;
                    for(int k = start; k <= end; ++k) {
                        char c = text.charAt(k);
                        String draw = String.valueOf(c);
                        if (draw != null && !draw.equals("")) {
                            if (c == '\n') {
                                draw = "";
                            }

                            if (k > end) {
                                break;
                            }

                            if (k >= start && k <= end && linenum >= 1) {
                                // characters are drawn one by one, each narrowed by the line's justification offset
                                canvas.drawText(draw, (float)this.paddingLeft + offset, (float)(this.lineHeight * linenum - this.baselineOffset) + (float)(linenum - 1) * this.lineSpacing, this.paint);
                                offset = offset + TextLayoutUtils.measureText(draw, this.paint) - offstart;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Walks the text once. is_line_string is the index where the current line starts, len_char is
     * the sum of the rounded-up character widths since then, and len_line is the running 1-based
     * line number. When len_char reaches layoutWidth, the line is closed where the bracket and
     * punctuation rules say. Its offset is (line width - layoutWidth) divided by the gap count:
     * negative spreads a line, positive squeezes it.
     */
    public ArrayList<TextLine> splitLines(String input) {
        ArrayList<TextLine> tlines = new ArrayList<BaikeTextView.TextLine>();
        if (input != null && !input.isEmpty()) {
            int len_char = 0;
            int is_line_string = 0;
            int len_line = 0;

            for(int i = 0; i < input.length(); ++i) {
                char c = input.charAt(i);
                String strc = String.valueOf(c);
                float len_next = 0.0F;
                if (strc != null && !strc.isEmpty()) {
                    len_next = TextLayoutUtils.measureText(strc, this.paint);
                }

                // A newline that is not at the start of a line ends the line, with the newline as
                // its last character and offset 0. The final line also gets offset 0.
                if (c == '\n' && is_line_string != i) {
                    ++len_line;
                    this.addLine(is_line_string, i, len_line, 0.0F, tlines);
                    if (i == input.length() - 1) {
                        return tlines;
                    }
                } else {
                    len_char = (int)((double)len_char + Math.ceil((double)len_next));
                    // layoutWidth already excludes the left and right padding.
                    if (len_char < this.layoutWidth) {
                        if (i != input.length() - 1) {
                            continue;
                        }

                        ++len_line;
                        this.addLine(is_line_string, i, len_line, 0.0F, tlines);
                        return tlines;
                    }

                    ++len_line;
                    float offstart;
                    // Stepping i back makes the loop's ++i revisit the bracket as the first
                    // character of the next line.
                    if (TextLayoutUtils.isOpeningBracket(c) && i > is_line_string) {
                        // an opening bracket is moved to the next line
                        --i;
                        offstart = (float)((double)len_char - Math.ceil((double)len_next) - (double)this.layoutWidth);
                        offstart /= (float)(i - is_line_string);
                        this.addLine(is_line_string, i, len_line, offstart, tlines);
                    } else if (TextLayoutUtils.isClosingBracket(c)) {
                        if (i == input.length() - 1) {
                            this.addLine(is_line_string, i, len_line, 0.0F, tlines);
                            return tlines;
                        }

                        int j = i + 1;
                        c = input.charAt(j);
                        if ((TextLayoutUtils.isAsciiPunctuation(c) || TextLayoutUtils.isCjkPunctuation(c)) && !TextLayoutUtils.isOpeningBracket(c)) {
                            // punctuation following a closing bracket stays on the same line
                            strc = String.valueOf(c);
                            len_next = 0.0F;
                            if (strc != null && !strc.isEmpty()) {
                                len_next = TextLayoutUtils.measureText(strc, this.paint);
                            }

                            offstart = (float)((double)len_char + Math.ceil((double)len_next) - (double)this.layoutWidth);
                            offstart /= (float)(j - is_line_string);
                            this.addLine(is_line_string, j, len_line, offstart, tlines);
                            // Moving i to the punctuation makes the next line start after it.
                            i = j;
                        } else {
                            offstart = (float)(len_char - this.layoutWidth);
                            offstart /= (float)(i - is_line_string);
                            this.addLine(is_line_string, i, len_line, offstart, tlines);
                        }
                    } else if (!TextLayoutUtils.isAsciiPunctuation(c) && !TextLayoutUtils.isCjkPunctuation(c)) {
                        // Example: layoutWidth 100 and characters 12 wide from index 0. At i = 8,
                        // len_char is 108, so i steps back to 7 and offstart = (108 - 12 - 100) /
                        // 7 ≈ -0.57. That spreads the 96-pixel line so its last character ends at
                        // 100.
                        if (i > is_line_string) {
                            char prev = input.charAt(i - 1);
                            float len_prev = 0.0F;
                            if (TextLayoutUtils.isOpeningBracket(prev) && i - 1 > is_line_string) {
                                // an opening bracket is kept together with the character after it
                                strc = String.valueOf(prev);
                                if (strc != null && !strc.isEmpty()) {
                                    len_prev = TextLayoutUtils.measureText(strc, this.paint);
                                }

                                i -= 2;
                                offstart = (float)((double)len_char - Math.ceil((double)len_next) - Math.ceil((double)len_prev) - (double)this.layoutWidth);
                            } else {
                                --i;
                                offstart = (float)((double)len_char - Math.ceil((double)len_next) - (double)this.layoutWidth);
                            }

                            offstart /= (float)(i - is_line_string);
                            this.addLine(is_line_string, i, len_line, offstart, tlines);
                        } else {
                            // A single character wider than the line gets a line of its own with
                            // no offset.
                            this.addLine(is_line_string, i, len_line, 0.0F, tlines);
                        }
                    } else {
                        // Any other punctuation stays on the line that overflowed and is squeezed
                        // like a closing bracket.
                        offstart = (float)(len_char - this.layoutWidth);
                        offstart /= (float)(i - is_line_string);
                        this.addLine(is_line_string, i, len_line, offstart, tlines);
                    }

                    if (i == input.length() - 1) {
                        return tlines;
                    }
                }

                // Reached only after a line closes, because the path that does not overflow
                // continues before this reset.
                is_line_string = i + 1;
                len_char = 0;
            }
        }

        return tlines;
    }

    /**
     * Returns an empty string when context is null or the text is empty, and onDraw treats that as
     * nothing to draw.
     */
    public String formatText(Context context, String text) {
        if (context != null && text != null && !text.equals("")) {
            text = TextLayoutUtils.normalizeSpaces(text);
            return text;
        } else {
            return "";
        }
    }

    public int getBaikeTextHeight() {
        return this.textHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.layoutWidth = this.getWidth();
        this.plainText = this.getText().toString().trim();
        this.plainText = this.formatText(this.context, this.plainText);
        if (this.plainText != null && !this.plainText.equals("")) {
            this.textSize = this.getTextSize();
            this.lineHeight = (int)this.textSize;
            this.paddingLeft = this.getPaddingLeft();
            this.paddingRight = this.getPaddingRight();
            this.textColor = this.getCurrentTextColor();
            this.lineSpacing = this.getLineSpacing();
            // Size and color are set on paint at every draw, so they follow changes to the
            // TextView's own text size and color.
            this.paint.setTextSize(this.textSize);
            this.paint.setColor(this.textColor);
            this.drawLines(this.lines, this.plainText, canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int myWidth = this.getMeasuredWidth();
        // The height comes from the split text instead of from TextView's own measure, and this
        // call is what refills lines.
        int myHeight = this.measureTextHeight(myWidth);
        this.setMeasuredDimension(myWidth, myHeight);
    }

    public static class TextLine {
        private int end;
        private int line;
        private int start;
        private float offset;

        public TextLine() {
        }

        public int getEnd() {
            return this.end;
        }

        public int getLine() {
            return this.line;
        }

        public int getStart() {
            return this.start;
        }

        public float getOffset() {
            return this.offset;
        }

        public void setEnd(int end2) {
            this.end = end2;
        }

        public void setLine(int line2) {
            this.line = line2;
        }

        public void setStart(int start2) {
            this.start = start2;
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }
    }
}
