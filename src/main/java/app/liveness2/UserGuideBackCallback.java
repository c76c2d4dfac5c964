/*
 * Back-press handler, enabled from construction, that leaves the user guide by making the hosting
 * activity finish with a false result and null data.
 */
package app.liveness2;

import androidx.activity.OnBackPressedCallback;

import activities.FaceetActivity;

import com.ixnolin.norritix.core.app.fragments.UserGuideFragment;

public final class UserGuideBackCallback extends OnBackPressedCallback {
    public final UserGuideFragment fragment;

    public UserGuideBackCallback(UserGuideFragment fragment) {
        // True registers the callback as enabled, so it takes back presses as soon as it is added.
        super(true);
        this.fragment = fragment;
    }


    @Override
    public final void handleOnBackPressed() {
        ((FaceetActivity) fragment.requireActivity()).finishWithResult(false, null);
    }
}
