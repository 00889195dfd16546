/*
 * Shows the contact screen full screen, with a toolbar whose up arrow closes it.
 */
package in.norrivio.voiceofmp.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.Utils;

/**
 * Shows the newsroom's contact details, which the layout takes from the string resources.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        Utils.fullScreen(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Utils.showHomeButton(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and overridePendingTransition(0, 0) removes the closing
        // animation; every item is then passed on to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }
}
