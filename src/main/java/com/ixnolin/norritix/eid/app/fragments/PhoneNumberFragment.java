/*
 * Collects the user's mobile number, prefilling it on first creation from the pending enrollment
 * data and locking it when the activity holds a commission token. Submitting a valid number that
 * differs from the one in the session's TicketInfo stores the number and asks the ticket
 * repository to generate a ticket; an unchanged number just moves to the next step. The
 * generate-ticket state drives the button's progress, and on status 2 observation of that state
 * passes to PhoneNumberStateObserver. When the remaining seconds reach 0, the session phone is set
 * to empty, so the next submit is compared against an empty phone.
 */
package com.ixnolin.norritix.eid.app.fragments;

import app.eid.EnrollRepository;
import app.eid.OtpViewModel;
import app.eid.EnrollmentData;
import app.eid.MobileNumberUtils;
import app.eid.SessionViewModel;
import app.eid.TextNormalizer;
import app.eid.TicketInfo;
import app.eid.ResourceState;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixnolin.norritix.eid.app.custom_views.InputTextView;
import com.ixnolin.norritix.eid.app.custom_views.ProgressButtonView;

import resources.EidStringIds;
import resources.IdResources;
import resources.LayoutIds;

import app.eid2.EidActivity;

import callbacks.PhoneNumberStateObserver;
import callbacks.PhoneNumberTextWatcher;

public final class PhoneNumberFragment extends Fragment {

    public OtpViewModel ticketViewModel;
    public InputTextView phoneInput;
    public ProgressButtonView nextButton;
    public AppCompatTextView infoTextView;
    public SessionViewModel sessionViewModel;

    public final void initViewModels() {
        sessionViewModel = new ViewModelProvider(requireActivity()).get(SessionViewModel.class);
        ticketViewModel = new ViewModelProvider(requireActivity()).get(OtpViewModel.class);
        ticketViewModel.ticketRepository.generateTicketState.observe(getViewLifecycleOwner(), this::onStateChanged);
        ticketViewModel.ticketRepository.remainingSeconds.observe(getViewLifecycleOwner(), this::resetPhoneNumber);
    }

    @Override
    public final void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the view models are read and before the prefill below writes into
        // the input.
        bindViews(view);
        initViewModels();
        // The prefill runs only on first creation; on recreation the input is left alone.
        if (savedInstanceState == null) {
            EnrollmentData pendingData = EnrollRepository.instance.pendingData;
            if (pendingData == null) throw new NullPointerException();
            String savedPhone = pendingData.phone;
            // The saved number is used only if it is valid once normalized, and the normalized
            // form is what is shown.
            if (savedPhone != null && MobileNumberUtils.isValidMobile(MobileNumberUtils.normalizeMobile(savedPhone))) {
                phoneInput.setText(MobileNumberUtils.normalizeMobile(savedPhone));
            }
        }
        // With a commission token the number can't be edited, and the info text switches to the
        // session phone string.
        if (((EidActivity) requireActivity()).getCommissionToken() != null) {
            phoneInput.setEnabled(false);
            infoTextView.setText(getString(EidStringIds.sessionPhoneInfo));
        }
    }

    public final void onStateChanged(ResourceState state) {
        if (state == null) return;
        // 2: request in progress
        if (state.status == 2) {
            nextButton.setInProgress(true);
            // removeObservers drops every observer of this state tied to the view owner, this
            // method included, so later states of the request go only to PhoneNumberStateObserver
            // and the else branch here no longer runs for them.
            ticketViewModel.ticketRepository.generateTicketState.removeObservers(getViewLifecycleOwner());
            ticketViewModel.ticketRepository.generateTicketState.observe(getViewLifecycleOwner(), new PhoneNumberStateObserver(this));
        } else {
            nextButton.setInProgress(false);
        }
    }

    public final void bindViews(@NonNull View view) {
        phoneInput = view.findViewById(IdResources.phoneInputId);
        nextButton = view.findViewById(IdResources.phoneNextButtonId);
        infoTextView = view.findViewById(IdResources.infoTextId);

        phoneInput.inputField.addTextChangedListener(new PhoneNumberTextWatcher(this));
        nextButton.setOnClickListener(this::submitPhone);
    }

    /**
     * A null or nonzero count of seconds left is ignored. Only 0 resets the shared TicketInfo,
     * giving it an empty phone.
     */
    public final void resetPhoneNumber(@Nullable Integer secondsLeft) {
        if (secondsLeft == null) return;
        if (secondsLeft == 0) {
            sessionViewModel.repository.ticketInfoState.setValue(new TicketInfo(""));
        }
    }

    public final void submitPhone(View v) {
        // Text normalization runs before mobile normalization, and the same result is both
        // validated and compared.
        String phone = MobileNumberUtils.normalizeMobile(TextNormalizer.normalize(phoneInput.getText()));
        if (!MobileNumberUtils.isValidMobile(phone)) {
            phoneInput.showError();
            Toast.makeText(requireContext(),
                    getResources().getString(EidStringIds.errorPhone), Toast.LENGTH_SHORT).show();
            return;
        }
        TicketInfo info = (TicketInfo) sessionViewModel.repository.ticketInfoState.getValue();
        // With no TicketInfo yet the previous phone is empty, so a non-empty number counts as
        // changed.
        String previousPhone = info == null ? "" : info.mobileNumber;
        if (!previousPhone.equals(phone)) {
            // The new number is stored before the ticket request starts.
            sessionViewModel.repository.ticketInfoState.setValue(new TicketInfo(phone));
            ticketViewModel.ticketRepository.generateTicket();
        } else {
            ((EidActivity) requireActivity()).navigateToNext(null);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.phoneNumberLayout, container, false);
    }
}
