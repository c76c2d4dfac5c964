/*
 * A floating action button identified by a string id that loads its icon from a URI, optionally
 * tints it, and can collapse on scroll through a FabCollapseBehaviour built around it. Equality
 * and hashing use only fabId, so two buttons with the same id count as one element in a set.
 */
package app.fab;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.github.clans.fab.FloatingActionButton;
import com.reactnativenavigation.viewcontrollers.stack.FabCollapseBehaviour;

import app.props.values.DualProp;

import app.utils.ImageLoadListener;
import app.utils.ImageLoader;

import java.util.Collections;
import java.util.List;

import app.options.ScrollEventListener;

public class FabButton extends FloatingActionButton implements com.reactnativenavigation.viewcontrollers.stack.FabAnimator {
    private String fabId = "";
    private FabCollapseBehaviour collapseBehaviour;

    public FabButton(Context context, String fabId) {
        super(context);
        this.collapseBehaviour = new FabCollapseBehaviour(this);
        this.fabId = fabId;
    }

    public void loadImage(String uri, DualProp color) {
        // Only one URI is requested, so the listener reads drawables.get(0). Loading is
        // asynchronous, and the image is set in the callback rather than when this method returns.
        new ImageLoader().loadIcons(this.getContext(), Collections.singletonList(uri), new ImageLoadListener() {
            @Override
            public void onComplete(List<Drawable> drawables) {
                if (color.hasValue()) {
                    // SRC_IN keeps the drawable's alpha shape and replaces its colors with the
                    // tint, turning the icon into a one-color silhouette.
                    drawables.get(0).setColorFilter(new PorterDuffColorFilter(color.get(), PorterDuff.Mode.SRC_IN));
                }

                FabButton.this.setImageDrawable(drawables.get(0));
            }

            @Override
            public void onError(Throwable error) {
                // A failed load is only printed, and the button keeps whatever image it had.
                error.printStackTrace();
            }
        });

    }

    public void disableCollapse() {
        this.collapseBehaviour.disableCollapse();
    }

    public void enableCollapse(ScrollEventListener scrollEvents) {
        this.collapseBehaviour.enableCollapse(scrollEvents);
    }

    @Override
    public void show() {
        show(true);
    }

    @Override
    public void hide() {
        hide(true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FabButton fabButton = (FabButton) o;
        // fabId must be non-null, since both equals and hashCode dereference it.
        return fabId.equals(fabButton.fabId);
    }

    public String getFabId() {
        return fabId;
    }

    @Override
    public int hashCode() {
        return fabId.hashCode();
    }
}
