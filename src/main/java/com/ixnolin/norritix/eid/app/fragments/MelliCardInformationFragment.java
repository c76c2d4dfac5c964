/*
 * Lets the user enter or correct the national ID, the card document number and a year/month/day
 * birth date, prefilled from the person state in the activity-shared PersonInfoViewModel. Each
 * emission of that state runs fillFields, which splits a yyyyMMdd birth date across the three date
 * inputs. On submit, submitForm checks in order the national code, the document number against a
 * format chosen by the activity's flow flags and isOcrSkipped, the birth date as a Persian
 * calendar date, and a match with any national ID saved in the pending enrollment data. Only when
 * all pass does it publish a new PersonInfo to the shared state and ask the activity to move on;
 * each failure marks its field, shows a toast and stops.
 */
package com.ixnolin.norritix.eid.app.fragments;

import app.eid.EnrollRepository;
import app.eid.EnrollmentData;
import app.eid.NationalCodeValidator;
import app.eid.PersonInfo;
import app.eid.TextNormalizer;
import app.eid.PersonInfoViewModel;
import app.eid.ResourceState;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixnolin.norritix.eid.app.custom_views.InputTextView;
import com.ixnolin.norritix.eid.app.custom_views.ProgressButtonView;

import calendar.PersianDate;

import java.util.regex.Pattern;

import app.eid2.EidActivity;

import resources.EidStringIds;
import resources.IdResources;
import resources.LayoutIds;

import callbacks.MelliCardBackCallback;
import callbacks.MelliCardFieldsTextWatcher;
import callbacks.MelliCardTextWatcher;

public final class MelliCardInformationFragment extends Fragment {

    /**
     * Registered on all five inputs once per view in bindViews, unlike dateWatcher, whose
     * attachment follows start and stop.
     */
    public final MelliCardTextWatcher inputWatcher = new MelliCardTextWatcher(this);
    /**
     * Attached to the three date inputs only between onStart and onStop.
     */
    public final MelliCardFieldsTextWatcher dateWatcher = new MelliCardFieldsTextWatcher(this);
    public InputTextView dayInput;
    public InputTextView monthInput;
    public InputTextView yearInput;
    public AppCompatTextView titleView;
    public InputTextView nationalIdInput;
    public InputTextView documentNumberInput;
    public ProgressButtonView submitButton;
    /**
     * Read from the ARG_IS_OCR_SKIPPED argument in onCreate, false when the key is absent; when
     * the flow allows tracking codes it picks both the title and the document number rule.
     */
    public boolean isOcrSkipped;
    public PersonInfoViewModel viewModel;

    public final void updateSubmitState() {
        // Only lengths are checked here (10, 10, 2, 2 and 4 characters); content is checked in
        // submitForm, so an enabled button can still end in an error toast.
        boolean valid = nationalIdInput.getText().length() == 10
                && documentNumberInput.getText().length() == 10
                && dayInput.getText().length() == 2 &&
                monthInput.getText().length() == 2 &&
                yearInput.getText().length() == 4;
        submitButton.setEnabled(valid);
    }

    @Override
    public final void onStart() {
        super.onStart();
        yearInput.inputField.addTextChangedListener(dateWatcher);
        monthInput.inputField.addTextChangedListener(dateWatcher);
        dayInput.inputField.addTextChangedListener(dateWatcher);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // onStart adds dateWatcher again.
        yearInput.inputField.removeTextChangedListener(dateWatcher);
        monthInput.inputField.removeTextChangedListener(dateWatcher);
        dayInput.inputField.removeTextChangedListener(dateWatcher);
    }

    public final void fillFields(ResourceState state) {
        if (state == null) return;
        // The state's data is cast to PersonInfo, and a state with no data leaves the fields
        // untouched.
        PersonInfo info = (PersonInfo) state.data;
        if (info != null) {
            nationalIdInput.setText(info.getNationalCode());
            documentNumberInput.setText(info.getCardSerial());
            // A missing birth date becomes empty, so the substrings below give three empty fields.
            String ocrBirthDate = info.birthDate != null ? info.birthDate : "";
            // Each Math.min caps a bound at the string length so short input can't throw:
            // "14020315" gives 1402, 03 and 15, while "1402" gives 1402 and two empty fields.
            yearInput.setText(ocrBirthDate.substring(0, Math.min(4, ocrBirthDate.length())));
            monthInput.setText(ocrBirthDate.substring(Math.min(4, ocrBirthDate.length()), Math.min(6, ocrBirthDate.length())));
            dayInput.setText(ocrBirthDate.substring(Math.min(6, ocrBirthDate.length()), Math.min(8, ocrBirthDate.length())));
            // Recomputes the button from the values just written.
            updateSubmitState();
        }
    }

