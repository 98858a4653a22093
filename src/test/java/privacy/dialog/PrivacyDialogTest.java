/*
 * Tests the privacy dialog. Pressing OK calls the listener with true, closes the dialog and
 * records the agreement, which a later dialog for the same activity still sees. Its boolean
 * argument decides the quit button: false hides it and gives it no height, true leaves it visible.
 */
package privacy.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.airmpoint.solitaire.cn.mi.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    @Test
    public void agreeingSavesTheAgreementAndTellsTheListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertFalse(PrivacyDialog.hasAgreed(activity));

        List<Boolean> answers = new ArrayList<>();
        PrivacyDialog dialog = new PrivacyDialog(activity, true, answers::add);
        // toggle, given the window's decor view, shows the dialog when it is hidden.
        dialog.toggle(activity.getWindow().getDecorView());
        assertTrue(dialog.isShowing());
        dialog.getContentView().findViewById(R.id.btnOk).performClick();

        assertEquals(List.of(true), answers);
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyDialog.hasAgreed(activity));
        // Making a new dialog after agreeing, even with a null listener, leaves the saved
        // agreement in place.
        new PrivacyDialog(activity, true, null);
        assertTrue(PrivacyDialog.hasAgreed(activity));
    }

    @Test
    public void quitIsHiddenWhenNotAllowed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View quit = new PrivacyDialog(activity, false, null).getContentView().findViewById(R.id.btnQuit);
        assertEquals(View.INVISIBLE, quit.getVisibility());
        // With a height of 0 as well as INVISIBLE, the hidden button takes no space in the layout.
        assertEquals(0, quit.getLayoutParams().height);
        View shown = new PrivacyDialog(activity, true, null).getContentView().findViewById(R.id.btnQuit);
        assertEquals(View.VISIBLE, shown.getVisibility());
    }
}
