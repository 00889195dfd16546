/*
 * Checks the update prompt that MainActivity's version check triggers. `startAndCheck` starts
 * MainActivity, then runs the VersionCheckService it asked for by hand until the service stops
 * itself. The prompt test raises the version in the server's data and expects a dialog whose
 * update button opens the store page. The other test leaves the data unchanged and expects no
 * dialog at all.
 */
package in.norrivio.voiceofmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.norrivio.voiceofmp.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

public class UpdatePromptTest extends AppTest {

    /** Starts MainActivity and runs the version check it asks for, until the service stops. */
    private MainActivity startAndCheck() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records started services, so the intent is taken from the application
        // and the service is built from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VersionCheckService.class.getName(), intent.getComponent().getClassName());
        // Start flags are 0 and the start id is 1, which is what the service would see on a first
        // start.
        ServiceController<VersionCheckService> service = Robolectric.buildService(VersionCheckService.class, intent).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        return activity;
    }

    @Test
    public void newerVersionPromptsAndUpdateOpensTheStore() {
        server.data().addProperty("version", 2);
        MainActivity activity = startAndCheck();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New Update Available", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store intent is started after the click has been handled, so the test waits for it
        // to be recorded.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The intent must open the store page for the app's package through the market scheme.
        assertEquals("market://details?id=com.exampleapps.voiceofmp", store.getDataString());
    }

    @Test
    public void sameVersionShowsNothing() {
        // With unchanged server data the reported version matches the app's, so no dialog may ever
        // be created.
        startAndCheck();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
