/*
 * Turns a notice push text into a title and a clickable message. getMsgTitle cuts a leading
 * bracketed title out of the stored text. getMessage then strips the URL tags from what remains
 * and puts a link span over each URL. Both read the one mutable message field, so the order of the
 * calls changes the result.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.MainActivity;

public class NoticePush implements IPushMessage {

    private String msgTitle;

    /**
     * Changed in place by getMsgTitle.
     */
    private String message;

    public NoticePush(String message) {
        this.message = message;
    }

    /**
     * Takes the leading bracketed title out of message and changes message. Call it before
     * getMessage, and only once, since a second call strips the next bracket group. The message
     * must start with '[' and the counts of '[' and ']' must match, or the result is null and
     * message is left alone. Nesting is tracked, so "[A[b]]rest" gives the title "A[b]" and leaves
     * the message "rest".
     */
    public String getMsgTitle() {
        // Counts every bracket in the whole text, not only those in the title, so one unbalanced
        // bracket anywhere stops title extraction.
        int openSquareCount = 0;
        int closeSquareCount = 0;
        for (char c : message.toCharArray()) {
            if (c == '[') {
                openSquareCount++;
            } else if (c == ']') {
                closeSquareCount++;
            }
        }
        if (openSquareCount == closeSquareCount && message.startsWith("[")) {
            int endPos = 0;
            int count = 0;
            while (true) {
                if (endPos >= message.length()) {
                    // no closing bracket reached
                    return null;
                }
                char c = message.charAt(endPos);
                if (c == '[') {
                    count++;
                } else if (c == ']') {
                    // count is kept from going below zero by a stray ']', and reaching zero means
                    // the title's closing bracket has been found.
                    if (count > 0) {
                        count--;
                    }
                    if (count == 0) {
                        break;
                    }
                }
                endPos++;
            }
            if (count == 0) {
                String titleString = message.substring(1, endPos);
                // The first character is always '[' at this point and is removed just below, so
                // the result is the text after the closing bracket.
                message = message.substring(0, 1) + message.substring(endPos + 1);
                if (message.startsWith("[")) {
                    message = message.substring(1);
                }
                return titleString;
            }
        }
        return null;
    }

    public SpannableString getMessage() {
        final Pattern pattern = Pattern.compile("<URL=\"(https?://\\S+?)\"\\s*>");
        Matcher matcher = pattern.matcher(message);
        // The shown text drops each tag's six-character head <URL=" and its two-character tail ">,
        // which leaves the bare URL as the link text.
        String plainText = message.replaceAll("<URL\\s*=\"", "");
        plainText = plainText.replaceAll("\">", "");
        SpannableString spannable = new SpannableString(plainText);
        int oldDiff = 0;
        int count = 0;
        while (matcher.find()) {
            final String url = matcher.group(1);
            count++;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // A tap opens the URL with an ACTION_VIEW intent started from the view's
                    // context.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    view.getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(Color.BLUE);
                }
            };
            int start = Math.max(matcher.start(1) - 6, 0);
            int end = Math.max(matcher.end(1) - 6, 0);

            start -= oldDiff;
            end -= oldDiff;
            // Keeps the span end within the length of the text.
            if (end > spannable.length()) {
                end = spannable.length();
            }
            spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // count already includes this tag, so the next tag is shifted left by eight for each
            // tag before it.
            oldDiff = 8 * count;
        }
        return spannable;
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return MainActivity.class;
    }

    @Override
    public int getSoundResId() {
        return R.raw.bell;
    }

}
