/*
 * Starts face authentication in AuthenticationActivity and acts on its result. A click seeds the
 * shared Session from TraceInfo, builds a Configuration from the person-info state and the host
 * EidActivity, and launches the activity through the launcher registered in onCreate. The result
 * comes back to onActivityResult. That method first copies the session counter back into
 * TraceInfo. It then does one of three things: moves to the next screen with the authentication
 * reference token, finishes the authenticate activity with that token, or shows or reports an
 * error chosen from the returned error code.
 */
package com.ixnolin.norritix.eid.app.fragments;

import core.CameraException;
import app.eid.CommissionTokenExpiredException;
import app.eid.CommissionTokenInvalidException;
import app.eid.DuplicateStepException;
import app.eid.PersonInfo;
import app.eid.ResourceState;
import app.eid.ServiceLocator;
import app.eid.PersonInfoViewModel;
import app.eid.TraceInfo;
import app.eid2.EidActivity;
import app.core.AppContainer;
import app.norritix.Session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixnolin.norritix.app.activities.AuthenticationActivity;
import com.ixnolin.norritix.core.business.models.Configuration;
import com.ixnolin.norritix.eid.app.activities.EIDAuthenticateActivity;
import com.ixnolin.norritix.eid.app.custom_views.ProgressButtonView;
import com.ixnolin.norritix.eid.business.exceptions.DeviceRootedException;

import java.util.Objects;

import resources.EidStringIds;
import resources.IdResources;
import resources.LayoutIds;

public final class FaceRecognitionFragment extends Fragment implements ActivityResultCallback<ActivityResult> {
    public PersonInfoViewModel viewModel;
    /**
     * Registered in onCreate, since activity-result registration has to happen before the fragment
     * is started; results are delivered to this fragment's onActivityResult.
     */
    public ActivityResultLauncher<Intent> authenticationLauncher;

    public final void bindViews(View root) {
        ProgressButtonView button = root.findViewById(IdResources.start_authentication_button);
        button.setOnClickListener(this::startAuthentication);
    }

