/*
 * Drives the screen where the user enters a six-digit code sent by SMS to the number stored in the
 * shared session state. Three repository LiveData streams feed the view: the countdown, the send
 * state and the verify state. Each send or verify observer hands off to a result handler once
 * loading begins. A receiver that is registered in onResume and removed in onPause passes
 * retrieved SMS intents to a consent launcher created in onCreate. The launcher's result fills the
 * code field, and a full six-character code is submitted without a tap.
 */
package com.ixnolin.norritix.eid.app.fragments;

import eid.ErrorMessageMapper;
import app.eid.OtpViewModel;
import app.eid.InvalidTicketException;
import app.eid.ResourceState;
import app.eid.SessionViewModel;
import app.eid.TextNormalizer;
import app.eid.TicketInfo;
import eid.TicketLimitException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.app.broadcasts.SmsReceiver;
import com.ixnolin.norritix.eid.app.custom_views.InputTextView;
import com.ixnolin.norritix.eid.app.custom_views.ProgressButtonView;
import com.ixnolin.norritix.eid.business.models.DeviceType;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import resources.EidStringIds;
import resources.IdResources;
import resources.LayoutIds;

import app.eid2.EidActivity;

import callbacks.TicketBackCallback;
import callbacks.TicketTextWatcher;

/**
 * The fragment is its own ActivityResultCallback, so the SMS consent result returns to
 * onActivityResult.
 */
public final class TicketFragment extends Fragment implements ActivityResultCallback<ActivityResult> {

    public OtpViewModel ticketViewModel;

    public ProgressButtonView submitButton;

    public InputTextView codeInput;

    public SessionViewModel sessionViewModel;

    public SmsReceiver smsReceiver;

    public IntentFilter smsIntentFilter;

    public AppCompatTextView titleView;

    public AppCompatTextView timerView;

    public AppCompatTextView resendView;

    public AppCompatTextView changeNumberView;

    /**
     * Created in onCreate, because registerForActivityResult must run before the fragment is
     * started.
     */
    public ActivityResultLauncher<Intent> smsConsentLauncher;

