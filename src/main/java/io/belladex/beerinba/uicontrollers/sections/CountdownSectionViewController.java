/*
 * Shows a day/hour/minute/second countdown together with a banner that cycles through three
 * messages. The calls must come in this order: inflateInParent, then initializeControls, which
 * needs mView, then drawSection. An attach listener also runs drawSection on each attach and stops
 * both timers on detach. The countdown uses an Android CountDownTimer that ticks every second. The
 * banner uses a java.util.Timer whose tasks run on a background thread and post their text changes
 * through runOnUiThread. A time left of zero switches the banner to its started-event texts.
 */
package io.belladex.beerinba.uicontrollers.sections;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hanks.htextview.HTextView;

import io.belladex.beerinba.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownSectionViewController implements SectionViewController {

    protected Activity mActivity;
    protected View mView;
    /**
     * Set only in the constructor, so the banner texts chosen here stay fixed for this
     * controller's life.
     */
    protected Long mTimeLeft;
    protected TextView mDaysTextView;
    protected TextView mHoursTextView;
    protected TextView mMinutesTextView;
    protected TextView mSecondsTextView;
    protected TextView mDayLabelTextView;
    protected TextView mHoursLabelTextView;
    protected TextView mMinutesLabelTextView;
    protected TextView mSecondsLabelTextView;
    protected HTextView mBannerText;
    private Timer mBannerTimer;
    private CountDownTimer mCountDownTimer;

    /**
     * Example: the date shows at 0.5 s, the time at 2.5 s and the place at 4.5 s, then the date
     * again at 8.0 s, so the place stays up for 3.5 s.
     */
    private static final int loopTime = 7500;

    public CountdownSectionViewController(Activity activity, long time) {
        mActivity = activity;
        mTimeLeft = time;
    }

    @Override
    public void initializeControls() {
        // mView is null until inflateInParent has run.
        mBannerText = (HTextView) mView.findViewById(R.id.banner);
        mDaysTextView = (TextView) mView.findViewById(R.id.days);
        mHoursTextView = (TextView) mView.findViewById(R.id.hours);
        mMinutesTextView = (TextView) mView.findViewById(R.id.minutes);
        mSecondsTextView = (TextView) mView.findViewById(R.id.seconds);
        mDayLabelTextView = (TextView) mView.findViewById(R.id.daysLabel);
        mHoursLabelTextView = (TextView) mView.findViewById(R.id.hoursLabel);
        mMinutesLabelTextView = (TextView) mView.findViewById(R.id.minutesLabel);
        mSecondsLabelTextView = (TextView) mView.findViewById(R.id.secondsLabel);
        // The timers run only while the section is in a window: leaving the screen stops them and
        // coming back draws the section again.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                drawSection();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                stopTimers();
            }
        });
    }

    @Override
    public View inflateInParent(ViewGroup parent, boolean appendToParent) {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.section_countdown, parent, appendToParent);
        return mView;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mView.setOnClickListener(onClickListener);
    }

    @Override
    public void drawSection() {
        // A redraw replaces the running timers instead of adding more.
        stopTimers();
        showCountdown();
        startBanner();
    }

    /**
     * Both timers are created together in drawSection, countdown first, so a non-null banner timer
     * means the countdown timer exists too.
     */
    private void stopTimers() {
        if (mBannerTimer != null) {
            mBannerTimer.cancel();
            mCountDownTimer.cancel();
        }
    }

    /**
     * The three messages share one timer thread, which stopTimers cancels.
     */
    private void startBanner() {
        // A cancelled Timer cannot be scheduled again, so each start creates a new one.
        mBannerTimer = new Timer();
        mBannerTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                showDate();
            }
        }, 500, loopTime);

        mBannerTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                showTime();
            }
        }, 2500, loopTime);

        mBannerTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                showPlace();
            }
        }, 4500, loopTime);
    }

    private void showPlace() {
        // TimerTask runs off the UI thread, so the view change has to be posted to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTimeLeft == 0) {
                    mBannerText.animateText("Hipódromo de Palermo");
                } else {
                    mBannerText.animateText("Hipódromo de Palermo");
                }
            }
        });
    }

    private void showTime() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero time left means the event has started, so the closing time is shown instead
                // of the time range.
                if (mTimeLeft == 0) {
                    mBannerText.animateText("Hasta las 05:00hs");
                } else {
                    mBannerText.animateText("15:00hs a 05:00hs");
                }
            }
        });
    }

    private void showDate() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTimeLeft == 0) {
                    mBannerText.animateText("¡COMENZÓ EL BEER IN BA 2016!");
                } else {
                    mBannerText.animateText("19 de Noviembre");
                }
            }
        });
    }

    @Override
    public void setBackgroundColor(int color) {
        getView().setBackgroundColor(color);
    }

    private void showCountdown() {
        // With zero milliseconds, CountDownTimer goes straight to onFinish and the display reads
        // all zeros.
        mCountDownTimer = new CountDownTimer(mTimeLeft, 1000) {
            @Override
            public void onTick(long millis) {
                // Example: 90,061,000 ms gives 90061 s, 1501 min and 25 h, so 1 day; the
                // remainders are 1 h, 1 min and 1 s, shown with the singular labels.
                int seconds = (int) (millis / 1000);
                int minutes = seconds / 60;
                int hours = minutes / 60;
                int days = hours / 24;

                hours = hours - (days * 24);
                minutes = minutes - (days * 24 * 60) - (hours * 60);
                seconds = seconds - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);

                mDaysTextView.setText(String.valueOf(days));
                mHoursTextView.setText(String.valueOf(hours));
                mMinutesTextView.setText(String.valueOf(minutes));
                mSecondsTextView.setText(String.valueOf(seconds));

                String daysLabel = "DÍAS";
                String hoursLabel = "HORAS";
                String minutesLabel = "MINUTOS";
                String secondsLabel = "SEGUNDOS";

                // Singular labels apply only when the value is exactly 1; zero keeps the plural.
                if (days == 1) {
                    daysLabel = "DÍA";
                }

                if (hours == 1) {
                    hoursLabel = "HORA";
                }

                if (minutes == 1) {
                    minutesLabel = "MINUTO";
                }

                if (seconds == 1) {
                    secondsLabel = "SEGUNDO";
                }

                mDayLabelTextView.setText(daysLabel);
                mHoursLabelTextView.setText(hoursLabel);
                mMinutesLabelTextView.setText(minutesLabel);
                mSecondsLabelTextView.setText(secondsLabel);
            }

            @Override
            public void onFinish() {
                mDaysTextView.setText("0");
                mHoursTextView.setText("0");
                mMinutesTextView.setText("0");
                mSecondsTextView.setText("0");

                mDayLabelTextView.setText("DÍAS");
                mHoursLabelTextView.setText("HORAS");
                mMinutesLabelTextView.setText("MINUTOS");
                mSecondsLabelTextView.setText("SEGUNDOS");
            }
        }.start();
    }
}
