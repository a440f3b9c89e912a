/*
 * Robolectric tests of MainActivity's navigation: each AppMenu tile's label and target screen,
 * plus the settings and warning-list buttons. setUp builds a new MainActivity for each test, and
 * click() taps a view and returns the next intent Robolectric recorded.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.AppMenu;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.registeredUser("US");
        TestSupport.initWorkManager();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click reads only the
        // intent it caused.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachTileOpensItsScreen() {
        // Every enum value is checked, so each AppMenu entry needs a TextView with its layout id
        // in the main layout, or the cast or click fails.
        for (AppMenu menu : AppMenu.values()) {
            TextView tile = main.findViewById(menu.getLayoutId());
            assertEquals(main.getString(menu.getTitleResId()), tile.getText().toString());
            Intent intent = click(menu.getLayoutId());
            assertEquals(menu.getActivityClass().getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void settingAndWarningListEntriesOpenTheirScreens() {
        // These two buttons sit outside AppMenu, so they are checked separately.
        assertEquals(SettingActivity.class.getName(), click(R.id.settingButton).getComponent().getClassName());
        assertEquals(WarningListActivity.class.getName(), click(R.id.warningListButton).getComponent().getClassName());
    }
}
