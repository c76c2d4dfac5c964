/*
 * Shows the front and rear card images held in the activity-shared EnrollViewModel repository and
 * sends both to the card scan endpoint. Tapping a card navigates the scan action with ARG_TYPE
 * FRONT or REAR, its clear button posts null for that image, and every image change re-enables
 * next only when neither card shows its placeholder. While the scan request is in progress the
 * button shows progress and the cards stop taking taps, and observation of the person state passes
 * to ScannerResultStateObserver. Skipping clears the two images and the person state and navigates
 * the melliInfo action with ARG_IS_OCR_SKIPPED set to true.
 */
package com.ixnolin.norritix.eid.app.fragments;

import app.eid.EidApiClient;
import app.eid.BitmapUtils;
import app.eid.EnrollViewModel;
import app.eid.EnrollmentState;
import app.eid.ScanCardCallback;
import app.eid.ServiceLocator;
import app.eid.ResourceState;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.ixnolin.norritix.eid.app.custom_views.ProgressButtonView;
import com.ixnolin.norritix.eid.app.custom_views.ScannerCardView;
import com.ixnolin.norritix.eid.business.models.network.ScanMelliCardRequestDto;

import resources.IdResources;
import resources.LayoutIds;

import app.eid2.EidActivity;

import callbacks.ScannerResultBackCallback;
import callbacks.ScannerResultStateObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ScannerResultFragment extends Fragment {

    public EnrollViewModel scanViewModel;
    public ScannerCardView frontCard;
    public ScannerCardView rearCard;
    public ProgressButtonView nextButton;
    public AppCompatTextView skipText;
    public View rearContainer;

    public final void observeViewModel() {
        scanViewModel = new ViewModelProvider(requireActivity()).get(EnrollViewModel.class);
        // Each observer gets the current value when attached, so images set earlier show again
        // when the view is recreated.
        scanViewModel.repository.rearCardImage.observe(getViewLifecycleOwner(), this::showRearImage);
        scanViewModel.repository.frontCardImage.observe(getViewLifecycleOwner(), this::showFrontImage);
        scanViewModel.repository.personInfoState.observe(getViewLifecycleOwner(), this::onLoadingChanged);
    }

    public final void onLoadingChanged(ResourceState state) {
        if (state == null) return;
        // 2: request in progress
        if (state.status == 2) {
            nextButton.setInProgress(true);
            frontCard.setClickable(false);
            rearCard.setClickable(false);
            // Only observers of personInfoState for this owner are removed, this method included;
            // the image observers stay, and later states go to ScannerResultStateObserver, so the
            // else branch here no longer runs for them.
            scanViewModel.repository.personInfoState.removeObservers(getViewLifecycleOwner());
            scanViewModel.repository.personInfoState.observe(getViewLifecycleOwner(), new ScannerResultStateObserver(this));
        } else {
            nextButton.setInProgress(false);
            frontCard.setClickable(true);
            rearCard.setClickable(true);
        }
    }

    public final void showRearImage(Bitmap bitmap) {
        rearCard.setImage(bitmap);
        // Both flags are read on either image change, so next turns on only when neither card
        // shows its placeholder, whichever image arrives first.
        nextButton.setEnabled(!frontCard.placeholderShown && !rearCard.placeholderShown);
    }

    public final void bindViews(@NonNull View view) {
        frontCard = view.findViewById(IdResources.frontCardId);
        rearCard = view.findViewById(IdResources.rearCardId);
        nextButton = view.findViewById(IdResources.nextButtonId);
        skipText = view.findViewById(IdResources.skipTextId);
        rearContainer = view.findViewById(IdResources.rearContainerId);
        // Without OCR the rear card's container is hidden.
        if (!((EidActivity) requireActivity()).flow.ocrAllowed) {
            rearContainer.setVisibility(View.GONE);
        }
        skipText.setOnClickListener(this::onSkipClick);
        nextButton.setOnClickListener(this::submitScan);
        // Each Bundle is built once per binding and reused by every tap on its card.
        Bundle frontArgs = new Bundle();
        frontArgs.putString("ARG_TYPE", "FRONT");
        frontCard.setOnClickListener(v -> Navigation.findNavController(requireActivity(), IdResources.navHostFragment).navigate(IdResources.scanActionId, frontArgs));
        frontCard.setOnClearButtonClickListener(this::clearFrontImage);
        Bundle rearArgs = new Bundle();
        rearArgs.putString("ARG_TYPE", "REAR");
        rearCard.setOnClickListener(v -> Navigation.findNavController(requireActivity(), IdResources.navHostFragment).navigate(IdResources.scanActionId, rearArgs));
        rearCard.setOnClearButtonClickListener(this::clearRearImage);
    }

    public final void showFrontImage(Bitmap bitmap) {
        frontCard.setImage(bitmap);
        nextButton.setEnabled(!frontCard.placeholderShown && !rearCard.placeholderShown);
    }

    public final void onSkipClick(View v) {
        EnrollmentState repository = scanViewModel.repository;
        // postValue applies these on the main thread after this method returns, so the observers
        // see the cleared values only after navigate has been called.
        repository.frontCardImage.postValue(null);
        repository.rearCardImage.postValue(null);
        repository.personInfoState.postValue(null);
        Bundle args = new Bundle(1);
        args.putBoolean("ARG_IS_OCR_SKIPPED", true);
        Navigation.findNavController(requireActivity(), IdResources.navHostFragment).navigate(IdResources.melliInfoActionId, args);
    }

    public final void submitScan(View v) {
        EnrollmentState repository = scanViewModel.repository;
        EidApiClient client = EidApiClient.getInstance();
        // The images are read as they stand in the repository at the moment of the click.
        Bitmap frontImage = repository.frontCardImage.getValue();
        Bitmap rearImage = repository.rearCardImage.getValue();
        // Both images are encoded at the image quality taken from the service locator's settings.
        ScanMelliCardRequestDto dto = new ScanMelliCardRequestDto(
                BitmapUtils.bitmapToBase64(frontImage, ServiceLocator.getInstance().settings.imageQuality),
                BitmapUtils.bitmapToBase64(rearImage, ServiceLocator.getInstance().settings.imageQuality));
        // Results arrive on the main thread at ScanCardCallback, which is given the repository
        // rather than this fragment.
        client.api.scanMelliCard(dto).observeOn(AndroidSchedulers.mainThread()).subscribe(new ScanCardCallback(repository));
    }

    public final void clearFrontImage(View v) {
        scanViewModel.repository.frontCardImage.postValue(null);
    }

    public final void clearRearImage(View v) {
        scanViewModel.repository.rearCardImage.postValue(null);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new ScannerResultBackCallback(this));
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.scannerResultLayout, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before observing, since the observers' first delivery writes into the
        // cards and the button.
        bindViews(view);
        observeViewModel();
    }
}
