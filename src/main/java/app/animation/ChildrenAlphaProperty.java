/*
 * Animates one alpha value across every direct child of a ViewGroup. The last value set is kept in
 * a view tag so that get can return it.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.zenmetec.callernamespeaker.callername.announcer.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty INSTANCE = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public final Object get(Object object) {
        // Only the tag is read, not the group or its children. Before the first set the tag is
        // null, so the value is 1.
        Float f = (Float) ((ViewGroup) object).getTag(R.id.mtrl_internal_children_alpha_tag);
        return f == null ? Float.valueOf(1.0f) : f;
    }

    @Override
    public final void set(Object object, Object value) {
        ViewGroup viewGroup = (ViewGroup) object;
        float floatValue = ((Float) value).floatValue();
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(floatValue));
        int childCount = viewGroup.getChildCount();
        // Each direct child gets the same value, and deeper descendants are not touched.
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(floatValue);
        }
    }
}