    @Override
    public void onActivityResult(ActivityResult result) {
        // A refused consent or a missing intent leaves the input untouched.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null) {
                String message = result.getData().getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                if (message != null) {
                    // The first run of six digits wins. For example, "Code 123456 expires" gives
                    // "123456", and "12345678" gives "123456".
                    Pattern pattern = Pattern.compile("\\d{6}+");
                    Matcher matcher = pattern.matcher(message);
                    if (matcher.find()) {
                        codeInput.setText(matcher.group());
                    }
                }
            }
        }
    }

    /**
     * The button is enabled only at exactly six characters. Reaching six hides the keyboard and
     * clicks the button, which submits through onSubmitClicked.
     */
    public void updateSubmitEnabled() {
        submitButton.setEnabled(codeInput.getText().length() == 6);
        if (codeInput.getText().length() == 6) {
            InputMethodManager inputMethodManager = (InputMethodManager) requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
            submitButton.performClick();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        observeViewModel();
        // The consent request starts only on first creation, not after a configuration change. The
        // receiver is rebuilt on every view creation because onResume registers it.
        if (savedInstanceState == null) {
            SmsRetriever.getClient(requireActivity()).startSmsUserConsent(null);
        }
        registerSmsListener();
    }

    /**
     * Handles send results after observeSendState hands over at loading.
     */
    public void handleSendResult(ResourceState resourceState) {
        if (resourceState == null) {
            return;
        }
        // 1 = success, 3 = error, anything else = loading
        switch (resourceState.status) {
            case 1:
                // A code was sent, so the consent listener is re-armed for the new SMS.
                SmsRetriever.getClient(requireActivity()).startSmsUserConsent(null);
                submitButton.setInProgress(false);
                break;
            case 3:
                if (resourceState.error instanceof TicketLimitException) {
                    Toast.makeText(requireContext(), EidStringIds.resend_limit_error, Toast.LENGTH_SHORT).show();
                    // Hitting the resend limit pops back to the phone-number screen. Passing false
                    // keeps that screen on the stack.
                    Navigation.findNavController(requireActivity(), IdResources.navHostFragment)
                            .popBackStack(IdResources.phone_number_fragment, false);
                } else {
                    int errorMessageId = ErrorMessageMapper
                            .toMessageId(resourceState.error);

                    ((EidActivity) requireActivity()).showMessage(errorMessageId);
                }
                submitButton.setInProgress(false);
                break;
            default:
                submitButton.setInProgress(true);
                break;
        }
    }

    /**
     * The listener is re-armed before the consent dialog launches, so a later SMS can also be
     * caught. The dialog's result arrives in onActivityResult.
     */
    public void onSmsRetrieved(Intent intent) {
        SmsRetriever.getClient(requireActivity()).startSmsUserConsent(null);
        smsConsentLauncher.launch(intent);
    }

    public void initViews(View rootView) {
        titleView = rootView.findViewById(IdResources.ticket_title);
        timerView = rootView.findViewById(IdResources.ticket_timer);
        resendView = rootView.findViewById(IdResources.resend_code);
        changeNumberView = rootView.findViewById(IdResources.change_number);
        submitButton = rootView.findViewById(IdResources.submit_button);
        codeInput = rootView.findViewById(IdResources.code_input);

        if (DeviceType.valueOf("smartphone".toUpperCase()) == DeviceType.SMARTPHONE) {
            // The activity must be an EIDEnrollActivity here, and further down also an
            // EidActivity; otherwise the casts throw ClassCastException. A locked code input
            // disables typing.
            boolean useKeyboard = !((EIDEnrollActivity) requireActivity()).isCodeInputLocked();
            codeInput.setEnabled(useKeyboard);
        }

        // Both view models are activity-scoped, so their state is shared with the other screens of
        // the same activity.
        sessionViewModel = new ViewModelProvider(requireActivity())
                .get(SessionViewModel.class);
        ticketViewModel = new ViewModelProvider(requireActivity())
                .get(OtpViewModel.class);


        submitButton.setOnClickListener(this::onSubmitClicked);
        resendView.setOnClickListener(this::onResendClicked);
        // With a commission token the number cannot be changed here, so the link is hidden.
        if (((EidActivity) requireActivity()).getCommissionToken() != null) {
            changeNumberView.setVisibility(View.GONE);
        }
        // This pops a single back-stack entry, which returns to the previous screen.
        changeNumberView.setOnClickListener(v -> Navigation
                .findNavController(requireActivity(), IdResources.navHostFragment).popBackStack());


        TicketInfo ticketInfo = (TicketInfo) sessionViewModel.repository.ticketInfoState.getValue();
        // Ticket info must already be set before this screen opens, or requireNonNull throws.
        String phoneNumber = Objects.requireNonNull(ticketInfo).mobileNumber;
        // hide the middle digits; the LRM mark keeps the number left-to-right in RTL text
        String maskedPhoneNumber = phoneNumber.substring(0, 4) + "***\u200e" + phoneNumber.substring(7);
        String title = titleView.getText().toString();
        // The layout's title text carries a %NUMBER% placeholder that is replaced here.
        String text = title.replace("%NUMBER%", "\u200e" + maskedPhoneNumber);
        titleView.setText(text);
        codeInput.inputField.addTextChangedListener(new TicketTextWatcher(this));
    }

    public void showTimer(Integer seconds) {
        if (seconds == null) {
            return;
        }
        // Minutes are unpadded and seconds are two digits. For example, 125 becomes "2:05" and 0
        // becomes "0:00".
        timerView.setText(String.format("%01d:%02d", seconds / 60, seconds % 60));
        if (seconds.equals(0)) {
            // At zero the resend link replaces the timer. INVISIBLE keeps the layout space of the
            // hidden view.
            timerView.setVisibility(View.INVISIBLE);
            resendView.setVisibility(View.VISIBLE);
        } else {
            timerView.setVisibility(View.VISIBLE);
            resendView.setVisibility(View.INVISIBLE);
        }
    }

    public void registerSmsListener() {
        // Only builds the filter and receiver; registration happens in onResume.
        smsIntentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        smsReceiver = new SmsReceiver();
        smsReceiver.listener = this::onSmsRetrieved;
    }

    /**
     * This is the first observer on the send state. Values arriving before loading only clear the
     * button's progress.
     */
    public void observeSendState(ResourceState resourceState) {
        if (resourceState == null) {
            return;
        }

        // 2 = loading
        if (resourceState.status == 2) {
            submitButton.setInProgress(true);
            // Removing this owner's observers before adding handleSendResult stops both from
            // receiving later values. LiveData gives the new observer the current loading value
            // straight away.
            ticketViewModel.ticketRepository.generateTicketState.removeObservers(getViewLifecycleOwner());
            ticketViewModel.ticketRepository.generateTicketState.observe(getViewLifecycleOwner(), this::handleSendResult);
        } else {
            submitButton.setInProgress(false);
        }
    }

    public void onSubmitClicked(View v) {
        // The normalized text must be all digits before it is sent for validation. Otherwise the
        // field is marked with an error and a toast is shown.
        if (!TextUtils.isDigitsOnly(TextNormalizer.normalize(codeInput.getText()))) {
            codeInput.showError();
            Toast.makeText(requireContext(), EidStringIds.invalid_code_format, Toast.LENGTH_SHORT).show();
        } else {
            ticketViewModel.ticketRepository.validateTicket(TextNormalizer.normalize(codeInput.getText()));
        }
    }

    public void observeViewModel() {
        ticketViewModel.ticketRepository.remainingSeconds.observe(getViewLifecycleOwner(), this::showTimer);

        ticketViewModel.ticketRepository.generateTicketState.observe(getViewLifecycleOwner(), this::observeSendState);

        ticketViewModel.ticketRepository.validateTicketState.observe(getViewLifecycleOwner(), this::observeVerifyState);
    }

    /**
     * Handles verify results after observeVerifyState hands over at loading. On success the screen
     * navigates on and the button stays in progress.
     */
    public void handleVerifyResult(ResourceState resourceState) {
        if (resourceState == null) {
            return;
        }
        // 1 = success, 3 = error, anything else = loading
        switch (resourceState.status) {
            case 1:
                Navigation
                        .findNavController(requireActivity(), IdResources.navHostFragment)
                        .navigate(IdResources.action_ticket_verified);
                break;

            case 3:
                // A wrong code marks the field. Any other error is mapped to a message that the
                // activity shows.
                if (resourceState.error instanceof InvalidTicketException) {
                    codeInput.showError();
                    Toast.makeText(requireContext(), EidStringIds.invalid_code, Toast.LENGTH_SHORT).show();
                } else {
                    int errorMessageId = ErrorMessageMapper
                            .toMessageId(resourceState.error);
                    ((EidActivity) requireActivity()).showMessage(errorMessageId);
                }
                submitButton.setInProgress(false);
                break;
            default:
                submitButton.setInProgress(true);
                break;
        }
    }

    public void onResendClicked(View v) {
        // The new send state goes through generateTicketState. If handleSendResult is not yet
        // attached, observeSendState attaches it when loading appears.
        ticketViewModel.ticketRepository.generateTicket();
    }

    /**
     * Works like observeSendState, but for validation, and hands over to handleVerifyResult.
     */
    public void observeVerifyState(ResourceState resourceState) {
        if (resourceState == null) {
            return;
        }

        // 2 = loading
        if (resourceState.status == 2) {
            submitButton.setInProgress(true);
            ticketViewModel.ticketRepository.validateTicketState.removeObservers(getViewLifecycleOwner());
            ticketViewModel.ticketRepository.validateTicketState.observe(getViewLifecycleOwner(), this::handleVerifyResult);
        } else {
            submitButton.setInProgress(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher sends its result to this fragment's onActivityResult.
        smsConsentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this);
        // Passing the fragment as lifecycle owner removes the back callback when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new TicketBackCallback(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(LayoutIds.fragment_ticket, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Both calls use the same receiver instance built
        // in registerSmsListener.
        requireActivity().unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag-taking overload exists from API 33. The receiver is exported so the Play
        // services broadcast can reach it. SEND_PERMISSION limits senders to holders of that
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(smsReceiver, smsIntentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            requireActivity().registerReceiver(smsReceiver, smsIntentFilter, SmsRetriever.SEND_PERMISSION, null);
        }
    }

}
