package com.zaldedex.belkastrelka;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds and taps views the way a user sees them, and waits for the loaders' background threads. */
final class Ui {

    private Ui() {
    }

    /** Runs the main thread until the list holds rows, as a CursorLoader loads on a thread of its own. */
    static void waitForRows(RecyclerView list) throws InterruptedException {
        // At most 200 rounds of 10 ms, about 2 seconds; a list still empty then falls through to
        // the caller's assertions.
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    static TextView findText(View view, String text) {
        // contentEquals compares any CharSequence, so spanned text matches by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    static void tapRow(View root, String text) {
        View row = findText(root, text);
        assertNotNull("no row shows " + text, row);
        // Climbs to the direct child of the RecyclerView, the row view that holds the click
        // listener.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }
}
