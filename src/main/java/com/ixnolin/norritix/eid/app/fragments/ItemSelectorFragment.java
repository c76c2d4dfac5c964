/*
 * Lists parcelable items passed in the arguments, optionally narrowed by a search box, and stores
 * the one the user picks in the activity-scoped ProvinceCityViewModel. onCreate reads the items,
 * the searchable flag and the header title. onViewCreated binds the views and shows the full list
 * on first creation. A tap writes the item into the selected province, city or address-type
 * LiveData according to its type and pops the back stack, so observers of those LiveData, such as
 * ConfirmInformationFragment's, receive the choice.
 */
package com.ixnolin.norritix.eid.app.fragments;

import app.eid.ProvinceCityViewModel;
import app.eid2.EidActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import resources.IdResources;
import resources.LayoutIds;

import callbacks.ItemSelectorTextWatcher;

import items.CategoryItem;
import model.City;
import model.ProvinceItem;

public final class ItemSelectorFragment extends Fragment {
    public ProvinceCityViewModel viewModel;
    public ListView itemsListView;
    public AppCompatEditText searchEditText;
    public AppCompatImageView clearSearchButton;
    public ConstraintLayout searchContainer;
    public ConstraintLayout emptyStateView;
    /**
     * Items to show, taken from ARG_ITEMS; filterItems matches against their toString() text.
     */
    public ArrayList<Parcelable> items;
    public boolean searchable;
    public String title;

    public final void bindViews(View root) {
        itemsListView = root.findViewById(IdResources.items_list);
        searchEditText = root.findViewById(IdResources.search_edit_text);
        searchContainer = root.findViewById(IdResources.search_container);
        emptyStateView = root.findViewById(IdResources.empty_state);
        clearSearchButton = root.findViewById(IdResources.clear_search_button);
        // Setting empty text fires the search box's text watcher just like any other edit.
        clearSearchButton.setOnClickListener(v -> searchEditText.setText(""));
        // When searching is off, the search container is removed from the layout.
        if (!searchable) searchContainer.setVisibility(View.GONE);
        Activity activity = (EidActivity) requireActivity();
        ((TextView) activity.findViewById(IdResources.header_title)).setText(title);
        itemsListView.setOnItemClickListener(this::onItemSelected);
        searchEditText.addTextChangedListener(new ItemSelectorTextWatcher(this));
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the current adapter, so while a search is active the position refers to the
        // filtered list.
        Object selectedItem = itemsListView.getAdapter().getItem(position);
        if (selectedItem instanceof ProvinceItem provinceItem) {
            viewModel.enrollRepository.selectedProvince.setValue(provinceItem);
        } else if (selectedItem instanceof City cityItem) {
            viewModel.enrollRepository.selectedCity.setValue(cityItem);
        } else if (selectedItem instanceof CategoryItem categoryItem) {
            viewModel.enrollRepository.selectedAddressType.setValue(categoryItem);
        }
        // Pops back even when the item matches none of the three types, in which case nothing is
        // stored.
        Navigation.findNavController(requireActivity(), IdResources.navHostFragment).popBackStack();
    }

    public final void filterItems(String query) {
        // An empty query restores the full list and hides the empty state.
        if (query.isEmpty()) {
            itemsListView.setAdapter(new ArrayAdapter<>(requireContext(), LayoutIds.item_selector_row, items));
            emptyStateView.setVisibility(View.GONE);
            return;
        }
        // Case-insensitive substring match on toString(): query "ab" matches "Cab" and "ABC" but
        // not "Ba".
        List<Parcelable> filteredItems = CollectionsKt.filter(items, item -> item.toString()
                .toLowerCase()
                .contains(query.toLowerCase()));
        itemsListView.setAdapter(new ArrayAdapter<>(requireContext(), LayoutIds.item_selector_row, filteredItems));
        // The empty state is shown only when nothing matches the query.
        if (filteredItems.isEmpty())
            emptyStateView.setVisibility(View.VISIBLE);
        else
            emptyStateView.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelableArrayList returns null when ARG_ITEMS is missing; getBoolean defaults to
        // false, so the search box is hidden unless ARG_SEARCHABLE is set.
        items = requireArguments().getParcelableArrayList("ARG_ITEMS");
        searchable = requireArguments().getBoolean("ARG_SEARCHABLE");
        title = requireArguments().getString("ARG_TITLE");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_item_selector, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        viewModel = new ViewModelProvider(requireActivity()).get(ProvinceCityViewModel.class);
        // The adapter is set only on first creation; after recreation from saved state, no adapter
        // is set here.
        if (savedInstanceState == null) {
            itemsListView.setAdapter(new ArrayAdapter<>(requireContext(), LayoutIds.item_selector_row, items));
        }
    }
}
