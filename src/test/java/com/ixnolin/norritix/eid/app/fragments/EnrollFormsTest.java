/*
 * Drives the enrollment screens under Robolectric: the user information form, the item picker it
 * opens for address type, province and city, the signature pad, and how each screen handles back.
 * Each test opens a flow for a certificate type and shows a start destination. It then acts on
 * views directly and checks the nav destination, toasts, field error flags and the
 * EnrollRepository singleton that the screens write into. Loading that finishes later is waited on
 * with await before asserting, and idle is run after clicks that navigate. The pick and stroke
 * helpers are shared by several tests.
 */
package com.ixnolin.norritix.eid.app.fragments;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.eid.LabeledAddressType;
import app.eid.SignatureImage;
import app.eid.UserInformationForm;
import app.eid.EnrollRepository;
import app.eid.MaritalStatus;
import app.eid.NetworkException;
import app.eid.ResourceState;

import callbacks.CancelConfirmDialog;

import com.ixnolin.norritix.R;
import com.ixnolin.norritix.eid.app.custom_views.DrawerView;
import com.ixnolin.norritix.eid.app.custom_views.InputTextView;
import com.ixnolin.norritix.eid.business.models.CertificateType;

import items.CategoryItem;

import java.util.ArrayList;

import model.ProvinceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** User information, the item picker and the signature pad. */
@RunWith(RobolectricTestRunner.class)
public class EnrollFormsTest extends EidScreens {
    /**
     * Finds a child of the fragment's root view. requireView throws if the fragment has no view
     * yet, so call it only once the screen is shown. The generic findViewById result is cast where
     * it is assigned, so a wrong id type fails with ClassCastException.
     */
    static InputTextView field(Fragment screen, int id) {
        return screen.requireView().findViewById(id);
    }

