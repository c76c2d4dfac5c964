/*
 * Shows the enrollment data collected earlier as read-only fields, requires the terms box to be
 * ticked, and then sends the enrollment through the repository of the activity-scoped
 * ProvinceCityViewModel. onViewCreated obtains that view model before calling bindViews, which
 * fills the fields from the repository form, the enrollment person-info state and the app ticket
 * state. It then calls observeViewModel, which follows the selected province, city and address
 * type and the enrollment result. ItemSelectorFragment writes those selections into the same view
 * model. The result observer starts on observeEnrollmentState and is swapped for
 * handleEnrollmentResult once an in-progress state is seen; success navigates on with the
 * reference token received in the arguments.
 */
package com.ixnolin.norritix.eid.app.fragments;

import app.eid.LabeledAddressType;
import app.eid.AppRepository;
import app.eid.AuthTokenInvalidException;
import app.eid.UserInformationForm;
import app.eid.EnrollmentState;
import eid.ErrorMessageMapper;
import app.eid.PersonInfo;
import app.eid.MaritalStatus;
import app.eid.ProvinceCityViewModel;
import app.eid.ResourceState;
import app.eid.TicketInfo;
import app.eid2.EidActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.app.custom_views.CheckBoxView;
import com.ixnolin.norritix.eid.app.custom_views.ProgressButtonView;
import com.ixnolin.norritix.eid.app.custom_views.ReadonlyTextView;
import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.models.CertificateType;
import com.ixnolin.norritix.eid.business.models.DeviceType;

import java.util.Objects;

import callbacks.ConfirmInformationBackCallback;

import model.City;
import model.ProvinceItem;

import resources.EidStringIds;
import resources.IdResources;
import resources.LayoutIds;

public final class ConfirmInformationFragment extends Fragment {
    public ProvinceCityViewModel viewModel;
    public ReadonlyTextView firstNameView;
    public ReadonlyTextView lastNameView;
    public ReadonlyTextView fatherNameView;
    public ReadonlyTextView nationalCodeView;
    public ReadonlyTextView cardSerialView;
    public ReadonlyTextView birthDateView;
    public ReadonlyTextView mobileNumberView;
    public ReadonlyTextView emailView;
    public ReadonlyTextView addressTypeView;
    public ReadonlyTextView cityView;
    public ReadonlyTextView provinceView;
    public ReadonlyTextView postalCodeView;
    public ReadonlyTextView addressView;
    public ReadonlyTextView phoneView;
    public CheckBoxView termsCheckBox;
    public ProgressButtonView submitButton;
    /**
     * Reference token read from the arguments in onCreate; it is null when the argument is absent.
     * It is passed to the enrollment call and forwarded to the next screen on success.
     */
    public String authenticationReferenceToken;

    public final void bindViews(View root) {
        firstNameView = root.findViewById(IdResources.first_info);
        lastNameView = root.findViewById(IdResources.second_info);
        fatherNameView = root.findViewById(IdResources.third_info);
        nationalCodeView = root.findViewById(IdResources.issuer);
        cardSerialView = root.findViewById(IdResources.validity);
        birthDateView = root.findViewById(IdResources.formatted_number);
        mobileNumberView = root.findViewById(IdResources.tracking_code);
        emailView = root.findViewById(IdResources.fourth_info);
        addressTypeView = root.findViewById(IdResources.status);
        cityView = root.findViewById(IdResources.first_extra);
        provinceView = root.findViewById(IdResources.second_extra);
        postalCodeView = root.findViewById(IdResources.fifth_info);
        addressView = root.findViewById(IdResources.sixth_info);
        phoneView = root.findViewById(IdResources.seventh_info);
        termsCheckBox = root.findViewById(IdResources.terms_check_box);
        submitButton = root.findViewById(IdResources.submit_button);
        // The error mark that onSubmitClicked sets on an unticked box is cleared as soon as the
        // box changes state in either direction.
        termsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> termsCheckBox.clearError());
        // The host must be an EIDEnrollActivity; with the ETEMAD certificate type the three name
        // fields get their own titles, otherwise they get the default ones.
        if (((EIDEnrollActivity) requireActivity()).certificateType.equals(CertificateType.ETEMAD)) {
            firstNameView.setTitle(getResources().getString(EidStringIds.etemad_first_title));
            lastNameView.setTitle(getResources().getString(EidStringIds.etemad_second_title));
            fatherNameView.setTitle(getResources().getString(EidStringIds.etemad_third_title));
        } else {
            firstNameView.setTitle(getResources().getString(EidStringIds.first_title));
            lastNameView.setTitle(getResources().getString(EidStringIds.second_title));
            fatherNameView.setTitle(getResources().getString(EidStringIds.third_title));
        }
        submitButton.setOnClickListener(this::onSubmitClicked);

