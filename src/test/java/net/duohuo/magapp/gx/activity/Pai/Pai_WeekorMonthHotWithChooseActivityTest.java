/*
 * Checks the view binding lifecycle of the activity. After setup the six bound fields are set, and
 * destroying the activity nulls them. A second binding made on the same decor view can unbind
 * once, and a second unbind throws with "Bindings already cleared.".
 */
package net.duohuo.magapp.gx.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Pai_WeekorMonthHotWithChooseActivityTest {
    @Test
    public void openingBindsTheSixViewsAndClosingReleasesThemOnce() {
        ActivityController<Pai_WeekorMonthHotWithChooseActivity> controller =
                Robolectric.buildActivity(Pai_WeekorMonthHotWithChooseActivity.class).setup();
        Pai_WeekorMonthHotWithChooseActivity a = controller.get();
        for (Object view : new Object[]{a.toolbar, a.swiperefreshlayout, a.recyclerView, a.rl_finish, a.tv_name, a.rl_pai}) {
            assertNotNull(view);
        }
        // Created after setup on the same decor view, so its own unbind is the one the double-call
        // check runs.
        Pai_WeekorMonthHotWithChooseActivity_ViewBinding binding =
                new Pai_WeekorMonthHotWithChooseActivity_ViewBinding(a, a.getWindow().getDecorView());
        controller.pause().stop().destroy();
        // Only the first and last of the six fields are checked after destroy.
        assertNull(a.toolbar);
        assertNull(a.rl_pai);
        binding.unbind();
        assertEquals("Bindings already cleared.",
                assertThrows(IllegalStateException.class, binding::unbind).getMessage());
    }
}