    public final void bindViews(@NonNull View root) {
        titleView = root.findViewById(IdResources.titleId);
        nationalIdInput = root.findViewById(IdResources.nationalIdInputId);
        documentNumberInput = root.findViewById(IdResources.documentNumberInputId);
        dayInput = root.findViewById(IdResources.dayInputId);
        monthInput = root.findViewById(IdResources.monthInputId);
        yearInput = root.findViewById(IdResources.yearInputId);

        // One watcher instance is shared by all five fields.
        nationalIdInput.inputField.addTextChangedListener(inputWatcher);
        documentNumberInput.inputField.addTextChangedListener(inputWatcher);
        dayInput.inputField.addTextChangedListener(inputWatcher);
        monthInput.inputField.addTextChangedListener(inputWatcher);
        yearInput.inputField.addTextChangedListener(inputWatcher);

        submitButton = root.findViewById(IdResources.nextButtonId);

        // trackingCodeAllowed is tested first, so when both flags are set the ocrAllowed branch is
        // not used; with tracking codes allowed and OCR not skipped, the title and hint from the
        // layout stay as they are.
        if (((EidActivity) requireActivity()).flow.trackingCodeAllowed) {
            if (isOcrSkipped) {
                titleView.setText(EidStringIds.titleScanned);
                documentNumberInput.setTitle(getString(EidStringIds.documentNumberHintPrimary));
            }
        } else if (((EidActivity) requireActivity()).flow.ocrAllowed) {
            titleView.setText(EidStringIds.titleScanned);
            documentNumberInput.setTitle(getString(EidStringIds.documentNumberHintSecondary));
        } else {
            titleView.setText(EidStringIds.titleDefault);
        }

        submitButton.setOnClickListener(this::submitForm);

        // The IME Next action moves focus from national ID to document number, year, month and
        // then day; the day input gets no handler here.
        nationalIdInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                documentNumberInput.requestFocus();
                return true;
            }
            return false;
        });
        documentNumberInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                yearInput.requestFocus();
                return true;
            }
            return false;
        });
        yearInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                monthInput.requestFocus();
                return true;
            }
            return false;
        });
        monthInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                dayInput.requestFocus();
                return true;
            }
            return false;
        });
    }

    public final void observeViewModel() {
        // Scoped to the activity, so every fragment of this activity gets the same
        // PersonInfoViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(PersonInfoViewModel.class);
        // Tied to the view lifecycle, so the observer goes away with the view and is added again
        // by onViewCreated; LiveData hands a new observer the current value, which refills the
        // fields when the user returns to this screen.
        viewModel.repository.personInfoState.observe(getViewLifecycleOwner(), this::fillFields);
    }

    public final void submitForm(View v) {
        // The national code is normalized and then validated, and a failure stops before any other
        // field is checked.
        if (!NationalCodeValidator.isValid(TextNormalizer.normalize(nationalIdInput.getText()))) {
            nationalIdInput.showError();
            Toast.makeText(requireContext(), EidStringIds.errorNationalId, Toast.LENGTH_SHORT).show();
            return;
        }
        String documentNumber = TextNormalizer.normalize(documentNumberInput.getText());
        // With tracking codes allowed, an OCR-skipped entry must be ten digits, and a scanned one
        // must be a digit, then one of P, G, M, R, N in either case or whitespace, then eight
        // digits; with only OCR allowed either form passes; otherwise only the lettered form
        // passes. For example "1234567890" fits the digit form and "1P23456789" fits the lettered
        // one.
        if (((EidActivity) requireActivity()).flow.trackingCodeAllowed) {
            if (isOcrSkipped) {
                if (!Pattern.matches("^([0-9]{10})+$", documentNumber)) {
                    documentNumberInput.showError();
                    Toast.makeText(requireContext(), EidStringIds.errorDocumentNumberDigits, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (!Pattern.matches("^(\\d([PGMRNpgmrn\\s])(\\d{8}))+$", documentNumber)) {
                    documentNumberInput.showError();
                    Toast.makeText(requireContext(), EidStringIds.errorDocumentNumberFormat, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else if (((EidActivity) requireActivity()).flow.ocrAllowed) {
            if (!Pattern.matches("^([0-9]{10})+$", documentNumber) && !Pattern.matches("^(\\d([PGMRNpgmrn\\s])(\\d{8}))+$", documentNumber)) {
                documentNumberInput.showError();
                Toast.makeText(requireContext(), EidStringIds.errorDocumentNumberEither, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (!Pattern.matches("^(\\d([PGMRNpgmrn\\s])(\\d{8}))+$", documentNumber)) {
                documentNumberInput.showError();
                Toast.makeText(requireContext(), EidStringIds.errorDocumentNumberFormat, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The fields are joined before normalizing, so "1402", "03" and "15" give "14020315".
        String birthDateInput = TextNormalizer.normalize(yearInput.getText() + monthInput.getText() + dayInput.getText());
        // yyyyMMdd -> yyyy-MM-dd
        StringBuilder birthDateBuilder = new StringBuilder();
        // A dash goes before index 4 and before index 6, so "14020315" becomes "1402-03-15", while
        // a short "140203" becomes "1402-03", fails the pattern below and reaches the date error.
        for (int i = 0; i < birthDateInput.length(); i++) {
            if (i == 4) birthDateBuilder.append("-");
            if (i == 6) birthDateBuilder.append("-");
            birthDateBuilder.append(birthDateInput.charAt(i));
        }
        String birthDate = birthDateBuilder.toString();
        // A match puts digits at offsets 0-3, 5-6 and 8-9, so the substrings and parseInt calls
        // below read only digits.
        if (Pattern.matches("^(\\d{4}([-])(\\d{2})([-])(\\d{2})|\\d{4}([.])(\\d{2})([.])(\\d{2})|\\d{4}([\\/])(\\d{2})([\\/])(\\d{2}))+$", birthDate)) {
            int year = Integer.parseInt(birthDate.substring(0, 4));
            int month = Integer.parseInt(birthDate.substring(5, 7));
            int day = Integer.parseInt(birthDate.substring(8, 10));
            PersianDate persianDate = new PersianDate(year, month, day);
            // A date that PersianDate rejects falls through to the same error as a malformed one.
            if (persianDate.isValid()) {
                EnrollmentData pendingData = EnrollRepository.instance.pendingData;
                // Pending enrollment data must exist here; its absence throws instead of showing
                // an error.
                if (pendingData == null) throw new NullPointerException();
                String savedNationalId = pendingData.nationalId;
                // With no saved national ID the check is skipped; otherwise the normalized entry
                // must equal it exactly.
                if (savedNationalId != null) {
                    if (!savedNationalId.equals(TextNormalizer.normalize(nationalIdInput.getText()))) {
                        nationalIdInput.showError();
                        Toast.makeText(requireContext(), EidStringIds.errorNationalIdMismatch, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The birth date is stored in its undashed yyyyMMdd form, the shape that
                // fillFields splits.
                PersonInfo info = new PersonInfo(
                        TextNormalizer.normalize(nationalIdInput.getText()),
                        TextNormalizer.normalize(documentNumberInput.getText()),
                        TextNormalizer.normalize(yearInput.getText() + monthInput.getText() + dayInput.getText())
                );
                // setValue also notifies this fragment's own active observer, so fillFields runs
                // again with the normalized values before navigation.
                viewModel.repository.personInfoState.setValue(new ResourceState(1, info, null));
                ((EidActivity) requireActivity()).navigateToNext(null);
                return;
            }
        }
        // Reached both by a malformed date and by one that PersianDate rejects, so all three date
        // fields are marked.
        yearInput.showError();
        monthInput.showError();
        dayInput.showError();
        Toast.makeText(requireContext(), EidStringIds.errorBirthDate, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws if the fragment has no arguments bundle; only a missing key
        // falls back to false.
        isOcrSkipped = requireArguments().getBoolean("ARG_IS_OCR_SKIPPED", false);

        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new MelliCardBackCallback(this));
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.melliCardInformationLayout, container, false);
    }
    @Override
    public final void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Views are bound before observing because the observer's first delivery calls fillFields,
        // which writes into those views.
        bindViews(v);
        observeViewModel();
    }
}
