/*
 * Calls ArgbEvaluator and ChildrenAlphaProperty directly, the way an animator would, and checks
 * the blended colour and that setting a group's alpha reaches each child.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The colour blend and the children-alpha property, as an animator calls them. */
@RunWith(RobolectricTestRunner.class)
public class AnimationPartsTest {

    @Test
    public void argbEvaluatorBlendsInLinearLight() {
        ArgbEvaluator e = ArgbEvaluator.INSTANCE;
        // Halfway from black to white gives 0xBA per channel, not 0x7F or 0x80, because the
        // midpoint is taken in linear light and then converted back.
        assertEquals(0xFFBABABA, e.evaluate(0.5f, 0xFF000000, 0xFFFFFFFF));
        assertEquals(0xFF000000, e.evaluate(0f, 0xFF000000, 0xFFFFFFFF));
        assertEquals(0xFFFFFFFF, e.evaluate(1f, 0xFF000000, 0xFFFFFFFF));
    }

    @Test
    public void childrenAlphaPropertySetsEveryChild() {
        FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
        View a = new View(group.getContext());
        View b = new View(group.getContext());
        group.addView(a);
        group.addView(b);
        // With untouched children the property reads 1, which is the default view alpha.
        assertEquals(1f, ChildrenAlphaProperty.INSTANCE.get(group));
        ChildrenAlphaProperty.INSTANCE.set(group, 0.3f);
        assertEquals(0.3f, a.getAlpha(), 0);
        assertEquals(0.3f, b.getAlpha(), 0);
        assertEquals(0.3f, ChildrenAlphaProperty.INSTANCE.get(group));
    }
}
