package io.belladex.beerinba.util;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    /**
     * Word-wraps the text into lines no wider than the given width when drawn with the paint, so
     * the size of the result is the number of lines the text takes. Line breaks in the text start
     * a new line, and a word wider than the width gets a line of its own. Empty text gives no
     * lines.
     */
    public static List<String> splitWordsIntoStringsThatFit(String text, int width, Paint paint) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return lines;
        }
        // A limit of -1 keeps trailing empty parts, so "a\n" gives two lines, the second empty.
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            // Repeated spaces yield empty parts; they are skipped below.
            for (String word : paragraph.split(" ")) {
                if (word.isEmpty()) {
                    continue;
                }
                // Measures the line as it would read with one space and the word added.
                if (line.length() > 0 && paint.measureText(line + " " + word) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            // Every paragraph adds a line, so a blank paragraph counts as an empty line.
            lines.add(line.toString());
        }
        return lines;
    }
}
