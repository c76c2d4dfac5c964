/*
 * Collects the enrollee's name, contact, marital status and address details on one screen,
 * validates them, and moves on to selfie capture. Views are bound on each view creation. The
 * fragment then observes an activity-scoped ProvinceCityViewModel: picker selections for category,
 * province and city arrive through enrollRepository LiveData, while province, city, postal-address
 * and customer-name loads arrive as ResourceState values. Each load observer replaces itself with
 * a handler on its first LOADING state, and those handlers drive progress bars, reload icons and
 * the enabled state of fields. A successful postal-code lookup reveals addressInput, which
 * onSubmitClick requires. A submit that passes every check stores a UserInformationForm on the
 * repository and navigates with the authentication reference token.
 */
package com.ixnolin.norritix.eid.app.fragments;

import app.eid.AddressInfo;
import app.eid.LabeledAddressType;
import app.eid.UserInformationForm;
import app.eid.EnrollRepository;
import app.eid.EnrollmentData;
import eid.ErrorMessageMapper;
import app.eid.InvalidDataException;
import app.eid.MaritalStatus;
import app.eid.MobileNumberUtils;
import app.eid.InputPatterns;
import app.eid.ForeignNameInfo;
import app.eid.ProvinceCityViewModel;
import app.eid.ResourceState;
import app.eid.TextNormalizer;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.app.custom_views.FrameLayoutView;
import com.ixnolin.norritix.eid.app.custom_views.InputTextView;
import com.ixnolin.norritix.eid.app.custom_views.ProgressButtonView;
import com.ixnolin.norritix.eid.business.models.CertificateType;
import com.ixnolin.norritix.eid.business.models.DeviceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import resources.R;

import app.eid2.EidActivity;

import callbacks.UserInformationBackCallback;
import callbacks.UserInformationTextWatcher;

import items.CategoryItem;
import model.City;
import model.ProvinceItem;

public final class UserInformationFragment extends Fragment {

    // Status codes carried by ResourceState
    private static final int STATUS_SUCCESS = 1;

    private static final int STATUS_LOADING = 2;

    private static final int STATUS_ERROR = 3;

    public ScrollView scrollView;

    public InputTextView firstNameInput;

    public InputTextView lastNameInput;

    public InputTextView fatherNameInput;

    public InputTextView emailInput;

    public InputTextView categoryInput;

    public InputTextView provinceInput;

    public InputTextView cityInput;

    public InputTextView postalCodeInput;

    public InputTextView addressInput;

    public InputTextView mobileInput;

    public ProgressButtonView nextButton;

    public ProgressButtonView verifyButton;

    public ProgressBar provinceProgressBar;

    public ProgressBar cityProgressBar;

    public ProgressBar nameProgressBar;

    /**
     * Each picker click calls clearFocus on this view before navigating to the select destination.
     */
    public View focusView;

    public RadioGroup maritalStatusGroup;

    public FrameLayoutView maritalStatusErrorView;

    /**
     * Fades in the first time a marital status button is checked while its alpha is still 0.
     */
    public AppCompatTextView statusHintView;

    /**
     * Shown after a failed province load. Tapping it hides it and requests the provinces again.
     */
    public AppCompatImageView provinceReloadIconView;

    /**
     * Shown after a failed city load. Taps are handled by onCityReloadClick, which may leave it
     * visible.
     */
    public AppCompatImageView cityReloadIconView;

    public AppCompatImageView provincePickerIconView;

    public AppCompatImageView cityPickerIconView;

    /**
     * Read from the fragment arguments in onCreate. It is passed to the customer-name and
     * postal-code lookups and to the selfie capture destination.
     */
    public String authReferenceToken;

    /**
     * Obtained from the activity's ViewModelProvider in observeViewModel, so its state outlives
     * this fragment's view and survives view recreation.
     */
    public ProvinceCityViewModel viewModel;

    /**
     * True only for a view created without saved state. handleProvinceState uses it to suppress
     * the message for the first province error, then clears it.
     */
    public boolean firstLoad;

    /**
     * Attached to the postal code field's inner input in onStart and detached in onStop, so it
     * only sees edits while the fragment is started.
     */
    public final UserInformationTextWatcher postalCodeWatcher = new UserInformationTextWatcher(this);