    /** Taps the picker's row whose label is given; returns to the form. */
    UserInformationFragment pick(String label) {
        // The picker must be the current screen when this runs. Rows are matched by their
        // toString, so the label must equal the item's string form exactly; with duplicate labels
        // the earliest row wins.
        ItemSelectorFragment picker = current();
        ListAdapter items = picker.itemsListView.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).toString().equals(label)) {
                // performItemClick with a null view passes the index as both position and id; this
                // click is what sends the choice back to the form.
                picker.itemsListView.performItemClick(null, i, i);
                return current();
            }
        }
        // No match means the label is absent or spelled differently from the item's string form,
        // so the test fails here rather than later on a wrong screen.
        throw new AssertionError(label + " not listed");
    }

    @Test
    public void etemadFormFetchesNamesPicksPlacesFindsTheAddressAndMovesOn() throws Exception {
        // ETEMAD gives the form whose first-name title is stk_name and whose names are filled in
        // after opening, unlike NAMAD in the next test.
        open(CertificateType.ETEMAD, null);
        show(R.id.user_information_fragment, token);
        UserInformationFragment form = current();
        assertEquals(text(R.string.stk_name), form.firstNameInput.titleLabel.getText().toString());
        // the foreign names from the stand-in's civil registry
        await(() -> "Ali".equals(form.firstNameInput.getText()));
        assertEquals("Ahmadi", form.lastNameInput.getText());
        assertEquals("Reza", form.fatherNameInput.getText());
        assertEquals("ali@example.org", form.emailInput.getText());
        // Province stays hidden until an address type is chosen; the next block turns it on.
        assertEquals(View.GONE, form.provinceInput.getVisibility());

        // The click goes to the inner inputField, which navigates to select_dest.
        form.categoryInput.inputField.performClick();
        assertEquals(R.id.select_dest, nav.getCurrentDestination().getId());
        UserInformationFragment back = pick(activity.getString(R.string.address_type_office));
        // assertSame proves the picker returned to the same form instance, so the fields filled so
        // far survive the round trip.
        assertSame(form, back);
        assertEquals(text(R.string.address_type_office), form.categoryInput.getText());
        assertEquals(View.VISIBLE, form.provinceInput.getVisibility());

        // The test takes the province picker icon becoming visible as the sign that province
        // options are ready to open.
        await(() -> form.provincePickerIconView.getVisibility() == View.VISIBLE);
        form.provinceInput.inputField.performClick();
        pick("تهران");
        assertEquals("تهران", form.provinceInput.getText());
        // City options follow the chosen province, so the city icon is awaited again after the
        // province pick.
        await(() -> form.cityPickerIconView.getVisibility() == View.VISIBLE);
        form.cityInput.inputField.performClick();
        ItemSelectorFragment cities = current();
        // Only the chosen province's two cities are listed, not every city.
        assertEquals("the province's cities", 2, cities.itemsListView.getAdapter().getCount());
        pick("شمیرانات");
        assertEquals("شمیرانات", form.cityInput.getText());

        // A ten-digit postal code enables verify; the next test shows a five-digit one flagged as
        // an error.
        field(form, R.id.itv_postal_code).setText("1345678911");
        assertTrue(form.verifyButton.isEnabled());
        form.verifyButton.performClick();
        // The answer to verify comes later; the address field turns visible only once a known code
        // is answered.
        await(() -> form.addressInput.getVisibility() == View.VISIBLE);
        assertEquals("خیابان آزادی، کوچه یکم، پلاک ۱۲", form.addressInput.getText());
        assertFalse("the registry's address is not editable", form.addressInput.isEnabled());

        form.maritalStatusGroup.check(R.id.rb_single);
        field(form, R.id.itv_mobile).setText("02112345678");
        form.nextButton.performClick();
        // idle runs before the destination is read so that the navigation queued by next has
        // happened.
        idle();
        assertEquals(R.id.confirm_information_fragment, nav.getCurrentDestination().getId());
        // The reference token the form was opened with is passed on to the confirmation screen
        // under the same argument key.
        assertEquals(token, nav.getCurrentBackStackEntry().getArguments().getString("ARG_AUTHENTICATION_REFERENCE_TOKEN"));
        // The form's values end up in the repository singleton, so they are read there rather than
        // from the views.
        UserInformationForm data = EnrollRepository.instance.form;
        assertEquals("Ali", data.firstName);
        assertEquals("1345678911", data.postalCode);
        assertEquals("02112345678", data.phone);
        assertEquals(MaritalStatus.SINGLE, data.maritalStatus);
        // The picked city is kept in selectedCity with its code, and 802 is the code the test data
        // gives that city.
        assertEquals(802, EnrollRepository.instance.selectedCity.getValue().code);
    }

    @Test
    public void namadFormIsPrefilledAndEachFieldsRuleGivesItsError() throws Exception {
        // NAMAD prefills the names and locks them, so no lookup is awaited.
        open(CertificateType.NAMAD, null);
        show(R.id.user_information_fragment, token);
        UserInformationFragment form = current();
        assertEquals(text(R.string.stk_first_name), form.firstNameInput.titleLabel.getText().toString());
        assertEquals("علی", form.firstNameInput.getText());
        assertFalse(form.firstNameInput.isEnabled());
        assertEquals("no father's name given: the field is left out", View.GONE, form.fatherNameInput.getVisibility());

        // Each value is malformed for its field: an email with no at sign, a four-digit phone, and
        // a five-digit postal code.
        InputTextView email = field(form, R.id.itv_email), phone = field(form, R.id.itv_mobile), postalCode = field(form, R.id.itv_postal_code);
        email.setText("ali.example.org");
        phone.setText("0912");
        postalCode.setText("12345");
        // With errors present, next shows the required-data toast and stays on the form, flagging
        // every failing field at once rather than only the first.
        form.nextButton.performClick();
        idle();
        assertEquals(R.id.user_information_fragment, nav.getCurrentDestination().getId());
        assertEquals(text(R.string.stk_required_data_toast_message), ShadowToast.getTextOfLatestToast());
        assertTrue(email.hasError);
        assertTrue(phone.hasError);
        assertTrue(postalCode.hasError);
        // No address type was picked, so that field errs too, and the unchecked marital status
        // group shows its error view.
        assertTrue(form.categoryInput.hasError);
        assertTrue(form.maritalStatusErrorView.inErrorMode);
        assertFalse("Persian names pass the NAMAD rule", form.firstNameInput.hasError);

        // An unknown postal code is refused by the stand-in.
        postalCode.setText("1111111111");
        form.verifyButton.performClick();
        // The wait needs both the button's progress state to have ended and the invalid-code toast
        // to be the latest; the refused code leaves the address hidden.
        await(() -> !form.verifyButton.inProgress && text(R.string.stk_invalid_postal_code).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, form.addressInput.getVisibility());
    }

    @Test
    public void pickerListsFiltersShowsEmptyStateAndReturnsTheTappedItem() throws Exception {
        // The picker is opened on top of the signature screen so that returning from it lands on a
        // known destination.
        open(CertificateType.ETEMAD, null);
        show(R.id.signature_fragment, null);
        // The codes are out of order, so the assertion below shows that the picker returns the
        // tapped row's own item and not a code derived from its index.
        ArrayList<ProvinceItem> provinces = new ArrayList<>();
        provinces.add(new ProvinceItem(8, "تهران"));
        provinces.add(new ProvinceItem(10, "اصفهان"));
        provinces.add(new ProvinceItem(7, "فارس"));
        Bundle args = new Bundle();
        args.putParcelableArrayList("ARG_ITEMS", provinces);
        // ARG_SEARCHABLE turns on the search field used below, and ARG_TITLE becomes the toolbar
        // title.
        args.putBoolean("ARG_SEARCHABLE", true);
        args.putString("ARG_TITLE", "Provinces");
        nav.navigate(R.id.select_dest, args);
        ItemSelectorFragment picker = current();
        assertEquals("Provinces", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(3, picker.itemsListView.getAdapter().getCount());

        // Filtering follows the typed text: an exact name leaves one row, and the clear button
        // appears once there is text.
        picker.searchEditText.setText("فارس");
        assertEquals(1, picker.itemsListView.getAdapter().getCount());
        assertEquals(View.VISIBLE, picker.clearSearchButton.getVisibility());
        // Text matching no item empties the list and shows the empty-state view.
        picker.searchEditText.setText("شیراز");
        assertEquals(0, picker.itemsListView.getAdapter().getCount());
        assertEquals(View.VISIBLE, picker.emptyStateView.getVisibility());
        // Clearing restores the full list and hides the empty state again.
        picker.clearSearchButton.performClick();
        assertEquals(3, picker.itemsListView.getAdapter().getCount());
        assertEquals(View.GONE, picker.emptyStateView.getVisibility());

        // Row 1 is the second province, so its code 10 must land in selectedProvince, and the
        // picker pops back to the signature screen.
        picker.itemsListView.performItemClick(null, 1, 1);
        idle();
        assertEquals(10, EnrollRepository.instance.selectedProvince.getValue().code);
        assertEquals(R.id.signature_fragment, nav.getCurrentDestination().getId());
    }

    /**
     * Sends one stroke to the view: a down, a move to the midpoint, a move to the end and an up,
     * all with one down time and 10 ms apart. For example, from (10,10) to (60,40) the middle move
     * is at (35,25).
     */
    static void stroke(View pad, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void drawingEnablesNextAndKeepsTheSignatureForRegistration() throws Exception {
        // SignatureImage is a singleton that outlives a test, so it is reset first for the null
        // checks below to mean anything.
        SignatureImage.INSTANCE.image = null;
        open(CertificateType.ETEMAD, null);
        show(R.id.signature_fragment, null);
        SignatureFragment screen = current();
        DrawerView pad = activity.findViewById(R.id.signature_pad);
        // The width check confirms the pad was laid out before touches are sent to it.
        assertTrue(pad.getWidth() > 0);
        assertFalse(screen.submitButton.isEnabled());

        stroke(pad, 10, 10, 60, 40);
        // One stroke is enough to enable submit and store an image in the singleton.
        assertTrue(screen.submitButton.isEnabled());
        assertNotNull(SignatureImage.INSTANCE.image);
        // the clear button starts over
        ((View) pad.getParent()).findViewById(R.id.signature_clear).performClick();
        assertFalse(screen.submitButton.isEnabled());
        assertNull(SignatureImage.INSTANCE.image);

        // A new stroke after clearing enables submit again; submitting moves on to face
        // recognition and keeps the image.
        stroke(pad, 5, 30, 80, 30);
        screen.submitButton.performClick();
        assertEquals(R.id.face_recognition_fragment, nav.getCurrentDestination().getId());
        assertNotNull(SignatureImage.INSTANCE.image);
    }

    @Test
    public void backOnEachScreenAsItsCallbackGives() throws Exception {
        // With no session given to open, back from the signature screen goes straight to the
        // previous destination.
        open(CertificateType.NAMAD, null);
        show(R.id.face_recognition_fragment, "ref-token");
        nav.navigate(R.id.signature_fragment);
        current();
        back();
        assertEquals(R.id.face_recognition_fragment, nav.getCurrentDestination().getId());

        Bundle args = new Bundle();
        args.putString("ARG_AUTHENTICATION_REFERENCE_TOKEN", "ref-token");
        nav.navigate(R.id.user_information_fragment, args);
        current();
        EnrollRepository repository = EnrollRepository.instance;
        // The repository is filled as a finished form would leave it, so the back handler has
        // state to clear.
        UserInformationForm form = new UserInformationForm("علی", "احمدی", null, "ali@example.org", "1345678911", "خیابان آزادی", "02112345678", MaritalStatus.SINGLE);
        repository.selectedAddressType.setValue(new CategoryItem(LabeledAddressType.HOME, "home"));
        repository.form = form;
        // Back from the form clears both the chosen address type and the form data before leaving.
        back();
        assertEquals(R.id.face_recognition_fragment, nav.getCurrentDestination().getId());
        assertNull("leaving the form clears it", repository.selectedAddressType.getValue());
        assertNull(repository.form);

        repository.form = form;
        nav.navigate(R.id.confirm_information_fragment, args);
        current();
        // While the enroll state is built with status 2, back is ignored; once it holds status 3
        // with a NetworkException, back leaves the confirmation screen.
        repository.enrollResultState.setValue(new ResourceState<>(2, null, null));
        back();
        assertEquals("no way back while enrolling", R.id.confirm_information_fragment, nav.getCurrentDestination().getId());
        repository.enrollResultState.setValue(new ResourceState<>(3, null, new NetworkException()));
        back();
        assertEquals(R.id.face_recognition_fragment, nav.getCurrentDestination().getId());

        // In a session the screens ask before cancelling the flow.
        open(CertificateType.NAMAD, "session-1");
        show(R.id.face_recognition_fragment, "ref-token");
        nav.navigate(R.id.signature_fragment);
        current();
        // Opened with a session id, back keeps the screen and instead adds a CancelConfirmDialog
        // under the tag cancelFragment.
        back();
        assertEquals(R.id.signature_fragment, nav.getCurrentDestination().getId());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("cancelFragment") instanceof CancelConfirmDialog);
    }
}
