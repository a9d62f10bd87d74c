package io.belladex.beerinba;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.faqs.FAQsActivity;
import io.belladex.beerinba.login.LoginActivity;
import io.belladex.beerinba.util.SharedPreferencesUtil;

/**
 * Home screen: a toolbar over the sections fragment, with the FAQs and logout in its menu.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The layout's toolbar must exist before it can become the action bar, so the content view is
     * set first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds the SectionsFragment itself.
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Tracking runs after the screen is built, and any failure in it is swallowed so the
        // screen still opens.
        trackScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_faqs) {
            startActivity(new Intent(this, FAQsActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_logout) {
            logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the token, so the next start asks for a login again, and goes back to the login.
     */
    private void logout() {
        // Credentials go before the login screen starts, so it finds no saved token.
        SharedPreferencesUtil.deleteCredentials(this);
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing the home screen keeps Back on the login screen from returning to it.
        finish();
    }

    private void trackScreen() {
        try {
            // Crashlytics is started here only if Fabric is not running yet, so it is never set up
            // twice.
            if (!Fabric.isInitialized()) {
                Fabric.with(this, new Crashlytics());
            }
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Home Screen"));
        } catch (Exception ignored) {
        }
    }
}