    /**
     * Looks up every view from the inflated layout and wires the listeners. It must run before
     * observeViewModel and updateFieldVisibility, because both read these fields.
     */
    public final void bindViews(View root) {
        scrollView = root.findViewById(R.id.sv_user_info);
        firstNameInput = root.findViewById(R.id.itv_first_name);
        lastNameInput = root.findViewById(R.id.itv_last_name);
        fatherNameInput = root.findViewById(R.id.itv_father_name);
        emailInput = root.findViewById(R.id.itv_email);
        categoryInput = root.findViewById(R.id.itv_category);
        provinceInput = root.findViewById(R.id.itv_country);
        cityInput = root.findViewById(R.id.itv_city);
        postalCodeInput = root.findViewById(R.id.itv_postal_code);
        addressInput = root.findViewById(R.id.itv_address);
        mobileInput = root.findViewById(R.id.itv_mobile);
        nextButton = root.findViewById(R.id.pbv_btn_next);
        provinceReloadIconView = root.findViewById(R.id.aciv_reset);
        cityReloadIconView = root.findViewById(R.id.aciv_refresh);
        verifyButton = root.findViewById(R.id.pbv_btn_verify);
        provinceProgressBar = root.findViewById(R.id.pb_country);
        cityProgressBar = root.findViewById(R.id.pb_city);
        nameProgressBar = root.findViewById(R.id.pb_name);
        maritalStatusErrorView = root.findViewById(R.id.flv_status_error);
        maritalStatusGroup = root.findViewById(R.id.rg_marital_status);
        statusHintView = root.findViewById(R.id.actvStatusHint);
        provincePickerIconView = root.findViewById(R.id.acivPickerAction);
        cityPickerIconView = root.findViewById(R.id.iv_field_action);
        focusView = root.findViewById(R.id.view_focus);

        if (DeviceType.valueOf("smartphone".toUpperCase()) == DeviceType.CASHLESS) {
            // Touching the scroll area hides the keyboard. Returning false leaves the touch
            // unconsumed, so the ScrollView still scrolls.
            scrollView.setOnTouchListener((v, event) -> {
                ((EidActivity) requireActivity()).hideKeyboard();
                return false;
            });
        }

        // ETEMAD gets one set of name labels, and every other certificate type gets the other set.
        // onSubmitClick applies the matching Latin or Persian name pattern.
        if (((EIDEnrollActivity) requireActivity()).certificateType.equals(CertificateType.ETEMAD)) {
            firstNameInput.setTitle(getResources().getString(R.string.stk_name));
            lastNameInput.setTitle(getResources().getString(R.string.stk_last_name));
            fatherNameInput.setTitle(getResources().getString(R.string.stk_father_name));
        } else {
            firstNameInput.setTitle(getResources().getString(R.string.stk_first_name));
            lastNameInput.setTitle(getResources().getString(R.string.stk_lastName));
            fatherNameInput.setTitle(getResources().getString(R.string.stk_father_fname));
        }

        // Hidden until a lookup succeeds. onSubmitClick treats a hidden addressInput as a
        // failed lookup.
        addressInput.setVisibility(View.GONE);

        nextButton.setOnClickListener(this::onSubmitClick);
        categoryInput.setOnClickListener(this::showCategoryPicker);
        // Hides the reload icon and requests the province list again. The resulting states arrive
        // through observeProvinceState or handleProvinceState.
        provinceReloadIconView.setOnClickListener(v -> {
            v.setVisibility(View.INVISIBLE);
            viewModel.loadProvinces();
        });
        cityReloadIconView.setOnClickListener(this::onCityReloadClick);
        verifyButton.setOnClickListener(this::onVerifyClick);
        // Checking any button clears the error that onSubmitClick sets on maritalStatusErrorView
        // when no status was chosen.
        maritalStatusGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (statusHintView.getAlpha() == 0f) {
                statusHintView.animate()
                        .alpha(1f)
                        .setDuration(getResources().getInteger(R.integer.spider_anim_duration));
            }
            maritalStatusErrorView.clearError();
        });
    }

    /**
     * Receives each selectedCity value and writes its name into cityInput. Null values are
     * ignored. For example, a city with stateCode 5 arriving while province id 7 is selected
     * clears the field instead.
     */
    public final void onCitySelected(City city) {
        if (city == null) {
            return;
        }
        ProvinceItem province = viewModel.enrollRepository.selectedProvince.getValue();
        // A city selection is kept only when it belongs to the currently selected province.
        // Otherwise the city text is cleared, and the next submit fails the city check through
        // cityInput.hasText.
        if (city.stateCode != province.getId()) {
            cityInput.setText("");
            return;
        }
        cityInput.setText(city.getName());
    }

    /**
     * Registers every observer against the view lifecycle owner, so the observers end with the
     * view and are registered again on the next onViewCreated.
     */
    public final void observeViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(ProvinceCityViewModel.class);

        viewModel.enrollRepository.selectedCity.observe(getViewLifecycleOwner(), this::onCitySelected);
        // Each non-null province selection shows its name and immediately requests that province's
        // cities. The result reaches observeCityState or handleCityState.
        viewModel.enrollRepository.selectedProvince.observe(getViewLifecycleOwner(), province -> {
            if (province == null) {
                return;
            }
            provinceInput.setText(province.getName());
            viewModel.loadCities(province.getId());
        });

        // A new category shows its label and reapplies the visibility rule for province, city and
        // postal code.
        viewModel.enrollRepository.selectedAddressType.observe(getViewLifecycleOwner(), category -> {
            if (category == null) {
                return;
            }
            categoryInput.setText(category.toString());
            updateFieldVisibility();
        });

        viewModel.provinceCityRepository.provincesLiveData.observe(getViewLifecycleOwner(), this::observeProvinceState);

        viewModel.provinceCityRepository.citiesLiveData.observe(getViewLifecycleOwner(), this::observeCityState);

        viewModel.enrollRepository.postalAddressState.observe(getViewLifecycleOwner(), this::observeAddressLookupState);

        viewModel.enrollRepository.foreignNamesState.observe(getViewLifecycleOwner(), this::observeNameState);
    }

    /**
     * Initial observer for the province list. Apart from the LOADING hand-off, it also handles a
     * SUCCESS or failure value already held by the LiveData when it is registered, for example
     * after the view is recreated. A failure seen here never shows a message.
     */
    public final void observeProvinceState(ResourceState<List<ProvinceItem>> state) {
        if (state == null) {
            return;
        }
        // On the first LOADING emission this observer replaces itself with handleProvinceState.
        // LiveData delivers the current value to a newly added active observer, so the handler
        // immediately receives this same LOADING state and handles every later state.
        if (state.status == STATUS_LOADING) {
            provinceProgressBar.setVisibility(View.VISIBLE);
            provinceReloadIconView.setVisibility(View.INVISIBLE);
            viewModel.provinceCityRepository.provincesLiveData.removeObservers(getViewLifecycleOwner());
            viewModel.provinceCityRepository.provincesLiveData.observe(getViewLifecycleOwner(), this::handleProvinceState);
        } else if (state.status == STATUS_SUCCESS) {
            // The list is copied into an ArrayList because putParcelableArrayList requires that
            // type. The click listener captures this copy, so the picker lists the provinces from
            // the most recent success.
            ArrayList<ProvinceItem> provinces = new ArrayList<>(state.data);
            provincePickerIconView.setVisibility(View.VISIBLE);
            // Opens the shared select destination with the items, a searchable flag and a title.
            // The Bundle capacity of 3 matches those three extras. The form is then scrolled so
            // the province field is at the top.
            provinceInput.setOnClickListener(view -> {
                focusView.clearFocus();
                Bundle bundle = new Bundle(3);
                bundle.putParcelableArrayList("ARG_ITEMS", provinces);
                bundle.putBoolean("ARG_SEARCHABLE", true);
                bundle.putString("ARG_TITLE", getString(R.string.stk_select_state_placeholder));
                Navigation.findNavController(requireActivity(), R.id.navigation_host_fragment).navigate(R.id.select_dest, bundle);
                scrollView.scrollTo(0, provinceInput.getTop());
            });

            provinceProgressBar.setVisibility(View.INVISIBLE);
            provinceReloadIconView.setVisibility(View.INVISIBLE);
        } else {
            provinceProgressBar.setVisibility(View.INVISIBLE);
            provinceReloadIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles every province state after the hand-off. SUCCESS reinstalls the picker listener with
     * the new list. ERROR shows the reload icon and possibly a message. Any other status, such as
     * a later LOADING from a reload, shows the spinner.
     */
    public final void handleProvinceState(ResourceState<List<ProvinceItem>> state) {
        if (state == null) {
            return;
        }
        if (state.status == STATUS_SUCCESS) {
            ArrayList<ProvinceItem> provinces = new ArrayList<>(state.data);
            provincePickerIconView.setVisibility(View.VISIBLE);
            provinceInput.setOnClickListener(view -> {
                focusView.clearFocus();
                Bundle bundle = new Bundle(3);
                bundle.putParcelableArrayList("ARG_ITEMS", provinces);
                bundle.putBoolean("ARG_SEARCHABLE", true);
                bundle.putString("ARG_TITLE", getString(R.string.stk_select_state_placeholder));
                Navigation.findNavController(requireActivity(), R.id.navigation_host_fragment).navigate(R.id.select_dest, bundle);
                scrollView.scrollTo(0, provinceInput.getTop());
            });

            provinceProgressBar.setVisibility(View.INVISIBLE);
            provinceReloadIconView.setVisibility(View.INVISIBLE);
        } else if (state.status == STATUS_ERROR) {
            // The first province error after a fresh view creation is not reported. firstLoad is
            // cleared then, so later errors show a message. The reload icon appears in both cases.
            if (!firstLoad) {
                // ErrorMessageMapper turns the error into a string resource id, which the activity
                // then displays.
                int messageId = ErrorMessageMapper.toMessageId(state.error);
                ((EidActivity) requireActivity()).showMessage(messageId);
            } else {
                firstLoad = false;
            }
            provinceProgressBar.setVisibility(View.INVISIBLE);
            provinceReloadIconView.setVisibility(View.VISIBLE);
        } else {
            provinceProgressBar.setVisibility(View.VISIBLE);
            provinceReloadIconView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Initial observer for the city list. It follows the same pattern as the province observer,
     * and it also disables the city field when the stored value is a failure.
     */
    public final void observeCityState(ResourceState<List<City>> state) {
        if (state == null) {
            return;
        }
        // Same hand-off as observeProvinceState: after the first LOADING, handleCityState receives
        // this and all later city states.
        if (state.status == STATUS_LOADING) {
            cityProgressBar.setVisibility(View.VISIBLE);
            cityReloadIconView.setVisibility(View.INVISIBLE);
            viewModel.provinceCityRepository.citiesLiveData.removeObservers(getViewLifecycleOwner());
            viewModel.provinceCityRepository.citiesLiveData.observe(getViewLifecycleOwner(), this::handleCityState);
        } else if (state.status == STATUS_SUCCESS) {
            // Cities are offered only while a province is selected. Otherwise the state is
            // ignored, and the field keeps its earlier listener and clickability.
            if (viewModel.enrollRepository.selectedProvince.getValue() == null) {
                return;
            }

            ArrayList<City> cities = new ArrayList<>(state.data);

            cityPickerIconView.setVisibility(View.VISIBLE);
            cityInput.setClickable(true);
            // Opens the searchable picker with this city list, then scrolls the city field to the
            // top of the form.
            cityInput.setOnClickListener(view -> {
                focusView.clearFocus();
                Bundle bundle = new Bundle(3);
                bundle.putParcelableArrayList("ARG_ITEMS", cities);
                bundle.putBoolean("ARG_SEARCHABLE", true);
                bundle.putString("ARG_TITLE", getString(R.string.stk_select_city_placeholder));
                Navigation.findNavController(requireActivity(), R.id.navigation_host_fragment).navigate(R.id.select_dest, bundle);
                scrollView.scrollTo(0, cityInput.getTop());
            });

            cityProgressBar.setVisibility(View.INVISIBLE);
            cityReloadIconView.setVisibility(View.INVISIBLE);
        } else {
            cityPickerIconView.setVisibility(View.INVISIBLE);
            cityInput.setClickable(false);
            cityReloadIconView.setVisibility(View.VISIBLE);
            cityProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles every city state after the hand-off. Unlike province errors, every city error shows
     * a message, since no first-load suppression applies here.
     */
    public final void handleCityState(ResourceState<List<City>> state) {
        if (state == null) {
            return;
        }
        if (state.status == STATUS_SUCCESS) {
            if (viewModel.enrollRepository.selectedProvince.getValue() == null) {
                return;
            }

            ArrayList<City> cities = new ArrayList<>(state.data);

            cityPickerIconView.setVisibility(View.VISIBLE);
            cityInput.setClickable(true);
            cityInput.setOnClickListener(view -> {
                focusView.clearFocus();
                Bundle bundle = new Bundle(3);
                bundle.putParcelableArrayList("ARG_ITEMS", cities);
                bundle.putBoolean("ARG_SEARCHABLE", true);
                bundle.putString("ARG_TITLE", getString(R.string.stk_select_city_placeholder));
                Navigation.findNavController(requireActivity(), R.id.navigation_host_fragment).navigate(R.id.select_dest, bundle);
                scrollView.scrollTo(0, cityInput.getTop());
            });

            cityProgressBar.setVisibility(View.INVISIBLE);
            cityReloadIconView.setVisibility(View.INVISIBLE);
        } else if (state.status == STATUS_ERROR) {
            cityPickerIconView.setVisibility(View.INVISIBLE);
            cityInput.setClickable(false);
            int messageId = ErrorMessageMapper.toMessageId(state.error);
            ((EidActivity) requireActivity()).showMessage(messageId);
            cityProgressBar.setVisibility(View.INVISIBLE);
            cityReloadIconView.setVisibility(View.VISIBLE);
        } else {
            // LOADING, or any other unlisted status, keeps the city field unclickable while the
            // spinner runs.
            cityPickerIconView.setVisibility(View.INVISIBLE);
            cityInput.setClickable(false);
            cityProgressBar.setVisibility(View.VISIBLE);
            cityReloadIconView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tracks the customer-name lookup that onViewCreated starts for ETEMAD. While it loads, all
     * three name fields are disabled. A result already stored when this observer is registered
     * re-enables the fields but does not write names into them.
     */
    public final void observeNameState(ResourceState<ForeignNameInfo> state) {
        if (state == null) {
            return;
        }

        if (state.status == STATUS_LOADING) {
            nameProgressBar.setVisibility(View.VISIBLE);
            firstNameInput.setEnabled(false);
            lastNameInput.setEnabled(false);
            fatherNameInput.setEnabled(false);
            viewModel.enrollRepository.foreignNamesState.removeObservers(getViewLifecycleOwner());
            viewModel.enrollRepository.foreignNamesState.observe(getViewLifecycleOwner(), this::handleNameState);
        } else {
            nameProgressBar.setVisibility(View.GONE);
            firstNameInput.setEnabled(true);
            lastNameInput.setEnabled(true);
            fatherNameInput.setEnabled(true);
        }
    }

    /**
     * SUCCESS writes the foreign names and then falls through to re-enable the fields. ERROR only
     * re-enables them and leaves their text unchanged. Any other status keeps them disabled and
     * returns early.
     */
    public final void handleNameState(ResourceState<ForeignNameInfo> state) {
        if (state == null) {
            return;
        }

        if (state.status == STATUS_SUCCESS) {
            firstNameInput.setText(state.data.foreignFirstName);
            lastNameInput.setText(state.data.foreignLastName);
            fatherNameInput.setText(state.data.foreignFatherName);
        } else if (state.status != STATUS_ERROR) {
            nameProgressBar.setVisibility(View.VISIBLE);
            firstNameInput.setEnabled(false);
            lastNameInput.setEnabled(false);
            fatherNameInput.setEnabled(false);
            return;
        }

        nameProgressBar.setVisibility(View.GONE);
        firstNameInput.setEnabled(true);
        lastNameInput.setEnabled(true);
        fatherNameInput.setEnabled(true);

    }

    /**
     * Initial observer for the postal-code lookup. A SUCCESS already stored at registration shows
     * addressInput and sets its enabled state. Unlike handleAddressLookupState, it does not refill
     * the address text or disable the verify button.
     */
    public final void observeAddressLookupState(ResourceState<AddressInfo> state) {
        if (state == null) {
            return;
        }

        // After the first LOADING, handleAddressLookupState receives every lookup result.
        if (state.status == STATUS_LOADING) {
            // The verify button spins and the postal code is locked so it cannot change during the
            // request.
            verifyButton.setInProgress(true);
            postalCodeInput.setEnabled(false);
            viewModel.enrollRepository.postalAddressState.removeObservers(getViewLifecycleOwner());
            viewModel.enrollRepository.postalAddressState.observe(getViewLifecycleOwner(), this::handleAddressLookupState);
        } else if (state.status == STATUS_SUCCESS) {
            verifyButton.setInProgress(false);
            boolean addressEditable = state.data.addressEditable;
            // With a commission token, the verify button is hidden and postalCodeInput stays locked after a
            // successful lookup. Without one, the user may change the value and look it up again.
            if (((EidActivity) requireActivity()).getCommissionToken() != null) {
                verifyButton.setVisibility(View.INVISIBLE);
            }
            postalCodeInput.setEnabled(((EidActivity) requireActivity()).getCommissionToken() == null);
            addressInput.setVisibility(View.VISIBLE);
            // addressInput is shown for any successful lookup, but it is editable only when
            // the result is marked editable.
            addressInput.setEnabled(addressEditable);

        } else {
            // Any other status hides addressInput without marking an error or showing a message.
            verifyButton.setInProgress(false);
            postalCodeInput.setEnabled(true);
            addressInput.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every lookup state after the hand-off. On success the verify button is disabled, and
     * onSubmitClick re-enables it before it runs the lookup again.
     */
    public final void handleAddressLookupState(ResourceState<AddressInfo> state) {
        if (state == null) {
            return;
        }

        if (state.status == STATUS_SUCCESS) {
            verifyButton.setInProgress(false);
            verifyButton.setEnabled(false);
            boolean addressEditable = state.data.addressEditable;
            if (((EidActivity) requireActivity()).getCommissionToken() != null) {
                verifyButton.setVisibility(View.INVISIBLE);
            }
            postalCodeInput.setEnabled(((EidActivity) requireActivity()).getCommissionToken() == null);
            addressInput.setVisibility(View.VISIBLE);
            addressInput.setEnabled(addressEditable);
            // The returned address replaces whatever addressInput held before.
            addressInput.setText(state.data.address);

            if (addressEditable) {
                // Posted so the scroll runs after the layout pass that makes addressInput
                // visible. Otherwise getBottom would use the old layout.
                scrollView.post(() -> scrollView.smoothScrollTo(0, scrollView.getBottom()));
            }

            // A blank or whitespace-only address still counts as success and keeps addressInput
            // visible, but the activity shows a warning. Submit then fails the address check until
            // the field holds text matching addressPattern, which the user can supply only when
            // the result is editable.
            if (state.data.address.isBlank()) {
                ((EidActivity) requireActivity()).showMessage(R.string.stk_postal_code_of_resident_warning);
            }

        } else if (state.status == STATUS_ERROR) {
            verifyButton.setInProgress(false);
            postalCodeInput.setEnabled(true);
            // The postal code field is unlocked and marked so the user can correct it and verify
            // again.
            postalCodeInput.showError();
            addressInput.setVisibility(View.GONE);
            // InvalidDataException gets its own fixed toast. Every other error goes through
            // ErrorMessageMapper to an activity message.
            if (state.error instanceof InvalidDataException) {
                Toast.makeText(requireContext(), getString(R.string.stk_invalid_postal_code), Toast.LENGTH_SHORT).show();
            } else {
                int messageId = ErrorMessageMapper.toMessageId(state.error);
                ((EidActivity) requireActivity()).showMessage(messageId);
            }
        } else {
            verifyButton.setInProgress(true);
            postalCodeInput.setEnabled(false);
        }
    }

    /**
     * Called after each category selection, after view creation and after view state restore. By
     * the time onViewStateRestored runs, views have restored their own state, so categoryInput's
     * text, which feeds hasCategoryText, may differ from the text seen at creation.
     */
    public final void updateFieldVisibility() {
        CategoryItem category = viewModel.enrollRepository.selectedAddressType.getValue();
        boolean hasCategoryText = categoryInput.hasText();
        // For example, a category whose isValid returns false hides province, city and postal
        // code, unless the device type check selects CASHLESS.
        boolean isValidCategory = hasCategoryText && category != null && category.isValid();

        // Province, city and postal code are shown only once a valid category is chosen, or on the
        // CASHLESS device type. DeviceType.valueOf throws IllegalArgumentException unless
        // DeviceType has a constant named SMARTPHONE.
        int visibility = (isValidCategory ||
                DeviceType.valueOf("smartphone".toUpperCase()) == DeviceType.CASHLESS)
                ? View.VISIBLE : View.GONE;
        provinceInput.setVisibility(visibility);
        cityInput.setVisibility(visibility);
        postalCodeInput.setVisibility(visibility);
    }

    /**
     * Only inflates the layout. Binding, observers and prefill happen in onViewCreated.
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_user_information, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the observers are registered, because handleProvinceState reads it on the
        // first delivery.
        firstLoad = savedInstanceState == null;
        // bindViews runs before observeViewModel because every observer callback reads the bound
        // view fields.
        bindViews(view);
        observeViewModel();
        updateFieldVisibility();

        String title = getString(R.string.stk_user_information_title);
        Activity activity = (EidActivity) requireActivity();
        ((TextView) activity.findViewById(R.id.tv_toolbar_title)).setText(title);
        // Prefill and the initial loads run only on a fresh creation. After a restore these steps
        // are skipped, and the fields keep whatever the views and the activity-scoped ViewModel
        // hold.
        if (savedInstanceState == null) {
            // requireNonNull throws NullPointerException when no pending enrollment data is stored
            // on the repository singleton.
            EnrollmentData enrollmentData = Objects.requireNonNull(EnrollRepository.instance.pendingData);
            // For NAMAD, the names come from the enrollment data and are locked. A null or
            // whitespace-only father name hides that field, which also drops it from the submit
            // checks.
            if (((EIDEnrollActivity) requireActivity()).certificateType.equals(CertificateType.NAMAD)) {
                firstNameInput.setText(enrollmentData.firstName);
                lastNameInput.setText(enrollmentData.lastName);
                firstNameInput.setEnabled(false);
                lastNameInput.setEnabled(false);

                if (enrollmentData.fatherName == null || enrollmentData.fatherName.trim().isEmpty()) {
                    fatherNameInput.setVisibility(View.GONE);
                } else {
                    fatherNameInput.setText(enrollmentData.fatherName);
                    fatherNameInput.setEnabled(false);
                }
            }
            emailInput.setText(enrollmentData.email);
            // The province request goes out on every fresh creation, even if the ViewModel already
            // holds a list.
            viewModel.loadProvinces();
            // The customer lookup is requested only while foreignNamesState holds no value. A result
            // already held by the activity-scoped ViewModel is not fetched again.
            if (((EIDEnrollActivity) requireActivity()).certificateType == CertificateType.ETEMAD &&
                    viewModel.enrollRepository.foreignNamesState.getValue() == null) {
                viewModel.enrollRepository.fetchCustomerInformation(authReferenceToken);
            }
        }
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        updateFieldVisibility();
    }

    /**
     * requireArguments throws IllegalStateException when the fragment has no arguments.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authReferenceToken = requireArguments()
                .getString("ARG_AUTHENTICATION_REFERENCE_TOKEN");
        // The back callback is tied to this fragment's lifecycle, so the dispatcher uses it only
        // while the fragment is started and drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new UserInformationBackCallback(this));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // postalCodeInput is bound in onViewCreated, which runs before onStart, so the field is
        // set here.
        postalCodeInput.inputField.addTextChangedListener(postalCodeWatcher);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // onStart adds the watcher again.
        postalCodeInput.inputField.removeTextChangedListener(postalCodeWatcher);
    }

    public final void showCategoryPicker(View v) {
        focusView.clearFocus();
        // A capacity of 3 matches the three extras put below. The chosen item comes back through
        // selectedAddressType, whose observer fills categoryInput.
        Bundle bundle = new Bundle(3);
        // One item per LabeledAddressType, labelled from its labelRes string resource. The list is not
        // searchable, unlike the province and city pickers.
        ArrayList<CategoryItem> items = new ArrayList<>(LabeledAddressType.values().length + 1);
        for (LabeledAddressType addressType : LabeledAddressType.values()) {
            items.add(new CategoryItem(addressType, getResources().getString(addressType.labelRes)));
        }
        bundle.putParcelableArrayList("ARG_ITEMS", items);
        bundle.putBoolean("ARG_SEARCHABLE", false);
        bundle.putString("ARG_TITLE", getString(R.string.stk_select_category_placeholder));
        Navigation.findNavController(requireActivity(), R.id.navigation_host_fragment).navigate(R.id.select_dest, bundle);
        // The form is scrolled so categoryInput sits at the top, the same as for the province and
        // city pickers.
        scrollView.scrollTo(0, categoryInput.getTop());
    }

    public final void onCityReloadClick(View view) {
        ProvinceItem province = viewModel.enrollRepository.selectedProvince.getValue();
        // Cities are reloaded only when a province is selected and its name is shown. Otherwise
        // the tap does nothing and the reload icon stays visible.
        if (province != null && provinceInput.hasText()) {
            view.setVisibility(View.INVISIBLE);
            viewModel.loadCities(province.getId());
        }
    }

    /**
     * Requests a lookup of the normalized postal code. Results arrive through
     * observeAddressLookupState or handleAddressLookupState.
     */
    public final void onVerifyClick(View view) {
        // addressInput is hidden until a new result arrives, so submitting during the lookup
        // fails the hidden-address check in onSubmitClick.
        verifyButton.setInProgress(true);
        addressInput.setVisibility(View.GONE);
        // Clears any earlier postal code error before the request. An error result marks the field
        // again.
        postalCodeInput.clearError();
        viewModel.enrollRepository.fetchAddressByPostalCode(authReferenceToken, TextNormalizer.normalize(postalCodeInput.getText()));
    }

    /**
     * Runs every check, even after one fails, so a single tap marks every invalid field. Each
     * failure overwrites focus, so the view scrolled to belongs to the last failing check in code
     * order, which is firstNameInput whenever that field fails.
     */
    public final void onSubmitClick(View view) {
        CategoryItem category = viewModel.enrollRepository.selectedAddressType.getValue();
        ProvinceItem province = viewModel.enrollRepository.selectedProvince.getValue();
        // maritalStatus stays null when neither of the two known buttons is checked.
        MaritalStatus maritalStatus = null;
        if (maritalStatusGroup.getCheckedRadioButtonId() == R.id.rb_married) {
            maritalStatus = MaritalStatus.MARRIED;
        } else if (maritalStatusGroup.getCheckedRadioButtonId() == R.id.rb_single) {
            maritalStatus = MaritalStatus.SINGLE;
        }
        City city = viewModel.enrollRepository.selectedCity.getValue();
        boolean shouldGoNext = true;
        View focus = null;
        Pattern namePattern;
        // ETEMAD names must match the Latin pattern, and every other certificate type uses the
        // Persian one. The same pattern is applied to first, last and father names.
        if (((EIDEnrollActivity) requireActivity()).certificateType == CertificateType.ETEMAD) {
            namePattern = InputPatterns.latinName;
        } else {
            namePattern = InputPatterns.persianName;
        }

        boolean isPostalCodeWellFormed = true;
        // addressInput becomes visible only after a successful lookup, so a hidden field
        // means no usable lookup result yet.
        if (addressInput.getVisibility() != View.VISIBLE) {
            shouldGoNext = false;
            focus = postalCodeInput;
            postalCodeInput.showError();
        } else if (!addressInput.hasText()
                || !InputPatterns.addressPattern.matcher(addressInput.getText()).matches()) {
            shouldGoNext = false;
            // The error goes on addressInput only when the user can edit it. Otherwise it
            // goes on postalCodeInput, whose value drives the lookup that fills addressInput.
            InputTextView invalidInput = addressInput.inputField.isEnabled() ? addressInput : postalCodeInput;
            focus = invalidInput;
            invalidInput.showError();
        }

        // The format is checked even when the address check already failed, so
        // isPostalCodeWellFormed reflects only this format rule.
        String enteredPostalCode = TextNormalizer.normalize(postalCodeInput.getText());

        // An empty value passes isDigitsOnly but fails the length test. For example, "123456789"
        // fails on length and "12345a7890" fails on digits, while exactly ten digits pass.
        if (!TextUtils.isDigitsOnly(enteredPostalCode) || enteredPostalCode.length() != 10) {
            shouldGoNext = false;
            focus = postalCodeInput;
            postalCodeInput.showError();
            isPostalCodeWellFormed = false;
        }

        // City, province and category each need shown text, a non-null selection in the
        // repository, and isValid returning true on that selection.
        if (!cityInput.hasText() || city == null || !city.isValid()) {
            shouldGoNext = false;
            focus = cityInput;
            cityInput.showError();
        }

        if (!provinceInput.hasText() || province == null || !province.isValid()) {
            shouldGoNext = false;
            focus = provinceInput;
            provinceInput.showError();
        }

        if (!categoryInput.hasText() || category == null || !category.isValid()) {
            shouldGoNext = false;
            focus = categoryInput;
            categoryInput.showError();
        }

        // mobileInput is validated with MobileNumberUtils.isValidMobile on its normalized
        // text.
        if (!MobileNumberUtils.isValidMobile(TextNormalizer.normalize(mobileInput.getText()))) {
            shouldGoNext = false;
            focus = mobileInput;
            mobileInput.showError();
        }


        // The email is trimmed, then normalized, then matched against Android's EMAIL_ADDRESS
        // pattern. The form below stores the same value.
        if (!emailInput.hasText()
                || !Patterns.EMAIL_ADDRESS.matcher(TextNormalizer.normalize(emailInput.getText().trim())).matches()) {
            shouldGoNext = false;
            focus = emailInput;
            emailInput.showError();
        }

        // getCheckedRadioButtonId returns View.NO_ID (-1) when no button in the group is checked.
        if (maritalStatus == null || maritalStatusGroup.getCheckedRadioButtonId() == View.NO_ID) {
            shouldGoNext = false;
            focus = maritalStatusErrorView;
            maritalStatusErrorView.setError();
        }

        // The father name is checked only while its field is visible, so a NAMAD enrollment
        // without a father name skips this check.
        if (fatherNameInput.getVisibility() == View.VISIBLE &&
                (!fatherNameInput.hasText() || !namePattern.matcher(fatherNameInput.getText().trim()).matches())) {
            shouldGoNext = false;
            focus = fatherNameInput;
            fatherNameInput.showError();
        }

        if (!lastNameInput.hasText() || !namePattern.matcher(lastNameInput.getText().trim()).matches()) {
            shouldGoNext = false;
            focus = lastNameInput;
            lastNameInput.showError();
        }

        if (!firstNameInput.hasText() || !namePattern.matcher(firstNameInput.getText().trim()).matches()) {
            shouldGoNext = false;
            focus = firstNameInput;
            firstNameInput.showError();
        }

        // focus is non-null here, because every check that clears shouldGoNext also assigns focus.
        if (!shouldGoNext) {
            scrollView.smoothScrollTo(0, focus.getTop());
            // A toast is shown unless postalCodeInput is the winning focus and its value is
            // well-formed. In that case the only problem left is the missing or unusable lookup
            // result, so the lookup is run again instead. This happens through the two address checks
            // when no later check failed.
            if (!focus.equals(postalCodeInput) || !isPostalCodeWellFormed) {
                Toast.makeText(requireContext(), getString(R.string.stk_required_data_toast_message),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The verify button may have been disabled by an earlier successful lookup, so it
                // is enabled before performClick runs onVerifyClick.
                verifyButton.setEnabled(true);
                verifyButton.performClick();
            }
        }

        if (shouldGoNext) {
            // Only MARRIED or SINGLE can reach this point, because a null maritalStatus blocks
            // submission. The status is read again from the checked button id.
            MaritalStatus resolvedStatus = (maritalStatusGroup.getCheckedRadioButtonId() == R.id.rb_married)
                    ? MaritalStatus.MARRIED
                    : MaritalStatus.SINGLE;
            // Names and the email are trimmed, and the email and numeric fields are normalized.
            // These are the same forms the checks above validated. addressInput text is
            // passed as entered.
            UserInformationForm form = new UserInformationForm(firstNameInput.getText().trim(), lastNameInput.getText().trim(),
                    fatherNameInput.getText().trim(), TextNormalizer.normalize(emailInput.getText().trim()),
                    TextNormalizer.normalize(postalCodeInput.getText()), addressInput.getText(),
                    TextNormalizer.normalize(mobileInput.getText()), resolvedStatus);
            // The form is stored on the shared repository before navigating. Only the token
            // travels in the navigation arguments.
            viewModel.enrollRepository.form = form;

            Bundle bundle = new Bundle(1);
            bundle.putString("ARG_AUTHENTICATION_REFERENCE_TOKEN", authReferenceToken);

            Navigation.findNavController(requireActivity(), R.id.navigation_host_fragment).navigate(R.id.action_userInformationFragment_to_selfieCaptureFragment, bundle);
        }
    }
}
