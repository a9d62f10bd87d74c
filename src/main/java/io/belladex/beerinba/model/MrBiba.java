/*
 * Types a list of sentences into a TextView one letter at a time. Each sentence gets its own Timer
 * whose ticks post work to the UI thread, where one letter is appended per tick. When a sentence
 * ends, its timer is cancelled and the next sentence is started from that same UI-thread tick, so
 * from the second sentence on, the index fields and timer change only on the UI thread.
 */
package io.belladex.beerinba.model;

import android.app.Activity;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MrBiba {
    private final Activity activity;
    private List<String> message;
    private TextView textView;
    /**
     * A char used as a counter into the current sentence, reset to 0 at the start of every
     * sentence.
     */
    private char nextLetterIndex;
    private int currentSentenceIndex;
    private Timer timer;

    public MrBiba(Activity activity, List<String> message, TextView textView) {
        this.message = message;
        this.textView = textView;
        this.activity = activity;
    }

    /**
     * Message must hold at least one sentence, as get(0) is called directly; text already in
     * textView is kept and appended to.
     */
    public void startTalking() {
        currentSentenceIndex = 0;
        showSentence(message.get(0));
    }

    private void showSentence(final String sentence) {
        // Every sentence after the first starts on a new line.
        if (currentSentenceIndex != 0) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView.setText(textView.getText().toString() + "\n");
                }
            });
        }
        nextLetterIndex = 0;
        // A final local lets each tick check whether its own timer is still current, which the
        // field alone cannot show once the next sentence replaces it.
        final Timer sentenceTimer = new Timer();
        timer = sentenceTimer;
        // types the sentence one letter at a time, then moves on to the next sentence
        timer.scheduleAtFixedRate(new TimerTask() {
                                      @Override
                                      public void run() {
                                          activity.runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  // Ticks that arrive after the last letter do
                                                  // nothing, because the timer is cancelled on the UI
                                                  // thread and ticks already queued still run; those
                                                  // of an earlier sentence find a newer timer.
                                                  if (timer == sentenceTimer && nextLetterIndex < sentence.length()) {
                                                      textView.setText(textView.getText().toString() + sentence.charAt(nextLetterIndex));
                                                      nextLetterIndex++;
                                                      // Example: for "Hi", the first tick after 1000 ms
                                                      // adds H and the next, 80 ms later, adds i;
                                                      // nextLetterIndex is then 2, equal to the length, so
                                                      // the sentence ends.
                                                      if (sentence.length() == nextLetterIndex) {
                                                          currentSentenceIndex++;
                                                          timer.cancel();
                                                          if (!saidEverything()) {
                                                              // Starting the next sentence here means each
                                                              // sentence waits another 1000 ms before its first
                                                              // letter.
                                                              showSentence(message.get(currentSentenceIndex));
                                                          }
                                                      }
                                                  }

                                              }
                                          });
                                      }
                                  }
                , 1000, 80);

    }

    /**
     * True once the index passes the last sentence, e.g. 2 after both sentences of a two-item
     * list.
     */
    private boolean saidEverything() {
        return currentSentenceIndex == message.size();
    }

    /**
     * Cancels only the timer of the sentence in progress; timer is set only in showSentence, so
     * startTalking must run first.
     */
    public void stopTalking() {
        timer.cancel();
    }
}