        // viewModel must already be assigned, which onViewCreated does before calling this method;
        // a null form would fail at the first setValue below.
        UserInformationForm form = viewModel.enrollRepository.form;
        // Both reads are cast without checks. The person info state must hold a PersonInfo, and
        // the ticket state must hold a TicketInfo.
        PersonInfo personInfo = (PersonInfo) EnrollmentState.INSTANCE.personInfoState.getValue().data;
        TicketInfo ticket = (TicketInfo) AppRepository.instance.ticketInfoState.getValue();

        firstNameView.setValue(form.firstName);
        lastNameView.setValue(form.lastName);
        fatherNameView.setValue(form.fatherName);
        nationalCodeView.setValue(personInfo.getNationalCode());
        cardSerialView.setValue(personInfo.getCardSerial());
        // A missing birth date is treated as empty, so the loop below produces an empty string.
        String birthDate = personInfo.birthDate;
        if (birthDate == null) {
            birthDate = "";
        }
        // Shown as XXXX-XX-XX...
        StringBuilder formatted = new StringBuilder();
        // Dashes go in before the characters at index 4 and 6, so "12345678" becomes "1234-56-78";
        // shorter input gets only the dashes it reaches, e.g. "12345" becomes "1234-5", and longer
        // input keeps its extra characters after the last group.
        for (int i = 0; i < birthDate.length(); i++) {
            if (i == 4) {
                formatted.append("-");
            }
            if (i == 6) {
                formatted.append("-");
            }
            formatted.append(birthDate.charAt(i));
        }
        birthDateView.setValue(formatted.toString());
        // The mobile number comes from the ticket state, not from the form.
        mobileNumberView.setValue(ticket.mobileNumber);
        emailView.setValue(form.email);
        postalCodeView.setValue(form.postalCode);
        addressView.setValue(form.address);
        phoneView.setValue(form.phone);
    }

    public final void observeViewModel() {
        // Each observer is tied to the view lifecycle, so it stops with the view; a null selection
        // leaves the field as it is. Province and city show getName(), the address type shows its
        // toString().
        viewModel.enrollRepository.selectedProvince.observe(getViewLifecycleOwner(), provinceItem -> {
            if (provinceItem == null) return;
            provinceView.setValue(provinceItem.getName());
        });
        viewModel.enrollRepository.selectedCity.observe(getViewLifecycleOwner(), cityItem -> {
            if (cityItem == null) return;
            cityView.setValue(cityItem.getName());
        });
        viewModel.enrollRepository.selectedAddressType.observe(getViewLifecycleOwner(), addressTypeItem -> {
            if (addressTypeItem == null) return;
            addressTypeView.setValue(addressTypeItem.toString());
        });
        // Starts the two-stage result handling: observeEnrollmentState first, then
        // handleEnrollmentResult once an in-progress state arrives.
        viewModel.enrollRepository.enrollResultState.observe(getViewLifecycleOwner(), this::observeEnrollmentState);
    }

    /**
     * This receives the enrollment state after observeEnrollmentState has seen status 2. Status
     * 1 moves forward with the stored token. Status 3 stops the progress and picks a message. Any
     * other status keeps the loading state.
     */
    public final void handleEnrollmentResult(ResourceState enrollmentState) {
        if (enrollmentState == null) return;
        int status = enrollmentState.status;
        if (status == 1) {
            setLoadingState(false);
            // The bundle carries the one argument the next screen reads, under the same key this
            // fragment reads its own token from in onCreate.
            Bundle bundle = new Bundle(1);
            bundle.putString("ARG_AUTHENTICATION_REFERENCE_TOKEN", authenticationReferenceToken);
            Navigation.findNavController(requireActivity(), IdResources.navHostFragment).navigate(IdResources.action_next, bundle);
        } else if (status == 3) {
            setLoadingState(false);
            // Both the loading state and the button's progress are cleared before the error is
            // reported, so the user can submit again.
            submitButton.setInProgress(false);
            EidBaseException exception = enrollmentState.error;
            // PKI failures are split by cause: a SecurityException shows the security message; a
            // ProcessException is mapped by its code, with 2 giving the process message, 3 the
            // security message and anything else the general one. Any other cause is passed to the
            // activity's reportError.
            if (exception instanceof PkiProcessException) {
                if (exception.getCause() instanceof SecurityException) {
                    Toast.makeText(requireContext(), EidStringIds.pki_security_error, Toast.LENGTH_SHORT).show();
                } else if (exception.getCause() instanceof com.ixnolin.norritix.eid.business.exceptions.ProcessException) {
                    switch (((com.ixnolin.norritix.eid.business.exceptions.ProcessException) exception.getCause()).getCode()) {
                        case 2 ->
                                Toast.makeText(requireContext(), EidStringIds.pki_process_error, Toast.LENGTH_SHORT).show();
                        case 3 ->
                                Toast.makeText(requireContext(), EidStringIds.pki_security_error, Toast.LENGTH_SHORT).show();
                        default ->
                                Toast.makeText(requireContext(), EidStringIds.pki_general_error, Toast.LENGTH_SHORT).show();
                    }
                } else
                    ((EIDEnrollActivity) requireActivity()).reportError(exception);
            } else if (exception instanceof AuthTokenInvalidException) {
                // Without a commission token the flow cannot go on, so the user is sent back two
                // screens. With one the flow moves forward with a null reference token.
                if (((EidActivity) requireActivity()).getCommissionToken() == null) {
                    Toast.makeText(requireActivity(), EidStringIds.session_missing, Toast.LENGTH_SHORT).show();
                    requireActivity().onBackPressed();
                    requireActivity().onBackPressed();
                    return;
                }
                Bundle bundle = new Bundle(1);
                bundle.putString("ARG_AUTHENTICATION_REFERENCE_TOKEN", null);
                Navigation.findNavController(requireActivity(), IdResources.navHostFragment).navigate(IdResources.action_next, bundle);
            } else {
                // Other errors are turned into a string resource by ErrorMessageMapper and shown
                // by the host activity.
                int messageId = ErrorMessageMapper.toMessageId(exception);
                ((EidActivity) requireActivity()).showMessage(messageId);
            }
        } else {
            // Every status other than 1 and 3 lands here, including the in-progress status 2 that
            // LiveData hands this observer as soon as it is attached.
            setLoadingState(true);
            submitButton.setInProgress(true);
        }
    }

    /**
     * While loading, the header help icon is hidden and the terms box is disabled. The icon is
     * only touched when getSupportActionBar() is non-null.
     */
    public final void setLoadingState(boolean isLoading) {
        if (isLoading) {
            // The help icon lookup assumes the action bar carries a custom view that contains the
            // icon.
            AppCompatActivity activity = (EidActivity) requireActivity();
            if (activity.getSupportActionBar() != null) {
                AppCompatImageView helpIcon = activity.getSupportActionBar().getCustomView().findViewById(IdResources.header_help_icon);
                helpIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            AppCompatActivity activity = (EidActivity) requireActivity();
            if (activity.getSupportActionBar() != null) {
                AppCompatImageView helpIcon = activity.getSupportActionBar().getCustomView().findViewById(IdResources.header_help_icon);
                helpIcon.setVisibility(View.VISIBLE);
            }
        }
        // Runs in both branches, so the terms box is enabled exactly when the screen is not
        // loading.
        termsCheckBox.setEnabled(!isLoading);
    }

    /**
     * On status 2 this method moves the observer on the enrollment state over to
     * handleEnrollmentResult. That handler also clears the button's progress on failure.
     */
    public final void observeEnrollmentState(ResourceState enrollmentState) {
        if (enrollmentState == null) return;
        // Status 1: successful, 2: in progress, 3: failed
        int status = enrollmentState.status;
        if (status == 2) {
            setLoadingState(true);
            submitButton.setInProgress(true);
            // Removing every observer of this owner first stops this method from receiving later
            // states. The new observer is then given the current value by LiveData and handles all
            // further ones.
            viewModel.enrollRepository.enrollResultState.removeObservers(getViewLifecycleOwner());
            viewModel.enrollRepository.enrollResultState.observe(getViewLifecycleOwner(), this::handleEnrollmentResult);
        } else {
            setLoadingState(false);
            // Success here navigates just as handleEnrollmentResult does, passing the token
            // received in the arguments.
            if (status == 1) {
                Bundle bundle = new Bundle(1);
                bundle.putString("ARG_AUTHENTICATION_REFERENCE_TOKEN", authenticationReferenceToken);
                Navigation.findNavController(requireActivity(), IdResources.navHostFragment).navigate(IdResources.action_next, bundle);
            } else {
                // Any status other than 1 or 2 ends here: progress is cleared, no message is
                // shown, and the observer stays on this method.
                submitButton.setInProgress(false);
            }
        }
    }

    public final void onSubmitClicked(View view) {
        // Submission is blocked until the terms are accepted; the box gets an error mark and a
        // toast says why.
        if (!termsCheckBox.isChecked()) {
            termsCheckBox.setError();
            Toast.makeText(requireContext(), getString(EidStringIds.terms_not_accepted), Toast.LENGTH_SHORT).show();
            return;
        }
        UserInformationForm form = viewModel.enrollRepository.form;
        // Enrollment needs the form's personal data. A null form throws here, before
        // anything is sent.
        Objects.requireNonNull(form);
        MaritalStatus maritalStatus = form.maritalStatus;
        // An address type must already be selected, because its value is dereferenced here;
        // province and city are read as they are and may be null.
        LabeledAddressType addressType = viewModel.enrollRepository.selectedAddressType.getValue().getAddressType();
        ProvinceItem province = viewModel.enrollRepository.selectedProvince.getValue();
        City city = viewModel.enrollRepository.selectedCity.getValue();
        // The postal-code inquiry must have succeeded; its code (the hashed address) is sent with
        // the enrollment.
        String inquiryCode = viewModel.enrollRepository.postalAddressState.getValue().data.hashedAddress;
        FragmentActivity activity = requireActivity();
        // The parsed DeviceType is compared with CASHLESS: on a match the enrollment goes through
        // submitEnrollment, otherwise through startEnrollment, both with the same arguments.
        // Progress and outcome arrive later through enrollResultState.
        if (DeviceType.valueOf("smartphone".toUpperCase()) == DeviceType.CASHLESS) {
            viewModel.enrollRepository.submitEnrollment(authenticationReferenceToken, form.firstName, form.lastName,
                    form.fatherName, form.email, maritalStatus, addressType, city, province,
                    form.postalCode, form.address, inquiryCode, form.phone, activity);
        } else {
            viewModel.enrollRepository.startEnrollment(authenticationReferenceToken, form.firstName, form.lastName,
                    form.fatherName, form.email, maritalStatus, addressType, city, province,
                    form.postalCode, form.address, inquiryCode, form.phone, activity);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments; a missing token
        // key only yields null.
        authenticationReferenceToken = requireArguments().getString("ARG_AUTHENTICATION_REFERENCE_TOKEN");
        // Registered with this fragment as lifecycle owner, so the back handler is active only
        // while the fragment is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new ConfirmInformationBackCallback(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_confirm_information, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this instance and the one in ItemSelectorFragment share the
        // same repository and selections. It is assigned before bindViews, which reads from it.
        viewModel = new ViewModelProvider(requireActivity()).get(ProvinceCityViewModel.class);
        bindViews(view);
        observeViewModel();
    }
}