    public final void startAuthentication(View v) {
        // The session starts from the current trace id, creation time and counter;
        // onActivityResult copies the counter back when the activity returns.
        Session.init(TraceInfo.getInstance().traceId, TraceInfo.getInstance().createdAt, TraceInfo.getInstance().counter);
        // The bus is registered only when the service locator holds one.
        if (ServiceLocator.getInstance().bus != null) {
            AppContainer.registerBus(ServiceLocator.getInstance().bus);
        }
        ResourceState personState = viewModel.repository.personInfoState.getValue();
        // Person state must be present: the card's national code and serial, which the face is
        // matched with.
        Objects.requireNonNull(personState);
        // The cast assumes the state's data is a PersonInfo.
        String nationalCode = ((PersonInfo) personState.data).getNationalCode();
        String cardSerial = ((PersonInfo) viewModel.repository.personInfoState.getValue().data).getCardSerial();
        // A missing card serial throws here, before the authentication activity is launched.
        Objects.requireNonNull(cardSerial);
        Intent intent = new Intent(requireActivity(), AuthenticationActivity.class);
        // The licence (serverUrl), commission token, service type and secure-window flag come
        // from the host, which must be an EidActivity.
        intent.putExtra("CONFIGURATION", new Configuration(nationalCode, cardSerial, ((EidActivity) requireActivity()).getServerUrl(), ((EidActivity) requireActivity()).getCommissionToken(), ((EidActivity) requireActivity()).getServiceType(), ((EidActivity) requireActivity()).isSecureWindowEnabled()));
        authenticationLauncher.launch(intent);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Done before any branch, so the counter advanced during authentication is kept whatever
        // the outcome.
        TraceInfo.getInstance().counter = Session.getInstance().getCounter();
        int messageId = EidStringIds.face_recognition_error;
        // When result.getData() is null, a generic face-recognition error toast is shown.
        if (result.getData() != null) {
            // A result code other than RESULT_OK or RESULT_CANCELED falls through both branches
            // and shows nothing.
            if (result.getResultCode() == Activity.RESULT_OK) {
                boolean isAuthenticated = result.getData().getBooleanExtra("IS_AUTHENTICATED", false);
                String authenticationReferenceToken = result.getData().getStringExtra("AUTHENTICATION_REFERENCE_TOKEN");
                // A missing IS_AUTHENTICATED extra reads as false and is treated as a failed
                // authentication.
                if (isAuthenticated) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ARG_AUTHENTICATION_REFERENCE_TOKEN", authenticationReferenceToken);
                    // If navigateToNext declines the bundle, the flow ends instead. The activity
                    // returns RESULT_OK with the token and national code. The host must then be an
                    // EIDAuthenticateActivity.
                    if (!((EidActivity) requireActivity()).navigateToNext(bundle)) {
                        ResourceState personState = viewModel.repository.personInfoState.getValue();
                        Objects.requireNonNull(personState);
                        String nationalCode = ((PersonInfo) personState.data).getNationalCode();
                        EIDAuthenticateActivity activity = (EIDAuthenticateActivity) requireActivity();
                        Intent intent = new Intent();
                        intent.putExtra("IS_AUTHENTICATED", true);
                        intent.putExtra("AUTHENTICATION_REFERENCE_TOKEN", authenticationReferenceToken);
                        intent.putExtra("NATIONAL_CODE", nationalCode);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        activity.finishFlow();
                    }
                } else {
                    // authentication_failed is shown only when the activity returns RESULT_OK but
                    // reports the user as not authenticated.
                    messageId = EidStringIds.authentication_failed;
                    Toast.makeText(requireContext(), messageId, Toast.LENGTH_SHORT).show();
                }
            } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                String errorCode = result.getData().getStringExtra("ERROR_CODE");
                // Codes 0, 1, 12, 16, 17 and 18 are handed to reportError and return without a
                // toast. Listed codes pick their own message. Unlisted codes fall back to
                // face_recognition_error, as does a missing code.
                switch (errorCode == null ? "" : errorCode) {
                    // Both codes are reported as the same camera preview failure.
                    case "0", "1" -> {
                        ((EidActivity) requireActivity()).reportError(new CameraException("Face recognition camera preview failed"));
                        return;
                    }
                    case "6" -> messageId = EidStringIds.face_error_code_6;

                    case "13" -> messageId = EidStringIds.face_error_code_13;

                    case "20" -> messageId = EidStringIds.face_error_code_20;

                    case "21" -> messageId = EidStringIds.face_error_code_21;

                    case "4" -> messageId = EidStringIds.face_error_code_4;

                    case "7" -> messageId = EidStringIds.face_error_code_7;

                    case "12" -> {
                        ((EidActivity) requireActivity()).reportError(new DeviceRootedException());
                        return;
                    }

                    case "15" -> messageId = EidStringIds.face_error_code_15;

                    case "16" -> {
                        ((EidActivity) requireActivity()).reportError(new CommissionTokenInvalidException());
                        return;
                    }

                    case "17" -> {
                        ((EidActivity) requireActivity()).reportError(new DuplicateStepException());
                        return;
                    }

                    case "18" -> {
                        ((EidActivity) requireActivity()).reportError(new CommissionTokenExpiredException());
                        return;
                    }

                    case "19" -> messageId = EidStringIds.face_error_code_19;

                }
                // Reached by each listed message code, by unlisted codes and by a missing code,
                // each showing one short toast.
                Toast.makeText(requireContext(), messageId, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reassigns the same default message set at the top of the method.
            messageId = EidStringIds.face_recognition_error;
            Toast.makeText(requireContext(), messageId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this fragment as the callback routes the result to onActivityResult.
        authenticationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_face_recognition, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity-scoped, so personInfoState is the one held for the host activity; it is set
        // here, before the button can be clicked.
        viewModel = new ViewModelProvider(requireActivity()).get(PersonInfoViewModel.class);
        bindViews(view);
    }
}
